/*
 * Pages through feed-user search results held in a MatrixCursor. bindView fills a name and a
 * number from each row. When the last row is bound, no fetch is running and paging is still
 * allowed, bindView bumps the page number and starts a FeedUserTask. The task fetches that page
 * through RequestManager on the thread pool and parses it on the UI thread. A list result is
 * merged into a rebuilt cursor, and any other result stops paging. A caller starts a new search
 * with setBackgroundTask(..., true), which resets to page 0; pageNumber, loadMore, isLoading and
 * cursor are shared by the adapter and the task.
 */
package com.talrodex.litmusstoremanager.adapters;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.AsyncTask;
import android.provider.BaseColumns;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.connection.RequestManager;
import com.talrodex.litmus.core.parser.LitmusParseUtility;
import com.talrodex.litmusstoremanager.R;

import java.util.ArrayList;

public class SearchFeedUserResultsAdapter extends SimpleCursorAdapter {

    private static final String TAG = "SearchFeedUserResultsAd";
    private Context context;
    private RequestManager mRequestManager;
    private FeedUserTask feedUserTask;
    /**
     * Zero-based page sent to the server; bindView increments it before each follow-up fetch.
     */
    private int pageNumber = 0;
    /**
     * Cleared when a page is empty or the parse result is not a list; each setBackgroundTask call
     * sets it again.
     */
    private boolean loadMore=true;
    private int selectedTab=0;
    /**
     * Set while a fetch runs so bindView does not start a second one.
     */
    private boolean isLoading=false;
    private String strBrandId;
    private String strSearchStr;
    private String strSearchType;
    View progress;
    /**
     * Rows from every page loaded so far; a new cursor is built for each page.
     */
    private MatrixCursor cursor;
    ArrayList<UserBO> userBOs;
    /**
     * Column 1 is the primary text and column 2 the secondary text shown by bindView; the last two
     * columns carry the id and email.
     */
    private static String[] sAutocompleteColNames = new String[] {
            BaseColumns._ID,                                                // 0
            SearchManager.SUGGEST_COLUMN_TEXT_1,                           // 1
            "FEED_PHONE_NUMBER",
            "FEED_USER_ID",
            "FEED_EMAIL"

    };

    public void setBrandId(String strBrandId) {
        this.strBrandId = strBrandId;
    }

    public void setStrSearchStr(String strSearchStr) {
        this.strSearchStr = strSearchStr;
    }

    public void setStrSearchType(String strSearchType) {
        this.strSearchType = strSearchType;
    }

    public SearchFeedUserResultsAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        this.context = context;
        mRequestManager = new RequestManager(context);
    }

    public void bindView(View view, final Context context, Cursor cursor) {
        super.bindView(view, context, cursor);

        TextView userName = (TextView) view.findViewById(R.id.feed_user_name);
        TextView userNumber = (TextView) view.findViewById(R.id.feed_user_number);
        progress = view.findViewById(R.id.progress_loading);

        // On tab 0 these are name then phone; on other tabs the populate step swaps them, so the
        // name view shows the phone number.
        userName.setText(cursor.getString(1));
        userNumber.setText(cursor.getString(2));


        // Fires when the bound row is the last one, e.g. position 9 of 10 rows. pageNumber is
        // incremented before the task reads it, so the requests go to pages 1, 2 and so on.
        if (cursor.getPosition() >= cursor.getCount()-1 && !isLoading && loadMore) {
            Log.d(TAG, "bindView: last and load more");
            progress.setVisibility(View.VISIBLE);

            pageNumber++;

            Log.d(TAG, "bindView: pageNumber: "+pageNumber);

            setBackgroundTask(strBrandId,strSearchStr,strSearchType,selectedTab,false);
        } else {
            progress.setVisibility(View.GONE);
        }

    }

    /**
     * Saves the search parameters that later page requests from bindView reuse; isNew resets to
     * page 0 so the results replace the cursor instead of extending it.
     */
    public void setBackgroundTask(String strBrandId,String strSearchStr,String strSearchType,int selectedTab,boolean isNew){
        loadMore = true;
        isLoading = true;

        if(isNew){
            pageNumber=0;
        }
        this.strBrandId=strBrandId;
        this.strSearchStr=strSearchStr;
        this.strSearchType=strSearchType;
        this.selectedTab=selectedTab;
        // A cancelled AsyncTask does not get onPostExecute, so an older fetch cannot write its
        // page over a newer search.
        if (this.feedUserTask != null) {
            this.feedUserTask.cancel(true);
        }
        this.feedUserTask = new FeedUserTask();
        isLoading=true;
        // Uses the shared thread pool rather than the default serial executor.
        this.feedUserTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    private class FeedUserTask extends AsyncTask<Void, Void, String> {
        private String strResult;

        @Override
        protected String doInBackground(Void... params) {
            isLoading=true;

            // Reads the adapter fields on the worker thread when the task runs, sending pageNumber
            // as a string.
            strResult = mRequestManager.fnGetSearchFeedUsers(strBrandId,strSearchStr, String.valueOf(pageNumber),strSearchType);

            return strResult;
        }

        @Override
        protected void onPostExecute(String strResult) {
            super.onPostExecute(strResult);

            LitmusParseUtility oLitmusParseUtility = new LitmusParseUtility(context);
            // Only an ArrayList result adds rows; a String, any other type or null stops paging
            // and re-shows the current cursor.
            Object objResult = oLitmusParseUtility.fnParseSearchFeedUsers(strResult);

            if(objResult!=null) {

                if (objResult instanceof ArrayList) {

                    loadMore = true;
                    fnPopulateAutocompleteList(objResult);
                    isLoading=false;
                } else if (objResult instanceof String){

                    String strError = (String) objResult;

                    loadMore = false;
                    isLoading=false;

                    // Sets the existing cursor again and refreshes, so rebinding hides the spinner
                    // now that loadMore is false.
                    changeCursor(cursor);
                    notifyDataSetChanged();

                }

                else{

                    loadMore = false;
                    isLoading=false;
                    changeCursor(cursor);
                    notifyDataSetChanged();

                }



            } else {


                loadMore = false;
                isLoading=false;
                changeCursor(cursor);
                notifyDataSetChanged();


            }



        }

        private void fnPopulateAutocompleteList(Object objResult) {

            final MatrixCursor tempfullcursor = new MatrixCursor(sAutocompleteColNames);

            MatrixCursor cursortosetinmass=null;

            // With no cursor yet, or on page 0, building starts from an empty cursor and the
            // adapter is detached first. On later pages the earlier rows are copied in before the
            // new page.
            if(cursor==null || pageNumber==0){

                cursortosetinmass = tempfullcursor;
                changeCursor(null);


            } else {

                cursortosetinmass = cursor;

            }


            ArrayList<UserBO> items = (ArrayList<UserBO>) objResult;

            if (items != null && items.size()>0) {

                ArrayList<UserBO> tempList = items;

                // Built fresh for each page: the earlier rows are copied in, then this page's
                // users are appended.
                cursor = new MatrixCursor(sAutocompleteColNames);

                if (cursortosetinmass.moveToFirst() && cursortosetinmass.getCount()>0) {
                    do {

                        String name = cursortosetinmass.getString(cursortosetinmass.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
                        String phoneNumber = cursortosetinmass.getString(cursortosetinmass.getColumnIndex("FEED_PHONE_NUMBER"));
                        String id = cursortosetinmass.getString(cursortosetinmass.getColumnIndex("FEED_USER_ID"));
                        String email = cursortosetinmass.getString(cursortosetinmass.getColumnIndex("FEED_EMAIL"));

                        // Copied rows take their old position as _ID; columns are read by name, so
                        // each row keeps the name/phone order it was first written with.
                        Object arrObj[] = new Object[]{
                                cursortosetinmass.getPosition(),
                                name,
                                phoneNumber,
                                id,
                                email
                        };

                        cursor.addRow(arrObj);

                    } while (cursortosetinmass.moveToNext());
                }

                // The previous cursor is closed once its rows have been copied.
                cursortosetinmass.close();

                Log.d(TAG, "fnPopulateAutocompleteList: cursornew: "+cursor);

                // _ID for new rows is the index within this page, so each page's first row gets id
                // 0.
                for(int i = 0 ; i < tempList.size() ; i++){

                    String name ="";
                    String phoneNumber = "";
                    String id = "";
                    String email = "";

                    // A missing value and the literal text "null" both become an empty string.
                    if(tempList.get(i).getName()!=null && !tempList.get(i).getName().equals("null")){

                        name = tempList.get(i).getName();
                    }

                    if(tempList.get(i).getPhoneNumber()!=null && !tempList.get(i).getPhoneNumber().equals("null")){

                        phoneNumber = tempList.get(i).getPhoneNumber();
                    }

                    if(tempList.get(i).getId()!=null){

                        id = tempList.get(i).getId();
                    }

                    if(tempList.get(i).getEmailId()!=null){

                        email = tempList.get(i).getEmailId();
                    }

                    Object arrObject[] = null;

                    // Tab 0 puts the name first and the phone second; any other tab puts the phone
                    // first so it becomes the primary text.
                    if(selectedTab == 0){

                        arrObject = new Object[]{
                                i,
                                name,
                                phoneNumber,
                                id,
                                email
                        };
                    } else{

                        arrObject = new Object[]{
                                i,
                                phoneNumber,
                                name,
                                id,
                                email
                        };
                    }


                    cursor.addRow(arrObject);

                    Log.d(TAG, "fnPopulateAutocompleteList: cursorfull: "+cursor);

                }

                // changeCursor installs the merged cursor and closes the one it replaces.
                changeCursor(cursor);
                notifyDataSetChanged();

            }else{

                // An empty page stops paging. Rows from earlier pages are kept; with no earlier
                // rows the cursor is replaced with a single "No User Found" row.
                loadMore = false;

                if (pageNumber > 0 && cursor != null) {
                    notifyDataSetChanged();
                    return;
                }

                cursor = new MatrixCursor(sAutocompleteColNames);

                Object arrObject[] = new Object[]{
                        0,
                        "No User Found",
                        "",
                        "",
                        ""

                };

                cursor.addRow(arrObject);
                changeCursor(cursor);
                notifyDataSetChanged();


            }
            
            

        }
    }



}
