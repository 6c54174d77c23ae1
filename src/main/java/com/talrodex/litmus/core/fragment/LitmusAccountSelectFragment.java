/*
 * Shows a selectable list of accounts (groups or shops) in one of three modes, chosen in
 * setAdapters. A plain list comes from the arguments or fnUpdateList. A paged list comes from
 * AccountSelectEndLessAdapter, built from either a rating-stats object or the user's current
 * manager access. A search list is fed by fnUpdateListBySearch and grows page by page as the user
 * scrolls to the end. Group and shop navigation also trims and extends a key/level trail kept in
 * LitmusApplicationSharedPreferences, and the host activity must implement
 * LitmusOnAccountSelectedListener before any adapter is built.
 */
package com.talrodex.litmus.core.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talrodex.litmus.core.LitmusCore;
import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.adapter.AccountSelectEndLessAdapter;
import com.talrodex.litmus.core.adapter.AccountSelectListViewAdapter;
import com.talrodex.litmus.core.businessobjects.GetChildSummary;
import com.talrodex.litmus.core.businessobjects.LitmusBrandBO;
import com.talrodex.litmus.core.businessobjects.LitmusFilterBO;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionRatingBO;
import com.talrodex.litmus.core.businessobjects.LitmusRatingStatsBO;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.connection.LitmusPGPKeysAsyncTask;
import com.talrodex.litmus.core.databases.LitmusApplicationSharedPreferences;
import com.talrodex.litmus.core.interfaces.LitmusGetPGPKeysListener;
import com.talrodex.litmus.core.interfaces.LitmusOnAccountSelectedListener;
import com.talrodex.litmus.core.interfaces.LitmusResponseParserListener;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Use the {@link LitmusAccountSelectFragment#getInstance} factory method to
 * create an instance of this fragment.
 */
public class LitmusAccountSelectFragment extends Fragment {
    private static final String TAG = "LitmusAccountSelectFrag";
    /**
     * Bundle keys written by the two factories and read back in onCreateView; a key a factory does
     * not set comes back as null (objects) or false (booleans).
     */
    public static final String PARAM_ACCOUNTS_LIST = "param_account_list";
    public static final String PARAM_IS_GET_GROUP = "param_is_get_group";
    public static final String PARAM_IS_GET_SHOP = "param_is_get_shop";
    public static final String PARAM_USER_BO = "param_user_bo";
    public static final String PARAM_RATING_STATS_BO = "param_rating_stats_bo";
    public static final String PARAM_FILTER_BO = "param_filter_bo";
    public static final String PARAM_BRAND_BO = "brand_bo";
    public static final String PARAM_BRAND_QUESTION_HASH_MAP = "param_brand_question_hashmap";

    private LinearLayout rlRetry;
    private Button btnRetry;
    private TextView tvErrMsg, tvNoDataAvailabe;

    /**
     * Exactly which of these is true picks the request type in setAdapters;
     * fnUpdateGroupsAndShopList never leaves both true.
     */
    private boolean isGetGroup, isGetShop;
    private UserBO oUserBO;
    private LitmusFilterBO oLitmusFilterBO;
    private LitmusRatingStatsBO oLitmusRatingStatsBO;
    private LitmusOnAccountSelectedListener oLitmusOnAccountSelectedListener;
    private HashMap<String, HashMap<String, LitmusQuestionRatingBO>> oBrandQuestionHashMap;
    private ListView mListView;
    public final String strPGPPublicKey = null;
    private Context mContext;
    /**
     * Kept across setAdapters calls and built only while null, so callers that need a new request
     * type null both first (see fnUpdateGroupsAndShopList and onResume).
     */
    AccountSelectListViewAdapter adapter;
    AccountSelectEndLessAdapter endlessAdapter;
    private LitmusBrandBO mLitmusBrandBO;
    private List<GetChildSummary> childSummaryList;
    private ArrayList<String> groupkeyList;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment LitmusAccountSelectFragment.
     */
    public static LitmusAccountSelectFragment getInstance(ArrayList arrAccounts, LitmusFilterBO litmusFilterBO, HashMap<String, HashMap<String, LitmusQuestionRatingBO>> hashMap) {
        // Plain-list factory: only the account list, filter and question map are set, so
        // setAdapters takes its first branch whenever the list is non-null.
        LitmusAccountSelectFragment oLitmusAccountSelectFragment = null;
        Bundle arguments = null;

        arguments = new Bundle();
        arguments.putSerializable(PARAM_ACCOUNTS_LIST, arrAccounts);
        arguments.putSerializable(PARAM_FILTER_BO, litmusFilterBO);
        arguments.putSerializable(PARAM_BRAND_QUESTION_HASH_MAP, hashMap);

        oLitmusAccountSelectFragment = new LitmusAccountSelectFragment();
        oLitmusAccountSelectFragment.setArguments(arguments);

        return oLitmusAccountSelectFragment;
    }


    /**
     * Paged-list factory: no account list is passed, so setAdapters falls to the rating-stats
     * branch, or to the user branch when ratingStatsBO is null.
     */
    public static LitmusAccountSelectFragment getInstance(LitmusRatingStatsBO ratingStatsBO, LitmusFilterBO litmusFilterBO, boolean isGetGroup, boolean isGetShop,
                                                          UserBO uBO, HashMap<String, HashMap<String, LitmusQuestionRatingBO>> hashMap, LitmusBrandBO litmusBrandBO) {
        LitmusAccountSelectFragment oLitmusAccountSelectFragment = null;
        Bundle arguments = null;

        arguments = new Bundle();
        arguments.putSerializable(PARAM_RATING_STATS_BO, ratingStatsBO);
        arguments.putBoolean(PARAM_IS_GET_GROUP, isGetGroup);
        arguments.putBoolean(PARAM_IS_GET_SHOP, isGetShop);
        arguments.putSerializable(PARAM_FILTER_BO, litmusFilterBO);
        arguments.putSerializable(PARAM_USER_BO, uBO);
        arguments.putSerializable(PARAM_BRAND_QUESTION_HASH_MAP, hashMap);
        arguments.putSerializable(PARAM_BRAND_BO, litmusBrandBO);

        oLitmusAccountSelectFragment = new LitmusAccountSelectFragment();
        oLitmusAccountSelectFragment.setArguments(arguments);

        return oLitmusAccountSelectFragment;
    }


    /**
     * The listener is required because every adapter this fragment builds is handed it; a host
     * without it fails here with a ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;

        if (context instanceof LitmusOnAccountSelectedListener) {

            oLitmusOnAccountSelectedListener = (LitmusOnAccountSelectedListener) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement LitmusOnAccountSelectedListener interface");
        }
    }

    @Override
    public void onDetach() {
        oLitmusOnAccountSelectedListener = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so fields such as adapter, endlessAdapter
        // and the search paging state stay set while the view is recreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = null;

        // Arguments are read again on every view creation, so fields changed by fnUpdateList or
        // fnUpdateGroupsAndShopList take the argument values again when the view is rebuilt.
        if (getArguments() != null) {
            arrAccountList = (ArrayList) getArguments().getSerializable(PARAM_ACCOUNTS_LIST);
            isGetGroup = getArguments().getBoolean(PARAM_IS_GET_GROUP);
            isGetShop = getArguments().getBoolean(PARAM_IS_GET_SHOP);
            oLitmusRatingStatsBO = (LitmusRatingStatsBO) getArguments().getSerializable(PARAM_RATING_STATS_BO);
            oUserBO = (UserBO) getArguments().getSerializable(PARAM_USER_BO);
            oLitmusFilterBO = (LitmusFilterBO) getArguments().getSerializable(PARAM_FILTER_BO);
            mLitmusBrandBO = (LitmusBrandBO) getArguments().getSerializable(PARAM_BRAND_BO);
            oBrandQuestionHashMap = (HashMap<String, HashMap<String, LitmusQuestionRatingBO>>) getArguments().getSerializable(PARAM_BRAND_QUESTION_HASH_MAP);
        }

        mView = inflater.inflate(R.layout.litmus_fragment_account_select, container, false);
        mListView = (ListView) mView.findViewById(R.id.list_view);
        rlRetry = (LinearLayout) mView.findViewById(R.id.frag_account_select_rl_retry);
        btnRetry = (Button) mView.findViewById(R.id.frag_account_select_btn_retry);
        tvErrMsg = (TextView) mView.findViewById(R.id.frag_account_select_tv_msg);
        tvNoDataAvailabe = (TextView) mView.findViewById(R.id.no_data_available);

        // Needs the views above, since setAdapters writes to mListView and tvNoDataAvailabe and
        // passes rlRetry and tvErrMsg to the endless adapter.
        setAdapters();

        /* Retry Button Click Listener */
        btnRetry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Rebuilds with the current fields; adapters are not nulled, so an existing
                // endless adapter is reused with its old request type.
                rlRetry.setVisibility(View.GONE);
                setAdapters();
            }
        });

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Passed to every list adapter; setAdapters resets it to false and fnUpdateListBySearch sets
     * it to true before setAdapterNew.
     */
    private boolean isFromSearch = false;

    /**
     * Picks the mode in order: a non-null account list wins, then rating stats with a filter, then
     * user with a filter; with none of these nothing is set on the list.
     */
    private void setAdapters() {
        isFromSearch = false;
        if (arrAccountList != null) {
            // A new local adapter is built each time in this branch, and the field adapter is left
            // unchanged.
            AccountSelectListViewAdapter adapter = new AccountSelectListViewAdapter(getActivity(), oUserBO, arrAccountList, oLitmusOnAccountSelectedListener, isGetGroup, isGetShop, oLitmusFilterBO, isFromSearch, oBrandQuestionHashMap);
            mListView.setAdapter(adapter);
            // An empty list still gets an adapter; only the "no data" text changes.
            if (arrAccountList != null && arrAccountList.size() > 0) {
                tvNoDataAvailabe.setVisibility(View.GONE);
            } else {
                tvNoDataAvailabe.setVisibility(View.VISIBLE);
            }

        } else if (oLitmusRatingStatsBO != null && oLitmusFilterBO != null) {

            // request type handed to the endless adapter
            int getType = 0;

            // Shop mode: saving the group trail happens before the request type is chosen, on
            // every call, even when the endless adapter below already exists.
            if (isGetShop) {

                String shopId = oLitmusRatingStatsBO.getGroupId();

                if (oLitmusRatingStatsBO.getStrGroupKey() != null && !oLitmusRatingStatsBO.getStrGroupKey().isEmpty()) {
                    mSaveGroupsKeyForShop(oLitmusRatingStatsBO.getStrGroupKey(), oLitmusRatingStatsBO.getStrGroupLevel());
                }

                // An id counts as present only when non-null, non-empty and not the text "null" in
                // any case, e.g. "NULL" falls through to the brand checks.
                if (shopId != null && shopId.length() > 0 && !shopId.equalsIgnoreCase("null")) {
                    getType = 69;
                } else if (mLitmusBrandBO.isUseElasticSearch() || !mLitmusBrandBO.is_statsv4_enabled()) {
                    getType = 103;
                } else {
                    getType = 104;
                }

            } else if (isGetGroup) {
                // In group mode with stats v4, getGroupsKey updates the stored trail and returns
                // the request type; otherwise a fixed type is used.
                if (mLitmusBrandBO.is_statsv4_enabled()) {
                    getType = getGroupsKey(oLitmusRatingStatsBO.getStrGroupKey(), oLitmusRatingStatsBO.getStrGroupLevel());
                } else {
                    getType = 67;
                }
            }

            // getType reaches the endless adapter only when it is created here; a reused adapter
            // keeps the type it was built with.
            if (adapter == null) {
                adapter = new AccountSelectListViewAdapter(getActivity(), oUserBO, new ArrayList<>(), oLitmusOnAccountSelectedListener, isGetGroup, isGetShop, oLitmusFilterBO, isFromSearch, oBrandQuestionHashMap);
            }

            if (endlessAdapter == null) {
                endlessAdapter = new AccountSelectEndLessAdapter(getActivity(), adapter, R.layout.loading_view, getType, null, rlRetry, tvErrMsg, oLitmusRatingStatsBO, oUserBO);
            }
            // Dates and brand are pushed on every call, so a reused endless adapter still gets the
            // latest filter.
            endlessAdapter.setStartDate(oLitmusFilterBO.getStartDate());
            endlessAdapter.setEndDate(oLitmusFilterBO.getEndDate());
            endlessAdapter.setBrandBO(mLitmusBrandBO);
            mListView.setAdapter(endlessAdapter);

        } else if (oUserBO != null && oLitmusFilterBO != null) {

            // request type handed to the endless adapter
            int getType = 0;

            if (isGetShop) {

                // Same request-type choice as the stats branch, but the id comes from the user's
                // current manager access instead of the stats object.
                String managerId = oUserBO.fnGetCurrentManagerAccessBO().getGroupId();

                if (managerId != null && managerId.length() > 0 && !managerId.equalsIgnoreCase("null")) {
                    getType = 69;
                } else if (mLitmusBrandBO.isUseElasticSearch() || !mLitmusBrandBO.is_statsv4_enabled()) {
                    getType = 103;
                } else {
                    getType = 104;
                }

            } else if (isGetGroup) {
                if (mLitmusBrandBO.is_statsv4_enabled()) {
                    // No stats object here, so empty key and level are passed; getGroupsKey then
                    // stores the trail without appending anything.
                    getType = getGroupsKey(oLitmusRatingStatsBO != null ? oLitmusRatingStatsBO.getStrGroupKey() : "",
                            oLitmusRatingStatsBO != null ? oLitmusRatingStatsBO.getStrGroupLevel() : "");
                } else {
                    getType = 67;
                }
            }

            if (adapter == null) {
                adapter = new AccountSelectListViewAdapter(getActivity(), oUserBO, new ArrayList<>(), oLitmusOnAccountSelectedListener, isGetGroup, isGetShop, oLitmusFilterBO, isFromSearch, oBrandQuestionHashMap);
            }

            if (endlessAdapter == null) {
                endlessAdapter = new AccountSelectEndLessAdapter(getActivity(), adapter, R.layout.loading_view, getType, null, rlRetry, tvErrMsg, oLitmusRatingStatsBO, oUserBO);
            }

            // Runs in the background; the list is shown before the keys arrive, and the key is
            // handed to the endless adapter only if all three values come back non-null.
            new LitmusPGPKeysAsyncTask(new LitmusGetPGPKeysListener() {
                @Override
                public void onKeysReceived(String strPgpPublicKey, String strPgpPrivateKey, String strPgpPassPhrase) {
                    if (strPgpPublicKey != null && strPgpPrivateKey != null && strPgpPassPhrase != null) {
                        endlessAdapter.setPGPEncryptionKey(strPgpPublicKey);
                    }
                }
            }, mContext).execute();

            endlessAdapter.setStartDate(oLitmusFilterBO.getStartDate());
            endlessAdapter.setEndDate(oLitmusFilterBO.getEndDate());
            endlessAdapter.setBrandBO(mLitmusBrandBO);
            mListView.setAdapter(endlessAdapter);
        }

    }


    /**
     * Switches to plain-list mode; when the fragment is not attached, the new values are only
     * stored and used by the next setAdapters call.
     */
    public void fnUpdateList(ArrayList accountsList, LitmusFilterBO filterBO, HashMap<String, HashMap<String, LitmusQuestionRatingBO>> hashMap) {
        this.arrAccountList = accountsList;
        this.oLitmusFilterBO = filterBO;
        this.oBrandQuestionHashMap = hashMap;
        if (isAdded()) {
            setAdapters();
        }
    }

    /**
     * Set when a filter changes while no group or shop mode is requested, so onResume can rebuild
     * the list later.
     */
    private boolean isGroupsFilterChanged = false, isShopsFilterChanged = false;

    /**
     * The changed flag for the other side is the inverse, so exactly one starts true; e.g.
     * isGroupFilterChanged=false marks shops as changed.
     */
    public void fnUpdateGroupsAndShopList(boolean isGroupFilterChanged, LitmusFilterBO filterBO, LitmusRatingStatsBO ratingStatsBO, boolean isGetGroup, boolean isGetShop) {
        this.isGroupsFilterChanged = isGroupFilterChanged;
        this.isShopsFilterChanged = !isGroupFilterChanged;
        this.oLitmusRatingStatsBO = ratingStatsBO;
        this.oLitmusFilterBO = filterBO;

        // A requested mode clears its own changed flag and rebuilds now; if both are requested,
        // the shop block runs last and shop mode wins.
        if (isGetGroup || isGetShop) {
            if (isGetGroup) {
                this.isGroupsFilterChanged = false;
                this.isGetGroup = true;
                this.isGetShop = false;
            }
            if (isGetShop) {
                this.isShopsFilterChanged = false;
                this.isGetGroup = false;
                this.isGetShop = true;
            }

            // Nulling both forces setAdapters to build new adapters with the new request type and
            // stats object.
            adapter = null;
            endlessAdapter = null;

            setAdapters();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (isGetGroup || isGetShop) {
            // Consumes a change left by fnUpdateGroupsAndShopList when no mode was requested,
            // rebuilding once with fresh adapters.
            if (isGroupsFilterChanged || isShopsFilterChanged) {
                if (isGroupsFilterChanged) {
                    this.isGroupsFilterChanged = false;
                }
                if (isShopsFilterChanged) {
                    isShopsFilterChanged = false;
                }
                adapter = null;
                endlessAdapter = null;
                setAdapters();
            }
        }
    }

    /**
     * Search-mode state: mAdapter shows arrAccountList, pageNumber is the last page asked for, and
     * isLoadMore guards against overlapping page requests.
     */
    AccountSelectListViewAdapter mAdapter = null;
    List<String> groupHierarchyList = new ArrayList<>();
    public ArrayList arrAccountList;
    private boolean isMoreItemsAvailable = false, isLoadMore = false;
    private int pageNumber = 1;
    private String searchString = "";

    /**
     * Called with the first page of a search; later pages are fetched by the scroll listener set
     * in setAdapterNew.
     */
    public void fnUpdateListBySearch(ArrayList arrayList, boolean isMoreItemsAvail, int pageNo, String srchString) {
        this.arrAccountList = arrayList;
        this.isMoreItemsAvailable = isMoreItemsAvail;
        this.pageNumber = pageNo;
        this.searchString = srchString;
        this.isFromSearch = true;
        setAdapterNew();
    }

    private void setAdapterNew() {
        // After a page was appended to arrAccountList the current adapter is only notified, so the
        // list is not reset to the top; otherwise a new adapter replaces the old one.
        if (isLoadMore) {
            mAdapter.notifyDataSetChanged();
            isLoadMore = false;
        } else {
            mAdapter = new AccountSelectListViewAdapter(getActivity(), oUserBO, arrAccountList, oLitmusOnAccountSelectedListener, isGetGroup, isGetShop, oLitmusFilterBO, isFromSearch, oBrandQuestionHashMap);
            mListView.setAdapter(mAdapter);
        }

        // Set again on each call, replacing the previous listener.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                int threshold = mListView.getCount();
                // Loads more only when scrolling stops with the last row visible; e.g. with 20
                // rows, last visible position 19 asks for page 2 if more items are available.
                if (scrollState == SCROLL_STATE_IDLE && mListView.getLastVisiblePosition() >= threshold -1 && isMoreItemsAvailable && !isLoadMore) {
                    isLoadMore = true;
                    pageNumber++;
                    fnGetSearchTouchpoints();
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    /**
     * With the list cleared, setAdapters falls to the rating-stats or user branch when their
     * objects and a filter are present.
     */
    public void resetList() {
        arrAccountList = null;
        setAdapters();
    }

    private void fnGetSearchTouchpoints() {

        // The search stays in the group the list shows, as the host's first page does; a "null"
        // text counts as no group there too.
        String strGroupId = oLitmusRatingStatsBO != null ? oLitmusRatingStatsBO.getGroupId() : oUserBO.fnGetCurrentManagerAccessBO().getGroupId();
        // Asks for the page in pageNumber; the two empty strings are sent as they stand.
        LitmusCore.getInstance(getActivity()).fnGetSearchTouchpoints(oUserBO.fnGetCurrentManagerAccessBO().getBrandId(),
                strGroupId == null || strGroupId.equalsIgnoreCase("null") ? "" : strGroupId, "", "", searchString, String.valueOf(pageNumber), new LitmusResponseParserListener() {
                    @Override
                    public void onSuccess(Object response, int requestCode) {
                        // Results are dropped once the activity is gone.
                        if (LitmusUtilities.fnIsContextAvailable(getActivity())) {
                            if (response instanceof ArrayList) {
                                try {
                                    ArrayList<LitmusRatingStatsBO> ratingStatsBOArrayList = (ArrayList<LitmusRatingStatsBO>) response;
                                    if (ratingStatsBOArrayList != null && ratingStatsBOArrayList.size() > 0) {
                                        // Appends to the list the search adapter shows, then
                                        // setAdapterNew notifies it because isLoadMore is still
                                        // true.
                                        arrAccountList.addAll(ratingStatsBOArrayList);
                                        // An empty shop id on the last item of a page marks the
                                        // end; any other value lets the next scroll ask for
                                        // another page.
                                        if (ratingStatsBOArrayList.get(ratingStatsBOArrayList.size() - 1).getShopId().equals(""))
                                            isMoreItemsAvailable = false;
                                        else
                                            isMoreItemsAvailable = true;
                                        setAdapterNew();
                                    } else {
                                        // An empty page ends paging for this search.
                                        isLoadMore = false;
                                        isMoreItemsAvailable = false;
                                    }
                                } catch (Exception e) {
                                    // Clears the guard so a later scroll can try again; pageNumber
                                    // stays advanced.
                                    isLoadMore = false;
                                }
                            }


                        }


                    }

                    @Override
                    public void onFailure(String msg, int requestCode) {
                        // Rolls back the page so the next scroll asks for the same page again,
                        // e.g. a failed page 2 goes back to 1 and is retried as 2.
                        isLoadMore = false;
                        pageNumber--;
                        if (LitmusUtilities.fnIsContextAvailable(getActivity())) {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onConnectionFail(int requestCode) {
                        isLoadMore = false;
                        pageNumber--;
                        if (LitmusUtilities.fnIsContextAvailable(getActivity())) {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.toast_unable_to_connect), Toast.LENGTH_LONG).show();
                        }
                    }
                });

    }


    /**
     * Keeps the stored group trail as parallel key and level lists, then returns a fixed request
     * type for stats v4 group lists.
     */
    private int getGroupsKey(String rawJsonValue, String groupLevel2) {

        int getType = 0;

        ArrayList<String> groupKeyList = LitmusApplicationSharedPreferences.getInstance(mContext).getGroupKey();
        ArrayList<String> groupLevelList = LitmusApplicationSharedPreferences.getInstance(mContext).getManagerLevel();
        if (groupKeyList == null) groupKeyList = new ArrayList<>();
        if (groupLevelList == null) groupLevelList = new ArrayList<>();

        // On a level match both lists are cut from that index, which also ends the loop; e.g.
        // levels [A,B,C] with keys [k1,k2,k3] and level B become [A] and [k1].
        for (int i = 0; i < groupLevelList.size(); i++) {
            if (groupLevelList.get(i).equals(groupLevel2)) {
                // Math.min keeps the cut in range when fewer keys than levels are stored.
                groupKeyList.subList(Math.min(i, groupKeyList.size()), groupKeyList.size()).clear();
                groupLevelList.subList(i, groupLevelList.size()).clear();
            }
        }

        // Appending after the cut gives, for the example above, keys [k1,new] and levels [A,B]; an
        // empty key or level is left out, so the two lists can differ in length.
        if (rawJsonValue != null && !rawJsonValue.isEmpty()) {
            groupKeyList.add(rawJsonValue);
        }
        LitmusApplicationSharedPreferences.getInstance(mContext).saveGroupKey(groupKeyList);

        if (groupLevel2 != null && !groupLevel2.isEmpty()) {
            groupLevelList.add(groupLevel2);
        }
        LitmusApplicationSharedPreferences.getInstance(mContext).saveManagerLevel(groupLevelList);
        // Returned whether or not anything was added to the trail.
        getType = 98;

        return getType;
    }

    /**
     * Same trim-and-append as getGroupsKey, used for shop lists, which get their request type
     * elsewhere.
     */
    private void mSaveGroupsKeyForShop(String rawJsonValue, String groupLevel) {
        ArrayList<String> groupKeyList = LitmusApplicationSharedPreferences.getInstance(mContext).getGroupKey();
        ArrayList<String> groupLevelList = LitmusApplicationSharedPreferences.getInstance(mContext).getManagerLevel();
        if (groupKeyList == null) groupKeyList = new ArrayList<>();
        if (groupLevelList == null) groupLevelList = new ArrayList<>();

        for (int i = 0; i < groupLevelList.size(); i++) {
            if (groupLevelList.get(i).equals(groupLevel)) {
                groupKeyList.subList(Math.min(i, groupKeyList.size()), groupKeyList.size()).clear();
                groupLevelList.subList(i, groupLevelList.size()).clear();
            }
        }

        if (rawJsonValue != null && !rawJsonValue.isEmpty()) {
            groupKeyList.add(rawJsonValue);
        }
        LitmusApplicationSharedPreferences.getInstance(mContext).saveGroupKey(groupKeyList);

        if (groupLevel != null && !groupLevel.isEmpty()) {
            groupLevelList.add(groupLevel);
        }
        LitmusApplicationSharedPreferences.getInstance(mContext).saveManagerLevel(groupLevelList);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clears what super stored, so the saved state bundle for this fragment is empty; the
        // retained instance keeps the fields instead.
        outState.clear();
    }

}
