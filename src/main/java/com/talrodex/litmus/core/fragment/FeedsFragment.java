/*
 * Shows a paged, swipe-to-refresh list of feed entries and keeps it in step with the current
 * filter, search and assignment settings. getInstance packs the user, token, filter, brand, stats
 * and category objects into the fragment arguments. onCreateView reads them back, derives the
 * manager access scope and the date range, and calls setAdapters. setAdapters picks a feed type
 * and sets a FeedsDashboardListViewAdapter, wrapped in a FeedsEndLessAdapter, on the ListView. The
 * public setters and filter callbacks change shared fields, null both adapters and call
 * setAdapters again to rebuild the list, while MyReceiver applies like, comment and status
 * broadcasts to the loaded feed objects in place.
 */
package com.talrodex.litmus.core.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talrodex.litmus.core.LitmusRatingActivity;
import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.activities.DetailsActivity2;
import com.talrodex.litmus.core.activities.LikeCommentFeedActivity;
import com.talrodex.litmus.core.adapter.FeedsDashboardListViewAdapter;
import com.talrodex.litmus.core.adapter.FeedsEndLessAdapter;
import com.talrodex.litmus.core.businessobjects.BrandConfig;
import com.talrodex.litmus.core.businessobjects.FeedBO;
import com.talrodex.litmus.core.businessobjects.FeedFilterBO;
import com.talrodex.litmus.core.businessobjects.LitmusBrandBO;
import com.talrodex.litmus.core.businessobjects.LitmusCategoryBO;
import com.talrodex.litmus.core.businessobjects.LitmusFilterBO;
import com.talrodex.litmus.core.businessobjects.LitmusHierarchyBO;
import com.talrodex.litmus.core.businessobjects.LitmusManagerAccessBO;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionPropertyBO;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionRatingBO;
import com.talrodex.litmus.core.businessobjects.LitmusRatingStatsBO;
import com.talrodex.litmus.core.businessobjects.MergeBO;
import com.talrodex.litmus.core.businessobjects.RatingBO;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.interfaces.FeedsItemListener;
import com.talrodex.litmus.core.interfaces.OnRefreshCompletedListener;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements FeedsItemListener itself so it can hand "this" to the row adapter. Row actions come
 * back here, are relayed to oFeedsItemListener, and then this fragment starts its own activity.
 */
public class FeedsFragment extends Fragment implements LitmusConstants, FeedsItemListener {

    /**
     * Broadcast action and extras for a like toggled on another screen. MyReceiver looks the feed
     * up by PARAMS_FEED_ID and adjusts its like count.
     */
    public static final String ACTION_FEED_LIKE_UPDATED = "action_feed_like_updated";
    public static final String PARAMS_IS_FEED_LIKE = "is_feed_like";
    public static final String PARAMS_FEED_ID = "feed_id";

    /**
     * The comment broadcast carries only PARAMS_FEED_ID, and each one adds exactly one to that
     * feed's comment count.
     */
    public static final String ACTION_FEED_COMMENT_UPDATED = "action_feed_comment_added";

    /**
     * Status broadcast extras hold the new status name and its id, and both are copied onto the
     * matching feed.
     */
    public static final String ACTION_FEED_STATUS_CHANGED = "action_feed_status_changed";
    public static final String PARAMS_FEED_UPDATED_STATUS = "feed_status_text";
    public static final String PARAMS_FEED_UPDATED_STATUS_ID = "feed_status_id";

    /**
     * Keys for the tag-added broadcast, which MyReceiver also listens for.
     */
    public static final String ACTION_FEED_TAG_ADDED = "action_feed_tag_added";
    public static final String PARAMS_FEED_ADDED_TAG = "is_feed_added_tag";
    public static final String PARAMS_FEED_ADDED_TAG_ID = "is_feed_added_tag_id";

    /**
     * Argument keys written by getInstance and read back in onCreateView, each stored in the
     * arguments Bundle as a Serializable or a primitive.
     */
    public static final String PARAM_BRAND_BO = "param_brand_bo";
    public static final String PARAM_BRAND_CONFIG = "param_brand_config";
    public static final String PARAM_CATEGORY_BO = "param_category_bo";
    public static final String PARAM_FEED_FILTER_BO = "param_feed_filter_bo";
    public static final String PARAM_IS_ASSIGNED_TO_ME = "param_is_assigned_to_me";
    public static final String PARAM_IS_USER_ELSE_MANAGER = "is_user_else_manager";
    public static final String PARAM_RATING_STATS_BO = "param_rating_stats_bo";
    public static final String PARAM_USER_ACCESS_TOKEN = "user_access_token";
    public static final String PARAM_USER_BO = "user_bo";

    /**
     * Set to the hosting activity in onCreateView. The adapters and the receiver helpers use it,
     * so they need the view to have been created first.
     */
    private Context mContext;
    private ListView mListView;
    private SwipeRefreshLayout m_swipe_refresh_layout;
    /**
     * Inner row adapter, wrapped by oFeedsEndLessAdapter. setAdapters builds a new one only when
     * this field is null.
     */
    private FeedsDashboardListViewAdapter mListViewAdapter;
    /**
     * Paging wrapper set on the ListView. Like mListViewAdapter, it is rebuilt only after being
     * nulled; otherwise only its dates, ids and type are updated.
     */
    private FeedsEndLessAdapter oFeedsEndLessAdapter;
    private static final String PARAM_FILTER_BO = "param_filter_bo";//LitmusFilterBO
    /**
     * getInstance writes nothing under these three keys, so onCreateView reads the 0 defaults
     * unless arguments are added elsewhere. Below, 0,0 is treated as no location.
     */
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_ACCURACY = "accuracy";
    private static final String TAG = "FeedsFragment";

    /**
     * A single receiver instance registered for all four feed actions. It is kept across onStop
     * and released in onDestroy.
     */
    private MyReceiver mReceiver;
    /**
     * Null until the first onCreateView. Once set, later view creations keep the current
     * isAssignedToMe instead of re-reading the argument.
     */
    private String setIsAssigned;
    /**
     * Outer callback target, taken from the context in onAttach when it implements the interface,
     * or set by fnSetFeedsItemListener. It is null after onDetach, and every forwarding call
     * checks it for null.
     */
    private FeedsItemListener oFeedsItemListener;

    @Override
    public void onAttach(Context oContext) {
        super.onAttach(oContext);

        if ( oContext instanceof FeedsItemListener ) {
            oFeedsItemListener = ( FeedsItemListener ) oContext;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        oFeedsItemListener = null;
    }


    /**
     * Replaces whatever onAttach picked. A later onAttach with a listener context replaces this
     * again, and onDetach clears it.
     */
    public void fnSetFeedsItemListener( FeedsItemListener feedsItemListener ) {
        oFeedsItemListener = feedsItemListener;
    }

    /**
     * Builds the fragment with all inputs in its arguments. No field is filled until onCreateView
     * reads them back.
     */
    public static FeedsFragment getInstance(UserBO oUserBO, final String strAccessToken,
                                            final boolean isUserElseManager, LitmusFilterBO oLitmusFilterBO,
                                            TextView brand_header_TV, String brandName,
                                            LitmusRatingStatsBO oLitmusRatingStatsBO, LitmusBrandBO oLitmusBrandBO,
                                            boolean isAssignedToMe, FeedFilterBO feedFilterBO,
                                            ArrayList<LitmusCategoryBO> mCategoryBOS, BrandConfig oBrandConfig) {
        FeedsFragment oFeedFragment = new FeedsFragment();

        Bundle args = new Bundle();
        args.putSerializable(PARAM_RATING_STATS_BO, oLitmusRatingStatsBO);
        args.putString(PARAM_USER_ACCESS_TOKEN, strAccessToken);
        args.putBoolean(PARAM_IS_USER_ELSE_MANAGER, isUserElseManager);
        args.putSerializable(PARAM_USER_BO, oUserBO);
        args.putSerializable(PARAM_FILTER_BO, oLitmusFilterBO);
        args.putSerializable(PARAM_BRAND_BO, oLitmusBrandBO);
        args.putBoolean(PARAM_IS_ASSIGNED_TO_ME, isAssignedToMe);
        args.putSerializable(PARAM_FEED_FILTER_BO, feedFilterBO);
        args.putSerializable(PARAM_CATEGORY_BO, mCategoryBOS);
        args.putSerializable(PARAM_BRAND_CONFIG, oBrandConfig);
        // The brand name goes in as a Serializable but is read back with getString, which works
        // because the value is a String.
        args.putSerializable("feed_details_header", brandName);
        oFeedFragment.setArguments(args);

        return oFeedFragment;
    }

    private TextView tvNoData, oHierarchyLabelView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_feeds, container, false);
        mContext = getActivity();
        mListView = (ListView) rootView.findViewById(R.id.list_feed);
        tvNoData = (TextView) rootView.findViewById(R.id.frag_feed_tv_no_data);
        m_swipe_refresh_layout = ( SwipeRefreshLayout ) rootView.findViewById(R.id.swipe_refresh_layout);
        latitude = getArguments().getDouble( KEY_LATITUDE, 0 );
        longitude = getArguments().getDouble( KEY_LONGITUDE, 0 );
        accuracy = getArguments().getFloat( KEY_ACCURACY, 0 );
        m_strUserAccessToken = getArguments().getString(PARAM_USER_ACCESS_TOKEN);
        m_strBrandName = getArguments().getString("feed_details_header");
        m_isUserElseManager = getArguments().getBoolean(PARAM_IS_USER_ELSE_MANAGER);
        m_oUserBO = (UserBO) getArguments().getSerializable(PARAM_USER_BO);
        m_oLitmusFilterBO = (LitmusFilterBO) getArguments().getSerializable(PARAM_FILTER_BO);
        oLitmusRatingStatsBO = (LitmusRatingStatsBO) getArguments().getSerializable(PARAM_RATING_STATS_BO);
        oLitmusBrandBO = (LitmusBrandBO) getArguments().getSerializable(PARAM_BRAND_BO);
        mFeedFilterBO = (FeedFilterBO) getArguments().getSerializable(PARAM_FEED_FILTER_BO);
        mCategoryBOS = (ArrayList<LitmusCategoryBO>) getArguments().getSerializable(PARAM_CATEGORY_BO);
        brandConfig = (BrandConfig) getArguments().getSerializable(PARAM_BRAND_CONFIG);

        // Dereferences the filter from the arguments, so PARAM_FEED_FILTER_BO must hold a non-null
        // FeedFilterBO.
        mFeedFilterBO.getTagBO();

        if(setIsAssigned == null || setIsAssigned.equals("")) {
            isAssignedToMe = getArguments().getBoolean(PARAM_IS_ASSIGNED_TO_ME, false);
            setIsAssigned = "true";
        }

        // A pull-to-refresh rebuilds both adapters through refreshListener.
        if( m_swipe_refresh_layout != null ) {
            m_swipe_refresh_layout.setOnRefreshListener(refreshListener);
        }

        // Chooses the access scope used for the feed query. A user whose current access is already
        // type 1 keeps it; otherwise a group or shop id in the rating stats can narrow it.
        if(m_oUserBO.fnGetCurrentManagerAccessBO().getManagerType() == 1) {
            oCurrentManagerAccessBO = m_oUserBO.fnGetCurrentManagerAccessBO();
        }
        else if( m_oUserBO != null ) {
            String brandId = m_oUserBO.fnGetCurrentManagerAccessBO().getBrandId();

            // When rating stats were passed, a group or shop id in them decides the scope. The
            // brand id always comes from the user's current access.
            if( oLitmusRatingStatsBO != null ) {
                if( oLitmusRatingStatsBO.getGroupId() != null &&
                        !oLitmusRatingStatsBO.getGroupId().isEmpty() ) {

                    String shopId = oLitmusRatingStatsBO.getShopId();
                    String groupId = oLitmusRatingStatsBO.getGroupId();

                    // shop id wins over group id; neither gives the brand level
                    int nManagerType = 2;
                    // Example: groupId "g1" with an empty shopId gives type 7 with only the group
                    // set. Adding shopId "s1" gives type 1 with only the shop set. The literal
                    // text "null" counts as absent.
                    if( groupId != null && groupId.length() > 0 && !groupId.equalsIgnoreCase("null") ) {
                        nManagerType = 7;
                    }
                    if( shopId != null && shopId.length() > 0 && !shopId.equalsIgnoreCase("null") ) {
                        nManagerType = 1;
                    }

                    oCurrentManagerAccessBO = new LitmusManagerAccessBO(nManagerType);
                    oCurrentManagerAccessBO.setBrandId(brandId);

                    // Only the id matching the chosen type is stored; type 2 keeps just the brand
                    // id.
                    switch( nManagerType ) {
                        case 7:
                            oCurrentManagerAccessBO.setGroupId(groupId);
                            break;

                        case 1:
                            oCurrentManagerAccessBO.setShopId(shopId);
                            break;
                    }
                }
                else if( oLitmusRatingStatsBO.getShopId() != null &&
                        !oLitmusRatingStatsBO.getShopId().isEmpty() ) {

                    // Reached when the group id is empty, and the same rules apply. A real shop id
                    // gives type 1, while a shop id of "null" text falls back to type 2 at brand
                    // level.
                    String shopId = oLitmusRatingStatsBO.getShopId();
                    String groupId = oLitmusRatingStatsBO.getGroupId();

                    int nManagerType = 2;
                    if( groupId != null && groupId.length() > 0 && !groupId.equalsIgnoreCase("null") ) {
                        nManagerType = 7;
                    }
                    if( shopId != null && shopId.length() > 0 && !shopId.equalsIgnoreCase("null") ) {
                        nManagerType = 1;
                    }

                    oCurrentManagerAccessBO = new LitmusManagerAccessBO(nManagerType);
                    oCurrentManagerAccessBO.setBrandId( brandId );

                    switch( nManagerType ) {
                        case 7:
                            oCurrentManagerAccessBO.setGroupId(groupId);
                            break;

                        case 1:
                            oCurrentManagerAccessBO.setShopId(shopId);
                            break;
                    }
                }
                else {
                    // Neither id is present in the stats, so the user's current access is used
                    // unchanged.
                    oCurrentManagerAccessBO = m_oUserBO.fnGetCurrentManagerAccessBO();
                }
            }
            else {
                oCurrentManagerAccessBO = m_oUserBO.fnGetCurrentManagerAccessBO();
            }
        }

        // Defaults are the filter-options date range with date filter type 2. A passed filter
        // replaces all three values.
        strCurrentStartDate = LitmusFilterOptionsFragment.fnGetFormattedDefaultStartDate();
        strCurrentEndDate = LitmusFilterOptionsFragment.fnGetFormattedDefaultEndDate();
        nDateFilterType = 2;

        if( m_oLitmusFilterBO != null ) {
            strCurrentStartDate = m_oLitmusFilterBO.getStartDate();
            strCurrentEndDate = m_oLitmusFilterBO.getEndDate();
            nDateFilterType = m_oLitmusFilterBO.getDateFilterType();
        }

        // On the first view creation both adapter fields are null, so both are created. On a later
        // creation the existing adapters are reused and set on the new ListView.
        setAdapters( latitude, longitude, accuracy, oCurrentManagerAccessBO, strCurrentStartDate, strCurrentEndDate, nDateFilterType, isAssignedToMe,
                m_oUserBO.getId() );

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // drop the receiver of an earlier start so updates are not applied twice
        if ( mReceiver != null ) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        }

        // One receiver with four filters: each registration adds one action, and a single
        // unregisterReceiver call removes them all.
        mReceiver = new MyReceiver();
        LocalBroadcastManager.getInstance(getActivity())
                             .registerReceiver( mReceiver,
                                     new IntentFilter(ACTION_FEED_LIKE_UPDATED));

        LocalBroadcastManager.getInstance(getActivity())
                             .registerReceiver( mReceiver,
                                     new IntentFilter(ACTION_FEED_COMMENT_UPDATED));

        LocalBroadcastManager.getInstance(getActivity())
                             .registerReceiver( mReceiver,
                                     new IntentFilter(ACTION_FEED_STATUS_CHANGED));

        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver( mReceiver,
                        new IntentFilter(ACTION_FEED_TAG_ADDED));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Stays registered while stopped: the feed screen opened on top sends the updates.
        if ( mReceiver != null ) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
            // Clearing the field records that no registration remains.
            mReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Applies changes made on other screens to the feed objects already held by mListViewAdapter,
     * then asks for a redraw. Feeds not in the loaded list are ignored.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A switch on a null String would throw, so intents without an action are dropped.
            if ( intent.getAction() == null ) {

                return;
            }

            switch ( intent.getAction() ) {

                case ACTION_FEED_LIKE_UPDATED:
                    String feedId = intent.getStringExtra(PARAMS_FEED_ID);
                    // A missing extra reads as false and is handled as an unlike.
                    boolean isLiked = intent.getBooleanExtra(PARAMS_IS_FEED_LIKE, false);
                    FeedBO oFeedBO = fnSearchAndGetFeedBO(feedId);

                    if (oFeedBO != null) {
                        oFeedBO.getFeedActivitiesBO().setLikedByMe(isLiked);

                        // The count moves by one from its current value without checking the
                        // earlier liked flag. For example, 5 likes with isLiked true give 6, and
                        // with false give 4.
                        long lLongCount = oFeedBO.getFeedActivitiesBO().getLikes();
                        if ( isLiked ) {
                            lLongCount += 1;
                        }
                        else {
                            lLongCount -= 1;
                        }

                        oFeedBO.getFeedActivitiesBO().setLikes(lLongCount);
                        mListViewAdapter.notifyDataSetChanged();
                    }
                    break;

                case ACTION_FEED_COMMENT_UPDATED:
                    feedId = intent.getStringExtra(PARAMS_FEED_ID);
                    oFeedBO = fnSearchAndGetFeedBO(feedId);

                    if (oFeedBO != null) {
                        // Each broadcast adds one, so 3 comments become 4.
                        long lComments = oFeedBO.getFeedActivitiesBO().getComments();
                        lComments += 1;
                        oFeedBO.getFeedActivitiesBO().setComments( lComments );

                        mListViewAdapter.notifyDataSetChanged();
                    }

                    break;

                case ACTION_FEED_STATUS_CHANGED:
                    feedId = intent.getStringExtra(PARAMS_FEED_ID);
                    String statusText = intent.getStringExtra(PARAMS_FEED_UPDATED_STATUS);
                    String statusId = intent.getStringExtra(PARAMS_FEED_UPDATED_STATUS_ID);
                    oFeedBO = fnSearchAndGetFeedBO( feedId );

                    // Status name and id are replaced together, so the row shows the new status
                    // after the redraw.
                    if ( oFeedBO != null ) {
                        oFeedBO.setStrStatusName( statusText );
                        oFeedBO.setStrStatusId( statusId );

                        mListViewAdapter.notifyDataSetChanged();
                    }

                    break;

                case ACTION_FEED_TAG_ADDED:
                    feedId = intent.getStringExtra( PARAMS_FEED_ID );
                    intent.getStringExtra( PARAMS_FEED_ADDED_TAG );
                    intent.getStringExtra( PARAMS_FEED_ADDED_TAG_ID );
                    fnSearchAndGetFeedBO( feedId );

                    break;

                default:
                    break;
            }
        }
    }

    /***********************************************************************************************
     * Name: fnSearchAndGetFeedBO
     * Desc: fn will search a particular feed based on feed id and get feed object
     * @param feedId FEED id to be searched
     * @return FeedBO of specified id
     **********************************************************************************************/

    private FeedBO fnSearchAndGetFeedBO(String feedId) {
        // Linear scan over the adapter's merged rows that skips rows without a feed. It returns
        // the first feed whose id equals feedId, or null. feedId must not be null, because equals
        // is called on it.
        FeedBO oFeedBO = null;
        ArrayList<MergeBO> oMergeBOs = mListViewAdapter.fnGetFeedBOs();

        if ( oMergeBOs != null ) {

            for (int i = 0; i < oMergeBOs.size(); i++) {
                oFeedBO = oMergeBOs.get(i).getFeedBO();

                if (oFeedBO != null && feedId.equals(oFeedBO.getId())) {
                    break;
                }

                // Reset on each miss so that a loop ending without a match returns null, not the
                // last row's feed.
                oFeedBO = null;
            }
        }

        return oFeedBO;
    }

    @Override
    public void fnRateShopFromFeed(RatingBO oRatingBO) {

        // The outer listener is told first, then this fragment handles the action itself.
        if ( oFeedsItemListener != null ) {
            oFeedsItemListener.fnRateShopFromFeed(oRatingBO);
        }

        // The rating screen opens here only when m_isUserElseManager is true.
        if ( !m_isUserElseManager ) {

            return;
        }

        Intent intent = new Intent(getActivity(), LitmusRatingActivity.class);

        // Location counts as available if either coordinate is non-zero: (0, 0) gives false, and
        // (12.9, 0) gives true.
        boolean isLocationEnabled = ( latitude != 0 || longitude != 0 );

        // Passes the constants 1 and "Feeds" along with the rating title, id, location and
        // accuracy.
        LitmusRatingActivity.setIntent(intent, oRatingBO.getTitle(), oRatingBO.getId(),
                1, "Feeds", latitude, longitude, (float) accuracy, isLocationEnabled);
        startActivity(intent);
    }

    @Override
    public void fnOpenShopDetailsFromFeed(RatingBO oRatingBO) {

        if ( oFeedsItemListener != null ) {
            oFeedsItemListener.fnOpenShopDetailsFromFeed(oRatingBO);
        }

        // Started through the activity, so getActivity() must be non-null when the row is tapped.
        Intent intent = new Intent(getActivity(), DetailsActivity2.class);
        DetailsActivity2.setIntent(intent, oRatingBO, 1,
                m_strUserAccessToken, this.m_isUserElseManager);
        getActivity().startActivity(intent);
    }

    @Override
    public void fnOpenFeedDetails(FeedBO oFeedBO) {

        if ( oFeedsItemListener != null ) {
            oFeedsItemListener.fnOpenFeedDetails(oFeedBO);
        }

        Intent intent = new Intent(getActivity(), LikeCommentFeedActivity.class);
        // Brand ids fall back to an empty list, so the details screen always gets a list.
        ArrayList<String> aBrandIdsList = null;

        if( m_oUserBO != null ) {
            aBrandIdsList = m_oUserBO.fnGetBrandIds();
        }

        if( aBrandIdsList == null ) {
            aBrandIdsList = new ArrayList<>();
        }

        // Hands the whole loaded row list to the details screen along with the selected feed.
        ArrayList<MergeBO> mergeBOS = mListViewAdapter.fnGetFeedBOs();

        LikeCommentFeedActivity.setIntent(intent, oFeedBO, mContext, m_isUserElseManager,
                aBrandIdsList, m_oUserBO, m_strBrandName, false, mergeBOS, mCategoryBOS, brandConfig);
        startActivity(intent);
    }

    @Override
    public void fnOnHierarchyLabelClicked() {

        // Only forwarded. The header label built in fnSetHierarchyFilterDataLabel also calls the
        // outer listener directly.
        if (oFeedsItemListener != null) {
            oFeedsItemListener.fnOnHierarchyLabelClicked();
        }
    }


    /**
     * State read from the arguments in onCreateView and reused by every rebuild through
     * setAdapters.
     */
    private String m_strUserAccessToken;
    private UserBO m_oUserBO;
    private LitmusFilterBO m_oLitmusFilterBO;
    private LitmusBrandBO oLitmusBrandBO;
    private BrandConfig brandConfig;
    private LitmusRatingStatsBO oLitmusRatingStatsBO;
    /**
     * True enables rating from a feed row, and is also passed to the row adapter and the detail
     * screens.
     */
    private boolean m_isUserElseManager;
    private String m_strBrandName;
    private double latitude, longitude;
    private ArrayList<LitmusCategoryBO> mCategoryBOS;
    private float accuracy;
    /**
     * Scope built in onCreateView. Its type picks the feed type, and its shop, group and brand ids
     * go to the paging adapter.
     */
    private LitmusManagerAccessBO oCurrentManagerAccessBO;
    private boolean isAssignedToMe;
    /**
     * Set by updateFragment when a filter change should wait, and consumed by onResume.
     */
    public boolean isFilterChanged = false;
    /**
     * When true, setAdapters uses feed type 79 whatever the manager scope.
     */
    private boolean isSearchActive = false;
    /**
     * customerId is set only by setSearchActiveCustomerId and goes to the paging adapter on every
     * rebuild. The two date strings hold the current range.
     */
    private String strCurrentStartDate, strCurrentEndDate, customerId;
    private int nDateFilterType;
    /**
     * Replaced in onCreateView by the argument and later by setFeedFilters(Object). It drives the
     * hierarchy label and is given to each newly built paging adapter.
     */
    private FeedFilterBO mFeedFilterBO = new FeedFilterBO();

    /**
     * Stores the filter and its dates, then rebuilds both adapters. With no selected groups the
     * rebuild goes through fnReloadFeeds, which skips it when the user is null.
     */
    public void onFilterApplied( LitmusFilterBO m_oLitmusFilterBO ) {

        this.m_oLitmusFilterBO = m_oLitmusFilterBO;
        strCurrentStartDate = m_oLitmusFilterBO.getStartDate();
        strCurrentEndDate = m_oLitmusFilterBO.getEndDate();

        ArrayList<ArrayList<LitmusHierarchyBO>> oHierarchyDataListBOs = m_oLitmusFilterBO.getSelectedGroupBOs();

        if( oHierarchyDataListBOs == null || oHierarchyDataListBOs.size() == 0 ) {
            fnReloadFeeds( m_oUserBO );

            return;
        }

        // Nulling both adapters forces setAdapters to construct fresh ones with the new filter.
        mListViewAdapter = null;
        oFeedsEndLessAdapter = null;
        setAdapters( latitude, longitude, accuracy, oCurrentManagerAccessBO, strCurrentStartDate, strCurrentEndDate, m_oLitmusFilterBO.getDateFilterType(), isAssignedToMe,
                m_oUserBO.getId());
    }

    /**
     * Rebuilds with the stored dates and the filter's date type. m_oLitmusFilterBO must be
     * non-null here, because its type is read.
     */
    private void fnReloadFeeds( UserBO oUserBO ) {

        if( oUserBO == null ) {

            return;
        }

        mListViewAdapter = null;
        oFeedsEndLessAdapter = null;
        setAdapters( latitude, longitude, accuracy, oCurrentManagerAccessBO, strCurrentStartDate, strCurrentEndDate, m_oLitmusFilterBO.getDateFilterType(), isAssignedToMe,
                oUserBO.getId());
    }

    /**
     * Opens the filter options in the given container with the current filter, the user and the
     * constant 2.
     */
    public void fnOpenFilter( FragmentManager fragmentManager, int nLayoutId ) {
        LitmusFilterOptionsFragment.fnAddLitmusFilterOptionsFragment( m_oLitmusFilterBO,
                2,
                m_oUserBO, fragmentManager, nLayoutId );
    }

    @Override
    public void onResume() {
        super.onResume();

        // Applies a filter change deferred by updateFragment. The existing adapters are kept, and
        // only their dates and date type change.
        if ( isFilterChanged == true ) {
            isFilterChanged = false;

            if (m_oLitmusFilterBO != null) {
                nDateFilterType = m_oLitmusFilterBO.getDateFilterType();
                setAdapters(latitude, longitude, accuracy, oCurrentManagerAccessBO, m_oLitmusFilterBO.getStartDate(), m_oLitmusFilterBO.getEndDate(),
                        nDateFilterType, isAssignedToMe, m_oUserBO.getId());
            }

        }
    }

    /**
     * Re-applies the current filter to the existing adapters without rebuilding them. It does
     * nothing when no filter is set.
     */
    public void setFeedAdapter() {

        if (m_oLitmusFilterBO != null) {
            nDateFilterType = m_oLitmusFilterBO.getDateFilterType();
            setAdapters( latitude, longitude, accuracy, oCurrentManagerAccessBO, m_oLitmusFilterBO.getStartDate(),
                    m_oLitmusFilterBO.getEndDate(), nDateFilterType, isAssignedToMe, m_oUserBO.getId() );
        }
    }

    /**
     * b sets the deferred flag. When applyFilter is true, the list is rebuilt at once and the flag
     * cleared; otherwise the next onResume reloads if b was true.
     */
    public void updateFragment(boolean b, LitmusFilterBO oLitmusFilterBO, boolean applyFilter) {
        isFilterChanged = b;
        m_oLitmusFilterBO = oLitmusFilterBO;

        if (applyFilter == true) {
            isFilterChanged = false;

            if ( oLitmusFilterBO != null ) {
                nDateFilterType = oLitmusFilterBO.getDateFilterType();
                mListViewAdapter = null;
                oFeedsEndLessAdapter = null;
                setAdapters(latitude, longitude, accuracy, oCurrentManagerAccessBO, m_oLitmusFilterBO.getStartDate(), m_oLitmusFilterBO.getEndDate(),
                        nDateFilterType, isAssignedToMe, m_oUserBO.getId());
            }

        }
    }

    // Function to register receivers
    private void registerReceiver(){

        // Uses mContext, so it works only after onCreateView has run.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver,
                new IntentFilter("custom-event-name"));

    }

    private void unregisterReceiver(){
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);

    }

    /**
     * Reads the message extra and changes no fragment state.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("message");

        }
    };


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super drops whatever the base class wrote. onCreateView takes its inputs
        // from getArguments(), not from this Bundle.
        outState.clear(); //Remove data
    }

    /**
     * Given to every new paging adapter. It stops the refresh spinner once a load reports its
     * newest and oldest ids.
     */
    private OnRefreshCompletedListener m_refresh_completed_listener = new OnRefreshCompletedListener() {
        @Override
        public void onRefreshed(String strNewestId, String strOldestId) {
            if (m_swipe_refresh_layout != null) {
                m_swipe_refresh_layout.setRefreshing(false);
            }
        }
    };

    //Listener for swipe to refresh
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Full rebuild with the stored start and end dates. The date type comes from the
            // filter when one exists, else from nDateFilterType.
            mListViewAdapter = null;
            oFeedsEndLessAdapter = null;
            setAdapters( latitude, longitude, accuracy, oCurrentManagerAccessBO, strCurrentStartDate, strCurrentEndDate,
                    m_oLitmusFilterBO != null ? m_oLitmusFilterBO.getDateFilterType() : nDateFilterType, isAssignedToMe,
                    m_oUserBO.getId() );
        }
    };

    private void setSearchAdapter(LitmusManagerAccessBO oCurrentManagerAccessBO, String strCurrentStartDate, String strCurrentEndDate, int dateFilterType, String userId) {

    }

    /**
     * Switches to search mode for one customer: isSearchActive makes setAdapters use feed type 79,
     * and customerId reaches the paging adapter. Dates come from the filter when one is set, else
     * from the stored range.
     */
    public void setSearchActiveCustomerId(String uniqueId) {
        customerId = uniqueId;
        isSearchActive = true;
        oFeedsEndLessAdapter = null;
        mListViewAdapter = null;

        setAdapters(latitude, longitude, accuracy, oCurrentManagerAccessBO,
                m_oLitmusFilterBO != null ? m_oLitmusFilterBO.getStartDate() : strCurrentStartDate,
                m_oLitmusFilterBO != null ? m_oLitmusFilterBO.getEndDate() : strCurrentEndDate,
                nDateFilterType, isAssignedToMe, m_oUserBO.getId());

    }

    public void setFeedFilters() {

        customerId = customerId;
        // Enters search mode and rebuilds with whatever customer id is already stored.
        isSearchActive = true;
        oFeedsEndLessAdapter = null;
        mListViewAdapter = null;

        setAdapters(latitude, longitude, accuracy, oCurrentManagerAccessBO,
                m_oLitmusFilterBO != null ? m_oLitmusFilterBO.getStartDate() : strCurrentStartDate,
                m_oLitmusFilterBO != null ? m_oLitmusFilterBO.getEndDate() : strCurrentEndDate,
                nDateFilterType, isAssignedToMe, m_oUserBO.getId());


    }

    /**
     * Replaces the user and the assignment flag, then rebuilds, so the new user's id goes to the
     * paging adapter.
     */
    public void setIsAssingedToMe(boolean assignedToMe, UserBO oUserBO) {
        m_oUserBO = oUserBO;
        isAssignedToMe = assignedToMe;
        oFeedsEndLessAdapter = null;
        mListViewAdapter = null;

        setAdapters( latitude, longitude, accuracy, oCurrentManagerAccessBO,
                m_oLitmusFilterBO != null ? m_oLitmusFilterBO.getStartDate() : strCurrentStartDate,
                m_oLitmusFilterBO != null ? m_oLitmusFilterBO.getEndDate() : strCurrentEndDate,
                nDateFilterType, isAssignedToMe, m_oUserBO.getId() );
    }

    /**
     * Only sets the flag; the feed type changes at the next setAdapters call.
     */
    public void setSearchActive(boolean isSearch) {
        isSearchActive = isSearch;
    }

    /**
     * Ignores anything that is not a FeedFilterBO. Otherwise it stores the new filter and rebuilds
     * both adapters, so the paging adapter receives the filter and the label is recomputed.
     */
    public void setFeedFilters(Object feedFilterBO) {

        if(feedFilterBO instanceof FeedFilterBO) {
            oFeedsEndLessAdapter = null;
            mListViewAdapter = null;
            mFeedFilterBO = (FeedFilterBO) feedFilterBO;
            setAdapters( latitude, longitude, accuracy, oCurrentManagerAccessBO,
                    m_oLitmusFilterBO != null ? m_oLitmusFilterBO.getStartDate() : strCurrentStartDate,
                    m_oLitmusFilterBO != null ? m_oLitmusFilterBO.getEndDate() : strCurrentEndDate,
                    nDateFilterType, isAssignedToMe, m_oUserBO.getId() );
        }
    }

    /**
     * Builds or updates the list for the given scope and dates. It refreshes the hierarchy label,
     * picks the feed type and creates each adapter only if its field is null. It then pushes scope
     * ids, dates, assignment, customer id and type into the paging adapter and sets it on the
     * ListView. Callers that need new constructor inputs null the adapters first.
     */
    public void setAdapters( double latitude, double longitude, float accuracy, LitmusManagerAccessBO oLitmusManagerAccessBO,
                             String strStartDate, String strEndDate, int nDateFilterType, boolean isAssignedToMe, String userId ) {
        int nFeedsType;

        // Runs on every call, so the header label follows mFeedFilterBO after each rebuild.
        fnSetHierarchyFilterDataLabel();

        this.isAssignedToMe = isAssignedToMe;

        // feed type depends on search state and manager level
        if( !isSearchActive ) {

            // Search gives 79. Otherwise manager type 1 gives 32, type 7 gives 53, any other type
            // gives 48, and no scope gives 33.
            if(oLitmusManagerAccessBO != null){
                switch( oLitmusManagerAccessBO.getManagerType() ) {
                    case 1:
                        nFeedsType = 32;
                        break;

                    case 7:
                        nFeedsType = 53;
                        break;

                    default:
                        nFeedsType = 48;
                        break;

                }
            }

            else{
                nFeedsType = 33;

            }

        } else {
            nFeedsType = 79;

        }

        if ( mListViewAdapter == null ) {
            // Rater type defaults to 0 and is taken from the user's current access when one
            // exists. A half-star brand overrides it with 4 below.
            int nMainRaterType = 0;

            if( m_oUserBO != null && m_oUserBO.fnGetCurrentManagerAccessBO() != null ) {
                nMainRaterType = m_oUserBO.fnGetCurrentManagerAccessBO().getMainRaterType();
            }

            HashMap<String, LitmusQuestionPropertyBO> oHashMap = null;
            // Colour properties come from the "primary_rating" entry of the brand's detailed
            // feedback map. If any piece is missing, oHashMap stays null.
            if (oLitmusBrandBO != null && oLitmusBrandBO.getDetailedFeedbackHashMap() != null &&
                    oLitmusBrandBO.getDetailedFeedbackHashMap().containsKey("primary_rating")) {

                LitmusQuestionRatingBO oLitmusQuestionRatingBO = (LitmusQuestionRatingBO) oLitmusBrandBO.getDetailedFeedbackHashMap().get("primary_rating");
                if (oLitmusQuestionRatingBO != null) {
                    oHashMap = oLitmusQuestionRatingBO.getValuePropertyHashMap();
                }
            }

            // If Half Rate Star in place of Full Star Rating
            if ( oLitmusBrandBO != null && oLitmusBrandBO.getExtendedRaterType() == 4 ) {

                HashMap<String, LitmusQuestionPropertyBO> oHashMap1 = new HashMap<>();
                if (oHashMap != null) {
                LitmusUtilities.fnGetHalfPropertyColorHashmap(oHashMap);

                // Keeps only even keys and halves them: keys 2, 4 and 10 become 1, 2 and 5, while
                // 3 and 9 are dropped. Every key must parse as an integer, or parseInt throws.
                for (String strKey : oHashMap.keySet()) {

                    int nKey = Integer.parseInt(strKey);
                    if (nKey % 2 == 0) {

                        nKey = (int) Math.ceil(nKey / 2.0);
                        LitmusQuestionPropertyBO oLitmusQuestionPropertyBO = oHashMap.get(strKey);
                        oHashMap1.put(String.valueOf(nKey), oLitmusQuestionPropertyBO);
                    }
                }
                }

                // The result replaces oHashMap even when empty, so a half-star brand without
                // properties passes an empty map rather than null.
                oHashMap = new HashMap<>();
                oHashMap.putAll(oHashMap1);

                nMainRaterType = 4;
            }

            // Passes null as the initial data; rows arrive through the paging adapter.
            mListViewAdapter = new FeedsDashboardListViewAdapter(mContext, nFeedsType, null, this, m_strUserAccessToken, m_isUserElseManager, nMainRaterType, oHashMap, oLitmusBrandBO);
        }

        if ( oFeedsEndLessAdapter == null ) {
            // Constructor-only inputs such as mFeedFilterBO, the brand and the scope are fixed
            // here. This is why callers null this field to apply new ones.
            oFeedsEndLessAdapter = new FeedsEndLessAdapter(mContext, mListViewAdapter, R.layout.loading_view, nFeedsType,
                    m_refresh_completed_listener, tvNoData, this.isAssignedToMe, m_oUserBO.getId(), mFeedFilterBO, oLitmusBrandBO, oLitmusManagerAccessBO);
        }

        // Scope ids are pushed on every call. With no scope, the ids already in the paging adapter
        // stay.
        if( oLitmusManagerAccessBO != null ) {
            oFeedsEndLessAdapter.fnSetShopId( oLitmusManagerAccessBO.getShopId() );
            oFeedsEndLessAdapter.fnSetGroupId( oLitmusManagerAccessBO.getGroupId() );
            oFeedsEndLessAdapter.fnSetBrandId( oLitmusManagerAccessBO.getBrandId() );
        }

        oFeedsEndLessAdapter.setStartDate( strStartDate );
        oFeedsEndLessAdapter.setEndDate( strEndDate );
        oFeedsEndLessAdapter.setDateFilterType( nDateFilterType );
        oFeedsEndLessAdapter.setAssignedToMe(this.isAssignedToMe);
        // customerId is sent even when search is off, and stays set after
        // setSearchActiveCustomerId.
        oFeedsEndLessAdapter.setStrCustomerId( customerId );
        oFeedsEndLessAdapter.setnFeedType(nFeedsType);

        // Coordinates (0, 0) mean no location and are not sent. Otherwise fnSetLatLong is called
        // before the adapter is set.
        if (latitude == 0 && longitude == 0) {
            mListView.setAdapter(oFeedsEndLessAdapter);
        } else {
            oFeedsEndLessAdapter.fnSetLatLong(latitude, longitude);
            mListView.setAdapter(oFeedsEndLessAdapter);
        }
    }

    /***********************************************************************************************
     * Name: fnSetHierarchyFilterDataLabel
     * Desc: fn will set the label header in feeds list which indicates user about the current
     * hierarchy filter settings
     **********************************************************************************************/

    private void fnSetHierarchyFilterDataLabel() {
        // Builds "A -> B -> C" from the hierarchy levels: for level i, the selected index j picks
        // the child name in level list i. For example, selections [0, 2] over lists [[Region], [X,
        // Y, Z]] give "Region -> Z". An index past the end of its list adds nothing.
        String strLabel = "";
        ArrayList<ArrayList<LitmusHierarchyBO>> aHierarchyBOs;
        ArrayList<Integer> aSelectedHierarchyBOs;
        int i;
        int j;

        try {
            if( mFeedFilterBO != null && mFeedFilterBO.getLitmusHierarchyBOS() != null &&
                    mFeedFilterBO.getLitmusSelectedHierarchy() != null ) {
                aHierarchyBOs = mFeedFilterBO.getLitmusHierarchyBOS();
                aSelectedHierarchyBOs = mFeedFilterBO.getLitmusSelectedHierarchy();

                for( i=0; i<aSelectedHierarchyBOs.size(); i++ ) {
                    j = aSelectedHierarchyBOs.get(i);
                    ArrayList<LitmusHierarchyBO> oListHierarchyBO = aHierarchyBOs.get(i);

                    if( j < oListHierarchyBO.size() ) {
                        LitmusHierarchyBO oLitmusHierarchyBO = oListHierarchyBO.get(j);

                        if( i == 0 ) {
                            strLabel = oLitmusHierarchyBO.getChildName();
                        }
                        else {
                            strLabel += (" -> " + oLitmusHierarchyBO.getChildName());
                        }
                    }
                }
            }

            // The header is inflated and added only once, and later calls just replace its text.
            // An empty label leaves any existing header as it was.
            if ( strLabel.length() > 0 ) {

                if( mListView.getHeaderViewsCount() == 0 ) {
                    oHierarchyLabelView = (TextView) getLayoutInflater().inflate(R.layout.item_label,mListView,false);
                    mListView.addHeaderView(oHierarchyLabelView);
                    oHierarchyLabelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The click goes straight to the outer listener, which is checked for
                            // null at click time.
                            if (oFeedsItemListener != null) {
                                oFeedsItemListener.fnOnHierarchyLabelClicked();
                            }
                        }
                    });
                }

                Log.d(TAG, "fnSetHierarchyFilterDataLabel: name " + strLabel);
                oHierarchyLabelView.setText(strLabel);
            }
        }
        catch ( ArrayIndexOutOfBoundsException ex ) {

        }
    }
}
