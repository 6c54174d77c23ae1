/*
 * Builds one wall summary for each entry in a list of access records, on a background thread, and
 * hands the finished list to a listener. doInBackground passes the constructor's inputs to
 * fnGetAllLitmusWallBOs. That method settles the reporting window from the named date filter. For
 * each entry it then works out whether the entry is scoped to a shop, a group or a whole brand,
 * makes the matching RequestManager calls and gives the raw responses to fnProcessResponse.
 * fnProcessResponse parses them in a fixed chain and yields a LitmusWallBO only when every
 * required piece parses; any other entry is dropped. For brand and group scopes it also loads
 * child rating stats for the current and the previous window, sorts both by score and marks how
 * each child's position changed.
 */
package com.talrodex.litmus.core.connection;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.LitmusBrandBO;
import com.talrodex.litmus.core.businessobjects.LitmusHierarchyBO;
import com.talrodex.litmus.core.businessobjects.LitmusManagerAccessBO;
import com.talrodex.litmus.core.businessobjects.LitmusRatingStatsBO;
import com.talrodex.litmus.core.businessobjects.LitmusWallBO;
import com.talrodex.litmus.core.businessobjects.LitmusWallProjectSelectionBO;
import com.talrodex.litmus.core.businessobjects.RatingBO;
import com.talrodex.litmus.core.fragment.LitmusFilterOptionsFragment;
import com.talrodex.litmus.core.interfaces.LitmusWallResponseListener;
import com.talrodex.litmus.core.parser.LitmusParseUtility;
import com.talrodex.litmus.core.utils.DateTimeUtils;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * The instance fields only carry the inputs and the listener between the constructor and the two
 * AsyncTask callbacks; all the loading and parsing is done by static methods that share no fields.
 */
public class LitmusWallAsyncTask extends AsyncTask<Void, Void, ArrayList<LitmusWallBO>>
        implements LitmusConstants, URLConstants {

    /**
     * Serves as two sentinels: fnIsRatingLevelsValid compares its range maximum against it to mean
     * "no range check", and fnGetRatingStatsBOIndex returns it when no matching entry is found.
     */
    private static final int NO_VALIDATION = -1;

    private LitmusWallResponseListener mLitmusWallResponseListener;
    private Context mContext;
    /**
     * Elements may be LitmusRatingStatsBO, LitmusManagerAccessBO or LitmusWallProjectSelectionBO;
     * fnGetIndividualLitmusWallBO returns null for any other type, so such entries add nothing to
     * the result.
     */
    private ArrayList<Object> mArrManagerAccessBOs;
    /**
     * Start and end are yyyyMMddHHmmss strings, and they are used only when the selected filter is
     * not one of the four names fnGetDateFromDateFilterType recognises.
     */
    private String mStrStartDate;
    private String mStrEndDate;
    private String mStrSelectedDateFilter;

    public LitmusWallAsyncTask(LitmusWallResponseListener nLitmusWallResponseListener, Context nContext,
                               ArrayList<Object> nArrManagerAccessBOs, String nStrStartDate, String nStrEndDate, String nStrSelectedDateFilter) {
        mLitmusWallResponseListener = nLitmusWallResponseListener;
        mArrManagerAccessBOs = nArrManagerAccessBOs;
        mContext = nContext;
        mStrStartDate = nStrStartDate;
        mStrEndDate = nStrEndDate;
        mStrSelectedDateFilter = nStrSelectedDateFilter;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        return fnGetAllLitmusWallBOs(mContext, mArrManagerAccessBOs, mStrStartDate, mStrEndDate, mStrSelectedDateFilter);
    }

    @Override
    protected void onPostExecute(ArrayList<LitmusWallBO> nArrLitmusWallBOs) {
        super.onPostExecute(nArrLitmusWallBOs);

        if (mLitmusWallResponseListener != null) {
            if (nArrLitmusWallBOs == null) {
                mLitmusWallResponseListener.onWallInfoRequestFailed();
            } else {
                mLitmusWallResponseListener.onWallInfoReceived(nArrLitmusWallBOs);
            }
        }
    }

    /**
     * Returns an empty list when the input is null or empty. Entries whose wall cannot be built
     * are skipped, so the result may be shorter than the input, and it keeps the input's order.
     */
    public static ArrayList<LitmusWallBO> fnGetAllLitmusWallBOs(Context nContext, ArrayList nArrManagerAccessBOs,
                                                                String nStrStartDate, String nStrEndDate, String nStrSelectedDateFilter) {

        ArrayList<LitmusWallBO> arrLitmusWallBOs = new ArrayList<>();

        if (nArrManagerAccessBOs != null && nArrManagerAccessBOs.size() > 0) {
            // Any exception thrown while resolving dates or loading an entry lands in the empty
            // catch. It stops the loop and returns the walls already built. For example, a null
            // filter name throws inside fnGetDateFromDateFilterType, and the list comes back
            // empty.
            try {
                String strStartDate = nStrStartDate, strEndDate = nStrEndDate;

                //Initialize start date and end date
                String tempStartDate = fnGetDateFromDateFilterType(nStrSelectedDateFilter, true);
                String tempEndDate = fnGetDateFromDateFilterType(nStrSelectedDateFilter, false);

                // Both ends are replaced together, so a named filter never mixes its own start
                // with a caller-supplied end. For a custom filter both helpers return null and the
                // caller's dates stand.
                if (tempStartDate != null && tempEndDate != null) {
                    strStartDate = tempStartDate;
                    strEndDate = tempEndDate;
                }

                // Each entry is loaded in turn, so the task's total time grows with the number of
                // entries times the requests made for each one.
                for (int i = 0; i < nArrManagerAccessBOs.size(); i++) {
                    LitmusWallBO currentLitmusWallBO = fnGetIndividualLitmusWallBO(nContext, nArrManagerAccessBOs.get(i), strStartDate,
                            strEndDate, nStrSelectedDateFilter);

                    if (currentLitmusWallBO != null) {
                        arrLitmusWallBOs.add(currentLitmusWallBO);
                    }
                }
            } catch (Exception e) {
            }
        }

        return arrLitmusWallBOs;
    }

    /**
     * Returns the rating levels from the stored start level to the stored end level, inclusive, as
     * strings. It returns null when start exceeds end or the range falls outside what
     * fnIsRatingLevelsValid allows for the brand's rater type.
     */
    private static ArrayList<String> fnGetPrimaryRatingLevelsFromDB(Context nContext, int mainRaterType) {
        String defaultRatingStartLevel = nContext.getResources().getString(R.string.pref_default_feeds_rating_start);
        String defaultRatingEndLevel = nContext.getResources().getString(R.string.pref_default_feeds_rating_end);

        String strStartRatingValue = PreferenceManager.getDefaultSharedPreferences(nContext).getString(nContext.getResources().
                        getString(R.string.pref_key_feeds_rating_start),
                defaultRatingStartLevel);

        String strEndRatingValue = PreferenceManager.getDefaultSharedPreferences(nContext).getString(nContext.
                        getResources().getString(R.string.pref_key_feeds_rating_end),
                defaultRatingEndLevel);

        // The resource defaults are parsed first and are used as the fallback. If a default is not
        // a number, this throws out of the method.
        int startRatingLevel = Integer.parseInt(defaultRatingStartLevel);
        int endRatingLevel = Integer.parseInt(defaultRatingEndLevel);

        // The stored start is parsed into a temporary and assigned only after the end parses too.
        // So either both stored values are used or both defaults remain, never one of each.
        try {
            int parsedStartRatingLevel = Integer.parseInt(strStartRatingValue);
            endRatingLevel = Integer.parseInt(strEndRatingValue);
            startRatingLevel = parsedStartRatingLevel;
        } catch (Exception e) {
            e.toString();
        }

        ArrayList<String> arrRatingLevels = null;
        // A reversed range, such as start 5 and end 2, yields null rather than an empty list. The
        // caller then passes null levels on to the feed requests.
        if (startRatingLevel <= endRatingLevel) {

            if (fnIsRatingLevelsValid(startRatingLevel, endRatingLevel, mainRaterType)) {
                arrRatingLevels = new ArrayList<>();

                // Builds one string per level. For example, start 3 and end 5 give "3", "4" and
                // "5".
                while (startRatingLevel <= endRatingLevel) {
                    arrRatingLevels.add(startRatingLevel + "");
                    startRatingLevel++;
                }
            }
        }

        return arrRatingLevels;
    }

    /**
     * Returns null when the entry's type is not recognised or any piece fails to parse in
     * fnProcessResponse. Without brand details no overall summary is requested, and
     * fnProcessResponse then always returns null, so a wall needs brand details that parse.
     */
    private static LitmusWallBO fnGetIndividualLitmusWallBO(Context nContext, Object nObject, String nStartDate,
                                                            String nEndDate, String nStrSelectedDateFilter) {

        String augurOverallSummaryResponse = null;
        String augurTrendsResponse = null;
        String augurFeedsResponse = null;
        String augurGroupsChildHierarchyResponse = null;
        String prevAugurGroupsChildHierarchyResponse = null;
        String swipeMetricsResponse = null;

        //Create RequestManager object
        RequestManager objRequestManager = new RequestManager(nContext);

        //Get the trendSubType
        int trendSubType = LitmusFilterOptionsFragment.fnGetTrendSubType(nStartDate, nEndDate);

        // These stay null only if fnGetPreviousCalendar returns fewer than two values. It returns
        // exactly two strings or throws, and a throw escapes to the caller's catch.
        String prevStartDate = null, prevEndDate = null;

        ArrayList arrPreviousCalendar = fnGetPreviousCalendar(nStartDate, nEndDate, nStrSelectedDateFilter);
        if (arrPreviousCalendar != null && arrPreviousCalendar.size() > 1) {
            prevStartDate = (String) arrPreviousCalendar.get(0);
            prevEndDate = (String) arrPreviousCalendar.get(1);
        }

        LitmusManagerAccessBO objLitmusManagerAccessBO = null;
        LitmusBrandBO objLitmusBrandBO = null;
        ArrayList<String> arrRatingLevels = null;
        // Defaults to 0 for every input type except a project selection. In the brand case, 0
        // means the top of the brand hierarchy is looked up and used as the parent for the child
        // stats.
        int nDisplayType = 0;

        // Each accepted input type is reduced to a LitmusManagerAccessBO. Rating stats, whether
        // given directly or inside a project selection, are converted by
        // fnGetManagerAccessBOFromRatingStatsBO.
        if (nObject instanceof LitmusRatingStatsBO) {
            LitmusRatingStatsBO objLitmusRatingStatsBO = (LitmusRatingStatsBO) nObject;
            objLitmusManagerAccessBO = fnGetManagerAccessBOFromRatingStatsBO(objLitmusRatingStatsBO);
        } else if (nObject instanceof LitmusManagerAccessBO) {
            objLitmusManagerAccessBO = (LitmusManagerAccessBO) nObject;
        } else if (nObject instanceof LitmusWallProjectSelectionBO) {
            LitmusWallProjectSelectionBO objLitmusWallProjectSelectionBO = (LitmusWallProjectSelectionBO) nObject;
            nDisplayType = objLitmusWallProjectSelectionBO.getDisplayType();
            // Rating levels chosen on the selection take precedence; the stored preference levels
            // are read only when this is null or empty.
            arrRatingLevels = objLitmusWallProjectSelectionBO.getRatingFilterValues();
            LitmusRatingStatsBO objLitmusRatingStatsBO = objLitmusWallProjectSelectionBO.getLitmusRatingStatsBO();

            objLitmusManagerAccessBO = fnGetManagerAccessBOFromRatingStatsBO(objLitmusRatingStatsBO);
        }

        if (objLitmusManagerAccessBO != null) {
            String brandDetailsResponse = objRequestManager.fnGetBrandDetailsById(objLitmusManagerAccessBO.getBrandId());
            // The brand response is fetched before the switch because the brand's elastic-search
            // flag drives the trends request and its main rater type picks the default rating
            // levels.
            objLitmusBrandBO = fnParseBrandByIdResponse(nContext, brandDetailsResponse);

            if (objLitmusBrandBO != null) {
                if (arrRatingLevels == null || arrRatingLevels.size() == 0) {
                    arrRatingLevels = fnGetPrimaryRatingLevelsFromDB(nContext, objLitmusBrandBO.getMainRaterType());
                }
            }

            // Manager type 1 is scoped by shop id, 2 by brand id and 7 by group id, matching how
            // fnGetManagerAccessBOFromRatingStatsBO assigns types. Any other type makes none of
            // these requests, so the trends, feeds and metrics responses stay null.
            switch (objLitmusManagerAccessBO.getManagerType()) {
                // The shop case loads trends, feeds and journey metrics but no child hierarchy, so
                // both hierarchy responses stay null when they reach fnProcessResponse.
                case 1:
                    ArrayList<String> arrShopIds = new ArrayList<>();
                    arrShopIds.add(objLitmusManagerAccessBO.getShopId());

                    if (objLitmusBrandBO != null) {
                        augurTrendsResponse = objRequestManager.fnGetTrendsRatingSummaryWithElasticSearch(null, null, arrShopIds,
                                nStartDate, nEndDate, trendSubType, 0,
                                objLitmusBrandBO.isUseElasticSearch());
                    }

                    augurFeedsResponse = objRequestManager.fnGetFeedsForAll(null, null, objLitmusManagerAccessBO.getShopId(),
                            25, "1", nStartDate, nEndDate, arrRatingLevels, 2,
                            false, null, null, null, null, null);

                    swipeMetricsResponse = objRequestManager.fnGetJourneyMetrics(null, objLitmusManagerAccessBO.getShopId(), nStartDate, nEndDate);

                    break;
                case 2:
                    // Stays null when the display type is not 0 or the hierarchy lookup yields
                    // nothing, and the child-hierarchy requests below then run with a null parent
                    // id.
                    String brandHierarchyId = null;

                    if (objLitmusBrandBO != null) {
                        augurTrendsResponse = objRequestManager.fnGetTrendsRatingSummaryWithElasticSearch(objLitmusManagerAccessBO.getBrandId(), null,
                                null, nStartDate, nEndDate, trendSubType, 0,
                                objLitmusBrandBO.isUseElasticSearch());
                    }
                    augurFeedsResponse = objRequestManager.fnGetFeedsForAll(objLitmusManagerAccessBO.getBrandId(), null, null,
                            25, "1", nStartDate, nEndDate,
                            arrRatingLevels, 2,
                            false, null, null, null, null, null);

                    swipeMetricsResponse = objRequestManager.fnGetJourneyMetrics(objLitmusManagerAccessBO.getBrandId(), null, nStartDate, nEndDate);

                    // Only the first hierarchy entry returned is used, and its id becomes the
                    // parent for both the current and the previous child-hierarchy requests.
                    if (nDisplayType == 0) {
                        String hierarchyResponse = objRequestManager.fnGetBrandHierarchy(objLitmusManagerAccessBO.getBrandId());
                        Object objFetchBrandHierarchyResponse = new LitmusParseUtility(nContext).fnParseGetBrandHierarchy(hierarchyResponse);
                        if (objFetchBrandHierarchyResponse != null) {
                            if (objFetchBrandHierarchyResponse instanceof ArrayList) {
                                ArrayList arrLitmusHierarchyBOs = (ArrayList) objFetchBrandHierarchyResponse;
                                if (arrLitmusHierarchyBOs.size() > 0) {
                                    LitmusHierarchyBO objLitmusHierarchyBO = (LitmusHierarchyBO) arrLitmusHierarchyBOs.get(0);
                                    brandHierarchyId = objLitmusHierarchyBO.getId();
                                }
                            }
                        }
                    }

                    augurGroupsChildHierarchyResponse = objRequestManager.fnGetGroupsChildrenHierarchyNew(objLitmusManagerAccessBO.getBrandId(),
                            brandHierarchyId, null, nStartDate, nEndDate, 100, 1);

                    // The same children are requested again for the previous window.
                    // fnProcessResponse needs both lists to rank each child against its earlier
                    // position.
                    if (prevStartDate != null && prevEndDate != null) {
                        prevAugurGroupsChildHierarchyResponse = objRequestManager.fnGetGroupsChildrenHierarchyNew(objLitmusManagerAccessBO.getBrandId(),
                                brandHierarchyId, null, prevStartDate, prevEndDate,
                                100, 1);
                    }

                    break;
                // The group case uses the group id as the hierarchy parent directly, so unlike the
                // brand case it needs no extra hierarchy lookup.
                case 7:
                    if (objLitmusBrandBO != null) {
                        augurTrendsResponse = objRequestManager.fnGetTrendsRatingSummaryWithElasticSearch(null, objLitmusManagerAccessBO.getGroupId(),
                                null, nStartDate, nEndDate, trendSubType, 0,
                                objLitmusBrandBO.isUseElasticSearch());
                    }

                    augurFeedsResponse = objRequestManager.fnGetFeedsForAll(null, objLitmusManagerAccessBO.getGroupId(), null,
                            25, "1", nStartDate, nEndDate,
                            arrRatingLevels, 2,
                            false, null, null, null, null, null);

                    swipeMetricsResponse = objRequestManager.fnGetJourneyMetricsByGroup(objLitmusManagerAccessBO.getGroupId(), nStartDate, nEndDate);

                    augurGroupsChildHierarchyResponse = objRequestManager.fnGetGroupsChildrenHierarchyNew(objLitmusManagerAccessBO.getBrandId(),
                            objLitmusManagerAccessBO.getGroupId(), null, nStartDate, nEndDate,
                            100, 1);

                    if (prevStartDate != null && prevEndDate != null) {
                        prevAugurGroupsChildHierarchyResponse = objRequestManager.fnGetGroupsChildrenHierarchyNew(objLitmusManagerAccessBO.getBrandId(),
                                objLitmusManagerAccessBO.getGroupId(), null, prevStartDate, prevEndDate,
                                100, 1);
                    }

                    break;
            }

            // The overall summary request gets exactly one of group id or shop id, chosen from the
            // manager type, with brand id always set; for type 2 both are null.
            if (objLitmusBrandBO != null) {
                String brandId = objLitmusManagerAccessBO.getBrandId();
                String groupId = null, shopId = null;

                if (objLitmusManagerAccessBO.getManagerType() == 7) {
                    groupId = objLitmusManagerAccessBO.getGroupId();
                } else if (objLitmusManagerAccessBO.getManagerType() == 1) {
                    shopId = objLitmusManagerAccessBO.getShopId();
                }

                augurOverallSummaryResponse = objRequestManager.fnGetOverallRatingSummaryForSingleTouchPoint(brandId,
                        groupId, shopId, null, nStartDate, nEndDate, objLitmusManagerAccessBO.getManagerType(), objLitmusBrandBO.isUseElasticSearch());
            }
        }

        //Process the response
        LitmusWallBO objLitmusWallBO = fnProcessResponse(nContext, augurOverallSummaryResponse, augurTrendsResponse, trendSubType,
                augurFeedsResponse, objLitmusManagerAccessBO,
                augurGroupsChildHierarchyResponse, prevAugurGroupsChildHierarchyResponse, swipeMetricsResponse, objLitmusBrandBO);

        // The label is built only for a wall that parsed. It reads "start to end", where the start
        // has day and month only and the end also has year and clock time.
        if (objLitmusWallBO != null) {
            String strStartDate = DateTimeUtils.fnGetFormattedDate(nStartDate, "yyyyMMddHHmmss", "dd MMM", null);
            String strEndDate = DateTimeUtils.fnGetFormattedDate(nEndDate, "yyyyMMddHHmmss", "dd MMM yyyy, hh:mm a", null);

            String strDate = strStartDate + " to ";

            // When the window ends at 235959 today, the label shows the current time instead of
            // the end of the day, so it does not suggest data from later than now.
            if (nEndDate.equalsIgnoreCase(DateTimeUtils.fnGetTodayFormattedDate("yyyyMMdd") + "235959")) {
                strEndDate = DateTimeUtils.fnGetFormattedDate(DateTimeUtils.fnGetTodayFormattedDate("yyyyMMddHHmmss"),
                        "yyyyMMddHHmmss", "dd MMM yyyy, hh:mm a", null);
            }

            strDate += strEndDate;

            objLitmusWallBO.setDate(strDate);
        }

        return objLitmusWallBO;
    }

    /**
     * Parses the responses in a fixed order and returns null as soon as a required piece is
     * missing or has the wrong type. The order is overall summary, then trends, feeds, the
     * optional child ranking and journey metrics. The brand is set on the wall before any check,
     * because the ranking step reads the main rater type back from it.
     */
    private static LitmusWallBO fnProcessResponse(Context nContext, String nAugurOverallSummaryResponse,
                                                  String nAugurTrendsResponse,
                                                  int nTrendSubType, String nAugurFeedsResponse,
                                                  LitmusManagerAccessBO nLitmusManagerAccessBO,
                                                  String nAugurGroupsChildHierarchyResponse,
                                                  String nPrevAugurGroupsChildHierarchyResponse, String nSwipeMetricsResponse,
                                                  LitmusBrandBO nLitmusBrandBO) {

        LitmusParseUtility objLitmusParseUtility = new LitmusParseUtility(nContext);

        LitmusWallBO objLitmusWallBO = new LitmusWallBO();

        LitmusBrandBO objLitmusBrandBO = nLitmusBrandBO;
        objLitmusWallBO.setLitmusBrandBO(objLitmusBrandBO);

        if (nAugurOverallSummaryResponse != null) {
            Object objParsedAugurOverallSummaryResponse = objLitmusParseUtility.fnParseOverallRatingSummaryResponse(nAugurOverallSummaryResponse);

            if (objParsedAugurOverallSummaryResponse != null) {
                if (objParsedAugurOverallSummaryResponse instanceof RatingBO) {
                    RatingBO objAugurOverallRatingBO = (RatingBO) objParsedAugurOverallSummaryResponse;

                    objLitmusWallBO.setOverallRatingBO(objAugurOverallRatingBO);
                    // The title is derived from the overall rating alone, so it is set as soon as
                    // that rating parses.
                    objLitmusWallBO.setTitle(LitmusUtilities.fnGetFormattedRatingTitle(objAugurOverallRatingBO));

                    // The trends response may be null when brand details were missing, and the
                    // parse utility receives it as it is; a result that is null or not a list ends
                    // the chain with null.
                    Object objParsedAugurTrendsResponse = objLitmusParseUtility.fnParseTrendsRatingSummaryResponse(nAugurTrendsResponse,
                            nTrendSubType);

                    if (objParsedAugurTrendsResponse != null) {
                        if (objParsedAugurTrendsResponse instanceof ArrayList) {
                            ArrayList arrAugurOverallRatingTrendBO = (ArrayList) objParsedAugurTrendsResponse;

                            objLitmusWallBO.setOverallDetailedRatingTrendBO(arrAugurOverallRatingTrendBO);

                            // A null feeds response skips the rest of this branch and reaches the
                            // final return null, so feeds are required just like the pieces
                            // checked before them.
                            if (nAugurFeedsResponse != null) {
                                Object objParsedAugurFeedsResponse = objLitmusParseUtility.fnParseGetFeeds(nAugurFeedsResponse);
                                if (objParsedAugurFeedsResponse != null) {
                                    if (objParsedAugurFeedsResponse instanceof Vector) {
                                        Vector vtFeedBOs = (Vector) objParsedAugurFeedsResponse;

                                        // The feed list is taken from the first element of the
                                        // parsed Vector.
                                        objLitmusWallBO.setFeedBOs((ArrayList) vtFeedBOs.elementAt(0));

                                        // Both hierarchy responses are parsed even when they were
                                        // never requested, as in the shop case. If either parse
                                        // gives null, the ranking block is skipped and the wall is
                                        // built without rating details.
                                        Object objCurrentGroupsChildHierrachyResponse = objLitmusParseUtility.
                                                fnParseGetGroupsChildrenHierarchyNewResponse(nAugurGroupsChildHierarchyResponse);
                                        Object objPrevGroupsChildHierarchyResponse = objLitmusParseUtility.
                                                fnParseGetGroupsChildrenHierarchyNewResponse(nPrevAugurGroupsChildHierarchyResponse);

                                        if (objCurrentGroupsChildHierrachyResponse != null &&
                                                objPrevGroupsChildHierarchyResponse != null) {
                                            if (objCurrentGroupsChildHierrachyResponse instanceof ArrayList &&
                                                    objPrevGroupsChildHierarchyResponse instanceof ArrayList) {
                                                ArrayList arrProjectRatingStatBOs = (ArrayList) objCurrentGroupsChildHierrachyResponse;
                                                ArrayList arrPrevProjectRatingStatBOs = (ArrayList) objPrevGroupsChildHierarchyResponse;

                                                if (arrProjectRatingStatBOs != null && arrPrevProjectRatingStatBOs != null) {
                                                    // Ranking only happens when both periods have
                                                    // children and the brand is known. With an empty
                                                    // list on either side, the current list is still
                                                    // stored unsorted and without rank marks.
                                                    if (arrProjectRatingStatBOs.size() > 0 && arrPrevProjectRatingStatBOs.size() > 0) {
                                                        if (objLitmusWallBO.getLitmusBrandBO() != null) {
                                                            int mainRaterType = objLitmusWallBO.getLitmusBrandBO().getMainRaterType();

                                                            // Both lists must be sorted the same way, because an
                                                            // index is only a rank after sorting. Sorting the
                                                            // previous list too lets its indexes be compared
                                                            // directly with the current ones.
                                                            fnSortRatingStatsBOs(arrProjectRatingStatBOs, mainRaterType);
                                                            fnSortRatingStatsBOs(arrPrevProjectRatingStatBOs, mainRaterType);

                                                            // Compare each entry's rank with its rank in the previous period
                                                            int i = 0;
                                                            while (i < arrProjectRatingStatBOs.size()) {
                                                                LitmusRatingStatsBO objLitmusRatingStatsBO =
                                                                        (LitmusRatingStatsBO) arrProjectRatingStatBOs.get(i);
                                                                // Children without any primary ratings are sorted
                                                                // last and are never given a rank status.
                                                                if (objLitmusRatingStatsBO.getNumberOfUsersRatedPrimaryRating() != 0) {
                                                                    int position = fnGetRatingStatsBOIndex(nContext, objLitmusRatingStatsBO, arrPrevProjectRatingStatBOs);
                                                                    if (position != NO_VALIDATION) {
                                                                        // A larger previous index means the child sat
                                                                        // further down last period. For example, a child at
                                                                        // index 1 now and index 4 before gets status 1,
                                                                        // while one at index 3 now and 0 before gets status
                                                                        // 2. An unchanged index or a child missing from the
                                                                        // previous list leaves its status as it was.
                                                                        if (position > i) {
                                                                            objLitmusRatingStatsBO.setCurrentRankStatus(1);
                                                                        } else if (position < i) {
                                                                            objLitmusRatingStatsBO.setCurrentRankStatus(2);
                                                                        }
                                                                    }
                                                                }

                                                                i++;
                                                            }
                                                        }
                                                    }
                                                }

                                                // The stored list is the sorted current list, with
                                                // rank statuses set on its entries in place.
                                                objLitmusWallBO.setRatingDetailsStatsBO(arrProjectRatingStatBOs);
                                            } else {
                                                // Two non-null parse results that are not both lists
                                                // reject the whole wall, unlike null results, which
                                                // only skip the ranking.
                                                return null;
                                            }
                                        }

                                        // Journey metrics are the last required piece. The access
                                        // record is attached and the wall returned only here, so
                                        // every successful path passes this check.
                                        Object objSwipeMetricsResponse = objLitmusParseUtility.fnParseGetJourneyMetricsResponse(nSwipeMetricsResponse);
                                        if (objSwipeMetricsResponse != null && objSwipeMetricsResponse instanceof LitmusRatingStatsBO) {
                                            objLitmusWallBO.setJourneyMetricsRatingStatsBO((LitmusRatingStatsBO) objSwipeMetricsResponse);

                                            objLitmusWallBO.setLitmusManagerAccessBO(nLitmusManagerAccessBO);

                                            return objLitmusWallBO;
                                        }
                                    }
                                } else {
                                    return null;
                                }
                            }
                        } else {
                            return null;
                        }
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }

        // Reached when feeds are missing, when the parsed feeds are not a Vector, or when journey
        // metrics do not parse to a LitmusRatingStatsBO.
        return null;
    }

    /**
     * Returns the parsed brand only when the parse utility gives a LitmusBrandBO. An error-message
     * string or any other result gives null, so callers cannot tell a parse error from a missing
     * brand.
     */
    public static LitmusBrandBO fnParseBrandByIdResponse(Context nContext, String nBrandByIdResponse) {
        LitmusParseUtility objLitmusParseUtility = new LitmusParseUtility(nContext);

        Object objParsedBrandByIdResponse = objLitmusParseUtility.fnParseBrandDetailsByIdResponse(nBrandByIdResponse);

        if (objParsedBrandByIdResponse != null) {
            if (objParsedBrandByIdResponse instanceof LitmusBrandBO) {
                LitmusBrandBO objLitmusBrandBO = (LitmusBrandBO) objParsedBrandByIdResponse;
                return objLitmusBrandBO;
            } else if (objParsedBrandByIdResponse instanceof String) {
                // The error text is read into a local and then dropped; control falls through to
                // the final null.
                String strErrorMessage = (String) objParsedBrandByIdResponse;
            } else {
                return null;
            }
        } else {
            return null;
        }

        return null;
    }

    /**
     * Sorts in place, highest score first. The score is chosen by main rater type: types 3 and 10
     * use fnGetNPSRatingScore, and every other type uses the average from fnGetLitmusRatingScore.
     * A null list is left alone.
     */
    private static void fnSortRatingStatsBOs(ArrayList<LitmusRatingStatsBO> nArrRatingStatsBos, final int nMainRaterType) {
        if (nArrRatingStatsBos != null) {
            Collections.sort(nArrRatingStatsBos, new Comparator<LitmusRatingStatsBO>() {
                @Override
                public int compare(LitmusRatingStatsBO lhs, LitmusRatingStatsBO rhs) {
                    double ratingScore1, ratingScore2;

                    if (nMainRaterType == 3 || nMainRaterType == 10) {
                        ratingScore1 = fnGetNPSRatingScore(lhs);
                        ratingScore2 = fnGetNPSRatingScore(rhs);
                    } else {
                        ratingScore1 = fnGetLitmusRatingScore(lhs);
                        ratingScore2 = fnGetLitmusRatingScore(rhs);
                    }

                    // -1000 marks an entry without ratings; such entries go last
                    if (ratingScore1 == -1000 || ratingScore2 == -1000) {
                        if (ratingScore1 == ratingScore2) {
                            return 0;
                        } else if (ratingScore1 == -1000) {
                            return 1;
                        } else {
                            return -1;
                        }
                    } else {
                        // Swapping the arguments to Double.compare makes the order descending
                        // without negating a result.
                        return Double.compare(ratingScore2, ratingScore1);
                    }
                }
            });
        }
    }

    /**
     * Derives the scope from which ids are present. The shop id is checked after the group id, so
     * an entry with both becomes type 1 and keeps only its shop id. Brand id is copied for every
     * type, and a null input gives null.
     */
    private static LitmusManagerAccessBO fnGetManagerAccessBOFromRatingStatsBO(LitmusRatingStatsBO nLitmusRatingStatsBO) {
        LitmusManagerAccessBO objLitmusManagerAccessBO = null;

        if (nLitmusRatingStatsBO != null) {
            String strShopId = nLitmusRatingStatsBO.getShopId();
            String strGroupId = nLitmusRatingStatsBO.getGroupId();
            String strBrandId = nLitmusRatingStatsBO.getBrandId();

            int nManagerType = 2;
            // An id equal to "null" in any case counts as absent, the same as a null or empty
            // string.
            if (strGroupId != null && strGroupId.length() > 0 && !strGroupId.equalsIgnoreCase("null")) {
                nManagerType = 7;
            }

            if (strShopId != null && strShopId.length() > 0 && !strShopId.equalsIgnoreCase("null")) {
                nManagerType = 1;
            }

            // Only the id matching the chosen type is set, so for type 2 neither shop nor group is
            // set and requests fall back to the brand id.
            objLitmusManagerAccessBO = new LitmusManagerAccessBO(nManagerType);

            objLitmusManagerAccessBO.setBrandId(strBrandId);

            switch (nManagerType) {
                case 1:
                    objLitmusManagerAccessBO.setShopId(strShopId);
                    break;
                case 7:
                    objLitmusManagerAccessBO.setGroupId(strGroupId);
                    break;
            }
        }

        return objLitmusManagerAccessBO;
    }

    /**
     * Returns a window of the same kind just before the current one, as two strings: start at
     * 000000 and end at 235959, both in yyyyMMddHHmmss. The cases match the filter name exactly
     * and are case-sensitive, so any other spelling falls to the custom branch, and a null name
     * throws.
     */
    private static ArrayList fnGetPreviousCalendar(String nStartDate, String nEndDate, String nSelectedDateFilter) {
        Calendar previousStartCal = Calendar.getInstance();
        Calendar previousEndCal = Calendar.getInstance();

        Calendar currentCal = Calendar.getInstance();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

        switch (nSelectedDateFilter) {
            case "This Week":
                // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Weeks start on Monday, so on a
                // Wednesday (4) the range runs from 9 days back to 3 days back, which is a Monday
                // to a Sunday.
                int currentDay = (currentCal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
                // On a Monday the offset is 0, giving 7 to 1 days back. On a Sunday it is 6,
                // giving 13 to 7 days back, which matches the current week starting 6 days back in
                // fnGetDateFromDateFilterType.
                previousStartCal.add(Calendar.DATE, -7 - currentDay);
                previousEndCal.add(Calendar.DATE, -1 - currentDay);
                break;
            case "This Month":
                // Moving back a month and then pinning the day to 1 gives the first day of the
                // previous month, whatever today's day number is.
                previousStartCal.add(Calendar.MONTH, -1);
                previousStartCal.set(Calendar.DAY_OF_MONTH, 1);

                // Stepping back by today's day of the month lands on the last day of the previous
                // month. For example, on day 15, going back 15 days passes day 1 and stops at the
                // previous month's final day.
                previousEndCal.add(Calendar.DATE, -previousEndCal.get(Calendar.DAY_OF_MONTH));
                break;
            case "This Year":
                // Read before any calendar is changed. Subtracting it below from today gives the
                // final day of the previous year.
                int currentDate = currentCal.get(Calendar.DAY_OF_YEAR);
                // The start is January 1 of the previous year; the year is moved back first, so
                // the month and day set afterwards land in that year.
                previousStartCal.add(Calendar.YEAR, -1);
                previousStartCal.set(Calendar.DAY_OF_MONTH, 1);
                previousStartCal.set(Calendar.MONTH, Calendar.JANUARY);

                previousEndCal.add(Calendar.DATE, -currentDate);
                break;
            case "Last Six Months":
                // The previous window runs from twelve months back to the day before six months
                // back, a six-month span that ends just before the current one begins.
                previousStartCal.add(Calendar.MONTH, -12);
                previousEndCal.add(Calendar.DATE, -1);
                previousEndCal.add(Calendar.MONTH, -6);
                break;
            case "Today":
                // Both ends fall on yesterday, so the previous window is that single full day.
                previousStartCal.add(Calendar.DATE, -1);
                previousEndCal.add(Calendar.DATE, -1);
                break;
            default:
                // Custom ranges arrive as yyyyMMddHHmmss, and dropping the last six characters
                // leaves yyyyMMdd. The previous start is counted from the current end date, while
                // the previous end is the day before the current start. For a day difference d,
                // the start is end + 2(d-1) + 1 days.
                String startDate = nStartDate.substring(0, nStartDate.length() - 6);
                String endDate = nEndDate.substring(0, nEndDate.length() - 6);

                SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                Date mStartDate = null, mEndDate = null;
                try {
                    mEndDate = mSimpleDateFormat.parse(endDate);
                    mStartDate = mSimpleDateFormat.parse(startDate);
                } catch (ParseException e) {
                }

                // If either date failed to parse, its Date stays null and setTime throws. The
                // exception leaves this method and reaches the empty catch in
                // fnGetAllLitmusWallBOs.
                previousStartCal.setTime(mEndDate);
                previousStartCal.add(Calendar.DATE, (LitmusUtilities.fnGetDateDifference(mEndDate, mStartDate) - 1) * 2 + 1);

                previousEndCal.setTime(mStartDate);
                previousEndCal.add(Calendar.DATE, -1);
                break;
        }

        // The times of day are fixed suffixes, so the clock time on the calendars never reaches
        // the result.
        String previousStartDate = sdf.format(previousStartCal.getTime()) + "000000";
        String previousEndDate = sdf.format(previousEndCal.getTime()) + "235959";

        ArrayList arrPriviousDates = new ArrayList();
        arrPriviousDates.add(previousStartDate);
        arrPriviousDates.add(previousEndDate);

        return arrPriviousDates;
    }

    /**
     * Returns the mean primary rating rounded to two decimals, or -1000 when nobody rated. For
     * example, a sum of 10 over 3 raters gives 3.333…, which is returned as 3.33.
     */
    public static double fnGetLitmusRatingScore(LitmusRatingStatsBO nLitmusRatingStatsBO) {
        double sumLitmusRatingScore = 0;

        long usersRatedPrimaryRating = nLitmusRatingStatsBO.getNumberOfUsersRatedPrimaryRating();

        if (usersRatedPrimaryRating != 0) {
            // Both counts pass through string form to reach double values before dividing, so the
            // division is never integer division.
            double sumOfPrimaryRatings = Double.parseDouble(nLitmusRatingStatsBO.getSumOfPrimaryRating() + "");
            double usersRated = Double.parseDouble(usersRatedPrimaryRating + "");

            sumLitmusRatingScore = sumOfPrimaryRatings / usersRated;
            // Rounding goes through a US-locale format so the string always uses a dot as the
            // decimal point, which Double.parseDouble can read back.
            sumLitmusRatingScore = Double.parseDouble(String.format(Locale.US, "%.2f", sumLitmusRatingScore));
        }

        return (usersRatedPrimaryRating != 0) ? sumLitmusRatingScore : -1000;
    }

    /**
     * Returns the stored net promoter score when it is nonzero. Otherwise it computes one from the
     * promoter and detractor counts, and it returns -1000 only when there is neither a stored
     * score nor any rater.
     */
    public static double fnGetNPSRatingScore(LitmusRatingStatsBO nLitmusRatingStatsBO) {
        //Calculate the Score of RatingStatBO
        double ratingScore = -1000;

        // A stored score of exactly 0 cannot be told apart from "not set", so it is always
        // recomputed from the counts.
        if (nLitmusRatingStatsBO.getNetPromoterScore() != 0) {
            ratingScore = nLitmusRatingStatsBO.getNetPromoterScore();
        } else if (nLitmusRatingStatsBO.getNumberOfUsersRatedPrimaryRating() != 0) {
            double nps = 0;
            // Each group is taken as a percentage of all raters before subtracting. For example,
            // 30 promoters and 10 detractors out of 100 raters give 30 - 10 = 20.
            double patronsPercent = (nLitmusRatingStatsBO.getNumberOfPromotors() * 100L) / nLitmusRatingStatsBO.getNumberOfUsersRatedPrimaryRating();
            double detractorsPercent = (nLitmusRatingStatsBO.getNumberOfDetractors() * 100L) / nLitmusRatingStatsBO.getNumberOfUsersRatedPrimaryRating();
            nps = patronsPercent - detractorsPercent;

            ratingScore = nps;
        }

        return ratingScore;
    }


    /**
     * Does a linear search and returns the index of the first entry whose brand, group and shop
     * ids all match the given entry's ids, or NO_VALIDATION when none match. Null entries in the
     * list are skipped.
     */
    private static int fnGetRatingStatsBOIndex(Context nContext, LitmusRatingStatsBO nLitmusRatingStatsBO,
                                               ArrayList<LitmusRatingStatsBO> arrLitmusRatingStatsBO) {
        int i = 0;
        while (i < arrLitmusRatingStatsBO.size()) {
            LitmusRatingStatsBO objLitmusRatingStatBO = arrLitmusRatingStatsBO.get(i);
            if (objLitmusRatingStatBO != null) {
                // Ids are normalised before comparing, so a null id and one equal to the Null
                // resource string both match each other and the empty string.
                String strBrandId1 = fnInitializeNullOrEmpty(nContext, objLitmusRatingStatBO.getBrandId());
                String strGroupId1 = fnInitializeNullOrEmpty(nContext, objLitmusRatingStatBO.getGroupId());
                String strShopId1 = fnInitializeNullOrEmpty(nContext, objLitmusRatingStatBO.getShopId());

                String strBrandId2 = fnInitializeNullOrEmpty(nContext, nLitmusRatingStatsBO.getBrandId());
                String strGroupId2 = fnInitializeNullOrEmpty(nContext, nLitmusRatingStatsBO.getGroupId());
                String strShopId2 = fnInitializeNullOrEmpty(nContext, nLitmusRatingStatsBO.getShopId());

                if (strBrandId1.equals(strBrandId2) &&
                        strGroupId1.equals(strGroupId2) &&
                        strShopId1.equals(strShopId2)) {
                    return i;
                }
            }

            i++;
        }

        return NO_VALIDATION;
    }

    /**
     * Maps null, or a value equal to the Null string resource ignoring case, to the empty string,
     * and returns any other value unchanged.
     */
    private static String fnInitializeNullOrEmpty(Context nContext, String nValue) {
        return (nValue != null && !nValue.equalsIgnoreCase(nContext.getResources().getString(R.string.Null))) ? nValue : "";
    }

    /**
     * With isPeriodStart true, returns the start of the named period at 000000. Otherwise it returns
     * the default end date. Any filter other than these four names returns null, which makes the
     * caller keep the dates it was given.
     */
    private static String fnGetDateFromDateFilterType(String nDateFilterType, boolean isPeriodStart) {
        //Get Dashboard Time specific values
        Calendar cal = Calendar.getInstance();
        // These are read once from the current time and drive the start offsets below. month is
        // read but never used.
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH);
        int dayOfYear = cal.get(Calendar.DAY_OF_YEAR);

        String strDefaultDate = null;

        // The match ignores case here, whereas fnGetPreviousCalendar matches names exactly. Both
        // take the name from the same caller argument.
        if (nDateFilterType.equalsIgnoreCase("Today")) {
            if (isPeriodStart) {
                Calendar tempCal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                strDefaultDate = sdf.format(tempCal.getTime()) + "000000";
            } else {
                strDefaultDate = LitmusUtilities.fnGetDefaultEndDate();
            }
        } else if (nDateFilterType.equalsIgnoreCase("This Week")) {
            if (isPeriodStart) {
                Calendar tempCal = Calendar.getInstance();

                // Weeks start on Monday
                if (dayOfWeek == Calendar.SUNDAY) {
                    tempCal.add(Calendar.DATE, -6);
                } else {
                    // DAY_OF_WEEK counts Sunday as 1, so Wednesday (4) steps back 2 days to
                    // Monday. Sunday would land on the following Monday, so it is handled above by
                    // stepping back 6 days.
                    tempCal.add(Calendar.DATE, -dayOfWeek + 2);
                }

                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                strDefaultDate = sdf.format(tempCal.getTime()) + "000000";
            } else {
                strDefaultDate = LitmusUtilities.fnGetDefaultEndDate();
            }
        } else if (nDateFilterType.equalsIgnoreCase("This Month")) {
            if (isPeriodStart) {
                Calendar tempCal = Calendar.getInstance();

                // Stepping back one less than the day of the month lands on day 1. For example,
                // day 20 goes back 19 days.
                tempCal.add(Calendar.DATE, -dayOfMonth + 1);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                strDefaultDate = sdf.format(tempCal.getTime()) + "000000";
            } else {
                strDefaultDate = LitmusUtilities.fnGetDefaultEndDate();
            }
        } else if (nDateFilterType.equalsIgnoreCase("This Year")) {
            if (isPeriodStart) {
                Calendar tempCal = Calendar.getInstance();

                // Likewise, day 40 of the year goes back 39 days to January 1.
                tempCal.add(Calendar.DAY_OF_YEAR, -dayOfYear + 1);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                strDefaultDate = sdf.format(tempCal.getTime()) + "000000";
            } else {
                strDefaultDate = LitmusUtilities.fnGetDefaultEndDate();

            }
        }

        return strDefaultDate;
    }

    /**
     * Checks only that the start is at least the type's minimum and the end at most its maximum;
     * the caller checks start against end first. Rater types 3 and 10 allow 0 to 10, 4 allows 0 to
     * 5, 5 allows 1 to 3, and 0 allows -5 to 5. For example, type 5 with levels 1 to 4 fails, and
     * the preference levels then come back null.
     */
    private static boolean fnIsRatingLevelsValid(int nStartRatingLevel, int nEndRatingLevel, int nMainRaterType) {
        int maxLevel, minLevel;

        if (nMainRaterType == 10) {
            minLevel = 0;
            maxLevel = 10;
        } else if (nMainRaterType == 4) {
            minLevel = 0;
            maxLevel = 5;
        } else if (nMainRaterType == 5) {
            minLevel = 1;
            maxLevel = 3;
        } else if (nMainRaterType == 3) {
            minLevel = 0;
            maxLevel = 10;
        } else if (nMainRaterType == 0) {
            minLevel = -5;
            maxLevel = 5;
        } else {
            // Any other rater type gets a maximum equal to NO_VALIDATION, which skips the range
            // check below and accepts every range.
            minLevel = -1;
            maxLevel = -1;
        }

        if (maxLevel != NO_VALIDATION) {
            if (nStartRatingLevel < minLevel || nEndRatingLevel > maxLevel) {
                return false;
            }
        }

        return true;
    }

}
