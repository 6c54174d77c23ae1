/*
 * Shows one feed entry: a header with a rating wheel, title, creation time and status icon, and
 * below it a table built in code from the feed's transaction key/value pairs. getInstance packs
 * the feed, access token, role flag, user and a string list into the argument bundle. onCreate
 * reads them back and computes the title, rating score and comment once through adapter helpers.
 * onCreateView inflates the layout, finds the header and table views, and then fills them from
 * those cached fields, so onCreate must have run first.
 */
package com.talrodex.litmus.core.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.adapter.FeedsDashboardListViewAdapter;
import com.talrodex.litmus.core.adapter.FeedsListViewAdapter;
import com.talrodex.litmus.core.businessobjects.FeedBO;
import com.talrodex.litmus.core.businessobjects.TransactionDetails;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.components.LitmusRatingWheelImageView;
import com.talrodex.litmus.core.utils.DateTimeUtils;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * Fragment that shows the details of one feed transaction; it is created through getInstance
 * rather than by passing values to the constructor.
 */
public class FragmentFeedTransaction extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private Context mContext;


    private OnFragmentInteractionListener mListener;

    public FragmentFeedTransaction() {
        // Required empty public constructor
    }

    private FeedBO m_oFeedBO;
    private String m_strUserAccessToken;
    private String strFeedId;
    private boolean m_isUserElseManager = true;

    private CharSequence strFeedTitle;

    private int nRatingScore;
    private CharSequence strUserComment;

    private ImageView ivFeedStatus;
    private TextView tvFeedTitle;
    private TextView tvFeedTime;
    private View progressLoader;
    private LitmusRatingWheelImageView rwRating;

    private TableLayout tlDetails;

    private UserBO m_oUserBO;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment FragmentFeedTransaction.
     */
    public static FragmentFeedTransaction getInstance(FeedBO oFeedBO, String strUserAccessToken, boolean isUserElseManager, ArrayList<String> listRaterType, UserBO oUserBO) {
        // The bundle keys written here must match the strings read in onCreate; a mismatch makes
        // getSerializable or getString return null instead of failing.
        FragmentFeedTransaction fragment = new FragmentFeedTransaction();
        Bundle     args =  new Bundle();
        args.putSerializable("feed_bo", oFeedBO);
        args.putString("user_access_token", strUserAccessToken);
        args.putBoolean("is_user_else_manager",isUserElseManager);
        args.putSerializable("user_bo",oUserBO);
        args.putStringArrayList("brand_id_list",listRaterType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        if (getArguments() != null) {
            // Values come from the arguments bundle, which Android restores when it recreates the
            // fragment, so they stay available without extra saved state.
            m_oFeedBO = (FeedBO) getArguments().getSerializable("feed_bo");
            m_strUserAccessToken = getArguments().getString("user_access_token");
            m_isUserElseManager = getArguments().getBoolean("is_user_else_manager");
            m_oUserBO = (UserBO) getArguments().getSerializable("user_bo");

            // Title, score and comment are derived once here from the feed, and setDataToHeader
            // reads these cached fields rather than the feed.
            strFeedId = m_oFeedBO.getId();

            strFeedTitle = FeedsDashboardListViewAdapter.fnGetFeedTitleNew(m_oFeedBO, null, getActivity());
            nRatingScore=FeedsListViewAdapter.fnGetRatingScore(m_oFeedBO);
            strUserComment=FeedsListViewAdapter.fnGetRatingAndUserComment(m_oFeedBO);


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_feed_transaction, container, false);

        // The views must be found before the two fill calls below, because both methods write
        // straight into these fields.
        rwRating= (LitmusRatingWheelImageView)view.findViewById(R.id.header_feed_rw_rating);
        tvFeedTitle = (TextView) view.findViewById(R.id.header_feed_tv_title);
        ivFeedStatus = (ImageView) view.findViewById(R.id.header_feed_iv_status);
        tvFeedTime = (TextView) view.findViewById(R.id.header_feed_tv_time);
        tlDetails=(TableLayout) view.findViewById(R.id.fragment_transaction_details_tl);

        setDataToHeader();
        setDataToLayout(m_oFeedBO);

        return view;
    }

    /**
     * Fills the header views from the fields set in onCreate: rating wheel, title, time and status
     * icon.
     */
    private void setDataToHeader()
    {
        // -1234 marks a feed without a rating
        if (nRatingScore == -1234) {
            // INVISIBLE rather than GONE keeps the wheel's space, so the rest of the header does
            // not shift when there is no rating; the check skips calls that would change nothing.
            if (rwRating.getVisibility() != View.INVISIBLE) {
                rwRating.setVisibility(View.INVISIBLE);
            }
        } else {
            // rating wheel
            int nRaterType = 0;
            // Rater type stays 0 when there is no user or no current manager access; otherwise the
            // main rater type of that access decides how the wheel draws the score.
            if(m_oUserBO!=null && m_oUserBO.fnGetCurrentManagerAccessBO()!=null)
            {
                nRaterType = m_oUserBO.fnGetCurrentManagerAccessBO().getMainRaterType();
            }
            if (rwRating.getVisibility() != View.VISIBLE) {
                rwRating.setVisibility(View.VISIBLE);
            }
            rwRating.setValue(nRatingScore);
            rwRating.setRaterType(nRaterType);
        }
        // feed title
        tvFeedTitle.setText(strFeedTitle);


        // feed time
        tvFeedTime.setTypeface(TypefaceUtils.load(mContext.getAssets(), "fonts/roboto_regular.ttf"));
        // Without a feed the time view is removed from the layout instead of showing empty text.
        if (m_oFeedBO != null) {
            tvFeedTime.setText(DateTimeUtils.fnGetFormattedTime(m_oFeedBO.getCreatedDate()));
        } else {
            tvFeedTime.setVisibility(View.GONE);
        }

        // Maps the feed's status name to a drawable resource id for the status icon.
        int FEED_STATUS_IMAGE_ID = LitmusUtilities.getStatusImage(m_oFeedBO.getStrStatusName());
        ivFeedStatus.setImageResource(FEED_STATUS_IMAGE_ID);




    }

    /**
     * Builds one table row per transaction detail, with the key and value side by side, and a 1px
     * horizontal line between rows; for three entries it adds three rows and two lines.
     */
    private void setDataToLayout(FeedBO oFeed)
    {
        ArrayList<TransactionDetails> listTransactionDetails=oFeed.getListTransactionDetails();
        if(listTransactionDetails!=null && listTransactionDetails.size()!=0)
        {
            tlDetails.setVisibility(View.VISIBLE);
            for(int i =0;i<listTransactionDetails.size();i++)
            {
                TransactionDetails oTransactionDetails=listTransactionDetails.get(i);
                String strKey=oTransactionDetails.getKey();
                String strValue=oTransactionDetails.getValue();
                // A value that is null, empty or the literal text "null" shows as an empty cell;
                // any other value is reformatted to dd-MM-yyyy if it parses as a date and
                // otherwise shown as given.
                if(strValue!=null && !strValue.equals("")&& !strValue.equals("null"))
                {
                    if(DateTimeUtils.isValidDate(strValue))
                    {
                        strValue=DateTimeUtils.fnFormatTrendDate(strValue,"dd-MM-yyyy");
                    }

                }
                else
                {
                    strValue="";
                }
                TableRow row = new TableRow(getActivity());
                TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                row.setLayoutParams(lp);

                LinearLayout layout = new LinearLayout(getActivity());
                layout.setOrientation(LinearLayout.HORIZONTAL);
                // Width 0 inside the TableRow lets the row's parameters, not this view, decide the
                // width.
                layout.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT));
                layout.setWeightSum(1f);
                LitmusUtilities.dpToPx(5, getActivity());



                // Key
                TextView tv1 = new TextView(getActivity());
                tv1.setText(strKey);
                tv1.setTextColor(Color.BLACK);
                // The key uses 15sp text while the value uses 13sp; the 10px padding is in raw
                // pixels, not dp.
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tv1.setPadding(10, 10, 10, 10);
                tv1.setTypeface(TypefaceUtils.load(mContext.getAssets(), "fonts/roboto_regular.ttf"));


                View viewDivisor = new View(getActivity());
                viewDivisor.setBackgroundColor(Color.DKGRAY);

                TextView tv2 = new TextView(getActivity());
                tv2.setText(strValue);
                tv2.setTextColor(Color.BLACK);
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tv2.setGravity(Gravity.CENTER_HORIZONTAL);
                tv2.setPadding(10, 10, 10, 10);
                tv2.setTypeface(TypefaceUtils.load(mContext.getAssets(), "fonts/roboto_regular.ttf"));


                // Key and value each take weight 0.5 of the layout's weightSum of 1, so they split
                // the width left over after the fixed 1px divider; for a 301px row that is 150px
                // each.
                LinearLayout.LayoutParams LayoutParamsTvKey=new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                LayoutParamsTvKey.weight=00.5f;

                // A 1px-wide view that fills the row height forms the vertical line between the
                // key and value columns.
                LinearLayout.LayoutParams LayoutParamsTvDivisor=new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);

                LinearLayout.LayoutParams LayoutParamsTvValue=new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                LayoutParamsTvValue.weight=00.5f;

                tv1.setLayoutParams(LayoutParamsTvKey);
                viewDivisor.setLayoutParams(LayoutParamsTvDivisor);
                tv2.setLayoutParams(LayoutParamsTvValue);


                layout.addView(tv1);
                layout.addView(viewDivisor);
                layout.addView(tv2);



                // A new full-width, 1px-high view is made for every row, because a View can only
                // be added to one parent.
                View viewDivisorColum = new View(getActivity());
                viewDivisorColum.setBackgroundColor(Color.DKGRAY);
                viewDivisorColum.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));


                row.addView(layout);
                TableLayout.LayoutParams lp1 = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);

                tlDetails.addView(row, lp1);

                // Adds the line only between rows, so none follows the last row.
                if(i!=listTransactionDetails.size()-1)
                {
                    tlDetails.addView(viewDivisorColum);
                }


            }
        }
        else
        {
            // A null or empty list hides the table with GONE, so it takes no space.
            tlDetails.setVisibility(View.GONE);
        }
    }

    /**
     * Contract for a host that wants to receive a Uri from this fragment through mListener.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
