/*
 * Shows a rating summary and trend charts for one place, group or the user's own manager access
 * over a date range, in either Litmus-score or NPS mode. onViewCreated reads the user, filter and
 * display name from the arguments, configures the four charts, and then calls onFilterApplied.
 * onFilterApplied turns the filter's hierarchy selection into a manager-access object and issues
 * one overall-rating request and two trend requests. Each request reports through its own listener
 * field, which fills the header, the rating wheel and counts, or the chart data. The mode flag
 * picks which views show, and the label lists built with the chart data are read later by the axis
 * formatters and the tap toasts.
 */
package com.talrodex.litmus.core.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.talrodex.litmus.core.fragment.dialog.LitmusDatePickerFragment;
import com.talrodex.litmus.core.interfaces.LitmusOnGetOverallRatingListener;
import com.talrodex.litmus.core.interfaces.LitmusResponseParserListener;
import com.talrodex.litmus.core.utils.DateTimeUtils;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * Fragment for Litmus Overall Rating
 */
public class LitmusOverallRatingFragmentNew extends Fragment implements LitmusConstants, LitmusDatePickerFragment.OnDateRangeAppliedListener {
    /**
     * Bundle key for the serialized UserBO; the key written in getInstance and the one read in
     * onViewCreated must stay the same.
     */
    private final static String PARAM_USER_BO = "param_user_bo";
    /**
     * Bundle key for the serialized LitmusFilterBO, written in getInstance and read back in
     * onViewCreated alongside the literal "DISPLAY_NAME" key.
     */
    private final static String PARAM_FILTER_BO = "param_filter_bo";
    private LinearLayout llPositiveRating;
    private LinearLayout llNegativeRating;
    private TextView tvPositiveRating;
    private TextView tvNegativeRating;
    private TextView tvTotalRating;
    private TextView tvRatingSummary;
    private TextView tvScoreTrend;
    private TextView tvResponseTrend;
    private TextView tvPositive;
    private TextView tvNegative;
    private TextView tvSummaryDate;
    private View m_progress_bar;
    private LitmusRatingWheelImageView m_image_rating;
    private LitmusNPSScoreImageView m_image_nps_rating;
    private LinearLayout llScoreTrend;
    private LineChart lcScoreTrend;
    private LineChart lcScoreTrendNps;
    private LineChart lcResponseTrend;
    private BarChart bcScoreTrend;
    private RelativeLayout rlOverallMain;
    private RelativeLayout rlOverallLitmus;
    private LinearLayout llResponseTrend;

    /**
     * Current filter. It is replaced on every onFilterApplied call, and onDateFilterApplied
     * changes its start and end dates in place, so later requests use the new range.
     */
    private LitmusFilterBO oLitmusFilterBO;
    private String strDisplayName;
    /**
     * X-axis labels of the score trend, one per trend point. Index i holds the label of the point
     * drawn at x = i + 1. setLitmusLineData rebuilds it, and DayAxisValueFormatter and the NPS
     * line tap listener read it.
     */
    private ArrayList<String> xVals;
    /**
     * Labels for the response trend chart, kept apart from xVals because that chart is filled by a
     * separate request and its own listener.
     */
    private ArrayList<String> xResponseTrendVals;
    private UserBO mUserBO;
    /** The host's header; a fragment the system re-creates has none. */
    private TextView mTvActivityHeader;
    /**
     * Mode flag: true shows the Litmus rating views and the Litmus line, false shows the NPS score
     * image, NPS line and NPS bar. onViewCreated sets it from the main rater type before the first
     * request.
     */
    private boolean isLitmusSelectedElseNPS = true;
    public LitmusOverallRatingFragmentNew() {
        // Required empty public constructor
    }

    /**
     * Create instance of {@link LitmusOverallRatingFragmentNew}
     *
     * @param mUserBO           User Object
     * @param oLitmusFilterBO   Filter Object
     * @param tvActivityHeader  To set Meta Group Name
     * @return {@link LitmusOverallRatingFragmentNew}
     */
    public static LitmusOverallRatingFragmentNew getInstance(UserBO mUserBO, LitmusFilterBO oLitmusFilterBO, TextView tvActivityHeader, String strDisplayName) {
        // Builds the arguments Bundle before construction so the fragment can read its inputs back
        // in onViewCreated. The header TextView cannot go in a Bundle and is kept only as a field.
        LitmusOverallRatingFragmentNew oLitmusOverallRatingFragment = null;
        Bundle oArgs = null;

        // The display name is stored with putSerializable but read with getString; this works
        // because the stored object is a String.
        oArgs = new Bundle();
        oArgs.putSerializable(PARAM_USER_BO, mUserBO);
        oArgs.putSerializable(PARAM_FILTER_BO, oLitmusFilterBO);
        oArgs.putSerializable("DISPLAY_NAME", strDisplayName);
        oLitmusOverallRatingFragment = new LitmusOverallRatingFragmentNew();
        // The header reference is set directly on the new instance, so it exists only on this
        // object and not on a copy the system rebuilds from the arguments.
        oLitmusOverallRatingFragment.mTvActivityHeader = tvActivityHeader;
        oLitmusOverallRatingFragment.setArguments(oArgs);

        return oLitmusOverallRatingFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching (false) because the fragment manager adds the returned view
        // to the container itself.
        return inflater.inflate(R.layout.litmus_overall_rating_summary_new, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are missing only when the fragment was created without getInstance. In that
        // case mUserBO and oLitmusFilterBO stay null.
        if (getArguments() != null) {
            mUserBO = (UserBO) getArguments().getSerializable(PARAM_USER_BO);
            oLitmusFilterBO = (LitmusFilterBO) getArguments().getSerializable(PARAM_FILTER_BO);
            strDisplayName = getArguments().getString("DISPLAY_NAME");
        }

        // All view lookups must happen before the chart setup calls below, which configure these
        // chart fields directly.
        rlOverallMain = view.findViewById(R.id.rl_overall_main);
        rlOverallLitmus = view.findViewById(R.id.rl_overall_litmus);
        llScoreTrend = view.findViewById(R.id.ll_score_trend_main);
        lcScoreTrend = view.findViewById(R.id.lc_score_trend);
        bcScoreTrend = view.findViewById(R.id.bc_score_trend);
        lcScoreTrendNps = view.findViewById(R.id.lc_score_trend_nps);
        llResponseTrend = view.findViewById(R.id.ll_response_trend_main);
        lcResponseTrend = view.findViewById(R.id.lc_response_trend);

        m_progress_bar = view.findViewById(R.id.progress_bar);
        tvSummaryDate = view.findViewById(R.id.text_summary_date);
        m_image_rating = view.findViewById(R.id.image_rating);
        m_image_nps_rating = view.findViewById(R.id.image_nps_rating);
        llPositiveRating = view.findViewById(R.id.ll_positive_rating);
        llNegativeRating = view.findViewById(R.id.ll_negative_rating);
        tvPositiveRating = view.findViewById(R.id.text_positive_rating);
        tvNegativeRating = view.findViewById(R.id.text_negative_rating);
        tvTotalRating = view.findViewById(R.id.text_total_rating);
        tvRatingSummary = view.findViewById(R.id.text_title);
        tvPositive = view.findViewById(R.id.text_positive);
        tvNegative = view.findViewById(R.id.text_negative);
        tvScoreTrend = view.findViewById(R.id.text_score_trend);
        tvResponseTrend = view.findViewById(R.id.text_response_trend);

        // Each TypefaceUtils.load call needs getActivity() and is safe here because onViewCreated
        // runs while the fragment is attached.
        tvRatingSummary.setTypeface(TypefaceUtils.load(getActivity().getAssets(), "fonts/roboto_regular.ttf"));
        tvPositiveRating.setTypeface(TypefaceUtils.load(getActivity().getAssets(), "fonts/roboto_bold.ttf"));
        tvNegativeRating.setTypeface(TypefaceUtils.load(getActivity().getAssets(), "fonts/roboto_bold.ttf"));
        tvSummaryDate.setTypeface(TypefaceUtils.load(getActivity().getAssets(), "fonts/roboto_regular.ttf"));
        tvPositive.setTypeface(TypefaceUtils.load(getActivity().getAssets(), "fonts/roboto_regular.ttf"));
        tvNegative.setTypeface(TypefaceUtils.load(getActivity().getAssets(), "fonts/roboto_regular.ttf"));
        tvTotalRating.setTypeface(TypefaceUtils.load(getActivity().getAssets(), "fonts/roboto_regular.ttf"));
        tvScoreTrend.setTypeface(TypefaceUtils.load(getActivity().getAssets(), "fonts/roboto_bold.ttf"));
        tvResponseTrend.setTypeface(TypefaceUtils.load(getActivity().getAssets(), "fonts/roboto_bold.ttf"));
        // The header is null when the fragment was not built through getInstance, so every use of
        // it is guarded.
        if (mTvActivityHeader != null)
            mTvActivityHeader.setTypeface(TypefaceUtils.load(getActivity().getAssets(), "fonts/roboto_regular.ttf"));


        // Axes, formatters and tap listeners are configured once here. The set...Data methods
        // later only replace the data and axis ranges.
        setUpLitmusLine();
        setUpNPSBar();
        setUpNPSLine();
        setUpLitmusResponseTrendLine();

        // The filter dates have the form yyyyMMdd000000 and yyyyMMdd235959. Splitting on the time
        // suffix leaves the yyyyMMdd part, which is reformatted to dd.MM.yyyy for display. These
        // suffixes match the ones onDateFilterApplied appends.
        String millisecStartDate = DateTimeUtils.fnGetFormattedDate(oLitmusFilterBO.getStartDate().split("000000")[0], "yyyyMMdd", "dd.MM.yyyy");
        String millisecEndDate = DateTimeUtils.fnGetFormattedDate(oLitmusFilterBO.getEndDate().split("235959")[0], "yyyyMMdd", "dd.MM.yyyy");
        tvSummaryDate.setText(millisecStartDate + " - " + millisecEndDate);
        // Tapping the date opens the date picker with this fragment as its target, so the chosen
        // range comes back through onDateFilterApplied.
        tvSummaryDate.setOnClickListener(v -> {
            // Passes three empty strings to the picker factory and does not pass the current range
            // in.
            LitmusDatePickerFragment oDatePicker = LitmusDatePickerFragment.newInstance("", "", "");
            oDatePicker.setTargetFragment(LitmusOverallRatingFragmentNew.this, 0);
            oDatePicker.show(getFragmentManager(), "LitmusDatePickerFragment");
        });

        // Without a user nothing is requested, and the summary and trend views keep their inflated
        // state.
        if (mUserBO != null) {
            LitmusManagerAccessBO oManagerAccess = null;

            oManagerAccess = mUserBO.fnGetCurrentManagerAccessBO();

            if (oManagerAccess != null) {
                int iMainRaterType = oManagerAccess.getMainRaterType();

                // Main rater types 3 and 10 switch the fragment to NPS mode. Every other type, and
                // a missing manager access, keeps the default Litmus mode.
                if (iMainRaterType == 3 || iMainRaterType == 10) {
                    isLitmusSelectedElseNPS = false;
                }
            }

            // The first load goes through the same path a later filter change uses, so the initial
            // and refreshed screens are built alike.
            onFilterApplied(oLitmusFilterBO);
        }
    }

    /**
     * To check and hide/unhide Litmus rating views
     */
    private void fnHideUnhideViews() {
        // In Litmus mode the whole Litmus block (rlOverallLitmus) is shown and the NPS score image
        // is hidden, and the reverse in NPS mode. Called from the rating success listener before
        // the values are filled.
        if (isLitmusSelectedElseNPS) {
            m_image_nps_rating.setVisibility(View.GONE);
            rlOverallLitmus.setVisibility(View.VISIBLE);
        } else {
            m_image_nps_rating.setVisibility(View.VISIBLE);
            rlOverallLitmus.setVisibility(View.GONE);
        }
    }

    /**
     * To check and hide/unhide trend views
     */
    private void fnHideUnhideTrendViews() {
        // The score-trend container is always shown here. Only the charts inside it differ by
        // mode: the Litmus line alone, or the NPS line together with the NPS stacked bar.
        llScoreTrend.setVisibility(View.VISIBLE);
        if (isLitmusSelectedElseNPS) {
            lcScoreTrend.setVisibility(View.VISIBLE);
            lcScoreTrendNps.setVisibility(View.GONE);
            bcScoreTrend.setVisibility(View.GONE);
        } else {
            lcScoreTrend.setVisibility(View.GONE);
            lcScoreTrendNps.setVisibility(View.VISIBLE);
            bcScoreTrend.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Get rating summary for the given manager access
     *
     * @param oManagerAccess {@link LitmusManagerAccessBO}
     * @param strStartDate start date
     * @param strEndDate end date
     */
    private void fnGetOverallRatings(LitmusManagerAccessBO oManagerAccess, String strStartDate, String strEndDate) {
        int iManagerType = 0;

        // Hides the summary block before each request so old values are not shown under the
        // progress bar. Only the rating success listener makes it visible again.
        rlOverallMain.setVisibility(View.GONE);
        if (oManagerAccess != null) {
            iManagerType = oManagerAccess.getManagerType();

            // Manager types 1 and 2 query by brand and shop, and type 7 queries by group. Any
            // other type sends no request, yet the progress bar below is still shown.
            switch (iManagerType) {
                case 1:
                case 2:
                    LitmusCore.getInstance(getActivity()).fnGetOverallRatingSummary(oManagerAccess.getBrandId(), oManagerAccess.getShopId(), strStartDate, strEndDate, oLitmusOnGetOverallRatingListener);
                    break;
                case 7:
                    LitmusCore.getInstance(getActivity()).fnGetOverallRatingSummaryForGroup(oManagerAccess.getGroupId(), strStartDate, strEndDate, oLitmusOnGetOverallRatingListener);
                    break;
            }
        }
        // The progress bar is turned on after the request call, and each of the three rating
        // listener callbacks turns it off.
        m_progress_bar.setVisibility(View.VISIBLE);
    }

    /**
     * Get Trends for the given manager access
     *
     * @param oManagerAccess {@link LitmusManagerAccessBO}
     * @param strStartDate start date
     * @param strEndDate end date
     */
    private void fnGetTrendsSummary(LitmusManagerAccessBO oManagerAccess, String strStartDate, String strEndDate,
                                    int iRatingOption, LitmusResponseParserListener oLitmusResponseParserListener) {
        ArrayList<String> arrLstStores = null;
        int iTrendSubType = 0;
        int iManagerType = 0;

        // Hides every trend container before a new request. A chart reappears only if its listener
        // receives a non-empty list, so an empty or failed result leaves the trends hidden. The
        // trend sub type is derived from the date range by LitmusFilterOptionsFragment and sent
        // with every trend request.
        llScoreTrend.setVisibility(View.GONE);
        lcScoreTrendNps.setVisibility(View.GONE);
        bcScoreTrend.setVisibility(View.GONE);
        llResponseTrend.setVisibility(View.GONE);
        // trend
        iTrendSubType = LitmusFilterOptionsFragment.fnGetTrendSubType(strStartDate, strEndDate);

        if (oManagerAccess != null) {
            iManagerType = oManagerAccess.getManagerType();

            // This switch maps the same manager types as fnGetOverallRatings (1, 2 and 7) to the
            // trend calls.
            switch (iManagerType) {
                case 1:
                    // Type 1 sends its single shop as a one-element store list, and the rating
                    // option it sends is always 0 whatever iRatingOption holds.
                    arrLstStores = new ArrayList<>();
                    arrLstStores.add(oManagerAccess.getShopId());
                    LitmusCore.getInstance(getActivity()).fnGetTrendsRatingSummary(oManagerAccess.getBrandId(), arrLstStores, strStartDate, strEndDate, iTrendSubType, 0, oLitmusResponseParserListener);
                    break;
                case 2:
                    // Type 2 passes a null store list and only the brand id.
                    LitmusCore.getInstance(getActivity()).fnGetTrendsRatingSummary(oManagerAccess.getBrandId(), null, strStartDate, strEndDate, iTrendSubType, iRatingOption, oLitmusResponseParserListener);
                    break;
                case 7:
                    // Type 7 asks for the group's trend by group id with the given rating option.
                    LitmusCore.getInstance(getActivity()).fnGetTrendsRatingSummaryForGroup(oManagerAccess.getGroupId(), strStartDate, strEndDate, iTrendSubType, iRatingOption, oLitmusResponseParserListener);
                    break;
            }
        }
    }

    // on Litmus rating summary get success
    private LitmusOnGetOverallRatingListener oLitmusOnGetOverallRatingListener = new LitmusOnGetOverallRatingListener() {
        // Fills the overall summary from a successful rating request: it shows the block, sets the
        // header, counts and rating wheel, and stores the NPS value.
        @Override
        public void onSuccess(RatingBO oRatingBO) {
            // Returns early when the fragment is no longer attached to its activity, so no view or
            // getActivity() call is made then.
            if (!isAdded()) {
                return;
            }
            double rating = 0.0;
            String strRatingTitle = "";
            long totalRatings = 0;
            long totalPositiveRatings = 0;
            long totalNegativeRatings = 0;

            // The block is made visible before its contents are set. fnHideUnhideViews then picks
            // the Litmus or NPS part according to the mode flag.
            rlOverallMain.setVisibility(View.VISIBLE);
            m_progress_bar.setVisibility(View.GONE);
            strRatingTitle = LitmusUtilities.fnGetFormattedRatingTitle(oRatingBO);
            fnHideUnhideViews();
            rating = oRatingBO.getAverageRating();
            totalRatings = oRatingBO.getTotalRatings();
            totalPositiveRatings = oRatingBO.getTotalPositiveRatings();
            totalNegativeRatings = oRatingBO.getTotalNegativeRatings();

            // A display name equal to "na" in any letter case means none was given, so the
            // formatted rating title is shown instead. For example, "NA" uses the title, while
            // "North" shows "North".
            if (mTvActivityHeader != null) {
                if (!strDisplayName.toLowerCase().equals("na")) {
                    mTvActivityHeader.setText(strDisplayName);
                } else {
                    mTvActivityHeader.setText(strRatingTitle);
                }
            }
            tvTotalRating.setText(totalRatings +" Total Ratings");
            tvPositiveRating.setText(""+totalPositiveRatings);
            tvNegativeRating.setText(""+totalNegativeRatings);
            // When both the positive and the negative count are 0, both rows are hidden rather
            // than showing two zeros. If either count is non-zero, both rows are shown.
            if (totalPositiveRatings == 0 && totalNegativeRatings == 0) {
                llPositiveRating.setVisibility(View.GONE);
                llNegativeRating.setVisibility(View.GONE);
            } else {
                llPositiveRating.setVisibility(View.VISIBLE);
                llNegativeRating.setVisibility(View.VISIBLE);
            }

            m_image_rating.setVisibility(View.VISIBLE);
            m_image_rating.setValue((float) rating);
            m_image_rating.setDisplayType(2);
            // Main rater types 4 and 5 show the wheel value as text only at size 30. All other
            // types keep the wheel and use size 25.
            if (mUserBO.fnGetCurrentManagerAccessBO().getMainRaterType() == 4
                    || mUserBO.fnGetCurrentManagerAccessBO().getMainRaterType() == 5) {
                m_image_rating.setTextSize(30);
                m_image_rating.setTextOnly(true);
            } else {
                m_image_rating.setTextSize(25);
            }
            m_image_rating.setBoldText(true);
            // The NPS value is set even when the NPS view is hidden, so switching modes needs no
            // second request. A rating without a place or NPS analytics leaves it unset.
            if (oRatingBO.getPlaceBO() != null && oRatingBO.getPlaceBO().getNPSAnalyticsBO() != null)
                m_image_nps_rating.setValue((float) oRatingBO.getPlaceBO().getNPSAnalyticsBO().getNetPromoterScore());
        }

        @Override
        public void onFailure(String strMessage) {
            // On failure only the progress bar is cleared. The summary block hidden by
            // fnGetOverallRatings stays hidden.
            m_progress_bar.setVisibility(View.GONE);
        }

        @Override
        public void onConnectionFail() {
            m_progress_bar.setVisibility(View.GONE);
        }
    };

    // on rating summary get success
    private LitmusResponseParserListener oLitmusResponseParserListener = new LitmusResponseParserListener() {
        @Override
        public void onSuccess(Object oResult, int iParsingTag) {
            // Accepts only an ArrayList result while attached. The unchecked cast assumes the
            // trend parser returns LitmusTrendBO elements.
            if (oResult != null && oResult instanceof ArrayList && isAdded()) {
                ArrayList<LitmusTrendBO> arrLstTrendBOs = (ArrayList<LitmusTrendBO>) oResult;

                // An empty list leaves all score-trend views hidden, as fnGetTrendsSummary left
                // them.
                if (arrLstTrendBOs != null && arrLstTrendBOs.size() > 0) {
                    // setLitmusLineData must run before setNPSBarData because it rebuilds xVals,
                    // which the bar chart's DayAxisValueFormatter reads when the bar chart
                    // redraws. The data for all three charts is filled regardless of mode, and the
                    // views are then toggled.
                    setLitmusLineData(arrLstTrendBOs);
                    setNPSBarData(arrLstTrendBOs);
                    setNPSLineData(arrLstTrendBOs);
                    fnHideUnhideTrendViews();
                }
            }
        }

        @Override
        public void onConnectionFail(int iParsingTag) {

        }

        @Override
        public void onFailure(String strMessage, int iParsingTag) {
        }
    };

    // on response trend get success
    private LitmusResponseParserListener oLitmusTrendResponseParserListener = new LitmusResponseParserListener() {
        @Override
        public void onSuccess(Object oResult, int iParsingTag) {
            // Handles the option 3 trend request. It fills only the response trend chart and
            // leaves the score charts untouched.
            if (oResult != null && oResult instanceof ArrayList && isAdded()) {
                ArrayList<LitmusTrendBO> arrLstTrendBOs = (ArrayList<LitmusTrendBO>) oResult;

                // The response container becomes visible only when at least one trend point
                // arrived.
                if (arrLstTrendBOs != null && arrLstTrendBOs.size() > 0) {
                    llResponseTrend.setVisibility(View.VISIBLE);
                    setLitmusResponseTrendLineData(arrLstTrendBOs);
                }
            }
        }

        @Override
        public void onConnectionFail(int iParsingTag) {

        }

        @Override
        public void onFailure(String strMessage, int iParsingTag) {
        }
    };

    /**
     * Reloads the summary and both trends for the deepest hierarchy level selected in the filter,
     * or for the user's own manager access when nothing usable is selected. Called from
     * onViewCreated and also public for callers outside this class.
     */
    public void onFilterApplied(LitmusFilterBO oLitmusFilterBO) {
        int iSelectedGroupsIndex = 0;
        int iSelectedItemIndex = 0;
        String strGroupId = null;
        LitmusHierarchyBO oGroupHierarchyBO = null;
        LitmusManagerAccessBO oManagerAccess = null;
        this.oLitmusFilterBO = oLitmusFilterBO;

        ArrayList<ArrayList<LitmusHierarchyBO>> arrLstArrLstGroupBOs = oLitmusFilterBO.getSelectedGroupBOs();

        // No selected levels means the user's current manager access is used. Without a user
        // nothing is requested and the method returns.
        if (arrLstArrLstGroupBOs == null || arrLstArrLstGroupBOs.size() == 0) {
            if (mUserBO != null) {
                fnGetOverallRatings(mUserBO.fnGetCurrentManagerAccessBO(), oLitmusFilterBO.getStartDate(), oLitmusFilterBO.getEndDate());
                fnGetTrendsSummary(mUserBO.fnGetCurrentManagerAccessBO(), oLitmusFilterBO.getStartDate(), oLitmusFilterBO.getEndDate(), 0, oLitmusResponseParserListener);
                fnGetTrendsSummary(mUserBO.fnGetCurrentManagerAccessBO(), oLitmusFilterBO.getStartDate(), oLitmusFilterBO.getEndDate(), 3, oLitmusTrendResponseParserListener);
            }
            return;
        }

        // The selection is read from the last (deepest) level. Its selected item index comes from
        // getSelectedItemsIndex at the same level position, so both lists must have matching
        // sizes.
        iSelectedGroupsIndex = arrLstArrLstGroupBOs.size() - 1;
        iSelectedItemIndex = (Integer) oLitmusFilterBO.getSelectedItemsIndex().get(iSelectedGroupsIndex);
        oGroupHierarchyBO = arrLstArrLstGroupBOs.get(iSelectedGroupsIndex).get(iSelectedItemIndex);

        // An item with id "-1" is not used as a target. The selection moves up one level. For
        // example, with levels 0 and 1 selected and level 1 holding "-1", the item chosen at level
        // 0 is used.
        if (oGroupHierarchyBO.getId().equalsIgnoreCase("-1")) {
            iSelectedGroupsIndex = iSelectedGroupsIndex - 1;

            // If the "-1" item was on the top level, no level is left, and the user's own access
            // is used, as when nothing is selected.
            if (iSelectedGroupsIndex >= 0) {
                iSelectedItemIndex = (Integer) oLitmusFilterBO.getSelectedItemsIndex().get(iSelectedGroupsIndex);
                oGroupHierarchyBO = arrLstArrLstGroupBOs.get(iSelectedGroupsIndex).get(iSelectedItemIndex);
            } else {
                // Same three requests as the empty-selection branch, then return, so no manager
                // access is built from the "-1" item.
                if (mUserBO != null) {
                    fnGetOverallRatings(mUserBO.fnGetCurrentManagerAccessBO(), oLitmusFilterBO.getStartDate(), oLitmusFilterBO.getEndDate());
                    fnGetTrendsSummary(mUserBO.fnGetCurrentManagerAccessBO(), oLitmusFilterBO.getStartDate(), oLitmusFilterBO.getEndDate(), 0, oLitmusResponseParserListener);
                    fnGetTrendsSummary(mUserBO.fnGetCurrentManagerAccessBO(), oLitmusFilterBO.getStartDate(), oLitmusFilterBO.getEndDate(), 3, oLitmusTrendResponseParserListener);
                }
                return;
            }
        }

        // The selected node's id becomes a group id or a shop id depending on its children type
        // below.
        strGroupId = oGroupHierarchyBO.getId();

        // A node whose children are "groups" is queried as manager type 7 by group id, and one
        // whose children are "shops" as type 1 by shop id. Any other or null children type becomes
        // type 2, which the request methods query by brand id only.
        if (oGroupHierarchyBO.getChildrenType() != null && oGroupHierarchyBO.getChildrenType().equalsIgnoreCase("groups")) {
            oManagerAccess = new LitmusManagerAccessBO(7);
            oManagerAccess.setGroupId(strGroupId);
        } else if (oGroupHierarchyBO.getChildrenType() != null && oGroupHierarchyBO.getChildrenType().equalsIgnoreCase("shops")) {
            oManagerAccess = new LitmusManagerAccessBO(1);
            oManagerAccess.setShopId(strGroupId);
        } else {
            oManagerAccess = new LitmusManagerAccessBO(2);
        }

        // The brand id is set for every type, even though type 7 requests use only the group id.
        oManagerAccess.setBrandId(oGroupHierarchyBO.getBrandId());
        fnGetOverallRatings(oManagerAccess, oLitmusFilterBO.getStartDate(), oLitmusFilterBO.getEndDate());
        fnGetTrendsSummary(oManagerAccess, oLitmusFilterBO.getStartDate(), oLitmusFilterBO.getEndDate(), 0, oLitmusResponseParserListener);
        fnGetTrendsSummary(oManagerAccess, oLitmusFilterBO.getStartDate(), oLitmusFilterBO.getEndDate(), 3, oLitmusTrendResponseParserListener);
    }

    /**
     * Opens the filter options screen with the current filter and user, using the given fragment
     * manager and request code.
     */
    public void fnOpenFilter(FragmentManager oFragmentManager, int iRequestCode) {
        LitmusFilterOptionsFragment.fnAddLitmusFilterOptionsFragment(oLitmusFilterBO, 1, mUserBO, oFragmentManager, iRequestCode);
    }

    /**
     * Setting up Line Chart and its feature
     */
    private void setUpLitmusLine() {
        XAxis xAxis;

        xAxis = lcScoreTrend.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f); // only intervals of 1
        xAxis.setLabelCount(6); // set 6 labels for x axis
        // DayAxisValueFormatter reads xVals. Its labels stay empty until setLitmusLineData fills
        // that list.
        xAxis.setValueFormatter(new DayAxisValueFormatter());

        lcScoreTrend.setDescription("");
        lcScoreTrend.setNoDataTextDescription("You need to provide data for the chart.");
        lcScoreTrend.setPinchZoom(true);
        lcScoreTrend.getAxisRight().setEnabled(false);
        lcScoreTrend.getLegend().setEnabled(false);
        // A tapped point shows its x-axis label and average rating in a toast, using the same
        // label formatter as the axis.
        lcScoreTrend.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                float lxValue = 0.0f;
                float lyValue = 0.0f;
                String strXAxisLabel = "";
                String strToastValue = "";
                AxisValueFormatter oXAxisValueFormatter = null;
                XAxis xAxis = null;

                xAxis = lcScoreTrend.getXAxis();
                oXAxisValueFormatter = xAxis.getValueFormatter();
                lxValue = e.getX();
                lyValue = e.getY();
                // The label comes from the axis formatter, so a point outside 1..xVals.size() gets
                // an empty label.
                strXAxisLabel = oXAxisValueFormatter.getFormattedValue(lxValue, xAxis);

                // Positive ratings get a leading "+", matching the value labels drawn on the
                // chart. For example, 1.5 shows "+1.5" and -0.7 shows "-0.7".
                if (lyValue > 0.0f) {
                    strToastValue = strXAxisLabel + " Average Rating: " + "+" + lyValue;
                } else {
                    strToastValue = strXAxisLabel + " Average Rating: " + lyValue + "";
                }

                Toast.makeText(getActivity(), strToastValue, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Setting up Line Chart and its feature
     */
    private void setUpNPSLine() {
        // The NPS line is drawn without axes, scaling or legend. Under the bar chart it shows only
        // the score line and its value labels.
        lcScoreTrendNps.setDescription("");
        lcScoreTrendNps.getAxisRight().setEnabled(false);
        // With the x-axis disabled, this chart needs no label formatter. Its tap listener reads
        // labels from xVals directly.
        lcScoreTrendNps.getAxisLeft().setEnabled(false);
        lcScoreTrendNps.getXAxis().setEnabled(false);
        lcScoreTrendNps.setScaleEnabled(false);
        lcScoreTrendNps.getLegend().setEnabled(false);
        lcScoreTrendNps.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                float lxValue = 0.0f;
                float lyValue = 0.0f;
                float minValue = 0.0f;
                String strXAxisLabel = "";
                String strToastValue = "";
                XAxis xAxis = null;

                xAxis = lcScoreTrendNps.getXAxis();
                lxValue = e.getX();
                lyValue = e.getY();
                // The axis minimum is fetched so a tap on the padding position at the minimum gets
                // no label.
                minValue = xAxis.getAxisMinimum();

                // Maps x back to a label index with x - 1, as DayAxisValueFormatter does. For
                // example, x = 3 reads xVals.get(2). A value of 0, the minimum, or a value past
                // the list end leaves the label empty.
                if (lxValue != 0 && lxValue != minValue && xVals != null && lxValue <= xVals.size()) {
                    strXAxisLabel = xVals.get(((int) lxValue) - 1);
                }

                // The score is rounded to 0 decimals by fnRound and cast to long, so it is shown
                // without a decimal part, as in the chart labels.
                strToastValue = ((long) LitmusUtilities.fnRound(lyValue, 0)) + "";
                strToastValue = strXAxisLabel + " NPS Score: " + strToastValue;
                Toast.makeText(getActivity(), strToastValue, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Setting up Bar Chart and its feature
     */
    private void setUpNPSBar() {
        XAxis xAxis;
        Legend legend;

        bcScoreTrend.setDescription("");
        bcScoreTrend.setPinchZoom(true);
        bcScoreTrend.getAxisRight().setEnabled(false);

        // Value labels are drawn inside the stacked segments rather than above them. setNPSBarData
        // sets them to white.
        bcScoreTrend.setDrawValueAboveBar(false);

        // place the x-labels at the bottom
        xAxis = bcScoreTrend.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f); // only intervals of 1
        xAxis.setLabelCount(6); // set 6 labels for x axis
        xAxis.setValueFormatter(new DayAxisValueFormatter());

        // The legend names the three stack segments from the stack labels set in setNPSBarData,
        // starting at the lower left and running right to left.
        legend = bcScoreTrend.getLegend();
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        legend.setFormSize(8f);
        legend.setFormToTextSpace(4f);
        legend.setXEntrySpace(6f);
        legend.setDirection(Legend.LegendDirection.RIGHT_TO_LEFT);
        bcScoreTrend.getLegend().setEnabled(true);
        bcScoreTrend.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                int iStackIndex = 0;
                float fValue = 0.0f;
                String strToastValue = "";
                String strXAxisLabel = "";
                XAxis xAxis = null;
                AxisValueFormatter oXAxisValueFormatter = null;

                // The stack index picks both the segment's value and its name, so arrStackLabels,
                // getNPSBarColors and the float order in setNPSBarData must keep the same
                // detractor, passive, promoter order.
                iStackIndex = h.getStackIndex();
                xAxis = lcScoreTrend.getXAxis();
                oXAxisValueFormatter = xAxis.getValueFormatter();

                strXAxisLabel = oXAxisValueFormatter.getFormattedValue(e.getX(), xAxis);
                // Only stacked bar entries carry per-segment values, so other entry types show no
                // toast.
                if (e instanceof BarEntry) {
                    fValue = (float) LitmusUtilities.fnRound(((BarEntry) e).getYVals()[iStackIndex], 1);
                    // The segment value is a percentage rounded to one decimal. For example, index
                    // 2 gives "Promoters: " followed by the rounded promoter percentage and "%".
                    strToastValue = strXAxisLabel + " " + arrStackLabels[iStackIndex] + ": " + fValue + "%";
                    Toast.makeText(getActivity(), strToastValue, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Setting up Response Line Chart and its feature
     */
    private void setUpLitmusResponseTrendLine() {
        XAxis xAxis;

        xAxis = lcResponseTrend.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f); // only intervals of 1
        xAxis.setLabelCount(6); // set 6 labels for x axis
        // Overrides the day formatter to read xResponseTrendVals instead of xVals, so this chart's
        // labels come from its own request. It uses the same blank rules for 0, the minimum, and
        // positions past the list end.
        xAxis.setValueFormatter(new DayAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                float minValue = axis.getAxisMinimum();

                // Value 0 and the minimum are padding positions, and values past the list size
                // fall into the right-hand padding set by setAxisMaxValue. All of them get an
                // empty label.
                if (value == 0 || value == minValue || xResponseTrendVals == null || value > xResponseTrendVals.size()) {
                    return "";
                } else {
                    return xResponseTrendVals.get(((int) value) - 1);
                }
            }
        });

        lcResponseTrend.setDescription("");
        lcResponseTrend.setNoDataTextDescription("You need to provide data for the chart.");
        lcResponseTrend.setPinchZoom(true);
        lcResponseTrend.getAxisRight().setEnabled(false);
        lcResponseTrend.getLegend().setEnabled(false);
        // A tapped point shows its date label and the response count, with the decimal part
        // dropped by the long cast. For example, 17.0 shows "17".
        lcResponseTrend.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                float lxValue = 0.0f;
                float lyValue = 0.0f;
                String strXAxisLabel = "";
                String strToastValue = "";
                AxisValueFormatter oXAxisValueFormatter = null;
                XAxis xAxis = null;

                xAxis = lcResponseTrend.getXAxis();
                oXAxisValueFormatter = xAxis.getValueFormatter();
                lxValue = e.getX();
                lyValue = e.getY();
                strXAxisLabel = oXAxisValueFormatter.getFormattedValue(lxValue, xAxis);

                strToastValue = ((long) lyValue) + "";
                strToastValue = strXAxisLabel + " Total Responses: " + strToastValue;

                Toast.makeText(getActivity(), strToastValue, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Customize Line Chart
     *
     * @param arrLstTrendBOs List of trend object for the given group id
     */
    private void setLitmusLineData(ArrayList<LitmusTrendBO> arrLstTrendBOs) {
        int iColor;
        LineDataSet dataSet = null;
        float fLitmusScore = 0.0f;
        LitmusTrendBO oLitmusTrendBO = null;

        ArrayList<Entry> values = new ArrayList<>();
        // A new list replaces xVals, so labels from a previous load never mix with the current
        // one.
        xVals = new ArrayList<>();
        // The axis spans 0 to size + 2 while points sit at 1..size, which leaves one empty slot on
        // the left and two on the right. For example, 4 points give an axis of 0..6 with data at
        // 1..4.
        lcScoreTrend.getXAxis().setAxisMinValue(0.0f);
        lcScoreTrend.getXAxis().setAxisMaxValue(arrLstTrendBOs.size() + 2);

        for (int index = 0; index < arrLstTrendBOs.size(); index++) {
            oLitmusTrendBO = arrLstTrendBOs.get(index);
            // The primary average rating is rounded to one decimal before plotting, so the drawn
            // labels and the tap toast show at most one decimal.
            fLitmusScore = (float) oLitmusTrendBO.fnGetPrimaryAverageRating();
            fLitmusScore = (float) LitmusUtilities.fnRound(fLitmusScore, 1);

            // value x starts with 1
            values.add(new Entry(index + 1, fLitmusScore));
            // The label is added at the same index as the point, so point x = index + 1 reads
            // xVals.get(index).
            xVals.add(oLitmusTrendBO.fnGetXAxisLabel());
        }
        dataSet = new LineDataSet(values, "Litmus Score");
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        iColor = ContextCompat.getColor(getActivity(), R.color.color_line_chart_blue);
        dataSet.setColor(iColor);
        dataSet.setCircleColor(iColor);
        dataSet.setLineWidth(2f);
        dataSet.setCircleRadius(3f);
        dataSet.setDrawCircleHole(false);
        dataSet.setValueTextSize(11f);
        // Positive values are labelled with a leading "+", and zero and negative values are shown
        // as they are. For example, 0 shows "0.0".
        dataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                String str;
                if (value > 0.0f) {
                    str = "+" + value;
                } else {
                    str = value + "";
                }
                return str;
            }
        });

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(dataSet); // add the data sets

        // create a data object with the data sets
        lcScoreTrend.clear();
        // The chart is cleared before setData so the old data set is dropped rather than redrawn
        // with the new one.
        LineData data = new LineData(dataSets);
        lcScoreTrend.setData(data);
        lcScoreTrend.invalidate();
    }

    /**
     * Customize Bar Chart
     *
     * @param arrLstTrendBOs List of trend object for the given group id
     */
    private void setNPSBarData(ArrayList<LitmusTrendBO> arrLstTrendBOs) {
        BarDataSet dataSet;
        int[] arrNPSBarColors;
        LitmusTrendBO oLitmusTrendBO = null;
        LitmusAnalyticsNPSBO oLitmusAnalyticsNPSBO = null;
        long lTotalResponses = 0;
        float fDetractorsPercentage = 0.0f;
        float fPassivesPercentage = 0.0f;
        float fPromotersPercentage = 0.0f;

        // Each bar is one stacked entry of three percentages. x starts at 1 to match the Litmus
        // line and xVals.
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        // Same 0 to size + 2 axis range as the line charts, so bars line up with the labels from
        // DayAxisValueFormatter.
        bcScoreTrend.getXAxis().setAxisMinValue(0.0f);
        bcScoreTrend.getXAxis().setAxisMaxValue(arrLstTrendBOs.size() + 2);

        for (int i = 0; i < arrLstTrendBOs.size(); i++) {
            oLitmusTrendBO = arrLstTrendBOs.get(i);
            // The number of users rated is the base for all three percentages of the trend point.
            lTotalResponses = oLitmusTrendBO.getNumberOfUsersRated();
            oLitmusAnalyticsNPSBO = oLitmusTrendBO.getLitmusAnalyticsNPSBO();
            // Detractors, passives and promoters are each taken as a percentage of lTotalResponses
            // by fnGetPercentage. The float order here fixes the stack index the tap listener
            // uses.
            fDetractorsPercentage = (float) oLitmusTrendBO.fnGetPercentage(oLitmusAnalyticsNPSBO.getNumberOfDetracters(), lTotalResponses);
            fPassivesPercentage = (float) oLitmusTrendBO.fnGetPercentage(oLitmusAnalyticsNPSBO.getNumberOfPassives(), lTotalResponses);
            fPromotersPercentage = (float) oLitmusTrendBO.fnGetPercentage(oLitmusAnalyticsNPSBO.getNumberOfPromoters(), lTotalResponses);

            // value x starts with 1
            yVals1.add(new BarEntry(i + 1, new float[]{fDetractorsPercentage, fPassivesPercentage, fPromotersPercentage}));
        }

        // The empty label is fine because the legend shows the stack labels set below.
        dataSet = new BarDataSet(yVals1, "");
        dataSet.setValueTextSize(9f);
        arrNPSBarColors = getNPSBarColors();
        dataSet.setColors(arrNPSBarColors);
        // Stack labels and the three colors follow the same detractor, passive, promoter order as
        // the values in each entry.
        dataSet.setStackLabels(arrStackLabels);
        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(dataSet);

        // White value text is readable on the colored segments because values are drawn inside the
        // bars.
        BarData data = new BarData(dataSets);
        data.setValueTextColor(Color.WHITE);
        // A bar width of 0.9 on a granularity of 1 leaves a small gap between adjacent bars.
        data.setBarWidth(0.9f);

        // Clearing first drops the previous data before the new set is applied and redrawn.
        bcScoreTrend.clear();
        bcScoreTrend.setData(data);
        bcScoreTrend.invalidate();
    }

    /**
     * Customize Line Chart
     *
     * @param arrLstTrendBOs List of trend object for the given group id
     */
    private void setNPSLineData(ArrayList<LitmusTrendBO> arrLstTrendBOs) {
        int iColor;
        LineDataSet dataSet = null;
        LitmusTrendBO oLitmusTrendBO = null;
        float fLitmusScore = 0.0f;

        ArrayList<Entry> values = new ArrayList<>();
        // Same axis range rule as the other trend charts: points at 1..size and the axis from 0 to
        // size + 2.
        lcScoreTrendNps.getXAxis().setAxisMinValue(0.0f);
        lcScoreTrendNps.getXAxis().setAxisMaxValue(arrLstTrendBOs.size() + 2);

        for (int index = 0; index < arrLstTrendBOs.size(); index++) {
            oLitmusTrendBO = arrLstTrendBOs.get(index);
            // The net promoter score of each trend point is rounded to 0 decimals before plotting.
            fLitmusScore = (float) oLitmusTrendBO.getLitmusAnalyticsNPSBO().getNetPromoterScore();
            fLitmusScore = (float) LitmusUtilities.fnRound(fLitmusScore, 0);

            // value x starts with 1
            values.add(new Entry(index + 1, fLitmusScore));
        }

        dataSet = new LineDataSet(values, "NPS Score");
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        iColor = ContextCompat.getColor(getActivity(), R.color.color_line_chart_blue);
        dataSet.setColor(iColor);
        dataSet.setCircleColor(iColor);
        dataSet.setLineWidth(2f);
        dataSet.setCircleRadius(3f);
        dataSet.setDrawCircleHole(false);
        dataSet.setValueTextSize(11f);
        // Labels are the rounded score cast to long, so no decimal part is drawn. For example,
        // 42.0 shows "42".
        dataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                String strValue = "";
                strValue = ((long) LitmusUtilities.fnRound(value, 0)) + "";
                return strValue;
            }
        });

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(dataSet); // add the data sets

        // create a data object with the data sets
        lcScoreTrendNps.clear();
        LineData data = new LineData(dataSets);
        lcScoreTrendNps.setData(data);
        lcScoreTrendNps.invalidate();
    }

    /**
     * Customize Line Chart
     *
     * @param arrLstTrendBOs List of trend object for the given group id
     */
    private void setLitmusResponseTrendLineData(ArrayList<LitmusTrendBO> arrLstTrendBOs) {
        int iColor;
        LineDataSet dataSet = null;
        LitmusTrendBO oLitmusTrendBO = null;

        ArrayList<Entry> values = new ArrayList<>();
        // A new list replaces the response labels, so each load labels only its own points.
        xResponseTrendVals = new ArrayList<>();
        lcResponseTrend.getXAxis().setAxisMinValue(0.0f);
        // The response points use the same 1-based x positions and 0 to size + 2 range as the
        // score charts. The y value is the number of users rated at each point.
        lcResponseTrend.getXAxis().setAxisMaxValue(arrLstTrendBOs.size() + 2);

        for (int index = 0; index < arrLstTrendBOs.size(); index++) {
            oLitmusTrendBO = arrLstTrendBOs.get(index);

            // value x starts with 1
            values.add(new Entry(index + 1, oLitmusTrendBO.getNumberOfUsersRated()));
            // Label index matches the point index, which the overridden formatter in
            // setUpLitmusResponseTrendLine relies on when it reads x - 1.
            xResponseTrendVals.add(oLitmusTrendBO.fnGetXAxisLabel());
        }
        dataSet = new LineDataSet(values, "Litmus Response");
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        iColor = ContextCompat.getColor(getActivity(), R.color.color_line_chart_blue);
        dataSet.setColor(iColor);
        dataSet.setCircleColor(iColor);
        dataSet.setLineWidth(2f);
        dataSet.setCircleRadius(3f);
        dataSet.setDrawCircleHole(false);
        dataSet.setValueTextSize(11f);
        dataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Response counts are drawn as whole numbers by truncating to long.
                String str = ((long) value) + "";
                return str;
            }
        });

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(dataSet); // add the data sets

        // create a data object with the data sets
        lcResponseTrend.clear();
        LineData data = new LineData(dataSets);
        lcResponseTrend.setData(data);
        lcResponseTrend.invalidate();
    }


    /**
     * Colors are returned in detractor, passive, promoter order, matching the stack values and
     * arrStackLabels. getContext() must be non-null, so this runs only while attached, as in
     * setNPSBarData.
     */
    private int[] getNPSBarColors() {
        int[] arrNPSBarColors = new int[3];
        arrNPSBarColors[0] = ContextCompat.getColor(getContext(), R.color.color_detractor);
        arrNPSBarColors[1] = ContextCompat.getColor(getContext(), R.color.color_passive);
        arrNPSBarColors[2] = ContextCompat.getColor(getContext(), R.color.color_promoter);
        return arrNPSBarColors;
    }

    /**
     * Segment names used both as the bar stack labels and in the tap toast, indexed by the
     * highlight's stack index.
     */
    private static final String[] arrStackLabels = {"Detractors", "Passives", "Promoters"};

    @Override
    public void onDateFilterApplied(Date startDate, Date endDate) {
        String millisecStartDate = "";
        String millisecEndDate = "";
        // The display text uses dd.MM.yyyy, the same format onViewCreated shows for the initial
        // range.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        String strStartDate = sdf.format(startDate);
        String strEndDate = sdf.format(endDate);

        tvSummaryDate.setText(strStartDate + " - " + strEndDate);

        // The request format is yyyyMMdd with "000000" appended to the start and "235959" to the
        // end, so the range covers the whole of both days. These are the suffixes onViewCreated
        // strips for display.
        sdf = new SimpleDateFormat("yyyyMMdd");
        millisecStartDate = sdf.format(startDate);
        millisecEndDate = sdf.format(endDate);
        millisecStartDate = millisecStartDate + "000000";
        millisecEndDate = millisecEndDate + "235959";
        oLitmusFilterBO.setStartDate(millisecStartDate);
        oLitmusFilterBO.setEndDate(millisecEndDate);
        // These reloads always use the user's current manager access, not a hierarchy node chosen
        // through onFilterApplied.
        fnGetOverallRatings(mUserBO.fnGetCurrentManagerAccessBO(), oLitmusFilterBO.getStartDate(), oLitmusFilterBO.getEndDate());
        fnGetTrendsSummary(mUserBO.fnGetCurrentManagerAccessBO(), oLitmusFilterBO.getStartDate(), oLitmusFilterBO.getEndDate(), 0, oLitmusResponseParserListener);
        fnGetTrendsSummary(mUserBO.fnGetCurrentManagerAccessBO(), oLitmusFilterBO.getStartDate(), oLitmusFilterBO.getEndDate(), 3, oLitmusTrendResponseParserListener);
    }

    /**
     * An inner (non-static) class, so it can read the fragment's current xVals each time the axis
     * draws. Both the Litmus line and the NPS bar use it.
     */
    public class DayAxisValueFormatter implements AxisValueFormatter {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // The axis minimum is 0 after the set...Data methods run, so position 0 is both the
            // padding slot and the minimum.
            float minValue = axis.getAxisMinimum();

            // Blank for the padding slot, before data is loaded, and for the two right-hand slots
            // past the last point. For example, with 4 labels, x = 5 and x = 6 return "".
            if (value == 0 || value == minValue || xVals == null || value > xVals.size()) {
                return "";
            } else {
                // Converts the 1-based x position to the 0-based label index. Granularity 1 keeps
                // axis labels on whole positions, and a fractional value is truncated by the int
                // cast.
                return xVals.get(((int) value) - 1);
            }
        }

        @Override
        public int getDecimalDigits() {
            return 0;
        }
    }
}
