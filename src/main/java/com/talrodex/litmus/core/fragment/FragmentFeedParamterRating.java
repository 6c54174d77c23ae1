/*
 * Shows one feed's header (rating wheel, title, time and status icon) and a two-column table
 * pairing each rated question with the answer given. getInstance packs the feed, token, role flag,
 * user and a map of question definitions keyed by question id into arguments. onCreate unpacks
 * them and derives the title and score; onCreateView fills the header and then builds the table.
 * Each table row looks up readable text in the definition map and falls back to the raw id and
 * value when no definition matches.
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
import com.talrodex.litmus.core.businessobjects.LitmusQuestionPropertyBO;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionRatingBO;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.components.LitmusRatingWheelImageView;
import com.talrodex.litmus.core.utils.DateTimeUtils;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class FragmentFeedParamterRating extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private LitmusRatingWheelImageView rwRating;
    private ImageView ivFeedStatus;
    private TableLayout tlRating;
    /**
     * Source of both the header and the table. It must be non-null, since onCreate and
     * setDataToLayout dereference it.
     */
    private FeedBO m_oFeedBO;
    private CharSequence strUserComment;
    private boolean m_isUserElseManager = true;
    private int nRatingScore;
    private CharSequence strFeedTitle;
    private String strFeedId;
    private String m_strUserAccessToken;
    private UserBO m_oUserBO;
    /**
     * Question definitions keyed by question id. Each holds the question text and a map from
     * stored answer values to property objects that carry a label and a value.
     */
    private HashMap<String, LitmusQuestionRatingBO> oFieldIdQuestionParamsHashmap;
    private Context mContext;
    private TextView tvFeedTitle;
    private TextView tvFeedTime;

    public FragmentFeedParamterRating() {
        // Required empty public constructor
    }

    /**
     * Takes the same arguments as the notes screen plus the question-definition map, which travels
     * as Serializable.
     */
    public static FragmentFeedParamterRating getInstance(FeedBO oFeedBO, String strUserAccessToken, boolean isUserElseManager, ArrayList<String> brandList, UserBO userBO, HashMap<String, LitmusQuestionRatingBO> hmQuestionRatings) {
        FragmentFeedParamterRating oFragment = new FragmentFeedParamterRating();
        Bundle args = new Bundle();
        args.putSerializable("feed_bo", oFeedBO);
        args.putString("user_access_token", strUserAccessToken);
        args.putBoolean("is_user_else_manager", isUserElseManager);
        args.putSerializable("hm_rating_bo", hmQuestionRatings);
        args.putStringArrayList("brand_id_list", brandList);
        args.putSerializable("user_bo", userBO);
        oFragment.setArguments(args);
        return oFragment;
    }

    /**
     * Takes its context from getActivity here; the activity is already attached by the time
     * onCreate runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

        if (getArguments() != null) {
            m_oFeedBO = (FeedBO) getArguments().getSerializable("feed_bo");
            m_strUserAccessToken = getArguments().getString("user_access_token");
            m_isUserElseManager = getArguments().getBoolean("is_user_else_manager");
            m_oUserBO = (UserBO) getArguments().getSerializable("user_bo");
            // Unchecked cast. The map is null when none was passed, and then every row shows raw
            // ids and values.
            oFieldIdQuestionParamsHashmap = (HashMap<String, LitmusQuestionRatingBO>) getArguments().getSerializable("hm_rating_bo");

            strFeedId = m_oFeedBO.getId();
            strFeedTitle = FeedsDashboardListViewAdapter.fnGetFeedTitleNew(m_oFeedBO, null, getActivity());

            nRatingScore = FeedsListViewAdapter.fnGetRatingScore(m_oFeedBO);
            strUserComment = FeedsListViewAdapter.fnGetRatingAndUserComment(m_oFeedBO);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View oView = inflater.inflate(R.layout.fragment_feed_paramter_rating, container, false);

        rwRating = oView.findViewById(R.id.header_feed_rw_rating);
        tvFeedTitle = oView.findViewById(R.id.header_feed_tv_title);
        ivFeedStatus = oView.findViewById(R.id.header_feed_iv_status);
        tvFeedTime = oView.findViewById(R.id.header_feed_tv_time);
        tlRating = oView.findViewById(R.id.fragment_parameter_rating_tl);

        // Both calls need the views found above and the fields set in onCreate. The table is built
        // each time the view is created.
        setDataToHeader();
        setDataToLayout(m_oFeedBO);

        return oView;
    }

    /**
     * Hides the wheel for an unrated feed; otherwise it shows the score with the rater type from
     * the user's current manager access, defaulting to 0.
     */
    private void setDataToHeader() {
        // -1234 marks a feed without a rating
        if (nRatingScore == -1234) {
            if (rwRating.getVisibility() != View.INVISIBLE) {
                rwRating.setVisibility(View.INVISIBLE);
            }
        } else {
            int nRateType = 0;
            if (m_oUserBO != null && m_oUserBO.fnGetCurrentManagerAccessBO() != null) {
                nRateType = m_oUserBO.fnGetCurrentManagerAccessBO().getMainRaterType();
            }
            if (rwRating.getVisibility() != View.VISIBLE) {
                rwRating.setVisibility(View.VISIBLE);
            }
            rwRating.setValue(nRatingScore);
            rwRating.setRaterType(nRateType);
        }

        tvFeedTitle.setText(strFeedTitle);
        tvFeedTime.setTypeface(TypefaceUtils.load(mContext.getAssets(), "fonts/roboto_regular.ttf"));

        if (m_oFeedBO != null) {
            tvFeedTime.setText(DateTimeUtils.fnGetFormattedTime(m_oFeedBO.getCreatedDate()));
        } else {
            tvFeedTime.setVisibility(View.GONE);
        }

        ivFeedStatus.setImageResource(LitmusUtilities.getStatusImage(m_oFeedBO.getStrStatusName()));
    }

    /**
     * Needs every link from the feed down to its user rating to be non-null. A null or empty list
     * of question ratings hides the table.
     */
    private void setDataToLayout(FeedBO oFeedBO) {
        ArrayList<LitmusQuestionRatingBO> questionRatingBOS = oFeedBO.getActionOnBO().getActionOnRatingBO().getUserRatingBO().getQuestionRatingBOs();

        if (questionRatingBOS != null && questionRatingBOS.size() != 0) {
            tlRating.setVisibility(View.VISIBLE);

            for (int i = 0; i < questionRatingBOS.size(); i++) {
                LitmusQuestionRatingBO questionRatingBO = questionRatingBOS.get(i);
                String strQuestionId = questionRatingBO.getId();
                String strOptionName = questionRatingBO.getRatingValue();
                // Defaults used when no definition matches: the question id itself and the raw
                // rating value.
                String strQuestion = strQuestionId;
                HashMap<String, LitmusQuestionRatingBO> oQuestionParamsHashmap = oFieldIdQuestionParamsHashmap;

                if (oQuestionParamsHashmap != null && oQuestionParamsHashmap.containsKey(strQuestionId)) {
                    LitmusQuestionRatingBO oQuestionBO = oQuestionParamsHashmap.get(strQuestionId);
                    strQuestion = oQuestionBO.getQuestion();
                    // Only answers present in the question's property map are relabelled; any
                    // other answer keeps its raw rating value.
                    if (oQuestionBO.getValuePropertyHashMap() != null && oQuestionBO.getValuePropertyHashMap().containsKey(strOptionName)) {
                        LitmusQuestionPropertyBO oPropertyBO = (LitmusQuestionPropertyBO) oQuestionBO.getValuePropertyHashMap().get(strOptionName);
                        strOptionName = oPropertyBO.getLabel();
                        // Fall back to the option value when it has no label
                        if (strOptionName == null || strOptionName.equalsIgnoreCase("null") || strOptionName.isEmpty()) {
                            strOptionName = oPropertyBO.getValue();
                            // The text "null" in any letter case counts as missing, just like null
                            // or empty. When the value is missing too, the answer cell is left
                            // blank.
                            if (strOptionName == null || strOptionName.equalsIgnoreCase("null") || strOptionName.isEmpty()) {
                                strOptionName = "";
                            }
                        }
                    }
                }

                // Each rated question becomes one TableRow that holds a single horizontal
                // LinearLayout.
                TableRow tableRow = new TableRow(getActivity());
                tableRow.setLayoutParams(new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT));

                LinearLayout oLinearLayoutRow = new LinearLayout(getActivity());
                oLinearLayoutRow.setOrientation(LinearLayout.HORIZONTAL);
                oLinearLayoutRow.setLayoutParams(new TableRow.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                // With weightSum 1 and zero widths, the question gets 0.7 and the answer 0.3 of
                // the width left after the divider. For example, in a 1001 px row the divider
                // keeps 1 px and the two texts get 700 and 300 px.
                oLinearLayoutRow.setWeightSum(1);

                LitmusUtilities.dpToPx(5, getActivity());
                TextView oTextView = new TextView(getActivity());
                oTextView.setText(strQuestion);
                oTextView.setTextColor(Color.BLACK);
                oTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                // These padding values are raw pixels, not dp.
                oTextView.setPadding(10, 10, 10, 10);
                oTextView.setTypeface(TypefaceUtils.load(mContext.getAssets(), "fonts/roboto_regular.ttf"));
                View oViewVertical = new View(getActivity());
                oViewVertical.setBackgroundColor(Color.DKGRAY);

                TextView tvRating = new TextView(getActivity());
                tvRating.setText(strOptionName);
                tvRating.setTextColor(Color.BLACK);
                tvRating.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tvRating.setGravity(Gravity.CENTER_HORIZONTAL);
                tvRating.setPadding(10, 10, 10, 10);
                tvRating.setTypeface(TypefaceUtils.load(mContext.getAssets(), "fonts/roboto_regular.ttf"));

                LinearLayout.LayoutParams oQuestionParam = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                oQuestionParam.weight = 0.7f;
                // A divider 1 px wide that stretches to the row's full height between the question
                // and the answer.
                LinearLayout.LayoutParams oViewParam = new LinearLayout.LayoutParams(1,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                LinearLayout.LayoutParams oRatingParam = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                oRatingParam.weight = 0.3f;

                oTextView.setLayoutParams(oQuestionParam);
                oViewVertical.setLayoutParams(oViewParam);
                tvRating.setLayoutParams(oRatingParam);

                oLinearLayoutRow.addView(oTextView);
                oLinearLayoutRow.addView(oViewVertical);
                oLinearLayoutRow.addView(tvRating);

                // A horizontal rule 1 px high, used as the separator between rows.
                View oViewMain = new View(getActivity());
                oViewMain.setBackgroundColor(Color.DKGRAY);
                oViewMain.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                1
                        )
                );

                tableRow.addView(oLinearLayoutRow);

                tlRating.addView(tableRow, new TableLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT));

                // Separators go only between rows: three ratings give three rows and two rules,
                // for five children in the table.
                if (i != (questionRatingBOS.size() - 1)) {
                    tlRating.addView(oViewMain);
                }
            }
        } else {
            tlRating.setVisibility(View.GONE);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
