/*
 * Shows an overall summary panel for one wall object: a response figure, a rating wheel or an NPS
 * dial, and a line chart of the score trend. The wall object is serialized into the arguments by
 * newInstance and read back in onCreate. onViewCreated then binds the views and runs fnInitialize,
 * and fnUpdate swaps in a new object and reruns the same path. fnInitialize needs both the data
 * and a created view, then calls fnSetUpResponseText, fnSetUpRater, setUpLitmusLine and, only when
 * trend entries exist, setLitmusLineData. The chart's x-axis formatter and setLitmusLineData share
 * the xVals label list, and rater types 3 and 10 switch every section to NPS counts, the dial view
 * and net promoter values.
 */
package com.talrodex.litmus.core.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.LitmusAnalyticsNPSBO;
import com.talrodex.litmus.core.businessobjects.LitmusBrandBO;
import com.talrodex.litmus.core.businessobjects.LitmusManagerAccessBO;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionRatingBO;
import com.talrodex.litmus.core.businessobjects.LitmusRatingStatsBO;
import com.talrodex.litmus.core.businessobjects.LitmusTrendBO;
import com.talrodex.litmus.core.businessobjects.LitmusWallBO;
import com.talrodex.litmus.core.businessobjects.PlaceBO;
import com.talrodex.litmus.core.businessobjects.RatingBO;
import com.talrodex.litmus.core.components.LitmusNPSScoreImageView;
import com.talrodex.litmus.core.components.LitmusRatingWheelImageView;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.util.ArrayList;

public class LitmusWallOverallFragment extends Fragment implements LitmusConstants
{
    // the fragment initialization parameter
    private static final String ARG_PARAM_LITMUS_WALL_BO = "litmus_wall_bo";

    /**
     * Data behind every section; it stays null until onCreate finds arguments or fnUpdate supplies
     * it, and fnInitialize renders nothing while it is null.
     */
    private LitmusWallBO mLitmusWallBO;

    /**
     * Set in onAttach only when the host context implements the listener interface, and cleared
     * again in onDetach.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * View references bound in onViewCreated; the setup methods use them without null checks,
     * relying on fnInitialize's getView() guard.
     */
    private LitmusRatingWheelImageView m_image_rating;

    private LitmusNPSScoreImageView m_image_nps_rating;

    private TextView m_text_total_responses_title;

    private TextView m_text_total_responses;

    private LineChart m_score_trend_line_chart;


    /**
     * Android recreates fragments through this no-argument constructor, so the data has to travel
     * in the arguments bundle rather than constructor parameters.
     */
    public LitmusWallOverallFragment()
    {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param litmusWallBO
     * @return A new instance of fragment LitmusWallOverallFragment.
     */
    public static LitmusWallOverallFragment newInstance(LitmusWallBO litmusWallBO)
    {
        LitmusWallOverallFragment litmusWallOverallFragment = new LitmusWallOverallFragment();
        Bundle args = new Bundle();
        // Stored as Serializable so the framework can keep the bundle and restore the object when
        // the fragment is recreated.
        args.putSerializable(ARG_PARAM_LITMUS_WALL_BO, litmusWallBO);
        litmusWallOverallFragment.setArguments(args);
        return litmusWallOverallFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A fragment built without newInstance has no arguments; mLitmusWallBO then stays null and
        // nothing is drawn until fnUpdate is called.
        if (getArguments() != null)
        {
            mLitmusWallBO = (LitmusWallBO) getArguments().getSerializable(ARG_PARAM_LITMUS_WALL_BO);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_litmus_wall_overall, container, false);
        // Only fonts are applied here; onViewCreated looks the same views up again to keep them in
        // fields.
        TextView text_total_responses_title = (TextView) view.findViewById(R.id.text_total_responses_title);
        text_total_responses_title.setTypeface(LitmusUtilities.fnGetCustomTypeFace(getActivity(), "fonts/roboto_regular.ttf"));

        TextView text_total_responses = (TextView) view.findViewById(R.id.text_total_responses);
        text_total_responses.setTypeface(LitmusUtilities.fnGetCustomTypeFace(getActivity(), "fonts/roboto_bold.ttf"));

        TextView text_overall = (TextView) view.findViewById(R.id.text_overall);
        text_overall.setTypeface(LitmusUtilities.fnGetCustomTypeFace(getActivity(), "fonts/roboto_thin.ttf"));

        TextView text_score_trend = (TextView) view.findViewById(R.id.text_score_trend);
        text_score_trend.setTypeface(LitmusUtilities.fnGetCustomTypeFace(getActivity(), "fonts/roboto_thin.ttf"));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        m_image_rating = (LitmusRatingWheelImageView) view.findViewById(R.id.image_litmus_rating);
        m_image_nps_rating = (LitmusNPSScoreImageView) view.findViewById(R.id.image_nps_rating);
        m_text_total_responses = (TextView) view.findViewById(R.id.text_total_responses);
        m_text_total_responses_title = (TextView) view.findViewById(R.id.text_total_responses_title);
        m_score_trend_line_chart = (LineChart) view.findViewById(R.id.score_trend_line_chart);
        // Must come after the field bindings above, because every setup method it calls writes to
        // these views.
        fnInitialize();
    }

    private void fnInitialize()
    {
        // The getView() check lets fnUpdate run before the view exists without touching unbound
        // fields; the stored data is then drawn once onViewCreated calls this method.
        if (mLitmusWallBO != null && getView() != null)
        {
            fnSetUpResponseText();
            fnSetUpRater();
            // Axis setup is repeated on every refresh, installing a fresh formatter and selection
            // listener each time.
            setUpLitmusLine(m_score_trend_line_chart);
            ArrayList<LitmusTrendBO> overallDetailedRatingTrendBO = mLitmusWallBO.getOverallDetailedRatingTrendBO();
            // A null or empty trend list hides the chart entirely instead of showing the chart's
            // no-data text.
            if (overallDetailedRatingTrendBO != null && overallDetailedRatingTrendBO.size() > 0)
            {
                m_score_trend_line_chart.setVisibility(View.VISIBLE);
                setLitmusLineData(overallDetailedRatingTrendBO);
            }
            else
            {
                m_score_trend_line_chart.setVisibility(View.GONE);
            }


        }
    }

    private void fnSetUpResponseText()
    {
        // A stored preference chooses between showing the raw response total and a response-rate
        // percentage; the resource default applies when nothing is stored.
        String defaultResponseFormat = getResources().getString(R.string.pref_default_response_format);
        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String responseFormat = sharedPreference.getString(getActivity().getResources().getString(R.string.pref_key_response_format), defaultResponseFormat);

        RatingBO overallRatingBO = mLitmusWallBO.getOverallRatingBO();
        LitmusBrandBO litmusBrandBO = mLitmusWallBO.getLitmusBrandBO();
        // Without brand information the count falls back to the positive plus negative totals.
        boolean isNumericRating = true;
        if (litmusBrandBO != null)
        {
            // rater types 3 and 10 are NPS raters
            isNumericRating = (litmusBrandBO.getMainRaterType() == 3 || litmusBrandBO.getMainRaterType() == 10) ? false : true;
        }
        int totalResponses = 0;
        if (overallRatingBO != null && overallRatingBO.getPlaceBO() != null)
        {
            PlaceBO placeBO = overallRatingBO.getPlaceBO();
            if (isNumericRating)
            {
                // Numeric raters count positive plus negative ratings, for example 40 positive and
                // 10 negative give 50.
                int positive_responses = Integer.parseInt("" + placeBO.getTotalPositiveRatings());
                int negative_responses = Integer.parseInt("" + placeBO.getTotalNegativeRatings());
                totalResponses = positive_responses + negative_responses;
            }
            else if (placeBO.getNPSAnalyticsBO() != null)
            {
                LitmusAnalyticsNPSBO litmusAnalyticsNPSBO = placeBO.getNPSAnalyticsBO();
                int positive_responses = (int) litmusAnalyticsNPSBO.getNumberOfPromoters();
                int negative_responses = (int) litmusAnalyticsNPSBO.getNumberOfDetracters();
                int passive_responses = (int) litmusAnalyticsNPSBO.getNumberOfPassives();
                totalResponses = positive_responses + negative_responses + passive_responses;
            }
        }
        // Only the exact response-total value, compared case-insensitively, shows the count; any
        // other stored value shows the response rate.
        if (responseFormat.equalsIgnoreCase(getResources().getString(R.string.pref_response_format_response_total)))
        {
            m_text_total_responses_title.setText(getResources().getString(R.string.responses_colon));
            m_text_total_responses.setText(totalResponses + "");
        }
        else
        {
            m_text_total_responses_title.setText(getResources().getString(R.string.response_rate_colon));
            LitmusRatingStatsBO litmusRatingStatsBO = mLitmusWallBO.getJourneyMetricsRatingStatsBO();
            // -1.0 marks "no rate available" and is displayed as NA below.
            double overallrating_response_rate = -1.0;
            if (litmusRatingStatsBO != null)
            {
                long rated = litmusRatingStatsBO.getNumberOfRequestGeneratedRated();
                long delivered_rated = litmusRatingStatsBO.getNumberOfUniqueRequestDelivered();
                long sent_rated = litmusRatingStatsBO.getNumberOfUniqueRequestSent();
                // With delivered 120 and rated 30 the rate is 30 * 100 / 120 = 25.0%; when rated
                // reaches or passes delivered the sent count is used instead, so rated 130,
                // delivered 120 and sent 200 give 65.0%; delivered 0 leaves the NA marker.
                if (delivered_rated != 0)
                {
                    if (rated < delivered_rated)
                    {
                        overallrating_response_rate = ((double) rated * 100) / delivered_rated;
                    }
                    else
                    {
                        overallrating_response_rate = ((double) rated * 100) / sent_rated;
                    }

                }
            }
            if (overallrating_response_rate == -1.0)
            {
                m_text_total_responses.setText("NA");
            }
            else
            {
                // One decimal place with a percent sign appended; String.format without a locale
                // uses the device default, so the decimal separator can be a comma.
                String number_format = "%.1f";


                String str = String.format(number_format, overallrating_response_rate) + "%";
                m_text_total_responses.setText(str);
            }

        }
    }

    private void fnSetUpRater()
    {
        LitmusBrandBO litmusBrandBO = mLitmusWallBO.getLitmusBrandBO();
        RatingBO overallRatingBO = mLitmusWallBO.getOverallRatingBO();
        LitmusManagerAccessBO litmusManagerAccessBO = mLitmusWallBO.getLitmusManagerAccessBO();
        // All three objects are required; if any is missing both rating views keep whatever state
        // they already had.
        if (overallRatingBO != null && litmusManagerAccessBO != null && litmusBrandBO != null)
        {
            int raterType = litmusBrandBO.getMainRaterType();
            if (litmusBrandBO.getDetailedFeedbackHashMap() != null)
            {
                // The wheel's value properties come from the "primary_rating" entry of the brand's
                // feedback map, which is cast on the assumption that the entry is a
                // question-rating object.
                if (litmusBrandBO.getDetailedFeedbackHashMap().containsKey("primary_rating"))
                {
                    LitmusQuestionRatingBO litmusQuestionRatingBO = (LitmusQuestionRatingBO) litmusBrandBO.getDetailedFeedbackHashMap().get("primary_rating");
                    if (litmusQuestionRatingBO != null)
                    {
                        m_image_rating.setCustomValuePropertyHashMap(litmusQuestionRatingBO.getValuePropertyHashMap());
                    }
                }

            }
            PlaceBO placeBO = overallRatingBO.getPlaceBO();


            // Both views get the same text and bar colors so either one can be the visible view.
            int text_color = ContextCompat.getColor(getActivity(), R.color.lw_wall_theme_section_title_text_color);

            int backgroundColor = ContextCompat.getColor(getActivity(), R.color.color_white);

            m_image_rating.setTextColor(text_color);
            m_image_nps_rating.setTextColor(text_color);
            m_image_rating.setDefaultBarColor(backgroundColor);
            m_image_nps_rating.setDefaultBarColor(backgroundColor);


            // Width and height are still 0 before layout, so the text size is computed on the
            // first layout pass; the listener removes itself so it runs once per registration, and
            // each fnUpdate registers another one.
            m_image_rating.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener()
                    {
                        @Override
                        public void onGlobalLayout()
                        {

                            // removeOnGlobalLayoutListener is only available from API 16
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                            {
                                m_image_rating.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                            else
                            {
                                m_image_rating.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }

                            // Half the smaller side; for a 200 by 160 view this is 80, giving a
                            // text size of 80 * 0.5 = 40 px for the wheel.
                            int wallThickness = (int) (Math.min(m_image_rating.getWidth(), m_image_rating.getHeight()) / 2);

                            int stroke_width = wallThickness / 3;
                            //figure out text size.
                            float radius = wallThickness;
                            int textSize = (int) (radius * 0.5);

                            m_image_rating.setTextSizeInPx(textSize);
                            m_image_rating.invalidate();
                        }
                    });
            m_image_nps_rating.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener()
                    {
                        @Override
                        public void onGlobalLayout()
                        {

                            // removeOnGlobalLayoutListener is only available from API 16
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                            {
                                m_image_nps_rating.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                            else
                            {
                                m_image_nps_rating.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }

                            // The dial uses a larger 0.6 factor and also sets a stroke of a third
                            // of the thickness, so a 180 by 180 view gets 54 px text and a 30 px
                            // stroke.
                            int wallThickness = (int) (Math.min(m_image_nps_rating.getWidth(), m_image_nps_rating.getHeight()) / 2);

                            int stroke_width = wallThickness / 3;
                            //figure out text size.
                            float radius = wallThickness;
                            int textSize = (int) (radius * 0.6);

                            m_image_nps_rating.setTextSizeInPx(textSize);
                            m_image_nps_rating.setStrokeWidth(stroke_width);
                            m_image_nps_rating.invalidate();
                        }
                    });

            int viewWidth_rating = m_image_rating.getWidth();

            int viewWidth_nps = m_image_nps_rating.getWidth();

            // With zero ratings, the wheel shows text only in display type 3 with small regular
            // text, and the NPS dial is hidden even for NPS raters; a null placeBO takes the else
            // branch instead.
            if (placeBO != null && placeBO.getTotalRatings() == 0)
            {
                m_image_rating.setVisibility(View.VISIBLE);
                m_image_nps_rating.setVisibility(View.GONE);
                m_image_rating.setDisplayType(3);
                m_image_rating.setTextSize(15);
                m_image_rating.setBoldText(false);
                m_image_rating.setTextOnly(true);
                m_image_rating.setCustomFont(LitmusUtilities.fnGetCustomTypeFace(getActivity(), "fonts/roboto_regular.ttf"));
                m_image_rating.invalidate();
            }
            else
            {
                // Default rating appearance is bold text at size 22 with the graphic drawn; rater
                // type 5 then overrides this with size 27 text only.
                m_image_rating.setTextSize(22);
                m_image_rating.setTextOnly(false);

                m_image_rating.setBoldText(true);


                m_image_rating.setDisplayType(2);

                if (raterType == 5)
                {
                    m_image_rating.setTextSize(27);
                    m_image_rating.setTextOnly(true);
                }

                m_image_rating.setCustomFont(LitmusUtilities.fnGetCustomTypeFace(getActivity(), "fonts/roboto_bold.ttf"));

                m_image_rating.setRaterType(raterType);

                // The average rating is pushed to the wheel for every rater type, even NPS ones
                // whose wheel is hidden just below.
                m_image_rating.setValue((float) overallRatingBO.getAverageRating());

                // NPS raters swap the wheel for the dial; if the place has no NPS analytics the
                // dial keeps whatever value it had before.
                if (raterType == 3 || raterType == 10)
                {
                    m_image_rating.setVisibility(View.GONE);
                    m_image_nps_rating.setVisibility(View.VISIBLE);
                    m_image_nps_rating.setTextSize(27);
                    m_image_nps_rating.setCustomFont(LitmusUtilities.fnGetCustomTypeFace(getActivity(), "fonts/roboto_bold.ttf"));
                    if (placeBO != null && placeBO.getNPSAnalyticsBO() != null)
                    {
                        m_image_nps_rating.setValue((float) placeBO.getNPSAnalyticsBO().getNetPromoterScore());
                    }
                }
                else
                {
                    m_image_rating.setVisibility(View.VISIBLE);
                    m_image_nps_rating.setVisibility(View.GONE);
                }

            }

        }
    }

    /**
     * Forwards the URI to the host only while a listener is attached; otherwise the call has no
     * effect.
     */
    public void onButtonPressed(Uri uri)
    {
        if (mListener != null)
        {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener)
        {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface may be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener
    {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Public refresh entry point: it replaces the data and redraws immediately if the view exists,
     * otherwise the drawing happens when onViewCreated runs.
     */
    public void fnUpdate(LitmusWallBO litmusWallBO)
    {

        this.mLitmusWallBO = litmusWallBO;

        fnInitialize();
    }


    /**
     * Trend labels where index i belongs to the point plotted at x = i + 1; rebuilt by
     * setLitmusLineData and read by the axis formatter and the selection toast.
     */
    private ArrayList<String> xVals;

    private class DayAxisValueFormatter implements AxisValueFormatter
    {

        public DayAxisValueFormatter()
        {


        }

        @Override
        public String getFormattedValue(float value, AxisBase axis)
        {
            float axis_minimum = axis.getAxisMinimum();
            // Points sit at 1-based x positions, so 0, the axis minimum and anything past the last
            // point get an empty label; with 4 points, value 3 maps to xVals.get(2) and value 5
            // returns "".
            if (value == 0 || value == axis_minimum || xVals == null || value > xVals.size())
            {
                return "";
            }
            return xVals.get((int) value - 1);
        }

        @Override
        public int getDecimalDigits()
        {
            return 0;
        }
    }


    private void setUpLitmusLine(LineChart lineChart)
    {
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Keeps labels on whole numbers so each label lines up with a plotted point.
        xAxis.setGranularity(1f); // minimum axis-step (interval) is 1

        xAxis.setLabelCount(6);

        xAxis.setValueFormatter(new DayAxisValueFormatter());

        lineChart.setDescription("");
        lineChart.setNoDataTextDescription("No data available.");

        lineChart.setNoDataTextColor(ContextCompat.getColor(getActivity(), R.color.color_black));

        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(true);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        lineChart.getLegend().setEnabled(false);

        lineChart.setDrawGridBackground(false);
        lineChart.getXAxis().setDrawGridLines(false);
        lineChart.getAxisLeft().setDrawGridLines(false);
        // Labels are rotated to vertical so longer trend labels do not overlap.
        lineChart.getXAxis().setLabelRotationAngle(-90);
        lineChart.getXAxis().setTextColor(ContextCompat.getColor(getActivity(), R.color.color_wall_line_chart_line));
        lineChart.getAxisLeft().setTextColor(ContextCompat.getColor(getActivity(), R.color.color_wall_line_chart_line));

        // Tapping a point shows a toast built from the axis label and the y value; positive values
        // get a plus sign, so 4.2 reads "+4.2" while 0 and negatives show unsigned.
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener()
        {
            @Override
            public void onValueSelected(Entry e, Highlight h)
            {

                XAxis xAxis = lineChart.getXAxis();
                String xAxisLabel = xAxis.getValueFormatter().getFormattedValue(e.getX(), xAxis);
                String yAxisValueStr = "" + e.getY();
                if (e.getY() > 0.0f)
                {
                    yAxisValueStr = "+" + e.getY();
                }
                String toastText = xAxisLabel + " Average Rating: " + yAxisValueStr;
                Toast.makeText(getActivity(), toastText, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected()
            {

            }
        });

    }

    private void setLitmusLineData(ArrayList<LitmusTrendBO> trend_bo_list)
    {
        if (mLitmusWallBO != null && mLitmusWallBO.getLitmusBrandBO() != null)
        {
            int raterType = mLitmusWallBO.getLitmusBrandBO().getMainRaterType();
            boolean isNPSRater = raterType == 3 || raterType == 10;
            ArrayList<Entry> values = new ArrayList<Entry>();
            xVals = new ArrayList<String>();
            // One circle color per trend point, filled in the loop below.
            int[] colors = new int[trend_bo_list.size()];

            int left_index = 0;
            // The axis spans 0 to size + 2 while points occupy 1 to size, leaving empty margins on
            // both sides; 5 points give an axis from 0 to 7.
            int right_index = trend_bo_list.size() + 2;

            m_score_trend_line_chart.getXAxis().setAxisMinValue(left_index);
            m_score_trend_line_chart.getXAxis().setAxisMaxValue(right_index);

            for (int i = 0; i < trend_bo_list.size(); i++)
            {

                LitmusTrendBO litmusTrendBO = trend_bo_list.get(i);


                float y_axis_value;
                if (isNPSRater)
                {
                    // NPS raters plot each trend item's net promoter score, which expects NPS
                    // analytics to be present on every item.
                    y_axis_value = (float) litmusTrendBO.getLitmusAnalyticsNPSBO().getNetPromoterScore();
                }
                else
                {
                    y_axis_value = (float) litmusTrendBO.fnGetPrimaryAverageRating();
                }
                // Starting the previous value equal to the current one gives the first point the
                // default color.
                float y_axis_previous_value = y_axis_value;

                if (i > 0)
                {
                    LitmusTrendBO prevLitmusTrendBO = trend_bo_list.get(i - 1);

                    if (isNPSRater)
                    {
                        y_axis_previous_value = (float) prevLitmusTrendBO.getLitmusAnalyticsNPSBO().getNetPromoterScore();
                    }
                    else
                    {
                        y_axis_previous_value = (float) prevLitmusTrendBO.fnGetPrimaryAverageRating();
                    }

                }
                // Each point's circle is colored by comparing with the previous raw value: 3.4
                // then 3.7 is up, 3.7 then 3.4 is down, and equal values keep the default.
                int color = R.color.color_wall_line_graph_default;
                if (y_axis_value > y_axis_previous_value)
                {
                    color = R.color.color_wall_line_graph_up;
                }
                else if (y_axis_value < y_axis_previous_value)
                {
                    color = R.color.color_wall_line_graph_down;
                }
                int actual_color = ContextCompat.getColor(getActivity(), color);
                colors[i] = actual_color;
                // Rounding happens after the color comparison, so colors reflect unrounded values
                // while the plotted point uses the rounded one.
                y_axis_value = (float) LitmusUtilities.fnRound(y_axis_value, 1);
                // The x value i + 1 matches the 1-based offset that DayAxisValueFormatter
                // subtracts when looking up labels.
                values.add(new Entry((float) ((i + 1)), y_axis_value));
                xVals.add(litmusTrendBO.fnGetXAxisLabel());
            }

            LineDataSet set1 = new LineDataSet(values, "Litmus Score");
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setDrawHighlightIndicators(false);

            // Line and circles share a base color, but setCircleColors further down replaces the
            // circle color with the per-point colors.
            int color = ContextCompat.getColor(getActivity(), R.color.color_wall_line_chart_line);
            int line_px_width = LitmusUtilities.dpToPx(1, getActivity());
            int circle_px_width = LitmusUtilities.dpToPx(4, getActivity());
            set1.setColor(color);
            set1.setCircleColor(color);
            set1.setLineWidth(2f);
            set1.setCircleRadius(4f);
            set1.setDrawCircleHole(false);
            set1.setValueTextSize(11f);

            // point values are not drawn on the chart
            set1.setValueFormatter(new ValueFormatter()
            {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler)
                {
                    return "";
                }
            });
            set1.setCircleColors(colors);

            // Clearing first makes a refresh replace the previous trend instead of leaving old
            // data in the chart.
            m_score_trend_line_chart.clear();


            // create a dataset and give it a type
            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1); // add the datasets


            // create a data object with the datasets
            LineData data = new LineData(dataSets);

            // set data
            m_score_trend_line_chart.setData(data);

            // Forces a redraw so the new data shows without waiting for another layout pass.
            m_score_trend_line_chart.invalidate();
        }


    }
}
