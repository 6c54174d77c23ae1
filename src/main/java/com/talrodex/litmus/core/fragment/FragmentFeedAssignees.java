/*
 * Shows one feed's header (rating wheel, title, time and status icon) above its list of assignees,
 * and lets a manager be added to or removed from that feed. Arguments packed by getInstance are
 * read back in onCreate, and onCreateView builds the header, the list and a search box for
 * managers not yet assigned. A map from manager id to name is the shared state. A row tap or a
 * search pick changes that map at once, records the pending manager and the direction in fields,
 * and sends an update request. The connection result listener then either keeps the change and
 * tells the host activity, or undoes it.
 */
package com.talrodex.litmus.core.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.adapter.FeedAssigneeListAdapter;
import com.talrodex.litmus.core.adapter.FeedsDashboardListViewAdapter;
import com.talrodex.litmus.core.adapter.FeedsListViewAdapter;
import com.talrodex.litmus.core.businessobjects.AssigneeBO;
import com.talrodex.litmus.core.businessobjects.FeedBO;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionRatingBO;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.components.LitmusRatingWheelImageView;
import com.talrodex.litmus.core.connection.ConnectionAsyncTask;
import com.talrodex.litmus.core.connection.LitmusPGPKeysAsyncTask;
import com.talrodex.litmus.core.interfaces.LitmusFeedDetailChange;
import com.talrodex.litmus.core.interfaces.LitmusGetPGPKeysListener;
import com.talrodex.litmus.core.interfaces.LitmusOnConnectionResultListener;
import com.talrodex.litmus.core.utils.DateTimeUtils;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FragmentFeedAssignees#getInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentFeedAssignees extends Fragment
{
    /**
     * These two keys and the two fields below are never written by getInstance or read in
     * onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Never assigned in this class; the host is reached through litmusFeedDetailChangeListner
     * instead.
     */
    private OnFragmentInteractionListener mListener;

    private FeedBO m_oFeedBO;
    /**
     * Read from the "is_user_else_manager" argument; it keeps its true default when the fragment
     * has no arguments.
     */
    private boolean m_isUserElseManager = true;
    private String m_strUserAccessToken;
    private UserBO m_oUserBO;

    private View progressLoader;

    /**
     * Copied from the feed in onCreate and sent as the feed id of every update request.
     */
    private String strFeedId;
    private CharSequence strFeedTitle;
    /**
     * Score shown by the rating wheel; setDataToHeader hides the wheel when this is -1234.
     */
    private int nRatingScore;
    private CharSequence strUserComment;

    /**
     * Set only when the host context implements LitmusFeedDetailChange; otherwise it stays null
     * and the result listener skips the notification.
     */
    private LitmusFeedDetailChange litmusFeedDetailChangeListner;
    private Context mContext;
    private ImageView ivFeedStatus;
    private LitmusRatingWheelImageView rwRating;
    private TextView tvFeedTitle, tvFeedTime;

    private FeedAssigneeListAdapter mAdapter;

    /**
     * Direction of the request in flight: true for an add, false for a removal. The result
     * listener reads it to decide how to undo a failed change.
     */
    private boolean isIncrement;
    /**
     * Id and name of the manager changed by the last tap or pick, kept so the map entry can be
     * restored or dropped if the request fails or is never sent.
     */
    private String mPendingManagerId, mPendingManagerName;

    private SearchView searchView;
    private EditText filterText;
    private View rlSearchlayout;
    private TextView tvSearchAssignee;

    private ListView lvAssignees;

    private String strPgpPrivateKey,strPgpPassPhrase;
    /**
     * Stays null until the key task started in onCreate reports all three keys, so an update sent
     * before then carries a null public key.
     */
    private String getStrPgpPublicKey;

    private HashMap<String, LitmusQuestionRatingBO> oFieldIdQuestionParamsHashmap;

    private final String ADD_ASSIGNEES_TAG = "4";

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // Kept so that onCreate, which runs after onAttach, can hand a context to the key task.
        mContext = context;
        if (context instanceof LitmusFeedDetailChange)
        {
            litmusFeedDetailChangeListner  = (LitmusFeedDetailChange) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    public FragmentFeedAssignees() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment FragmentFeedAssignees.
     */
    public static FragmentFeedAssignees getInstance(Context contextReceived, FeedBO feedBO, String userAccessToken, boolean isUserElseManagerReceived, ArrayList<String> selectedBrandsIdsArrayListsList, UserBO userBO, ArrayList<AssigneeBO> lstAssignees,HashMap<String, String> hmAssigneedManagers)
    {
        // Each key written here must match the key read in onCreate. The feed, user, list and map
        // travel as Serializable values, so their classes must be serializable.
        FragmentFeedAssignees fragment = new FragmentFeedAssignees();
        Bundle args = new Bundle();
        args.putSerializable("feed_bo", feedBO);
        args.putString("user_access_token",userAccessToken);
        args.putBoolean("is_user_else_manager", isUserElseManagerReceived);
        args.putStringArrayList("brand_id_list",selectedBrandsIdsArrayListsList);
        args.putSerializable("user_bo",userBO);
        args.putSerializable("lst_assignees",lstAssignees);
        args.putSerializable("hm_assigneed_managers",hmAssigneedManagers);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // With no arguments, every field keeps its default and strFeedId stays null.
        if (getArguments() != null) {
            m_oFeedBO = (FeedBO)getArguments().getSerializable("feed_bo");
            m_strUserAccessToken = getArguments().getString("user_access_token");
            m_isUserElseManager = getArguments().getBoolean("is_user_else_manager");
            m_oUserBO = (UserBO)getArguments().getSerializable("user_bo");
            mLstAssignees = (ArrayList<AssigneeBO>)getArguments().getSerializable("lst_assignees");
            mHmAssigneedManagers = (HashMap<String,String>) getArguments().getSerializable("hm_assigneed_managers");
            // Title, score and comment are worked out once here from the feed, so the header shows
            // them without going back to the feed object.
            strFeedId = m_oFeedBO.getId();
            strFeedTitle = FeedsDashboardListViewAdapter.fnGetFeedTitleNew(m_oFeedBO,null,getActivity());
            nRatingScore = FeedsListViewAdapter.fnGetRatingScore(m_oFeedBO);
            strUserComment = FeedsListViewAdapter.fnGetRatingAndUserComment(m_oFeedBO);
        }

        // Runs in the background. Only the public key is kept, and only when all three values are
        // non-null; the private key and passphrase are not stored.
        LitmusPGPKeysAsyncTask oLitmusPGPKeysAsyncTask= new LitmusPGPKeysAsyncTask(new LitmusGetPGPKeysListener() {
            @Override
            public void onKeysReceived(String strPGPPublicKey,String strPGPPrivateKey,String strPGPPassPhrase) {

                if(strPGPPublicKey!=null && strPGPPrivateKey!=null && strPGPPassPhrase!=null)
                {
                    getStrPgpPublicKey = strPGPPublicKey;

                    Log.d("Notes","onKeysReceived: strPGPPublicKey "+strPGPPublicKey);
                }

            }
        },mContext);
        oLitmusPGPKeysAsyncTask.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View allViews = inflater.inflate(R.layout.fragment_feed_assignee, container, false);

        rwRating = (LitmusRatingWheelImageView)allViews.findViewById(R.id.header_feed_rw_rating);
        tvFeedTitle = (TextView)allViews.findViewById(R.id.header_feed_tv_title);
        ivFeedStatus = (ImageView)allViews.findViewById(R.id.header_feed_iv_status);
        tvFeedTime = (TextView)allViews.findViewById(R.id.header_feed_tv_time);

        progressLoader = allViews.findViewById(R.id.progress_loader);

        lvAssignees = (ListView)allViews.findViewById(R.id.fragment_assignee_lv);

        rlSearchlayout = allViews.findViewById(R.id.search_layout);



        // Both lists are rebuilt each time the view is created, from the full list passed in the
        // arguments.
        mLstAssignedAssignees = new ArrayList<>();
        mLstUnAssignedAssignees = new ArrayList<>();

        // The map may be absent from the arguments. An empty map keeps the containsKey calls below
        // from failing and means no assignee starts as assigned.
        if(mHmAssigneedManagers==null)
        {
            mHmAssigneedManagers = new HashMap<>();
        }

        // Splitting up assigned and unassigned assignees according to manager id's
        if(mLstAssignees != null)
        {
            for(int x=0;x<mLstAssignees.size();x++)
            {
                // An assignee counts as assigned when its manager id is a key in the map. For
                // example, with map {m1:"Ann"}, the assignees of m1 go to the assigned list and
                // those of m2 go to the unassigned list.
                if(mHmAssigneedManagers.containsKey(mLstAssignees.get(x).getManagerId()))
                {
                    mLstAssignedAssignees.add(mLstAssignees.get(x));
                }
                else
                {
                    mLstUnAssignedAssignees.add(mLstAssignees.get(x));
                }
            }

            final ArrayList<String> lstAssignedUnAssignedAssignees = new ArrayList<>();

            // Manager names of the unassigned assignees, offered as search suggestions
            if (mLstUnAssignedAssignees != null && mLstUnAssignedAssignees.size() > 0)
            {
                for (int x = 0; x < mLstUnAssignedAssignees.size(); x++)
                {
                    // Names are collected once here. Later adds do not change this list, so a
                    // manager picked once can still be offered again.
                    lstAssignedUnAssignedAssignees.add(mLstUnAssignedAssignees.get(x).getManagerName());
                }
            }



            // Search related code - Search for un assigned managers
            final AutoCompleteTextView atvManagers = (AutoCompleteTextView) allViews.findViewById(R.id.item_assignee_atv_assignee);

            ImageView ivAddAssignee = (ImageView) allViews.findViewById(R.id.item_assignee_iv_assignee);

            // The drop-down filters these names as the user types.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
                    android.R.layout.simple_list_item_1, lstAssignedUnAssignedAssignees);

            atvManagers.setAdapter(adapter);

            // Returning false lets the touch carry on to normal text editing once any open
            // drop-down has been closed.
            atvManagers.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(atvManagers.isPopupShowing()){
                        atvManagers.dismissDropDown();
                    }
                    return false;
                }
            });


            ivAddAssignee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full list of names without typing. The keyboard is hidden twice:
                    // first through the input method service, then through the shared utility.
                    if (!atvManagers.isPopupShowing()) {
                        atvManagers.showDropDown();

                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

                        if(imm!=null) {
                            imm.hideSoftInputFromWindow(atvManagers.getWindowToken(), 0);
                        }

                        LitmusUtilities.hideSoftKeyboard((Activity)mContext);
                    }
                }
            });


            atvManagers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    String along;

                    // The picked text is a manager name, so the id has to be found by matching
                    // names.
                    String manager = (String) parent.getItemAtPosition(position);

                    String managerIdToBeAdded = "";
                    if (mLstUnAssignedAssignees != null && mLstUnAssignedAssignees.size() > 0)
                    {
                        // The loop does not stop at the first match, so if two unassigned
                        // assignees share a name, the id of the last one wins.
                        for (int x = 0; x < mLstUnAssignedAssignees.size(); x++)
                        {
                            if (manager.equals(mLstUnAssignedAssignees.get(x).getManagerName()))
                            {
                                managerIdToBeAdded = mLstUnAssignedAssignees.get(x).getManagerId();
                            }
                        }
                    }


                    // The map is changed before any request is sent, so the list reflects the pick
                    // at once. The pending fields let the result listener or addAssigneesForFeed
                    // undo it.
                    mHmAssigneedManagers.put(managerIdToBeAdded, manager);
                    mPendingManagerId = managerIdToBeAdded;
                    mPendingManagerName = manager;

                    along = manager + " added as Assignee";
                    Toast.makeText(mContext,along,Toast.LENGTH_SHORT).show();

                    // An add sends every assigned manager id, not only the new one. For example,
                    // map {m1, m2} after picking m2 sends [m1, m2].
                    ArrayList<String> selectedManagersIdsArrayListsList = new ArrayList<>();
                    for (String strManagerId : mHmAssigneedManagers.keySet())
                    {
                        selectedManagersIdsArrayListsList.add(strManagerId);
                    }

                    // Must be set before the request starts, because the result listener reads it
                    // to decide between dropping and restoring the entry.
                    isIncrement = true;

                    addAssigneesForFeed(selectedManagersIdsArrayListsList);

                }
            });

        }

        // The header is filled first. setStatusListAdapter then sorts mLstAssignees in place
        // before the adapter wraps it, so row positions match the sorted order.
        setDataToHeader();
        setStatusListAdapter();

        return allViews;
    }

    /**
     * Manager id to name for every manager currently assigned to the feed. It is shared by the
     * list adapter, both click handlers and the result listener.
     */
    private HashMap<String, String> mHmAssigneedManagers = null;
    ArrayList<AssigneeBO> mLstAssignedAssignees;
    ArrayList<AssigneeBO> mLstUnAssignedAssignees;
    /**
     * Full list from the arguments. The list adapter wraps this same object, so row positions in
     * lvAssignees index into it directly.
     */
    ArrayList<AssigneeBO> mLstAssignees;

    private void setDataToHeader()
    {
        if(nRatingScore == -1234)
        {
            if(rwRating.getVisibility() != View.INVISIBLE)
            {
                rwRating.setVisibility(View.INVISIBLE);
            }
        }
        else
        {
            // Stays 0 when there is no user or the user has no current manager access record.
            int nUserRaterType = 0;
            if(m_oUserBO!=null)
            {
                if(m_oUserBO.fnGetCurrentManagerAccessBO()!=null)
                {
                    nUserRaterType = m_oUserBO.fnGetCurrentManagerAccessBO().getMainRaterType();
                }
            }

            if(rwRating.getVisibility() != View.VISIBLE)
            {
                rwRating.setVisibility(View.VISIBLE);
            }
            rwRating.setValue(nRatingScore);
            rwRating.setRaterType(nUserRaterType);
        }

        tvFeedTitle.setText(strFeedTitle);

        // The font is loaded through mContext, so this needs the fragment to be attached.
        Typeface fontRobotoRegular = TypefaceUtils.load(mContext.getAssets(),"fonts/roboto_regular.ttf");

        tvFeedTime.setTypeface(fontRobotoRegular);

        // With no feed the time row is removed from the layout rather than left blank.
        if(m_oFeedBO!=null)
        {
            String strFeedFormattedTime = DateTimeUtils.fnGetFormattedTime(m_oFeedBO.getCreatedDate());
            tvFeedTime.setText(strFeedFormattedTime);
        }
        else{
            tvFeedTime.setVisibility(View.GONE);
        }

        ivFeedStatus.setImageResource(LitmusUtilities.getStatusImage(m_oFeedBO.getStrStatusName()));
    }

    private void setStatusListAdapter()
    {
        if(mHmAssigneedManagers==null)
        {
            mHmAssigneedManagers = new HashMap<>();
        }
        // The sort happens once, when the adapter is built. Later taps change only the map and
        // redraw, so rows keep their places and do not move between the assigned and unassigned
        // groups.
        sortAssignees(mLstAssignees, mHmAssigneedManagers);

        mAdapter = new FeedAssigneeListAdapter(mContext, mLstAssignees, mHmAssigneedManagers);

        // Assign adapter to ListView
        lvAssignees.setAdapter(mAdapter);

        lvAssignees.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
            {
                ArrayList<String> selectedManagersIdsArrayListsList = new ArrayList<>();

                // The map decides the direction: a manager that is not yet a key gets added, and
                // one that is already a key gets removed.
                if(!mHmAssigneedManagers.containsKey(mLstAssignees.get(position).getManagerId())){
                    mHmAssigneedManagers.put(mLstAssignees.get(position).getManagerId(), mLstAssignees.get(position).getManagerName());
                    mPendingManagerId = mLstAssignees.get(position).getManagerId();
                    mPendingManagerName = mLstAssignees.get(position).getManagerName();

                    isIncrement = true;

                    // For example, with map {m1} and a tap on the row for m2, the map becomes {m1,
                    // m2} and [m1, m2] is sent as an add.
                    for(String strManagerId:mHmAssigneedManagers.keySet()){
                        selectedManagersIdsArrayListsList.add(strManagerId);
                    }

                    addAssigneesForFeed(selectedManagersIdsArrayListsList);


                } else {
                    isIncrement = false;


                    mPendingManagerId = mLstAssignees.get(position).getManagerId();
                    // remove returns the stored name, which is kept so the entry can be put back
                    // if the removal fails.
                    mPendingManagerName = mHmAssigneedManagers.remove(mPendingManagerId);
                    // A removal sends only the tapped manager's id. For example, with map {m1, m2}
                    // and a tap on m1, [m1] is sent and the map becomes {m2}.
                    selectedManagersIdsArrayListsList.add(mPendingManagerId);
                    removedAssigneesForFeed(selectedManagersIdsArrayListsList);


                }


            }
        });


    }


    /**
     * This method sorts the assignee list - assigned assignees first, then unassigned assignees
     * @param list
     * @param mHmAssigneedManager
     */
    private void sortAssignees(ArrayList<AssigneeBO> list, HashMap<String, String> mHmAssigneedManager){
        // Collections.sort is stable, so within each group the assignees keep their incoming
        // order. For example, with map {m2}, the list [m1, m2, m3] becomes [m2, m1, m3].
        if(list !=null){
            Collections.sort(list, new Comparator<AssigneeBO>() {
                @Override
                public int compare(AssigneeBO o1, AssigneeBO o2) {
                    boolean isFirstAssigned = mHmAssigneedManager.containsKey(o1.getManagerId());
                    boolean isSecondAssigned = mHmAssigneedManager.containsKey(o2.getManagerId());
                    if(!isFirstAssigned && isSecondAssigned){
                        return 1;
                    }
                    if(isFirstAssigned && !isSecondAssigned){
                        return -1;
                    }
                    return 0;
                }
            });
        }
    }

    ///Method called when assignees are added
    private void addAssigneesForFeed(ArrayList<String> selectedManagersIdsArrayListsList)
    {
        // An empty or missing token means no request. The optimistic map change is then undone
        // right here, because no result will ever arrive to undo it.
        if(m_strUserAccessToken!=null && m_strUserAccessToken.length()>0)
        {
            ConnectionAsyncTask oConnectionAsyncTask = new ConnectionAsyncTask(oConnectionResultListener,getActivity());
            // "4" is the same value as ADD_ASSIGNEES_TAG. The false flag here, against true in
            // removedAssigneesForFeed, is the only argument that tells an add from a removal.
            oConnectionAsyncTask.fnUpdateFeedDetails(
                    strFeedId, "4",
                    null, null, null,
                    selectedManagersIdsArrayListsList,
                    null, "",
                    false,
                    null,
                    getStrPgpPublicKey);
            oConnectionAsyncTask.execute();

            // The loader is shown once the task has been started and stays up until a result
            // arrives.
            progressLoader.setVisibility(View.VISIBLE);
        }
        else
        {
            // Nothing is sent, so the manager marked as assigned on tap or pick is dropped again.
            mHmAssigneedManagers.remove(mPendingManagerId);
            LitmusUtilities.fnShowToast("Please login to perform this operation",getActivity());
        }
    }

    ///Method called when an assignee is removed
    private void removedAssigneesForFeed(ArrayList<String> selectedManagersIdsArrayListsList)
    {
        if(m_strUserAccessToken!=null && m_strUserAccessToken.length()>0)
        {
            // Sends the same kind of request as addAssigneesForFeed, but with the flag set to true
            // and with only the removed id in the list.
            ConnectionAsyncTask oConnectionAsyncTask = new ConnectionAsyncTask(oConnectionResultListener,getActivity());
            oConnectionAsyncTask.fnUpdateFeedDetails(strFeedId, "4",
                    null, null, null,
                    selectedManagersIdsArrayListsList,
                    null, "",
                    true,
                    null,
                    getStrPgpPublicKey);
            oConnectionAsyncTask.execute();

            progressLoader.setVisibility(View.VISIBLE);
        }
        else
        {
            // Nothing is sent, so the manager removed on tap is put back.
            mHmAssigneedManagers.put(mPendingManagerId, mPendingManagerName);
            LitmusUtilities.fnShowToast("Please login to perform this operation",getActivity());
        }
    }

    /**
     * Shared by add and removal requests. It relies on isIncrement and the pending fields still
     * describing the request in flight, so a second tap made before the first result arrives
     * overwrites them.
     */
    private LitmusOnConnectionResultListener oConnectionResultListener = new LitmusOnConnectionResultListener()
    {
        @Override
        public void onResultReceived(String downloadedStr, int executionResult, boolean isHTMLExecutionError)
        {
            // Once the activity is gone or finishing, the result is dropped: the loader is not
            // hidden, the map is not rolled back and the host is not notified.
            if(getActivity()!= null && !getActivity().isFinishing())
            {
                progressLoader.setVisibility(View.GONE);
                // Only an update response notifies the feed detail listener. A failed request (no
                // result) or any other result undoes the pending change in the assignment map.
                if(!isHTMLExecutionError && executionResult == ConnectionAsyncTask.REQUEST_TYPE_CHANGE_STATUS && downloadedStr != null)
                {
                    // The map already holds the new state, so a redraw is all the list needs.
                    mAdapter.notifyDataSetChanged();
                    if(litmusFeedDetailChangeListner!=null)
                    {
                        // The host receives the feed id and whether an assignee was added (true)
                        // or removed (false).
                        litmusFeedDetailChangeListner.onFeedDetailChange(m_oFeedBO.getId(), isIncrement);
                    }
                }
                else
                {
                    // An add is undone by dropping the pending id, and a removal is undone by
                    // restoring the saved name. For example, a failed add of m2 turns {m1, m2}
                    // back into {m1}.
                    if(isIncrement)
                    {
                        mHmAssigneedManagers.remove(mPendingManagerId);
                    }
                    else
                    {
                        mHmAssigneedManagers.put(mPendingManagerId, mPendingManagerName);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    };



    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Not called or implemented anywhere in this class.
         */
        void onFragmentInteraction(Uri uri);
    }

}
