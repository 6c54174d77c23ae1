/*
 * Runs one backend request per task instance off the UI thread and hands the raw response string
 * back to a listener. A caller first invokes one of the fn… setters, which copies its arguments
 * into fields and records a request id in mRequestId, and then starts the task with execute().
 * doInBackground switches on that id, forwards the stored fields to the matching RequestManager
 * method and returns its string. onPostExecute then passes that string, the id and the
 * cancellation flag to the LitmusOnConnectionResultListener. Many fields are shared between
 * request types (strBrandId, strFromDate, strEndDate, strPgpPublicKey and others), and a setter
 * overwrites only the fields it names.
 */
package com.talrodex.litmus.core.connection;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.talrodex.litmus.core.businessobjects.FeedFilterBO;
import com.talrodex.litmus.core.businessobjects.LitmusBrandBO;
import com.talrodex.litmus.core.businessobjects.LitmusCustomViewsBO;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionRatingBO;
import com.talrodex.litmus.core.interfaces.LitmusOnConnectionResultListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The type arguments mean execute() takes no parameters and no progress is published. The String
 * result is whatever the chosen RequestManager method returned, or null when mRequestId matches no
 * case in the switch.
 */
public class ConnectionAsyncTask extends AsyncTask<Void, Void, String> {

    /**
     * Request ids. A setter stores one of these in mRequestId, doInBackground picks its case by
     * it, and onPostExecute hands it back to the listener so one listener can tell which call
     * finished. The values do not follow declaration order, but they are all distinct and none is
     * 0, the default value of mRequestId.
     */
    public static final int REQUEST_TYPE_GET_PROFILE_NEW 							= 37;
    public static final int REQUEST_TYPE_GET_FEEDS_BY_ID_NEW 						= 35;
    /**
     * Has its own case, separate from REQUEST_TYPE_GET_FEEDS_BY_ID_NEW, and is chosen only through
     * fnGetFeedsByIdNewVersionThree.
     */
    public static final int REQUEST_TYPE_GET_FEEDS_BY_ID_NEW_V3						= 88;
    public static final int REQUEST_TYPE_GET_FEEDS_BY_ME_NEW 						= 34;
    public static final int REQUEST_TYPE_GET_FEEDS_BY_LOCATION_NEW 					= 33;
    public static final int REQUEST_TYPE_GET_FEEDS_BY_SHOP_NEW 						= 32;
    public static final int REQUEST_TYPE_UPLOAD_FEEDBACK_PHOTO 						= 30;
    public static final int REQUEST_TYPE_GET_SHOP_DETAILS 							= 29;
    public static final int REQUEST_TYPE_GET_DETAILED_FEEDBACK_FROM_SHOP_ID 		= 28;
    public static final int REQUEST_TYPE_SAVE_RATING 								= 27;
    public static final int REQUEST_TYPE_SAVE_DETAILED_RATING 						= 26;
    public static final int REQUEST_TYPE_SAVE_FEEDBACK_COMMENT						= 25;

    public static final int REQUEST_TYPE_VALIDATE_USERNAME_PASSWORD_NEW 			= 46;
    /**
     * Chosen by fnValidateUserNamePasswordEncryptedNew. Besides the three values the plain login
     * carries, it also carries the LDAP flag and the public key.
     */
    public static final int REQUEST_TYPE_VALIDATE_USERNAME_PASSWORD_ENCRYPTED_NEW 	= 82;
    public static final int REQUEST_TYPE_SEND_USERNAME_TO_SERVER 					= 81;
    public static final int REQUEST_TYPE_GET_BRAND_CATEGORIES 						= 91;
    public static final int REQUEST_TYPE_GET_BRAND_HIERARCHY_NEW 					= 92;
    public static final int REQUEST_TYPE_GET_BRAND_TAGS 							= 90;
    public static final int REQUEST_TYPE_SEND_CURRENT_LOGGED_IN_MANAGER = 			93;
    /**
     * Chosen by fnGetOverallRatingSummaryForSingleTouchPoint. Its case is the only one that reads
     * oFeedFilterBO and isUseElasticSearch.
     */
    public static final int REQUEST_TYPE_OVERALL_RATING_SUMMARY_FOR_SINGLE_TOUCHPOINT = 94;
    public static final int REQUEST_TYPE_SAVE_PUSH_TOKEN_FOR_MANAGER_NEW 			= 49;
    public static final int REQUEST_TYPE_OVERALL_RATING_SUMMARY_NEW 				= 47;
    public static final int REQUEST_TYPE_TRENDS_RATING_SUMMARY = 					   54;
    public static final int REQUEST_TYPE_GET_MANAGER_DETAILS_BY_ID = 				   56;

    public static final int REQUEST_TYPE_GET_MANAGER_DETAILS_BY_MANAGER_AND_ACCOUNT_ID	= 84;

    public static final int REQUEST_TYPE_OFFER_INVITE_AND_SAVE_INTERACTIONS = 		77;
    public static final int REQUEST_TYPE_POST_LOGOUT_USER = 						75;
    public static final int REQUEST_TYPE_GET_OVERALL_SUMMARY_BY_BRAND = 			68;
    public static final int REQUEST_TYPE_GET_BRAND_HIERARCHY = 						51;
    public static final int REQUEST_TYPE_GET_GROUPS_CHILDREN_HIERARCHY_NEW =		   67;
    public static final int REQUEST_TYPE_GET_GROUPS_CHILDREN_HIERARCHY = 			52;
    public static final int REQUEST_TYPE_TRENDS_RATING_SUMMARY_FOR_GROUP = 	    	55;
    public static final int REQUEST_TYPE_OVERALL_RATING_SUMMARY_FOR_GROUP = 		50;
    public static final int REQUEST_TYPE_GET_OVERALL_SUMMARY_BY_GROUP = 			69;
    /**
     * Shared by both fnGenerateFeedbackUrl2 overloads. One case serves both, so the shorter
     * overload relies on whatever the two extra fields already hold.
     */
    public static final int REQUEST_TYPE_GET_SCORE_TRENDS = 						70;
    public static final int REQUEST_TYPE_GET_TOUCHPOINT_DETAILS = 					71;
    public static final int REQUEST_TYPE_GET_JOURNEY_METRICS = 						72;
    public static final int REQUEST_TYPE_GET_JOURNEY_METRICS_BY_GROUP =         73;
    public static final int REQUEST_TYPE_GET_ISSUES = 								74;
    public static final int REQUEST_TYPE_GET_TOUCHPOINTS = 							76;
    public static final int REQUEST_TYPE_GET_FEED_USERS = 						    78;
    public static final int REQUEST_TYPE_GET_USER_FEEDS =                      79;
    public static final int REQUEST_TYPE_SEND_BUG_REPORT = 							   80;

    public static final int REQUEST_TYPE_GET_CLIENT_LIST_BY_MANAGER_ID =		83;

    public static final int REQUEST_TYPE_SEND_FEEDBACK_REQUEST_BY_EMAIL_OR_PHONE =  85;
    public static final int REQUEST_TYPE_GET_SHOP_BY_ID = 							86;
    public static final int REQUEST_TYPE_GET_REDIRECTOR_URL = 						87;
    public static final int REQUEST_TYPE_GET_FEEDS_BY_GROUP_ID =               53;
    public static final int REQUEST_TYPE_GET_FILTER_FEEDS =                    89;

    public static final int REQUEST_TYPE_SAVE_PUSH_TOKEN_NEW 						= 38;

    public static final int REQUEST_TYPE_GET_OFFERS_NEW 							= 42;
    public static final int REQUEST_TYPE_GET_OFFERS_BY_LOCATION_NEW 				= 43;
    public static final int REQUEST_TYPE_GET_FEEDBACK_FOR_SHOP_ID 					= 44;
    public static final int REQUEST_TYPE_GET_OFFERS_BY_SEARCH_NEW 					= 45;
    public static final int REQUEST_TYPE_SEND_PUSH_NOTIFICATION = 					   59;

    public static final int REQUEST_TYPE_GET_BRAND_DETAILS_BY_ID = 					   61;
    public static final int REQUEST_TYPE_GET_STATUS_LIST = 							64;
    public static final int REQUEST_TYPE_GET_ASSIGNEES_LIST = 						66;
    public static final int REQUEST_TYPE_GET_DETAIL_FEEDBACK_ITEMS = 				   62;
    public static final int REQUEST_TYPE_GENERATE_FEEDBACK_URL = 						   58;
    public static final int REQUEST_TYPE_UPDATE_MANAGER_PROFILE = 						   57;
    public static final int REQUEST_TYPE_ADD_COMMENT_FEED_NEW = 						   40;
    public static final int REQUEST_TYPE_ADD_LIKE_FEED_NEW = 							   39;
    public static final int REQUEST_TYPE_DELETE_LIKE_FEED_NEW = 						   41;
    public static final int REQUEST_TYPE_CHANGE_STATUS = 							65;
    public static final int REQUEST_TYPE_ADD_NOTE = 								63;
    public static final int REQUEST_TYPE_GET_ACCORDIAN_LIST = 						   96;
    public static final int REQUEST_TYPE_GET_GROUPS_BY_ID = 						   97;
    public static final int REQUEST_TYPE_GENERATE_FEEDBACK_URL_2 = 					   60;
    public static final int REQUEST_TYPE_GET_FIELD_DEFINATIONS = 					   109;
    /**
     * Stats-v4 variant of id 84. Its case adds strPgpPublicKey to the same six values the plain
     * manager-and-account request forwards.
     */
    public static final int REQUEST_TYPE_GET_MANAGER_DETAILS_BY_MANAGER_AND_ACCOUNT_ID_STATS_V4 = 99;
    public static final int REQUEST_TYPE_UPLOAD_MULTIMEDIA_FILE = 					   107;
    public static final int REQUEST_TYPE_GET_FEEDS_BY_BRAND_ID_NEW = 				48;
    public static final int REQUEST_TYPE_GET_MODULE_CONFIG_V2 = 					101;
    public static final int REQUEST_TYPE_REMOVE_FCM_TOKEN_FROM_BACKEND = 			95;
    public static final int REQUEST_TYPE_GET_OVERALL_SUMMARY_BY_SUB_ACCOUNTS = 		102;
    public static final int REQUEST_TYPE_GET_CHILD_SUMMARY = 						98;
    public static final int REQUEST_TYPE_GET_STATSV4_ENABLED_ON_ACCOUNT_LEVEL = 	100;
    public static final int REQUEST_TYPE_GET_OVERALL_SUMMARY = 						   103;
    public static final int REQUEST_TYPE_GET_CHILD_SUMMARY_FOR_TOUCHPOINTS = 		104;
    public static final int REQUEST_TYPE_GET_OVERALL_SUMMARY_FOR_SUMMARY_TAB = 	   105;
    public static final int REQUEST_TYPE_GET_OVERALL_SUMMARY_FOR_SUMMARY_TAB_BY_GROUP = 106;

    private static final String TAG = "ConnectionAsyncTask";

    /**
     * The id of the request to run. It stays 0 until a setter assigns it. If execute() runs with
     * no setter called, the switch falls to default, doInBackground returns null, and the listener
     * still receives id 0.
     */
    private int mRequestId;
    /**
     * Called from onPostExecute only when both it and context are non-null. The network call in
     * doInBackground happens either way.
     */
    private LitmusOnConnectionResultListener mConnectionResultListener;
    /**
     * Created in the constructor, one per task. All network work goes through it from
     * doInBackground.
     */
    private RequestManager mRequestManager;

    private byte[] 					bytearray				= null;

    private String					strAppId				= null;
    private String					strNotifyChannel		= null;
    private String					strCustomerId			= null;
    private String					strCustomerEmailAddress = null;
    private String					strFeedId				= null;
    private String					strAuthorizationKey		= null;

    /**
     * Registration ids for fnSendPushNotification. The list is held by reference, so it must not
     * be changed by the caller until the task has run.
     */
    private ArrayList<String>		arrRegistrationIds		= null;

    /**
     * JSON payload for the push-notification request. It is forwarded as-is with
     * arrRegistrationIds and strAuthorizationKey.
     */
    private JSONObject				oDataBody				= null;

    /**
     * Written only by fnRemoveFCMToken. The two save-token setters use strGCMRegId instead.
     */
    private String					mFCMToken				= null;

    /**
     * Shared by three requests: the shop-details lookup and the overall rating read it as the
     * feedback request token, and fnPxOfferInviteAndSaveInteractions stores its program token here
     * too.
     */
    private String					strFeedbackRequestToken	= null;
    /**
     * Paging value kept as a string for the touchpoint and feed-user searches. It is separate from
     * the int nPageNumber used by the issue, hierarchy and child-summary requests. fnGetUserFeeds
     * stores its offset argument here as well.
     */
    private String					strPageNumber			= null;
    private String					strCustomerName			= null;


    /**
     * Search and location filters. strRadiusInMeters is a string and is passed on unparsed to both
     * location-based offer requests.
     */
    private String					strSearchType			= null;
    private String					strBrandId				= null;
    private String					strGroupId				= null;
    private String					strShopId				= null;
    private String					strRadiusInMeters		= null;

    /**
     * Start and end of the date range. It is shared by most summary, trend, journey and hierarchy
     * requests. fnGetOverallSummaryBySubAccounts writes its mStartDate and mEndDate into these
     * same two fields.
     */
    private String					strFromDate				= null;
    private String					strEndDate				= null;
    private String					strLatitude				= null;
    private String					strLongitude			= null;
    /**
     * Push registration id written by both save-token setters. Their cases forward it together
     * with strDeviceIdentifier and strPgpPublicKey.
     */
    private String					strGCMRegId				= null;
    /**
     * Kept apart from strFeedId. strFeedbackId feeds the detailed-rating, comment and photo
     * requests, while strFeedId feeds the like, comment, note, status, accordion and
     * field-definition requests.
     */
    private String					strFeedbackId		    = null;
    /**
     * One of three separate search-text fields. strSearchedText is read only by the hierarchy
     * list, strSearchText only by the offer search, and strSearchStr by the touchpoint and
     * feed-user searches.
     */
    private String					strSearchedText		    = null;
    private String					strDeviceIdentifier		= null;
    /**
     * Read by the plain and encrypted logins, the manager-profile update, the bug report and the
     * feedback request. It is distinct from userName, which the shop feedback and feedback-URL
     * requests read.
     */
    private String					strUserName				= null;
    private String					strPassword				= null;
    private String					strEventType			= null;
    private String					strCampaignHeading		= null;


    /**
     * Status-change inputs. fnUpdateFeedDetails fills them together with the list fields below,
     * and the REQUEST_TYPE_CHANGE_STATUS case forwards them.
     */
    private String					strTagType				= null;
    private String					strTagName				= null;
    /**
     * Free text shared by three requests: the feedback comment, the feed comment, and the bug
     * report, which stores its description here.
     */
    private String					strComment				= null;
    /**
     * Bug-report title. Only fnSendBugReportToBackend writes it.
     */
    private String					strSubject				= null;
    private String					strSearchStr			= null;
    private String					strManagerType			= null;
    private String					strManagerId			= null;
    private String					strAccountId			= null;
    private String					strImagePath			= null;
    /**
     * Read only by the logout request. It is separate from strDeviceIdentifier, which the
     * save-token requests use.
     */
    private String					strDeviceId				= null;
    private String					strShortUrl				= null;
    private String					strSelectedBrandId		= null;
    /**
     * Note text and type for fnAddNote. They are forwarded together with strFeedId, strBrandId and
     * strPgpPublicKey.
     */
    private String					strNoteText				= null;
    private String					strNoteType				= null;
    private String					strSearchText			= null;
    private String					userName				= null;
    /**
     * userEmail and userPhone are reused by the shop feedback request, the manager-profile update,
     * the bug report, the username-to-server request and the email-or-phone feedback request.
     * userPhone is also read by fnGenerateFeedbackUrl.
     */
    private String					userEmail				= null;
    private String					userPhone				= null;
    private String					versionName				= null;
    private String					strUserKey				= null;
    private String				    secretKey				= null;
    private String				    orderReferenceId		= null;
    private String		            placeReferenceId		= null;
    /**
     * Written by many setters and forwarded unchanged to every RequestManager call that takes a
     * key. If two setters run on one task, the later value is the one sent.
     */
    private String				    strPgpPublicKey			= null;

    /**
     * All of these lists are stored by reference rather than copied. A caller that changes one
     * after calling the setter changes what doInBackground sends.
     */
    private ArrayList<String>       lstAssigned             = null;
    private ArrayList<String>       lstfollowers            = null;
    private ArrayList<String>       lstCategoryId           = null;
    private ArrayList<String>       lstTagId                = null;
    private ArrayList<String>       lstStatusId             = null;
    /**
     * arrGroupIdList is read by the group-children-hierarchy and score-trend requests.
     * arrShopIdList is shared by the trends, score trends, children hierarchy and issue requests.
     */
    private ArrayList<String>       arrGroupIdList          = null;
    private ArrayList<String>       arrShopIdList           = null;

    /**
     * Flags default to false. A setter that does not name one leaves false on a fresh task, and
     * that false is what gets forwarded.
     */
    private boolean 				isAuthTypeLDAP			= false;
    private boolean                 shouldNotNotify			= false;
    private boolean                 isRememberMe			= false;
    /**
     * Category filter for the offer search. arrOfferHeadings is read only by the offer-invite
     * request.
     */
    private ArrayList<String> 		arrCategories			= null;
    private ArrayList<String> 		arrOfferHeadings		= null;
    private boolean                 isIncludeDisabled		= false;
    private boolean                 isFromFilters			= false;
    private boolean                 isExcludeUnapproved		= false;
    private boolean                 isUseElasticSearch		= false;

    /**
     * Filter object forwarded only by the single-touchpoint rating summary, alongside
     * isUseElasticSearch.
     */
    private FeedFilterBO            oFeedFilterBO           = null;
    /**
     * Added-or-removed flag for the tag named in strTagName. It goes out with the other
     * status-change fields.
     */
    private boolean                 isAdded                 = false;

    private boolean 		        isSendAppNotification 	= false;
    /**
     * Manager-profile update kind. It is forwarded as an int together with isSendAppNotification.
     */
    private int 					nUpdationType			= 0;
    /**
     * Read by the single-touchpoint summary, the manager detail requests and the current-manager
     * request. fnCurrentLoggedInManager writes its type argument here, not into the separate type
     * field.
     */
    private int 					nManagerType			= 0;
    /**
     * Location accuracy sent with the overall rating, next to strLatitude and strLongitude.
     */
    private float                   accuracy                = (float) 0.0;
    private String                  deviceIdentifier        = null;
    /**
     * Has no initializer, so it is false as a Java field until a like, unlike or feed-comment
     * setter assigns it.
     */
    private boolean 				isUserAppElseShopManagerApp;

    /**
     * Trend selector and caller code for the two trend-summary requests. nDateFilterTrendType is
     * read only by the three manager detail requests.
     */
    private int nTrendType 			= 0;
    private int nDateFilterTrendType = 0;
    private int nCaller				= 0;
    /**
     * Page size and page index for the group-children hierarchy, child summary and issue requests.
     * Both default to 0.
     */
    private int nExpectedSize	= 0;
    private int nPageNumber	= 0;
    private int intSeverity					= 0;
    /**
     * Manager levels forwarded by the child summary and the summary-tab-by-group requests.
     */
    private List<String> 		mManagerLevel	= null;
    /**
     * Time offset in a long, read only by the sub-account summary together with mRaterType.
     */
    private long mTimeOffSet				= 0L;
    private String mRaterType 				= null;

    /**
     * Brand object shared by the child summary and both summary-tab requests, each of which also
     * reads mChildSummaryKey.
     */
    private LitmusBrandBO 	litmusBrandBO	 				= null;
    private int 			nIssueType 						= 0;
    private ArrayList<LitmusQuestionRatingBO> 	arrQuestionRatingBOs= null;
    private List<String> 	mChildSummaryKey 				= null;
    /**
     * Read only by the accordion-list and field-definition requests. It is kept apart from
     * nManagerType.
     */
    private int 			type 							= 0;
    /**
     * Held as an int until doInBackground turns it into a string.
     */
    private int nRatingScore = 0;


    private Uri uri;
    /**
     * Upload inputs for fnUploadMultimediaFile. The file object is forwarded directly rather than
     * a path, unlike strImagePath for the feedback photo.
     */
    private File file;
    private String filetype;
    private String mimetype;

    /**
     * Written by both fnUpdateFeedDetails and fnUploadMultimediaFile. Only the status-change case
     * forwards it; the upload case sends the file, its two type strings and the brand id.
     */
    private ArrayList<LitmusCustomViewsBO> mLitmusCustomViewsBOS;

    /**
     * Checked in onPostExecute. A task built with a null context never notifies the listener,
     * whatever doInBackground returned.
     */
    private Context context;
    /**
     * Tag map for the email-or-phone feedback request, held by reference.
     */
    private HashMap<String,String> m_TagList;
    /**
     * Hierarchy position for fnGetHierarchyList. It is forwarded with the brand id, the date range
     * and strSearchedText.
     */
    private String level							= null;
    private String parentKey						= null;
    private String parentName						= null;
    /**
     * Read only by the REQUEST_TYPE_GENERATE_FEEDBACK_URL_2 case. Only the five-argument overload
     * sets it.
     */
    private boolean isAllowMultipleFeedbacks     = false ;

    /**
     * Builds the RequestManager immediately from the same context, so each task has its own
     * manager. No request is chosen here; a setter must follow before execute().
     */
    public ConnectionAsyncTask(final LitmusOnConnectionResultListener connectionResultListener, Context context) {
        mConnectionResultListener = connectionResultListener;
        mRequestManager           = new RequestManager(context);
        this.context = context;
    }


    // Getting shop details from the given feedback request token
    public void fnGetShopDetailsFromRequestToken(final String strFeedbackRequestToken){

        this.strFeedbackRequestToken = strFeedbackRequestToken;
        mRequestId = REQUEST_TYPE_GET_SHOP_DETAILS;
    }

    /**
     * Shop id only; the same field serves the rating, comment, offer, summary and other requests.
     */
    public void fnGetDetailedFeedbackFromShopId(final String strShopId) {
        this.strShopId = strShopId;
        mRequestId = REQUEST_TYPE_GET_DETAILED_FEEDBACK_FROM_SHOP_ID;
    }

    // Saving the overall rating
    public void fnSaveRatingNew(String strShopId, int nRatingScore, String strFeedbackRequestToken, String strLatitude, String strLongitude, float accuracy){

        // The score stays an int in the field. doInBackground concatenates it with an empty
        // string, so a score of 4 is forwarded as "4".
        this.strShopId 		     = strShopId;
        this.nRatingScore 		 = nRatingScore;
        this.strFeedbackRequestToken = strFeedbackRequestToken;
        this.strLatitude = strLatitude;
        this.strLongitude = strLongitude;
        this.accuracy	  = accuracy;
        mRequestId 				 = REQUEST_TYPE_SAVE_RATING;
    }

    /**
     * The argument order differs from the forwarded call. shouldNotNotify is seventh here but
     * fifth in doInBackground, and the place and order references follow it there. Phone precedes
     * email in both.
     */
    public void fnGetRequestFeedbackForShop(String userName, String phoneNumber, String strEmailId, String strShopId, String strPlaceReferenceId,
                                            String strOrderReferenceId, boolean shouldNotNotify, String strPgpPublicKey) {

        this.strShopId 			     = strShopId;
        this.userName 			     = userName;
        this.userEmail 				 = strEmailId;
        this.userPhone				 =  phoneNumber;
        this.shouldNotNotify		 = shouldNotNotify;
        this.placeReferenceId	     = strPlaceReferenceId;
        this.orderReferenceId	     = strOrderReferenceId;
        this.strPgpPublicKey         = strPgpPublicKey;
        mRequestId 				 = REQUEST_TYPE_GET_FEEDBACK_FOR_SHOP_ID;
    }

    // Saving the detailed question ratings
    public void fnSaveDetailedRatingNew(String strShopId, ArrayList<LitmusQuestionRatingBO> arrQuestionRatingBOs, String strFeedbackId){

        this.strShopId 		     	= strShopId;
        // Question ratings are forwarded as the same list object together with the shop and
        // feedback ids.
        this.arrQuestionRatingBOs 	= arrQuestionRatingBOs;
        this.strFeedbackId 		 	= strFeedbackId;
        mRequestId 				= REQUEST_TYPE_SAVE_DETAILED_RATING;

    }

    /**
     * Reuses strComment, which the feed comment and the bug report also write, so only the last
     * setter's text survives on a reused instance.
     */
    public void fnSaveFeedbackComment(String strShopId, String strComment, String strFeedbackId){

        this.strShopId 		     = strShopId;
        this.strComment          = strComment;
        this.strFeedbackId 		 = strFeedbackId;
        mRequestId 				 = REQUEST_TYPE_SAVE_FEEDBACK_COMMENT;
    }

    /**
     * Only the path string is stored here. Reading and uploading the image happen inside
     * RequestManager on the worker thread.
     */
    public void fnUploadFeedbackPhoto(String strImagePath, String strFeedbackId){

        this.strImagePath 		 = strImagePath;
        this.strFeedbackId 		 = strFeedbackId;
        mRequestId 				 = REQUEST_TYPE_UPLOAD_FEEDBACK_PHOTO;
    }

    /**
     * Like, unlike and feed comment all forward strFeedId plus the same
     * isUserAppElseShopManagerApp flag.
     */
    public void fnAddLikeFeedNew(String strFeedId, boolean isUserAppElseShopManagerApp){

        this.strFeedId = strFeedId;
        this.isUserAppElseShopManagerApp = isUserAppElseShopManagerApp;
        mRequestId = REQUEST_TYPE_ADD_LIKE_FEED_NEW;
    }

    /**
     * Adds the comment text and key to the like fields. strComment is also used by other requests.
     */
    public void fnAddCommentFeedNew(String strFeedId,  boolean isUserAppElseShopManagerApp, String strComment, String strPgpPublicKey){

        this.strFeedId = strFeedId;
        this.isUserAppElseShopManagerApp = isUserAppElseShopManagerApp;
        this.strComment = strComment;
        this.strPgpPublicKey = strPgpPublicKey;
        mRequestId = REQUEST_TYPE_ADD_COMMENT_FEED_NEW;
    }

    /**
     * The strNote argument is stored in strNoteText. The brand id and key go out with it.
     */
    public void fnAddNote(String strFeedId, String strNote, String strNoteType, String strBrandId, String strPgpPublicKey){
        this.strFeedId = strFeedId;
        this.strNoteText = strNote;
        this.strNoteType = strNoteType;
        this.strBrandId = strBrandId;
        this.strPgpPublicKey = strPgpPublicKey;
        mRequestId = REQUEST_TYPE_ADD_NOTE;
    }

    /**
     * Writes the same three fields as fnGetFieldDefinitions; only the request id differs. If both
     * run on one task, the later id decides which call is made.
     */
    public void fnGetAccordianList(String strBrandId, int type, String strFeedId) {
        this.strBrandId = strBrandId;
        this.strFeedId = strFeedId;
        this.type = type;
        mRequestId = REQUEST_TYPE_GET_ACCORDIAN_LIST;
    }

    public void fnGetFieldDefinitions(String strBrandId, int type, String strFeedId) {
        this.strBrandId = strBrandId;
        this.strFeedId = strFeedId;
        this.type = type;
        mRequestId = REQUEST_TYPE_GET_FIELD_DEFINATIONS;
    }

    /**
     * isFromFilters is forwarded between the brand id and the feed id.
     */
    public void fnGetStatusList(String strBrandId, boolean isFromFilters, String strFeedId) {
        this.strBrandId = strBrandId;
        this.isFromFilters = isFromFilters;
        this.strFeedId = strFeedId;
        mRequestId = REQUEST_TYPE_GET_STATUS_LIST;
    }

    /**
     * strManagerType is a string here, unlike the int nManagerType that other requests use.
     */
    public void fnGetAssigneesList(String strManagerType, String strBrandId, String strShopId, String strGroupId) {

        this.strManagerType = strManagerType;
        this.strBrandId = strBrandId;
        this.strShopId = strShopId;
        this.strGroupId = strGroupId;
        mRequestId = REQUEST_TYPE_GET_ASSIGNEES_LIST;
    }

    public void fnGetTagList(String strBrandId) {

        this.strBrandId = strBrandId;
        mRequestId = REQUEST_TYPE_GET_BRAND_TAGS;
    }

    public void fnGetCategoryList(String strBrandId) {

        this.strBrandId = strBrandId;
        mRequestId = REQUEST_TYPE_GET_BRAND_CATEGORIES;
    }

    /**
     * The argument lstTag is stored in lstTagId, and lstFollowers in lstfollowers. All eleven
     * values are forwarded in the same order they arrive.
     */
    public void fnUpdateFeedDetails(String strFeedId, String strTagType,
                                    ArrayList<String> lstStatusId, ArrayList<String> lstCategoryId, ArrayList<String> lstTag,
                                    ArrayList<String> lstAssigned, ArrayList<String> lstFollowers, String strTagName, boolean isAdded,
                                    ArrayList<LitmusCustomViewsBO> mLitmusCustomViewsBOS, String strPgpPublicKey) {
        this.strFeedId = strFeedId;
        this.strTagType = strTagType;
        this.lstStatusId = lstStatusId;
        this.lstCategoryId = lstCategoryId;
        this.lstTagId = lstTag;
        this.lstAssigned = lstAssigned;
        this.lstfollowers = lstFollowers;
        this.strTagName = strTagName;
        this.isAdded = isAdded;
        this.mLitmusCustomViewsBOS = mLitmusCustomViewsBOS;
        this.strPgpPublicKey = strPgpPublicKey;
        mRequestId = REQUEST_TYPE_CHANGE_STATUS;
    }

    public void fnDeleteLikeFeedNew(String strFeedId, boolean isUserAppElseShopManagerApp){

        this.strFeedId = strFeedId;
        this.isUserAppElseShopManagerApp = isUserAppElseShopManagerApp;
        mRequestId = REQUEST_TYPE_DELETE_LIKE_FEED_NEW;
    }

    public void fnGetFeedsByIdNew(String strFeedId){

        this.strFeedId = strFeedId;
        mRequestId = REQUEST_TYPE_GET_FEEDS_BY_ID_NEW;
    }

    /**
     * Selects the V3 case. There the feed id is sent with a fixed run of fifteen true flags, so
     * callers have no way to vary them.
     */
    public void fnGetFeedsByIdNewVersionThree(String strFeedId){

        this.strFeedId = strFeedId;
        mRequestId = REQUEST_TYPE_GET_FEEDS_BY_ID_NEW_V3;
    }


    /**
     * Needs no arguments because the forwarded call takes none; only the id is set.
     */
    public void fnGetProfileNew(){

        mRequestId = REQUEST_TYPE_GET_PROFILE_NEW;
    }


    /**
     * isIncludeDisabled is shared with fnGetOffersByLocation, and both forward it last.
     */
    public void fnGetOffers(String strShopId, String strBrandId, boolean isIncludeDisabled) {

        this.strShopId = strShopId;

        this.strBrandId = strBrandId;

        this.isIncludeDisabled = isIncludeDisabled;

        mRequestId = REQUEST_TYPE_GET_OFFERS_NEW;

    }

    public void fnGetOffersByLocation(String strLatitude, String strLongitude, String strRadiusInMeters,boolean isIncludeDisabled) {

        this.strLatitude = strLatitude;

        this.strLongitude = strLongitude;

        this.strRadiusInMeters = strRadiusInMeters;

        this.isIncludeDisabled = isIncludeDisabled;

        mRequestId = REQUEST_TYPE_GET_OFFERS_BY_LOCATION_NEW;

    }

    /**
     * Writes the same fields as fnSavePushTokenForManagerNew. The two differ only in the request
     * id they choose.
     */
    public void fnSavePushTokenNew(String strDeviceIdentifier, String strGCMRegId, String strPgpPublicKey) {

        this.strGCMRegId = strGCMRegId;

        this.strDeviceIdentifier = strDeviceIdentifier;
        this.strPgpPublicKey = strPgpPublicKey;

        mRequestId = REQUEST_TYPE_SAVE_PUSH_TOKEN_NEW;

    }

    /**
     * Nine values are stored and forwarded in this same order by the offer-search case.
     */
    public void fnGetOffersBySearch(String strLatitude, String strLongitude, String strRadiusInMeters, String secretKey,
                                    String strSearchText, String strAppId, String strUserKey, ArrayList<String> arrCategories, boolean isExcludeUnapproved){

        this.strLatitude = strLatitude;
        this.strLongitude = strLongitude;
        this.strRadiusInMeters = strRadiusInMeters;
        this.secretKey = secretKey;
        this.strSearchText = strSearchText;
        this.strAppId = strAppId;
        this.strUserKey = strUserKey;
        this.arrCategories = arrCategories;
        this.isExcludeUnapproved = isExcludeUnapproved;
        mRequestId = REQUEST_TYPE_GET_OFFERS_BY_SEARCH_NEW;
    }

    /**
     * Plain login. It forwards only the user name, the password and the remember-me flag.
     */
    public void fnValidateUserPasswordNew(String strUserName, String strPassword, boolean isRememberMe){

        this.strUserName = strUserName;

        this.strPassword = strPassword;

        this.isRememberMe = isRememberMe;

        mRequestId = REQUEST_TYPE_VALIDATE_USERNAME_PASSWORD_NEW;
    }

    /**
     * Encrypted login. The LDAP flag and key are stored in a different order from the one
     * doInBackground forwards: there the flag comes before the key.
     */
    public void fnValidateUserNamePasswordEncryptedNew(String strUserName, String strPassword, boolean isRememberMe, boolean isAuthTypeLDAP, String strPgpPublicKey){

        this.strUserName = strUserName;

        this.strPassword = strPassword;

        this.isRememberMe = isRememberMe;

        this.strPgpPublicKey = strPgpPublicKey;

        this.isAuthTypeLDAP = isAuthTypeLDAP;

        mRequestId = REQUEST_TYPE_VALIDATE_USERNAME_PASSWORD_ENCRYPTED_NEW;
    }

    /**
     * Brand, shop and date range. These fields are shared with many other summary requests.
     */
    public void fnGetOverallRatingSummary(String strBrandId, String strShopId, String strFromDate, String strEndDate){

        this.strBrandId 		    = strBrandId;
        this.strShopId 				= strShopId;
        this.strFromDate 			= strFromDate;
        this.strEndDate 			= strEndDate;
        mRequestId 					= REQUEST_TYPE_OVERALL_RATING_SUMMARY_NEW;
    }

    /**
     * nManagerType is the fourth argument here, but doInBackground passes it after the date range,
     * seventh, just before isUseElasticSearch.
     */
    public void fnGetOverallRatingSummaryForSingleTouchPoint(String strBrandId, String strGroupId, String strShopId, int nManagerType, FeedFilterBO feedFilterBo, String strFromDate, String strEndDate, boolean  isUseElasticSearch){

        this.strBrandId 		    = strBrandId;
        this.strGroupId             = strGroupId;
        this.strShopId 				= strShopId;
        this.oFeedFilterBO 			= feedFilterBo;
        this.strFromDate 			= strFromDate;
        this.strEndDate 			= strEndDate;
        this.nManagerType 		    = nManagerType;
        this.isUseElasticSearch     = isUseElasticSearch;
        mRequestId 					= REQUEST_TYPE_OVERALL_RATING_SUMMARY_FOR_SINGLE_TOUCHPOINT;
    }

    public void fnSavePushTokenForManagerNew(String strDeviceIdentifier, String strGCMRegId, String strPgpPublicKey) {

        this.strGCMRegId 			= strGCMRegId;
        this.strDeviceIdentifier	= strDeviceIdentifier;
        this.strPgpPublicKey        = strPgpPublicKey;

        mRequestId 					= REQUEST_TYPE_SAVE_PUSH_TOKEN_FOR_MANAGER_NEW;
    }

    /**
     * Group-level variant. It forwards only the group id and the date range.
     */
    public void fnGetOverallRatingSummaryForGroup(String strGroupId, String strFromDate, String strEndDate){

        this.strGroupId 		 	= strGroupId;
        this.strFromDate 			= strFromDate;
        this.strEndDate 			= strEndDate;
        mRequestId 					= REQUEST_TYPE_OVERALL_RATING_SUMMARY_FOR_GROUP;
    }

    public void fnGetBrandHierarchy(String strBrandId){

        this.strBrandId 	    = strBrandId;
        mRequestId 		    	= REQUEST_TYPE_GET_BRAND_HIERARCHY;
    }

    /**
     * Seven values are forwarded in the same order by the REQUEST_TYPE_GET_BRAND_HIERARCHY_NEW
     * case.
     */
    public void fnGetHierarchyList(String strBrandId, String level, String parentKey, String parentName, String strFromDate, String strEndDate, String strSearchedText){

        this.strBrandId 	    = strBrandId;
        this.level 	    		= level;
        this.parentKey 	    	= parentKey;
        this.parentName 	    = parentName;
        this.strFromDate        = strFromDate;
        this.strEndDate         = strEndDate;
        this.strSearchedText    = strSearchedText;
        mRequestId              = REQUEST_TYPE_GET_BRAND_HIERARCHY_NEW;
    }


    public void fnGetGroupsChildrenHierarchy(String strBrandId, ArrayList<String> arrGroupIdList){

        this.strBrandId 	    	= strBrandId;
        this.arrGroupIdList 	    = arrGroupIdList;
        mRequestId 		    	= REQUEST_TYPE_GET_GROUPS_CHILDREN_HIERARCHY;
    }

    /**
     * nCaller and nTrendType are forwarded as ints after the date range.
     */
    public void fnGetTrendsRatingSummary(String strBrandId, ArrayList<String> arrShopIdList, String strFromDate, String strEndDate, int nTrendType, int nCaller){

        this.strBrandId 	    	= strBrandId;
        this.arrShopIdList 	    	= arrShopIdList;
        this.strFromDate 			= strFromDate;
        this.strEndDate 			= strEndDate;
        this.nTrendType 			= nTrendType;
        this.nCaller 				= nCaller;
        mRequestId 		    		= REQUEST_TYPE_TRENDS_RATING_SUMMARY;
    }

    public void fnGetTrendsRatingSummaryForGroup(String strGroupId, String strFromDate, String strEndDate, int nTrendType, int nCaller){

        this.strGroupId 	    	= strGroupId;
        this.strFromDate 			= strFromDate;
        this.strEndDate 			= strEndDate;
        this.nTrendType 			= nTrendType;
        this.nCaller 				= nCaller;
        mRequestId 		    		= REQUEST_TYPE_TRENDS_RATING_SUMMARY_FOR_GROUP;
    }

    /**
     * Unlike the two manager-and-account setters, this one takes no account id.
     */
    public void fnGetManagerDetailsById(String strManagerId, int nManagerType, String strFromDate, String strEndDate, int nDateFilterTrendType){

        this.strManagerId 	    	= strManagerId;
        this.nManagerType 			= nManagerType;
        this.strFromDate			= strFromDate;
        this.strEndDate				= strEndDate;
        this.nDateFilterTrendType	= nDateFilterTrendType;
        mRequestId 		    		= REQUEST_TYPE_GET_MANAGER_DETAILS_BY_ID;
    }


    /**
     * The profile update forwards eight values in the same order, with the user name stored in
     * strUserName and the phone in userPhone.
     */
    public void fnUpdateManagerProfile(String strManagerId, int nUpdationType, boolean isSendAppNotification,
                                       String strBrandId, String strGroupId, String strShopId, String strUserName, String userPhone){
        this.strManagerId		  = strManagerId;
        this.nUpdationType 		  = nUpdationType;
        this.isSendAppNotification= isSendAppNotification;
        this.strBrandId		  	  = strBrandId;
        this.strGroupId		  	  = strGroupId;
        this.strShopId			  = strShopId;
        this.strUserName	      = strUserName;
        this.userPhone            = userPhone;
        mRequestId 		    	  = REQUEST_TYPE_UPDATE_MANAGER_PROFILE;
    }


    /**
     * The customer email goes to strCustomerEmailAddress, which the five-argument
     * fnGenerateFeedbackUrl2 also writes. The phone and name reuse userPhone and userName.
     */
    public void fnGenerateFeedbackUrl(String strAppId, String strCustomerEmailAddress, String strCustomerId, String strNotifyChannel, String userPhone, String userName){

        this.strAppId 	    	= strAppId;
        this.strCustomerEmailAddress = strCustomerEmailAddress;
        this.strCustomerId 			= strCustomerId;
        this.strNotifyChannel		= strNotifyChannel;
        this.userPhone				= userPhone;
        this.userName             = userName;
        mRequestId 		    	= REQUEST_TYPE_GENERATE_FEEDBACK_URL;
    }
    /**
     * All three values are stored as given and forwarded in the same order.
     */
    public void fnSendPushNotification(JSONObject oDataBody, ArrayList<String> arrRegistrationIds, String strAuthorizationKey){

        this.oDataBody 	    	= oDataBody;
        this.arrRegistrationIds 	= arrRegistrationIds;
        this.strAuthorizationKey 	= strAuthorizationKey;
        mRequestId 		    	= REQUEST_TYPE_SEND_PUSH_NOTIFICATION;
    }

    /**
     * This overload leaves strCustomerEmailAddress and isAllowMultipleFeedbacks untouched. Because
     * both overloads share one case, a fresh task built this way forwards null and false for those
     * two values.
     */
    public void fnGenerateFeedbackUrl2(String strAppId, String strCustomerId, String strCustomerName){

        this.strAppId 				= strAppId;
        this.strCustomerId 			= strCustomerId;
        this.strCustomerName 		= strCustomerName;
        mRequestId 		    		= REQUEST_TYPE_GENERATE_FEEDBACK_URL_2;
    }

    /**
     * Sets every field the REQUEST_TYPE_GENERATE_FEEDBACK_URL_2 case reads.
     */
    public void fnGenerateFeedbackUrl2(String strAppId, String strCustomerId, String strCustomerName, String strCustomerEmailAddress, boolean isAllowMultipleFeedbacks){

        this.strAppId 				= strAppId;
        this.strCustomerId 			= strCustomerId;
        this.strCustomerName 		= strCustomerName;
        this.strCustomerEmailAddress = strCustomerEmailAddress;
        this.isAllowMultipleFeedbacks = isAllowMultipleFeedbacks;
        mRequestId 		    		= REQUEST_TYPE_GENERATE_FEEDBACK_URL_2;
    }

    public void fnGetBrandDetailsById(String strBrandId){

        this.strBrandId	    = strBrandId;
        mRequestId 		    = REQUEST_TYPE_GET_BRAND_DETAILS_BY_ID;
    }

    /**
     * Its case calls RequestManager.fnGetBrandModuleConfigV2, not a method named like this setter.
     */
    public  void fnGetModuleConfig(String strBrandId){
        this.strBrandId = strBrandId;
        mRequestId = REQUEST_TYPE_GET_MODULE_CONFIG_V2;
    }

    /**
     * The token goes to mFCMToken, the one field read only by this request.
     */
    public void fnRemoveFCMToken(String strFcmToken, String strPgpPublicKey){
        this.mFCMToken = strFcmToken;
        this.strPgpPublicKey = strPgpPublicKey;
        mRequestId =  REQUEST_TYPE_REMOVE_FCM_TOKEN_FROM_BACKEND ;
    }

    /**
     * The strShopIdList argument is stored in arrShopIdList.
     */
    public void fnGetScoreTrends(String strBrandId, ArrayList<String> strShopIdList, ArrayList<String> arrGroupIdList){

        this.strBrandId 	   = strBrandId;
        this.arrGroupIdList    = arrGroupIdList;
        this.arrShopIdList 	   = strShopIdList;
        mRequestId 		   = REQUEST_TYPE_GET_SCORE_TRENDS;
    }

    public void fnGetTouchpointDetails(String strBrandId, String strGroupId, String strFromDate, String strEndDate){

        this.strBrandId 	   = strBrandId;
        this.strGroupId 	   = strGroupId;
        this.strFromDate	   =  strFromDate;
        this.strEndDate 	   = strEndDate;
        mRequestId 		   = REQUEST_TYPE_GET_TOUCHPOINT_DETAILS;
    }

    public void fnGetDetailFeedbackItems(String strBrandId) {
        this.strBrandId 		= strBrandId;
        mRequestId              = REQUEST_TYPE_GET_DETAIL_FEEDBACK_ITEMS;
    }

    /**
     * nExpectedSize and nPageNumber are shared with the child summary and issue requests.
     */
    public void fnGetGroupsChildrenHierarchyNew(String strBrandId, String strGroupId, ArrayList<String> strShopIdList,
                                                String strFromDate, String strEndDate, int nExpectedSize, int nPageNumber){

        this.strBrandId 	   	= strBrandId;
        this.strGroupId 		= strGroupId;
        this.arrShopIdList 	   	= strShopIdList;
        this.strFromDate        = strFromDate;
        this.strEndDate         = strEndDate;
        this.nExpectedSize      = nExpectedSize;
        this.nPageNumber        = nPageNumber;
        mRequestId 		    	= REQUEST_TYPE_GET_GROUPS_CHILDREN_HIERARCHY_NEW;
    }

    /**
     * Stores eight values. Its case forwards them in the same order, ending with mManagerLevel.
     */
    public void fnGetsChildSummary(String strBrandId, LitmusBrandBO litmusBrandBO, List<String> mChildSummaryKey,
                                   String strFromDate, String strEndDate, int nExpectedSize, int nPageNumber, List<String> mManagerLevel){

        this.strBrandId 	   	= strBrandId;
        this.litmusBrandBO 		= litmusBrandBO;
        this.mChildSummaryKey   = mChildSummaryKey;
        this.strFromDate        = strFromDate;
        this.strEndDate         = strEndDate;
        this.nExpectedSize      = nExpectedSize;
        this.nPageNumber        = nPageNumber;
        this.mManagerLevel = mManagerLevel;
        mRequestId 		    	= REQUEST_TYPE_GET_CHILD_SUMMARY;
    }

    public void fnGetJourneyMetrics(String strBrandId, String strShopId, String strFromDate, String strEndDate){

        this.strBrandId 		= strBrandId;
        this.strShopId 			= strShopId;
        this.strFromDate        = strFromDate;
        this.strEndDate         = strEndDate;
        mRequestId 		    	= REQUEST_TYPE_GET_JOURNEY_METRICS;
    }

    public void fnGetJourneyMetricsByGroup(String strGroupId, String strFromDate, String strEndDate){

        this.strGroupId 		= strGroupId;
        this.strFromDate        = strFromDate;
        this.strEndDate 		= strEndDate;
        mRequestId 		    = REQUEST_TYPE_GET_JOURNEY_METRICS_BY_GROUP;
    }

    /**
     * Does not set mManagerLevel. Its case passes null in that position instead of the field.
     */
    public void fnGetsSummaryDataForSummaryTab(String strBrandId, LitmusBrandBO litmusBrandBO, List<String> mChildSummaryKey,
                                               String strFromDate, String strEndDate, String strShopId, String strPgpPublicKey){
        this.strBrandId 		= strBrandId;
        this.litmusBrandBO 		= litmusBrandBO;
        this.mChildSummaryKey   = mChildSummaryKey;
        this.strFromDate        = strFromDate;
        this.strEndDate         = strEndDate;
        this.strShopId          = strShopId;
        this.strPgpPublicKey    = strPgpPublicKey;
        mRequestId 		    	= REQUEST_TYPE_GET_OVERALL_SUMMARY_FOR_SUMMARY_TAB;


    }

    /**
     * Its case calls RequestManager.fnGetsSummaryDataForSummaryTabByGroup. Unlike the plain
     * summary-tab case, it forwards mManagerLevel.
     */
    public void fnGetOverallSummaryDataForSummaryTabByGroup(String strBrandId, LitmusBrandBO litmusBrandBO, List<String> mChildSummaryKey,
                                                            String strFromDate, String strEndDate, String strShopId, List<String> mManagerLevel, String strPgpPublicKey){
        this.strBrandId 		= strBrandId;
        this.litmusBrandBO 		= litmusBrandBO;
        this.mChildSummaryKey   = mChildSummaryKey;
        this.strFromDate        = strFromDate;
        this.strEndDate         = strEndDate;
        this.strShopId          = strShopId;
        this.mManagerLevel = mManagerLevel;
        this.strPgpPublicKey = strPgpPublicKey;
        mRequestId 		    	= REQUEST_TYPE_GET_OVERALL_SUMMARY_FOR_SUMMARY_TAB_BY_GROUP;


    }
    /**
     * nIssueType is forwarded after the date range, followed by the page size and page index.
     */
    public void fnGetIssues(String strBrandId, ArrayList<String> arrShopIdList, String strGroupId, String strFromDate,
                            String strEndDate, int nIssueType, int nExpectedSize, int nPageNumber){

        this.strBrandId			= strBrandId;
        this.arrShopIdList 		= arrShopIdList;
        this.strGroupId			= strGroupId;
        this.strFromDate		= strFromDate;
        this.strEndDate			= strEndDate;
        this.nIssueType			= nIssueType;
        this.nExpectedSize      = nExpectedSize;
        this.nPageNumber        = nPageNumber;
        mRequestId				= REQUEST_TYPE_GET_ISSUES;
    }

    /**
     * The group id is the only input; its case calls fnGetGroupsKeyById.
     */
    public void fnGetGroupKeyById(String strGroupId) {
        this.strGroupId = strGroupId;
        mRequestId = REQUEST_TYPE_GET_GROUPS_BY_ID;
    }


    /**
     * The search query is stored in strSearchStr and the page as the string strPageNumber.
     */
    public void fnGetSearchTouchpoints(String strBrandId, String strGroupId, String strFromDate, String strEndDate, String strSearchQuery, String strPageNumber){
        this.strBrandId = strBrandId;
        this.strGroupId = strGroupId;
        this.strFromDate = strFromDate;
        this.strEndDate = strEndDate;
        this.strSearchStr = strSearchQuery;
        this.strPageNumber = strPageNumber;
        mRequestId = REQUEST_TYPE_GET_TOUCHPOINTS;
    }


    /**
     * Its case forwards the brand id, query, page and search type in that order, even though the
     * search type is the last argument here.
     */
    public void fnGetSearchFeedUsers(String strBrandId, String strSearchQuery,String strPageNumber,String strSearchType) {
        this.strBrandId = strBrandId;
        this.strSearchType = strSearchType;
        this.strSearchStr = strSearchQuery;
        this.strPageNumber = strPageNumber;
        mRequestId = REQUEST_TYPE_GET_FEED_USERS;
    }

    public void fnGetUserFeeds(String strBrandId, String selectedUserId,String strOFFSET) {
        this.strBrandId = strBrandId;
        this.strCustomerId = selectedUserId;
        this.strPageNumber = strOFFSET;

    }





    /**
     * Arguments arrive as title, description and severity, then contact details. They are stored
     * in strSubject, strComment and intSeverity. doInBackground forwards them in another order:
     * shop id first, then contacts, subject, comment, severity and key.
     */
    public void fnSendBugReportToBackend(String title, String description, int severity, String userName, String userMail, String userPhone, String strShopId, String strPgpPublicKey){
        this.strUserName = userName;

        this.userEmail = userMail;

        this.userPhone = userPhone;

        this.strShopId = strShopId;

        this.intSeverity = severity;

        this.strComment = description;

        this.strSubject = title;

        this.strPgpPublicKey = strPgpPublicKey;

        mRequestId = REQUEST_TYPE_SEND_BUG_REPORT;

    }

    /**
     * The address is stored in userEmail, the same field the bug report and feedback requests use.
     */
    public void fnSendUserNameToServer(String user_mail){
        this.userEmail = user_mail;

        mRequestId = REQUEST_TYPE_SEND_USERNAME_TO_SERVER;
    }

    public void fnGetClientListByManagerId(String strManagerId){
        this.strManagerId 		= strManagerId;
        mRequestId 		    = REQUEST_TYPE_GET_CLIENT_LIST_BY_MANAGER_ID;
    }


    /**
     * Account id only. The field is shared with the manager-and-account and sub-account requests.
     */
    public void fnGetStatsV4EnabledOnAccountLevel(String strAccountId){
        this.strAccountId		= strAccountId;
        mRequestId				= REQUEST_TYPE_GET_STATSV4_ENABLED_ON_ACCOUNT_LEVEL;

    }
    /**
     * Same six values as fnGetManagerAndAccountDetailsById plus the key, under the stats-v4
     * request id.
     */
    public void fnGetManagerAndAccountDetailsById_Stats_v4(String strManagerId, String strAccountId,
                                                           int nManagerType, String strFromDate,
                                                           String strEndDate, int nDateFilterTrendType, String strPgpPublicKey){
        this.strManagerId 		= strManagerId;
        this.strAccountId 		= strAccountId;
        this.nManagerType 		= nManagerType;
        this.strFromDate 		= strFromDate;
        this.strEndDate 		= strEndDate;
        this.nDateFilterTrendType = nDateFilterTrendType;
        this.strPgpPublicKey    = strPgpPublicKey;
        mRequestId 		    	= REQUEST_TYPE_GET_MANAGER_DETAILS_BY_MANAGER_AND_ACCOUNT_ID_STATS_V4;
    }

    /**
     * The start and end dates are written into the shared strFromDate and strEndDate, while the
     * rater type and time offset get their own fields.
     */
    public void fnGetOverallSummaryBySubAccounts( String strAccountId,
                                                  String mRaterType,
                                                  String mStartDate,
                                                  String mEndDate,
                                                  String strPgpPublicKey,
                                                  long mTimeOffSet)
    {
        this.strAccountId			= strAccountId;
        this.mRaterType				= mRaterType;
        this.strFromDate			= mStartDate;
        this.strEndDate				= mEndDate;
        this.strPgpPublicKey		= strPgpPublicKey;
        this.mTimeOffSet			= mTimeOffSet;

        mRequestId					= REQUEST_TYPE_GET_OVERALL_SUMMARY_BY_SUB_ACCOUNTS;
    }

    /**
     * strAccountId is the same field used by the stats-v4 and sub-account requests.
     */
    public void fnGetManagerAndAccountDetailsById(String strManagerId, String strAccountId,
                                                  int nManagerType, String strFromDate,
                                                  String strEndDate, int nDateFilterTrendType){
        // Sets the six values the REQUEST_TYPE_GET_MANAGER_DETAILS_BY_MANAGER_AND_ACCOUNT_ID case
        // forwards, without a key.
        this.strManagerId 		= strManagerId;
        this.strAccountId 		= strAccountId;
        this.nManagerType 		= nManagerType;
        this.strFromDate 		= strFromDate;
        this.strEndDate 		= strEndDate;
        this.nDateFilterTrendType = nDateFilterTrendType;
        mRequestId 		    	= REQUEST_TYPE_GET_MANAGER_DETAILS_BY_MANAGER_AND_ACCOUNT_ID;
    }

    /**
     * strName goes to strUserName, and the email and mobile go to userEmail and userPhone. The tag
     * map is held by reference.
     */
    public void fnSendFeedbackRequest(String strAppId, String strName, String strEmail, String strMobile, boolean isExcludeUnapproved,
                                      String strCustomerId, HashMap<String,String> m_TagList, String strPgpPublicKey){
        this.strAppId				= strAppId;
        this.strUserName			= strName;
        this.userEmail 				= strEmail;
        this.userPhone				= strMobile;
        this.isExcludeUnapproved 	= isExcludeUnapproved;
        this.strCustomerId 			= strCustomerId;
        this.m_TagList 				= m_TagList;
        this.strPgpPublicKey 		= strPgpPublicKey;
        mRequestId = REQUEST_TYPE_SEND_FEEDBACK_REQUEST_BY_EMAIL_OR_PHONE;
    }

    public void fnGetShopById(String strShopId){
        this.strShopId 		= strShopId;
        mRequestId 		    = REQUEST_TYPE_GET_SHOP_BY_ID;
    }

    /**
     * The device id is stored in strDeviceId, which is read only by the logout case.
     */
    public void fnLogoutUser(String strDeviceId) {

        this.strDeviceId 		= strDeviceId;
        mRequestId 				= REQUEST_TYPE_POST_LOGOUT_USER;
    }

    /**
     * The program token is stored in strFeedbackRequestToken, the field the shop-details and
     * rating requests also read.
     */
    public void fnPxOfferInviteAndSaveInteractions(ArrayList<String> arrOfferHeadings, String strProgramToken, String strEvent, String strCampaignHeading) {

        this.arrOfferHeadings 		= arrOfferHeadings;
        this.strFeedbackRequestToken = strProgramToken;
        this.strEventType 			= strEvent;
        this.strCampaignHeading 	= strCampaignHeading;
        mRequestId = REQUEST_TYPE_OFFER_INVITE_AND_SAVE_INTERACTIONS;
    }

    public void fnGetRedirectorUrl(String strShortUrl){
        this.strShortUrl 		= strShortUrl;
        mRequestId 		    = REQUEST_TYPE_GET_REDIRECTOR_URL;
    }


    /**
     * The type argument is stored in nManagerType. Both the selected brand id and the brand id are
     * forwarded.
     */
    public void fnCurrentLoggedInManager(String strSelectedBrandId, int type, String strBrandId, String versionName, String strPgpPublicKey){
        this.strSelectedBrandId 	= strSelectedBrandId;
        this.nManagerType 			= type;
        this.strBrandId 			= strBrandId;
        this.versionName            = versionName;
        this.strPgpPublicKey        = strPgpPublicKey;
        mRequestId = REQUEST_TYPE_SEND_CURRENT_LOGGED_IN_MANAGER;
    }

    public void fnGetGroupsKey(String groupId) {
        strGroupId = groupId;
    }

    /**
     * The brand id is written without the this prefix but lands in the same shared strBrandId
     * field.
     */
    public void fnUploadMultimediaFile(File file, String filetype, String mimetype, ArrayList<LitmusCustomViewsBO> mLitmusCustomViewsBOS, String brandId) {
        this.file = file;
        this.filetype = filetype;
        this.mimetype = mimetype;
        strBrandId = brandId;
        this.mLitmusCustomViewsBOS = mLitmusCustomViewsBOS;
        mRequestId = REQUEST_TYPE_UPLOAD_MULTIMEDIA_FILE;
    }

    /**
     * Runs on the AsyncTask worker thread and only reads fields set before execute(). Because
     * serviceResponse is a final local, Java requires every path, including default, to assign it
     * exactly once before the return.
     */
    @Override
    protected String doInBackground(Void... p) {
        final String serviceResponse;

        // Dispatches on the id the last setter stored. For example, after fnGetShopById("12")
        // mRequestId is 86, so the REQUEST_TYPE_GET_SHOP_BY_ID case calls
        // RequestManager.fnGetShopById with "12".
        switch (mRequestId) {
            case REQUEST_TYPE_GET_SHOP_DETAILS:
                serviceResponse = mRequestManager.fnGetShopDetailsFromRequestToken(strFeedbackRequestToken);
                break;

            case REQUEST_TYPE_GET_DETAILED_FEEDBACK_FROM_SHOP_ID:
                serviceResponse = mRequestManager.fnGetDetailedFeedbackFromShopId(strShopId);
                break;

            case REQUEST_TYPE_SAVE_RATING:
                // The empty-string concatenation turns the int score into text, so 5 becomes "5".
                serviceResponse = mRequestManager.fnSaveRatingNew(strShopId, "" + nRatingScore, strFeedbackRequestToken, strLatitude, strLongitude, accuracy);
                break;

            case REQUEST_TYPE_GET_FEEDBACK_FOR_SHOP_ID:
                serviceResponse = mRequestManager.fnGetRequestFeedbackForShop(userName, userPhone, userEmail, strShopId, shouldNotNotify, placeReferenceId, orderReferenceId, strPgpPublicKey);
                break;

            case REQUEST_TYPE_SAVE_DETAILED_RATING:
                serviceResponse = mRequestManager.fnSaveDetailedRatingNew(strShopId, arrQuestionRatingBOs, strFeedbackId);
                break;

            case REQUEST_TYPE_SAVE_FEEDBACK_COMMENT:
                serviceResponse = mRequestManager.fnSaveFeedbackComment(strShopId, strComment, strFeedbackId);
                break;

            case REQUEST_TYPE_UPLOAD_FEEDBACK_PHOTO:
                serviceResponse = mRequestManager.fnUploadFeedbackPhoto(strImagePath, strFeedbackId);
                break;

            case REQUEST_TYPE_GET_FEEDS_BY_ID_NEW:
                serviceResponse = mRequestManager.fnGetFeedsByIdNew(strFeedId);
                break;

            case REQUEST_TYPE_GET_FEEDS_BY_ID_NEW_V3:
                // Sends the feed id with fifteen fixed true flags. No field feeds these, so
                // callers cannot change them.
                serviceResponse = mRequestManager.fnGetFeedsByIdNewV3(strFeedId, true, true, true,
                        true,true, true, true, true,true,
                        true, true,true,true, true, true);
                break;

            case REQUEST_TYPE_GET_PROFILE_NEW:
                serviceResponse = mRequestManager.fnGetProfileNew();
                break;

            case REQUEST_TYPE_ADD_LIKE_FEED_NEW:
                serviceResponse = mRequestManager.fnAddLikeFeedNew(strFeedId, isUserAppElseShopManagerApp);
                break;

            case REQUEST_TYPE_ADD_COMMENT_FEED_NEW:
                serviceResponse = mRequestManager.fnAddCommentFeedNew(strFeedId, isUserAppElseShopManagerApp, strComment, strPgpPublicKey);
                break;

            case REQUEST_TYPE_DELETE_LIKE_FEED_NEW:
                serviceResponse = mRequestManager.fnDeleteLikeFeedNew(strFeedId, isUserAppElseShopManagerApp);
                break;

            case REQUEST_TYPE_GET_OFFERS_NEW:
                serviceResponse = mRequestManager.fnGetOffers(strShopId,strBrandId, isIncludeDisabled);
                break;

            case REQUEST_TYPE_GET_OFFERS_BY_LOCATION_NEW:
                serviceResponse = mRequestManager.fnGetOffersByLocation(strLatitude, strLongitude, strRadiusInMeters, isIncludeDisabled);
                break;

            case REQUEST_TYPE_SAVE_PUSH_TOKEN_NEW:
                serviceResponse = mRequestManager.fnSavePushTokenNew(strDeviceIdentifier, strGCMRegId, strPgpPublicKey);
                break;

            case REQUEST_TYPE_GET_OFFERS_BY_SEARCH_NEW:
                serviceResponse = mRequestManager.fnGetOffersBySearch(strLatitude, strLongitude, strRadiusInMeters,
                        secretKey, strSearchText, strAppId, strUserKey, arrCategories, isExcludeUnapproved);
                break;

            case REQUEST_TYPE_VALIDATE_USERNAME_PASSWORD_NEW:
                serviceResponse = mRequestManager.fnValidateUserPasswordNew(strUserName, strPassword, isRememberMe);
                break;

            case REQUEST_TYPE_OVERALL_RATING_SUMMARY_NEW:
                serviceResponse = mRequestManager.fnGetOverallRatingSummary(strBrandId, strShopId, strFromDate, strEndDate);
                break;

            case REQUEST_TYPE_SAVE_PUSH_TOKEN_FOR_MANAGER_NEW:
                serviceResponse = mRequestManager.fnSavePushTokenForManagerNew(strDeviceIdentifier, strGCMRegId, strPgpPublicKey);
                break;

            case REQUEST_TYPE_OVERALL_RATING_SUMMARY_FOR_GROUP:
                serviceResponse = mRequestManager.fnGetOverallRatingSummaryForGroup(strGroupId, strFromDate, strEndDate);
                break;

            case REQUEST_TYPE_GET_BRAND_HIERARCHY:
                serviceResponse = mRequestManager.fnGetBrandHierarchy(strBrandId);
                break;
            case  REQUEST_TYPE_GET_BRAND_HIERARCHY_NEW:
                serviceResponse = mRequestManager.fnGetHierarchyList(strBrandId,level,parentKey,parentName,strFromDate,strEndDate,strSearchedText);
                break;
            case REQUEST_TYPE_GET_GROUPS_CHILDREN_HIERARCHY:
                serviceResponse = mRequestManager.fnGetGroupsChildrenHierarchy(strBrandId, arrGroupIdList);
                break;

            case REQUEST_TYPE_TRENDS_RATING_SUMMARY:
                serviceResponse = mRequestManager.fnGetTrendsRatingSummary(strBrandId, arrShopIdList, strFromDate, strEndDate, nTrendType, nCaller);
                break;

            case REQUEST_TYPE_TRENDS_RATING_SUMMARY_FOR_GROUP:
                serviceResponse = mRequestManager.fnGetTrendsRatingSummaryForGroup(strGroupId, strFromDate, strEndDate, nTrendType, nCaller);
                break;

            case REQUEST_TYPE_GET_MANAGER_DETAILS_BY_ID:
                serviceResponse = mRequestManager.fnGetManagerDetailsById(strManagerId, nManagerType, strFromDate, strEndDate, nDateFilterTrendType);

                break;

            case REQUEST_TYPE_UPDATE_MANAGER_PROFILE:
                serviceResponse = mRequestManager.fnUpdateManagerProfile(strManagerId, nUpdationType, isSendAppNotification, strBrandId, strGroupId, strShopId, strUserName, userPhone);

                break;

            case REQUEST_TYPE_GENERATE_FEEDBACK_URL:
                serviceResponse = mRequestManager.fnGenerateFeedbackUrl(strAppId, strCustomerEmailAddress, strCustomerId, strNotifyChannel,userPhone, userName);

                break;
            case REQUEST_TYPE_SEND_PUSH_NOTIFICATION:
                serviceResponse = mRequestManager.fnSendPushNotification(oDataBody, arrRegistrationIds, strAuthorizationKey);
                break;

            case REQUEST_TYPE_GENERATE_FEEDBACK_URL_2:
                serviceResponse = mRequestManager.fnGenerateFeedbackUrl2(strAppId, strCustomerId, strCustomerName, strCustomerEmailAddress, isAllowMultipleFeedbacks);

                break;

            case REQUEST_TYPE_GET_BRAND_DETAILS_BY_ID:
                serviceResponse = mRequestManager.fnGetBrandDetailsById(strBrandId);
                break;

            case REQUEST_TYPE_GET_MODULE_CONFIG_V2:
                serviceResponse = mRequestManager.fnGetBrandModuleConfigV2(strBrandId);
                break;


            case REQUEST_TYPE_REMOVE_FCM_TOKEN_FROM_BACKEND:
                serviceResponse = mRequestManager.fnRemoveFCMToken(mFCMToken, strPgpPublicKey);
                break;

            case REQUEST_TYPE_GET_DETAIL_FEEDBACK_ITEMS:
                serviceResponse = mRequestManager.fnGetDetailFeedbackItems(strBrandId);
                break;

            case REQUEST_TYPE_ADD_NOTE:
                serviceResponse = mRequestManager.fnAddNote(strFeedId, strNoteText, strNoteType, strBrandId, strPgpPublicKey);

                break;

            case REQUEST_TYPE_GET_STATUS_LIST:
                serviceResponse = mRequestManager.fnGetStatusList(strBrandId, isFromFilters, strFeedId);
                break;

            case REQUEST_TYPE_CHANGE_STATUS:
                serviceResponse = mRequestManager.fnUpdateFeedDetails(strFeedId, strTagType,lstStatusId, lstCategoryId,
                        lstTagId, lstAssigned, lstfollowers, strTagName, isAdded, mLitmusCustomViewsBOS, strPgpPublicKey);
                break;

            case REQUEST_TYPE_GET_ASSIGNEES_LIST:
                serviceResponse = mRequestManager.fnGetAssigneesList(strManagerType, strBrandId, strShopId, strGroupId);

                break;

            case REQUEST_TYPE_GET_GROUPS_CHILDREN_HIERARCHY_NEW:
                serviceResponse = mRequestManager.fnGetGroupsChildrenHierarchyNew(strBrandId, strGroupId, arrShopIdList, strFromDate,
                        strEndDate, nExpectedSize, nPageNumber);
                break;

            case REQUEST_TYPE_GET_SCORE_TRENDS:
                serviceResponse = mRequestManager.fnGetScoreTrends(strBrandId, arrShopIdList, arrGroupIdList);
                break;

            case REQUEST_TYPE_GET_TOUCHPOINT_DETAILS:
                serviceResponse = mRequestManager.fnGetTouchpointDetails(strBrandId, strGroupId, strFromDate, strEndDate);
                break;

            case REQUEST_TYPE_GET_JOURNEY_METRICS:
                serviceResponse = mRequestManager.fnGetJourneyMetrics(strBrandId, strShopId, strFromDate, strEndDate);
                break;

            case REQUEST_TYPE_GET_JOURNEY_METRICS_BY_GROUP:
                serviceResponse = mRequestManager.fnGetJourneyMetricsByGroup(strGroupId, strFromDate, strEndDate);
                break;

            case REQUEST_TYPE_GET_ISSUES:
                serviceResponse = mRequestManager.fnGetIssues(strBrandId, arrShopIdList, strGroupId, strFromDate,
                        strEndDate, nIssueType, nExpectedSize, nPageNumber);
                break;

            case REQUEST_TYPE_POST_LOGOUT_USER:
                serviceResponse = mRequestManager.fnLogoutUser(strDeviceId);

                break;

            case REQUEST_TYPE_GET_TOUCHPOINTS:
                serviceResponse = mRequestManager.fnGetSearchTouchpoints(strBrandId, strGroupId, strFromDate, strEndDate, strSearchStr, strPageNumber);

                break;

            case REQUEST_TYPE_OFFER_INVITE_AND_SAVE_INTERACTIONS:
                serviceResponse = mRequestManager.fnPxOfferInviteAndSaveInteractions(arrOfferHeadings, strFeedbackRequestToken, strEventType, strCampaignHeading);

                break;

            case REQUEST_TYPE_GET_FEED_USERS:
                serviceResponse = mRequestManager.fnGetSearchFeedUsers(strBrandId, strSearchStr, strPageNumber, strSearchType);

                break;




            case REQUEST_TYPE_SEND_BUG_REPORT:
                // The positions differ from the setter's argument order, so a change to either
                // side must keep each field in its slot: shop id first, severity seventh, key
                // last.
                serviceResponse = mRequestManager.fnSendBugReportToBackend(strShopId, strUserName, userEmail, userPhone, strSubject, strComment, intSeverity, strPgpPublicKey);
                break;


            case REQUEST_TYPE_VALIDATE_USERNAME_PASSWORD_ENCRYPTED_NEW:
                serviceResponse = mRequestManager.fnValidateUserNamePasswordEncryptedNew(strUserName, strPassword, isRememberMe, isAuthTypeLDAP, strPgpPublicKey);
                break;

            case REQUEST_TYPE_GET_CLIENT_LIST_BY_MANAGER_ID:
                serviceResponse = mRequestManager.fnGetClientListByManagerId(strManagerId);
                break;

            case REQUEST_TYPE_GET_MANAGER_DETAILS_BY_MANAGER_AND_ACCOUNT_ID:
                serviceResponse = mRequestManager.fnGetManagerAndAccountDetailsById(strManagerId, strAccountId, nManagerType,
                        strFromDate, strEndDate, nDateFilterTrendType);


                break;

            case REQUEST_TYPE_SEND_FEEDBACK_REQUEST_BY_EMAIL_OR_PHONE:
                serviceResponse = mRequestManager.fnSendFeedbackRequest(strAppId, strUserName, userEmail, userPhone, isExcludeUnapproved, strCustomerId, m_TagList, strPgpPublicKey);

                break;


            case REQUEST_TYPE_GET_SHOP_BY_ID:
                serviceResponse = mRequestManager.fnGetShopById(strShopId);
                break;

            case REQUEST_TYPE_GET_REDIRECTOR_URL:
                serviceResponse = mRequestManager.fnGetRedirectorUrl(strShortUrl);
                break;

            case REQUEST_TYPE_GET_BRAND_TAGS:
                serviceResponse = mRequestManager.fnGetTagList(strBrandId);
                break;
            case REQUEST_TYPE_GET_BRAND_CATEGORIES:
                serviceResponse = mRequestManager.fnGetCategoryList(strBrandId);
                break;
            case REQUEST_TYPE_SEND_CURRENT_LOGGED_IN_MANAGER:
                serviceResponse	= mRequestManager.fnSendCurrentLoggedInManager(strSelectedBrandId, nManagerType, strBrandId,versionName, strPgpPublicKey);
                break;

            case REQUEST_TYPE_OVERALL_RATING_SUMMARY_FOR_SINGLE_TOUCHPOINT:
                serviceResponse	= mRequestManager.fnGetOverallRatingSummaryForSingleTouchPoint(strBrandId, strGroupId, strShopId, oFeedFilterBO, strFromDate, strEndDate, nManagerType, isUseElasticSearch);
                break;

            case REQUEST_TYPE_GET_ACCORDIAN_LIST:
                serviceResponse = mRequestManager.fnGetAccordianList(strBrandId, type, strFeedId);
                break;
            case REQUEST_TYPE_GET_GROUPS_BY_ID:
                serviceResponse = mRequestManager.fnGetGroupsKeyById(strGroupId);
                break;
            case REQUEST_TYPE_GET_FIELD_DEFINATIONS:
                serviceResponse = mRequestManager.fnGetFieldDefinitions(strBrandId, type, strFeedId);
                break;

            case REQUEST_TYPE_GET_MANAGER_DETAILS_BY_MANAGER_AND_ACCOUNT_ID_STATS_V4:
                serviceResponse = mRequestManager.fnGetManagerAndAccountDetailsById_Stats_v4(strManagerId,
                        strAccountId, nManagerType,
                        strFromDate, strEndDate,
                        nDateFilterTrendType, strPgpPublicKey);
                break;
            case REQUEST_TYPE_UPLOAD_MULTIMEDIA_FILE:
                // Forwards the file, both type strings and the brand id. mLitmusCustomViewsBOS,
                // which the setter also stores, is not passed on.
                serviceResponse = mRequestManager.fnUploadAttachments(file, filetype, mimetype, strBrandId);
                break;
            //Get StatsV4 enable value on account level
            case REQUEST_TYPE_GET_STATSV4_ENABLED_ON_ACCOUNT_LEVEL:
                serviceResponse = mRequestManager.fnGetStatsV4EnabledOnAccountLevel(strAccountId);
                break;



            case REQUEST_TYPE_GET_OVERALL_SUMMARY_BY_SUB_ACCOUNTS:
                serviceResponse = mRequestManager.fnGetOverallSummaryBySubAccounts(strAccountId,
                        mRaterType,
                        strFromDate,
                        strEndDate,
                        strPgpPublicKey,
                        mTimeOffSet);
                break;

            case REQUEST_TYPE_GET_CHILD_SUMMARY:
                serviceResponse = mRequestManager.fnGetChildSummary(strBrandId, litmusBrandBO,
                        mChildSummaryKey, strFromDate, strEndDate, nExpectedSize,
                        nPageNumber, mManagerLevel);
                break;
            case REQUEST_TYPE_GET_OVERALL_SUMMARY_FOR_SUMMARY_TAB:
                // Passes null in the seventh position, where the by-group case passes
                // mManagerLevel.
                serviceResponse = mRequestManager.fnGetOverallSummaryForSummaryTab(strBrandId, litmusBrandBO,
                        mChildSummaryKey, strFromDate, strEndDate, strShopId,
                        null, strPgpPublicKey);
                break;
            case REQUEST_TYPE_GET_OVERALL_SUMMARY_FOR_SUMMARY_TAB_BY_GROUP:
                serviceResponse = mRequestManager.fnGetsSummaryDataForSummaryTabByGroup(strBrandId, litmusBrandBO, mChildSummaryKey, strFromDate, strEndDate, strShopId, mManagerLevel, strPgpPublicKey);
                break;
            // Reached with id 0 when no setter ran, and for any id without a case. The listener
            // then gets a null result together with that id.
            default:
                serviceResponse = null;
                break;
        }
        return serviceResponse;
    }

    /**
     * Runs on the UI thread with doInBackground's return value. The listener receives the raw
     * string, mRequestId and isCancelled(), so one listener can serve several request types.
     */
    @Override
    protected void onPostExecute(final String result) {
        // Both must be non-null for the callback to run. Otherwise the result is discarded without
        // notice.
        if(context != null && mConnectionResultListener != null ){
            mConnectionResultListener.onResultReceived(result, mRequestId, isCancelled());
        }
    }
}
