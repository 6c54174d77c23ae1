/*
 * Loads search results for feed users page by page for an endless-scrolling list. The CWAC
 * EndlessAdapter runs cacheInBackground off the UI thread and then appendCachedData on it, and the
 * boolean from cacheInBackground decides whether another load follows. cacheInBackground picks the
 * search field from the current tab and requests the page in nPageNumber for the brand and search
 * text set through the setters. It parses the reply into userBOs or an error string, and
 * appendCachedData then hands a non-null userBOs to the wrapped SearchFeedUsersListAdapter. The
 * two methods share response, userBOs and errorResponse as fields, so appendCachedData sees
 * whatever the latest load left there.
 */
package com.talrodex.litmusstoremanager.adapters;

import android.app.Activity;
import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.connection.RequestManager;
import com.talrodex.litmus.core.parser.LitmusParseUtility;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;
import com.talrodex.litmusstoremanager.R;

import java.util.ArrayList;

public class FeedUsersEndlessAdapter extends EndlessAdapter implements LitmusConstants, Filterable {

    private Context context;
    private int nCurrentTabType;
    String strSearchType;
    String response, errorResponse;
    /**
     * Zero-based page index sent with each request; it only advances after a page that held at
     * least one user.
     */
    private int nPageNumber = 0;
    /**
     * "-1" means another page may be requested. The empty string, set after an empty, failed or
     * unparsed reply, stops loading because the guard in cacheInBackground rejects it.
     */
    private String strLastId = "-1";
    private int nDateFilterType = 2;
    private String strStartDate, strEndDate;
    private String strPreviousLastId;
    private String strSearchText;
    ArrayList<UserBO> userBOs;
    private String strBrandId;

    public void fnSetnCurrentTabType(int nCurrentTabType) {
        this.nCurrentTabType = nCurrentTabType;
    }

    public void fnSetBrandId(String strBrandId) {
        this.strBrandId = strBrandId;
    }

    public void fnSetSearchText(String strSearchText) {
        this.strSearchText = strSearchText;
    }

    public FeedUsersEndlessAdapter(Context context, ListAdapter wrapped, int nPendingResource, int nCurrentTabType) {
        super(context, wrapped, nPendingResource);
        this.context = context;
        this.nCurrentTabType = nCurrentTabType;

    }

    @Override
    protected boolean cacheInBackground() throws Exception {
        // Re-read on every load, so a tab change through fnSetnCurrentTabType applies to the next
        // page: tab 0 searches by name, and any other tab by phone number.
        if (nCurrentTabType == 0) {
            strSearchType = "name";
        } else {
            strSearchType = "phone_number";
        }

        // Load only for the initial page or while a usable last id is set
        if (!((strLastId != null && strLastId.equals("-1")) ||
                (strLastId != null && strLastId.length() > 0 && !strLastId.equals(
                        context.getResources().getString(R.string.Null))))) {
            return false;
        }

        response = null;
        userBOs = null;

        RequestManager oRequestManager = new RequestManager(context);
        strPreviousLastId = strLastId;
        // The request itself does not use strLastId. Blanking "-1" here means that if no list
        // comes back, strLastId stays empty and loading ends.
        strLastId = strLastId != null && strLastId.equals("-1") ? ""
                : strLastId;

        response = oRequestManager.fnGetSearchFeedUsers(strBrandId, strSearchText,
                String.valueOf(nPageNumber), strSearchType);

        if (response != null) {
            LitmusParseUtility oLitmusParseUtility = new LitmusParseUtility(context);

            Object oResponseObject = oLitmusParseUtility.fnParseSearchFeedUsers(response);

            if (oResponseObject instanceof ArrayList) {
                userBOs = (ArrayList<UserBO>) oResponseObject;
                // For example, a first reply of 20 users moves nPageNumber from 0 to 1 and keeps
                // "-1", so the method returns true and page 1 is fetched next; an empty list ends
                // paging.
                if (userBOs == null || userBOs.size() == 0) {
                    strLastId="";
                } else {
                    nPageNumber++;
                    strLastId = "-1";
                }
            } else if (oResponseObject instanceof String) {
                errorResponse = (String) oResponseObject;
            }
        }

        return "-1".equals(strLastId);
    }

    @Override
    protected void appendCachedData() {
        // getContext() must be an Activity, and nothing is appended once it is finishing, so a
        // load that completes after the screen closes is dropped.
        if (!((Activity) getContext()).isFinishing()) {
            if (userBOs != null) {
                ListAdapter wrapedListAdapter = getWrappedAdapter();
                if (wrapedListAdapter instanceof SearchFeedUsersListAdapter) {
                    SearchFeedUsersListAdapter listAdapter = (SearchFeedUsersListAdapter) wrapedListAdapter;
                    // Only a SearchFeedUsersListAdapter receives rows; any other wrapped adapter
                    // leaves the list unchanged.
                    listAdapter.updateAddNewList(userBOs);
                }
            } else {
                ListAdapter wrapedListAdapter = getWrappedAdapter();
                if (wrapedListAdapter instanceof SearchFeedUsersListAdapter) {
                    SearchFeedUsersListAdapter listAdapter = (SearchFeedUsersListAdapter) wrapedListAdapter;
                    if (listAdapter != null && listAdapter.getCount() > 0) {

                    }
                }
            }

            if (response == null || userBOs != null) {
                if ((response != null) && (userBOs != null) && (userBOs.size() == 0)) {

                } else {


                    if (response == null) {
                        if (LitmusUtilities.isNetworkAvailable(context)) {

                        } else {
                        }

                    } else if (errorResponse != null) {


                    } else if (response != null) {
                        int nStackedReviewsSize = 0;
                        if (userBOs != null) {
                            nStackedReviewsSize = userBOs.size();
                        }

                    }
                }
            }

        }
    }

    @Override
    public Filter getFilter() {
        return null;
    }
}
