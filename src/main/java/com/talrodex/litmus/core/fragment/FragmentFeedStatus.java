/*
 * Shows one feed's header (rating wheel, title, creation time and status icon) above a list of
 * statuses, and sends a status-change request when a status is tapped. getInstance packs the feed,
 * token, user and status list into the arguments, and onCreate unpacks them and derives the title,
 * score and comment once. onCreate also starts a PGP key fetch whose public key is stored for
 * later requests. onCreateView binds the views, fills the header and attaches the list adapter,
 * whose click handler calls changeStatusofFeed. The connection listener hides the loader and
 * either confirms the change and pops this fragment off the back stack, or reports the failure.
 */
package com.talrodex.litmus.core.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.adapter.FeedStatusListAdapter;
import com.talrodex.litmus.core.adapter.FeedsDashboardListViewAdapter;
import com.talrodex.litmus.core.adapter.FeedsListViewAdapter;
import com.talrodex.litmus.core.businessobjects.FeedBO;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionRatingBO;
import com.talrodex.litmus.core.businessobjects.LitmusStatusBO;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.components.LitmusRatingWheelImageView;
import com.talrodex.litmus.core.connection.ConnectionAsyncTask;
import com.talrodex.litmus.core.connection.LitmusPGPKeysAsyncTask;
import com.talrodex.litmus.core.interfaces.LitmusGetPGPKeysListener;
import com.talrodex.litmus.core.interfaces.LitmusOnConnectionResultListener;
import com.talrodex.litmus.core.utils.DateTimeUtils;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FragmentFeedStatus#getInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentFeedStatus extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    // views
    private LitmusRatingWheelImageView rwRating;
    private TextView tvFeedTitle;
    private ImageView ivFeedStatus;
    private TextView tvFeedTime;
    private View progressLoader;
    private ListView lvStatus;

    private boolean m_isUserElseManager = true;
    private FeedBO m_oFeedBO;
    private UserBO m_oUserBO;
    private String m_strUserAccessToken;
    private String strFeedId;
    private CharSequence strFeedTitle;
    private CharSequence strUserComment;
    private int nRatingScore;
    private HashMap<String, LitmusQuestionRatingBO> oFieldIdQuestionParamsHashmap;
    // Variables for the encryption of request params and response
    private String strPgpPrivateKey;
    private String strPgpPassPhrase;
    private Context mContext;
    /**
     * Filled in asynchronously by the key task started in onCreate, and only when all three keys
     * arrive; until then it is null, and changeStatusofFeed passes whatever it holds at click
     * time.
     */
    private String getStrPgpPublicKey;
    /**
     * Taken from the feed in setStatusListAdapter and handed to the adapter together with the
     * status list.
     */
    private String mStrCurrentStatusId = "";
    /**
     * Passed as the second argument of fnUpdateFeedDetails whenever a status change is sent.
     */
    private final String CHANGE_STATUS_TAG = "1";
    ArrayList<LitmusStatusBO> mLstStatus;

    public FragmentFeedStatus() {
        // Required empty public constructor
    }

    /**
     * The bundle keys used here must match the ones read back in onCreate; the feed, user and
     * status list travel as Serializable so they are restored with the fragment.
     */
    public static FragmentFeedStatus getInstance(FeedBO oFeedBO, String strUserAccessToken, boolean isUserElseManager, ArrayList<String> arlBrandIds, UserBO oUserBO, ArrayList<LitmusStatusBO> mLstStatus) {
        FragmentFeedStatus fragment = new FragmentFeedStatus();
        Bundle args = new Bundle();
        args.putSerializable("feed_bo", oFeedBO);
        args.putString("user_access_token", strUserAccessToken);
        args.putBoolean("is_user_else_manager", isUserElseManager);
        args.putStringArrayList("brand_id_list", arlBrandIds);
        args.putSerializable("user_bo", oUserBO);
        args.putSerializable("lst_status", mLstStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            m_oFeedBO = (FeedBO) getArguments().getSerializable("feed_bo");
            m_strUserAccessToken = getArguments().getString("user_access_token");
            m_isUserElseManager = getArguments().getBoolean("is_user_else_manager");
            m_oUserBO = (UserBO) getArguments().getSerializable("user_bo");
            mLstStatus = (ArrayList<LitmusStatusBO>) getArguments().getSerializable("lst_status");

            // Title, score and comment are computed once here, so onCreateView and setDataToHeader
            // only bind ready values.
            strFeedId = m_oFeedBO.getId();
            strFeedTitle = FeedsDashboardListViewAdapter.fnGetFeedTitleNew(m_oFeedBO, null, getActivity());
            nRatingScore = FeedsListViewAdapter.fnGetRatingScore(m_oFeedBO);
            strUserComment = FeedsListViewAdapter.fnGetRatingAndUserComment(m_oFeedBO);

        }

        // The key fetch runs on every onCreate, whether or not arguments were supplied.
        new LitmusPGPKeysAsyncTask(new LitmusGetPGPKeysListener() {
            @Override
            public void onKeysReceived(String publicKey, String privateKey, String passphrase) {
                if (publicKey != null && privateKey != null && passphrase != null) {
                    getStrPgpPublicKey = publicKey;

                    Log.d("Notes", "onKeysReceived: strPGPPublicKey " + publicKey);
                }
            }
        }, getActivity()).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_feed_status, container, false);
        // Captured before setDataToHeader runs, because that method loads the font from this
        // context's assets.
        mContext = getActivity();

        rwRating = (LitmusRatingWheelImageView) v.findViewById(R.id.header_feed_rw_rating);
        tvFeedTitle = (TextView) v.findViewById(R.id.header_feed_tv_title);
        ivFeedStatus = (ImageView) v.findViewById(R.id.header_feed_iv_status);
        tvFeedTime = (TextView) v.findViewById(R.id.header_feed_tv_time);
        progressLoader = v.findViewById(R.id.progress_loader);
        lvStatus = v.findViewById(R.id.fragment_status_lv);

        // Both calls need the views bound above and the feed fields set in onCreate.
        setDataToHeader();

        setStatusListAdapter();

        return v;
    }


    private void setDataToHeader() {
        if (nRatingScore == -1234) {// Sentinel score: hide the rating wheel
            if (rwRating.getVisibility() != View.INVISIBLE) {
                rwRating.setVisibility(View.INVISIBLE);
            }
        } else {
            // Rater type falls back to 0 when there is no user or no current manager access.
            int nRaterType = 0;
            if (m_oUserBO != null && m_oUserBO.fnGetCurrentManagerAccessBO() != null) {
                nRaterType = m_oUserBO.fnGetCurrentManagerAccessBO().getMainRaterType();
            }
            if (rwRating.getVisibility() != View.VISIBLE) {
                rwRating.setVisibility(View.VISIBLE);
            }
            rwRating.setValue(nRatingScore);
            rwRating.setRaterType(nRaterType);
        }

        tvFeedTitle.setText(strFeedTitle);
        // The font is loaded from assets each time the header is filled.
        Typeface typeface = TypefaceUtils.load(mContext.getAssets(), "fonts/roboto_regular.ttf");
        tvFeedTime.setTypeface(typeface);
        if (m_oFeedBO != null) {
            tvFeedTime.setText(DateTimeUtils.fnGetFormattedTime(m_oFeedBO.getCreatedDate()));
        } else {
            tvFeedTime.setVisibility(View.GONE);
        }
        ivFeedStatus.setImageResource(LitmusUtilities.getStatusImage(m_oFeedBO.getStrStatusName()));
    }

    private void setStatusListAdapter() {

        // The current status comes from the feed itself, not from the checked flags in the status
        // list.
        mStrCurrentStatusId = m_oFeedBO.getStrStatusId();
        FeedStatusListAdapter mAdapter = new FeedStatusListAdapter(mContext,mLstStatus,mStrCurrentStatusId);
        lvStatus.setAdapter(mAdapter);

        lvStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Every status is unchecked before the request goes out, and the tapped row is not
                // re-checked here, so the redraw below shows no row checked.
                for (int i = 0; i < mLstStatus.size(); i++) {
                    mLstStatus.get(i).setChecked(false);
                }
                // The request takes a list but carries one id: tapping position 2 sends a list
                // holding only the third status's id.
                ArrayList<String> statusList = new ArrayList<>();
                statusList.add(mLstStatus.get(position).getStatusId());
                changeStatusofFeed(statusList);
                mAdapter.notifyDataSetChanged();
            }
        });


    }

    private void changeStatusofFeed(ArrayList<String> statusId) {
        // A null or empty token sends nothing and only shows the login toast.
        if(m_strUserAccessToken!=null&& m_strUserAccessToken.length()>0) {
            ConnectionAsyncTask oConnectionAsyncTask = new ConnectionAsyncTask(oConnectionResultListener, getActivity());
            oConnectionAsyncTask.fnUpdateFeedDetails(strFeedId, CHANGE_STATUS_TAG, statusId, null, null, null, null, "", false, null,getStrPgpPublicKey);
            oConnectionAsyncTask.execute();
            // The loader shown here is hidden in oConnectionResultListener on both the success and
            // the failure path.
            progressLoader.setVisibility(View.VISIBLE);
        }else{
            LitmusUtilities.fnShowToast("Please login to change status",getActivity());
        }
    }

    // OnResultReceived interface
    private LitmusOnConnectionResultListener oConnectionResultListener = new LitmusOnConnectionResultListener() {
        @Override
        public void onResultReceived(String strResult, int nConnectionRequestCode, boolean isErrorResponse) {

            // Nothing is handled once the activity is gone or finishing, so the toast and
            // popBackStack never touch a dead activity. A failed request (no result) hides the
            // loader and shows a failure toast.
            if (isErrorResponse == false && strResult != null && getActivity() != null && getActivity().isFinishing() == false) {

                // Only REQUEST_TYPE_CHANGE_STATUS has a case; any other code does nothing, and the
                // loader stays as it is.
                switch (nConnectionRequestCode) {


                    // Only the status change is handled. It hides the loader, confirms the change
                    // and pops this fragment off the back stack.
                    case ConnectionAsyncTask.REQUEST_TYPE_CHANGE_STATUS:
                        progressLoader.setVisibility(View.GONE);
                        Toast.makeText(mContext, "Status changed successfully", Toast.LENGTH_SHORT).show();
                        // Popping the back stack returns to the previous screen once the change is
                        // confirmed.
                        getActivity().getSupportFragmentManager().popBackStack();

                        break;

                }
            } else if (getActivity() != null && getActivity().isFinishing() == false) {
                progressLoader.setVisibility(View.GONE);
                Toast.makeText(mContext, "Failed to change status", Toast.LENGTH_SHORT).show();
            }
        }

    };


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
