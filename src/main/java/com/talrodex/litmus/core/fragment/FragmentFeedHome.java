/*
 * Shows one feedback feed as a header (rating wheel, title, time, status icon, user comment) above
 * an expandable menu of accordions and custom fields, and sends the changes a manager makes to
 * that feed. Loading is a chain of network requests that report to one connection listener: the
 * feed and the accordion list are fetched side by side, the feed result leads to the assignee list
 * and then the status list, and the accordion list leads to the field definitions. The status-list
 * result builds the menu adapter, and the field-definition result also builds it when the status
 * list came first and no menu exists yet; dataset values for custom fields load after that.
 * Status, assignee, follower, tag and category updates each set a flag that picks the message
 * shown when the result arrives, and a full reload of the feed follows. The callbacks share state
 * through instance fields, and two static fields are shared by every instance.
 */
package com.talrodex.litmus.core.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.talrodex.litmus.core.LitmusCore;
import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.activities.LikeCommentFeedActivity;
import com.talrodex.litmus.core.adapter.FeedMenusListAdapterNew;
import com.talrodex.litmus.core.adapter.FeedsDashboardListViewAdapter;
import com.talrodex.litmus.core.adapter.FeedsListViewAdapter;
import com.talrodex.litmus.core.businessobjects.AccordianListBO;
import com.talrodex.litmus.core.businessobjects.AssigneeBO;
import com.talrodex.litmus.core.businessobjects.BrandConfig;
import com.talrodex.litmus.core.businessobjects.FeedBO;
import com.talrodex.litmus.core.businessobjects.FollowersBO;
import com.talrodex.litmus.core.businessobjects.LitmusBrandBO;
import com.talrodex.litmus.core.businessobjects.LitmusBrandCustomFieldBO;
import com.talrodex.litmus.core.businessobjects.LitmusBrandUIRulesBO;
import com.talrodex.litmus.core.businessobjects.LitmusBrandUIRulesWorkflowActionBO;
import com.talrodex.litmus.core.businessobjects.LitmusBrandUIRulesWorkflowBO;
import com.talrodex.litmus.core.businessobjects.LitmusCategoryBO;
import com.talrodex.litmus.core.businessobjects.LitmusManagerAccessBO;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionPropertyBO;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionRatingBO;
import com.talrodex.litmus.core.businessobjects.LitmusStatusBO;
import com.talrodex.litmus.core.businessobjects.LitmusTagBO;
import com.talrodex.litmus.core.businessobjects.MergeBO;
import com.talrodex.litmus.core.businessobjects.RatingBO;
import com.talrodex.litmus.core.businessobjects.TagAttachmentsBO;
import com.talrodex.litmus.core.businessobjects.TransactionDetails;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.components.LitmusRatingWheelImageView;
import com.talrodex.litmus.core.connection.ConnectionAsyncTask;
import com.talrodex.litmus.core.connection.DataSetAsyncTask;
import com.talrodex.litmus.core.connection.LitmusPGPKeysAsyncTask;
import com.talrodex.litmus.core.fragment.dialog.ListDialogFragment;
import com.talrodex.litmus.core.fragment.dialog.LitmusActionDialogFragment;
import com.talrodex.litmus.core.fragment.dialog.LitmusDetailsDialogFragment;
import com.talrodex.litmus.core.fragment.dialog.SessionExpiredDialog;
import com.talrodex.litmus.core.interfaces.LitmusFeedDetailChange;
import com.talrodex.litmus.core.interfaces.LitmusGetPGPKeysListener;
import com.talrodex.litmus.core.interfaces.LitmusOnAccountClick;
import com.talrodex.litmus.core.interfaces.LitmusOnConnectionResultListener;
import com.talrodex.litmus.core.interfaces.LitmusOnDataSetResultListener;
import com.talrodex.litmus.core.interfaces.LitmusResponseParserListener;
import com.talrodex.litmus.core.parser.LitmusParseUtility;
import com.talrodex.litmus.core.utils.DateTimeUtils;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * Holds the feed, brand and user objects taken from its arguments and updates them in place as
 * network results arrive, so it should be created through getInstance so that onCreate finds those
 * arguments.
 */
public class FragmentFeedHome extends Fragment implements LitmusConstants {

    /**
     * The first text stays up while custom-field dataset values load after a tap on a custom
     * field; the second replaces it when the values arrive.
     */
    private static final String DATASET_LOADING = "Please wait, loading closure details... ";
    private static final String DATASET_LOADING_COMPLETED = "Details loaded successfully.";
    private static final String TAG = "FragmentFeedHome";
    /**
     * Static, so every instance shares it; the feed parser builds transaction details from it only
     * when it holds entries, and this class only reads it.
     */
    public static HashMap<String, String> sHmFieldDefinitions = new HashMap<>();
    private OnFragmentInteractionListener mListener;
    private ExpandableListView lvMenus;
    private TextView tvFeedTitle, tvFeedTime, tvFeedComment;
    private TextView mTvHeader;
    private ImageView ivFeedStatus;
    private View rlRetry;
    private View progressLoader;
    private Button btnRetry;
    private LitmusRatingWheelImageView rwRating;
    private CharSequence strFeedTitle;
    private CharSequence strUserComment;
    private String strFeedImageUrl;
    private long lNumberOfLikes;
    private int nRatingScore;
    /**
     * Per instance despite its name; when true, the next feed result rebuilds the menu from the
     * lists already held instead of running the assignee and status requests again, and
     * setDataToHeader skips the first-launch fetch.
     */
    public boolean sIsOperationPerformed = false;
    /**
     * Static group position to expand the next time the menu adapter is built; setAdapterForMenus
     * expands it once and resets it to -1, and fnStatusChangeApiAfterAction sets it to 5 before a
     * status change.
     */
    public static int sOperationPerformedOn = -1;
    /**
     * Set by the update methods before they send, and read in the change-status result branch to
     * pick a success message; each is cleared when its message is shown, and all are cleared when
     * the result is null.
     */
    private boolean isChangeStatus = false, isAddAssignee = false, isRemoveAssignee = false,
            isAddTag = false, isRemoveTag = false, isChangeCategoryTag = false;

    private String strBrandId;
    private String m_strUserAccessToken;
    private UserBO m_oUserBO;
    private ArrayList<String> mBrandID;
    private String strProfileUrl;
    private FeedBO m_oFeedBO;

    private Context mContext;
    private Snackbar snackbar;
    /**
     * statusidnew holds the status picked before a workflow action dialog opens, so
     * sendStatusUpdateOnNotes and sendStatusUpdatesOnGroupActions can apply that status once the
     * dialog is done.
     */
    private String statusUpdateonNotes=null,

            customFieldChanges = null,statusUpdateOnGroupActions = null,statusidnew = null;
    private boolean isStatusChange = false;
    private String strFeedId;
    /**
     * Copied into the status-changed broadcast after a successful change; changeStatusofFeed sets
     * both before it sends.
     */
    private String strStatusText = "";
    private String strStatusId = "";
    public String[] listMenu;
    private ArrayList<String> menuArrayList;
    /**
     * Read from the arguments and handed unchanged to the menu adapter, the dialogs and the
     * comment request.
     */
    private boolean m_isUserElseManager = true;
    private ArrayList<LitmusStatusBO> lstStatus = null;
    private ArrayList<AssigneeBO> lstAssignees = null;
    private LitmusBrandBO oLitmusBrandBO;
    private HashMap<String, String> hmManagers = new HashMap<>();
    private HashMap<String, LitmusQuestionRatingBO> oFieldIdQuestionParamsHashmap;
    private LitmusFeedDetailChange litmusFeedDetailChangeListner;
    private ArrayList<LitmusCategoryBO> litmusCategoryBOS;
    private ArrayList<LitmusCategoryBO> selectedCategoryBOS;
    private ArrayList<String> tagBOS;
    /**
     * True from onCreate until the first header fill starts the feed fetch; after that, header
     * fills only rebuild the menu.
     */
    private boolean mIsFirstLaunch = false;
    /**
     * Number of accordion titles at the head of listMenu: positions below it are accordions, and
     * positions at or past it are custom fields. It changes only when at least one accordion title
     * was added.
     */
    public int accordianCount;
    public LitmusActionDialogFragment litmusActionDialogFragment;
    public LitmusDetailsDialogFragment litmusDetailsDialogFragment;
    private BrandConfig brandConfig;
    private String m_strTagName = "";
    private String m_strTagId = "";
    private String loggedInUserLevel;
    /**
     * Holds the public key from the key task; it stays null until the task returns all three key
     * parts non-null, and every write request sends whatever value it has at that moment.
     */
    private String getStrPgpPublicKey;
    private String strPgpPrivateKey;
    private String strPgpPassPhrase;
    /**
     * False while custom-field dataset values are loading; a tap on a custom field opens its
     * dialog only once this is true.
     */
    private boolean isDataSetAvailable;
    /**
     * Defaults to true and follows the brand config when one is passed; when false, the accordion
     * with sequence 1 is left out of the menu.
     */
    private boolean isChatEnabled = true;
    private boolean isFromNotification ;
    private int requestcodefollowers = 100;
    private int requestcodeassignee = 101;
    private ArrayList<LitmusStatusBO> lstStatusVisibleList = null;
    private ArrayList<LitmusStatusBO> finalStatus = null;
    private ArrayList<LitmusStatusBO> litmusStatusSequence = null;

    private enum FRAG_TAGS {
        F_CHAT_FRAGMENT,
        F_PARAMETER_RATING,
        F_CONTACT_DETAILS,
        F_NOTES,
        F_STATUS,
        F_TRANSACTION_DETAILS,
        F_ASSIGNEES,
        F_CATEGORIES,
        F_TAGS
    }

    public FragmentFeedHome() {
        // Required empty public constructor
    }

    /**
     * Packs each value into the argument bundle under the keys onCreate reads back, so a
     * system-recreated fragment gets the same feed. Business objects and lists go in as
     * Serializable, so their classes must stay serializable.
     */
    public static FragmentFeedHome getInstance(FeedBO feedBO, String userAccessToken, boolean fromActivityElseManager, ArrayList<String> brandId, UserBO  userBO,LitmusBrandBO brandBO, ArrayList<MergeBO> oMergeBOS,  boolean isFromNotificationpage , ArrayList<LitmusCategoryBO> litmusCategoryBOS,BrandConfig brandConfig) {
        FragmentFeedHome oFragmentFeedHome = new FragmentFeedHome();
        Bundle oBundle = new Bundle();
        oBundle.putSerializable("feed_bo", feedBO);
        oBundle.putString("user_access_token", userAccessToken);
        oBundle.putBoolean("is_user_else_manager", fromActivityElseManager);
        oBundle.putStringArrayList("brand_id_list", brandId);
        oBundle.putSerializable("user_bo", userBO);
        oBundle.putSerializable("param_brand_bo", brandBO);
        oBundle.putBoolean("is_from_notification",isFromNotificationpage);
        oBundle.putSerializable("param_category_bo", litmusCategoryBOS);
        oBundle.putSerializable("param_brand_config",brandConfig);

        oFragmentFeedHome.setArguments(oBundle);
        return oFragmentFeedHome;
    }

    /**
     * Keeps the context for toasts, dialogs and tasks, and takes the host as the feed-change
     * listener when the host implements that interface.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof LitmusFeedDetailChange) {
            litmusFeedDetailChangeListner = (LitmusFeedDetailChange) context;
        }
    }

    /**
     * Drops the context; the network callbacks check the activity or this context before touching
     * views.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    /**
     * Reads the arguments and derives the title, image, likes, score, profile url and comment from
     * the feed through the list adapters' static helpers, then starts fetching encryption keys in
     * the background.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            m_oFeedBO = (FeedBO) getArguments().getSerializable("feed_bo");
            m_strUserAccessToken = getArguments().getString("user_access_token");
            m_isUserElseManager = getArguments().getBoolean("is_user_else_manager");
            m_oUserBO = (UserBO)getArguments().getSerializable("user_bo");
            mBrandID =  (ArrayList<String>) getArguments().getSerializable("brand_id_list");
            litmusCategoryBOS = (ArrayList<LitmusCategoryBO>) getArguments().getSerializable("param_category_bo");
            oLitmusBrandBO = (LitmusBrandBO) getArguments().getSerializable("param_brand_bo");
            brandConfig = (BrandConfig) getArguments().getSerializable("param_brand_config");
            isFromNotification = getArguments().getBoolean("is_from_notification", false);
            if(brandConfig != null){
                isChatEnabled = brandConfig.isChatEnabled();
            }
            // A feed must be in the arguments, because its id and brand id are read from it
            // directly.
            strFeedId = m_oFeedBO.getId();
            strBrandId = m_oFeedBO.getStrBrandId();
            strFeedTitle = FeedsDashboardListViewAdapter.fnGetFeedTitleNew(m_oFeedBO, oLitmusBrandBO, getActivity());
            strFeedImageUrl = FeedsListViewAdapter.fnGetImageUrl(m_oFeedBO);
            lNumberOfLikes = FeedsListViewAdapter.fnGetNumberOfLikes(m_oFeedBO);
            nRatingScore = FeedsListViewAdapter.fnGetRatingScore(m_oFeedBO);
            strProfileUrl = FeedsListViewAdapter.fnGetProfileUrl(m_oFeedBO);
            strUserComment = FeedsListViewAdapter.fnGetRatingAndUserComment(m_oFeedBO);
        }
        // Set after the arguments are read, so the first setDataToHeader call starts the
        // feed-detail chain.
        mIsFirstLaunch = true;
        // The key task runs asynchronously, so requests sent before it reports carry a null public
        // key.
        LitmusPGPKeysAsyncTask pgpKeysAsyncTask = new LitmusPGPKeysAsyncTask(new LitmusGetPGPKeysListener() {
            @Override
            public void onKeysReceived(String strPGPPublicKey, String strPGPPrivateKey, String strPGPPassPhrase) {
                // Only the public key is kept, and only when all three parts arrived.
                if(strPGPPublicKey != null && strPGPPrivateKey != null && strPGPPassPhrase != null){
                    getStrPgpPublicKey = strPGPPublicKey;
                }
            }
        }, mContext);
        pgpKeysAsyncTask.execute();
    }

    /**
     * Finds the header and list views, shows the user comment, and then fills the header either at
     * once or, when the fragment was opened from a notification, after the categories are
     * reloaded.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View oView = inflater.inflate(R.layout.fragment_feed_home, container, false);
        rwRating = (LitmusRatingWheelImageView) oView.findViewById(R.id.header_feed_rw_rating);
        tvFeedTitle = (TextView) oView.findViewById(R.id.header_feed_tv_title);
        ivFeedStatus = (ImageView) oView.findViewById(R.id.header_feed_iv_status);
        tvFeedTime = (TextView) oView.findViewById(R.id.header_feed_tv_time);
        lvMenus = (ExpandableListView) oView.findViewById(R.id.fragment_home_lv);
        btnRetry = (Button) oView.findViewById(R.id.frag_btn_retry);
        rlRetry = oView.findViewById(R.id.frag_rl_retry);
        progressLoader = oView.findViewById(R.id.progress_loader);
        //Add header
        LayoutInflater layoutInflater = (LayoutInflater)inflater;
        View viewHeader = layoutInflater.inflate(R.layout.header_feed_home, null);
        tvFeedComment = (TextView) viewHeader.findViewById(R.id.fragment_home_tv_comment);
        // The comment view is added as a list header, so it scrolls with the menu instead of
        // staying fixed.
        lvMenus.addHeaderView(viewHeader);
        lvMenus.setItemsCanFocus(true);
        lvMenus.setDescendantFocusability(ExpandableListView.FOCUS_BEFORE_DESCENDANTS);
        // A null, empty or literal "null" comment counts as missing, and the comment view is
        // hidden.
        if(strUserComment == null || strUserComment.length() == 0 || strUserComment.toString().equalsIgnoreCase("null")){
            tvFeedComment.setVisibility(View.GONE);
        } else {
            tvFeedComment.setText(strUserComment);
        }

       // From a notification, the categories are fetched first and the header is filled in their
       // success callback; otherwise the categories passed in the arguments are used as they are.
       if(isFromNotification){
            //call categories API
            fnGetCategories();
       } else {
           //Set Header
           setDataToHeader();
       }

        // Retry hides the retry panel and restarts the whole feed-detail chain, not only the
        // request that failed.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlRetry.setVisibility(View.GONE);
                progressLoader.setVisibility(View.VISIBLE);
                fnGetFeedDetails();
            }
        });

        return oView;
    }

    /**
     * Fetches the category list for the brand of the user's first manager access entry, so that
     * list must hold at least one entry.
     */
    private void fnGetCategories() {
        LitmusManagerAccessBO litmusManagerAccessBO = m_oUserBO.getManagerAccessBOs().get(0);
        LitmusCore.getInstance(mContext).fnGetCategoryList(litmusManagerAccessBO.getBrandId(), new LitmusResponseParserListener() {
            @Override
            public void onSuccess(Object data, int responseCode) {
                // A result that is not a list keeps the categories from the arguments, but the
                // header is still filled and the feed chain still starts.
                if (data instanceof ArrayList) {
                    litmusCategoryBOS = (ArrayList<LitmusCategoryBO>) data;
                }
                setDataToHeader();
            }

            @Override
            public void onFailure(String errorMessage, int responseCode) {
                // A failure only shows the retry panel, and only while the context is still there,
                // since the fragment may have detached during the request.
                if(LitmusUtilities.fnIsContextAvailable(mContext)) {
                    rlRetry.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onConnectionFail(int errorCode) {
                if(LitmusUtilities.fnIsContextAvailable(mContext)) {
                    rlRetry.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Fills the header from the feed and brand; on the first launch it then starts the feed-detail
     * chain, and on later calls it rebuilds the menu from the held data and refreshes the status
     * icon.
     */
    private void setDataToHeader() {
        //Set Data
        boolean bIsUnRatedFeed = false;



        // Reads the user rating's null flag through the feed's nested action objects, so all of
        // them must be present.
        bIsUnRatedFeed = m_oFeedBO.getActionOnBO().getActionOnRatingBO().getUserRatingBO().isNullRating();
        if (oLitmusBrandBO != null) {
            if (oLitmusBrandBO.getDetailedFeedbackHashMap() != null) {
                if (oLitmusBrandBO.getDetailedFeedbackHashMap().containsKey("primary_rating")) {
                    // The primary_rating question's value-property map is handed to the rating
                    // wheel below.
                    LitmusQuestionRatingBO oQuestionRatingBO = oLitmusBrandBO.getDetailedFeedbackHashMap().get("primary_rating");
                    HashMap<String, LitmusQuestionPropertyBO> propertyHashMap = oQuestionRatingBO.getValuePropertyHashMap();


                    // Face emoji rater type uses half ratings
                    if(oLitmusBrandBO.getExtendedRaterType()== 4 ){
                        // Writing 4 onto the current manager access makes the rater-type read
                        // further down return 4, so the wheel uses that type; the score is
                        // converted by fnGetHalfRating and the property map is replaced by its
                        // half-rating version.
                        m_oUserBO.fnGetCurrentManagerAccessBO().setMainRaterType(4);
                        propertyHashMap = new HashMap<>();
                        nRatingScore = LitmusUtilities.fnGetHalfRating(nRatingScore);
                        propertyHashMap = LitmusUtilities.fnGetHalfPropertyColorHashmap(oQuestionRatingBO.getValuePropertyHashMap());
                    }


                    if (oQuestionRatingBO != null) {
                        rwRating.setCustomValuePropertyHashMap(propertyHashMap);
                    }
                }
            }
        }

        if (!bIsUnRatedFeed) {
            // A score of -1234 hides the wheel with INVISIBLE rather than GONE, so the wheel keeps
            // its space in the layout.
            if (nRatingScore == -1234) {
                if (rwRating.getVisibility() != View.INVISIBLE) {
                    rwRating.setVisibility(View.INVISIBLE);
                }
            } else {
                // The rater type stays 0 when the user or the current manager access is absent.
                int i_raterType = 0;
                rwRating.setDisplayType(1);

                if (m_oUserBO != null && m_oUserBO.fnGetCurrentManagerAccessBO() != null) {
                    i_raterType = m_oUserBO.fnGetCurrentManagerAccessBO().getMainRaterType();
                }

                if (rwRating.getVisibility() != View.VISIBLE) {
                    rwRating.setVisibility(View.VISIBLE);
                }

                rwRating.setValue(nRatingScore);
                rwRating.setRaterType(i_raterType);

                // Rater type 5 shows text only, in a larger size; every other type shows the wheel
                // with smaller text.
                if(i_raterType==5){
                    rwRating.setTextSize(27);
                    rwRating.setTextOnly(true);

                }else{
                    rwRating.setTextSize(22);
                    rwRating.setTextOnly(false);
                }

            }
            rwRating.setBoldText(true);
        } else {
            // An unrated feed removes the wheel from the layout and resets its style to small text
            // that is not bold.
            rwRating.setDisplayType(3);
            rwRating.setVisibility(View.GONE);
            rwRating.setTextSize(15);
            rwRating.setTextOnly(true);
            rwRating.setBoldText(false);
        }

        // Loads the regular font from assets through the Calligraphy TypefaceUtils helper, for the
        // time text only.
        Typeface customFont = TypefaceUtils.load(mContext.getAssets(), "fonts/roboto_regular.ttf");
        tvFeedTime.setTypeface(customFont);
        tvFeedTitle.setText(strFeedTitle);
        if (m_oFeedBO != null) {
            // The time is the feed's created date as formatted by DateTimeUtils.
            tvFeedTime.setText(DateTimeUtils.fnGetFormattedTime(m_oFeedBO.getCreatedDate()));
        } else {
            tvFeedTime.setVisibility(View.GONE);
        }

        // The status icon is chosen from the feed's status id and name against the brand's status
        // map, so the brand object must be present here.
        ivFeedStatus.setImageResource(LitmusUtilities.getNewStatusImage(m_oFeedBO.getStrStatusId(),oLitmusBrandBO.getLitmusStatusBOSHashMap(),m_oFeedBO.getStrStatusName()));

        // The chain starts only on the first launch when no operation is pending; the flag is
        // cleared first so that a second call does not start it again.
        if (!sIsOperationPerformed && mIsFirstLaunch) {
            mIsFirstLaunch = false;
            fnGetFeedDetails();
        } else {
            // hmManagers' size is passed as the manager count, and the map stays empty until a
            // feed result fills it.
            setAdapterForMenus(hmManagers.size());
            ivFeedStatus.setImageResource(LitmusUtilities.getNewStatusImage(m_oFeedBO.getStrStatusId(),oLitmusBrandBO.getLitmusStatusBOSHashMap(),m_oFeedBO.getStrStatusName()));
        }
    }

    /**
     * Starts two requests side by side on the thread pool: the accordion list with
     * fetchFeedFieldDefinition 2, and the feed by id. Both report to oConnectionResultListener and
     * each leads to further requests there, so their results can arrive in either order.
     */
    public void fnGetFeedDetails() {

        //Get accordian list...
        getAccordianList(strBrandId, 2, strFeedId);
        ConnectionAsyncTask oConnectionAsyncTask = new ConnectionAsyncTask(oConnectionResultListener, getActivity());
        oConnectionAsyncTask.fnGetFeedsByIdNew(strFeedId);
        oConnectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The loader is shown after both requests are queued; the result branches hide it again.
        progressLoader.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the menu titles, with visible accordions first and then the qualifying custom fields,
     * passes them to a new adapter together with the held feed, assignees, statuses and managers,
     * and sets the group, child, scroll and expand listeners. It runs again after reloads, and
     * each call replaces the adapter and listeners.
     */
    private void setAdapterForMenus(int hmSize) {
        // Replying back needs both the user and the current manager access to allow it.
        boolean canReplyBack = m_oUserBO.isReplyBackAllowed() && m_oUserBO.fnGetCurrentManagerAccessBO().isReplyBackAllowed();


        menuArrayList = new ArrayList<>();

        //Remove the accordion with sequence 7 when action workflow is disabled
        if(!oLitmusBrandBO.isActionWorkFlowEnabled()){
            // Removes from the brand's own accordion list, so the entry stays gone in later
            // rebuilds; only the first match is removed.
            for(int i=0;i<oLitmusBrandBO.getAccordianLists().size();i++){
                if(oLitmusBrandBO.getAccordianLists().get(i).getSequence() == 7){
                    oLitmusBrandBO.getAccordianLists().remove(i);
                    break;
                }
            }
        }
        // Hidden accordions are skipped, and so is the chat accordion with sequence 1 when chat is
        // disabled; display names are added in list order.
        if(oLitmusBrandBO.getAccordianLists() != null && oLitmusBrandBO.getAccordianLists().size() > 0){
            for (int i = 0; i < oLitmusBrandBO.getAccordianLists().size(); i++) {
                {
                    if(oLitmusBrandBO.getAccordianLists().get(i).isVisible()){
                        if((1 == oLitmusBrandBO.getAccordianLists().get(i).getSequence()) && !isChatEnabled){
                            //do nothing
                        } else {
                            menuArrayList.add(oLitmusBrandBO.getAccordianLists().get(i).getDisplayname());
                        }
                    }
                }
            }
        }

        if(menuArrayList != null && menuArrayList.size() > 0){
            // Captured before the custom fields are appended, so it marks where custom field
            // titles begin. Example: three visible accordions and two custom fields give
            // accordianCount 3, with the fields at positions 3 and 4.
            accordianCount = menuArrayList.size();
        }

        //Add custom Fields...
        if(oLitmusBrandBO != null && oLitmusBrandBO.getLitmusBrandCustomFieldBOS() != null){
            for(int i=0; i<oLitmusBrandBO.getLitmusBrandCustomFieldBOS().size(); i++){
                if(oLitmusBrandBO.getLitmusBrandCustomFieldBOS().get(i).getCustomParameterType() == 4 //for showing dropdown as menus...
                        && (oLitmusBrandBO.getLitmusBrandCustomFieldBOS().get(i).getGroupId().equals("null") || oLitmusBrandBO.getLitmusBrandCustomFieldBOS().get(i).getGroupId().isEmpty())
                        /* Showing only Non Grouped fields as menu item */
                        && oLitmusBrandBO.getLitmusBrandCustomFieldBOS().get(i).isHideInAccordian() == false //for hiding fields in accordian
                        && oLitmusBrandBO.getLitmusBrandCustomFieldBOS().get(i).isVisible()) {
                    menuArrayList.add(oLitmusBrandBO.getLitmusBrandCustomFieldBOS().get(i).getName());
                }
            }
            listMenu = new String[menuArrayList.size()];
            listMenu = menuArrayList.toArray(listMenu);
        }

        // The adapter gets this fragment and the held lists by reference, together with a
        // feed-change listener that does nothing.
        final FeedMenusListAdapterNew oFeedMenusListAdapter = new FeedMenusListAdapterNew(mContext, this, listMenu,  m_oFeedBO, hmSize, oFieldIdQuestionParamsHashmap, lstAssignees, lstStatus, hmManagers, m_isUserElseManager, canReplyBack, oLitmusBrandBO, m_strUserAccessToken, m_oUserBO, mBrandID, litmusCategoryBOS, new LitmusFeedDetailChange() {
            @Override
            public void onFeedDetailChange(String strFeedId, boolean isSuccessResponse) {
            }
        });
        lvMenus.setAdapter(oFeedMenusListAdapter);

        //List view item Click event
        lvMenus.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int position, long id) {


                // The sequence and field id are both looked up from the menu title at this
                // position; custom field positions get an empty field id.
                int sequenceNumber = getSequence(position);
                String fieldid = getFieldId(position);
                // Chat, notes, assignee, follower and tag open a details dialog instead of
                // expanding, and the position is passed to the dialog as its index.
                if("chat".equals(fieldid) || "notes".equals(fieldid) || ("assignee".equals(fieldid)) || ("follower".equals(fieldid))|| (("tag".equals(fieldid)))){
                    litmusDetailsDialogFragment = LitmusDetailsDialogFragment.newInstance(mContext, m_oFeedBO, m_strUserAccessToken, m_isUserElseManager, mBrandID,m_oUserBO,position,accordianCount,lstAssignees, hmManagers, oLitmusBrandBO, fieldid);
                    litmusDetailsDialogFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "");
                    return true;
                }

                 // Collects the visible, non-deleted statuses for a picker and marks the feed's
                 // current status as checked in the full list.
                 if ("status".equals(fieldid)) {

                    final String mStrCurrentStatusId = m_oFeedBO.getStrStatusId();
                    final ArrayList<LitmusStatusBO> lstStatusVisibleList = new ArrayList<>();
                    if (lstStatus != null) {
                        for (int i = 0; i < lstStatus.size(); i++) {
                            if (lstStatus.get(i).isVisible() && !lstStatus.get(i).isDeleted()) {
                                lstStatusVisibleList.add(lstStatus.get(i));

                            }
                            if (lstStatus.get(i).getStatusId().equals(mStrCurrentStatusId)) {
                                lstStatus.get(i).setChecked(true);
                            } else {
                                lstStatus.get(i).setChecked(false);
                            }
                        }
                    }


                    ListDialogFragment.newInstance(mContext, lstStatusVisibleList, null , new LitmusOnAccountClick() {
                        @Override
                        public void onAccountClick(Object statusBO) {

                            LitmusStatusBO status = ((LitmusStatusBO) statusBO);

                            // Picking the current status only shows a toast; any other status goes
                            // through fnApplyStatus, which may first open a workflow dialog.
                            if (mStrCurrentStatusId.equals(status.getStatusId())) {
                                Toast.makeText(mContext, "Status already assigned. ", Toast.LENGTH_SHORT).show();
                                  } else {
                                String statusId = status.getStatusId();
                                String statuSName = status.getStatusName();
                                fnApplyStatus(statusId,statuSName);

                            }
                        }
                    }).show(((FragmentActivity) mContext).getSupportFragmentManager(), "");
                    return true;
                } else if (position >= accordianCount) { //If custom group fields
                    if(isDataSetAvailable){
                        litmusDetailsDialogFragment = LitmusDetailsDialogFragment.newInstance(mContext, m_oFeedBO, m_strUserAccessToken, m_isUserElseManager, mBrandID,m_oUserBO,sequenceNumber,accordianCount,lstAssignees, hmManagers, oLitmusBrandBO, fieldid);
                        litmusDetailsDialogFragment.show(((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction(), "");
                        return true;
                    } else {
                        loadSnackbar(v);
                    }
                }
                return false;
            }
        });

        // Any change of scroll state asks the host to show its bottom layout when the host is
        // LikeCommentFeedActivity.
        lvMenus.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(getActivity() instanceof LikeCommentFeedActivity){
                    ((LikeCommentFeedActivity)getActivity()).showBottomLayout();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // A child tap in group 6 clears the checked flag of every status; the tap is not consumed.
        lvMenus.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                //In case of status I want apply on child click listener...
                if(i == 6){ //Status open in list item...
                    for(int j=0; j<lstStatus.size(); j++) {
                        lstStatus.get(j).setChecked(false);
                    }
                    ArrayList<String> statusIds = new ArrayList<>();
                    statusIds.add(lstStatus.get(i1).getStatusId());
                }
                return false;
            }
        });



        // Keeps at most one group open, because expanding a group collapses the one expanded
        // before it. The last position is kept inside the listener, so it starts at -1 with each
        // new adapter build.
        lvMenus.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            int previousGroup = -1;
            @Override
            public void onGroupExpand(int i) {
                if(i != previousGroup) {
                    lvMenus.collapseGroup(previousGroup);
                }
                previousGroup = i;
            }
        });

        // Reopens the group named by sOperationPerformedOn a single time; resetting it to -1 stops
        // later rebuilds from reopening it.
        if(sOperationPerformedOn != -1){
            lvMenus.expandGroup(sOperationPerformedOn);
            sOperationPerformedOn = -1;
        }
    }

    /**
     * Sends an add or a remove of assignees as update type "4" with the negated add flag, and
     * records which one it was in a flag so the result branch shows the matching message. Without
     * an access token only a toast is shown.
     */
    public void addAssigneesForFeed(ArrayList<String> assigneeList, boolean isAddAssignee) {
        if (m_strUserAccessToken != null && m_strUserAccessToken.length() > 0) {
            if(isAddAssignee){
                this.isAddAssignee = true;
            } else {
                this.isRemoveAssignee = true;
            }
            ConnectionAsyncTask oConnectionAsyncTask = new ConnectionAsyncTask(oConnectionResultListener, getActivity());
            oConnectionAsyncTask.fnUpdateFeedDetails(strFeedId, "4", null, null, null, assigneeList, null, "", !isAddAssignee,null, getStrPgpPublicKey);
            oConnectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            progressLoader.setVisibility(View.VISIBLE);
        } else {
            LitmusUtilities.fnShowToast("Please login to perform this operation", getActivity());
        }
    }

    /**
     * Same flow as addAssigneesForFeed, but the followers list is sent as update type "8"; it sets
     * the same assignee flags, so its result shows the assignee messages.
     */
    public void addFollowersForFeed(ArrayList<String> followerList, boolean isAddAssignee) {
        Log.d(TAG, "onCreateView: addAssigneesForFeed called ");
        if (m_strUserAccessToken != null && m_strUserAccessToken.length() > 0) {
            if(isAddAssignee){
                this.isAddAssignee = true;
            } else {
                this.isRemoveAssignee = true;
            }
            ConnectionAsyncTask oConnectionAsyncTask = new ConnectionAsyncTask(oConnectionResultListener, getActivity());
            oConnectionAsyncTask.fnUpdateFeedDetails(strFeedId, "8" , null, null, null, null, followerList, "", !isAddAssignee,null, getStrPgpPublicKey);
            oConnectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            progressLoader.setVisibility(View.VISIBLE);
        } else {
            LitmusUtilities.fnShowToast("Please login to perform this operation", getActivity());
        }
    }

    /**
     * Requests the brand's accordion list for this feed; its result stores the list on the brand
     * and then requests the field definitions.
     */
    private void getAccordianList(String strBrandId, int fetchFeedFieldDefinition, String feedId) {

        ConnectionAsyncTask oConnectionAsyncTask = new ConnectionAsyncTask(oConnectionResultListener, getActivity());
        oConnectionAsyncTask.fnGetAccordianList(strBrandId, fetchFeedFieldDefinition, feedId);
        oConnectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        progressLoader.setVisibility(View.VISIBLE);
    }


    /**
     * One listener for every ConnectionAsyncTask this fragment starts; nFrom tells which request
     * finished, and a branch may start the next request in the loading chain.
     */
    private LitmusOnConnectionResultListener oConnectionResultListener = new LitmusOnConnectionResultListener() {
        @Override
        public void onResultReceived(String strJSONString, int nFrom, boolean isException) {
            // Results flagged as exceptions are dropped without hiding the loader.
            if (!isException) {
                // Stops when the activity is gone or finishing, because the branches touch views
                // and resources.
                if (getActivity() == null ||
                        getActivity().isFinishing()) {
                    return;
                }

                // Feed-by-id results, including the v3 and add-like types, are parsed into a list,
                // an error string, an Integer for no access, or null.
                if (nFrom == ConnectionAsyncTask.REQUEST_TYPE_GET_FEEDS_BY_ID_NEW || nFrom == ConnectionAsyncTask.REQUEST_TYPE_GET_FEEDS_BY_ID_NEW_V3 || nFrom == ConnectionAsyncTask.REQUEST_TYPE_ADD_LIKE_FEED_NEW) {

                    progressLoader.setVisibility(View.GONE);
                    Object oURLResposeBool = fnProcessFeedDetailsByIdResponseResponse(getActivity(), strJSONString);

                 if (oURLResposeBool != null) {

                        if (oURLResposeBool instanceof ArrayList) {
                            ArrayList oUrlResponse = (ArrayList) oURLResposeBool;
                            // Needs all three entries: the feed, the question map and the manager
                            // map, in that order.
                            if (oUrlResponse.size() > 2) {
                                if (oUrlResponse.get(0) instanceof FeedBO) {
                                    m_oFeedBO = (FeedBO) oUrlResponse.get(0);
                                }

                                // Adds hierarchy level rows to the feed's transaction details
                                // before the menu uses them.
                                fnProcessAndAddHierarchyIntoFeedsTransaction(m_oFeedBO, oLitmusBrandBO);

                                if (oUrlResponse.get(1) instanceof HashMap) {
                                    oFieldIdQuestionParamsHashmap = (HashMap) oUrlResponse.get(1);
                                }
                                if (oUrlResponse.get(2) instanceof HashMap) {
                                    hmManagers = (HashMap) oUrlResponse.get(2);

                                    for (Map.Entry<String, String> entry : hmManagers.entrySet()) {
                                        String managerId = entry.getKey();
                                        String managerName = entry.getValue();

                                    }
                                }
                                // After a completed operation the menu is rebuilt from the held
                                // assignees and statuses; otherwise the assignee request starts,
                                // and its result then starts the status request.
                                if (sIsOperationPerformed) {
                                    sIsOperationPerformed = false;
                                    setAdapterForMenus(hmManagers.size());
                                } else {
                                    //Assignee Api call...
                                    getAssigneesList();
                                }

                            }

                        } else if (oURLResposeBool instanceof String) {
                            // Error strings, such as the server's error_message or the no-internet
                            // text, are shown in a dialog.
                            String errorText = (String) oURLResposeBool;
                            LitmusUtilities.fnShowDialog(getResources().getString(R.string.error), errorText, getActivity());
                        } else if (oURLResposeBool instanceof Integer) {
                            // An Integer means the server reported no access, and the dialog's
                            // button closes the activity.
                            LitmusUtilities.fnShowDialog(getResources().getString(R.string.error), getResources().getString(R.string.authentication_failed), getActivity(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getActivity().finish();
                                }
                            }, false);
                        }
                    } else {
                     // A null parse result shows the session-expired dialog.
                     SessionExpiredDialog.alertDialog(mContext);
                    }
                } else if (nFrom == ConnectionAsyncTask.REQUEST_TYPE_CHANGE_STATUS) {
                    progressLoader.setVisibility(View.GONE);
                    LitmusParseUtility litmusParseUtility = new LitmusParseUtility(getActivity());
                    JSONObject errorjson = new JSONObject();
                    Object oReturnKeyValue = litmusParseUtility.fnGetKeyValueAll(strJSONString, "data");
                    // When data is not a JSON object the retry panel is shown, but the flag
                    // handling below still runs.
                    if (oReturnKeyValue instanceof JSONObject) {
                        errorjson = (JSONObject) oReturnKeyValue;
                        errorjson.optInt("code");
                    } else {
                        //show error...
                        rlRetry.setVisibility(View.VISIBLE);
                    }
                    if (strJSONString == null) {
                        // A failed request has no result and saved nothing, so a failure is shown
                        // instead of a success message.
                        isChangeStatus = false;
                        isAddAssignee = false;
                        isRemoveAssignee = false;
                        isAddTag = false;
                        isRemoveTag = false;
                        isChangeCategoryTag = false;
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.toast_unable_to_connect), Toast.LENGTH_SHORT).show();
                    } else if(isChangeStatus){
                        isChangeStatus = false;
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.status_change_success), Toast.LENGTH_SHORT).show();
                        // Tells other screens through a local broadcast that this feed's status
                        // changed, with the id and text saved by changeStatusofFeed.
                        Intent intent = new Intent("action_feed_status_changed");
                        intent.putExtra("feed_id", strFeedId);
                        intent.putExtra("feed_status_text", strStatusText);
                        intent.putExtra("feed_status_id", strStatusId);
                        LitmusUtilities.fnSendLocalBroadcast(getActivity(), intent);
                    } else if(isAddAssignee){
                        progressLoader.setVisibility(View.GONE);
                        isAddAssignee = false;
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.assignee_added_success), Toast.LENGTH_SHORT).show();
                    } else if(isRemoveAssignee){
                        isRemoveAssignee = false;
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.assignee_removed_success), Toast.LENGTH_SHORT).show();
                    } else if(isAddTag){
                        progressLoader.setVisibility(View.GONE);
                        isAddTag = false;
                        Toast.makeText(getActivity(), "Your Tag has been added successfully", Toast.LENGTH_SHORT).show();
                    }else if(isRemoveTag){
                        progressLoader.setVisibility(View.GONE);
                        isRemoveTag = false;
                        Toast.makeText(getActivity(), "Your Tag has been Removed successfully", Toast.LENGTH_SHORT).show();
                    }else if(isChangeCategoryTag){
                        progressLoader.setVisibility(View.GONE);
                        isChangeCategoryTag = false;
                        Toast.makeText(getActivity(), "Your Category has been changed successfully", Toast.LENGTH_SHORT).show();
                    }
                    // Clearing the flag before reloading makes the feed result run the full
                    // assignee and status chain again.
                    sIsOperationPerformed = false;
                    fnGetFeedDetails();
                } else if (nFrom == ConnectionAsyncTask.REQUEST_TYPE_GET_STATUS_LIST) {
                    progressLoader.setVisibility(View.GONE);
                    LitmusParseUtility litmusParseUtility = new LitmusParseUtility(getActivity());
                    Object oReturnKeyValue = litmusParseUtility.fnGetKeyValueAll(strJSONString, "data");
                    if (oReturnKeyValue instanceof JSONObject) {
                        JSONObject statusJson = (JSONObject) oReturnKeyValue;
                        int errorCode = statusJson.optInt("code");
                        if (errorCode == 0) {
                            lstStatus = litmusParseUtility.fnGetStatusListNew(statusJson.optJSONArray("status_list"));
                            setAdapterForMenus(hmManagers.size());
                            ivFeedStatus.setImageResource(LitmusUtilities.getNewStatusImage(m_oFeedBO.getStrStatusId(),oLitmusBrandBO.getLitmusStatusBOSHashMap(),m_oFeedBO.getStrStatusName()));
                            if((oLitmusBrandBO.getLitmusBrandCustomFieldBOS() != null) && (oLitmusBrandBO.getLitmusBrandCustomFieldBOS().size() > 0)) {
                                fnGetDataSetForCustomFields(oLitmusBrandBO.getLitmusBrandCustomFieldBOS());
                            }

                            return;
                        } else if (errorCode == 4053) {
                            SessionExpiredDialog.alertDialog(mContext);
                            return;
                        }
                    }
                    rlRetry.setVisibility(View.VISIBLE);

                } else if (nFrom == ConnectionAsyncTask.REQUEST_TYPE_ADD_COMMENT_FEED_NEW) {
                    progressLoader.setVisibility(View.GONE);
                    // A failed request has no result.
                    if (strJSONString == null)
                        Toast.makeText(getActivity(), getResources().getString(R.string.toast_unable_to_connect), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(getActivity(), "Comment has been added successfully", Toast.LENGTH_SHORT).show();
                    sIsOperationPerformed = false;
                    fnGetFeedDetails();
                }
                else if(nFrom == ConnectionAsyncTask.REQUEST_TYPE_ADD_NOTE)
                    {
                    progressLoader.setVisibility(View.GONE);
                    // A failed request has no result.
                    if (strJSONString == null)
                        Toast.makeText(getActivity(), getResources().getString(R.string.toast_unable_to_connect), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(getActivity(), "Your note has been added successfully", Toast.LENGTH_SHORT).show();
                    fnGetFeedDetails();
                }
                else if (nFrom == ConnectionAsyncTask.REQUEST_TYPE_GET_ASSIGNEES_LIST) {
                    progressLoader.setVisibility(View.GONE);
                    LitmusParseUtility litmusParseUtility = new LitmusParseUtility(getActivity());
                    Object oReturnKeyValue = litmusParseUtility.fnGetKeyValueAll(strJSONString, "data");
                    if (oReturnKeyValue instanceof JSONObject) {
                        JSONObject assigneeJson = (JSONObject) oReturnKeyValue;
                        int errorCode = assigneeJson.optInt("code");
                        if (errorCode == 0) {

                            lstAssignees = litmusParseUtility.fnGetAssigneesList(assigneeJson.optJSONArray("managers"));

                            //adding the manager hashmap also in the assignee list
                            for (Map.Entry<String, String> entry : hmManagers.entrySet()) {
                                String managerId = entry.getKey();
                                String managerName = entry.getValue();
                                AssigneeBO assigneeBO = new AssigneeBO(managerId,managerName,managerName);
                                lstAssignees.add(assigneeBO);
                            }

                            //Filtering duplicate values.
                            for (int i = 0; i < lstAssignees.size(); i++) {
                                for (int j = i + 1; j < lstAssignees.size(); j++) {
                                    if (lstAssignees.get(i).getManagerId().equals(lstAssignees.get(j).getManagerId())){
                                        lstAssignees.remove(j);
                                        j--;
                                    }
                                }
                            }


                            // The status request starts only after the assignees are ready, so the
                            // menu built from its result has both lists.
                            getStatusList();

                            return;
                        }
                    }
                    rlRetry.setVisibility(View.VISIBLE);

                }

                else if (nFrom == ConnectionAsyncTask.REQUEST_TYPE_GET_FIELD_DEFINATIONS) {

                    LitmusParseUtility litmusParseUtility = new LitmusParseUtility(getActivity());
                    Object oReturnKeyValue = litmusParseUtility.fnGetKeyValueAll(strJSONString, "data");
                    if (oReturnKeyValue != null && oReturnKeyValue instanceof JSONObject) {
                        JSONObject defination = (JSONObject) oReturnKeyValue;
                        ArrayList<LitmusBrandCustomFieldBO> litmusBrandCustomFieldBOS = litmusParseUtility.getFieldDefinationsHavingCustomParameterType(defination.optJSONArray("field_definitions"));
                        oLitmusBrandBO.setLitmusBrandCustomFieldBOS(litmusBrandCustomFieldBOS);
                        // The feed chain runs beside this one: when its status list came first, the
                        // menu was built without the accordions and fields, so it is built now.
                        if (lstStatus != null && listMenu == null) {
                            setAdapterForMenus(hmManagers.size());
                            if (litmusBrandCustomFieldBOS.size() > 0) {
                                fnGetDataSetForCustomFields(litmusBrandCustomFieldBOS);
                            }
                        }
                    }

                }else if (nFrom == ConnectionAsyncTask.REQUEST_TYPE_GET_ACCORDIAN_LIST) {
                    progressLoader.setVisibility(View.GONE);
                    LitmusParseUtility litmusParseUtility = new LitmusParseUtility(getActivity());
                    Object oReturnKeyValue = litmusParseUtility.fnGetKeyValueAll(strJSONString, "data");
                    if (oReturnKeyValue!= null && oReturnKeyValue instanceof JSONObject) {
                        JSONObject defination = (JSONObject) oReturnKeyValue;
                        ArrayList<AccordianListBO> arrayList = litmusParseUtility.getAccordianList(defination.optJSONArray("accordions_list"));

                        oLitmusBrandBO.setAccordianLists(arrayList);
                        getFiledDefinations(strBrandId, 1, strFeedId);

                    }
                }
            }
        }
    };

    /**
     * Parses a feed-by-id response. It returns a three-item list (the feed, the detailed-feedback
     * question map, and assigned manager names by id) on success, Integer 1 when access is denied,
     * the server's message on code 1, "Unknown response" when data is not an object, the
     * check_internet text when the response is null, and null otherwise.
     */
    public static Object fnProcessFeedDetailsByIdResponseResponse(Context context, String strJSONString) {
        if (strJSONString != null) {
            LitmusParseUtility litmusParseUtility = new LitmusParseUtility(context);
            Object oReturnKeyValue = litmusParseUtility.fnGetKeyValueAll(strJSONString, "data");
            if (oReturnKeyValue instanceof JSONObject) {
                JSONObject oDataObject = (JSONObject) oReturnKeyValue;
                if (oDataObject != null) {
                    if (oDataObject.optInt("code") == 0) {
                        JSONObject oJSONObject = oDataObject.optJSONObject("feed");
                        if (oJSONObject != null) {
                            String strFeedLang = oJSONObject.optString("tag_selected_language");

                            ArrayList oUrlResponse = new ArrayList();

                            //Feed Details
                            FeedBO oFeedBo = litmusParseUtility.fnParseIndividualFeedBO(oJSONObject, false);

                            //Shop or place name

                            HashMap<String, String>hmManager = new HashMap<>();
                            // Only the first shop's name is set on the feed, while every shop goes
                            // into the place map used for the merge below.
                            JSONArray shopArray = oDataObject.optJSONArray("shops");
                            HashMap<String, RatingBO> oPlaceHashMap = new HashMap<>();
                            if (!oDataObject.isNull("shops")) {
                                String strShopName = shopArray.optJSONObject(0).optString("name");
                                oFeedBo.setStrShopName(strShopName);
                                oPlaceHashMap = litmusParseUtility.fnParseAllPlaces(shopArray);
                            }

                            //User list
                            HashMap<String, UserBO> oUserHashMap = litmusParseUtility.fnParseAllUsers(oDataObject.optJSONArray("users"));

                            //Parse out assignees from the assigned_to_id_list section.
                            JSONArray oAssigneearray = oJSONObject.optJSONArray("assigned_to_id_list");

                            // Each id in assigned_to_id_list becomes an AssigneeBO holding only
                            // that id; names are matched later from the managers array.
                            if(oAssigneearray != null){
                                ArrayList<AssigneeBO> assigneeBOS = new ArrayList<>();
                                for(int i=0; i<oAssigneearray.length(); i++){
                                    AssigneeBO assigneeBO = new AssigneeBO();
                                    assigneeBO.setAssaignedUserId(oAssigneearray.optString(i));
                                    assigneeBOS.add(assigneeBO);
                                }
                                oFeedBo.setAssigneeBOS(assigneeBOS);
                            }


                            // Followers are always set, as an empty list when the array is absent.
                            JSONArray jsonArrayFollowers = oJSONObject.optJSONArray("followers_id_list");
                            ArrayList<FollowersBO> followersBOS =  new ArrayList<>();
                            if(jsonArrayFollowers != null){
                                for(int i = 0 ; i < jsonArrayFollowers.length();i++){
                                    FollowersBO followersBO = new FollowersBO();
                                    followersBO.setFollowerUserId(jsonArrayFollowers.optString(i));
                                    followersBOS.add(followersBO);
                                }

                            }
                            oFeedBo.setFollowersBOS(followersBOS);

                            //Manager List
                            JSONArray oManagersArray = oDataObject.optJSONArray("managers");

                            ////////////////////////////
                                //TAGS
                            if (oDataObject.has("tags")) {
                                JSONObject jsonObject = oDataObject.optJSONObject("tags");
                                if (jsonObject != null) {
                                    ArrayList<LitmusTagBO> litmusTagBOS = new ArrayList<>();
                                    Iterator<String> iter = jsonObject.keys();
                                    while (iter.hasNext()) {
                                        String key = iter.next();
                                        try {
                                            String tagName = null;
                                            LitmusTagBO litmusTagBO = new LitmusTagBO();
                                            List<TagAttachmentsBO> tagAttachmentsBOList = new ArrayList<>();
                                            if (jsonObject.get(key) instanceof JSONArray) {
                                                JSONArray jsonArray = (JSONArray) jsonObject.get(key);
                                                // The first element decides the shape: when it is an
                                                // object, every element is read as an attachment
                                                // with name, url and file id.
                                                if (jsonArray != null && jsonArray.optJSONObject(0) instanceof JSONObject) {
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        TagAttachmentsBO tagAttachmentsBO = new TagAttachmentsBO();
                                                        JSONObject jsonObject1 = (JSONObject) jsonArray.optJSONObject(i);
                                                        tagAttachmentsBO.setAttachmentName(jsonObject1.optString("name"));
                                                        tagAttachmentsBO.setAttachmentUrl(jsonObject1.optString("url"));
                                                        tagAttachmentsBO.setAttachmentFileId(jsonObject1.optString("file_id"));
                                                        tagAttachmentsBOList.add(tagAttachmentsBO);
                                                    }
                                                } else {
                                                    // For an array of plain values the last value
                                                    // becomes the tag name. Example: ["A","B"] gives the
                                                    // name B.
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        tagName = jsonArray.get(i).toString();
                                                    }
                                                }
                                            } else if (jsonObject.get(key) instanceof String) {
                                                tagName = jsonObject.get(key).toString();
                                            } else if (jsonObject.get(key) instanceof JSONObject) {
                                                JSONObject tempObject = (JSONObject) jsonObject.get(key);
                                                HashMap<String, String> tempMap = new HashMap<>();
                                                Iterator<String> iter2 = tempObject.keys();
                                                while (iter2.hasNext()) {
                                                    String k = iter2.next();
                                                    // For an object, the value of the last key visited
                                                    // becomes the name, so the JSON object's key order
                                                    // decides which one that is.
                                                    tagName = tempObject.optString(k);

                                                }
                                            }
                                            litmusTagBO.setName(tagName);
                                            litmusTagBO.setTagId(key);
                                            litmusTagBO.setTagAttachmentsBOList(tagAttachmentsBOList);
                                            litmusTagBOS.add(litmusTagBO);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    oFeedBo.setTagBOSNew(litmusTagBOS);
                                }
                            }


                            //////////////////////////

                            HashMap<String, UserBO> oManagerHashMap = litmusParseUtility.fnParseAllManagers(oManagersArray);
                            // Users and managers are merged into one map, so the feed's people and
                            // shop can be filled in by id in one step.
                            HashMap<String, UserBO> mergedUserHashMap = litmusParseUtility.fnMergeUserAndManagerHashMap(oUserHashMap, oManagerHashMap);

                            litmusParseUtility.fnMergeUserAndShopDetailsIntoFeed(oFeedBo, mergedUserHashMap, oPlaceHashMap);
                            //Parse Detailed Feedback Items
                            HashMap<String, LitmusQuestionRatingBO> oQuestionHashMap = litmusParseUtility.fnParseAllDetailedFeedbackItems(oDataObject.optJSONArray("detailed_feedback_items"));


                            //notes_list...
                            JSONArray jsonArray = oDataObject.optJSONArray("notes");
                            // Notes are parsed only when the array is present and non-empty, using
                            // the managers map.
                            if (jsonArray != null && jsonArray.length() > 0) {
                               oFeedBo.setNotesBO(litmusParseUtility.fnGetFeedbackNotes(oManagerHashMap,jsonArray));
                            }
                            //Fetching Transaction details
                            JSONObject jsonobject = oDataObject.optJSONObject("tags");
                            // Transaction details come from the tags and the static field
                            // definitions, and only when those definitions hold entries; the
                            // hierarchy values come from the same tags.
                            if (jsonobject != null) {
                                if (sHmFieldDefinitions != null && sHmFieldDefinitions.size() > 0) {
                                    ArrayList<TransactionDetails> listTransactionDetails = litmusParseUtility.fnGetTransactionDetails(sHmFieldDefinitions, jsonobject);
                                    oFeedBo.setListTransactionDetails(listTransactionDetails);
                                }

                                HashMap<String, String> tagPrivateGroupHierarchyValues = litmusParseUtility.fnParseHierarchyForSingleTouchpoint(jsonobject);
                                if (tagPrivateGroupHierarchyValues != null) {
                                    oFeedBo.setTagPrivateGroupHierarchyValues(tagPrivateGroupHierarchyValues);
                                }
                            }

                            // Builds the returned manager map from the managers assigned to this
                            // feed. Example: managers m1 and m2 with assignee ids [m2] put only m2
                            // and its name.
                            JSONArray jsonArray1 = oDataObject.optJSONArray("managers");
                            if (jsonArray1 != null && jsonArray1.length() > 0) {
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    String strManagerId = jsonArray1.optJSONObject(i).optString("_id");
                                    String strManagerName = jsonArray1.optJSONObject(i).optString("name");
                                    if (oFeedBo.getAssigneeBOS() != null) {
                                        for (int j = 0; j < oFeedBo.getAssigneeBOS().size(); j++) {
                                            if (strManagerId.equals(oFeedBo.getAssigneeBOS().get(j).getAssaignedUserId())) {
                                                hmManager.put(strManagerId, strManagerName);
                                            }
                                        }
                                    }
                                }
                            }

                            ////////////////////////////
                            //TAGS
                            oFeedBo.setTagBOS(litmusParseUtility.fnParseTagArray(oDataObject.optJSONArray("tag_details")));
                           // This second pass runs when the data object has a tags key, but it
                           // reads the feed object's tags; when those form an object, it replaces
                           // the list built above with plain id and string-value pairs.
                           if(oDataObject.has("tags")) {
                               JSONObject jsonObject = oJSONObject.optJSONObject("tags");
                               if (jsonObject != null) {
                                   ArrayList<LitmusTagBO> litmusTagBOS = new ArrayList<>();
                                   Iterator<String> iter = jsonObject.keys();
                                   while (iter.hasNext()) {
                                       String key = iter.next();
                                       try {
                                           String tagName = jsonObject.get(key).toString();
                                           LitmusTagBO  litmusTagBO = new LitmusTagBO();
                                           litmusTagBO.setName(tagName);
                                           litmusTagBO.setTagId(key);
                                           litmusTagBOS.add(litmusTagBO);
                                       } catch (JSONException e) {
                                           e.printStackTrace();
                                       }
                                   }
                                   oFeedBo.setTagBOSNew(litmusTagBOS);
                               }
                           }

                            ////////////////////////////

                            //CATEGORY
                            oFeedBo.setCategoryBOS(litmusParseUtility.fnParseCategoryArray(oDataObject.optJSONArray("category_details")));

                            // Only the first status_details entry is used; when there is none, the
                            // id, name and color are set to empty strings.
                            JSONArray jsonArrayStatus = oDataObject.optJSONArray("status_details");
                            String strStatusId = "", strStatusName = "" ,strStatusColor = "";
                            if(jsonArrayStatus != null && jsonArrayStatus.length() > 0){
                                JSONObject jsonObjectStatus = jsonArrayStatus.optJSONObject(0);
                                strStatusId = jsonObjectStatus.optString("uuid");
                                strStatusName = jsonObjectStatus.optString("name");
                                strStatusColor = jsonObjectStatus.optString("color");
                            }

                            oFeedBo.setStrStatusId(strStatusId);
                            oFeedBo.setStrStatusName(strStatusName);
                            oFeedBo.setStrStatusColour(strStatusColor);

                            // Order matters, because the listener reads the feed at index 0, the
                            // questions at 1 and the managers at 2.
                            oUrlResponse.add(oFeedBo);
                            oUrlResponse.add(oQuestionHashMap);
                            oUrlResponse.add(hmManager);
                            return oUrlResponse;
                        }
                        // Reached when the code is 0 but there is no feed: a present has_access of
                        // false returns 1, and anything else falls through to null.
                        boolean isAccessGiven = oDataObject.optBoolean("has_access");
                        if ((!oDataObject.isNull("has_access")) && !isAccessGiven) {
                            return 1;
                        }

                    } else if (oDataObject.optInt("code") == 1) {
                        // Code 1 with an empty message also falls through to null.
                        String strErrorMessage = oDataObject.optString("error_message");
                        if (strErrorMessage != null && strErrorMessage.length() > 0) {
                            return strErrorMessage;
                        }
                    }
                }
            } else {
                return "Unknown response";
            }
        } else {
            return context.getResources().getString(R.string.check_internet);
        }
        return null;
    }

    /**
     * Sends the given status ids as update type "1", keeps the status text and id for the
     * broadcast, and sets the status flag for the result message. Without a token only a toast is
     * shown.
     */
    public void changeStatusofFeed(ArrayList<String> assigneeList, String strString, String statusId) {

        if(m_strUserAccessToken != null && m_strUserAccessToken.length() > 0) {
            isChangeStatus = true;
            strStatusText = strString;
            strStatusId = statusId;
            ConnectionAsyncTask oConnectionAsyncTask = new ConnectionAsyncTask(oConnectionResultListener, getActivity());
            oConnectionAsyncTask.fnUpdateFeedDetails(strFeedId, "1", assigneeList, null ,null, null, null, "", false,null, getStrPgpPublicKey);
            oConnectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            progressLoader.setVisibility(View.VISIBLE);
        } else {
            LitmusUtilities.fnShowToast("Please login to change status", getActivity());
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Replaces the feed-details container with the given fragment and adds it to the back stack
     * under the same tag; exceptions from the transaction are caught and ignored, so a failure
     * leaves the screen unchanged.
     */
    private void showNextFragment(Fragment oFragment, String strFragmentTag) {
        if (oFragment != null) {
            try {
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.feed_details_fl_container, oFragment, strFragmentTag).addToBackStack(strFragmentTag).commit();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Chooses the scope of the assignee request from the current manager access type: type 2 sends
     * the brand id, 7 the group id and 1 the shop id, each with the type as the level string; any
     * other type sends empty values.
     */
    private void getAssigneesList() {

        LitmusManagerAccessBO oLitmusManagerAccessBO = m_oUserBO.fnGetCurrentManagerAccessBO();

        int typeOfUser = oLitmusManagerAccessBO.getManagerType();
        String brandId = "", shopid = "", groupid = "";
        String bottomLevelOfUser = "";
        if(typeOfUser == 2){
            typeOfUser = oLitmusManagerAccessBO.getManagerType();
            bottomLevelOfUser = "" + typeOfUser;
            brandId = oLitmusManagerAccessBO.getBrandId();
        } else if(oLitmusManagerAccessBO.getManagerType() == 7) {
            typeOfUser = oLitmusManagerAccessBO.getManagerType();
            bottomLevelOfUser = "" + typeOfUser;
            groupid = oLitmusManagerAccessBO.getGroupId();
        } else if(oLitmusManagerAccessBO.getManagerType() == 1){
            typeOfUser = oLitmusManagerAccessBO.getManagerType();
            bottomLevelOfUser = "" + typeOfUser;
            shopid = oLitmusManagerAccessBO.getShopId();
        } else {
            bottomLevelOfUser = "";
        }

        ConnectionAsyncTask oConnectionAsyncTask = new ConnectionAsyncTask(oConnectionResultListener, getActivity());
        oConnectionAsyncTask.fnGetAssigneesList(bottomLevelOfUser, brandId, shopid, groupid);
        oConnectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        progressLoader.setVisibility(View.VISIBLE);
    }

    /**
     * Requests the field definitions for this feed; the result replaces the brand's custom fields.
     */
    private void getFiledDefinations( String strBrandId, int fetchFeedFieldDefinition, String feedId) {

        ConnectionAsyncTask oConnectionAsyncTask = new ConnectionAsyncTask(oConnectionResultListener, getActivity());
        oConnectionAsyncTask.fnGetFieldDefinitions(strBrandId, fetchFeedFieldDefinition, feedId);
        oConnectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        progressLoader.setVisibility(View.VISIBLE);
    }


    /**
     * Requests the brand's status list for this feed; the result builds the menu.
     */
    private void getStatusList() {
        ConnectionAsyncTask oConnectionAsyncTask = new ConnectionAsyncTask(oConnectionResultListener, getActivity());
        oConnectionAsyncTask.fnGetStatusList(strBrandId, false, strFeedId);
        oConnectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        progressLoader.setVisibility(View.VISIBLE);
    }

    /**
     * Sends a comment with the given user-or-manager flag and the public key; the result branch
     * shows a toast and reloads the feed.
     */
    public void fnAddComment(String strComment, boolean isUserElseManager) {

        if(m_strUserAccessToken != null && m_strUserAccessToken.length() > 0) {
            ConnectionAsyncTask oConnectionAsyncTask = new ConnectionAsyncTask(oConnectionResultListener, getActivity());
            oConnectionAsyncTask.fnAddCommentFeedNew(strFeedId, isUserElseManager, strComment, getStrPgpPublicKey);
            oConnectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            progressLoader.setVisibility(View.VISIBLE);
        } else {
            LitmusUtilities.fnShowToast("Please login to comment", getActivity());
        }
    }

    /**
     * Sends a note with its content, title, category and privacy plus the public key; no feed id
     * is passed to fnAddNote.
     */
    public void fnAddNewNote(String noteContent, String noteTitle, String category, String privacy) {

        if(m_strUserAccessToken != null && m_strUserAccessToken.length() > 0) {
            ConnectionAsyncTask oConnectionAsyncTask = new ConnectionAsyncTask(oConnectionResultListener, getActivity());
            oConnectionAsyncTask.fnAddNote(noteContent,noteTitle,category,privacy, getStrPgpPublicKey);
            oConnectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            progressLoader.setVisibility(View.VISIBLE);
        } else {
            LitmusUtilities.fnShowToast("Please login to add note", getActivity());
        }
    }


    /**
     * Adds a tag by name as update type "3"; the feed id argument also replaces this fragment's
     * strFeedId, which later reloads use.
     */
    public void fnAddTag(String strFeedId, String strTagName, String strTagId) {
        if(m_strUserAccessToken != null && m_strUserAccessToken.length() > 0) {
            this.isAddTag = true;
            this.m_strTagName = strTagName;
            this.strFeedId = strFeedId;
            ConnectionAsyncTask oConnectionAsyncTask = new ConnectionAsyncTask(oConnectionResultListener, getActivity());
            Log.d(TAG, "fnAddTag: strPGPPublicKey ----------   " + getStrPgpPublicKey);
            oConnectionAsyncTask.fnUpdateFeedDetails(strFeedId, "3", null, null , null, null, null, strTagName, false, null, getStrPgpPublicKey);
            oConnectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            progressLoader.setVisibility(View.VISIBLE);
        }else {
            LitmusUtilities.fnShowToast("Please login to perform this operation", getActivity());
        }
    }

    /**
     * Removes tags by id, also as update type "3", with the ids in a different argument position
     * from the name in fnAddTag; it replaces strFeedId as well.
     */
    public void fnRemoveTag(String strFeedId, ArrayList<String> arrTagIds) {
        if(m_strUserAccessToken != null && m_strUserAccessToken.length() > 0) {
            this.isRemoveTag = true;
          this.tagBOS = arrTagIds;
            this.strFeedId = strFeedId;
            ConnectionAsyncTask oConnectionAsyncTask = new ConnectionAsyncTask(oConnectionResultListener, getActivity());
            oConnectionAsyncTask.fnUpdateFeedDetails(strFeedId, "3", null,null, arrTagIds, null, null, null, false, null, getStrPgpPublicKey);
            oConnectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            progressLoader.setVisibility(View.VISIBLE);
        }else {
            LitmusUtilities.fnShowToast("Please login to perform this operation", getActivity());
        }
    }

    /**
     * Collects the ids of the selected categories and sends them as update type "2"; an empty
     * selection sends an empty list.
     */
    public void fnUpdateCategory(String strFeedId, ArrayList<LitmusCategoryBO> selectedCategoryBOS, String strCategoryId) {
     if(m_strUserAccessToken != null && m_strUserAccessToken.length() > 0) {
            this.isChangeCategoryTag = true;
            this.selectedCategoryBOS = selectedCategoryBOS;

            this.strFeedId = strFeedId;
        ArrayList<String> categoryArray = new ArrayList<>();

        for(int i=0; i<this.selectedCategoryBOS.size(); i++) {

            categoryArray.add(this.selectedCategoryBOS.get(i).getCategoryId());
        }

        ConnectionAsyncTask oConnectionAsyncTask = new ConnectionAsyncTask(oConnectionResultListener, getActivity());
        oConnectionAsyncTask.fnUpdateFeedDetails(strFeedId, "2", null,categoryArray, null, null,null, null, false, null, getStrPgpPublicKey);
        oConnectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        progressLoader.setVisibility(View.VISIBLE);
    }else {
    LitmusUtilities.fnShowToast("Please login to perform this operation", getActivity());
}
    }

    /**
     * Dataset result: stores the custom fields with their values on the brand, marks the data as
     * available and, when a loading snackbar was shown, swaps it for a completion message.
     */
    private LitmusOnDataSetResultListener onDataSetResultListener = new LitmusOnDataSetResultListener() {
        @Override
        public void onResultReceived(ArrayList<LitmusBrandCustomFieldBO> litmusBrandCustomFieldBOS, int nFrom) {

            if (getActivity() == null ||
                    getActivity().isFinishing()) {
                return;
            }

            if(nFrom == DataSetAsyncTask.REQUEST_TYPE_GET_DATASET_VALUES){
                progressLoader.setVisibility(View.GONE);
                oLitmusBrandBO.setLitmusBrandCustomFieldBOS(litmusBrandCustomFieldBOS);
                isDataSetAvailable = true;
                // The snackbar exists only if a custom field was tapped before the data was ready.
                if (snackbar != null) {
                    snackbar.dismiss();
                    snackbar = Snackbar.make(getView(), DATASET_LOADING_COMPLETED, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundResource(R.color.turtle_green);
                    snackbar.show();
                }
            }
        }
    };

    /**
     * Clears the availability flag, then loads dataset values for the given fields under the brand
     * of the current manager access; the result is passed on to onDataSetResultListener.
     */
    public void fnGetDataSetForCustomFields(ArrayList<LitmusBrandCustomFieldBO> litmusBrandCustomFieldBOS) {
        isDataSetAvailable = false;
        DataSetAsyncTask dataSetAsyncTask = new DataSetAsyncTask();
        dataSetAsyncTask.fnGetDataSetForCustomFields(mContext, litmusBrandCustomFieldBOS, m_oUserBO.fnGetCurrentManagerAccessBO().getBrandId(), new LitmusOnDataSetResultListener() {
            @Override
            public void onResultReceived(ArrayList<LitmusBrandCustomFieldBO> litmusBrandCustomFieldBOS, int nFrom) {
                if(onDataSetResultListener != null){
                    onDataSetResultListener.onResultReceived(litmusBrandCustomFieldBOS, nFrom);
                }
            }
        });
        dataSetAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * @param oFeedBO
     * @param oLitmusBrandBO this method add the hierarchy level into Transaction details.
     */
    private void fnProcessAndAddHierarchyIntoFeedsTransaction(FeedBO oFeedBO, LitmusBrandBO oLitmusBrandBO) {
        // Runs only for single-touchpoint brands that have hierarchy values; it visits keys in the
        // order fnGetSortedKeys gives and adds a row for each key whose last three parts map to a
        // level name.
        HashMap<String, String> tagPrivateGroupHierarchyValues = oFeedBO.getTagPrivateGroupHierarchyValues();
        ArrayList<TransactionDetails> transactionDetailsArrayList = oFeedBO.getListTransactionDetails();
        if (tagPrivateGroupHierarchyValues != null && oLitmusBrandBO != null && oLitmusBrandBO.isSingleTouchpoint()) {
            String levelName = null;
            List<String> sortedKeys = oFeedBO.fnGetSortedKeys(true);
            for (int i = 0; i < sortedKeys.size(); i++) {
                String key = sortedKeys.get(i);
                String value = tagPrivateGroupHierarchyValues.get(key);
                String sKey = null;
                String[] sKeySplitted = key.split("_");
                // Keys with fewer than three underscore-separated parts are skipped. Example:
                // a_b_c_d gives sKey b_c_d, while a_b gives none.
                if (sKeySplitted.length >= 3)
                    sKey = sKeySplitted[sKeySplitted.length - 3] + "_" + sKeySplitted[sKeySplitted.length - 2] + "_" + sKeySplitted[sKeySplitted.length - 1];

                if (sKey != null) {
                    // A key the brand has no level name for adds no row.
                    levelName = oLitmusBrandBO.fnGetUserFriendlyLevelName(sKey);
                    if (levelName != null) {
                        if (transactionDetailsArrayList == null) {
                            transactionDetailsArrayList = new ArrayList<>();
                        }
                        TransactionDetails details = new TransactionDetails(levelName, value);
                        transactionDetailsArrayList.add(details);

                    }

                }
            }
            // Writes the list back, which also stores it when it was created here.
            oFeedBO.setListTransactionDetails(transactionDetailsArrayList);
        }
    }

    /**
     * Looks for an enabled rule on STATUS_CHANGED or LW_RESPONSE_STATUS_CHANGED whose workflow has
     * a condition value equal to the chosen status id; on a match it runs that workflow's first
     * action, and otherwise it sends the status change directly.
     */
    private void fnApplyStatus(String statusId,String statuSName){
        if ((oLitmusBrandBO.getLitmusBrandUIRulesBOS() != null) && (oLitmusBrandBO.getLitmusBrandUIRulesBOS().size() > 0)) {

            ArrayList<LitmusBrandUIRulesWorkflowActionBO> litmusBrandUIRulesWorkflowActionBOArrayList = new ArrayList<>();

            ArrayList<LitmusBrandUIRulesBO> litmusBrandUIRulesBOS = oLitmusBrandBO.getLitmusBrandUIRulesBOS();
            boolean actionFound = false;
            for (int i = 0; i < litmusBrandUIRulesBOS.size(); i++) {

                if ((litmusBrandUIRulesBOS.get(i).isEnabled() && litmusBrandUIRulesBOS.get(i).getEventName().equals("STATUS_CHANGED"))
                        || (litmusBrandUIRulesBOS.get(i).isEnabled() && litmusBrandUIRulesBOS.get(i).getEventName().equals("LW_RESPONSE_STATUS_CHANGED"))) {

                    for (int j = 0; j < litmusBrandUIRulesBOS.get(i).getLitmusBrandUIRulesWorkflowBOS().size(); j++) {

                        LitmusBrandUIRulesWorkflowBO litmusBrandUIRulesWorkflowBO;

                        litmusBrandUIRulesWorkflowBO = litmusBrandUIRulesBOS.get(i).getLitmusBrandUIRulesWorkflowBOS().get(j);

                        for (int k = 0; k < litmusBrandUIRulesWorkflowBO.getLitmusBrandUIRulesWorkflowConditionBOS().size(); k++) {

                            if (statusId.equals(litmusBrandUIRulesWorkflowBO.getLitmusBrandUIRulesWorkflowConditionBOS().get(k).getValue())) {
                                // Only the first action of the matched workflow runs, so the
                                // workflow needs at least one action.
                                fnActionOnStatus(litmusBrandUIRulesWorkflowBO.getLitmusBrandUIRulesWorkflowActionBOS().get(0),statusId,statuSName);
                                actionFound = true;

                                // This break leaves only the condition loop; the workflow loop
                                // continues, and the flag stops the rule loop afterwards.
                                break;
                            }
                        }
                    }
                    if(actionFound) {
                        break;
                    }
                }
            }

            // Without a matching rule the status is sent at once; with one, nothing is sent here,
            // and sendStatusUpdateOnNotes or sendStatusUpdatesOnGroupActions sends the stored id.
            if(!actionFound){
                fnStatusChangeApiAfterAction(statusId);
            }

        } else {
            fnStatusChangeApiAfterAction(statusId);
            //Apply general status change api
        }
    }

    /**
     * Marks only the chosen status as checked in the held list, sets group 5 to reopen after the
     * reload, and sends the change with an empty status text.
     */
    public void fnStatusChangeApiAfterAction(String statuId){
        if(lstStatus != null && lstStatus.size() > 0){
            for (int j = 0; j < lstStatus.size(); j++) {
                lstStatus.get(j).setChecked(false);
                if(lstStatus.get(j).getStatusId().equals(statuId)){
                    lstStatus.get(j).setChecked(true);
                }
            }
        }
        sOperationPerformedOn = 5;
            ArrayList<String> statusIds = new ArrayList<>();
            statusIds.add(statuId);
            changeStatusofFeed(statusIds, "",
                    statuId);

    }

    /**
     * "openLWNotes" opens the action dialog with the action name and "openPopup" with the action's
     * group id; any other action does nothing, so no status is sent.
     */
    private void fnActionOnStatus(LitmusBrandUIRulesWorkflowActionBO litmusBrandUIRulesWorkflowActionBO,String statusId,String statuSName) {
        String action = litmusBrandUIRulesWorkflowActionBO.getAction();
        switch (action) {
            case "openLWNotes":
                fnDefaultGroupAction(litmusBrandUIRulesWorkflowActionBO,statusId,statuSName);
                break;
            case "openPopup":
                fnOpenPopupWithGroupAction(litmusBrandUIRulesWorkflowActionBO,statusId,statuSName);
                break;
            default:
                break;
        }
    }

    private void fnDefaultGroupAction(LitmusBrandUIRulesWorkflowActionBO actionBO,String statusId,String statuSName) {
        // statusidnew must be stored before the dialog shows, because the send methods read it
        // afterwards.
        statusidnew = statusId;
        litmusActionDialogFragment = LitmusActionDialogFragment.newInstance(actionBO, m_oFeedBO, m_strUserAccessToken, m_isUserElseManager, mBrandID,m_oUserBO,oLitmusBrandBO, actionBO.getAction(),statuSName,statusId);
        litmusActionDialogFragment.show(((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction(), "");

    }
    private void fnOpenPopupWithGroupAction(LitmusBrandUIRulesWorkflowActionBO actionBO,String statusId,String statuSName) {
        statusidnew = statusId;
        litmusActionDialogFragment = LitmusActionDialogFragment.newInstance(actionBO, m_oFeedBO, m_strUserAccessToken, m_isUserElseManager, mBrandID,m_oUserBO,oLitmusBrandBO, actionBO.getGroupId(),statuSName,statusId);
        litmusActionDialogFragment.show(((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction(), "");

    }

    /**
     * Forwards a count change to the details dialog, which a group tap must have created first.
     */
    public void setCountForDialog(boolean isIncrement){
        litmusDetailsDialogFragment.changeCount(isIncrement);
    }
    /**
     * Clears the saved state after the super call, so nothing is restored from it and the fragment
     * depends on its arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    /**
     * Maps a menu position to a sequence: accordion positions look up the accordion by display
     * name and return -1 when none matches, while custom field positions return position + 1.
     * Example: with accordianCount 3, position 4 returns 5.
     */
    public int getSequence(int position) {
        int sequence;

        if (position + 1 <= accordianCount) {            //for default menu
            String menuName = listMenu[position];
            for(int i=0;i<oLitmusBrandBO.getAccordianLists().size();i++){
                if(menuName.equals(oLitmusBrandBO.getAccordianLists().get(i).getDisplayname())){
                    sequence = oLitmusBrandBO.getAccordianLists().get(i).getSequence();
                    return sequence;
                }
            }
            return -1;
        } else {
            sequence = position + 1;      //for custom field menu
            return sequence;
        }


    }
    /**
     * Returns the accordion's field id by matching the display name; custom field positions and
     * unmatched names give an empty string, which none of the group tap's field id checks match.
     */
    public String getFieldId(int position) {
        String fieldId;
        if (position + 1 <= accordianCount) {            //for default menu
            String menuName = listMenu[position];
            for(int i=0;i<oLitmusBrandBO.getAccordianLists().size();i++){
                if(menuName.equals(oLitmusBrandBO.getAccordianLists().get(i).getDisplayname())){
                    fieldId = oLitmusBrandBO.getAccordianLists().get(i).getFieldid();
                    return fieldId;
                }
            }
        }
        return "";

    }
    /**
     * Both this method and the next send the status saved in statusidnew after a workflow dialog,
     * in the same way.
     */
    public void sendStatusUpdateOnNotes(){
        fnStatusChangeApiAfterAction(statusidnew);

    }
    public void sendStatusUpdatesOnGroupActions(){
        fnStatusChangeApiAfterAction(statusidnew);

    }

    /**
     * Shows an indefinite snackbar on the tapped view and keeps it in the field so the dataset
     * result can dismiss it.
     */
    private void loadSnackbar(View anchorView){
        snackbar = Snackbar.make(anchorView, DATASET_LOADING, Snackbar.LENGTH_INDEFINITE);
        snackbar.getView().setBackgroundResource(R.color.turtle_green);
        snackbar.show();
    }
}
