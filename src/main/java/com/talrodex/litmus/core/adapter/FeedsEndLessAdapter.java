package com.talrodex.litmus.core.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.businessobjects.FeedFilterBO;
import com.talrodex.litmus.core.businessobjects.LitmusBrandBO;
import com.talrodex.litmus.core.businessobjects.LitmusManagerAccessBO;
import com.talrodex.litmus.core.businessobjects.MergeBO;
import com.talrodex.litmus.core.connection.RequestManager;
import com.talrodex.litmus.core.databases.LitmusApplicationSharedPreferences;
import com.talrodex.litmus.core.interfaces.OnRefreshCompletedListener;
import com.talrodex.litmus.core.parser.LitmusParseUtility;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.util.ArrayList;
import java.util.Vector;

/*
 * This class extends the EndlessAdapter in order to show the progressbar at the bottom.
 */

public class FeedsEndLessAdapter extends EndlessAdapter implements LitmusConstants {

    private static final String TAG = "FeedsEndLessAdapter";
    String strShopId, strBrandId, strGroupId;
    double latitude, longitude;
    private Context context;
    private String strStartDate, strEndDate;
    private String strCustomerId;
    /**
     * The last id doubles as paging state. "-1" means the feed is page-based or not yet loaded.
     * Null, empty or the R.string.Null text means the server has no more feeds. Any other value is
     * the id the next location request continues from.
     */
    private String strLastId = "-1", strPreviousLastId;

    /*
     * Variable for holding the pagination information as pagination is implemeneted based on
     * page numbers.
     */
    private int nPageNumber = 1;
    String response;
    String errorResponse;
    ArrayList<MergeBO> arrFeedBOs;
    String strSearchText = "";
    int nFeedType;
    private OnRefreshCompletedListener refreshCompletedListener;

    private TextView tvNoData;
    private int nDateFilterType = 2;
    private boolean isAssignedToMe = false;
    private String userId;
    private FeedFilterBO mFeedFilterBO = new FeedFilterBO();
    private LitmusBrandBO litmusBrandBO;
    private LitmusManagerAccessBO litmusManagerAccessBO;

    /*
     * Consturctor which tells the View to be shown for progress bar while appending the new Contents.
     */
    public FeedsEndLessAdapter(Context context, ListAdapter wrapped, int pendingResource, int nFeedType, OnRefreshCompletedListener refreshCompletedListener, TextView tvNoData,
                               boolean isAssignedToMe, String userId, FeedFilterBO mFeedFilterBO,
                               final LitmusBrandBO mLitmusBrandBO, LitmusManagerAccessBO litmusManagerAccessBO) {

        // appendCachedData casts getContext() to Activity, so this adapter needs an Activity
        // context or that cast throws.
        super(context, wrapped, pendingResource);
        this.context = context;
        this.nFeedType = nFeedType;

        this.refreshCompletedListener = refreshCompletedListener;

        this.tvNoData = tvNoData;

        this.isAssignedToMe = isAssignedToMe;

        this.userId = userId;
        this.mFeedFilterBO = mFeedFilterBO;
        this.litmusBrandBO = mLitmusBrandBO;
        this.litmusManagerAccessBO = litmusManagerAccessBO;

        Log.d(TAG, "FeedsEndLessAdapter: mFeedFilterBO: " + mFeedFilterBO);

    }

    /*
     * Use this method for seting the shopId form caller class.
     */
    public void fnSetShopId(String strShopId) {
        this.strShopId = strShopId;

    }

    /*
     * Use this method for seting the lat and long of the location from caller class.
     */
    public void fnSetLatLong(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;

    }

    /*
     * Use this method for seting the brandId form caller class.
     */
    public void fnSetBrandId(String strBrandId) {
        this.strBrandId = strBrandId;

    }

    /*
     * Use this method for seting the groupId form caller class.
     */
    public void fnSetGroupId(String strGroupId) {
        this.strGroupId = strGroupId;

    }

    /*
     * Set the startDate for the feeds filtering
     */
    public void setStartDate(String strStartDate) {
        this.strStartDate = strStartDate;
    }

    /*
     * Set the emdDate for the feeds filtering
     */
    public void setEndDate(String strEndDate) {
        this.strEndDate = strEndDate;

    }

    public void setStrCustomerId(String strCustomerId) {
        this.strCustomerId = strCustomerId;
    }

    public void setAssignedToMe(boolean assignedToMe) {
        isAssignedToMe = assignedToMe;
    }

    /*
     * Set the pageNumber for canonical pagination
     */
    public void setnPageNumber(int nPageNumber) {
        this.nPageNumber = nPageNumber;

    }

    /*
     * Set the feedType
     */
    public void setnFeedType(int nFeedType) {
        this.nFeedType = nFeedType;
    }

    /*
     * this method is called when we are nearing the end of the list then this AsyncTask
     * fetches more data from server
     * @see com.commonsware.cwac.endless.EndlessAdapter#cacheInBackground()
     */
    @SuppressWarnings("unchecked")
    @Override
    protected boolean cacheInBackground() throws Exception {

        // Ends loading without a request once the last id says there is nothing more. "-1" always
        // passes this check.
        if (strLastId == null || !strLastId.equals("-1")) {

            if (strLastId == null || strLastId.length() <= 0 || strLastId.equals(context.getResources().getString(R.string.Null))) {

                return (false);


            }

        }

        // Cleared before every request, so a skipped or unknown feed type leaves all three null for
        // appendCachedData.
        response = null;
        arrFeedBOs = null;
        errorResponse = null;
        LitmusParseUtility litmusParseUtility = new LitmusParseUtility(context);

        RequestManager connectionManager = new RequestManager(context);
        Object oResult = null;
        // Kept so appendCachedData can give the listener the id from before this load as well as
        // after it.
        strPreviousLastId = strLastId;

        // "-1" is never sent to the server. It becomes an empty string, which is what the first
        // location request gets.
        strLastId = (null != strLastId && strLastId.equals("-1")) ? "" : strLastId;

        switch (nFeedType) {

            // Page-based types ask for 25 feeds per page. nPageNumber only advances after a
            // non-empty page, so a failed request leaves the page number unchanged.
            case 32:
                // All feeds
                response = connectionManager.fnGetFeedsForAll(null, null, strShopId,
                        25, nPageNumber + "",
                        strStartDate, strEndDate, null, nDateFilterType,
                        isAssignedToMe, userId, mFeedFilterBO, LitmusApplicationSharedPreferences.getInstance(context).getGroupKey(),
                        LitmusApplicationSharedPreferences.getInstance(context).getManagerLevel(), litmusBrandBO);
                break;

            case 48:
                // Feeds by brand
                Log.d(TAG, "cacheInBackground: mFeedFilterBO:" + mFeedFilterBO);

                response = connectionManager.fnGetFeedsForAll(strBrandId, null, null,
                        25, nPageNumber + "",
                        strStartDate, strEndDate, null, nDateFilterType,
                        isAssignedToMe, userId, mFeedFilterBO, LitmusApplicationSharedPreferences.getInstance(context).getGroupKey(),
                        LitmusApplicationSharedPreferences.getInstance(context).getManagerLevel(), litmusBrandBO);
                break;

            // Place feeds are never requested here. With response null, appendCachedData shows the
            // no-data or no-internet text.
            case 34:
                // Feeds by place

                return (false);

            case 33:
                // Feeds by location
                response = connectionManager.fnGetFeedsByLocationNew(latitude + "", longitude + "", "5000", strLastId,
                        "25");
                break;
            case 79:
                // Feeds by user
                response = connectionManager.fnGetUserFeeds(strBrandId, strCustomerId, String.valueOf(nPageNumber),
                        strStartDate, strEndDate);
                break;
            case 53:
                // Feeds by group
                response = connectionManager.fnGetFeedsForAll(null, strGroupId, null,
                        25, nPageNumber + "",
                        strStartDate, strEndDate, null, nDateFilterType,
                        isAssignedToMe, userId, mFeedFilterBO, LitmusApplicationSharedPreferences.getInstance(context).getGroupKey(),
                        LitmusApplicationSharedPreferences.getInstance(context).getManagerLevel(), litmusBrandBO);
                break;

            // An unknown feed type sends no request and stops loading.
            default:
                break;

        }

        if (response != null) {
            oResult = litmusParseUtility.fnParseGetFeeds(response);

            if (oResult instanceof Vector) {
                Vector<Object> vTemp = (Vector<Object>) oResult;
                // Element 0 of the parsed vector holds the feed list. For last-id types, element 1
                // holds the next last id.
                arrFeedBOs = (ArrayList<MergeBO>) vTemp.elementAt(0);

                // Page based feed types paginate by page number, the others by last id
                if (nFeedType == 32 || nFeedType == 48 ||
                        nFeedType == 53 || nFeedType == 79) {

                    // An empty page sets the last id to "". The check at the start of this method
                    // treats "" as the end, so no further page is requested.
                    if (arrFeedBOs == null || arrFeedBOs.size() == 0) {
                        strLastId = "";
                        return (false);
                    } else {
                        // Resetting to "-1" lets the next call pass the end check and ask for the
                        // next page. For example, after page 3 returns 25 feeds, the next call
                        // asks for page 4.
                        strLastId = "-1";
                        nPageNumber++;
                    }

                } else {

                    // Location feeds continue from the id the server returns. A null or empty id
                    // ends loading.
                    strLastId = (String) vTemp.elementAt(1);

                    if (strLastId == null || strLastId.length() <= 0) {

                        return (false);
                    }

                }

                return (true);

            } else if (oResult instanceof String) {

                // A String result is kept as the error. The list stays null, so appendCachedData
                // shows the no-data text.
                errorResponse = (String) oResult;

            }
        }

        // A request without a feed list keeps the last id it started from, so a later load can
        // ask again.
        strLastId = strPreviousLastId;
        return (false);

    }

    /*
     * After the Cache has been returned then append the Response data to parent listview.
     * (non-Javadoc)
     * @see com.commonsware.cwac.endless.EndlessAdapter#appendCachedData()
     */
    @Override
    protected void appendCachedData() {

        //Check if the parent activity is still in running state or not. If not then no
        // appending is required.

        if (!((Activity) getContext()).isFinishing()) {


            // Called before new rows are added. For page-based feeds both ids are "-1" until an
            // empty page sets the new one to "".
            if (refreshCompletedListener != null) {
                refreshCompletedListener.onRefreshed(strPreviousLastId, strLastId);
            }

            if (arrFeedBOs != null) {

                //Incase, we have got response for lastId and feeds then add it into existing
                // listview.

                ListAdapter wrapperAdapter = getWrappedAdapter();
                if (tvNoData != null) tvNoData.setVisibility(View.GONE);

                if (wrapperAdapter instanceof FeedsDashboardListViewAdapter) {

                    FeedsDashboardListViewAdapter feedsDashboardListViewAdapter = (FeedsDashboardListViewAdapter) wrapperAdapter;
                    feedsDashboardListViewAdapter.addEntriesToBottom(arrFeedBOs);
                    // Shows the no-data text when the dashboard adapter is still empty after an
                    // empty page was appended.
                    if (feedsDashboardListViewAdapter.getCount() == 0) {
                        if (tvNoData != null) tvNoData.setVisibility(View.VISIBLE);
                    }

                } else if (wrapperAdapter instanceof FeedsListViewAdapter) {
                    FeedsListViewAdapter feedsListViewAdapter = (FeedsListViewAdapter) wrapperAdapter;

                    feedsListViewAdapter.addEntriesToBottom(arrFeedBOs);
                }

            } else {

                Adapter adapter = getWrappedAdapter();

                // With no new list, the no-data text depends only on whether rows are already
                // shown.
                if (adapter instanceof FeedsDashboardListViewAdapter || adapter instanceof FeedsListViewAdapter) {

                    if (null != adapter && adapter.getCount() > 0) {
                        if (tvNoData != null) tvNoData.setVisibility(View.GONE);
                    } else {

                        if (tvNoData != null) tvNoData.setVisibility(View.VISIBLE);
                    }
                }

            }

            // If both a response and a list arrived, the message depends on the list size. If no
            // response arrived at all, connectivity is checked. A response that parsed to no list
            // shows the no-data text.
            if (response == null || arrFeedBOs != null) {

                if (response != null && arrFeedBOs != null) {

                    if (arrFeedBOs.size() == 0) {

                        if (tvNoData != null) {
                            tvNoData.setText(context.getString(R.string.msg_no_feed_data));
                        }

                    } else if (errorResponse == null) {

                        if (tvNoData != null) {
                            tvNoData.setVisibility(View.GONE);
                        }

                    }

                } else {

                    // No response received: distinguish between no data and no connectivity
                    if (LitmusUtilities.isNetworkAvailable(context)) {

                        if (tvNoData != null) {
                            tvNoData.setText(context.getString(R.string.msg_no_feed_data));
                        }

                    } else {

                        if (tvNoData != null) {
                            tvNoData.setText(context.getString(R.string.msg_no_internet));
                        } else {
                            // Without a text view, a missing connection is reported in a dialog
                            // instead.
                            LitmusUtilities.fnShowDialog(context.getResources().getString(R.string.error),
                                    context.getResources().getString(R.string.check_internet), context);
                        }

                    }

                }


            } else {

                if (tvNoData != null) {
                    tvNoData.setText(context.getString(R.string.msg_no_feed_data));
                }

            }

        }

    }

    public void setDateFilterType(int nDateFilterType) {
        this.nDateFilterType = nDateFilterType;
    }
}
