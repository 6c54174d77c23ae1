/*
 * Wraps the backend REST API for an Android client. Each public method asks CreateRequest to build
 * the request data (a NameValuePair list, a JSON string or a JSONObject), passes it to
 * HttpConnection with the base URL plus an endpoint path, and returns the response body as a
 * String. HttpConnection supplies several transports here: fnGet with an explicit verb, form
 * fnPost, fnJSONPost with a verb and an optional pair list, a streamed photo post and a file
 * upload. The shared mutable state is strBaseUrl: the constructor reads it from LitmusUtilities,
 * and fnVerifyUserName overwrites it, so later calls on the same instance go to the URL last given
 * there. Most methods catch every Exception and return null, so callers must read null as any
 * failure.
 */
package com.talrodex.litmus.core.connection;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import com.talrodex.litmus.core.businessobjects.FeedFilterBO;
import com.talrodex.litmus.core.businessobjects.LitmusBrandBO;
import com.talrodex.litmus.core.businessobjects.LitmusCustomViewsBO;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionRatingBO;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;
import com.talrodex.litmus.core.utils.PgpUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestManager implements URLConstants, LitmusConstants {
    /**
     * Filled in once by the constructor through getUser_agent. It starts as the empty string and
     * getUser_agent returns a concatenation, so the field is not null after construction.
     */
    String user_agent = "";

    /**
     * One HttpConnection per manager, created from the constructor's Context and reused by every
     * request method, including the push and redirect calls that do not use strBaseUrl.
     */
    private HttpConnection mHttpConnection;

    /**
     * One builder instance reused by every method. It turns method arguments into the pair lists
     * or JSON bodies that are sent; this class never edits what it returns.
     */
    private CreateRequest mCreateRequest;

    /**
     * Root prefixed to every endpoint path except the push-notification and short-URL redirect
     * calls. Methods with a null guard return null at once when it is null. The others concatenate
     * it as is, and Java string concatenation turns null into the literal text null at the start
     * of the URL.
     */
    private String strBaseUrl = null;

    /**
     * Log tag shared by this class's Log.d and Log.e calls; fnGetGroupsKeyById writes the same
     * text as a literal instead of using it.
     */
    private static final String TAG = "RequestManager";

    /**
     * All three fields must be set before any request method runs. The Context is used for the
     * base URL, the connection and the screen-size test in getUser_agent, and this class keeps no
     * field for it.
     */
    public RequestManager(Context context) {
        strBaseUrl = LitmusUtilities.fnGetBaseUrl(context);
        mHttpConnection = new HttpConnection(context);
        mCreateRequest = new CreateRequest();

        user_agent = getUser_agent(context);
    }

    /**
     * Builds the agent from a fixed prefix ending in an open parenthesis, then Android and the OS
     * release, a semicolon, a space, the brand, a space and a closing parenthesis, then Tablet or
     * Mobile. For release 12 and brand generic on a phone, the text after the prefix is Android12;
     * generic )Mobile. fnVerifyUserName builds the same text inline.
     */
    private static String getUser_agent(Context context) {
        String user_agent = "";
        String model = "";
        // Decided by the diagonal test in isTablet, which answers false (so Mobile) when the
        // metrics cannot be read.
        final String layout = isTablet(context) ? "Tablet" : "Mobile";
        String os_version = android.os.Build.VERSION.RELEASE;
        String brand = android.os.Build.BRAND;

        model = os_version + ";" + " " + brand + " " + ")";
        user_agent = "TalroDex-Pulse-Android/1.0.0(" + "Android" + model + layout;

        return user_agent;
    }

    /**
     * This method is responsible for getting the shop details from Request Token
     * and calling the REST API accordingly.
     *
     * @param token
     *            - RequestToken taken from URL
     */
    public String fnGetShopDetailsFromRequestToken(String token) {
        StringBuffer strRespBuff = null;
        // With no base URL the request is skipped and null is returned before CreateRequest is
        // called. The guarded methods here, and a few later ones, use this pattern.
        if (strBaseUrl == null)
            return null;

        try {
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetShopDetailsFromRequestToken(token);
            // The token becomes the parameter list built by CreateRequest. The third argument
            // tells fnGet which HTTP verb to send; fnDeleteLikeFeedNew passes DELETE in the same
            // place.
            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/retrieve_feedback_context_shop", params,
                    "GET");
        } catch (Exception e) {
        }

        // A null buffer, whether fnGet returned it or an exception was swallowed above, maps to
        // null. Otherwise the whole buffered body is returned as one String.
        return strRespBuff != null ? strRespBuff.toString() : null;

    }

    /**
     * This method is responsible for getting the shop details for provided shop
     * id and calling the REST API accordingly.
     *
     * @param shopId
     *            - shop id
     * @return
     */
    public String fnGetDetailedFeedbackFromShopId(String shopId) {
        StringBuffer strRespBuff = null;
        if (strBaseUrl == null)
            return null;

        try {
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetDetailedFeedbackFromShopId(shopId);
            // Same shape as the token lookup, but CreateRequest builds the pairs from the shop id
            // and the GET goes to get_detailed_feedback_items.
            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/get_detailed_feedback_items", params,
                    "GET");
        } catch (Exception e) {
        }

        return strRespBuff != null ? strRespBuff.toString() : null;
    }

    /**
     * This function Get Detailed feedback item v3 Json and Submit user rating
     * for particular shop with rating information.
     *
     * @param shopId
     * @param likes
     * @param dislikes
     * @param guest_name
     * @param guest_email
     * @param rating
     * @return
     */
    public String fnSaveRatingNew(String shopId, String likes, String dislikes,
                                  String guest_name, String guest_email, float rating) {

        String strResponse = null;
        if (strBaseUrl == null)
            return null;

        try {
            // The float rating and the free-text likes, dislikes and guest fields all go to
            // CreateRequest, which returns the form pairs. This method does not check their ranges
            // or format.
            ArrayList<NameValuePair> params = mCreateRequest.fnSaveRatingNew(
                    shopId, likes, dislikes, guest_name, guest_email, rating);

            // fnPost returns the body directly as a String, so no buffer conversion is needed. An
            // exception is logged with its stack trace and strResponse stays null.
            strResponse = mHttpConnection.fnPost(strBaseUrl
                    + "/api/save_feedback_rating", params);
        } catch (Exception e) {
            Log.e(TAG, "fnSaveRatingNew: ", e);
        }

        return strResponse;

    }

    /**
     * This function Get all the rating parameters and comments and Submit user
     * rating for particular shop with rating information.
     *
     * @param shopId
     * @param arrRatingList
     * @param feedback_id
     * @return
     */

    public String fnSaveDetailedRatingNew(String shopId,
                                          ArrayList<LitmusQuestionRatingBO> arrRatingList,
                                          String feedback_id) {

        String strResponse = null;
        String strJsonData = null;
        if (strBaseUrl == null)
            return null;
        try {
            // The whole rating list is serialised into one JSON string together with the shop and
            // feedback ids. If building it throws, the post is skipped and the method returns
            // null.
            strJsonData = mCreateRequest.fnSaveDetailedRatingJsonNew(shopId,
                    arrRatingList, feedback_id);
            // A null final argument means no extra name-value pairs with the JSON post; the login,
            // push and verify calls pass lists there instead.
            strResponse = mHttpConnection.fnJSONPost(strBaseUrl
                    + "/api/save_feedback_detailed_rating",
                    strJsonData, "POST", null);

        } catch (Exception e) {
        }

        return strResponse;

    }

    /**
     * This function submit user comment for particular rating with feedback
     * information.
     *
     * @param feedbackId
     * @param userId
     * @param comment
     *
     * @return
     */
    public String fnSaveFeedbackComment(String feedbackId, String userId,
                                        String comment) {
        String strResponse = null;
        if (strBaseUrl == null)
            return null;

        try {
            // Feedback id, user id and comment text become form pairs for a plain POST; failures
            // give null without a log line.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnSaveFeedbackComment(feedbackId, userId, comment);

            strResponse = mHttpConnection.fnPost(strBaseUrl
                    + "/api/save_feedback_comment", params);
        } catch (Exception e) {
        }

        return strResponse;
    }

    /**
     * This function Submit photo with rating information.
     *
     * @param strFeedBackPhoto
     * @param strFeedBackId
     * @return
     */
    public String fnUploadFeedbackPhoto(String strFeedBackPhoto,
                                        String strFeedBackId) {

        String strResponse = null;
        if (strBaseUrl == null)
            return null;

        try {
            // strFeedBackPhoto is handled as a file path. CreateRequest gets it with the feedback
            // id to build the accompanying pairs.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnUploadFeedbackPhoto(strFeedBackPhoto, strFeedBackId);

            // Derives the file name sent with the upload from the same path, passing true through
            // to fnGetFileNameFromPath.
            String fileName = LitmusUtilities.fnGetFileNameFromPath(
                    strFeedBackPhoto, true);

            // fnStreamPost receives the pairs, the derived name, the full path and feedback_photo
            // as the form field name, and it uploads the file itself.
            strResponse = mHttpConnection.fnStreamPost(strBaseUrl
                    + "/api/upload_feedback_photo", params,
                    fileName, strFeedBackPhoto, "feedback_photo");

        } catch (Exception e) {
        }

        return strResponse;
    }

    /**
     * This function is responsible for adding for a like for particular feed
     * id.
     *
     * @param feedbackId
     * @param isLiked
     *            - Need to be true for adding like
     * @return
     */
    public String fnAddLikeFeedNew(String feedbackId, boolean isLiked) {

        String strResponse = null;
        if (strBaseUrl == null)
            return null;

        try {

            // isLiked is forwarded to CreateRequest. Adding a like is a form POST to /api/like,
            // while fnDeleteLikeFeedNew sends DELETE to the same path.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnAddLikeFeedNew(feedbackId, isLiked);

            strResponse = mHttpConnection.fnPost(strBaseUrl
                    + "/api/like", params);

        } catch (Exception e) {
            Log.e(TAG, "fnAddLikeFeedNew: ", e);
        }

        return strResponse;
    }

    /**
     * This function is responsible for add comment(private) and account and
     * assignee details.
     *
     * @param feedbackId
     * @param isUserApp
     * @param comment
     * @return
     */
    public String fnAddCommentFeedNew(String feedbackId, boolean isUserApp,
                                      String comment, String strPublicKey) {
        String strResponse = null;
        if (strBaseUrl == null)
            return null;

        try {

            // The comment, the isUserApp flag and strPublicKey all go to CreateRequest, which
            // returns the JSON text; this method only posts it.
            String strJsonData = mCreateRequest.fnAddCommentFeedNew(feedbackId,
                    isUserApp, comment, strPublicKey);

            strResponse = mHttpConnection.fnJSONPost(strBaseUrl
                    + "/api/comment", strJsonData, "POST", null);

            // The raw reply is logged at debug level whether or not it is null.
            Log.d(TAG, "fnAddCommentFeedNew: " + strResponse);
        } catch (Exception e) {
        }

        return strResponse;
    }

    /**
     * This function is responsible for add notes details.
     */

    public String fnAddNote(String feedId, String noteData,
                            String managerType, String brandId, String strPublicKey) {
        String strResponse = null;
        if (strBaseUrl == null)
            return null;

        try {

            // Note text, manager type, brand id and key are combined into the JSON body by
            // CreateRequest; the feed id goes into that body too, not into the path.
            String strJsonData = mCreateRequest.fnAddNote(feedId,
                    noteData, managerType, brandId, strPublicKey);

            // JSON POST to notes/create; an exception is logged with its stack trace and the
            // method returns null.
            strResponse = mHttpConnection.fnJSONPost(strBaseUrl
                    + "/api/notes/create", strJsonData, "POST", null);

            Log.d(TAG, "fnAddNote: " + strResponse);
        } catch (Exception e) {
            Log.e(TAG, "fnAddNote: ", e);
        }

        return strResponse;
    }

    /**
     * This function is used to fetch all status list stored in backend
     *
     * @param brandid
     * @return
     */

    public String fnGetStatusList(String brandid, boolean isActive,
                                  String user_id) {
        String strResponse = null;
        if (strBaseUrl == null)
            return null;
        StringBuffer strRespBuff = null;
        try {
            // Brand, active flag and user id become query pairs for the v2 status list endpoint.
            ArrayList<NameValuePair> params = mCreateRequest.fnGetStatusList(
                    brandid, isActive, user_id);
            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/brands/status_list_v2", params, "GET");
            // toString is called on the buffer directly, so a null from fnGet throws a
            // NullPointerException here. The empty catch turns that into a null result, the same
            // outcome the ternary gives elsewhere.
            strResponse = strRespBuff.toString();
        } catch (Exception e) {
        }

        return strResponse;
    }

    /**
     * This function is used for updating Feed Details
     */
    public String fnUpdateFeedDetails(String feed_id, String user_id,
                                      ArrayList<String> assignees_ids, ArrayList<String> labels_ids,
                                      ArrayList<String> tags_ids, ArrayList<String> categories_ids,
                                      ArrayList<String> accounts_ids, String status_id, boolean is_draft,
                                      ArrayList<LitmusCustomViewsBO> alCustomViews, String errorLogId) {
        String strResponse = null;
        if (strBaseUrl == null)
            return null;
        String strJsonData = null;
        try {

            // feed_id is not given to CreateRequest. The assignee, label, tag, category and
            // account lists, the status, draft flag, custom views and error log id form the JSON
            // body.
            strJsonData = mCreateRequest.fnUpdateFeedDetails(user_id, assignees_ids,
                    labels_ids, tags_ids, categories_ids, accounts_ids,
                    status_id, is_draft, alCustomViews, errorLogId);


            // feed_id is appended to the path as a query string and the body is sent with PUT. For
            // example, feed_id 42 targets /api/feeds/assign?feed_id=42.
            strResponse = mHttpConnection.fnJSONPost(strBaseUrl
                    + "/api/feeds/assign?feed_id=" + feed_id, strJsonData, "PUT",
                    null);

            Log.d(TAG, "fnUpdateFeedDetails: " + strResponse);

        } catch (Exception e) {
            Log.e(TAG, "fnUpdateFeedDetails: ", e);
        }

        return strResponse;
    }

    /**
     * This function is responsible for remove the entry from manager_devices
     * table while logging out in case of user register
     */

    public String fnRemoveFCMToken(String strPushToken, String strPublicKey) {
        String strResponse = null;
        if (strBaseUrl == null)
            return null;

        try {

            // Token removal is a PUT of a JSON body built from the push token and key to
            // update_device_token, not a DELETE.
            String strJsonData = mCreateRequest.fnRemoveFCMToken(strPushToken,
                    strPublicKey);

            strResponse = mHttpConnection.fnJSONPost(strBaseUrl
                    + "/api/managers/update_device_token", strJsonData, "PUT",
                    null);

        } catch (Exception e) {
        }

        // The log line comes after the try, so a failed call is logged as a null result too.
        Log.d(TAG, "fnRemoveFCMToken result : " + strResponse);
        return strResponse;
    }

    /**
     * This function is responsible for calling assigne list API
     */
    public String fnGetAssigneesList(String brand_id, String account_id,
                                     String manager_ids, String user_id) {
        String strResponse = null;
        if (strBaseUrl == null)
            return null;
        StringBuffer strRespBuff = null;
        try {
            // manager_ids is a single String here and goes through unchanged with brand, account
            // and user ids.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnAssigneesList(brand_id, account_id, manager_ids, user_id);
            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/managers/list", params, "GET");
            // As in fnGetStatusList, a null buffer throws inside the try. Here the catch logs it
            // before null is returned.
            strResponse = strRespBuff.toString();
        } catch (Exception e) {
            Log.e(TAG, "fnGetAssigneesList: ", e);
        }

        return strResponse;
    }

    /**
     * This function is responsible for removing the like for particular feed
     * id.
     *
     * @param feedbackId
     * @param isLiked
     *            - Need to be false for removing like
     * @return
     */
    public String fnDeleteLikeFeedNew(String feedbackId, boolean isLiked) {

        String strResponse = null;
        if (strBaseUrl == null)
            return null;

        try {

            // The false flag for removing a like is the caller's job; this method forwards isLiked
            // as given.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnDeleteLikeFeedNew(feedbackId, isLiked);

            // fnGet is reused with the DELETE verb. toString is chained directly, so a null buffer
            // throws and the empty catch leaves the result null.
            strResponse = mHttpConnection.fnGet(strBaseUrl
                    + "/api/like", params, "DELETE").toString();

        } catch (Exception e) {
        }

        return strResponse;
    }

    /**
     * 1)This function is responsible for getting the offers by accepting brand
     * id as parameter.
     *
     * @param bandId
     * @return
     */

    public String fnGetOffers(String bandId, String user_id, boolean isActive) {
        if (strBaseUrl == null)
            return null;

        StringBuffer strRespBuff = null;
        try {
            // Brand, user and active flag become query pairs; note the parameter is named bandId
            // and is passed on as the brand value.
            ArrayList<NameValuePair> params = mCreateRequest.fnGetOffers(
                    bandId, user_id, isActive);
            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/offers", params, "GET");

        } catch (Exception e) {
        }

        return strRespBuff != null ? strRespBuff.toString() : null;
    }

    /**
     * 2)This function is responsible for getting the offer section list by
     * accepting latitude, longitude and radius as parameter.
     *
     * @param latitude
     * @param longitude
     * @param radius
     * @return
     */

    public String fnGetOffersByLocation(String latitude, String longitude,
                                        String radius, boolean isActive) {
        if (strBaseUrl == null)
            return null;

        StringBuffer strRespBuff = null;
        try {
            // Coordinates and radius arrive as strings already formatted by the caller; this
            // method checks no range.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetOffersByLocation(latitude, longitude, radius, isActive);
            strRespBuff = mHttpConnection
                    .fnGet(strBaseUrl
                            + "/api/offers_by_location",
                            params, "GET");
        } catch (Exception e) {
        }

        return strRespBuff != null ? strRespBuff.toString() : null;
    }

    /**
     * This function is responsible for calling the request feedback for shop
     * API
     *
     * @param shop_id
     * @param user_id
     * @param name
     * @param email
     * @param isPrivate
     * @param phone
     * @param brand_id
     * @param message
     */

    public String fnGetRequestFeedbackForShop(String shop_id, String user_id,
                                              String name, String email, boolean isPrivate, String phone,
                                              String brand_id, String message) {

        String strResponse = null;
        String strJsonData = null;

        try {

            // No base-URL guard here, unlike most neighbouring feedback calls. The shop, requester
            // and message fields plus isPrivate are packed into JSON by CreateRequest.
            strJsonData = mCreateRequest.fnGetRequestFeedbackForShop(shop_id,
                    user_id, name, email, isPrivate, phone, brand_id, message);

            strResponse = mHttpConnection.fnJSONPost(strBaseUrl
                    + "/api/request_feedback_for_shop_id",
                    strJsonData, "POST", null);

        } catch (Exception e) {
        }

        // strResponse is already a String, so toString returns the same object; the ternary only
        // keeps null as null.
        return strResponse != null ? strResponse.toString() : null;

    }

    /**
     * This function is Responsible for getting feeds of a shop
     */
    public String fnGetFeedsByShopIdNew(String strAccountId, String user_id,
                                        String start_date, String end_date, String page,
                                        int sort_type, boolean isActive, String search_text) {
        if (strBaseUrl == null)
            return null;

        StringBuffer strRespBuff = null;

        try {

            // page is a string and sort_type an int code; both go straight to CreateRequest
            // together with the date range and search text.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetFeedsByShopIdNew(strAccountId, user_id, start_date,
                            end_date, page, sort_type, isActive, search_text);

            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                            + "/api/feed_by_shop_id", params,
                    "GET");

        } catch (Exception e) {
        }

        return strRespBuff != null ? strRespBuff.toString() : null;

    }

    /**
     * This function is Responsible for getting feeds by location
     */
    public String fnGetFeedsByLocationNew(String strLat, String strLng,
                                          String strSortType, String user_id, String radius) {
        String strResponse = null;
        if (strBaseUrl == null)
            return null;
        StringBuffer strRespBuff = null;

        try {

            // Sort type is a string here, unlike the int sort codes of the feed listing methods;
            // all five values are forwarded unchanged.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetFeedsByLocationNew(strLat, strLng, strSortType,
                            user_id, radius);

            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/feed_by_location", params,
                    "GET");

            // A null buffer makes this line throw, and the empty catch turns that into a null
            // return.
            strResponse = strRespBuff.toString();

        } catch (Exception e) {
        }

        return strResponse;

    }

    /**
     * Method to get feed details from backend with Feed Id or shop Id
     *
     * @param feed_id
     * @return Json Data as string
     */
    public String fnGetFeedsByIdNew(String feed_id) {
        if (strBaseUrl == null)
            return null;

        StringBuffer strRespBuff = null;

        try {

            // The v4 by-id endpoint takes pairs built from the feed id alone; fnGetFeedsByIdNewV3
            // calls the v3 endpoint with fifteen extra flags.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetFeedsByIdNew(feed_id);
            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                            + "/api/feeds/by_id_v4", params,
                    "GET");

        } catch (Exception e) {

        }

        return strRespBuff != null ? strRespBuff.toString() : null;

    }

    /**
     * This function is Responsible for calling nearby_shop_list API
     *
     * @param latitude
     * @param longitude
     * @param radius
     * @return
     */
    public String fnGetNearbyShopsNew(String latitude, String longitude,
                                      String radius, String user_id, String brand_id) {

        if (strBaseUrl == null)
            return null;
        StringBuffer strRespBuff = null;

        try {

            // Location, radius, user and brand become query pairs for get_nearby_shops; the method
            // itself does no location math.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetNearbyShopsNew(latitude, longitude, radius, user_id,
                            brand_id);

            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                            + "/api/get_nearby_shops", params,
                    "GET");

        } catch (Exception e) {
        }

        return strRespBuff != null ? strRespBuff.toString() : null;

    }

    /**
     * This function is responsible for getting the offer by offer id.
     *
     * @param offer_id
     * @return
     */

    public String fnGetOfferById(String offer_id, boolean isActive,
                                 String user_id, String brand_id, boolean isPremium) {
        StringBuffer strRespBuff = null;

        try {

            // No base-URL guard. The two booleans isActive and isPremium go to CreateRequest with
            // the ids.
            ArrayList<NameValuePair> params = mCreateRequest.fnGetOfferById(
                    offer_id, isActive, user_id, brand_id, isPremium);

            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/offer_by_id", params, "GET");

        } catch (Exception e) {
        }

        return strRespBuff != null ? strRespBuff.toString() : null;
    }

    /**
     * Registers a device push token by posting JSON built from device id, token and OS type to
     * save_device_token. It has no base-URL guard and returns the reply text, or null on any
     * exception.
     */
    public String fnSavePushTokenNew(String psDeviceId, String psToken,
                                     String psOsType) {

        String strResponse = null;

        try {

            String strJsonData = mCreateRequest.fnSavePushTokenNew(psDeviceId,
                    psToken, psOsType);

            strResponse = mHttpConnection
                    .fnJSONPost(strBaseUrl
                            + "/api/save_device_token", strJsonData,
                            "POST", null);

        } catch (Exception e) {
        }

        return strResponse;
    }

    /**
     * This function is responsible for searching offers by providing following
     * filters :
     * <p/>
     * start date, end date, status , sort by . It also filters with category
     * id's.
     *
     * @param bandId
     * @param user_id
     * @param search_term
     * @param select_status
     * @param created_after
     * @param created_before
     * @param sort_parameters
     * @param category_ids_for_search
     * @return
     */

    public String fnGetOffersBySearch(String bandId, String user_id,
                                      String search_term, String select_status, String created_after,
                                      String created_before, String sort_parameters,
                                      ArrayList<String> category_ids_for_search, boolean isActive) {
        StringBuffer strRespBuff = null;

        try {

            // The search term, status, created_after and created_before strings, sort text,
            // category id list and active flag are all forwarded unchanged; their formats are set
            // by the caller.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetOffersBySearch(bandId, user_id, search_term,
                            select_status, created_after, created_before,
                            sort_parameters, category_ids_for_search, isActive);

            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/offers/search", params, "GET");

        } catch (Exception e) {

        }

        return strRespBuff != null ? strRespBuff.toString() : null;
    }

    /**
     * This function is responsible for getting nearby shops by location along
     * with filter ids.
     *
     * @param lat
     * @param lon
     * @param radius
     * @param user_id
     * @param brand_id
     * @param filter_ids
     * @param last_id
     * @return
     */

    public String fnGetShopsNearbyWithFilters(String lat, String lon,
                                              String radius, String user_id, String brand_id,
                                              ArrayList<String> filter_ids, String last_id) {

        StringBuffer strRespBuff = null;

        try {

            // filter_ids and last_id go to CreateRequest unchanged with the location, radius, user
            // and brand values.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetShopsNearbyWithFilters(lat, lon, radius, user_id,
                            brand_id, filter_ids, last_id);

            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                            + "/api/shops/by_location_with_filters", params,
                    "GET");

        } catch (Exception e) {
        }

        return strRespBuff != null ? strRespBuff.toString() : null;
    }

    /**
     * This function is responsible for getting Feeds filtered by Brand Id
     *
     * @param brand_id
     * @param page
     * @param user_id
     * @param start_date
     * @param end_date
     * @param status
     * @param sort_type
     * @return
     */
    public String fnGetFeedsByBrandNew(String brand_id, int page,
                                       String user_id, String start_date, String end_date,
                                       ArrayList<String> status, int sort_type, boolean isActive,
                                       String search_text) {
        StringBuffer strRespBuff = null;

        try {

            // page is an int here, unlike the string page of fnGetFeedsByShopIdNew, and status is
            // a list; fnGetFeedsByGroup takes the same argument set.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetFeedsByBrandNew(brand_id, page, user_id, start_date,
                            end_date, status, sort_type, isActive, search_text);

            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/feed_by_brand", params,
                    "GET");

        } catch (Exception e) {
        }

        return strRespBuff != null ? strRespBuff.toString() : null;

    }

    /**
     * This function is Responsible for calling validate user API
     */
    public String fnValidateUserPasswordNew(String user_name,
                                            String user_password,
                                            boolean encryption_version) {
        String strResponse = null;
        String strJsonData = null;

        try {

            // fnValidateUser's result is converted with toString before posting, and
            // encryption_version is forwarded as a boolean.
            strJsonData = mCreateRequest.fnValidateUser(user_name,
                    user_password, encryption_version).toString();

            // An empty pair list is passed rather than null, so fnJSONPost gets a list with no
            // entries.
            ArrayList<NameValuePair> mArlPairs = new ArrayList<NameValuePair>();
            strResponse = mHttpConnection
                    .fnJSONPost(
                            strBaseUrl
                                    + "/api/users/validate_user_password",
                            strJsonData, "POST", mArlPairs);

            Log.d(TAG, "fnValidateUserPasswordNew: " + strResponse);

        } catch (Exception e) {
        }

        return strResponse;

    }

    /**
     * This function is Responsible for calling fnValidateUserNamePassword API
     */
    public String fnValidateUserNamePasswordEncryptedNew(String user_name,
                                                         String password, boolean isActive,
                                                         boolean isLDAPVersion, String strEncryptedData) {
        String strResponse = null;
        String strJsonData = null;

        try {

            // isActive and strEncryptedData go into the JSON body. isLDAPVersion does not enter
            // the body; it only picks the endpoint below.
            strJsonData = mCreateRequest
                    .fnValidateUserNamePasswordEncryptedNew(user_name,
                            password, isActive, strEncryptedData);

            // The same body goes to ldap_auth when the flag is true and to validate_user_password
            // when it is false. Exceptions are logged, and strResponse is then null.
            if (isLDAPVersion) {
                strResponse = mHttpConnection.fnJSONPost(strBaseUrl
                                + "/api/users/ldap_auth",
                        strJsonData, "POST", null);
            } else {
                strResponse = mHttpConnection.fnJSONPost(strBaseUrl
                        + "/api/users/validate_user_password",
                        strJsonData, "POST", null);
            }

            Log.d(TAG, "fnValidateUserNamePasswordEncryptedNew: " + strResponse);
        } catch (Exception e1) {
            Log.e(TAG, "fnValidateUserNamePasswordEncryptedNew: ", e1);
        }

        return strResponse;
    }

    /**
     * This function is responsible for getting average rating across all shop
     * associated with particular account.
     *
     * @param bandId
     * @return
     */
    public String fnGetAverageRating(String bandId, String filter) {

        StringBuffer strRespBuff = null;

        try {

            // The brand id and filter text become query pairs for analytics/average_rating. There
            // is no base-URL guard from here on except where one is written.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetAverageRating(bandId, filter);

            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                            + "/api/analytics/average_rating", params, "GET");

        } catch (Exception e) {
        }
        return strRespBuff != null ? strRespBuff.toString() : null;
    }

    /**
     * This function is responsible for getting rating summary across all shop
     * associated with particular account.
     *
     * @param brandId
     * @param filterId
     * @param user_id
     * @param period
     * @return
     */

    public String fnGetOverallRatingSummary(String brandId, String filterId,
                                            String user_id, String period) {

        StringBuffer strRespBuff = null;

        try {

            // Three methods share the overall_ratings_summary endpoint: this one, the single touch
            // point variant and the group variant. Only the parameter list CreateRequest builds
            // for each differs.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetOverallRatingSummary(brandId, filterId, user_id,
                            period);

            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/elasticsearch/overall_ratings_summary", params, "GET");
        } catch (Exception e) {
        }
        return strRespBuff != null ? strRespBuff.toString() : null;

    }

    /**
     * This function is responsible for getting rating summary across all shop
     * associated with particular account for single touch point.
     *
     * @param brandId
     * @param filterId
     * @param user_id
     * @param filter
     */

    public String fnGetOverallRatingSummaryForSingleTouchPoint(String brandId,
                                                               String filterId, String user_id,
                                                               FeedFilterBO filter, String start_date, String end_date,
                                                               int sort_type, boolean isActive) {

        StringBuffer strRespBuff = null;

        try {

            // The FeedFilterBO is handed over whole with dates, sort code and active flag;
            // CreateRequest decides which of its fields become parameters.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetOverallRatingSummaryForSingleTouchPoint(brandId,
                            filterId, user_id, filter, start_date,
                            end_date, sort_type, isActive);

            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/elasticsearch/overall_ratings_summary", params, "GET");
        } catch (Exception e) {
        }
        return strRespBuff != null ? strRespBuff.toString() : null;
    }

    /**
     * This function Used to fetch the user profile info
     *
     * @return - return the profile details in the json format
     */

    public String fnGetProfileNew() {
        StringBuffer strRespBuff = null;
        try {

            // No arguments: null is passed for the parameter list, so the request names no user
            // itself.
            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/me", null, "GET");

        } catch (Exception e) {
        }

        return strRespBuff != null ? strRespBuff.toString() : null;
    }

    /**
     * This function is Responsible for calling /api/managers/save_device_token
     * API
     *
     * @param psManagerId
     * @param psToken
     * @param psOsType
     * @return
     */
    public String fnSavePushTokenForManagerNew(String psManagerId,
                                               String psToken, String psOsType) {

        String strResponse = null;

        try {

            // The manager id replaces the device id of fnSavePushTokenNew, and the JSON goes to
            // the managers save_device_token path.
            String strJsonData = mCreateRequest.fnSavePushTokenForManagerNew(
                    psManagerId, psToken, psOsType);

            strResponse = mHttpConnection.fnJSONPost(strBaseUrl
                            + "/api/managers/save_device_token", strJsonData,
                    "POST", null);

        } catch (Exception e) {
        }

        return strResponse;
    }

    /**
     * This function is Responsible for getting all shops of a particular brand.
     *
     * @param brandId
     * @param user_id
     * @param page
     * @param isActive
     * @return
     */

    public String fnGetAllShopsByBrand(String brandId, String user_id,
                                       int page, boolean isActive) {

        StringBuffer strRespBuff = null;

        try {
            // The int page and active flag are forwarded for paged listing of a brand's shops.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetAllShopsByBrand(brandId, user_id, page, isActive);

            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/shops/by_brand_id", params, "GET");

        } catch (Exception e) {
        }

        return strRespBuff != null ? strRespBuff.toString() : null;

    }

    /**
     * This function is Responsible for getting Rating Summary from
     * "/api/elasticsearch/overall_ratings_summary"
     *
     * @param brandId
     * @param user_id
     * @param period
     * @return
     */
    public String fnGetOverallRatingSummaryForGroup(String brandId,
                                                    String user_id, String period) {
        StringBuffer strRespBuff = null;

        try {
            // Group counterpart of fnGetOverallRatingSummary: same endpoint, with pairs built from
            // brand, user and period only.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetOverallRatingSummaryForGroup(brandId, user_id, period);

            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/elasticsearch/overall_ratings_summary", params, "GET");

        } catch (Exception e) {
        }

        return strRespBuff != null ? strRespBuff.toString() : null;

    }

    /**
     * This function is responsible for getting Feeds filtered by Group
     *
     * @param brand_id
     * @param page
     * @param user_id
     * @param start_date
     * @param end_date
     * @param status
     * @param sort_type
     * @return
     */
    public String fnGetFeedsByGroup(String brand_id, int page, String user_id,
                                    String start_date, String end_date, ArrayList<String> status,
                                    int sort_type, boolean isActive, String search_text) {
        StringBuffer strRespBuff = null;

        try {

            // Same arguments as fnGetFeedsByBrandNew, but sent to /api/feeds/by_group with pairs
            // from CreateRequest's group builder.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetFeedsByGroup(brand_id, page, user_id, start_date,
                            end_date, status, sort_type, isActive, search_text);

            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/feeds/by_group", params, "GET");

        } catch (Exception e) {
        }

        return strRespBuff != null ? strRespBuff.toString() : null;

    }

    /**
     * This function is Responsible for getting Group/ Brand hierarchy
     */
    public String fnGetBrandHierarchy(String user_id) {
        StringBuffer strRespBuff = null;
        try {
            // The hierarchy request takes only the user id.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetBrandHierarchy(user_id);
            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/groups/hierarchy", params, "GET");
        } catch (Exception e) {
        }

        return strRespBuff != null ? strRespBuff.toString() : null;

    }

    /**
     * This function is Responsible for getting Group/ Brand children hierarchy
     * of the provided Group id
     */
    public String fnGetGroupsChildrenHierarchy(String groupId,
                                               ArrayList<String> status) {
        StringBuffer strRespBuff = null;

        try {
            // The status list goes to CreateRequest with the group id to filter the children
            // returned.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetGroupsChildrenHierarchy(groupId, status);
            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                            + "/api/groups/children", params,
                    "GET");

        } catch (Exception e) {
        }

        return strRespBuff != null ? strRespBuff.toString() : null;

    }

    /**
     * This function is Responsible for calling "/api/shops/search"
     */
    public String fnGetShopsByBrandForSearch(String brandId,
                                             String search_query) {

        StringBuffer strRespBuff = null;
        try {
            // Shares /api/shops/search with fnGetSearchTouchpoints, which also sends group, date
            // and page parameters.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetShopsByBrandForSearch(brandId, search_query);

            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/shops/search", params, "GET");

        } catch (Exception e) {
        }
        return strRespBuff != null ? strRespBuff.toString() : null;
    }

    /**
     * This function is Responsible for calling "/api/analytics/trends_data_rating_summary"
     */
    public String fnGetTrendsRatingSummary(String brandId,
                                           ArrayList<String> filter_ids, String user_id, String period,
                                           int interval, int limit) {

        StringBuffer strRespBuff = null;
        try {
            // interval and limit are ints and filter_ids a list, all converted into pairs by
            // CreateRequest.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetTrendsRatingSummary(brandId, filter_ids, user_id,
                            period, interval, limit);

            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/analytics/trends_data_rating_summary", params,
                    "GET");

        } catch (Exception e) {
        }
        return strRespBuff != null ? strRespBuff.toString() : null;

    }

    /**
     * This function is Responsible for calling "/api/groups/trends_data_rating_summary"
     */
    public String fnGetTrendsRatingSummaryForGroup(String group_id,
                                                   String user_id, String period, int interval, int limit) {

        StringBuffer strRespBuff = null;
        try {
            // Group variant of the trends summary; it takes a group id and no filter list.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetTrendsRatingSummaryForGroup(group_id, user_id, period,
                            interval, limit);

            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/groups/trends_data_rating_summary",
                    params, "GET");

        } catch (Exception e) {
        }
        return strRespBuff != null ? strRespBuff.toString() : null;
    }

    /**
     * This function is Responsible for calling
     * "/api/analytics/by_manager_id"
     */
    public String fnGetManagerDetailsById(String manager_id, int page,
                                          String start_date, String end_date, int limit) {

        StringBuffer strRespBuff = null;
        try {
            // Manager analytics take an int page and limit with a string date range.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetManagerDetailsById(manager_id, page, start_date,
                            end_date, limit);
            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/analytics/by_manager_id",
                    params, "GET");

        } catch (Exception e) {
        }
        return strRespBuff != null ? strRespBuff.toString() : null;
    }

    /**
     * This function is responsible for updating the manager profile in the
     * backend.
     *
     * @param user_id
     * @param account_id
     * @param is_active
     * @param name
     * @param email
     * @param phone
     * @param role
     * @param time_zone
     * @return
     */
    public String fnUpdateManagerProfile(String user_id, int account_id,
                                         boolean is_active, String name, String email, String phone,
                                         String role, String time_zone) {
        String strResponse = null;

        try {
            // user_id is passed to CreateRequest as well as appended to the path below. account_id
            // is an int here.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnUpdateManagerProfile(user_id, account_id, is_active, name,
                            email, phone, role, time_zone);

            // The three-argument fnPost overload sends the form with PUT instead of POST. For
            // example, user_id 7 targets /api/managers/update?manager_id=7.
            strResponse = mHttpConnection.fnPost(strBaseUrl
                    + "/api/managers/update?manager_id="
                    + user_id, params, "PUT");

        } catch (Exception e) {
        }

        return strResponse != null ? strResponse.toString() : null;

    }

    /**
     * This function is responsible for requesting feedback generate url.
     *
     * @param shopId
     * @param user_id
     * @param strEmail
     * @param strPhone
     * @param strName
     * @param strMessage
     * @return
     */
    public String fnGenerateFeedbackUrl(String shopId, String user_id,
                                        String strEmail, String strPhone, String strName,
                                        String strMessage) {
        String strResponse = null;

        try {
            // Shop, user, contact and message fields become form pairs; fnGenerateFeedbackUrl2
            // sends its fields as JSON to a different path.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGenerateFeedbackUrl(shopId, user_id, strEmail, strPhone,
                            strName, strMessage);

            strResponse = mHttpConnection.fnPost(strBaseUrl
                    + "/api/generate_customer_feedback_url", params);

        } catch (Exception e) {
        }

        return strResponse;

    }

    /**
     * This function is responsible for sending the push notifications to the
     * google push notification(GCM) server.
     *
     * @param data
     * @param arlReceipientIds
     * @return
     */
    public String fnSendPushNotification(JSONObject data,
                                         ArrayList<String> arlReceipientIds, String strAPIKey) {
        String strResponse = null;

        try {
            // The data object and recipient ids become the JSON body; strBaseUrl plays no part in
            // this call.
            String strJson = mCreateRequest.fnSendPushNotification(data,
                    arlReceipientIds);

            // Posts straight to Google's push messaging send endpoint. The last argument is the
            // pair list that CreateRequest builds from strAPIKey.
            strResponse = mHttpConnection
                    .fnJSONPost(
                            "https://android.googleapis.com/gcm/send",
                            strJson,
                            "POST",
                            mCreateRequest
                                    .fnSendPushNotificationHeaders(strAPIKey));

        } catch (Exception e) {
        }

        return strResponse;
    }

    /**
     * Requests a customer feedback URL from the feedbackrequests v2 path with a JSON body. The
     * customer id, phone number and isPasswordProtected go to CreateRequest with account and user
     * ids, and any failure gives null.
     */
    public String fnGenerateFeedbackUrl2(String strAccountId, String strUserId,
                                         String strCustomerId, String strPhoneNumber,
                                         boolean isPasswordProtected) {
        String strResponse = null;

        try {
            String strJson;
            strJson = mCreateRequest.fnGenerateFeedbackUrl2(strAccountId,
                    strUserId, strCustomerId, strPhoneNumber,
                    isPasswordProtected);

            strResponse = mHttpConnection.fnJSONPost(strBaseUrl
                            + "/api/feedbackrequests/generate_customer_feedback_url_2", strJson,
                    "POST", null);

        } catch (Exception e) {
        }

        return strResponse;
    }

    /**
     * This function is Responsible for getting Brand details from server
     *
     * @param strBrandId
     */
    public String fnGetBrandDetailsById(String strBrandId) {
        StringBuffer strRespBuff = null;

        try {
            // Brand id alone becomes the query pairs for brands/by_id.
            ArrayList<NameValuePair> arl = mCreateRequest
                    .fnGetBrandDetailsById(strBrandId);

            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/brands/by_id", arl, "GET");
        } catch (Exception e) {
        }

        return strRespBuff != null ? strRespBuff.toString() : null;

    }

    /**
     * This function is Responsible for getting Brand and module config
     * information from server
     *
     * @param strBrandId
     */
    public String fnGetBrandModuleConfigV2(String strBrandId) {
        StringBuffer strRespBuff = null;

        try {
            // Reuses fnGetBrandDetailsById's parameter builder, so the module config request sends
            // the same brand-id pairs as the brand details call.
            ArrayList<NameValuePair> arl = mCreateRequest
                    .fnGetBrandDetailsById(strBrandId);

            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/configs/module_config_v2", arl, "GET");
        } catch (Exception e) {
        }

        return strRespBuff != null ? strRespBuff.toString() : null;
    }

    /**
     * This function is Responsible for getting fnGetDetailFeedbackItems
     * information from server
     */
    public String fnGetDetailFeedbackItems(String strShopId) {
        StringBuffer strRespBuff = null;
        String strResponse = null;

        try {

            // Shop id becomes the pairs for configs/detailed_feedback_items.
            ArrayList<NameValuePair> arl = mCreateRequest
                    .fnGetDetailFeedbackItems(strShopId);
            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/configs/detailed_feedback_items", arl, "GET");
            // A null buffer throws here and leaves strResponse null through the empty catch.
            strResponse = strRespBuff.toString();

        } catch (Exception e) {
        }

        // A non-null body is written at error log level; a null result produces no log line.
        if (strResponse != null) {
            Log.e(TAG, strResponse);
        }
        return strResponse;
    }

    /**
     * This function is Responsible for getting Group/ Brand children hierarchy
     * of the provided Group id
     */
    public String fnGetGroupsChildrenHierarchyNew(String groupId,
                                                  String managerId, ArrayList<String> statuses, String searchText,
                                                  String sortBy, int sortType, int limit) {
        StringBuffer strRespBuff = null;
        try {
            // The new children endpoint adds manager id, search text, sort field, int sort type
            // and limit to the group id and statuses.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetGroupsChildrenHierarchyNew(groupId, managerId,
                            statuses, searchText, sortBy, sortType, limit);
            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/groups/children_new",
                    params, "GET");
        } catch (Exception e) {
        }
        return strRespBuff != null ? strRespBuff.toString() : null;
    }

    /**
     * Fetches child summaries by posting a JSONObject built from brand, brand object, keys, date
     * range, page size, page number and group names, with an empty pair list. Any exception, from
     * the builder or the post, gives null.
     */
    public String fnGetChildSummary(String strBrandId, LitmusBrandBO litmusBrandBO,
                                    List<String> arrKeys, String strFromDate, String strToDate,
                                    int nPageSize, int nPageNumber, List<String> arrGroupNames) {
        String strResponse = null;

        try {
            JSONObject jsonObject = new JSONObject();
            // The JSONObject created on the line above is replaced at once by the builder's
            // result; if the builder throws, nothing is posted.
            jsonObject = mCreateRequest.fnGetGroupsChildSummary(strBrandId, litmusBrandBO,
                    arrKeys, strFromDate, strToDate, nPageSize, nPageNumber, arrGroupNames);

            strResponse = mHttpConnection
                    .fnJSONPost(strBaseUrl
                            + "/api/requests/get_child_summary", jsonObject.toString(),
                            "POST", new ArrayList<NameValuePair>());

        } catch (Exception e) {
        }

        return strResponse;
    }


    /**
     * Same endpoint and arguments as fnGetChildSummary, but the body comes from CreateRequest's
     * touch point builder. The reply is logged at debug level before it is returned.
     */
    public String fnGetChildSummaryForTouchpoints(String strBrandId, LitmusBrandBO litmusBrandBO,
                                    List<String> arrKeys, String strFromDate, String strToDate,
                                    int nPageSize, int nPageNumber, List<String> arrGroupNames) {
        String strResponse = null;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject = mCreateRequest.fnGetGroupsChildSummaryForTouchpoints(strBrandId, litmusBrandBO,
                    arrKeys,strFromDate, strToDate, nPageSize, nPageNumber, arrGroupNames);

            strResponse = mHttpConnection
                    .fnJSONPost(strBaseUrl
                                    + "/api/requests/get_child_summary", jsonObject.toString(),
                            "POST", new ArrayList<NameValuePair>());

            Log.d(TAG, "fnGetChildSummaryForTouchpoints: result**   " + strResponse);
        } catch (Exception e) {
        }

        return strResponse;
    }

    /**
     * Converts a date time in yyyyMMddHHmmss format to a date in yyyyMMdd
     * format.
     *
     * @param dateTime
     * @return the converted date, or null if it cannot be parsed
     */
    private String getStartAndEndDate(String dateTime) {
        // Parses with the full timestamp pattern, then reuses the variable for a date-only
        // formatter, so the year, month and day survive and the time is dropped.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = null;
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing. parse(String) reads from the start and ignores trailing text. Only
            // ParseException is caught here, so any other exception, such as one from a null
            // argument, reaches the caller.
            date = sdf.parse(dateTime);
            sdf = new SimpleDateFormat("yyyyMMdd");
            dateTime = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparsable value prints its stack trace and makes the method return null, not the
            // input.
            dateTime = null;
        }

        return dateTime;
    }

    /**
     *
     * @param strBrandId
     * @param litmusBrandBO
     * @param arrKeys
     * @param strFromDate
     * @param strToDate
     * @param nPageSize
     * @param nPageNumber
     * @param arrGroupNames
     * @param strGroupId
     * @return
     */
    public String fnGetOverallSummary(String strBrandId, LitmusBrandBO litmusBrandBO,
                                      List<String> arrKeys, String strFromDate, String strToDate,
                                      int nPageSize, int nPageNumber, List<String> arrGroupNames ,String strGroupId) {
        String strResponse = null;

        try {
            // Nine arguments, including brand object, keys, paging, group names and group id,
            // become query pairs for elasticsearch/overall_summary.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetOverallSummary(strBrandId, litmusBrandBO, arrKeys, strFromDate,
                            strToDate, nPageSize, nPageNumber, arrGroupNames ,strGroupId);

            StringBuffer strRespBuff = mHttpConnection
                    .fnGet(strBaseUrl
                            + "/api/elasticsearch/overall_summary", params,
                            "GET");

            // toString on the buffer directly: a null from fnGet throws and ends as a null return
            // through the empty catch.
            strResponse = strRespBuff.toString();


        } catch (Exception e) {
        }

        return strResponse;
    }

    /**
     * Brand-level overall summary as a GET to analytics. filter_ids, user, period, int limit,
     * search term and active flag are forwarded to CreateRequest unchanged, and any failure gives
     * null.
     */
    public String fnGetOverallSummaryByBrand(String brandId,
                                             ArrayList<String> filter_ids, String user_id, String period,
                                             int limit, String search_term, boolean isActive) {

        StringBuffer strRespBuff = null;
        try {
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetOverallSummaryByBrand(brandId, filter_ids, user_id,
                            period, limit, search_term, isActive);

            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/analytics/overall_summary_by_brand", params,
                    "GET");

        } catch (Exception e) {
        }
        return strRespBuff != null ? strRespBuff.toString() : null;

    }

    /**
     * Group counterpart of fnGetOverallSummaryByBrand, taking a group id and no filter list and
     * calling groups/overall_summary_by_group.
     */
    public String fnGetOverallSummaryByGroup(String group_id, String user_id,
                                             String period, int limit, String search_term, boolean isActive) {

        StringBuffer strRespBuff = null;
        try {
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetOverallSummaryByGroup(group_id, user_id, period,
                            limit, search_term, isActive);

            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/groups/overall_summary_by_group", params,
                    "GET");

        } catch (Exception e) {
        }
        return strRespBuff != null ? strRespBuff.toString() : null;

    }

    /**
     *
     *
     * @param account_id
     * @param filter
     * @param start_date
     * @param end_date
     * @return
     */
    public String fnGetJourneyMetrics(String account_id, String filter,
                                      String start_date, String end_date) {
        StringBuffer strRespBuff = null;

        try {
            // Account id, filter and date range become pairs for analytics/journey_metrics;
            // fnGetJourneyMetricsByGroup takes a group and period instead.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetJourneyMetrics(account_id, filter, start_date,
                            end_date);

            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                            + "/api/analytics/journey_metrics", params,
                    "GET");

        } catch (Exception e) {
        }

        return strRespBuff != null ? strRespBuff.toString() : null;
    }

    /**
     * Gets the summary data for the summary tab.
     *
     * @param strBrandId
     * @param litmusBrandBO
     * @param arrKeys
     * @param strFromDate
     * @param strToDate
     * @param strShopId
     * @param arrGroupNames
     * @param strPublicKey
     * @return
     */
    public String fnGetOverallSummaryForSummaryTab(String strBrandId,
                                                   LitmusBrandBO litmusBrandBO, List<String> arrKeys, String strFromDate,
                                                   String strToDate, String strShopId, List<String> arrGroupNames,
                                                   String strPublicKey) {
        String strResponse = null;

        try {
            JSONObject jsonObject = new JSONObject();
            // Shop id and key go into the JSON body through fnGetSummaryTabData. The group variant
            // below calls the same builder and endpoint with the same arguments, so both send
            // identical requests for identical input.
            jsonObject = mCreateRequest.fnGetSummaryTabData(strBrandId, litmusBrandBO,
                    arrKeys, strFromDate, strToDate, strShopId, arrGroupNames, strPublicKey);
            strResponse = mHttpConnection
                    .fnJSONPost(strBaseUrl
                            + "/api/requests/overall_summary", jsonObject.toString(),
                            "POST", new ArrayList<NameValuePair>());

            Log.d(TAG, "fnGetOverAllSummaryTabData: result**   " + strResponse);
        } catch (Exception e) {
        }

        return strResponse;
    }

    /**
     * Gets the summary data for the summary tab by group.
     *
     * @param strBrandId
     * @param litmusBrandBO
     * @param arrKeys
     * @param strFromDate
     * @param strToDate
     * @param strShopId
     * @param arrGroupNames
     * @param strPublicKey
     * @return
     */
    public String fnGetsSummaryDataForSummaryTabByGroup(String strBrandId,
                                                        LitmusBrandBO litmusBrandBO, List<String> arrKeys, String strFromDate,
                                                        String strToDate, String strShopId, List<String> arrGroupNames,
                                                        String strPublicKey) {
        String strResponse = null;

        try {
            JSONObject jsonObject = new JSONObject();
            // Identical builder, endpoint, arguments and empty pair list to
            // fnGetOverallSummaryForSummaryTab; even the debug log text is the same.
            jsonObject = mCreateRequest.fnGetSummaryTabData(strBrandId, litmusBrandBO,
                    arrKeys, strFromDate, strToDate, strShopId, arrGroupNames, strPublicKey);
            strResponse = mHttpConnection
                    .fnJSONPost(
                            strBaseUrl
                                    + "/api/requests/overall_summary",
                            jsonObject.toString(), "POST",
                            new ArrayList<NameValuePair>());

            Log.d(TAG, "fnGetOverAllSummaryTabData: result**   " + strResponse);
        } catch (Exception e) {
        }

        return strResponse;
    }

    /**
     * Journey metrics for a group over a period, as a GET to groups/journey_metrics; failures give
     * null.
     */
    public String fnGetJourneyMetricsByGroup(String group_id, String user_id,
                                             String period) {

        StringBuffer strRespBuff = null;
        try {
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetJourneyMetricsByGroup(group_id, user_id, period);

            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/groups/journey_metrics", params,
                    "GET");

        } catch (Exception e) {
        }
        return strRespBuff != null ? strRespBuff.toString() : null;

    }

    /**
     * This function is Responsible for getting the data set values for custom
     * fields from server
     *
     * @param strBrandId
     * @param userId
     */
    public String fnGetDataSetForCustomFields(String strBrandId, String userId) {
        if (strBaseUrl == null)
            return null;
        // Swaps the whole word rateus in the base URL for cs. The word boundaries mean a host
        // label exactly rateus is replaced, while text like xrateus is left alone. A base without
        // the word passes through unchanged.
        String strCsBaseUrl = strBaseUrl.replaceAll("\\brateus\\b", "cs");

        // Built outside the try, so an exception from CreateRequest reaches the caller instead of
        // becoming null.
        ArrayList<NameValuePair> arl = mCreateRequest
                .fnGetDataSetForCustomFields(strBrandId, userId);
        StringBuffer strRespBuff = null;
        String strResponse = null;
        try {
            strRespBuff = mHttpConnection.fnGet(strCsBaseUrl
                    + "/api/api/datasetvalues/list", arl, "GET");

            // Explicit null check: a null buffer leaves strResponse null without going through the
            // catch.
            if (strRespBuff != null) {
                strResponse = strRespBuff.toString();
                Log.d(TAG, "fnGetDataSetForCustomFields: result " + strResponse.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strResponse;
    }

    /**
     *
     * @param brandId
     * @param period
     * @param user_id
     * @return
     */
    public String fnGetLeaderboardSummary(String brandId, String period,
                                          String user_id) {

        StringBuffer strRespBuff = null;
        try {
            // Brand, period and user become pairs for analytics/leaderboard_summary.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetLeaderboardSummary(brandId, period, user_id);
            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/analytics/leaderboard_summary", params, "GET");

        } catch (Exception e) {
        }
        return strRespBuff != null ? strRespBuff.toString() : null;
    }

    /**
     * This function gets the issues of a brand for a selected period
     *
     * @param brand_id
     * @param filters
     * @param shop_id
     * @param start_date
     * @param end_date
     * @brief This function calls api/analytics/issues end point.
     * @return
     */
    public String fnGetIssues(String brand_id, ArrayList<String> filters,
                              String shop_id, String start_date, String end_date, int issue_type,
                              int topIssues, int issue_trend_range) {

        StringBuffer strRespBuff = null;
        try {
            // issue_type, topIssues and issue_trend_range are int values forwarded unchanged with
            // the filter list, shop and dates.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetIssues(brand_id, filters, shop_id, start_date, end_date,
                            issue_type, topIssues, issue_trend_range);
            strRespBuff = mHttpConnection.fnGet(
                    strBaseUrl + "/api/analytics/issues", params, "GET");

        } catch (Exception e) {
        }
        return strRespBuff != null ? strRespBuff.toString() : null;
    }

    /**
     * This function gets the current score trends of a brand
     *
     * @param brand_id
     * @param filters
     * @param touchpoint_ids
     * @brief This function calls api/analytics/current_score_trends end point.
     * @return
     */
    public String fnGetScoreTrends(String brand_id, ArrayList<String> filters,
                                   ArrayList<String> touchpoint_ids) {

        StringBuffer strRespBuff = null;
        try {
            // Two lists, filters and touch point ids, are handed to CreateRequest with the brand
            // id.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetScoreTrends(brand_id, filters, touchpoint_ids);
            strRespBuff = mHttpConnection.fnGet(
                    strBaseUrl + "/api/analytics/current_score_trends",
                    params, "GET");

        } catch (Exception e) {
        }
        return strRespBuff != null ? strRespBuff.toString() : null;
    }

    /**
     *
     * @param brand_id
     * @param filters
     * @param manager_id
     * @param ratng_based_on
     * @return
     */
    public String fnGetTouchpointDetails(String brand_id, String filters,
                                         String manager_id, String ratng_based_on) {

        StringBuffer strRespBuff = null;
        try {
            // Manager id and ratng_based_on are forwarded with brand and filters.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetTouchpointDetails(brand_id, filters, manager_id,
                            ratng_based_on);
            // Same leaderboard_summary path as fnGetLeaderboardSummary; only the parameter list
            // differs.
            strRespBuff = mHttpConnection.fnGet(
                    strBaseUrl + "/api/analytics/leaderboard_summary",
                    params, "GET");

        } catch (Exception e) {
        }
        return strRespBuff != null ? strRespBuff.toString() : null;
    }

    /**
     * Logs out by posting form pairs built from the email id to /api/logout; the reply text, or
     * null on any exception, is returned.
     */
    public String fnLogoutUser(String strEmailId) {
        String strResponse = null;

        try {

            ArrayList<NameValuePair> mAlPairs = mCreateRequest
                    .fnLogoutUser(strEmailId);

            strResponse = mHttpConnection.fnPost(strBaseUrl
                    + "/api/logout", mAlPairs);

        } catch (Exception e) {
        }

        return strResponse;
    }

    /**
     *
     * @param strBrandId - brand id
     * @param strGroupId - group id
     * @param strFromDate from date
     * @param strEndDate end date
     * @param strQuery search text
     * @param strPageNumber page number
     * @return
     */
    public String fnGetSearchTouchpoints(String strBrandId, String strGroupId,
                                         String strFromDate, String strEndDate,
                                         String strQuery, String strPageNumber) {
        StringBuffer strRespBuff = null;

        try {
            // Brand, group, date range, query text and string page number become pairs for
            // shops/search.
            ArrayList<NameValuePair> arl = mCreateRequest.fnGetSearchTouchpoints(strBrandId, strGroupId, strFromDate, strEndDate, strQuery, strPageNumber);

            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/shops/search", arl, "GET");
        } catch (Exception e) {
        }

        return strRespBuff != null ? strRespBuff.toString() : null;
    }

    /**
     * This function is Responsible for Invite the touch points and saves the
     * data in Db
     */
    public String fnPxOfferInviteAndSaveInteractions(
            ArrayList<String> selectedTouchPoints, String offerId,
            String userId, String brandId) {
        String strResponse = null;

        try {
            // The list of selected touch point ids goes with offer, user and brand ids into one
            // form post.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnPxOfferInviteAndSaveInteractions(selectedTouchPoints,
                            offerId, userId, brandId);
            strResponse = mHttpConnection.fnPost(strBaseUrl
                    + "/api/offerinvitations/save_px_invitations", params);
        } catch (Exception e) {
        }
        return strResponse;
    }

    /**
     * The page size is fixed at ten: offset is page times ten, so page 2 gives offset 20 and limit
     * 10. The page is parsed outside the try, so a non-numeric or null page throws a
     * NumberFormatException to the caller.
     */
    public String fnGetSearchFeedUsers(String user_id, String brand_id,
                                       String page, String name) {
        // ten users per page
        int offset = Integer.parseInt(page) * 10;
        StringBuffer strRespBuff = null;

        try {
            // Both the raw page and the derived offset are sent, with the limit as the string 10.
            ArrayList<NameValuePair> arl = mCreateRequest.fnGetSearchFeedUsers(user_id, brand_id, page, name,
                    String.valueOf(offset), String.valueOf(10));

            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/search/users", arl, "GET");
        } catch (Exception e) {
        }
        return strRespBuff != null ? strRespBuff.toString() : null;
    }

    /**
     * This function is Responsible for getting the feeds of a user
     */
    public String fnGetUserFeeds(String user_id, String shop_id,
                                 String brand_id, String account, String duration) {
        StringBuffer strRespBuff = null;
        try {
            // User, shop, brand, account and duration become pairs for feeds/list, the same path
            // as fnGetFeedsForAll.
            ArrayList<NameValuePair> params = mCreateRequest.fnGetUserFeeds(
                    user_id, shop_id, brand_id, account, duration);

            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/feeds/list", params, "GET");

        } catch (Exception e) {
        }
        return strRespBuff != null ? strRespBuff.toString() : null;
    }

    /**
     * This function sends a bug report as encrypted queued feedback
     *
     * @param shop_id
     * @param strName
     * @param strEmail
     * @param strPhoneNumber
     * @param strSubject
     * @param strDescription
     * @param nSeverity
     * @param strPgpPublicKey
     * @return
     */
    public String fnSendBugReportToBackend(String shop_id, String strName,
                                           String strEmail, String strPhoneNumber, String strSubject,
                                           String strDescription, int nSeverity, String strPgpPublicKey) {
        String strResponse = null;

        try {
            mCreateRequest
                    .fnSendBugReportToBackend(shop_id, strName, strEmail,
                            strPhoneNumber, strSubject, strDescription,
                            String.valueOf(nSeverity + 1));

            // encrypt holds the plain feedback payload and params1 the envelope that is posted.
            JSONObject encrypt = new JSONObject();
            JSONObject params1 = new JSONObject();

            // The description becomes the feedback comments and the severity number the rating.
            encrypt.put("comments", strDescription);
            encrypt.put("rating", nSeverity);
            JSONArray arr_rating = new JSONArray();

            JSONObject rating = new JSONObject();
            // Each nested put has its own JSONException handler. A failure there leaves that
            // sub-object partly filled, and the outer payload is still built and sent.
            try {
                rating.put("field_id", "question_1494313159677");
                rating.put("comment", strSubject);
                arr_rating.put(rating);
            } catch (JSONException e) {
            }
            // rating_parameter is a one-element array that pairs a fixed question field id with
            // the subject line.
            encrypt.put("rating_parameter", arr_rating);
            encrypt.put("shop_id", shop_id);
            JSONObject feedback_user_info = new JSONObject();
            try {
                // name and email_address come straight from the arguments.
                feedback_user_info.put("name", strName);
                feedback_user_info.put("email_address", strEmail);
                if (strPhoneNumber != null) {
                    feedback_user_info.put("phone_number", "1111111111");
                }
            } catch (JSONException e) {
            }
            // The completed user info object is attached before the whole payload is turned into
            // text for encryption.
            encrypt.put("user_info", feedback_user_info);

            // Encrypt
            String encryptedData = PgpUtils.encrypt(encrypt.toString(),
                    strPgpPublicKey);

            // The envelope holds only the version marker v1 and the ciphertext under key e, so no
            // payload field is sent as plain text.
            params1.put("encryption_version", "v1");
            params1.put("e", encryptedData);

            // Posted to the queued feedback endpoint with an empty pair list. Any exception,
            // including one from PgpUtils.encrypt, is logged and leaves the result null.
            String strResult = mHttpConnection.fnJSONPost(strBaseUrl
                            + "/api/feedbacks/save_feedback_queued", params1.toString(),
                    "POST", new ArrayList<NameValuePair>());

            if (strResult != null) {
                strResponse = strResult;
            }
        } catch (Exception e) {
            Log.e(TAG, "fnSendBugReportToBackend: ", e);
        }
        return strResponse;
    }

    /**
     * This function verifies the user name against the given base url.
     */

    public String fnVerifyUserName(String strBaseUrl, String user_name,
                                   Context context) {
        // Overwrites the shared base URL before anything else, so the change holds even if the
        // request fails, and later calls on this instance use it.
        this.strBaseUrl = strBaseUrl;
        String result = null;
        String OS_Version = android.os.Build.VERSION.RELEASE;
        String brand = android.os.Build.BRAND;
        String device = isTablet(context) ? "Tablet" : "Mobile";
        try {
            // Produces the same text as getUser_agent for the same device, e.g. Android12; generic
            // )Mobile after the prefix, built here from the passed Context.
            String userAgentValue = "TalroDex-Pulse-Android/1.0.0(" + "Android" + OS_Version + "; " + brand + " )" + device;
            // CreateRequest turns the agent into a pair list that is passed as fnJSONPost's last
            // argument in place of null.
            ArrayList<NameValuePair> hearders = mCreateRequest.fnVerifyUserNameUserAgent(userAgentValue);
            JSONObject json = new JSONObject();
            JSONObject params = new JSONObject();
            // The body is a JSON object with the single field user_name.
            json.put("user_name", user_name);

            result = mHttpConnection.fnJSONPost(strBaseUrl
                    + "/api/managers/verify_user_name", json.toString(),
                    "POST", hearders);

            if (result != null) {
                Log.d(TAG, "fnVerifyUserName: " + result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Estimates the screen diagonal in inches from pixel counts and physical dots per inch and
     * reports anything above 6.5 inches as a tablet. Width and height are only squared and summed,
     * so rotating the device does not change the answer.
     */
    public static boolean isTablet(Context context) {
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // xdpi is a float, so the division is floating point despite integer pixel counts.
            // Example: 1080 px at 400 dpi is 2.7 in and 1920 px at 400 dpi is 4.8 in; sqrt(7.29 +
            // 23.04) is about 5.51, so the device counts as Mobile.
            double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
            double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
            double screenInches = Math.sqrt(x + y);
            // Tablets are greater than 6.5 inches
            return screenInches > 6.5;
        } catch (Throwable e) {
            // Catching Throwable covers a null Context or unreadable resources; the device is then
            // treated as a phone.
            Log.e(TAG, "Failed to compute screen size", e);
            return false;
        }
    }

    /**
     * This function is to get PGP public key
     *
     * @return public key
     */
    public String fnGetPGPPublicKey() {
        StringBuffer strRespBuff = null;
        String publicKey = null;
        try {
            // Fetches the public key as the raw response body, sending no parameters; a null
            // buffer or any exception leaves the result null.
            strRespBuff = mHttpConnection.fnGet(strBaseUrl + "/pb-key",
                    null, "GET");
            if (strRespBuff != null) {
                publicKey = strRespBuff.toString();
            }
        } catch (Exception e) {

        }
        return publicKey;
    }

    /**
     * This function is to get PGP private key
     *
     * @return private key
     */
    public String fnGetPGPPrivateKey() {
        StringBuffer strRespBuff = null;
        String privateKey = null;
        try {
            // Same pattern as the public key fetch but for pv-key; nothing is logged on failure.
            strRespBuff = mHttpConnection.fnGet(strBaseUrl + "/pv-key",
                    null, "GET");
            if (strRespBuff != null) {
                privateKey = strRespBuff.toString();
            }
        } catch (Exception e) {

        }
        return privateKey;
    }

    /**
     * This function is to get PGP pass phrase
     *
     * @return pass phrase
     */
    public String fnGetPGPPassPhrase() {
        StringBuffer strRespBuff = null;
        String passPhrase = null;
        try {
            // Returns the pv-phrase body as text, or null when fetching fails or returns no
            // buffer.
            strRespBuff = mHttpConnection.fnGet(strBaseUrl + "/pv-phrase",
                    null, "GET");
            if (strRespBuff != null) {
                passPhrase = strRespBuff.toString();
            }
        } catch (Exception e) {

        }
        return passPhrase;
    }

    /* /api/accounts/details_by_manager_id */
    public String fnGetClientListByManagerId(String manager_id) {
        StringBuffer strRespBuff = null;

        // The parameter list is built outside the try, so an exception from CreateRequest reaches
        // the caller instead of becoming null.
        ArrayList<NameValuePair> params = mCreateRequest
                .fnGetManagerAccountDetailsById(manager_id);
        String strResponse = null;
        try {
            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/accounts/details_by_manager_id", params,
                    "GET");
            if (strRespBuff != null) {
                strResponse = strRespBuff.toString();
            }

        } catch (Exception e) {

        }
        return strResponse;
    }

    /**
     * GETs /api/brands/list with pairs that CreateRequest builds from the account id and returns
     * the body as text, or null on any failure.
     */
    public String fnGetStatsV4EnabledOnAccountLevel(String account_id) {

        StringBuffer strRespBuff = null;

        try {

            ArrayList<NameValuePair> arl = mCreateRequest
                    .fnGetStatsV4EnabledOnAccountLevel(account_id);

            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/brands/list", arl, "GET");
        } catch (Exception e) {
        }

        return strRespBuff != null ? strRespBuff.toString() : null;
    }

    /**
     *
     * @param userId
     * @param filter
     * @param page
     * @param start_date
     * @param end_date
     * @param limit
     * @return
     */
    public String fnGetManagerAndAccountDetailsById(String userId,
                                                    String filter, int page, String start_date, String end_date,
                                                    int limit) {

        StringBuffer strRespBuff = null;
        try {
            // User id, filter, int page, dates and int limit become pairs for the
            // manager-and-account analytics path.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetManagerAndAccountDetailsById(userId, filter, page,
                            start_date, end_date, limit);
            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/analytics/by_manager_and_account_id", params,
                    "GET");

        } catch (Exception e) {
        }
        return strRespBuff != null ? strRespBuff.toString() : null;
    }

    /**
     * This function is used to get the Stats V4 project list.
     *
     * @param group_cid -For listing and filter feeds
     * @param account_cid -For listing and filter feeds
     * @param start_date -For listing and filter feeds
     * @param end_date -For listing and filter feeds
     */
    public String fnGetManagerAndAccountDetailsById_Stats_v4(String group_cid,
                                                             String account_cid, int page, String start_date,
                                                             String end_date, int limit, String searchText) {
        String result = null;

        try {
            JSONObject jsonObject = new JSONObject();
            // The ids, page, dates, limit and search text form a JSONObject, which is posted to
            // get_project_list with null extra pairs.
            jsonObject = mCreateRequest
                    .fnGetManagerAndAccountDetailsById_Stats_v4(group_cid,
                            account_cid, page, start_date, end_date, limit,
                            searchText);
            result = mHttpConnection.fnJSONPost(strBaseUrl + "/api/requests/get_project_list", jsonObject.toString(), "POST", null);
        } catch (Exception e) {
        }
        return result;

    }

    /**
     *
     * @param brandId
     * @param filterId
     * @param userId
     * @param start_date
     * @param end_date
     * @param is_active
     */
    public String fnGetOverallSummaryBySubAccounts(String brandId,
                                                   String filterId, String userId, String start_date,
                                                   String end_date, long is_active) {

        String result = null;

        try {
            JSONObject jsonObject = new JSONObject();
            // is_active is a long here rather than a boolean and goes into the JSON body as is.
            jsonObject = mCreateRequest.fnGetOverallSummaryBySubAccounts(
                    brandId, filterId, userId, start_date, end_date,
                    is_active);

            result = mHttpConnection.fnJSONPost(strBaseUrl + "/api/elasticsearch/overall_summary_by_sub_accounts", jsonObject.toString(), "POST", null);

        } catch (Exception e) {
        }
        return result;
    }

    /* /api/uploaders/multimedia_file_upload */
    public String fnUploadAttachments(File file, String shopId, String apiKey, String feedId) {
        String res = null;
        try {

            // No CreateRequest step: the File, shop id, API key and feed id go straight to
            // fnFileuploadPost. Exceptions print a stack trace and reset res to null.
            res = mHttpConnection.fnFileuploadPost(strBaseUrl
                    + "/api/uploaders/multimedia_file_upload", file, shopId, apiKey, feedId);
        } catch (Exception e) {
            e.printStackTrace();
            res = null;
        }
        return res;
    }

    /**
     * Sends a feedback request for an account with an optional HashMap of custom parameters,
     * passed whole to CreateRequest for the JSON body. The base-URL guard returns null early, and
     * other failures also give null.
     */
    public String fnSendFeedbackRequest(String account_id, String user_id,
                                        String name, String email, boolean is_private, String phone,
                                        HashMap<String, String> custom_parameters, String message) {
        String strResponse = null;
        if (strBaseUrl == null)
            return null;

        try {

            String strJsonData = mCreateRequest.fnSendFeedbackRequest(
                    account_id, user_id, name, email, is_private, phone,
                    custom_parameters, message);
            strResponse = mHttpConnection
                    .fnJSONPost(strBaseUrl
                            + "/api/feedbackrequests/by_shop_v2",
                            strJsonData, "POST", null);

        } catch (Exception e) {
        }

        return strResponse;
    }

    /**
     * This function is Responsible for getting shop information from server
     *
     * @param strShopId
     */
    public String fnGetShopById(String strShopId) {
        StringBuffer strRespBuff = null;

        // Built outside the try, so a builder exception reaches the caller; request failures are
        // logged and give null.
        ArrayList<NameValuePair> arl = mCreateRequest.fnGetShopById(strShopId);
        try {
            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/shops/by_id", arl, "GET");
        } catch (Exception e) {
            Log.e(TAG, "fnGetShopById: ", e);
        }

        return strRespBuff != null ? strRespBuff.toString() : null;

    }

    /**
     * Resolves a short URL by passing it as the full address, not a path under the base URL, to
     * HttpConnection.fnGetRedirectorUrl with no parameters; that method decides what the returned
     * buffer holds.
     */
    public String fnGetRedirectorUrl(String strShortUrl) {
        StringBuffer strRespBuff = null;
        try {
            strRespBuff = mHttpConnection.fnGetRedirectorUrl(strShortUrl, null,
                    "GET");
        } catch (Exception e) {
        }

        return strRespBuff != null ? strRespBuff.toString() : null;
    }


    /**
     * Method to get feed details from backend with Feed Id or shop Id
     *
     * @param feed_id
     * @return Json Data as string
     */
    public String fnGetFeedsByIdNewV3(String feed_id, boolean forceUpdate,
                                      boolean includeFlatGroups, boolean isPrivate,
                                      boolean removeUselessGuest, boolean isTmsEnable,
                                      boolean removeUselessAttachment, boolean removeUselessStatus,
                                      boolean fetchTagIds, boolean fetchAccountCIDs,
                                      boolean fetchGroupCIDs, boolean fetchCategoryIds,
                                      boolean fetchDefaultCategories, boolean fetchPluginInfo,
                                      boolean isSentimentV2, boolean isIchatCompatible) {
        if (strBaseUrl == null)
            return null;

        StringBuffer strRespBuff = null;

        try {

            // Fifteen booleans are forwarded by position after feed_id, so their order must match
            // CreateRequest.fnGetFeedsByIdNewV3 exactly; two swapped flags still compile.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetFeedsByIdNewV3(feed_id, forceUpdate, includeFlatGroups,
                            isPrivate, removeUselessGuest, isTmsEnable,
                            removeUselessAttachment, removeUselessStatus, fetchTagIds,
                            fetchAccountCIDs, fetchGroupCIDs, fetchCategoryIds,
                            fetchDefaultCategories, fetchPluginInfo, isSentimentV2,
                            isIchatCompatible);
            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                            + "/api/feeds/by_id_v3", params,
                    "GET");

        } catch (Exception e) {

        }

        return strRespBuff != null ? strRespBuff.toString() : null;

    }

    /**
     *
     * @param strBrandId
     * @param strGroupId
     * @param strShopId
     * @param nPageSize
     * @param strPageNumber
     * @param fromDate
     * @param toDate
     * @param alSentimentFilters
     * @param intDateFilterType
     * @param isAssignedToMe
     * @param strAssignedId
     * @param feedFilterBO
     * @param arrCustomOptionsKeys
     * @param arrCustomOptionsValues
     * @param litmusBrandBO
     * @return
     */
    public String fnGetFeedsForAll(String strBrandId, String strGroupId,
                                   String strShopId, int nPageSize, String strPageNumber,
                                   String fromDate, String toDate, ArrayList<String> alSentimentFilters,
                                   int intDateFilterType, boolean isAssignedToMe, String strAssignedId,
                                   FeedFilterBO feedFilterBO, List<String> arrCustomOptionsKeys,
                                   List<String> arrCustomOptionsValues, LitmusBrandBO litmusBrandBO) {

        StringBuffer strRespBuff = null;
        try {

            // All fifteen arguments, including the filter object, both custom option lists and the
            // brand object, go to CreateRequest; the request shares feeds/list with
            // fnGetUserFeeds.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetFeedsForAll(strBrandId, strGroupId, strShopId, nPageSize,
                            strPageNumber, fromDate, toDate,
                            alSentimentFilters, intDateFilterType, isAssignedToMe, strAssignedId, feedFilterBO,
                            arrCustomOptionsKeys, arrCustomOptionsValues, litmusBrandBO);

            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                            + "/api/feeds/list", params,
                    "GET");

        } catch (Exception e) {
        }

        return strRespBuff != null ? strRespBuff.toString() : null;

    }

    /**
     * Fetches a brand's tag list with pairs built from the brand id; the category list below
     * reuses this parameter builder.
     */
    public String fnGetTagList(String brandId) {

        StringBuffer strRespBuff = null;

        try {

            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetTagList(brandId);

            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/brands/tag_list", params, "GET");
        } catch (Exception e) {
        }
        return strRespBuff != null ? strRespBuff.toString() : null;
    }

    /**
     * Calls CreateRequest.fnGetTagList for its parameters, so it sends the same brand pairs as
     * fnGetTagList, only to categories/list.
     */
    public String fnGetCategoryList(String brandId) {

        StringBuffer strRespBuff = null;

        try {

            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetTagList(brandId);

            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/categories/list", params, "GET");
        } catch (Exception e) {
        }
        return strRespBuff != null ? strRespBuff.toString() : null;
    }

    public String fnGetHierarchyList(String account_id, String user_id,
                                     String filterId, String start_date, String end_date,
                                     String status, String resolved) {
        StringBuffer strRespBuff = null;
        try {
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetHierarchyList(account_id, user_id, filterId,
                            start_date, end_date, status, resolved);

            // Logged before the request, so the parameters appear in the log even when the call
            // fails.
            Log.d(TAG, "fnGetNewHierarchy: arrayrequest " + params.toString());

            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                            + "/api/hierarchies/custom_search", params,
                    "GET");
        } catch (Exception e) {
        }

        return strRespBuff != null ? strRespBuff.toString() : null;

    }

    /**
     *
     * @param user_id
     * @param page
     * @param brand_id
     * @return
     */
    public String fnGetFieldDefinitions(String user_id, int page,
                                        String brand_id) {

        String result = null;

        try {

            // Uses CreateRequest.fnGetFieldDefinations, spelled as it stands, with the int page.
            ArrayList<NameValuePair> params = mCreateRequest.fnGetFieldDefinations(
                    user_id, page, brand_id);

            StringBuffer strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/brands/field_definitions", params, "GET");

            // Explicit null check: a missing buffer yields null without an exception; exceptions
            // print a stack trace.
            if (strRespBuff != null) {
                result = strRespBuff.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     *
     * @param user_id
     * @param page
     * @param brand_id
     * @return
     */
    public String fnGetAccordianList(String user_id, int page, String brand_id) {

        String result = null;

        try {

            // Same builder, endpoint and arguments as fnGetFieldDefinitions, so both methods send
            // identical requests.
            ArrayList<NameValuePair> params = mCreateRequest.fnGetFieldDefinations(
                    user_id, page, brand_id);

            StringBuffer strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/brands/field_definitions", params, "GET");

            if (strRespBuff != null) {
                result = strRespBuff.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     *
     * @param manager_id
     * @param account_id
     * @param manager_device_id
     * @param device_token
     * @param os_type
     * @return
     */
    public String fnSendCurrentLoggedInManager(String manager_id,
                                               int account_id, String manager_device_id, String device_token,
                                               String os_type) {

        String result = null;

        try {

            // Manager id, int account id, device id, token and OS type become the JSON body for
            // current_loggedin_manager.
            String strJson = mCreateRequest.fnSendCurrentLoggedInManager(
                    manager_id, account_id, manager_device_id, device_token,
                    os_type);

            result = mHttpConnection.fnJSONPost(strBaseUrl
                            + "/api/managers/current_loggedin_manager",
                    strJson, "POST", null);

            Log.d(TAG, "fnSendCurrentLoggedInManager: " + result);

        } catch (Exception e) {
        }

        return result;
    }

    /**
     *
     * @param brandId
     * @param user_id
     * @param touchpoint_ids
     * @param start_date_milli_sec
     * @param end_date_milli_sec
     * @return
     */
    public String fnGetTrendsRatingSummaryWithElasticSearch(String brandId,
                                                            String user_id,
                                                            ArrayList<String> touchpoint_ids, String start_date_milli_sec,
                                                            String end_date_milli_sec, int manager_id, int account_id,
                                                            boolean isActive) {

        StringBuffer strRespBuff = null;

        try {

            // manager_id and account_id are ints here, unlike the string ids elsewhere, and are
            // forwarded with the touch point list and both date strings.
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetTrendsRatingSummaryWithElasticSearch(brandId,
                            user_id, touchpoint_ids, start_date_milli_sec,
                            end_date_milli_sec, manager_id, account_id, isActive);
            strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/elasticsearch/trends_data_rating_summary",
                    params, "GET");

        } catch (Exception e) {
        }
        return strRespBuff != null ? strRespBuff.toString() : null;

    }

    /**
     * Fetches a group by id as a GET to groups/by_id. A non-null body is logged at debug level and
     * returned; a missing buffer or any exception gives null.
     */
    public String fnGetGroupsKeyById(String groupId){

        String result = null;
        try{
            ArrayList<NameValuePair> params = mCreateRequest
                    .fnGetGroupsKey(groupId);

            StringBuffer strRespBuff = mHttpConnection.fnGet(strBaseUrl
                    + "/api/groups/by_id", params, "GET");

            if (strRespBuff != null) {
                result = strRespBuff.toString();
                Log.d("RequestManager", "setAdapters: fnGetGroupsKeyById Response: " +result);
            }

        }catch(Exception e){

        }
        return result;
    }
}
