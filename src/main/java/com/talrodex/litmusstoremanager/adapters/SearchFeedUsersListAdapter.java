/*
 * Shows feed-user search results as name and phone rows and loads further pages as the list is
 * scrolled. getView binds each row and, on the last row, calls setBackgroundTask. That call runs a
 * FeedUserTask on the thread pool, which fetches the page through RequestManager and parses it on
 * the UI thread. fnPopulateAutocompleteList then replaces the list for page 0 or appends to it for
 * later pages. A row click hands the user's id, or an empty string, to the LitmusOnFeedUserClick
 * listener.
 */
package com.talrodex.litmusstoremanager.adapters;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.connection.RequestManager;
import com.talrodex.litmus.core.parser.LitmusParseUtility;
import com.talrodex.litmusstoremanager.R;
import com.talrodex.litmusstoremanager.interfaces.LitmusOnFeedUserClick;

import java.util.ArrayList;

public class SearchFeedUsersListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private RequestManager mRequestManager;
    private FeedUserTask feedUserTask;
    /**
     * Zero-based page sent to the server; getView increments it before each follow-up fetch and
     * setBackgroundTask(..., true) resets it.
     */
    private int pageNumber = 0;
    private boolean loadMore = true;
    private int selectedTab = 0;
    /**
     * Set while a fetch runs so getView does not start a second one.
     */
    private boolean isLoading = false;
    View progress;
    /**
     * Rows to show; updateList replaces this reference and updateAddNewList appends into it.
     */
    ArrayList<UserBO> userBOs;
    LitmusOnFeedUserClick litmusOnFeedUserClick;
    private String strBrandId;
    private String strSearchStr;
    private String strSearchType;

    public void setBrandId(String strBrandId) {
        this.strBrandId = strBrandId;
    }

    public void setStrSearchStr(String strSearchStr) {
        this.strSearchStr = strSearchStr;
    }

    public void setStrSearchType(String strSearchType) {
        this.strSearchType = strSearchType;
    }

    public SearchFeedUsersListAdapter(Context context, ArrayList<UserBO> userBOS,LitmusOnFeedUserClick litmusOnFeedUserClick) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.userBOs = userBOS;
        mRequestManager = new RequestManager(context);
        this.litmusOnFeedUserClick=litmusOnFeedUserClick;
    }


    public void updateList(ArrayList<UserBO> userBOS) {

        this.userBOs = userBOS;
        this.notifyDataSetChanged();
    }

    public void updateAddNewList(ArrayList<UserBO> userBOS) {

        // Appends into the current list object itself, so the list most recently passed to the
        // constructor or updateList grows.
        this.userBOs.addAll(userBOS);

        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return userBOs.size();
    }

    @Override
    public Object getItem(int position) {
        return userBOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int tempPos, View convertView, ViewGroup parent) {
        ViewHolderFeedUsers holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_feed_user_list_item, parent, false);
            holder = new ViewHolderFeedUsers();
            holder.tv_user_name = (TextView) convertView.findViewById(R.id.feed_user_name);
            holder.tv_user_phone_no = (TextView) convertView.findViewById(R.id.feed_user_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderFeedUsers) convertView.getTag();
        }

        // Looked up on every bind, so this field holds the spinner of the most recently bound row.
        progress = convertView.findViewById(R.id.progress_loading);

        UserBO oUserBO = userBOs.get(tempPos);

        holder.tv_user_name.setText(oUserBO.getName());

        String strPhoneNo = oUserBO.getPhoneNumber();


        // A missing phone number and the literal text "null" are both shown as empty.
        if (strPhoneNo == null || strPhoneNo.equalsIgnoreCase("null")) {
            strPhoneNo = "";
        }

        holder.tv_user_phone_no.setText(strPhoneNo);




        // Treats a page as 10 rows. On page 0 with 10 users, position 9 is last and 9 >=
        // (0+1)*10-1 = 9, so page 1 is requested. With only 7 users, position 6 is last but 6 < 9,
        // so paging stops. At 20 rows, position 19 >= 19 requests page 2.
        if (tempPos >= userBOs.size()-1 && !isLoading && loadMore && tempPos>=((pageNumber+1)*10)-1) {
            progress.setVisibility(View.VISIBLE);
            pageNumber++;
            setBackgroundTask(strBrandId,strSearchStr,strSearchType,selectedTab,false);
        } else {
            progress.setVisibility(View.GONE);
        }

        // Set again on every bind because row views are recycled; the captured tempPos makes the
        // click report this row's user, and a null id is sent as an empty string.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(userBOs.get(tempPos).getId()!=null){
                    litmusOnFeedUserClick.onFeedUserClick(userBOs.get(tempPos).getId());                }
                else{
                    litmusOnFeedUserClick.onFeedUserClick("");
                }
            }
        });

        return convertView;

    }


    /**
     * Saves the search parameters that later page requests from getView reuse; isNew resets to
     * page 0 so the result replaces the list.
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
        this.feedUserTask = new FeedUserTask();
        isLoading=true;
        this.feedUserTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }
    private class FeedUserTask extends AsyncTask<Void, Void, String> {
        private String strResult;

        @Override
        protected String doInBackground(Void... params) {
            isLoading=true;

            strResult = mRequestManager.fnGetSearchFeedUsers(strBrandId,strSearchStr, String.valueOf(pageNumber),strSearchType);

            return strResult;
        }

        @Override
        protected void onPostExecute(String strResult) {
            super.onPostExecute(strResult);

            LitmusParseUtility oLitmusParseUtility = new LitmusParseUtility(context);
            // An ArrayList result is shown. A String result stops paging; on page 0 it also shows
            // a single "No User Found" row. Any other type or null stops paging and keeps the
            // current rows.
            Object objResult = oLitmusParseUtility.fnParseSearchFeedUsers(strResult);

            if(objResult!=null) {

                if (objResult instanceof ArrayList) {

                    fnPopulateAutocompleteList(objResult);
                } else if (objResult instanceof String){

                    ArrayList<UserBO> nullUserBos = new ArrayList<>();

                    if(pageNumber==0){
                        loadMore = false;
                        UserBO oUserBO =new UserBO();
                        oUserBO.setName("No User Found");
                        oUserBO.setPhoneNumber("");
                        nullUserBos.add(oUserBO);
                        updateList(nullUserBos);
                    }else {
                        loadMore = false;
                    }

                    isLoading=false;
                }

                else{
                    loadMore = false;
                    isLoading=false;
                    notifyDataSetChanged();
                }

            } else {
                loadMore = false;
                isLoading=false;
                notifyDataSetChanged();
            }


        }

        private void fnPopulateAutocompleteList(Object objResult) {

            // Cleared before the list changes, so rows bound by the refresh below may request the
            // next page.
            isLoading=false;

            ArrayList<UserBO> tempList = (ArrayList<UserBO>) objResult;


            if (tempList != null && tempList.size()>0) {



                // Later pages are appended and page 0 replaces the list.
                if(pageNumber!=0){

                    updateAddNewList(tempList);
                    notifyDataSetChanged();
                } else {

                    updateList(tempList);
                    notifyDataSetChanged();

                }
                loadMore=true;
            }else if (pageNumber==0){

                loadMore=false;

                UserBO oUserBO =new UserBO();

                oUserBO.setName("No User Found");
                oUserBO.setPhoneNumber("");
                oUserBO.setId("");

                ArrayList<UserBO> nullUserBos = new ArrayList<>();
                nullUserBos.add(oUserBO);
                updateList(nullUserBos);
                notifyDataSetChanged();



            }
            else{

                // An empty later page keeps the rows already shown and stops paging.
                loadMore = false;
                notifyDataSetChanged();
            }



        }
    }


    public class ViewHolderFeedUsers {
        TextView tv_user_name;
        TextView tv_user_phone_no;
    }


}
