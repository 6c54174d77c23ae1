/*
 * Shows one feed's header (rating wheel, title, time, status icon) above a list of assignees,
 * where tapping a row toggles whether that person follows the feed, plus a drop-down of managers
 * that can be added as followers. Arguments packed by getInstance are read in onCreate, and
 * onCreateView builds the views and calls setDataToHeader and then setStatusListAdapter. The
 * shared map of follower ids drives both the list display and the row ordering, and it is changed
 * as soon as a row or drop-down item is picked. Each change then goes to the server through
 * ConnectionAsyncTask. markPendingFollower snapshots the entry beforehand so that
 * revertPendingFollower can undo it if there is no token or the request fails.
 */
package com.talrodex.litmus.core.fragment;

import android.app.Activity;
import android.content.Context;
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

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.adapter.FeedFollowersListAdapter;
import com.talrodex.litmus.core.adapter.FeedsDashboardListViewAdapter;
import com.talrodex.litmus.core.adapter.FeedsListViewAdapter;
import com.talrodex.litmus.core.businessobjects.AssigneeBO;
import com.talrodex.litmus.core.businessobjects.FeedBO;
import com.talrodex.litmus.core.businessobjects.FollowersBO;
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
import java.util.List;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class FragmentFeedFollowers extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private static final String TITLE = "Followers";
    private static final String MESSAGE = "You don't have access to add/remove follower";
    private static final String TAG = "FragmentFeedFollowers";
    private Context mContext;

    private String mParam1;
    private String mParam2;

    private FragmentFeedAssignees.OnFragmentInteractionListener mListener;
    /**
     * Set in onAttach only when the host context implements LitmusFeedDetailChange, otherwise it
     * stays null, which is why the result listener checks it before use.
     */
    private LitmusFeedDetailChange litmusFeedDetailChangeListner = null;
    private ListView lvAssignees;
    private String strFeedId, strPgpPrivateKey, strPgpPassPhrase;
    private CharSequence strFeedTitle;
    private View progressLoader;
    private ImageView ivFeedStatus;
    private FeedFollowersListAdapter mAdapter;
    private LitmusRatingWheelImageView rwRating;
    private TextView tvFeedTitle, tvFeedTime;
    /**
     * Read from the feed in onCreate, and the value -1234 makes setDataToHeader hide the rating
     * wheel instead of drawing it.
     */
    private int nRatingScore;
    private CharSequence strUserComment;
    private FeedBO m_oFeedBO;
    private UserBO m_oUserBO;
    private boolean m_isUserElseManager = true;
    private String m_strUserAccessToken;
    /**
     * Sent as the update type for both adding and removing followers; the two requests differ only
     * in the empty string and the true flag passed by removedFollowersForFeed.
     */
    private final String ADD_FOLLOWER_TAG = "8";
    private TextView tvSearchAssignee;
    private View rlSearchlayout;
    private SearchView searchView;
    private EditText filterText;
    /**
     * Full assignee list from the arguments; onCreateView splits it into the two lists below by
     * whether the manager id is a key of mHmAssigneedManagers.
     */
    ArrayList<AssigneeBO> mLstAssignees;
    ArrayList<AssigneeBO> mLstAssignedAssignees;
    ArrayList<AssigneeBO> mLstUnAssignedAssignees;
    ArrayList<FollowersBO> followersBOArrayList;
    private HashMap<String, String> mHmAssigneedManagers = null;
    /**
     * Follower user id mapped to a display name; its keys are the follower state the adapter
     * shows, and a value may be null when the id is missing from mHmAssigneedManagers.
     */
    private HashMap<String, String> map = new HashMap<>();
    /**
     * Rebuilt on every drop-down selection, so it never holds more than the one selected entry.
     */
    private HashMap<String, String> addAssigneesMap = null;
    private HashMap<String, LitmusQuestionRatingBO> oFieldIdQuestionParamsHashmap;
    /**
     * Filled asynchronously by the key task started in onCreate and stays null until keys arrive
     * with all three parts non-null; it is passed along with every follower update.
     */
    private String getStrPgpPublicKey;
    /**
     * True for an add and false for a remove, and reported to the host when an update succeeds.
     */
    private boolean isIncrement;
    private boolean m_isReadOnly;
    /**
     * Snapshot of the one follower entry being changed, taken before map is edited so that a
     * failed or unsent request can restore it.
     */
    private String mPendingFollowerId;
    private String mPendingFollowerValue;
    private boolean mPendingWasFollower;

    public FragmentFeedFollowers() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for adapters, system services and asset loading, and cleared again in onDetach.
        mContext = context;
        if (context instanceof LitmusFeedDetailChange) {
            litmusFeedDetailChangeListner = (LitmusFeedDetailChange) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mContext = null;
    }

    public static FragmentFeedFollowers getInstance(
            Context oContext,
            FeedBO feedBO,
            String strUserAccessToken,
            boolean isUserElseManager,
            ArrayList<String> lstBrandIds,
            UserBO oUserBO, ArrayList<AssigneeBO> lstAssignees,
            HashMap<String, String> hmAssigneedManagers) {
        FragmentFeedFollowers fragment = new FragmentFeedFollowers();
        Bundle args = new Bundle();
        args.putSerializable("feed_bo", feedBO);
        args.putString("user_access_token", strUserAccessToken);
        args.putBoolean("is_user_else_manager", isUserElseManager);
        args.putStringArrayList("brand_id_list", lstBrandIds);
        args.putSerializable("user_bo", oUserBO);
        args.putSerializable("lst_assignees", lstAssignees);
        args.putSerializable("hm_assigneed_managers", hmAssigneedManagers);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // The casts below rely on getInstance having stored these types under these keys.
            m_oFeedBO = (FeedBO) getArguments().getSerializable("feed_bo");
            m_strUserAccessToken = getArguments().getString("user_access_token");
            m_isUserElseManager = getArguments().getBoolean("is_user_else_manager");
            m_oUserBO = (UserBO) getArguments().getSerializable("user_bo");
            mLstAssignees = (ArrayList<AssigneeBO>) getArguments().getSerializable("lst_assignees");
            mHmAssigneedManagers = (HashMap<String, String>) getArguments().getSerializable("hm_assigneed_managers");
            // Assumes feed_bo was supplied, which getInstance always does; title, score and
            // comment are all derived from this one feed object.
            strFeedId = m_oFeedBO.getId();
            strFeedTitle = FeedsDashboardListViewAdapter.fnGetFeedTitleNew(m_oFeedBO, null,getActivity());
            nRatingScore = FeedsListViewAdapter.fnGetRatingScore(m_oFeedBO);
            strUserComment = FeedsListViewAdapter.fnGetRatingAndUserComment(m_oFeedBO);
        }

        // Runs on every onCreate, whether or not arguments exist, and only the public key from its
        // result is kept.
        new LitmusPGPKeysAsyncTask(new LitmusGetPGPKeysListener() {
            @Override
            public void onKeysReceived(String publicKey, String privateKey, String passPhrase) {
                if (publicKey != null && privateKey != null && passPhrase != null) {
                    getStrPgpPublicKey = publicKey;
                }
            }
        }, mContext).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_feed_followers, container, false);
        rwRating = (LitmusRatingWheelImageView) view.findViewById(R.id.header_feed_rw_rating);
        tvFeedTitle = (TextView) view.findViewById(R.id.header_feed_tv_title);
        ivFeedStatus = (ImageView) view.findViewById(R.id.header_feed_iv_status);
        tvFeedTime = (TextView) view.findViewById(R.id.header_feed_tv_time);
        progressLoader = view.findViewById(R.id.progress_loader);
        lvAssignees = (ListView) view.findViewById(R.id.fragment_followers_lv);
        rlSearchlayout = view.findViewById(R.id.search_layout);
        // Recreated on each view creation, so rebuilding the view does not append duplicates to
        // earlier lists.
        mLstAssignedAssignees = new ArrayList<>();
        mLstUnAssignedAssignees = new ArrayList<>();
        followersBOArrayList = new ArrayList<>();
        Log.d(TAG, "onCreateView: FragmentFeedFollowers called ");
        followersBOArrayList = m_oFeedBO.getFollowersBOS();
        if (mLstAssignees != null) {
            for (int i = 0; i < mLstAssignees.size(); i++) {
                // An assignee whose manager id is a key of mHmAssigneedManagers counts as
                // assigned, and all others, including every one when that map is null, go to the
                // drop-down list. For example, with keys {m1} and assignees m1 and m2, only m2's
                // name is offered.
                if (mHmAssigneedManagers != null && mHmAssigneedManagers.containsKey(mLstAssignees.get(i).getManagerId())) {
                    mLstAssignedAssignees.add(mLstAssignees.get(i));
                } else {
                    mLstUnAssignedAssignees.add(mLstAssignees.get(i));
                }
            }
            List<String> mLstChoiceItems = new ArrayList<>();
            if (mLstUnAssignedAssignees != null && mLstUnAssignedAssignees.size() > 0) {
                for (int i = 0; i < mLstUnAssignedAssignees.size(); i++) {
                    mLstChoiceItems.add(mLstUnAssignedAssignees.get(i).getManagerName());
                }
            }
            final AutoCompleteTextView atvManagers = (AutoCompleteTextView) view.findViewById(R.id.item_followers_atv_follower);
            ImageView ivFollower = (ImageView) view.findViewById(R.id.item_followers_iv_follower);
            atvManagers.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, mLstChoiceItems));
            // Tapping the field closes an open drop-down, and returning false lets the text view
            // still handle the touch normally.
            atvManagers.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (atvManagers.isPopupShowing()) {
                        atvManagers.dismissDropDown();
                    }
                    return false;
                }
            });
            ivFollower.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon only opens the drop-down when it is closed, then hides the soft
                    // keyboard so the list is not covered.
                    if (!atvManagers.isPopupShowing()) {
                        atvManagers.showDropDown();
                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null)
                            imm.hideSoftInputFromWindow(atvManagers.getWindowToken(), 0);
                        LitmusUtilities.hideSoftKeyboard((Activity) mContext);
                    }
                }
            });
            atvManagers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // The id is found by matching the selected name. With duplicate names the last
                    // match wins, and with no match the id stays an empty string.
                    String strSelectedName = (String) adapterView.getItemAtPosition(position);
                    addAssigneesMap = new HashMap<>();
                    String strAssigneeId = "";
                    if (mLstUnAssignedAssignees != null && mLstUnAssignedAssignees.size() > 0) {
                        for (int i = 0; i < mLstUnAssignedAssignees.size(); i++) {
                            if (strSelectedName.equals(mLstUnAssignedAssignees.get(i).getManagerName())) {
                                strAssigneeId = mLstUnAssignedAssignees.get(i).getManagerId();
                            }
                        }
                    }
                    addAssigneesMap.put(strAssigneeId, strSelectedName);
                    // Must run before map.put so the snapshot records whether the id was already a
                    // follower.
                    markPendingFollower(strAssigneeId);
                    map.put(strAssigneeId, strSelectedName);
                    List<String> lstAssigneeIds = new ArrayList<String>();
                    // Only the single selected id is sent here, unlike a list-row tap, which sends
                    // every key of map.
                    for (String strAssigneeID : addAssigneesMap.keySet()) {
                        lstAssigneeIds.add(strAssigneeID);
                    }
                    isIncrement = true;
                    addFollowersForFeed((ArrayList<String>) lstAssigneeIds);
                }
            });
        }
        setDataToHeader();
        setStatusListAdapter();
        return view;
    }


    private void setDataToHeader() {
        // -1234 marks a feed without a rating score
        if (-1234 == nRatingScore) {
            // Visibility is written only when it differs from the wanted state.
            if (rwRating.getVisibility() != View.INVISIBLE) {
                rwRating.setVisibility(View.INVISIBLE);
            }
        } else {
            // Defaults to 0 when there is no user or no current manager access.
            int nRaterType = 0;
            if (m_oUserBO != null) {
                if (m_oUserBO.fnGetCurrentManagerAccessBO() != null) {
                    nRaterType = m_oUserBO.fnGetCurrentManagerAccessBO().getMainRaterType();
                }
            }
            if (rwRating.getVisibility() != View.VISIBLE) {
                rwRating.setVisibility(View.VISIBLE);
            }
            rwRating.setValue(nRatingScore);
            rwRating.setRaterType(nRaterType);
        }
        tvFeedTitle.setText(strFeedTitle);
        // The typeface is loaded from the app assets on every header refresh.
        tvFeedTime.setTypeface(TypefaceUtils.load(mContext.getAssets(), "fonts/roboto_regular.ttf"));
        if (m_oFeedBO != null) {
            tvFeedTime.setText(DateTimeUtils.fnGetFormattedTime(m_oFeedBO.getCreatedDate()));
        } else {
            tvFeedTime.setVisibility(View.GONE);
        }
        String strStatusName = m_oFeedBO.getStrStatusName();
        ivFeedStatus.setImageResource(LitmusUtilities.getStatusImage(strStatusName));
    }

    private void setStatusListAdapter() {
        if (mHmAssigneedManagers == null) {
            // Replaced with an empty map so the name lookup for followers below cannot hit a null
            // map.
            mHmAssigneedManagers = new HashMap<>();
        }
        List<String> lstFollowers = new ArrayList<>();
        if (m_oFeedBO.getFollowersBOS() != null && m_oFeedBO.getFollowersBOS().size() > 0) {
            for (FollowersBO oFollowersBO : m_oFeedBO.getFollowersBOS()) {
                Log.d(TAG, "setStatusListAdapter:followers " + oFollowersBO.getFollowerUserId());
                lstFollowers.add(oFollowersBO.getFollowerUserId());
                // Every existing follower becomes a key of map even when its name lookup yields
                // null, because follower status is decided by containsKey and not by the value.
                map.put(oFollowersBO.getFollowerUserId(), mHmAssigneedManagers.get(oFollowersBO.getFollowerUserId()));
            }
        }
        Log.d(TAG, "setStatusListAdapter:map "+map.keySet());
        // Sorting against map places current followers at the top before the adapter is built on
        // the same list instance.
        sortAssignees(mLstAssignees, map);
        mAdapter = new FeedFollowersListAdapter(mContext, mLstAssignees, map);
        lvAssignees.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        lvAssignees.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<String> lstAssigneeIds = new ArrayList<String>();
                // A tap toggles follower status. For an add, every key of map is sent, so with
                // followers {a, b} tapping c sends a, b and c in HashMap order. For a remove, only
                // the tapped id is sent, so tapping a sends [a] and leaves map as {b}.
                if (!map.containsKey(mLstAssignees.get(position).getManagerId())) {
                    markPendingFollower(mLstAssignees.get(position).getManagerId());
                    map.put(mLstAssignees.get(position).getManagerId(), mLstAssignees.get(position).getManagerName());
                    isIncrement = true;
                    for (String strAssigneeID : map.keySet()) {
                        lstAssigneeIds.add(strAssigneeID);
                    }
                    addFollowersForFeed((ArrayList<String>) lstAssigneeIds);
                } else {
                    isIncrement = false;
                    // Snapshot is taken before the removal so a revert can put back the old name
                    // value.
                    markPendingFollower(mLstAssignees.get(position).getManagerId());
                    map.remove(mLstAssignees.get(position).getManagerId());
                    lstAssigneeIds.add(mLstAssignees.get(position).getManagerId());
                    removedFollowersForFeed((ArrayList<String>) lstAssigneeIds);
                }
            }
        });

    }

    private void sortAssignees(ArrayList<AssigneeBO> mLstAssignees, final HashMap<String, String> mHmAssigneedManager) {
        if (mLstAssignees != null) {
            // Collections.sort is stable, so returning 0 within a group keeps the original order
            // among followers and among non-followers.
            Collections.sort(mLstAssignees, new Comparator<AssigneeBO>() {
                @Override
                public int compare(AssigneeBO assignee1, AssigneeBO assignee2) {
                    // Followers come before non-followers
                    boolean isFirstFollower = mHmAssigneedManager.containsKey(assignee1.getManagerId());
                    boolean isSecondFollower = mHmAssigneedManager.containsKey(assignee2.getManagerId());
                    if (isFirstFollower == isSecondFollower) {
                        return 0;
                    }
                    // Negative puts the follower first; for example, follower x against
                    // non-follower y gives -1 and x stays ahead.
                    return isFirstFollower ? -1 : 1;
                }
            });
        }
    }

    /*
     * Add Followers to Feed
     * */
    private void addFollowersForFeed(ArrayList<String> lstAddedFollowerIDs) {
        Log.d(TAG, "onCreateView: FragmentFeedFollowers 1 called ");
        // With no access token, nothing is sent and a toast asks the user to log in. map has
        // already been changed by the click handler at this point and is restored then.
        if (m_strUserAccessToken != null && m_strUserAccessToken.length() > 0) {
            // The request is configured with fnUpdateFeedDetails before execute; the loader stays
            // visible until the result listener hides it.
            ConnectionAsyncTask oAsyncTask = new ConnectionAsyncTask(
                    oConnectionResultListener, getActivity());
            oAsyncTask.fnUpdateFeedDetails(strFeedId, ADD_FOLLOWER_TAG, null, null, null, null,
                    lstAddedFollowerIDs, null, false,
                    null, getStrPgpPublicKey);
            oAsyncTask.execute();
            progressLoader.setVisibility(View.VISIBLE);
        } else {
            // Without a token map already holds the clicked change, so it is undone here to keep
            // the list showing the real state.
            revertPendingFollower();
            LitmusUtilities.fnShowToast("Please login to perform this operation", getActivity());
        }
    }

    /*
     * Removed Followers to Feed
     * */
    private void removedFollowersForFeed(ArrayList<String> lstAddedFollowerIDs) {
        Log.d(TAG, "onCreateView: FragmentFeedFollowers 2 called ");
        if (m_strUserAccessToken != null && m_strUserAccessToken.length() > 0) {
            ConnectionAsyncTask oAsyncTask = new ConnectionAsyncTask(
                    oConnectionResultListener, getActivity());
            // Same call as for adding, but with an empty string and true in place of null and
            // false, which the task uses for removal.
            oAsyncTask.fnUpdateFeedDetails(strFeedId, ADD_FOLLOWER_TAG, null, null, null, null,
                    lstAddedFollowerIDs, "", true,
                    null, getStrPgpPublicKey);
            oAsyncTask.execute();
            progressLoader.setVisibility(View.VISIBLE);
        } else {
            revertPendingFollower();
            LitmusUtilities.fnShowToast("Please login to perform this operation", getActivity());
        }
    }

    /**
     * Holds only one pending change, so a second tap before the first result arrives replaces the
     * earlier snapshot and only the latest change can be undone.
     */
    private void markPendingFollower(String strId) {
        mPendingFollowerId = strId;
        // Presence and value are stored separately because a follower key may map to null, and get
        // alone could not tell that apart from absence.
        mPendingWasFollower = map.containsKey(strId);
        mPendingFollowerValue = map.get(strId);
    }

    private void revertPendingFollower() {
        // Cleared after each revert, so a repeated revert for the same change does nothing.
        if (mPendingFollowerId == null) {
            return;
        }
        // A former follower gets its old value back, while an id that was not a follower is
        // removed again.
        if (mPendingWasFollower) {
            map.put(mPendingFollowerId, mPendingFollowerValue);
        } else {
            map.remove(mPendingFollowerId);
        }
        mPendingFollowerId = null;
    }

    /**
     * Shared by add and remove requests, so it tells them apart only through isIncrement and the
     * pending snapshot.
     */
    private LitmusOnConnectionResultListener oConnectionResultListener = new LitmusOnConnectionResultListener() {
        @Override
        public void onResultReceived(String result, int nRequestType, boolean isError) {
            // The request can finish after the fragment has left its activity, so the view is only
            // touched while an activity is attached and not finishing. A failed request has no
            // result, and the follower change made on click is undone.
            if (isError || result == null) {
                // The revert touches only map, so it runs even when no activity is attached; the
                // view updates below wait for a live activity.
                revertPendingFollower();
                if (getActivity() != null && !getActivity().isFinishing()) {
                    progressLoader.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                }
            }
            if (!isError && result != null && getActivity() != null && !getActivity().isFinishing()) {
                // Only a successful update result hides the loader, refreshes the list
                // and notifies the host. Successful results of other types change nothing here.
                if (nRequestType == ConnectionAsyncTask.REQUEST_TYPE_CHANGE_STATUS) {
                    progressLoader.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                    if (litmusFeedDetailChangeListner != null) {
                        // Lets the host adjust its follower count for this feed, up for an add and
                        // down for a remove.
                        litmusFeedDetailChangeListner.onFeedDetailChange(m_oFeedBO.getId(), isIncrement);
                    }
                }
            }
        }
    };

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
