/*
 * Fragment that shows a feedback summary screen. The screen holds a rating wheel or NPS image with
 * response counts, the previous period's primary score, touchpoint highlights, conversation
 * response rates, request data counts and issue counts. Loading runs as one callback chain: brand
 * details, overall rating, touchpoint details, score trends, current and comparison period stats,
 * and then issues, with each step started from the previous step's success handler. Request scope
 * comes from oCurrentManagerAccessBO, which is derived in onViewCreated, and dates come from
 * oLitmusFilterBO, which onFilterApplied, onDateFilterApplied and updateFragment replace or edit.
 * A spinner covers the page until the issues step, a single-touchpoint rating result or the shared
 * failure handler hides it. Tab navigation relies on static fields set in getInstance and shared
 * by every instance.
 */
package com.talrodex.litmus.core.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talrodex.litmus.core.LitmusCore;
import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.FeedFilterBO;
import com.talrodex.litmus.core.businessobjects.LitmusAnalyticsNPSBO;
import com.talrodex.litmus.core.businessobjects.LitmusBrandBO;
import com.talrodex.litmus.core.businessobjects.LitmusCurrentScoreTrendBONew;
import com.talrodex.litmus.core.businessobjects.LitmusFilterBO;
import com.talrodex.litmus.core.businessobjects.LitmusHierarchyBO;
import com.talrodex.litmus.core.businessobjects.LitmusManagerAccessBO;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionRatingBO;
import com.talrodex.litmus.core.businessobjects.LitmusRatingStatsBO;
import com.talrodex.litmus.core.businessobjects.LitmusTouchpointDetails;
import com.talrodex.litmus.core.businessobjects.PlaceBO;
import com.talrodex.litmus.core.businessobjects.RatingBO;
import com.talrodex.litmus.core.businessobjects.StatusAnalyticsBO;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.components.LitmusNPSScoreImageView;
import com.talrodex.litmus.core.components.LitmusRatingWheelImageView;
import com.talrodex.litmus.core.connection.ConnectionAsyncTask;
import com.talrodex.litmus.core.connection.LitmusPGPKeysAsyncTask;
import com.talrodex.litmus.core.databases.LitmusApplicationSharedPreferences;
import com.talrodex.litmus.core.fragment.dialog.LitmusDatePickerFragment;
import com.talrodex.litmus.core.interfaces.LitmusGetPGPKeysListener;
import com.talrodex.litmus.core.interfaces.LitmusOnConnectionResultListener;
import com.talrodex.litmus.core.interfaces.LitmusOnGetOverallRatingListener;
import com.talrodex.litmus.core.interfaces.LitmusOnTitleChangeListener;
import com.talrodex.litmus.core.interfaces.LitmusResponseParserListener;
import com.talrodex.litmus.core.parser.LitmusParseUtility;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class LitmusSummaryFragment extends Fragment implements LitmusConstants, LitmusDatePickerFragment.OnDateRangeAppliedListener {

    private static final String TAG = "LitmusSummaryFragment";
    /**
     * Public flag written by updateFragment; a reload stores it and then clears it back to false
     * in the same call.
     */
    public boolean isFilterChanged = false;
    private TextView oHierarchyLabelView;
    /**
     * Spinner shown while the load chain runs and hidden by the step that ends it.
     */
    private ImageView progressView;
    private ScrollView svFragmentMain;
    private RelativeLayout rlRetry;
    private Button btnRetry;

    /**
     * Copied from the brand in onViewCreated and in fnOnBrandSuccessHandler, and forwarded with
     * every overall-rating request.
     */
    boolean isUseElasticSearch = false;

    // Header Part
    private LitmusRatingWheelImageView m_image_rating;
    private LitmusNPSScoreImageView m_image_nps_rating;
    private TextView tvResponseTotal;
    private TextView tvPromoters;
    private TextView tvDetractors;
    private ProgressBar pbResponse;
    private LinearLayout llSummaryLayo;

    // Summary Part
    private TextView tvSummaryQues;
    /**
     * Shows the previous period's primary score, as written by setCurrentScoreTrends.
     */
    private TextView tvSummaryResult;

    // Touchpoints Part
    private LinearLayout llTouchpointsLayout;
    private TextView tvTouchpointsCount;
    private TextView tvTouchpointsTop;
    private TextView tvTouchpointsBottom;
    private ImageView ivTouchpointsForward;

    // Conversations Part
    private TextView tvConvResponseRate;
    private TextView tvConvInitiated;
    private TextView tvConvStatusText;
    private ImageView ivConversationsForward;
    private LinearLayout llConversationsLayout;
    private ProgressBar pbConv;

    // Show More Part
    private TextView tvShowMore;
    /**
     * Container for the sections revealed by Show More; only tvShowMore's listener changes its
     * visibility.
     */
    private LinearLayout llShowHide;

    // Issues Part
    private TextView tvIssuesClosed;
    private TextView tvIssuesTotal;
    private ProgressBar pbIssues;

    // Data Part
    private TextView tvDataTotalFeedbacks;
    private TextView tvDataStatus;
    private TextView tvDataUsableCount;
    private TextView tvDataIncorrectCount;
    private TextView tvDataDuplicateCount;
    private ProgressBar pbDataUsable;
    private ProgressBar pbDataIncorrect;
    private ProgressBar pbDataDuplicate;
    /**
     * Tracks whether llShowHide is expanded, so the next tap on tvShowMore knows which way to
     * toggle.
     */
    private boolean isShowingFullData = false;

    /// additional properties
    private boolean isLitmusSelectedElseNPS = true;
    private LitmusFilterBO oLitmusFilterBO;
    private LitmusBrandBO oLitmusBrandBO;
    private FeedFilterBO oLitmusFeedFilterBO;
    private LitmusRatingStatsBO oLitmusRatingStatsBO;
    /**
     * Scope (brand plus an optional shop or group) for the touchpoint, score trend, journey metric
     * and issue requests. It is set in onViewCreated, and hierarchy filter choices in
     * onFilterApplied do not replace it.
     */
    private LitmusManagerAccessBO oCurrentManagerAccessBO;

    /**
     * Static, so one activity listener is shared by all instances; onAttach sets it when the host
     * implements the interface, and onDetach clears it.
     */
    public static LitmusOnTitleChangeListener litmusOnTitleChangeListener;
    private Context mContext;
    public static TextView sTvActivityHeader;
    /**
     * These statics are overwritten by each getInstance call, so the most recently created
     * fragment's pager and tab flags apply to every instance.
     */
    public static ViewPager sVpMain;
    public static boolean sIsGroupsTabVisible;
    public static boolean sIsTouchpointsTabsVisible;
    private String strDisplayName;
    private static final String[] arrStackLabels = {"Detractors", "Passives", "Promoters"};
    private UserBO mUserBO;
    /**
     * Length of a custom date range, holding the negated result of fnGetDateDifference. Only the
     * default branch of fnInitializeJourneyMetrics writes it, and fnProcessJourneyMetricsData
     * reads it for custom-range period labels.
     */
    private int dateDiff;

    // Fragment Params
    private static final String PARAM_USER_BO = "param_user_bo";
    private static final String PARAM_FILTER_BO = "param_filter_bo";
    public static final String PARAM_RATING_STATS_BO = "param_rating_stats_bo";
    public static final String PARAM_BRAND_BO = "param_brand_bo";
    public static final String PARAM_FEED_FILTER_BO = "param_feed_filter_bo";
    public static final String PARAM_HOME_ACTIVITY_TITLE = "home_activity_title";

    /**
     * Puts the user, filters, display title, rating stats, brand and feed filter into the argument
     * Bundle so they are restored with the fragment. The header view, pager and tab-visibility
     * flags go into static fields instead, so they are not restored if the system recreates the
     * fragment from its arguments.
     */
    public static LitmusSummaryFragment getInstance(UserBO userBO, LitmusFilterBO filterBO,
                                                    TextView tvActivityHeader, String strDisplayName,
                                                    LitmusRatingStatsBO sLitmusRatingStatsBO,
                                                    ViewPager vpMain, boolean isGroupsTabVisible, boolean isTouchpointsTabVisible,
                                                    LitmusBrandBO brandBO, FeedFilterBO feedFilterBO) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAM_USER_BO, userBO);
        bundle.putSerializable(PARAM_FILTER_BO, filterBO);
        // The title is stored with putSerializable and read back with getString, which works
        // because the value is a String.
        bundle.putSerializable(PARAM_HOME_ACTIVITY_TITLE, strDisplayName);
        bundle.putSerializable(PARAM_RATING_STATS_BO, sLitmusRatingStatsBO);
        bundle.putSerializable(PARAM_BRAND_BO, brandBO);
        bundle.putSerializable(PARAM_FEED_FILTER_BO, feedFilterBO);
        sTvActivityHeader = tvActivityHeader;
        sVpMain = vpMain;
        sIsGroupsTabVisible = isGroupsTabVisible;
        sIsTouchpointsTabsVisible = isTouchpointsTabVisible;
        LitmusSummaryFragment litmusSummaryFragment = new LitmusSummaryFragment();
        litmusSummaryFragment.setArguments(bundle);
        return litmusSummaryFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept for reading shared preferences in the group summary request, which
        // runs inside async callbacks.
        mContext = context;
        if (context instanceof LitmusOnTitleChangeListener) {
            litmusOnTitleChangeListener = (LitmusOnTitleChangeListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the detached activity; the rating handler checks this listener for null before
        // calling it.
        litmusOnTitleChangeListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_summary_new, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Parse Bundle
        Bundle sBundle = getArguments();
        if (sBundle != null) {
            this.mUserBO = (UserBO) sBundle.getSerializable(PARAM_USER_BO);
            oLitmusFilterBO = (LitmusFilterBO) sBundle.getSerializable(PARAM_FILTER_BO);
            oLitmusFeedFilterBO = (FeedFilterBO) sBundle.getSerializable(PARAM_FEED_FILTER_BO);
            strDisplayName = sBundle.getString(PARAM_HOME_ACTIVITY_TITLE);
            oLitmusRatingStatsBO = (LitmusRatingStatsBO) sBundle.getSerializable(PARAM_RATING_STATS_BO);
            oLitmusBrandBO = (LitmusBrandBO) sBundle.getSerializable(PARAM_BRAND_BO);
        }

        // A brand passed in the arguments decides elastic search now; otherwise
        // fnOnBrandSuccessHandler sets it once the brand is fetched.
        if (oLitmusBrandBO != null) {
            isUseElasticSearch = oLitmusBrandBO.isUseElasticSearch();
        }
        // Shop-level access (type 1) is used as is. Other access types narrow the scope from the
        // passed rating stats. A shop id gives type 1, otherwise a group id gives type 7,
        // otherwise type 2 with only the brand. The shop check runs last, so it wins: shop s1 with
        // group g1 yields type 1 with s1 set and no group.
        if (mUserBO.fnGetCurrentManagerAccessBO().getManagerType() == 1) {
            oCurrentManagerAccessBO = mUserBO.fnGetCurrentManagerAccessBO();
        } else {
            if (mUserBO != null) {
                String sBrandId = mUserBO.fnGetCurrentManagerAccessBO().getBrandId(), sShopId = "", sGroupId = "";
                if (oLitmusRatingStatsBO != null) {
                    sShopId = oLitmusRatingStatsBO.getShopId();
                    sGroupId = oLitmusRatingStatsBO.getGroupId();
                    // An empty group in the stats falls back to the user's own group, so a group
                    // manager keeps group scope when the stats carry none.
                    if (sGroupId == null || sGroupId.isEmpty()) {
                        sGroupId = mUserBO.fnGetCurrentManagerAccessBO().getGroupId();
                    }
                    int iManagerType = 2;
                    // The literal string "null" counts as no id, just like null and empty.
                    if (sGroupId != null && sGroupId.length() > 0 && !sGroupId.equalsIgnoreCase("null"))
                        iManagerType = 7;
                    if (sShopId != null && sShopId.length() > 0 && !sShopId.equalsIgnoreCase("null"))
                        iManagerType = 1;

                    oCurrentManagerAccessBO = new LitmusManagerAccessBO(iManagerType);
                    oCurrentManagerAccessBO.setBrandId(sBrandId);

                    // Only the id that matches the type is copied, so a type 1 scope never carries
                    // the group id.
                    switch (iManagerType) {
                        case 1:
                            oCurrentManagerAccessBO.setShopId(sShopId);
                            break;
                        case 7:
                            oCurrentManagerAccessBO.setGroupId(sGroupId);
                            break;
                    }
                } else {
                    // Without rating stats, the user's own access is used unchanged as the scope.
                    oCurrentManagerAccessBO = mUserBO.fnGetCurrentManagerAccessBO();
                }
            }
        }

        progressView = view.findViewById(R.id.progress_bar);
        svFragmentMain = view.findViewById(R.id.frag_summary_sv_main);
        llSummaryLayo = view.findViewById(R.id.ll_summary);
        rlRetry = view.findViewById(R.id.frag_summary_rl_retry);
        btnRetry = view.findViewById(R.id.frag_summary_btn_retry);

        // Rating Part
        m_image_rating = view.findViewById(R.id.image_rating_score);
        m_image_nps_rating = view.findViewById(R.id.image_nps_rating);
        tvResponseTotal = view.findViewById(R.id.frag_summary_tv_res_count);
        tvPromoters = view.findViewById(R.id.frag_summary_tv_res_promoters);
        tvDetractors = view.findViewById(R.id.frag_summary_tv_res_detractors);
        pbResponse = view.findViewById(R.id.frag_summary_pb_res);

        // Summary Part
        tvSummaryQues = view.findViewById(R.id.frag_summary_tv_s_ques);
        tvSummaryResult = view.findViewById(R.id.frag_summary_tv_s_result);

        // Touchpoints Part
        llTouchpointsLayout = view.findViewById(R.id.frag_summary_ll_touchpoints);
        tvTouchpointsCount = view.findViewById(R.id.frag_summary_tv_t_count);
        tvTouchpointsTop = view.findViewById(R.id.frag_summary_tv_t_topperformer);
        tvTouchpointsBottom = view.findViewById(R.id.frag_summary_tv_t_bottomperformer);
        ivTouchpointsForward = view.findViewById(R.id.frag_summary_iv_t_forward);

        // Conversations Part
        tvConvResponseRate = view.findViewById(R.id.frag_summary_tv_c_rr);
        tvConvInitiated = view.findViewById(R.id.frag_summary_tv_c_initiated);
        tvConvStatusText = view.findViewById(R.id.frag_summary_tv_c_status_text);
        ivConversationsForward = view.findViewById(R.id.frag_summary_iv_c_forward);
        llConversationsLayout = view.findViewById(R.id.frag_summary_ll_conversations);
        pbConv = view.findViewById(R.id.frag_summary_pb_c_progress);

        // Show More Part
        tvShowMore = view.findViewById(R.id.frag_summary_tv_sm_show);
        llShowHide = view.findViewById(R.id.frag_summary_ll_show_hide);

        // Issues Part
        tvIssuesClosed = view.findViewById(R.id.frag_summary_tv_i_closed);
        tvIssuesTotal = view.findViewById(R.id.frag_summary_tv_i_total);
        pbIssues = view.findViewById(R.id.frag_summary_pb_i_progress);

        // Data Part
        tvDataTotalFeedbacks = view.findViewById(R.id.frag_summary_tv_d_requests);
        tvDataStatus = view.findViewById(R.id.frag_summary_tv_d_rate);
        tvDataUsableCount = view.findViewById(R.id.frag_summary_tv_d_usable);
        tvDataIncorrectCount = view.findViewById(R.id.frag_summary_tv_d_incorrect);
        tvDataDuplicateCount = view.findViewById(R.id.frag_summary_tv_d_duplicates);
        pbDataUsable = view.findViewById(R.id.frag_summary_pb_d_usable);
        pbDataIncorrect = view.findViewById(R.id.frag_summary_pb_d_incorrect);
        pbDataDuplicate = view.findViewById(R.id.frag_summary_pb_d_duplicate);

        /// Load data for textual points in all the areas
        progressView.setVisibility(View.VISIBLE);

        // Without a brand in the arguments, brand details are fetched first and the handler runs
        // on success. With a brand, the handler runs straight away. Either way the rest of the
        // load chain starts from fnOnBrandSuccessHandler.
        if (oLitmusBrandBO == null) {
            fnGetBrandDetails(mUserBO.fnGetCurrentManagerAccessBO().getBrandId());
        } else {
            fnOnBrandSuccessHandler(oLitmusBrandBO);
        }


        // for retry click listener
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlRetry.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                fnGetBrandDetails(mUserBO.fnGetCurrentManagerAccessBO().getBrandId());
            }
        });


        // Single touchpoint does not contain touchpoints so hide them
        if (oLitmusBrandBO != null && oLitmusBrandBO.isSingleTouchpoint()) {
            llTouchpointsLayout.setVisibility(View.GONE);
        } else {
            llTouchpointsLayout.setVisibility(View.VISIBLE);
            if (oCurrentManagerAccessBO.getShopId() != null && !oCurrentManagerAccessBO.getShopId().equals("") && !oCurrentManagerAccessBO.getShopId().equals("null")) {
                llTouchpointsLayout.setVisibility(View.GONE);
            } else {
                llTouchpointsLayout.setVisibility(View.VISIBLE);
            }
        }

        /// Listeners

        /// Touchpoints
        llTouchpointsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The touchpoints tab sits at position 2 when the groups tab is visible and at 1
                // otherwise. When the touchpoints tab is hidden, a tap does nothing.
                if (sIsGroupsTabVisible && sIsTouchpointsTabsVisible) {
                    sVpMain.setCurrentItem(2);
                } else if (!sIsGroupsTabVisible && sIsTouchpointsTabsVisible) {
                    sVpMain.setCurrentItem(1);
                }
            }
        });

        /// Show More
        tvShowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag, the label text (show_more or show_less) and llShowHide's visibility
                // flip together, so they stay in step across taps.
                if (isShowingFullData) {
                    isShowingFullData = false;
                    tvShowMore.setText(getResources().getString(R.string.show_more));
                    llShowHide.setVisibility(View.GONE);
                } else {
                    isShowingFullData = true;
                    tvShowMore.setText(getResources().getString(R.string.show_less));
                    llShowHide.setVisibility(View.VISIBLE);
                }
            }
        });

        /// Conversations
        llConversationsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The conversations tab comes after the groups and touchpoints tabs. It sits at
                // position 3 when both are shown, 2 when exactly one is shown, and 1 when neither
                // is.
                if (sIsGroupsTabVisible && sIsTouchpointsTabsVisible) {
                    sVpMain.setCurrentItem(3);
                } else if (sIsGroupsTabVisible && !sIsTouchpointsTabsVisible) {
                    sVpMain.setCurrentItem(2);
                } else if (!sIsGroupsTabVisible && sIsTouchpointsTabsVisible) {
                    sVpMain.setCurrentItem(2);
                } else if (!sIsGroupsTabVisible && !sIsTouchpointsTabsVisible) {
                    sVpMain.setCurrentItem(1);
                }
            }
        });

    }

    /**
     * Stores the brand, shows its primary question, and then starts the rating fetch through
     * onFilterApplied with the current filter. That fetch only starts when mUserBO is present.
     * Main rater types 3 and 10 switch the header to NPS counts before the fetch, so the rating
     * handler reads the mode already set.
     */
    private void fnOnBrandSuccessHandler(LitmusBrandBO brandBO) {
        this.oLitmusBrandBO = brandBO;
        isUseElasticSearch = oLitmusBrandBO.isUseElasticSearch();
        String strPrimaryQuestion = brandBO.getStrPrimaryQuestion();
        tvSummaryQues.setText(strPrimaryQuestion);
        if (mUserBO != null) {
            LitmusManagerAccessBO litmusManagerAccessBO = mUserBO.fnGetCurrentManagerAccessBO();
            if (litmusManagerAccessBO != null) {
                int iMainRaterType = litmusManagerAccessBO.getMainRaterType();
                switch (iMainRaterType) {
                    case 3:
                    case 10:
                        isLitmusSelectedElseNPS = false;
                        break;
                }
            }
            /// set feed infos
            onFilterApplied(oLitmusFilterBO);
        }

        // single touchpoint brands hide touchpoints, conversations and show more
        if (brandBO != null && brandBO.isSingleTouchpoint()) {
            llTouchpointsLayout.setVisibility(View.GONE);
            llConversationsLayout.setVisibility(View.GONE);
            tvShowMore.setVisibility(View.GONE);
            // Single-touchpoint brands also get the hierarchy breadcrumb label, built from the
            // feed filter.
            fnSetHierarchyFilterDataLabel();
        }
    }

    /**
     * Shows the NPS image only in NPS mode. The rating handler calls this first and later sets
     * both images' visibility again from the rater type, so that later switch decides the final
     * state.
     */
    private void fnHideUnhideViews() {

        if (isLitmusSelectedElseNPS) {
            m_image_nps_rating.setVisibility(View.GONE);
        } else {
            m_image_nps_rating.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Sends the overall rating request for the given scope and dates, plus the feed filter, with
     * results going to oLitmusOnGetOverallRatingListener. A null scope sends nothing, which leaves
     * the spinner showing.
     */
    private void fnGetOverallRatings(LitmusManagerAccessBO oActiveLitmusManagerAccessBO, String startDate, String endDate, boolean isUseElasticSearch) {
        if (oActiveLitmusManagerAccessBO != null) {
            LitmusCore litmusCore = LitmusCore.getInstance(getActivity());
            litmusCore.fnGetOverallRatingSummaryForSingleTouchPoint(oActiveLitmusManagerAccessBO, oLitmusFeedFilterBO, startDate, endDate, isUseElasticSearch, oLitmusOnGetOverallRatingListener);
        }
    }

    /**
     * Shared by fnGetOverallRatings and setFeedFilters. On success it fills the header and, unless
     * the brand has a single touchpoint, continues the chain with fnGetTouchpointDetails. Both
     * failure callbacks go to hideViewOnFailure.
     */
    private LitmusOnGetOverallRatingListener oLitmusOnGetOverallRatingListener = new LitmusOnGetOverallRatingListener() {
        @Override
        public void onSuccess(RatingBO ratingBO) {
            // Text-only mode is reset before the isAdded check, so it is cleared even when the
            // fragment is no longer attached.
            m_image_rating.setTextOnly(false);
            if (!isAdded()) {
                return;
            }
            String ratingTitle = LitmusUtilities.fnGetFormattedRatingTitle(ratingBO);
            PlaceBO oPlaceBO = ratingBO.getPlaceBO();
            // The counts stay zero when the place or its NPS analytics are missing, so the bar and
            // labels then read 0.
            int iPromoterCount = 0, iDetractorCount = 0, iPassiveCount = 0;

            if (oPlaceBO != null) {
                if (oPlaceBO.getNPSAnalyticsBO() != null) {
                    LitmusAnalyticsNPSBO oLitmusAnalyticsNPSBO = oPlaceBO.getNPSAnalyticsBO();
                    iPromoterCount = (int) oLitmusAnalyticsNPSBO.getNumberOfPromoters();
                    iDetractorCount = (int) oLitmusAnalyticsNPSBO.getNumberOfDetracters();
                    iPassiveCount = (int) oLitmusAnalyticsNPSBO.getNumberOfPassives();
                }
            }

            // Positive and negative totals are converted to int through their string form; with no
            // place, both are 0.
            int iPositiveCount = oPlaceBO != null ? Integer.parseInt(oPlaceBO.getTotalPositiveRatings() + "") : 0;
            int iNegativeCount = oPlaceBO != null ? Integer.parseInt(oPlaceBO.getTotalNegativeRatings() + "") : 0;

            fnHideUnhideViews();
            double dLitmusOverallRating = ratingBO.getAverageRating();
            long lTotalRatingsCount = ratingBO.getTotalRatings();
            long lTotalPositiveRatingsCount = ratingBO.getTotalPositiveRatings();
            long lTotalNegativeRatingsCount = ratingBO.getTotalNegativeRatings();

            // The formatted title becomes the activity title unless it is null, empty or equal to
            // the R.string.Null text. In those cases the display name from the arguments is used.
            if (ratingTitle != null && !ratingTitle.equals(getActivity().getResources().getString(R.string.Null)) && !ratingTitle.equals("")) {
                if (litmusOnTitleChangeListener != null) {
                    litmusOnTitleChangeListener.OnTitleChange(ratingTitle);
                }
            } else {
                if (litmusOnTitleChangeListener != null) {
                    litmusOnTitleChangeListener.OnTitleChange(strDisplayName);
                }
            }

            // ESAT mode with 30 positives and 10 negatives gives max 40, progress 30 and "40
            // Responses". NPS mode with 50 promoters, 20 passives and 10 detractors gives max 80,
            // progress 50 and "80 Responses". Passives count toward the NPS total but get no label
            // of their own.
            int iTotalNPS = iPromoterCount + iPassiveCount + iDetractorCount;
            int iTotalESAT = iPositiveCount + iNegativeCount;
            if (isLitmusSelectedElseNPS) {
                pbResponse.setMax(iTotalESAT);
            } else {
                pbResponse.setMax(iTotalNPS);
            }

            if (isLitmusSelectedElseNPS) {
                pbResponse.setProgress(iPositiveCount);
            } else {
                pbResponse.setProgress(iPromoterCount);
            }

            if (isLitmusSelectedElseNPS) {
                tvResponseTotal.setText(iTotalESAT + " " + "Responses");
            } else {
                tvResponseTotal.setText(iTotalNPS + " " + "Responses");
            }

            if (isLitmusSelectedElseNPS) {
                tvPromoters.setText(iPositiveCount + " " + "Positives");
            } else {
                tvPromoters.setText(iPromoterCount + " " + "Promoters");
            }

            if (isLitmusSelectedElseNPS) {
                tvDetractors.setText(iNegativeCount + " " + "Negatives");
            } else {
                tvDetractors.setText(iDetractorCount + " " + "Detractors");
            }

            // set brand specific properties
            if (oLitmusBrandBO != null) {
                // A primary_rating entry in the brand's detailed feedback map supplies the wheel's
                // custom value-property map; without that entry the wheel keeps whatever map it
                // had.
                if (oLitmusBrandBO.getDetailedFeedbackHashMap() != null && oLitmusBrandBO.getDetailedFeedbackHashMap().containsKey("primary_rating")) {
                    LitmusQuestionRatingBO litmusQuestionRatingBO = (LitmusQuestionRatingBO) oLitmusBrandBO.getDetailedFeedbackHashMap().get("primary_rating");
                    if (litmusQuestionRatingBO != null) {
                        m_image_rating.setCustomValuePropertyHashMap(litmusQuestionRatingBO.getValuePropertyHashMap());
                    }
                }
            }
            // These visibilities hold for the zero-ratings case; the other branch sets them again
            // in the rater-type switch.
            m_image_rating.setVisibility(View.VISIBLE);
            m_image_nps_rating.setVisibility(View.INVISIBLE);

            // A place with no ratings shows the wheel as small, plain text (display type 3). A
            // missing place takes the other branch and shows the average rating.
            if (oPlaceBO != null && oPlaceBO.getTotalRatings() == 0) {

                m_image_rating.setDisplayType(3);
                m_image_rating.setTextSize(15);
                m_image_rating.setBoldText(false);
                m_image_rating.setTextOnly(true);

            } else {
                m_image_rating.setTextSize(22);
                m_image_rating.setBoldText(true);
                m_image_rating.setValue((float) dLitmusOverallRating);
                m_image_rating.setDisplayType(2);
                // Rater type 5 keeps the value but draws it as larger text only.
                int iRaterType = mUserBO.fnGetCurrentManagerAccessBO().getMainRaterType();
                switch (iRaterType) {
                    case 5:
                        m_image_rating.setTextSize(27);
                        m_image_rating.setTextOnly(true);
                        break;
                }
                // Types 3 and 10 swap the wheel for the NPS image. Without a place or NPS
                // analytics the image keeps its previous value.
                switch (mUserBO.fnGetCurrentManagerAccessBO().getMainRaterType()) {
                    case 3:
                    case 10:
                        m_image_rating.setVisibility(View.INVISIBLE);
                        m_image_nps_rating.setVisibility(View.VISIBLE);
                        m_image_nps_rating.setTextSize(22);
                        if (oPlaceBO != null && oPlaceBO.getNPSAnalyticsBO() != null)
                            m_image_nps_rating.setValue((float) oPlaceBO.getNPSAnalyticsBO().getNetPromoterScore());
                        break;
                    default:
                        m_image_rating.setVisibility(View.VISIBLE);
                        m_image_nps_rating.setVisibility(View.INVISIBLE);
                        break;
                }
            }

            // The rater type is set and the wheel redrawn in both branches, after all size and
            // mode changes.
            m_image_rating.setRaterType(mUserBO.fnGetCurrentManagerAccessBO().getMainRaterType());
            m_image_rating.invalidate();

            if (oLitmusBrandBO != null) {
                // single touchpoint brands skip touchpoints, conversations and issues
                if (oLitmusBrandBO.isSingleTouchpoint()) {
                    // Single-touchpoint brands end the chain here, so this is where their page is
                    // revealed.
                    progressView.setVisibility(View.GONE);
                    svFragmentMain.setVisibility(View.VISIBLE);
                    return;
                }
            }

            // Touchpoint details are requested by group when the scope has a group id, and by
            // brand otherwise. Only a null or empty group id falls to the brand branch.
            if (oCurrentManagerAccessBO.getGroupId() != null && !oCurrentManagerAccessBO.getGroupId().equals(""))
                fnGetTouchpointDetails("", oCurrentManagerAccessBO.getGroupId(), oLitmusFilterBO.getStartDate(), oLitmusFilterBO.getEndDate());
            else
                fnGetTouchpointDetails(oCurrentManagerAccessBO.getBrandId(), "", oLitmusFilterBO.getStartDate(), oLitmusFilterBO.getEndDate());
        }

        @Override
        public void onFailure(String sMessage) {
            hideViewOnFailure();
        }

        @Override
        public void onConnectionFail() {
            hideViewOnFailure();
        }
    };

    /**
     * Stores the filter and picks the scope for the overall rating. With no hierarchy selection
     * the current access is used; otherwise the item selected at the deepest level sets the scope.
     * The scope built here only affects the rating request; oCurrentManagerAccessBO, which the
     * later steps use, stays as it was.
     */
    public void onFilterApplied(final LitmusFilterBO oFilterFinalBO) {
        oLitmusFilterBO = oFilterFinalBO;
        //Get the selected groups
        ArrayList<ArrayList<LitmusHierarchyBO>> selectedGroups = oFilterFinalBO.getSelectedGroupBOs();
        String sShopId = "", sGroupId = "", sBrandId = "";
        if (selectedGroups == null || selectedGroups.size() == 0) {
            if (mUserBO != null) {
                fnGetOverallRatings(oCurrentManagerAccessBO, oFilterFinalBO.getStartDate(), oFilterFinalBO.getEndDate(), isUseElasticSearch);
            }
        } else {
            // getSelectedItemsIndex holds, for each level, the index of the chosen item in that
            // level's list; the deepest level is tried first.
            int iLastLevel = selectedGroups.size() - 1;
            ArrayList<LitmusHierarchyBO> selectedItems = selectedGroups.get(iLastLevel);
            LitmusHierarchyBO litmusHierarchyBO = selectedItems.get((Integer) oFilterFinalBO.getSelectedItemsIndex().get(iLastLevel));
            // An item with id -1 passes the choice to the level above. With two levels and a
            // deeper choice of -1, the item chosen at level 0 is used. With one level, the current
            // access is used and the method returns.
            if (litmusHierarchyBO.getId().equalsIgnoreCase("-1")) {

                iLastLevel--;
                if (iLastLevel < 0) {
                    if (mUserBO != null) {
                        fnGetOverallRatings(oCurrentManagerAccessBO, oFilterFinalBO.getStartDate(), oFilterFinalBO.getEndDate(), isUseElasticSearch);
                    }
                    return;
                }
                selectedItems = selectedGroups.get(iLastLevel);
                litmusHierarchyBO = selectedItems.get((Integer) oFilterFinalBO.getSelectedItemsIndex().get(iLastLevel));
            }
            // Children type "groups" makes a group scope (type 7) with this item's id, and "shops"
            // makes a shop scope (type 1). Anything else, including null, leaves type 2 with only
            // the brand id.
            int iManagerType = 2;
            if (litmusHierarchyBO.getChildrenType() != null && litmusHierarchyBO.getChildrenType().equalsIgnoreCase("groups")) {
                sGroupId = litmusHierarchyBO.getId();
                iManagerType = 7;
            } else if (litmusHierarchyBO.getChildrenType() != null && litmusHierarchyBO.getChildrenType().equalsIgnoreCase("shops")) {
                sShopId = litmusHierarchyBO.getId();
                iManagerType = 1;
            }
            sBrandId = litmusHierarchyBO.getBrandId();
            LitmusManagerAccessBO oActiveLitmusManagerAccessBO = new LitmusManagerAccessBO(iManagerType);
            switch (iManagerType) {
                case 1:
                    oActiveLitmusManagerAccessBO.setShopId(sShopId);
                    break;
                case 7:
                    oActiveLitmusManagerAccessBO.setGroupId(sGroupId);
                    break;
            }
            oActiveLitmusManagerAccessBO.setBrandId(sBrandId);
            fnGetOverallRatings(oActiveLitmusManagerAccessBO, oFilterFinalBO.getStartDate(), oFilterFinalBO.getEndDate(), isUseElasticSearch);
        }

    }

    @Override
    public void onDateFilterApplied(Date dateFrom, Date dateTo) {
        String inputPattern = "dd.MM.yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        String sDateFrom = inputFormat.format(dateFrom);
        String sDateTo = inputFormat.format(dateTo);

        // SimpleDateFormat uses the default time zone, so the day boundaries are local days.
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyyMMdd");
        String sStartDate = outputFormat.format(dateFrom) + "000000";
        String sEndDate = outputFormat.format(dateTo) + "235959";
        oLitmusFilterBO.setStartDate(sStartDate);
        oLitmusFilterBO.setEndDate(sEndDate);
        fnGetOverallRatings(oCurrentManagerAccessBO, oLitmusFilterBO.getStartDate(), oLitmusFilterBO.getEndDate(), isUseElasticSearch);
    }


    /////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////// Server calls for texual points//////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////

    private void fnGetScoreTrends(final String sBrandId, ArrayList<String> arrShopList, ArrayList<String> arrGroupList) {
        LitmusCore litmusCore = LitmusCore.getInstance(getActivity());
        litmusCore.fnGetScoreTrends(sBrandId, arrShopList, arrGroupList, new LitmusResponseParserListener() {
            @Override
            public void onSuccess(Object object, int requestId) {

                if (!isAdded())
                    return;

                if (object instanceof LitmusCurrentScoreTrendBONew) {
                    LitmusCurrentScoreTrendBONew oCurrentScoreTrendsBO = (LitmusCurrentScoreTrendBONew) object;
                    setCurrentScoreTrends(oCurrentScoreTrendsBO);
                }
                // The ids stay null when a list is empty, which fnInitializeJourneyMetrics treats
                // as no group.
                String sShopId = null, sGroupId = null;
                if (arrShopList != null && arrShopList.size() > 0) {
                    sShopId = arrShopList.get(0);
                }

                if (arrGroupList != null && arrGroupList.size() > 0) {
                    sGroupId = arrGroupList.get(0);
                }


                fnInitializeJourneyMetrics(sBrandId, sShopId, sGroupId, oLitmusFilterBO.getStartDate(), oLitmusFilterBO.getEndDate(), oLitmusFilterBO.getStrSelectedDateFilter());
            }

            @Override
            public void onFailure(String s, int i) {
                hideViewOnFailure();
            }

            @Override
            public void onConnectionFail(int i) {
                hideViewOnFailure();
            }
        });

    }

    /**
     * Fills tvSummaryResult with the previous period's primary score and a period label, chosen by
     * the filter's date label. Today compares with yesterday, This Week with last week, This Month
     * with last month, and This Year with last year; any other non-empty label hides the line. NPS
     * rater types 3 and 10 show a computed net promoter score, and other types show the reported
     * rating.
     */
    private void setCurrentScoreTrends(LitmusCurrentScoreTrendBONew litmusCurrentScoreTrendBONew) {
        String sValue = "";
        String sTime = "";
        if (oLitmusFilterBO.getStrSelectedDateFilter() == null || oLitmusFilterBO.getStrSelectedDateFilter().equals(""))
            sValue = "";
        else if (oLitmusFilterBO.getStrSelectedDateFilter().equals("Today")) {
            if (litmusCurrentScoreTrendBONew.getYesterdayTrendBOs() != null) {
                sTime = "yesterday";
                if (mUserBO.fnGetCurrentManagerAccessBO().getMainRaterType() == 3 || mUserBO.fnGetCurrentManagerAccessBO().getMainRaterType() == 10) {
                    // Each share is computed as its own percentage before subtracting. For
                    // example, 45 promoters and 15 detractors out of 100 raters give 45 - 15 = 30,
                    // shown as "30". With no raters the score is 0.
                    double dNetPromoterScore = litmusCurrentScoreTrendBONew.getYesterdayTrendBOs().getUsersRated() == 0 ? 0 : (((litmusCurrentScoreTrendBONew.getYesterdayTrendBOs().getPromoters() * 100L) / litmusCurrentScoreTrendBONew.getYesterdayTrendBOs().getUsersRated())
                            - ((litmusCurrentScoreTrendBONew.getYesterdayTrendBOs().getDetractors() * 100L) / litmusCurrentScoreTrendBONew.getYesterdayTrendBOs().getUsersRated()));
                    sValue = String.valueOf((int) (dNetPromoterScore));
                } else {
                    sValue = "0.0";
                    try {
                        float fRating = 0.0f;
                        // A parsable rating is shown through float, so "4" becomes "4.0"; a rating
                        // that does not parse is shown as received.
                        fRating = (float) Double.parseDouble(litmusCurrentScoreTrendBONew.getYesterdayTrendBOs().getRating());
                        sValue = String.valueOf(fRating);
                    } catch (NumberFormatException e) {
                        sValue = litmusCurrentScoreTrendBONew.getYesterdayTrendBOs().getRating();
                    }

                }
            } else {
                // Without a previous bucket the value is "0.0", which the formatting below shows
                // as "0 yesterday".
                sTime = "yesterday";
                sValue = "0.0";
            }
        } else if (oLitmusFilterBO.getStrSelectedDateFilter().equals("This Week")) {
            if (litmusCurrentScoreTrendBONew.getLastWeekTrendBOs() != null) {
                sTime = "last week";
                if (mUserBO.fnGetCurrentManagerAccessBO().getMainRaterType() == 3 || mUserBO.fnGetCurrentManagerAccessBO().getMainRaterType() == 10) {
                    double dNetPromoterScore = litmusCurrentScoreTrendBONew.getLastWeekTrendBOs().getUsersRated() == 0 ? 0 : (((litmusCurrentScoreTrendBONew.getLastWeekTrendBOs().getPromoters() * 100L) / litmusCurrentScoreTrendBONew.getLastWeekTrendBOs().getUsersRated())
                            - ((litmusCurrentScoreTrendBONew.getLastWeekTrendBOs().getDetractors() * 100L) / litmusCurrentScoreTrendBONew.getLastWeekTrendBOs().getUsersRated()));
                    sValue = String.valueOf((int) (dNetPromoterScore));
                } else {
                    sValue = "0.0";
                    try {
                        float fRating = 0.0f;
                        fRating = (float) Double.parseDouble(litmusCurrentScoreTrendBONew.getLastWeekTrendBOs().getRating());
                        sValue = String.valueOf(fRating);
                    } catch (NumberFormatException e) {
                        sValue = litmusCurrentScoreTrendBONew.getLastWeekTrendBOs().getRating();
                    }
                }
            } else {
                sTime = "last week";
                sValue = "0.0";
            }
        } else if (oLitmusFilterBO.getStrSelectedDateFilter().equals("This Month")) {
            if (litmusCurrentScoreTrendBONew.getLastMonthTrendBOs() != null) {
                sTime = "last month";
                if (mUserBO.fnGetCurrentManagerAccessBO().getMainRaterType() == 3 || mUserBO.fnGetCurrentManagerAccessBO().getMainRaterType() == 10) {
                    double dNetPromoterScore = litmusCurrentScoreTrendBONew.getLastMonthTrendBOs().getUsersRated() == 0 ? 0 : (((litmusCurrentScoreTrendBONew.getLastMonthTrendBOs().getPromoters() * 100L) / litmusCurrentScoreTrendBONew.getLastMonthTrendBOs().getUsersRated())
                            - ((litmusCurrentScoreTrendBONew.getLastMonthTrendBOs().getDetractors() * 100L) / litmusCurrentScoreTrendBONew.getLastMonthTrendBOs().getUsersRated()));
                    sValue = String.valueOf((int) (dNetPromoterScore));
                } else {
                    sValue = "0.0";
                    try {
                        float fRating = 0.0f;
                        fRating = (float) Double.parseDouble(litmusCurrentScoreTrendBONew.getLastMonthTrendBOs().getRating());
                        sValue = String.valueOf(fRating);
                    } catch (NumberFormatException e) {
                        sValue = litmusCurrentScoreTrendBONew.getLastMonthTrendBOs().getRating();
                    }
                }
            } else {
                sTime = "last month";
                sValue = "0.0";
            }
        } else if (oLitmusFilterBO.getStrSelectedDateFilter().equals("This Year")) {
            if (litmusCurrentScoreTrendBONew.getLastYearTrendBOs() != null) {
                sTime = "last year";
                if (mUserBO.fnGetCurrentManagerAccessBO().getMainRaterType() == 3 || mUserBO.fnGetCurrentManagerAccessBO().getMainRaterType() == 10) {
                    double dNetPromoterScore = litmusCurrentScoreTrendBONew.getLastYearTrendBOs().getUsersRated() == 0 ? 0 : (((litmusCurrentScoreTrendBONew.getLastYearTrendBOs().getPromoters() * 100L) / litmusCurrentScoreTrendBONew.getLastYearTrendBOs().getUsersRated())
                            - ((litmusCurrentScoreTrendBONew.getLastYearTrendBOs().getDetractors() * 100L) / litmusCurrentScoreTrendBONew.getLastYearTrendBOs().getUsersRated()));
                    sValue = String.valueOf((int) (dNetPromoterScore));
                } else {
                    sValue = "0.0";
                    try {
                        float fRating = 0.0f;
                        fRating = (float) Double.parseDouble(litmusCurrentScoreTrendBONew.getLastYearTrendBOs().getRating());
                        sValue = String.valueOf(fRating);
                    } catch (NumberFormatException e) {
                        sValue = litmusCurrentScoreTrendBONew.getLastYearTrendBOs().getRating();
                    }
                }
            } else {
                sTime = "last year";
                sValue = "0.0";
            }
        } else {
            // Here sTime stays empty, so the zero branch below writes "0 " into the hidden view.
            tvSummaryResult.setVisibility(View.GONE);
        }

        // A missing or zero rating prints "0" and italicises from index 2, which covers the period
        // label. This branch does not touch visibility, so a view hidden earlier stays hidden
        // until a non-zero value arrives.
        if (sValue.equals("") || sValue.equals("0.0")) {
            sValue = "0" + " " + sTime;
            SpannableString str = new SpannableString(sValue);
            str.setSpan(new StyleSpan(Typeface.ITALIC), 2, sValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSummaryResult.setText(str);
        } else {
            tvSummaryResult.setVisibility(View.VISIBLE);
            // The italic span starts after the value and its space: in "4.3 last week" it starts
            // at 4 and covers "last week".
            int iTimeStart = sValue.length() + 1;
            sValue = sValue + " " + sTime;
            SpannableString str = new SpannableString(sValue);
            str.setSpan(new StyleSpan(Typeface.ITALIC), iTimeStart, sValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSummaryResult.setText(str);
        }
    }

    /**
     * Requests touchpoint totals and the top and bottom performers for a brand or a group, fills
     * the touchpoint card, and then starts score trends for oCurrentManagerAccessBO. A response of
     * any other type stops the chain at this step.
     */
    private void fnGetTouchpointDetails(final String sBrandId, final String sGroupId, String sStartDate, String sEndDate) {
        LitmusCore litmusCore = LitmusCore.getInstance(getActivity());
        litmusCore.fnGetTouchpointDetails(sBrandId, sGroupId, sStartDate, sEndDate, new LitmusResponseParserListener() {
            @Override
            public void onSuccess(Object object, int requestId) {
                if (!isAdded())
                    return;

                if (object instanceof LitmusTouchpointDetails) {
                    LitmusTouchpointDetails touchpointDetails = (LitmusTouchpointDetails) object;
                    setTouchPointData(touchpointDetails);
                    ArrayList<String> arrShopList = new ArrayList<>();
                    ArrayList<String> arrGroupList = new ArrayList<>();

                    // The shop and group lists only receive real ids, meaning values that are not
                    // null, empty or the string "null".
                    if (oCurrentManagerAccessBO.getShopId() != null && !oCurrentManagerAccessBO.getShopId().equals("null") && !oCurrentManagerAccessBO.getShopId().equals("")) {
                        arrShopList.add(oCurrentManagerAccessBO.getShopId());
                    }

                    if (oCurrentManagerAccessBO.getGroupId() != null && !oCurrentManagerAccessBO.getGroupId().equals("null") && !oCurrentManagerAccessBO.getGroupId().equals("")) {
                        arrGroupList.add(oCurrentManagerAccessBO.getGroupId());
                    }

                    fnGetScoreTrends(oCurrentManagerAccessBO.getBrandId(), arrShopList, arrGroupList);
                }
            }

            @Override
            public void onFailure(String s, int i) {
                hideViewOnFailure();
            }

            @Override
            public void onConnectionFail(int i) {
                hideViewOnFailure();
            }
        });
    }

    /**
     * Null details leave the card's existing text unchanged.
     */
    private void setTouchPointData(LitmusTouchpointDetails touchpointDetails) {
        if (touchpointDetails != null) {
            tvTouchpointsCount.setText(touchpointDetails.getTotalTouchPoints() + " " + "Total Touchpoints");
            tvTouchpointsTop.setText(touchpointDetails.getTopPerformerTouchpoint());
            tvTouchpointsBottom.setText(touchpointDetails.getBottomPerformerTouchpoint());
        }
    }

    /**
     * Works out the comparison period for the selected date label as 14-digit start and end
     * strings. It then sends the current and comparison ranges down one of four request paths:
     * group scope or brand/shop scope, each with a stats-v4 variant chosen by the brand's
     * is_statsv4_enabled flag. strSelectedDateFilter must not be null, since a switch on a null
     * String throws NullPointerException, and oLitmusBrandBO must already be set.
     */
    private void fnInitializeJourneyMetrics(final String sBrandId, final String sShopId, final String sGroupId, final String sStartDate, final String sEndDate, String strSelectedDateFilter) {
        Calendar cal = Calendar.getInstance();
        String sCurrentStartDate;
        String sCurrentEndDate;

        Calendar currentStart = Calendar.getInstance();
        Calendar currentEnd = Calendar.getInstance();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Log.d(TAG, "fnInitializeJourneyMetrics: " + strSelectedDateFilter);
        switch (strSelectedDateFilter) {
            // Today compares with yesterday, so both ends move back one day.
            case "Today":
                currentStart.add(Calendar.DAY_OF_MONTH, -1);
                currentEnd.add(Calendar.DAY_OF_MONTH, -1);
                break;
            case "This Week":
                // DAY_OF_WEEK runs from 1 on Sunday to 7 on Saturday. On a Wednesday (4), the
                // start moves back 10 days and the end 4 days, giving the Sunday to Saturday of
                // the week before.
                int currentDay = cal.get(Calendar.DAY_OF_WEEK);
                currentStart.add(Calendar.DAY_OF_MONTH, (-6) - currentDay);
                currentEnd.add(Calendar.DAY_OF_MONTH, -currentDay);
                break;

            // For the end, on day 17 of a month, subtracting 17 days lands on the previous month's
            // last day.
            case "This Month":
                // start: first day of the previous month
                currentStart.add(Calendar.MONTH, -1);
                // The month step runs before the day is set, so in the first month of a year the
                // start falls in the last month of the year before.
                currentStart.set(Calendar.DATE, 1);

                // end: last day of the previous month
                currentEnd.add(Calendar.DAY_OF_MONTH, -currentEnd.get(Calendar.DAY_OF_MONTH));
                break;
            case "This Year":
                // On day-of-year 40, the end moves back 40 days to the last day of the previous
                // year. The start is the previous year's first day, because day 1 and month 0 are
                // set after the year step.
                int currentDayOfYear = cal.get(Calendar.DAY_OF_YEAR);

                // start: first day of the previous year
                currentStart.add(Calendar.YEAR, -1);
                currentStart.set(Calendar.DATE, 1);
                currentStart.set(Calendar.MONTH, 0);

                // end: last day of the previous year
                currentEnd.add(Calendar.DAY_OF_MONTH, -currentDayOfYear);

                break;


            // The start is twelve months back and the end is six months and one day back, giving a
            // window of about six months that ends just before the six-month mark.
            case "Last Six Months":
                currentStart.add(Calendar.MONTH, -12);

                currentEnd.add(Calendar.DAY_OF_MONTH, -1);
                currentEnd.add(Calendar.MONTH, -6);
                break;
            default:
                // custom range: compare against a period derived from the selected dates
                Log.d(TAG, "fnInitializeJourneyMetrics: default called");
                // Custom ranges drop the six-digit time part, leaving yyyyMMdd to parse, so both
                // strings need at least six characters.
                String sEndDay = sEndDate.substring(0, sEndDate.length() - 6);
                String sStartDay = sStartDate.substring(0, sStartDate.length() - 6);
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                Date dEndDate = null, dStartDate = null;
                try {
                    dEndDate = format.parse(sEndDay);
                    dStartDate = format.parse(sStartDay);
                } catch (ParseException e) {
                }

                currentStart.setTime(dEndDate);
                currentEnd.setTime(dEndDate);
                // dateDiff holds the negated difference, so a difference of -7 later reads
                // "Previous 7 days".
                dateDiff = -LitmusUtilities.fnGetDateDifference(dEndDate, dStartDate);
                // The start and the end are both anchored on the selected end date. With a
                // difference of -7, the start is the end date minus 15 days ((-7 -
                // 1) * 2 + 1) and the end is the end date minus 9 days (-7 - 2).
                currentStart.add(Calendar.DAY_OF_MONTH, (LitmusUtilities.fnGetDateDifference(dEndDate, dStartDate) - 1) * 2 + 1);
                currentEnd.add(Calendar.DAY_OF_MONTH, LitmusUtilities.fnGetDateDifference(dEndDate, dStartDate) - 2);
                break;

        }

        // Comparison dates cover whole days, from 000000 on the start day to 235959 on the end
        // day.
        sCurrentStartDate = dateFormat.format(currentStart.getTime()) + "000000";
        sCurrentEndDate = dateFormat.format(currentEnd.getTime()) + "235959";


        // Group scope applies when a group id is set and is not the string "null". The group id
        // itself is not forwarded to the stats-v4 group request, which reads the group key from
        // shared preferences instead.
        if (sGroupId != null && sGroupId.length() > 0 && !sGroupId.equalsIgnoreCase("null")) {

            if (oLitmusBrandBO.is_statsv4_enabled()) {
                fnGetOverallSummaryByGroups(sBrandId, sStartDate, sEndDate, sCurrentStartDate, sCurrentEndDate);
            } else {
                fnGetJourneyMetricsByGroup(sGroupId, sStartDate, sEndDate, sCurrentStartDate, sCurrentEndDate);

            }
        } else {
            // The string "null" becomes an empty id before the brand/shop requests are made.
            String sLocalShopId = sShopId;
            if (sShopId != null && sShopId.equalsIgnoreCase("null"))
                sLocalShopId = "";
            String sLocalBrandId = sBrandId;
            if (sBrandId != null && sBrandId.equalsIgnoreCase("null"))
                sLocalBrandId = "";
            if (oLitmusBrandBO.is_statsv4_enabled()) {
                fnGetOverallSummaryForTouchpoints(sLocalBrandId, sLocalShopId, sStartDate, sEndDate, sCurrentStartDate, sCurrentEndDate);
            } else {
                fnGetJourneyMetrics(sLocalBrandId, sLocalShopId, sStartDate, sEndDate, sCurrentStartDate, sCurrentEndDate);
            }
        }
    }

    /**
     * Fetches stats for the current range, then, from that success handler, for the comparison
     * range, and passes both to fnProcessJourneyMetricsData. The second request only starts after
     * the first succeeds with a LitmusRatingStatsBO. A failure of either request goes to
     * hideViewOnFailure.
     */
    private void fnGetJourneyMetrics(final String sBrandId, final String sShopId, String sStartDate, String sEndDate, String sStartDatePrev, String sEndDatePrev) {
        LitmusCore litmusCore = LitmusCore.getInstance(getActivity());
        litmusCore.fnGetJourneyMetrics(sBrandId, sShopId, sStartDate, sEndDate, new LitmusResponseParserListener() {
            @Override
            public void onSuccess(Object object, int requestId) {
                if (!isAdded())
                    return;

                if (object instanceof LitmusRatingStatsBO) {
                    final LitmusRatingStatsBO oCurrentLitmusRatingStatsBO = (LitmusRatingStatsBO) object;
                    // fetch previous data using separate call
                    LitmusCore litmusCore = LitmusCore.getInstance(getActivity());
                    litmusCore.fnGetJourneyMetrics(sBrandId, sShopId, sStartDatePrev, sEndDatePrev, new LitmusResponseParserListener() {
                        @Override
                        public void onSuccess(Object object, int requestId) {
                            if (object instanceof LitmusRatingStatsBO && isAdded()) {
                                LitmusRatingStatsBO oPreviousLitmusRatingStatsBO = (LitmusRatingStatsBO) object;
                                fnProcessJourneyMetricsData(oCurrentLitmusRatingStatsBO, oPreviousLitmusRatingStatsBO);
                            }
                        }

                        @Override
                        public void onFailure(String s, int i) {
                            hideViewOnFailure();
                        }

                        @Override
                        public void onConnectionFail(int i) {
                            hideViewOnFailure();
                        }
                    });
                }

            }

            @Override
            public void onFailure(String s, int i) {
                hideViewOnFailure();
            }

            @Override
            public void onConnectionFail(int i) {
                hideViewOnFailure();
            }
        });
    }

    /**
     * Stats-v4 variant of the brand/shop path. It first loads PGP keys on an AsyncTask, then makes
     * the same current-then-comparison pair of summary requests, passing only the public key. If
     * any of the three keys is null, nothing is requested and no failure handler runs, so the
     * spinner stays up.
     */
    private void fnGetOverallSummaryForTouchpoints(final String sBrandId, final String sShopId, final String sStartDate, final String sEndDate, final String sStartDatePrev, final String sEndDatePrev) {
        LitmusPGPKeysAsyncTask task = new LitmusPGPKeysAsyncTask(new LitmusGetPGPKeysListener() {

            @Override
            public void onKeysReceived(String strPGPPublicKey, String strPGPPrivateKey, String strPGPPassphrase) {
                if (strPGPPublicKey != null && strPGPPrivateKey != null && strPGPPassphrase != null) {
                    LitmusCore litmusCore = LitmusCore.getInstance(getActivity());
                    litmusCore.fnGetsSummaryDataForSummaryTab(sBrandId, oLitmusBrandBO, null, sStartDate, sEndDate, sShopId, strPGPPublicKey, new LitmusResponseParserListener() {
                        @Override
                        public void onSuccess(Object object, int requestId) {
                            if (!isAdded())
                                return;

                            if (object instanceof LitmusRatingStatsBO) {
                                final LitmusRatingStatsBO oCurrentLitmusRatingStatsBO = (LitmusRatingStatsBO) object;
                                // fetch previous data using separate call
                                LitmusCore litmusCore = LitmusCore.getInstance(getActivity());
                                litmusCore.fnGetsSummaryDataForSummaryTab(sBrandId, oLitmusBrandBO, null, sStartDatePrev, sEndDatePrev, sShopId, strPGPPublicKey, new LitmusResponseParserListener() {
                                    @Override
                                    public void onSuccess(Object object, int requestId) {
                                        if (object instanceof LitmusRatingStatsBO && isAdded()) {
                                            LitmusRatingStatsBO oPreviousLitmusRatingStatsBO = (LitmusRatingStatsBO) object;
                                            fnProcessJourneyMetricsData(oCurrentLitmusRatingStatsBO, oPreviousLitmusRatingStatsBO);
                                        }
                                    }

                                    @Override
                                    public void onFailure(String s, int i) {
                                        hideViewOnFailure();
                                    }

                                    @Override
                                    public void onConnectionFail(int i) {
                                        hideViewOnFailure();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(String s, int i) {
                            hideViewOnFailure();
                        }

                        @Override
                        public void onConnectionFail(int i) {
                            hideViewOnFailure();
                        }
                    });
                }

            }
        }, getActivity());
        task.execute();

    }

    /**
     * Group variant of the stats-v4 path. The group key and manager level come from
     * LitmusApplicationSharedPreferences through mContext, not from the scope; the brand id and
     * brand object are forwarded with them. As in the touchpoint variant, a null key stops the
     * path without calling a handler.
     */
    private void fnGetOverallSummaryByGroups(final String sBrandId, final String sStartDate, final String sEndDate, final String sStartDatePrev, final String sEndDatePrev) {
        LitmusPGPKeysAsyncTask task = new LitmusPGPKeysAsyncTask(new LitmusGetPGPKeysListener() {
            @Override
            public void onKeysReceived(String strPGPPublicKey, String strPGPPrivateKey, String strPGPPassphrase) {
                if (strPGPPublicKey != null && strPGPPrivateKey != null && strPGPPassphrase != null) {
                    LitmusCore litmusCore = LitmusCore.getInstance(getActivity());
                    litmusCore.fnGetOverallSummaryDataForSummaryTabByGroup(sBrandId, oLitmusBrandBO, LitmusApplicationSharedPreferences.getInstance(mContext).getGroupKey(), sStartDate, sEndDate,
                            null, LitmusApplicationSharedPreferences.getInstance(mContext).getManagerLevel(), strPGPPublicKey, new LitmusResponseParserListener() {
                                @Override
                                public void onSuccess(Object object, int requestId) {
                                    if (!isAdded())
                                        return;

                                    if (object instanceof LitmusRatingStatsBO) {
                                        final LitmusRatingStatsBO oCurrentLitmusRatingStatsBO = (LitmusRatingStatsBO) object;
                                        // fetch previous data using separate call
                                        LitmusCore litmusCore = LitmusCore.getInstance(getActivity());
                                        litmusCore.fnGetOverallSummaryDataForSummaryTabByGroup(sBrandId, oLitmusBrandBO, LitmusApplicationSharedPreferences.getInstance(mContext).getGroupKey(),
                                                sStartDatePrev, sEndDatePrev, null, LitmusApplicationSharedPreferences.getInstance(mContext).getManagerLevel(), strPGPPublicKey, new LitmusResponseParserListener() {
                                                    @Override
                                                    public void onSuccess(Object object, int requestId) {
                                                        if (object instanceof LitmusRatingStatsBO && isAdded()) {
                                                            LitmusRatingStatsBO oPreviousLitmusRatingStatsBO = (LitmusRatingStatsBO) object;
                                                            fnProcessJourneyMetricsData(oCurrentLitmusRatingStatsBO, oPreviousLitmusRatingStatsBO);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(String s, int i) {
                                                        hideViewOnFailure();
                                                    }

                                                    @Override
                                                    public void onConnectionFail(int i) {
                                                        hideViewOnFailure();
                                                    }
                                                });
                                    }
                                }

                                @Override
                                public void onFailure(String s, int i) {
                                    hideViewOnFailure();
                                }

                                @Override
                                public void onConnectionFail(int i) {
                                    hideViewOnFailure();
                                }
                            });
                }

            }
        }, getActivity());
        task.execute();

    }

    /**
     * Group path used without stats v4, with the same current-then-comparison order. The first
     * response is dropped if the fragment has been removed or is not a LitmusRatingStatsBO, and no
     * failure handler runs in that case.
     */
    private void fnGetJourneyMetricsByGroup(final String sGroupId, String sStartDate, String sEndDate, String sStartDatePrev, String sEndDatePrev) {
        LitmusCore litmusCore = LitmusCore.getInstance(getActivity());
        litmusCore.fnGetJourneyMetricsByGroup(sGroupId, sStartDate, sEndDate, new LitmusResponseParserListener() {
            @Override
            public void onSuccess(Object object, int requestId) {
                if (object instanceof LitmusRatingStatsBO && isAdded()) {
                    final LitmusRatingStatsBO oCurrentLitmusRatingStatsBO = (LitmusRatingStatsBO) object;
                    // fetch previous data using separate call
                    LitmusCore litmusCore = LitmusCore.getInstance(getActivity());
                    litmusCore.fnGetJourneyMetricsByGroup(sGroupId, sStartDatePrev, sEndDatePrev, new LitmusResponseParserListener() {
                        @Override
                        public void onSuccess(Object object, int requestId) {
                            if (object instanceof LitmusRatingStatsBO && isAdded()) {
                                LitmusRatingStatsBO oPreviousLitmusRatingStatsBO = (LitmusRatingStatsBO) object;
                                fnProcessJourneyMetricsData(oCurrentLitmusRatingStatsBO, oPreviousLitmusRatingStatsBO);
                            }
                        }

                        @Override
                        public void onFailure(String s, int i) {
                            hideViewOnFailure();
                        }

                        @Override
                        public void onConnectionFail(int i) {
                            hideViewOnFailure();
                        }
                    });

                }
            }

            @Override
            public void onFailure(String s, int i) {
                hideViewOnFailure();
            }

            @Override
            public void onConnectionFail(int i) {
                hideViewOnFailure();
            }
        });
    }

    /**
     * Last step of the load chain. It requests issue status counts on a ConnectionAsyncTask run on
     * the thread-pool executor, so it does not queue behind other AsyncTasks on the default serial
     * executor. On a parsed list it fills the issues card and reveals the page. A null result or
     * any other parse result hides the page and shows the retry panel.
     */
    private void fnGetIssues(String sBrandId, String sShopId, String sGroupId, String sStartDate,
                             String sEndDate, int iPage, int iPageLimit, int iPriority) {

        ConnectionAsyncTask task = new ConnectionAsyncTask(new LitmusOnConnectionResultListener() {
            @Override
            public void onResultReceived(String result, int requestId, boolean isCache) {
                if (result != null) {
                    LitmusParseUtility litmusParseUtility = new LitmusParseUtility(getActivity());
                    Object object = litmusParseUtility.fnParseIssuesResponse(result);
                    if (object instanceof ArrayList) {
                        ArrayList<StatusAnalyticsBO> arrayList = (ArrayList) object;
                        int iIssuesCount = 0, iClosedIssues = 0;
                        for (int i = 0; i < arrayList.size(); i++) {
                            StatusAnalyticsBO statusAnalyticsBO = arrayList.get(i);
                            // Every status adds to the total, and a status named Closed (in any
                            // case) sets the closed count. For example, Open 12 and Closed 8 give
                            // "8  Issues Closed", "20 Total" and a bar at 8 of 20.
                            iIssuesCount += statusAnalyticsBO.getCount();
                            if (statusAnalyticsBO.getStatusBO().getStatusName().equalsIgnoreCase("Closed")) {
                                iClosedIssues = (int) statusAnalyticsBO.getCount();
                            }
                        }
                        tvIssuesClosed.setText(iClosedIssues + "  " + "Issues Closed");
                        tvIssuesTotal.setText(iIssuesCount + " " + "Total");
                        pbIssues.setMax(iIssuesCount);
                        pbIssues.setProgress(iClosedIssues);
                        // On a full successful load, this is where the page becomes visible and
                        // the spinner goes away.
                        svFragmentMain.setVisibility(View.VISIBLE);
                        progressView.setVisibility(View.GONE);
                        rlRetry.setVisibility(View.GONE);
                    } else {
                        svFragmentMain.setVisibility(View.GONE);
                        progressView.setVisibility(View.GONE);
                        rlRetry.setVisibility(View.VISIBLE);
                    }
                } else {
                    svFragmentMain.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                    rlRetry.setVisibility(View.VISIBLE);
                }
            }
        }, getActivity());
        // A "null" shop string becomes empty, and only a non-empty shop goes into the list. A
        // "null" group string likewise becomes empty before it is sent.
        if (sShopId != null && sShopId.equalsIgnoreCase("null"))
            sShopId = "";

        ArrayList<String> arrShopList = new ArrayList<>();
        if (sShopId != null && sShopId.length() > 0) {
            arrShopList.add(sShopId);
        }
        if (sGroupId != null && sGroupId.equalsIgnoreCase("null"))
            sGroupId = "";

        task.fnGetIssues(sBrandId, arrShopList, sGroupId, sStartDate, sEndDate, iPage, iPageLimit, iPriority);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fills the conversations and data cards from the current and comparison stats, then always
     * requests issues, even when either stats object is null. In this path, only the issues step
     * can reveal the page.
     */
    private void fnProcessJourneyMetricsData(LitmusRatingStatsBO oCurrentLitmusRatingStatsBO, LitmusRatingStatsBO oPreviousLitmusRatingStatsBO) {
        if (oCurrentLitmusRatingStatsBO != null && oPreviousLitmusRatingStatsBO != null) {
            long lResponseReceivedCurrentDate = oCurrentLitmusRatingStatsBO.getNumberOfRequestGeneratedRated();
            long lRatingsCurrentDate = oCurrentLitmusRatingStatsBO.getNumberOfUsersRatedPrimaryRating();
            long lLitmusRequestSentCurrentDate = oCurrentLitmusRatingStatsBO.getNumberOfUniqueRequestDelivered();
            long lTotalConversationsCurrentDate = oCurrentLitmusRatingStatsBO.getNumberOfUniqueRequestSent();
            long sUtmMediumLinkCurrentDate = oCurrentLitmusRatingStatsBO.getlUtmMediumLink();

            long lResponseReceivedRatingsRecent = oPreviousLitmusRatingStatsBO.getNumberOfRequestGeneratedRated();
            long lRatingRecent = oPreviousLitmusRatingStatsBO.getNumberOfUsersRatedPrimaryRating();
            long lLitmusRequestSentRecent = oPreviousLitmusRatingStatsBO.getNumberOfUniqueRequestDelivered();
            long lTotalConversationsRecent = oPreviousLitmusRatingStatsBO.getNumberOfUniqueRequestSent();

            //Conversations Part
            double dResponseRate = 0.0;
            // With nothing delivered, the text reads No Data Available and the bar stays at 0.
            // Otherwise the rate is received over delivered while received is smaller, and
            // received over requests sent once it reaches or passes delivered. For example, 30
            // received of 120 delivered gives "25.0% Response Rate"; 150 received with 120
            // delivered and 200 sent gives 75.0%.
            if (lLitmusRequestSentCurrentDate != 0) {
                if (lResponseReceivedCurrentDate < lLitmusRequestSentCurrentDate) {
                    dResponseRate = ((lResponseReceivedCurrentDate * 100.0) / lLitmusRequestSentCurrentDate);
                } else {
                    dResponseRate = ((lResponseReceivedCurrentDate * 100.0) / lTotalConversationsCurrentDate);
                }
                // String.format uses the default locale, so the decimal separator may be a comma;
                // the length stays the same.
                String sResponseRate = String.format("%.1f", dResponseRate) + "%" + " " + "Response Rate";
                tvConvResponseRate.setText(sResponseRate);
            } else {
                tvConvResponseRate.setText("No Data Available");
            }
            pbConv.setMax(100);
            // The bar truncates the rate, so 25.9 shows as 25.
            pbConv.setProgress((int) dResponseRate);

            double dResponseRatePrev = 0.0;
            // The comparison rate follows the same rule but only appears in the status line below.
            if (lLitmusRequestSentRecent != 0) {
                if (lResponseReceivedRatingsRecent < lLitmusRequestSentRecent) {
                    dResponseRatePrev = ((lResponseReceivedRatingsRecent * 100.0) / lLitmusRequestSentRecent);
                } else {
                    dResponseRatePrev = ((lResponseReceivedRatingsRecent * 100.0) / lTotalConversationsRecent);
                }
            }
            // The period label matches the date label. Custom ranges use dateDiff, as in "Previous
            // 7 days", and a dateDiff that is not positive gives "Previous day".
            String sTimePeriod = "";
            if (oLitmusFilterBO.getStrSelectedDateFilter().equals("Today")) {
                sTimePeriod = "yesterday";
            } else if (oLitmusFilterBO.getStrSelectedDateFilter().equals("This Week")) {
                sTimePeriod = "last week";
            } else if (oLitmusFilterBO.getStrSelectedDateFilter().equals("This Month")) {
                sTimePeriod = "last month";
            } else if (oLitmusFilterBO.getStrSelectedDateFilter().equals("This Year")) {
                sTimePeriod = "last year";
            } else if (oLitmusFilterBO.getStrSelectedDateFilter().equals("Last Six Months")) {
                sTimePeriod = "this six months";
            } else {
                if (dateDiff > 0) {
                    sTimePeriod = "Previous" + " " + dateDiff + " " + "days";
                } else {
                    sTimePeriod = "Previous day";
                }
            }
            if (dResponseRatePrev != 0.0) {
                String sResponseStatus = String.format("%.1f", dResponseRatePrev) + "%" + " " + sTimePeriod;
                SpannableString str = new SpannableString(sResponseStatus);
                // Italics start after the number, its percent sign and the space, so "12.5% last
                // week" is italic from index 6, covering "last week".
                str.setSpan(new StyleSpan(Typeface.ITALIC), String.format("%.1f", dResponseRatePrev).length() + 2, sResponseStatus.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvConvStatusText.setText(str);
            } else {
                String sResponseStatus = "0.0%" + " " + sTimePeriod;
                SpannableString str = new SpannableString(sResponseStatus);
                // "0.0% " is five characters long, so the label starts at index 5.
                str.setSpan(new StyleSpan(Typeface.ITALIC), 5, sResponseStatus.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvConvStatusText.setText(str);
            }

            // Data Part

            // Total Feedbacks displays all requests
            long lAllRequests = (oCurrentLitmusRatingStatsBO.getNumberOfRequestGenerated() + oCurrentLitmusRatingStatsBO.getNumberOfRequestGeneratedRated());
            // Only this total is taken from the comparison stats, for the status line below.
            long lAllRequestsRecent = (oPreviousLitmusRatingStatsBO.getNumberOfRequestGenerated() + oPreviousLitmusRatingStatsBO.getNumberOfRequestGeneratedRated());
            // Usable Count displays all request sent successfully
            long lSuccessfullyDelivered = (oCurrentLitmusRatingStatsBO.getNumberOfTrial1EmailSent() + oCurrentLitmusRatingStatsBO.getNumberOfTrial1EmailSentRated() + oCurrentLitmusRatingStatsBO.getNumberOfTrial1SmsSent() + oCurrentLitmusRatingStatsBO.getNumberOfTrial1SmsSentRated());

            // Incorrect count displays email or phone incorrect counts
            long lIncorrectDelivered = (oCurrentLitmusRatingStatsBO.getIsEmailAddressIncorrect() + oCurrentLitmusRatingStatsBO.getIsEmailAddressIncorrectRated() + oCurrentLitmusRatingStatsBO.getIsPhoneNumberIncorrect() + oCurrentLitmusRatingStatsBO.getIsPhoneNumberIncorrectRated());

            // Duplicate count displays duplicate request count
            long lDuplicateCount = oCurrentLitmusRatingStatsBO.getNumberOfDuplicateRequests();

            // Both lines fill resource format strings with current counts; people contacted is the
            // same delivered count that the response rate divides by.
            tvDataTotalFeedbacks.setText(String.format(getResources().getString(R.string.feedback_request_received), lAllRequests));
            tvConvInitiated.setText(String.format(getResources().getString(R.string.people_contacted), lLitmusRequestSentCurrentDate));
            if (lAllRequestsRecent != 0) {
                String sRequestStatus = lAllRequestsRecent + " " + sTimePeriod;
                SpannableString str = new SpannableString(sRequestStatus);
                // Italics start one past the number's digits, so "400 last month" is italic from
                // index 4.
                str.setSpan(new StyleSpan(Typeface.ITALIC), ("" + lAllRequestsRecent).length() + 1, sRequestStatus.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvDataStatus.setText(str);
            } else {
                String sRequestStatus = 0 + " " + sTimePeriod;
                SpannableString str = new SpannableString(sRequestStatus);
                str.setSpan(new StyleSpan(Typeface.ITALIC), 2, sRequestStatus.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvDataStatus.setText(str);
            }

            tvDataUsableCount.setText(lSuccessfullyDelivered + "");
            tvDataIncorrectCount.setText(lIncorrectDelivered + "");
            tvDataDuplicateCount.setText(lDuplicateCount + "");

            // Each data bar is a share of all requests, with the long counts cast to int for
            // ProgressBar. For example, 400 requests with 340 usable gives a bar at 340 of 400.
            pbDataUsable.setMax((int) lAllRequests);
            pbDataUsable.setProgress((int) lSuccessfullyDelivered);

            pbDataIncorrect.setMax((int) lAllRequests);
            pbDataIncorrect.setProgress((int) lIncorrectDelivered);

            pbDataDuplicate.setMax((int) lAllRequests);
            pbDataDuplicate.setProgress((int) lDuplicateCount);

        }

        // Issues use the fragment's scope and the filter's dates, with page 1, limit 0 and
        // priority 0, no matter which request path produced the stats.
        fnGetIssues(oCurrentManagerAccessBO.getBrandId(), oCurrentManagerAccessBO.getShopId(),
                oCurrentManagerAccessBO.getGroupId(), oLitmusFilterBO.getStartDate(), oLitmusFilterBO.getEndDate(), 1, 0, 0);
    }

    /**
     * Fetches brand details and hands them to fnOnBrandSuccessHandler, which restarts the whole
     * load chain. It serves the initial load when no brand was passed, the Retry button, and
     * reloads from updateFragment.
     */
    private void fnGetBrandDetails(String sBrandId) {
        LitmusCore litmusCore = LitmusCore.getInstance(getActivity());
        litmusCore.fnGetBrandDetailsById(sBrandId, new LitmusResponseParserListener() {
            @Override
            public void onSuccess(Object object, int requestId) {
                if (object instanceof LitmusBrandBO && isAdded()) {
                    LitmusBrandBO brandBO = (LitmusBrandBO) object;
                    fnOnBrandSuccessHandler(brandBO);
                }
            }

            @Override
            public void onFailure(String s, int i) {
                hideViewOnFailure();
            }

            @Override
            public void onConnectionFail(int i) {
                hideViewOnFailure();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stores the flag and the filter. With isReload, the flag is cleared, the content hidden and
     * the spinner shown, and brand details are refetched so the chain reruns with the new filter.
     * Without isReload, nothing is requested. The view must already exist, since a reload touches
     * its widgets.
     */
    public void updateFragment(boolean isFilterChanged, LitmusFilterBO litmusFilterBO, boolean isReload) {
        this.isFilterChanged = isFilterChanged;
        this.oLitmusFilterBO = litmusFilterBO;
        if (isReload) {
            this.isFilterChanged = false;
            svFragmentMain.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            fnGetBrandDetails(mUserBO.fnGetCurrentManagerAccessBO().getBrandId());
        }
    }

    /**
     * Failure handler for every request except issues. It keeps the page visible with the header
     * and summary, but hides the touchpoint, conversation and show-more sections, the spinner and
     * the retry panel. It does nothing once the fragment is detached.
     */
    public void hideViewOnFailure() {
        if (!isAdded()) {
            return;
        }

        svFragmentMain.setVisibility(View.VISIBLE);
        llTouchpointsLayout.setVisibility(View.GONE);
        llConversationsLayout.setVisibility(View.GONE);
        tvShowMore.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);
    }

    /**
     * Same as hideViewOnFailure, except that the page container and the retry panel keep their
     * current visibility.
     */
    public void hideViewOnFailure1() {
        if (!isAdded()) {
            return;
        }
        llTouchpointsLayout.setVisibility(View.GONE);
        llConversationsLayout.setVisibility(View.GONE);
        tvShowMore.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
    }

    /**
     * Builds a breadcrumb such as "A -> B -> C" from the child name at each selected position of
     * the feed filter hierarchy, skipping positions past the end of their level's list. The result
     * is placed as a TextView at the top of llSummaryLayo; an empty result adds nothing.
     */
    private void fnSetHierarchyFilterDataLabel() {
        try {
            String sFilterLabel = "";
            if (oLitmusFeedFilterBO != null && oLitmusFeedFilterBO.getLitmusHierarchyBOS() != null && oLitmusFeedFilterBO.getLitmusSelectedHierarchy() != null) {
                ArrayList<ArrayList<LitmusHierarchyBO>> parentArrayList = oLitmusFeedFilterBO.getLitmusHierarchyBOS();
                ArrayList<Integer> selectedArrayList = oLitmusFeedFilterBO.getLitmusSelectedHierarchy();
                // Levels are walked by the length of the selection list, so that list must not be
                // longer than the hierarchy list.
                for (int i = 0; i < selectedArrayList.size(); i++) {
                    int iSelectedPosition = selectedArrayList.get(i);
                    ArrayList<LitmusHierarchyBO> innerArrayList = parentArrayList.get(i);
                    if (iSelectedPosition < innerArrayList.size()) {
                        LitmusHierarchyBO selectedHierarchyBO = innerArrayList.get(iSelectedPosition);
                        if (i == 0) {
                            sFilterLabel = selectedHierarchyBO.getChildName();
                        } else {
                            sFilterLabel += " -> " + selectedHierarchyBO.getChildName();
                        }
                    }
                }
            }
            if (sFilterLabel.length() > 0) {
                Log.d(TAG, "fnSetHierarchyFilterDataLabel: " + sFilterLabel);
                // Any TextView that is already first in the layout is removed before the new label
                // goes in at index 0, so repeated calls replace the label instead of stacking
                // copies.
                oHierarchyLabelView = (TextView) getLayoutInflater().inflate(R.layout.item_label, llSummaryLayo, false);
                if (llSummaryLayo.getChildAt(0) instanceof TextView)
                    llSummaryLayo.removeViewAt(0);
                llSummaryLayo.addView(oHierarchyLabelView, 0);

                // Setting a listener makes the label clickable, so taps on it are consumed instead
                // of reaching the layout behind it.
                oHierarchyLabelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                oHierarchyLabelView.setText(sFilterLabel);
            }
        } catch (ArrayIndexOutOfBoundsException e) {

        }

    }

    /**
     * Accepts a FeedFilterBO and ignores any other object. It refreshes the breadcrumb, shows the
     * spinner, and reruns the overall rating with the new feed filter through the shared listener,
     * so the rest of the chain follows as on the first load.
     */
    public void setFeedFilters(Object object) {
        if (object instanceof FeedFilterBO) {
            oLitmusFeedFilterBO = (FeedFilterBO) object;
            fnSetHierarchyFilterDataLabel();
            progressView.setVisibility(View.VISIBLE);
            LitmusCore litmusCore = LitmusCore.getInstance(getActivity());
            litmusCore.fnGetOverallRatingSummaryForSingleTouchPoint(oCurrentManagerAccessBO, oLitmusFeedFilterBO, oLitmusFilterBO.getStartDate(), oLitmusFilterBO.getEndDate(), isUseElasticSearch, oLitmusOnGetOverallRatingListener);
        }
    }
}
