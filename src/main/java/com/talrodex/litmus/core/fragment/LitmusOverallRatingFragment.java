/*
 * Shows a rating summary and its trend charts for one manager scope, chosen from the user's
 * current manager access or from the last level picked in a hierarchy filter. onViewCreated binds
 * the views and configures four charts, then calls onFilterApplied, which issues three requests:
 * one overall rating summary and two trend summaries with rating types 0 and 3. Each reply arrives
 * on its own listener, which fills the summary widgets or the charts and returns early once the
 * fragment is no longer added. Two tab buttons flip isLitmusSelectedElseNPS, which decides whether
 * the Litmus score views or the NPS views are visible. The shared field xVals is written by
 * setLitmusLineData and read later by the x-axis formatter and the NPS tooltip.
 */
package com.talrodex.litmus.core.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.talrodex.litmus.core.LitmusCore;
import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.LitmusAnalyticsNPSBO;
import com.talrodex.litmus.core.businessobjects.LitmusFilterBO;
import com.talrodex.litmus.core.businessobjects.LitmusHierarchyBO;
import com.talrodex.litmus.core.businessobjects.LitmusManagerAccessBO;
import com.talrodex.litmus.core.businessobjects.LitmusTrendBO;
import com.talrodex.litmus.core.businessobjects.RatingBO;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.components.LitmusNPSScoreImageView;
import com.talrodex.litmus.core.components.LitmusRatingWheelImageView;
import com.talrodex.litmus.core.interfaces.LitmusOnGetOverallRatingListener;
import com.talrodex.litmus.core.interfaces.LitmusResponseParserListener;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * Implements LitmusConstants, so that interface's constants are in scope here unqualified. Views
 * are bound in onViewCreated, so every view field stays null until then, and the request and chart
 * methods need that step to have run first.
 */
public class LitmusOverallRatingFragment extends Fragment implements LitmusConstants {
    private static final String PARAM_USER_BO = "param_user_bo";
    private static final String PARAM_FILTER_BO = "param_filter_bo";

    private UserBO mUserBO;

    private RelativeLayout m_rl_overall_main, m_rl_overall_litmus;
    private LitmusRatingWheelImageView m_image_rating;
    private LitmusNPSScoreImageView m_image_nps_rating;
    private TextView m_text_summary_date;
    private LinearLayout m_ll_positive_rating, m_ll_negative_rating;
    private TextView m_text_positive, m_text_negative, m_text_total_ratings;
    private View m_progress_bar;
    private LinearLayout m_ll_score_trend_main, m_ll_response_trend_main;
    private LineChart m_line_chart, m_nps_line_chart, m_response_line_chart;
    private BarChart m_bar_chart;
    private Button m_button_nps_tab, m_button_litmus_tab;
    /** The host's header; a fragment the system re-creates has none. */
    private TextView mTvActivityHeader;

    private String strDefaultStartDate, strDefaultEndDate;
    private LitmusFilterBO oLitmusFilterBO;

    /**
     * Labels for the x positions of the score and NPS charts (xVals) and of the response chart
     * (xResponseTrendVals). Entry x positions start at 1, so position n maps to index n - 1. Both
     * lists stay null until the first non-empty trend reply arrives, and until then the formatters
     * return blank labels.
     */
    private ArrayList<String> xVals, xResponseTrendVals;
    /**
     * True shows the Litmus score views and the single Litmus line chart. False shows the NPS
     * score image, the NPS line chart and the stacked bar chart. Only the two tab listeners and
     * onViewCreated change it.
     */
    private boolean isLitmusSelectedElseNPS = true;

    /**
     * Order matches the three stacked values built in setNPSBarData and the colours from
     * getNPSBarColors. A highlight's stack index points into this array.
     */
    private static final String[] arrStackLabels = new String[]{"Detractors", "Passives", "Promoters"};

    /**
     * Receives the overall rating summary requested by fnGetOverallRatings. It reveals the summary
     * block that fnGetOverallRatings hid, hides the progress bar, and fills the counts, the rating
     * wheel and, where present, the NPS score.
     */
    private LitmusOnGetOverallRatingListener oLitmusOnGetOverallRatingListener = new LitmusOnGetOverallRatingListener() {
        @Override
        public void onSuccess(RatingBO ratingBO) {
            // The reply can arrive after the fragment has been removed. Without this check the
            // view fields would still be written even though the fragment is no longer added.
            if (!isAdded())
                return;

            m_rl_overall_main.setVisibility(View.VISIBLE);
            m_progress_bar.setVisibility(View.GONE);
            String title = LitmusUtilities.fnGetFormattedRatingTitle(ratingBO);
            // Applies the current tab to the summary views each time data arrives. This is how an
            // NPS default chosen in onViewCreated takes effect on the first result.
            fnHideUnhideViews();

            double averageRating = ratingBO.getAverageRating();
            long numberOfTotalRatings = ratingBO.getTotalRatings();
            long numberOfPositiveRatings = ratingBO.getTotalPositiveRatings();
            long numberOfNegativeRatings = ratingBO.getTotalNegativeRatings();

            // set score title
            if (mTvActivityHeader != null)
                mTvActivityHeader.setText(title);

            // set total ratings label
            m_text_total_ratings.setText(numberOfTotalRatings + " Total Ratings");

            // set negative and positive ratings
            m_text_positive.setText(numberOfPositiveRatings + "");
            m_text_negative.setText(numberOfNegativeRatings + "");

            // If both counts are zero, both count rows are hidden. Any non-zero value in either
            // count shows both rows, so a result such as 3 positive and 0 negative displays "3"
            // and "0".
            if (numberOfPositiveRatings == 0 && numberOfNegativeRatings == 0) {
                m_ll_positive_rating.setVisibility(View.GONE);
                m_ll_negative_rating.setVisibility(View.GONE);
            } else {
                m_ll_positive_rating.setVisibility(View.VISIBLE);
                m_ll_negative_rating.setVisibility(View.VISIBLE);
            }

            // set average rating
            m_image_rating.setVisibility(View.VISIBLE);
            m_image_rating.setValue((float) averageRating);
            // The display type and the rater types 4 and 5 below are passed to
            // LitmusRatingWheelImageView as given. For rater types 4 or 5 the wheel shows only
            // text at size 30; any other type uses size 20.
            m_image_rating.setDisplayType(2);

            if (mUserBO.fnGetCurrentManagerAccessBO().getMainRaterType() == 4
                    || mUserBO.fnGetCurrentManagerAccessBO().getMainRaterType() == 5) {
                m_image_rating.setTextSize(30);
                m_image_rating.setTextOnly(true);
            } else
                m_image_rating.setTextSize(20);

            m_image_rating.setBoldText(true);
            // A rating without a place or NPS analytics leaves the NPS value unset.
            if (ratingBO.getPlaceBO() != null && ratingBO.getPlaceBO().getNPSAnalyticsBO() != null)
                m_image_nps_rating.setValue((float) ratingBO.getPlaceBO().getNPSAnalyticsBO().getNetPromoterScore());
        }

        @Override
        public void onFailure(String message) {
            // Failure and connection loss only hide the progress bar. The summary block stays
            // hidden, as fnGetOverallRatings left it.
            m_progress_bar.setVisibility(View.GONE);
        }

        @Override
        public void onConnectionFail() {
            m_progress_bar.setVisibility(View.GONE);
        }
    };

    /**
     * Receives trend data requested with rating type 0. One list feeds three charts, the Litmus
     * score line, the NPS stacked bar and the NPS line, and then the visibility for the current
     * tab is applied. setLitmusLineData runs first because it rebuilds xVals, and the bar chart's
     * formatter reads xVals.
     */
    private LitmusResponseParserListener oLitmusResponseParserListener = new LitmusResponseParserListener() {
        @Override
        public void onSuccess(Object obj, int requestId) {
            // The reply is accepted only if it is a non-null ArrayList and the fragment is still
            // added. The cast below assumes the elements are LitmusTrendBO.
            if (obj == null || !(obj instanceof ArrayList) || !isAdded())
                return;

            ArrayList<LitmusTrendBO> arrTrendBOs = (ArrayList<LitmusTrendBO>) obj;
            // An empty list leaves the trend containers hidden, as fnGetTrendsSummary left them,
            // and the previous chart data is not replaced.
            if (arrTrendBOs != null && arrTrendBOs.size() > 0) {
                // set litmus line chart data
                setLitmusLineData(arrTrendBOs);

                // set nps bar chart data
                setNPSBarData(arrTrendBOs);

                // set nps line chart data
                setNPSLineData(arrTrendBOs);

                // hide unhide trend views
                fnHideUnhideTrendViews();
            }
        }

        @Override
        public void onFailure(String message, int requestId) {
        }

        @Override
        public void onConnectionFail(int requestId) {
        }
    };

    /**
     * Receives trend data requested with rating type 3 and feeds only the response-count line
     * chart. It is a separate listener so that the two trend replies do not overwrite each other's
     * charts.
     */
    private LitmusResponseParserListener oLitmusTrendResponseParserListener = new LitmusResponseParserListener() {
        @Override
        public void onSuccess(Object obj, int requestId) {
            if (obj == null || !(obj instanceof ArrayList) || !isAdded())
                return;

            ArrayList<LitmusTrendBO> arrTrendBOs = (ArrayList<LitmusTrendBO>) obj;
            if (arrTrendBOs != null && arrTrendBOs.size() > 0) {

                // Shown only for a non-empty reply, which undoes the hiding done in
                // fnGetTrendsSummary.
                m_ll_response_trend_main.setVisibility(View.VISIBLE);

                // set litmus response trend line chart data
                setLitmusResponseTrendLineData(arrTrendBOs);
            }
        }

        @Override
        public void onFailure(String message, int requestId) {
        }

        @Override
        public void onConnectionFail(int requestId) {
        }
    };

    /**
     * The header TextView cannot go into the argument Bundle, so it is kept on the instance.
     * onSuccess writes the title into it.
     */
    public static LitmusOverallRatingFragment getInstance(UserBO userBO, LitmusFilterBO litmusFilterBO, TextView tvActivityHeader) {
        // The user and the filter are serialized into the arguments so that onViewCreated can read
        // them back, including after the system re-creates the fragment.
        Bundle args = new Bundle();
        args.putSerializable(PARAM_USER_BO, userBO);
        args.putSerializable(PARAM_FILTER_BO, litmusFilterBO);

        LitmusOverallRatingFragment litmusOverallRatingFragment = new LitmusOverallRatingFragment();
        litmusOverallRatingFragment.mTvActivityHeader = tvActivityHeader;
        litmusOverallRatingFragment.setArguments(args);
        return litmusOverallRatingFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.litmus_overall_rating_summary, container, false);
    }

    @Override
    public void onViewCreated(View parent, Bundle savedInstanceState) {
        super.onViewCreated(parent, savedInstanceState);

        // Without arguments, mUserBO and oLitmusFilterBO stay null. The block at the end of this
        // method then skips loading, so no request is sent.
        if (getArguments() != null) {
            mUserBO = (UserBO) getArguments().getSerializable(PARAM_USER_BO);
            oLitmusFilterBO = (LitmusFilterBO) getArguments().getSerializable(PARAM_FILTER_BO);
        }

        m_rl_overall_main = (RelativeLayout) parent.findViewById(R.id.rl_overall_main);
        m_rl_overall_litmus = (RelativeLayout) parent.findViewById(R.id.rl_overall_litmus);
        m_line_chart = (LineChart) parent.findViewById(R.id.line_chart);
        m_ll_score_trend_main = (LinearLayout) parent.findViewById(R.id.ll_score_trend_main);

        m_bar_chart = (BarChart) parent.findViewById(R.id.bar_chart);
        m_nps_line_chart = (LineChart) parent.findViewById(R.id.nps_line_chart);

        m_response_line_chart = (LineChart) parent.findViewById(R.id.response_line_chart);
        m_ll_response_trend_main = (LinearLayout) parent.findViewById(R.id.ll_response_trend_main);

        m_progress_bar = parent.findViewById(R.id.progress_bar);
        m_text_summary_date = (TextView) parent.findViewById(R.id.text_summary_date);

        m_image_rating = (LitmusRatingWheelImageView) parent.findViewById(R.id.image_rating);
        m_image_nps_rating = (LitmusNPSScoreImageView) parent.findViewById(R.id.image_nps_rating);

        m_ll_positive_rating = (LinearLayout) parent.findViewById(R.id.ll_positive_rating);
        m_ll_negative_rating = (LinearLayout) parent.findViewById(R.id.ll_negative_rating);

        m_text_positive = (TextView) parent.findViewById(R.id.text_positive_rating);
        m_text_negative = (TextView) parent.findViewById(R.id.text_negative_rating);
        m_text_total_ratings = (TextView) parent.findViewById(R.id.text_total_rating);

        m_button_nps_tab = (Button) parent.findViewById(R.id.button_nps_tab);
        m_button_litmus_tab = (Button) parent.findViewById(R.id.button_litmus_tab);

        // Both count labels load the same bold font from the app assets.
        m_text_positive.setTypeface(TypefaceUtils.load(getActivity().getAssets(), "fonts/roboto_bold.ttf"));
        m_text_negative.setTypeface(TypefaceUtils.load(getActivity().getAssets(), "fonts/roboto_bold.ttf"));

        // Acts only when the tab actually changes, so tapping the tab that is already selected
        // does nothing. Both the summary views and the trend charts are re-toggled to match.
        m_button_litmus_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLitmusSelectedElseNPS) {
                    isLitmusSelectedElseNPS = true;
                    fnHideUnhideViews();
                    fnHideUnhideTrendViews();
                }
            }
        });

        // Mirror of the Litmus tab listener: it switches to the NPS views only when Litmus is
        // currently selected.
        m_button_nps_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLitmusSelectedElseNPS) {
                    isLitmusSelectedElseNPS = false;
                    fnHideUnhideViews();
                    fnHideUnhideTrendViews();
                }
            }
        });

        // set up litmus line chart
        setUpLitmusLine();

        // set up nps bar chart
        setUpNPSBar();

        // set up nps line chart
        setUpNPSLine();

        // set up litmus response trend line chart
        setUpLitmusResponseTrendLine();

        strDefaultStartDate = LitmusFilterOptionsFragment.fnGetFormattedDefaultStartDate();
        strDefaultEndDate = LitmusFilterOptionsFragment.fnGetFormattedDefaultEndDate();

        // Loading starts only when a user is present. Main rater types 3 and 10 open on the NPS
        // tab. The flag is set before onFilterApplied, so the first successful reply already shows
        // the NPS views.
        if (mUserBO != null) {
            LitmusManagerAccessBO oLitmusManagerAccessBO = mUserBO.fnGetCurrentManagerAccessBO();
            // if manager access exists
            if (oLitmusManagerAccessBO != null) {
                int iMainRaterType = oLitmusManagerAccessBO.getMainRaterType();
                if (iMainRaterType == 3 || iMainRaterType == 10)
                    isLitmusSelectedElseNPS = false;
            }

            // The first load uses the filter that was passed in the arguments, so it must be
            // non-null whenever a user is present.
            onFilterApplied(oLitmusFilterBO);
        }
    }

    /**
     * Switches between the NPS score image and the Litmus summary block; exactly one of the two is
     * visible at a time.
     */
    private void fnHideUnhideViews() {
        if (isLitmusSelectedElseNPS) {
            m_image_nps_rating.setVisibility(View.GONE);
            m_rl_overall_litmus.setVisibility(View.VISIBLE);
        } else {
            m_image_nps_rating.setVisibility(View.VISIBLE);
            m_rl_overall_litmus.setVisibility(View.GONE);
        }
    }

    /**
     * Always makes the score-trend container visible. Then it shows either the Litmus line chart
     * alone, or the NPS line and bar charts together, depending on the selected tab.
     */
    private void fnHideUnhideTrendViews() {
        m_ll_score_trend_main.setVisibility(View.VISIBLE);

        if (isLitmusSelectedElseNPS) {
            m_line_chart.setVisibility(View.VISIBLE);
            m_nps_line_chart.setVisibility(View.GONE);
            m_bar_chart.setVisibility(View.GONE);
        } else {
            m_line_chart.setVisibility(View.GONE);
            m_nps_line_chart.setVisibility(View.VISIBLE);
            m_bar_chart.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The summary block stays hidden until onSuccess shows it. The progress bar is shown just before
     * a request is issued, and the rating callbacks hide it again.
     */
    private void fnGetOverallRatings(LitmusManagerAccessBO oLitmusManagerAccessBO, String startDate, String endDate) {
        // The summary block is hidden before every request, so stale values are not shown while a
        // new scope loads. Only a successful reply shows it again.
        m_rl_overall_main.setVisibility(View.GONE);

        // Only manager types 1, 2 and 7 send a request. Types 1 and 2 use the brand and shop ids,
        // and 7 uses the group id. Any other type, or a null access object, sends nothing and
        // leaves the block hidden with no progress bar.
        if (oLitmusManagerAccessBO != null) {
            switch (oLitmusManagerAccessBO.getManagerType()) {
                case 1:
                case 2:
                    m_progress_bar.setVisibility(View.VISIBLE);
                    LitmusCore.getInstance(getActivity())
                            .fnGetOverallRatingSummary(oLitmusManagerAccessBO.getBrandId(), oLitmusManagerAccessBO.getShopId(),
                                    startDate, endDate, oLitmusOnGetOverallRatingListener);
                    break;

                case 7:
                    m_progress_bar.setVisibility(View.VISIBLE);
                    LitmusCore.getInstance(getActivity())
                            .fnGetOverallRatingSummaryForGroup(oLitmusManagerAccessBO.getGroupId(),
                                    startDate, endDate, oLitmusOnGetOverallRatingListener);
                    break;
            }
        }
    }

    /**
     * Hides every trend container before requesting, so each new filter starts with empty charts
     * until the listener for that rating type receives a non-empty list. The same method serves
     * both trend requests; only iRatingType and the listener differ.
     */
    private void fnGetTrendsSummary(LitmusManagerAccessBO oLitmusManagerAccessBO, String startDate, String endDate, int iRatingType, LitmusResponseParserListener oLitmusResponseParserListener) {
        m_ll_score_trend_main.setVisibility(View.GONE);
        m_nps_line_chart.setVisibility(View.GONE);
        m_bar_chart.setVisibility(View.GONE);
        m_ll_response_trend_main.setVisibility(View.GONE);

        // The trend sub type is derived from the date range by LitmusFilterOptionsFragment and is
        // passed to the request as is.
        int iTrendSubType = LitmusFilterOptionsFragment.fnGetTrendSubType(startDate, endDate);
        if (oLitmusManagerAccessBO != null) {
            switch (oLitmusManagerAccessBO.getManagerType()) {
                case 1:
                    // Type 1 narrows the brand trend to a one-element shop list. Type 2 passes
                    // null in place of the list and asks for the whole brand.
                    ArrayList<String> arrShopIds = new ArrayList<String>();
                    arrShopIds.add(oLitmusManagerAccessBO.getShopId());
                    LitmusCore.getInstance(getActivity())
                            .fnGetTrendsRatingSummary(oLitmusManagerAccessBO.getBrandId(), arrShopIds, startDate, endDate,
                                    iTrendSubType, iRatingType, oLitmusResponseParserListener);

                    break;

                case 2:
                    LitmusCore.getInstance(getActivity())
                            .fnGetTrendsRatingSummary(oLitmusManagerAccessBO.getBrandId(), null, startDate, endDate,
                                    iTrendSubType, iRatingType, oLitmusResponseParserListener);
                    break;

                case 7:
                    LitmusCore.getInstance(getActivity())
                            .fnGetTrendsRatingSummaryForGroup(oLitmusManagerAccessBO.getGroupId(), startDate, endDate,
                                    iTrendSubType, iRatingType, oLitmusResponseParserListener);
                    break;
            }
        }
    }

    /**
     * Re-runs all three requests for a new filter and keeps that filter for fnOpenFilter. The
     * filter must be non-null because it is used at once. The scope comes from the last hierarchy
     * level selected. If that level's choice has id "-1", the level above it is used; if there is
     * no level above, the user's own manager access is used. Each branch issues the overall
     * request, then trend type 0, then trend type 3.
     */
    public void onFilterApplied(LitmusFilterBO litmusFilterBO) {
        oLitmusFilterBO = litmusFilterBO;

        int selectedPosition = 0;
        // Each inner list holds one hierarchy level's options, and getSelectedItemsIndex gives the
        // chosen index at the same position. With no levels at all, the final else branch uses the
        // user's access.
        ArrayList<ArrayList<LitmusHierarchyBO>> arrSelectedHierarchyBOs = oLitmusFilterBO.getSelectedGroupBOs();
        if (arrSelectedHierarchyBOs != null && arrSelectedHierarchyBOs.size() != 0) {

            // take the last step into consideration
            selectedPosition = arrSelectedHierarchyBOs.size() - 1;
            LitmusHierarchyBO oLitmusHierarchyBO = arrSelectedHierarchyBOs.get(selectedPosition)
                    .get(oLitmusFilterBO.getSelectedItemsIndex().get(selectedPosition));

            // if select all is selected, then take previous aggregation into consideration
            if (oLitmusHierarchyBO.getId().equalsIgnoreCase("-1")) {
                // Steps back one level. Example: with two levels and "-1" picked on level 1, the
                // level-0 choice is used. With one level and "-1" picked, the position becomes -1
                // and the user's own access is loaded instead.
                selectedPosition = selectedPosition - 1;
                // The early return stops the code below from building a scope from a level that
                // does not exist.
                if (selectedPosition < 0) {
                    if (mUserBO != null) {
                        fnGetOverallRatings(mUserBO.fnGetCurrentManagerAccessBO(), oLitmusFilterBO.getStartDate(), oLitmusFilterBO.getEndDate());

                        fnGetTrendsSummary(mUserBO.fnGetCurrentManagerAccessBO(), oLitmusFilterBO.getStartDate(),
                                oLitmusFilterBO.getEndDate(), 0, oLitmusResponseParserListener);

                        fnGetTrendsSummary(mUserBO.fnGetCurrentManagerAccessBO(), oLitmusFilterBO.getStartDate(),
                                oLitmusFilterBO.getEndDate(), 3,
                                oLitmusTrendResponseParserListener);
                    }
                    return;
                } else
                    oLitmusHierarchyBO = arrSelectedHierarchyBOs.get(selectedPosition).get(oLitmusFilterBO.getSelectedItemsIndex().get(selectedPosition));
            }

            // Default scope: access type 2 with an empty id. It applies when the chosen item's
            // children type is neither "shops" nor "groups", or is null. fnGetOverallRatings then
            // queries by brand, and fnGetTrendsSummary passes no shop list.
            String strShopOrGroupId = "";
            int accessType = 2;

            String childrenType = oLitmusHierarchyBO.getChildrenType();
            // shop available for selection
            if (childrenType != null && childrenType.equalsIgnoreCase("shops")) {
                // "shops" scopes the request to the chosen item's id as a shop (type 1), and
                // "groups" below scopes it as a group (type 7). The comparisons ignore case.
                accessType = 1;
                strShopOrGroupId = oLitmusHierarchyBO.getId();
            }
            // group available for selection
            else if (childrenType != null && childrenType.equalsIgnoreCase("groups")) {
                accessType = 7;
                strShopOrGroupId = oLitmusHierarchyBO.getId();
            }

            // The brand id is taken from the chosen item in every branch. Types 1 and 2 send it to
            // the server; type 7 does not use it.
            String strBrandId = oLitmusHierarchyBO.getBrandId();

            // A fresh access object is built for this request, so the user's stored manager access
            // is not changed by filtering.
            LitmusManagerAccessBO oLitmusManagerAccessBO = new LitmusManagerAccessBO(accessType);
            switch (accessType) {
                case 1:
                    oLitmusManagerAccessBO.setShopId(strShopOrGroupId);
                    break;

                case 7:
                    oLitmusManagerAccessBO.setGroupId(strShopOrGroupId);
                    break;
            }

            oLitmusManagerAccessBO.setBrandId(strBrandId);

            // The three requests return on separate listeners, in any order; each one updates only
            // its own views.
            fnGetOverallRatings(oLitmusManagerAccessBO, oLitmusFilterBO.getStartDate(), oLitmusFilterBO.getEndDate());

            fnGetTrendsSummary(oLitmusManagerAccessBO, oLitmusFilterBO.getStartDate(), oLitmusFilterBO.getEndDate(),
                    0, oLitmusResponseParserListener);

            fnGetTrendsSummary(oLitmusManagerAccessBO, oLitmusFilterBO.getStartDate(), oLitmusFilterBO.getEndDate(),
                    3, oLitmusTrendResponseParserListener);
        } else if (mUserBO != null) {
            // No hierarchy selected, so the user's current manager access is used with the
            // filter's dates.
            fnGetOverallRatings(mUserBO.fnGetCurrentManagerAccessBO(), oLitmusFilterBO.getStartDate(), oLitmusFilterBO.getEndDate());

            fnGetTrendsSummary(mUserBO.fnGetCurrentManagerAccessBO(), oLitmusFilterBO.getStartDate(), oLitmusFilterBO.getEndDate(),
                    0, oLitmusResponseParserListener);

            fnGetTrendsSummary(mUserBO.fnGetCurrentManagerAccessBO(), oLitmusFilterBO.getStartDate(),
                    oLitmusFilterBO.getEndDate(), 3, oLitmusTrendResponseParserListener);
        }
    }

    /**
     * Opens the filter options screen, seeded with the filter last applied here and the user. The
     * 1 is passed through unchanged.
     */
    public void fnOpenFilter(FragmentManager fragmentManager, int iTransactionType) {
        LitmusFilterOptionsFragment.fnAddLitmusFilterOptionsFragment(
                oLitmusFilterBO, 1, mUserBO, fragmentManager, iTransactionType);
    }

    /**
     * Configures the Litmus score line chart once. Its data arrives later through
     * setLitmusLineData.
     */
    private void setUpLitmusLine() {
        XAxis xAxis = m_line_chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f); // only intervals of 1
        xAxis.setLabelCount(6); // maximum 6 labels
        // The formatter reads xVals when the chart draws, so the labels follow the most recent
        // trend reply without the chart being set up again.
        xAxis.setValueFormatter(new DayAxisValueFormatter());

        m_line_chart.setDescription(""); // description
        m_line_chart.setNoDataTextDescription("You need to provide data for the chart.");
        m_line_chart.setPinchZoom(true); // enable pinch zooming
        m_line_chart.getAxisRight().setEnabled(false);  // only single y-axis required
        m_line_chart.getLegend().setEnabled(false); // not required

        // Tapping a point shows a toast with its label and its average, written with a sign the
        // same way as the point labels.
        m_line_chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
                XAxis xAxis = m_line_chart.getXAxis();

                // Uses the axis formatter, so a point at x = 2 gets the label xVals[1].
                String title = xAxis.getValueFormatter().getFormattedValue(entry.getX(), xAxis);

                // Example: 1.5 becomes "+1.5", while -0.5 stays "-0.5" and 0.0 stays "0.0".
                String strAverage = entry.getY() > 0 ? "+" + entry.getY() : entry.getY() + "";
                String strDetails = title + " Average Rating: " + strAverage;

                Toast.makeText(LitmusOverallRatingFragment.this.getActivity(), strDetails, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * The NPS line chart draws only the line and its value labels: both y-axes, the x-axis,
     * zooming and the legend are turned off.
     */
    private void setUpNPSLine() {
        m_nps_line_chart.setDescription(""); // description
        m_nps_line_chart.getAxisRight().setEnabled(false);
        m_nps_line_chart.getAxisLeft().setEnabled(false);  // no y-axis required
        m_nps_line_chart.getXAxis().setEnabled(false);
        m_nps_line_chart.setScaleEnabled(false);

        m_nps_line_chart.getLegend().setEnabled(false); // not required

        m_nps_line_chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
                XAxis xAxis = m_nps_line_chart.getXAxis();

                // The x-axis is disabled, so the label is looked up in xVals here instead of
                // through the axis formatter, using the same rules as DayAxisValueFormatter.
                float index = entry.getX();
                float minimumAxisValue = xAxis.getAxisMinimum();

                String xAxisTitle = "";
                // Positions 0 and the axis minimum have no label, and neither does any position
                // beyond the list. With 3 labels, x = 3 gives xVals[2] and x = 4 gives "".
                if (index == 0 || index == minimumAxisValue || xVals == null || index > xVals.size())
                    xAxisTitle = "";
                else
                    xAxisTitle = xVals.get((int) index - 1);

                // The score is rounded to a whole number before display, so 42.6 is shown as "43",
                // assuming fnRound rounds to the nearest value.
                String score = (long) LitmusUtilities.fnRound(entry.getY(), 0) + "";
                String strDetails = xAxisTitle + " NPS Score: " + score;

                Toast.makeText(LitmusOverallRatingFragment.this.getActivity(), strDetails, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * NPS Bar Graph
     */
    private void setUpNPSBar() {
        // Each bar is a three-part stack, so values are drawn inside the bars in white instead of
        // above them.
        m_bar_chart.setDescription(""); // description
        m_bar_chart.setPinchZoom(true);
        m_bar_chart.getAxisRight().setEnabled(false);  // only single y-axis required
        m_bar_chart.setDrawValueAboveBar(false);

        XAxis xAxis = m_bar_chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f); // only intervals of 1
        xAxis.setLabelCount(6);
        // Shares the day formatter, so the bar labels come from xVals. Those are rebuilt by
        // setLitmusLineData just before setNPSBarData runs.
        xAxis.setValueFormatter(new DayAxisValueFormatter());

        Legend l = m_bar_chart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        l.setFormSize(8f);
        l.setFormToTextSpace(4f);
        l.setXEntrySpace(6f);
        // The legend shows the three stack labels under the chart, on the left, laid out right to
        // left.
        l.setDirection(Legend.LegendDirection.RIGHT_TO_LEFT);

        m_bar_chart.getLegend().setEnabled(true);

        m_bar_chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
                // getStackIndex picks which segment was tapped: 0, 1 or 2 index both the entry's
                // values and arrStackLabels.
                int stackIndex = highlight.getStackIndex();
                XAxis xAxis = m_line_chart.getXAxis();

                String title = xAxis.getValueFormatter().getFormattedValue(entry.getX(), xAxis);

                if (entry instanceof BarEntry) {
                    // Only stacked BarEntry values have getYVals. The percentage is rounded to one
                    // decimal, for example 33.33 to 33.3.
                    float percentage = (float) LitmusUtilities.fnRound(((BarEntry) entry).getYVals()[stackIndex], 1);
                    String strDetails = title + " " + arrStackLabels[stackIndex] + ": " + percentage + "%";
                    Toast.makeText(LitmusOverallRatingFragment.this.getActivity(), strDetails, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Configures the response-count line chart. Its labels come from xResponseTrendVals, not
     * xVals, so a reply of rating type 3 labels its own x positions.
     */
    private void setUpLitmusResponseTrendLine() {
        XAxis xAxis = m_response_line_chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f); // only intervals of 1
        xAxis.setLabelCount(6); // maximum 6 labels
        // Overrides the day formatter to read the response list, with the same blank-label rules:
        // positions 0 and the axis minimum, or beyond the list size, return "".
        xAxis.setValueFormatter(new DayAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                float minimumAxisValue = axis.getAxisMinimum();
                if (value == 0 || value == minimumAxisValue || xResponseTrendVals == null || value > xResponseTrendVals.size())
                    return "";

                return xResponseTrendVals.get((int) value - 1);
            }
        });

        m_response_line_chart.setDescription(""); // description

        m_response_line_chart.setNoDataTextDescription("You need to provide data for the chart.");
        m_response_line_chart.setPinchZoom(true); // enable pinch zooming
        m_response_line_chart.getAxisRight().setEnabled(false);  // only single y-axis required
        m_response_line_chart.getLegend().setEnabled(false); // not required

        m_response_line_chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
                XAxis xAxis = m_response_line_chart.getXAxis();

                String title = xAxis.getValueFormatter().getFormattedValue(entry.getX(), xAxis);

                // Response counts are whole numbers, so the y value is truncated for display.
                String strNumberOfResponses = (long) entry.getY() + "";
                String strDetails = title + " Total Responses: " + strNumberOfResponses;

                Toast.makeText(LitmusOverallRatingFragment.this.getActivity(), strDetails, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Replaces xVals and plots each trend's primary average, rounded to one decimal, at x = 1..n.
     * The x range is fixed at 0 to n + 2, so position 0 and the two positions after the last point
     * stay empty. Example: with 4 trends the points sit at 1 to 4 on an axis from 0 to 6.
     */
    private void setLitmusLineData(ArrayList<LitmusTrendBO> arrTrendBOs) {
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        // A new list is assigned, not cleared, so formatters always read the labels of the latest
        // reply.
        xVals = new ArrayList<String>();

        m_line_chart.getXAxis().setAxisMinValue(0f);
        m_line_chart.getXAxis().setAxisMaxValue(arrTrendBOs.size() + 2);

        // x positions start at 1
        for (int i = 0; i < arrTrendBOs.size(); ) {
            LitmusTrendBO oLitmusTrendBO = arrTrendBOs.get(i);

            float average = (float) LitmusUtilities.fnRound((float) oLitmusTrendBO.fnGetPrimaryAverageRating(), 1);
            // i is incremented inside the Entry constructor, so entry x = i + 1. The label added
            // next still lands at index i, which keeps the lookup xVals[x - 1] aligned.
            yVals.add(new Entry(++i, average));

            xVals.add(oLitmusTrendBO.fnGetXAxisLabel());
        }

        LineDataSet set1;

        set1 = new LineDataSet(yVals, "Litmus Score");

        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(ContextCompat.getColor(getActivity(), R.color.color_line_chart_blue));
        set1.setCircleColor(ContextCompat.getColor(getActivity(), R.color.color_line_chart_blue));
        set1.setLineWidth(2f);
        set1.setCircleRadius(3f);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(11f);
        // Point labels are signed like the tap toast; for example 2.0 is drawn as "+2.0".
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return value > 0 ? "+" + value : value + "";
            }
        });

        // Clears the old data before the new data set is attached and the chart is redrawn.
        m_line_chart.clear();

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData data = new LineData(dataSets);

        // set data
        m_line_chart.setData(data);

        m_line_chart.invalidate();
    }

    /**
     * Builds one stacked bar per trend at x = 1..n with three percentages: detractors, passives
     * and promoters of that trend's users who rated. The same 0 to n + 2 axis range as the line
     * charts keeps bar positions aligned with xVals.
     */
    private void setNPSBarData(ArrayList<LitmusTrendBO> arrTrendBOs) {
        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();

        m_bar_chart.getXAxis().setAxisMinValue(0f);
        m_bar_chart.getXAxis().setAxisMaxValue(arrTrendBOs.size() + 2);

        // x positions start at 1
        for (int i = 0; i < arrTrendBOs.size(); ) {
            LitmusTrendBO oLitmusTrendBO = arrTrendBOs.get(i);

            long numberOfUsersRated = oLitmusTrendBO.getNumberOfUsersRated();
            LitmusAnalyticsNPSBO oLitmusAnalyticsNPSBO = oLitmusTrendBO.getLitmusAnalyticsNPSBO();

            // Each share is computed by LitmusTrendBO.fnGetPercentage from one NPS category count
            // and the trend's number of users rated.
            float detractorPct = (float) oLitmusTrendBO.fnGetPercentage(
                    oLitmusAnalyticsNPSBO.getNumberOfDetracters(), numberOfUsersRated);

            float passivePct = (float) oLitmusTrendBO.fnGetPercentage(
                    oLitmusAnalyticsNPSBO.getNumberOfPassives(), numberOfUsersRated);

            float promoterPct = (float) oLitmusTrendBO.fnGetPercentage(
                    oLitmusAnalyticsNPSBO.getNumberOfPromoters(), numberOfUsersRated);

            // The value order must match arrStackLabels and getNPSBarColors, because the tap toast
            // and the legend index all three by stack position.
            yVals.add(new BarEntry(++i, new float[]{detractorPct, passivePct, promoterPct}));
        }

        BarDataSet set1;
        set1 = new BarDataSet(yVals, "");
        set1.setValueTextSize(9);
        // Colours are applied per stack segment, in the same order as the values.
        set1.setColors(getNPSBarColors());
        set1.setStackLabels(arrStackLabels);

        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        data.setValueTextColor(Color.WHITE);
        // With one x unit between bars, a width of 0.9 leaves a gap of 0.1 between neighbouring
        // bars.
        data.setBarWidth(0.9f);

        m_bar_chart.clear();

        m_bar_chart.setData(data);
        m_bar_chart.invalidate();
    }

    /**
     * Plots each trend's net promoter score, rounded to a whole number, at x = 1..n. It does not
     * write xVals, so its tap toast relies on the labels already set by setLitmusLineData for the
     * same reply.
     */
    private void setNPSLineData(ArrayList<LitmusTrendBO> arrTrendBOs) {
        ArrayList<Entry> yVals = new ArrayList<Entry>();

        m_nps_line_chart.getXAxis().setAxisMinValue(0f);
        m_nps_line_chart.getXAxis().setAxisMaxValue(arrTrendBOs.size() + 2);

        // x positions start at 1
        for (int i = 0; i < arrTrendBOs.size(); ) {
            LitmusTrendBO oLitmusTrendBO = arrTrendBOs.get(i);

            // Rounding here and again in the value formatter means the point and its label always
            // show the same integer.
            float npsScore = (float) LitmusUtilities.fnRound((float) oLitmusTrendBO.getLitmusAnalyticsNPSBO().getNetPromoterScore(), 0);
            yVals.add(new Entry(++i, npsScore));
        }

        LineDataSet set1;

        set1 = new LineDataSet(yVals, "NPS Score");

        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(ContextCompat.getColor(getActivity(), R.color.color_line_chart_blue));
        set1.setCircleColor(ContextCompat.getColor(getActivity(), R.color.color_line_chart_blue));
        set1.setLineWidth(2f);
        set1.setCircleRadius(3f);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(11f);
        // Value labels are shown as integers, matching the tap toast.
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return (long) LitmusUtilities.fnRound(value, 0) + "";
            }
        });

        m_nps_line_chart.clear();

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();

        dataSets.add(set1);

        // create a data object with the datasets
        LineData data = new LineData(dataSets);

        // set data
        m_nps_line_chart.setData(data);

        m_nps_line_chart.invalidate();
    }

    /**
     * Replaces xResponseTrendVals and plots each trend's number of users rated at x = 1..n. It
     * uses the same index offset and 0 to n + 2 axis range as the other charts.
     */
    private void setLitmusResponseTrendLineData(ArrayList<LitmusTrendBO> arrTrendBOs) {
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        // As with xVals, a new list is assigned, so the response formatter never mixes labels from
        // two replies.
        xResponseTrendVals = new ArrayList<>();

        m_response_line_chart.getXAxis().setAxisMinValue(0f);
        m_response_line_chart.getXAxis().setAxisMaxValue(arrTrendBOs.size() + 2);

        // x positions start at 1
        for (int i = 0; i < arrTrendBOs.size(); ) {
            LitmusTrendBO oLitmusTrendBO = arrTrendBOs.get(i);

            // ++i makes the point's x one greater than the label's index, matching the lookup
            // xResponseTrendVals[x - 1].
            yVals.add(new Entry(++i, oLitmusTrendBO.getNumberOfUsersRated()));
            xResponseTrendVals.add(oLitmusTrendBO.fnGetXAxisLabel());
        }

        LineDataSet set1;

        set1 = new LineDataSet(yVals, "Litmus Response");

        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(ContextCompat.getColor(getActivity(), R.color.color_line_chart_blue));
        set1.setCircleColor(ContextCompat.getColor(getActivity(), R.color.color_line_chart_blue));
        set1.setLineWidth(2f);
        set1.setCircleRadius(3f);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(11f);
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Counts are drawn without decimals; for example 17.0 is shown as "17".
                return (long) value + "";
            }
        });

        m_response_line_chart.clear();

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData data = new LineData(dataSets);

        // set data
        m_response_line_chart.setData(data);

        m_response_line_chart.invalidate();
    }

    /**
     * Colours for detractors, passives and promoters, in stack order. getContext is used, so this
     * must run while the fragment is attached; its only caller runs after an isAdded check.
     */
    private int[] getNPSBarColors() {
        int[] colors = new int[]{ContextCompat.getColor(getContext(), R.color.color_detractor),
                ContextCompat.getColor(getContext(), R.color.color_passive),
                ContextCompat.getColor(getContext(), R.color.color_promoter)};
        return colors;
    }

    /**
     * X-Axis Value Formatter
     */
    public class DayAxisValueFormatter implements AxisValueFormatter {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Inner class, not static, so that it can read the fragment's current xVals. Positions
            // 0 and the axis minimum give "", and so does any position past the list size.
            // Example: with 3 labels, 1 gives xVals[0] and 4 gives "".
            float minimumAxisValue = axis.getAxisMinimum();
            if (value == 0 || value == minimumAxisValue || xVals == null || value > xVals.size())
                return "";

            // The float position is truncated, so 2.0 maps to index 1. Granularity 1 keeps the
            // positions whole.
            return xVals.get((int) value - 1);
        }

        @Override
        public int getDecimalDigits() {
            // Labels are text, so no decimal places are reported.
            return 0;
        }
    }
}
