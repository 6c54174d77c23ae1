/*
 * Turns incoming Firebase data messages into user notifications. onMessageReceived reads a
 * drawable id from shared preferences into a field and converts the message into a Bundle.
 * handleNotificationNew then picks one branch by the first key it finds, testing
 * feedback_request_token, offer_id, feed_id, app_id, custom_push_type and web_url in that order.
 * Several branches make blocking server calls for shop details, offer details, profile, feed
 * details or an offer image, and use the results to build an Intent for the target screen. Every
 * branch that shows something goes through a chain of fnShowNotification overloads, which fill in
 * defaults and hand off to LitmusUtilities.fnShowNotification.
 */
package com.talrodex.litmus.core.fcm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.talrodex.litmus.core.LitmusRatingActivity;
import com.talrodex.litmus.core.activities.LitmusRatingWebActivity;
import com.talrodex.litmus.core.activities.OffersDetailsActivity;
import com.talrodex.litmus.core.businessobjects.FeedBO;
import com.talrodex.litmus.core.businessobjects.IndividualShopOffer;
import com.talrodex.litmus.core.businessobjects.LitmusManagerAccessBO;
import com.talrodex.litmus.core.businessobjects.OffersBO;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.connection.HttpConnection;
import com.talrodex.litmus.core.connection.RequestManager;
import com.talrodex.litmus.core.databases.LitmusApplicationSharedPreferences;
import com.talrodex.litmus.core.fragment.FragmentFeedHome;
import com.talrodex.litmus.core.parser.LitmusParseUtility;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    final static String TAG = "GCMDemo";
    NotificationCompat.Builder builder;
    private static final int NOTIFICATION_ID = 1;
    /**
     * Reloaded from shared preferences on each message, then passed in the nNotificationId slot of
     * every fnShowNotification call below.
     */
    private int m_nDrawableId = 0;
    /**
     * Value of custom_push_type that selects the broadcast branch; any other number produces no
     * notification.
     */
    private static final int TYPE_CUSTOM_PUSH_BROADCAST_MESSAGE = 6;

    // Web link notification settings
    private boolean isCopylinkAllowed = false;
    /**
     * Passed unchanged to the web-link intent; this class never changes these three flags.
     */
    private boolean isShareLinkAllowed = false;
    private boolean isMoreImageBlackElseWhite = true;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);

        // Refreshed on every message, even one without data, so each notification uses the value
        // stored at that moment.
        m_nDrawableId = LitmusApplicationSharedPreferences.getInstance(MyFirebaseMessagingService.this).fnGetNotificationDrawableId();
        // Only data messages are handled, and a message with an empty data map is ignored.
        // toIntent().getExtras() exposes the data pairs as Bundle extras.
        if (remoteMessage.getData().size() > 0) {
            Bundle bundle = remoteMessage.toIntent().getExtras();
            handleNotificationNew(bundle);
        }
    }

    private void handleNotificationNew(Bundle bundle){

        int nEventType = bundle.getInt("event_type");
        // Only the first matching key is handled, so a payload that carries both offer_id and
        // feed_id is treated as an offer.
        if(bundle.containsKey("feedback_request_token")){

            String strRequestToken = bundle.getString("feedback_request_token");

            RequestManager requestManager = new RequestManager(this);
            // Blocking call that returns the raw response. A null response, a non-object data
            // value, a non-zero code or a missing shop object each drop the notification without
            // any log.
            String strResponse = requestManager.fnGetShopDetailsFromRequestToken(strRequestToken);
            if(strResponse != null){
                LitmusParseUtility litmusParseUtility = new LitmusParseUtility(this);
                Object objData = litmusParseUtility.fnGetKeyValueAll(strResponse, "data");
                if (objData != null && objData instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) objData;
                    int nCode = jsonObject.optInt("code");
                    if(nCode == 0){
                        JSONObject mShopObject = jsonObject.optJSONObject("shop");
                        if(mShopObject != null){
                            String strShopId = mShopObject.optString("_id");
                            String strAppId = mShopObject.optString("app_id");
                            String strShopName = mShopObject.optString("name");

                            String message = "Tell us how you liked the experience at " + strShopName;
                            Intent intent = new Intent(MyFirebaseMessagingService.this, LitmusRatingActivity.class);
                            // The rating screen gets only the token; the shop name is used just
                            // for the notification text.
                            intent.putExtra("request_token_from_gcm", strRequestToken);
                            fnShowNotification(intent, "Please rate your experience.", message, m_nDrawableId);
                        }
                    }
                }
            }
        }else if(bundle.containsKey("offer_id")){

            String strOfferId = bundle.getString("offer_id");
            // Only an IndividualShopOffer result leads to a notification; null or any other type
            // skips it.
            Object objOfferDetails = OffersDetailsActivity.fnGetOfferDetails(this, strOfferId, null, null);
            if(objOfferDetails !=null && objOfferDetails instanceof IndividualShopOffer){
                IndividualShopOffer offer = (IndividualShopOffer) objOfferDetails;
                OffersBO mOfferBO = offer.getOffersBO();
                if(mOfferBO!=null){

                    String strImageUrl = mOfferBO.getImageUrl();
                    String strVideoUrl = mOfferBO.getVideoUrl();
                    String strTitleText = "Offer on "+LitmusUtilities.getApplicationName(this);
                    String subtext = mOfferBO.getName();
                    Intent intent = new Intent(MyFirebaseMessagingService.this, OffersDetailsActivity.class);
                    intent.putExtra("offer_bo", mOfferBO);
                    Bitmap bitmap = null;
                    // The image is downloaded only for URLs starting with https; otherwise bitmap
                    // stays null.
                    if(strImageUrl != null && strImageUrl.length() >0 && strImageUrl.startsWith("https")){
                            HttpConnection httpConnection = new HttpConnection(this);
                            bitmap = httpConnection.fnGetBitmapFromURL(strImageUrl);
                    }
                    fnShowNotification(intent, strTitleText, subtext, true, bitmap, m_nDrawableId, "");
                }
            }
        }else if(bundle.containsKey("feed_id")){

            Bitmap bitmap = null;
            String strFeedId = bundle.getString("feed_id");
            String strSound = bundle.getString("sound");
            String strIsUserComment = bundle.getString("is_user_comment");
            // Boolean.valueOf is true only for "true", in any case; a missing key gives null,
            // which yields false.
            boolean isUserComment = Boolean.valueOf(strIsUserComment);
            String strUserId = bundle.getString("user_id");

            String strTitleText = bundle.getString("title");
            String subtext = bundle.getString("body");

            // Collects brand ids without duplicates from the manager access lists of the matching
            // users.
            ArrayList<String> brand_id_list = new ArrayList<String>();
            RequestManager requestManager = new RequestManager(this);
            String response = requestManager.fnGetProfileNew();
            LitmusParseUtility litmusParseUtility = new LitmusParseUtility(this);
            UserBO current_user = null;
            FeedBO mFeedBO = null;
            Object obj = litmusParseUtility.fnParseProfileResponse(response);
            if (obj != null) {
                if (obj instanceof ArrayList) {
                    ArrayList<UserBO> user_list = (ArrayList<UserBO>) obj;
                    for (int nIndex = 0; nIndex < user_list.size(); nIndex++) {
                        UserBO user_bo = user_list.get(nIndex);
                        int nUserType = user_bo.getUserType();
                        // Users of type 2 are kept. If several are present, the last one becomes
                        // current_user and the brand ids of all of them are merged.
                        if (nUserType == 2) {
                            current_user = user_bo;
                            ArrayList<LitmusManagerAccessBO> manager_access_bo_list = user_bo.getManagerAccessBOs();
                            if (manager_access_bo_list != null && manager_access_bo_list.size() > 0) {
                                for (int i = 0; i < manager_access_bo_list.size(); i++) {
                                    LitmusManagerAccessBO manager_access_bo = manager_access_bo_list.get(i);
                                    String brand_id = manager_access_bo.getBrandId();
                                    if (!brand_id_list.contains(brand_id)) {
                                        brand_id_list.add(brand_id);
                                    }
                                }
                            }
                        }
                    }
                }

                // Feed details are only fetched when a profile was received
                Object objFeedResponse = FragmentFeedHome.fnProcessFeedDetailsByIdResponseResponse(MyFirebaseMessagingService.this, requestManager.fnGetFeedsByIdNew(strFeedId));
                // Runs only when a profile was parsed, so with a null profile result both mFeedBO
                // and current_user stay null.
                if(objFeedResponse !=null && objFeedResponse instanceof ArrayList){
                    ArrayList<Object> feed_details_list;
                    feed_details_list = (ArrayList<Object>) objFeedResponse;

                    // The first element becomes the FeedBO only when the list has more than two
                    // entries. A list of two or fewer leaves mFeedBO null, and the intent then
                    // carries a null feed_bo.
                    if(feed_details_list.size() > 2){
                        Object oFirstDetail = feed_details_list.get(0);
                        if(oFirstDetail instanceof FeedBO){
                            mFeedBO =  (FeedBO) oFirstDetail;
                        }
                    }
                }
            }

            Intent intent = null;
            Class FEED_ACTIVITY;
            try {
                // The target activity is looked up by name at run time, so this module builds
                // without it. When the class is absent, intent stays null and that null is what
                // reaches fnShowNotification.
                FEED_ACTIVITY = Class.forName("com.talrodex.litmusstoremanager.SplashActivity");
            } catch (ClassNotFoundException e) {
                FEED_ACTIVITY = null;
            }

            if(FEED_ACTIVITY!=null){
                intent = new Intent(MyFirebaseMessagingService.this, FEED_ACTIVITY);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("feed_id", strFeedId);
                intent.putExtra("feed_bo", mFeedBO);
                intent.putExtra("brand_id_list", brand_id_list);
                intent.putExtra("user_bo", current_user);
                intent.putExtra("is_user_else_manager", isUserComment);
                intent.putExtra("feed_details_header", "NA");
                intent.putExtra("IS_FROM_NOTIFICATION", true);
            }

            // This branch never downloads an image, so bitmap is always null; the sound comes from
            // the payload.
            fnShowNotification(intent, strTitleText, subtext, true, bitmap, m_nDrawableId, strSound);

        }else if(bundle.containsKey("app_id")){
            String strAppId = bundle.getString("app_id");
            String strTitle = bundle.getString("title");
            String strDescription = bundle.getString("message");
            String strUserId =  bundle.getString("user_id");

            String strUserName = bundle.getString("user_name");
            // reminder_number defaults to "0" when the key is absent; a non-numeric value makes
            // parseInt throw NumberFormatException.
            int nReminderTins = Integer.parseInt(bundle.getString("reminder_number", "0"));
            String strUserEmail = bundle.getString("user_email");
            // parseBoolean returns false for null, so a missing key means multiple feedback is not
            // allowed.
            boolean isAllowMultipleFeedback = Boolean.parseBoolean(bundle.getString("allow_multiple_feedback"));


            Intent intent = LitmusRatingWebActivity.fnGetIntent(this, strUserId, strAppId, strUserName,
                    nReminderTins, strUserEmail, isAllowMultipleFeedback);
            fnShowNotification(intent, strTitle, strDescription, true, m_nDrawableId);

        }
        else if(bundle.containsKey("custom_push_type"))
        {
            String  strType =  bundle.getString("custom_push_type");
            // A missing or non-numeric custom_push_type makes parseInt throw
            // NumberFormatException.
            int nType = Integer.parseInt(strType);
            Log.d(TAG, "handleNotificationNew: called");
            if(nType == TYPE_CUSTOM_PUSH_BROADCAST_MESSAGE)
            {
                String strTitle = bundle.getString("title");
                String strMessage = bundle.getString("message");
                // This Intent names no component or action.
                Intent intent = new Intent();
                fnShowNotification(intent, strTitle, strMessage, true, m_nDrawableId);

            }

        }else if(bundle.containsKey("web_url")){
            String url = bundle.getString("web_url");
            final String notificationTitle = bundle.getString("notification_title");
            final  String notificationMessage = bundle.getString("notification_message");
            // Blank or missing title and message fall back to fixed defaults, so the notification
            // always has text.
            final String title = (notificationTitle==null || notificationTitle.length() == 0)? "App Notification":notificationTitle;
            final String message = (notificationMessage==null || notificationMessage.length() == 0)? "Click to open":notificationMessage;
            Intent intent =
                    com.talrodex.litmuscxlibrary.activities.LitmusRatingActivity.fnGetIntentForWebLink(this, url, isCopylinkAllowed, isShareLinkAllowed,
                            isMoreImageBlackElseWhite);
            fnShowNotification(intent, title, message, true, m_nDrawableId);
        }
    }

    /**
     * Shortest overload: the notification is single-line.
     */
    private void fnShowNotification(Intent intent, String title, String message, int nNotificationId){
        fnShowNotification(intent, title, message, false, nNotificationId);
    }

    /**
     * Adds a null bitmap and an empty sound path.
     */
    private void fnShowNotification(Intent intent, String title, String message, boolean isAllowMultiLine, int nNotificationId){

        fnShowNotification(intent, title, message, isAllowMultiLine, null, nNotificationId, "");
    }

    /**
     * Supplies this service as the Context.
     */
    private void fnShowNotification(Intent intent, String title, String message, boolean isAllowMultiLine, Bitmap bitmap, int nNotificationId, String strSoundPath){
        fnShowNotification(this, intent, title, message, isAllowMultiLine, bitmap, nNotificationId, strSoundPath);
    }

    private void fnShowNotification(Context context, Intent intent, String title, String message, boolean isAllowMultiLine, Bitmap bitmap, int nNotificationId, String strSoundPath){

        // The constants 1, true and true are passed as given; LitmusUtilities.fnShowNotification
        // defines their meaning.
        LitmusUtilities.fnShowNotification(context, intent, title, message, isAllowMultiLine, bitmap, 1, true, true, nNotificationId, strSoundPath);
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }
}
