/*
 * Turns caller arguments into request bodies for server calls, one builder method per request
 * shape. Each method builds a fresh result from its arguments alone. The result is either a list
 * of NameValuePair form fields, where a name ending in [] is repeated once per array value, or a
 * JSON string or JSONObject. Methods that take strPublicKey serialize their JSON and pass it with
 * the key to PgpUtils.encrypt, then wrap the result as {"encryption_version":"v1","e":...}.
 * Private helpers cut yyyyMMddHHmmss timestamps down to yyyyMMdd and resolve hierarchy group names
 * to field ids through a LitmusBrandBO. The class keeps no state, so no call order is required.
 */
package com.talrodex.litmus.core.connection;

import android.util.Log;

import com.android.volley.VolleyLog;
import com.talrodex.litmus.core.businessobjects.CustomShowFilterBO;
import com.talrodex.litmus.core.businessobjects.FeedFilterBO;
import com.talrodex.litmus.core.businessobjects.FileUploadSuccess;
import com.talrodex.litmus.core.businessobjects.LitmusBrandBO;
import com.talrodex.litmus.core.businessobjects.LitmusCategoryBO;
import com.talrodex.litmus.core.businessobjects.LitmusCustomViewsBO;
import com.talrodex.litmus.core.businessobjects.LitmusHierarchyBO;
import com.talrodex.litmus.core.businessobjects.LitmusHierarchyListBO;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionPropertyBO;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionRatingBO;
import com.talrodex.litmus.core.businessobjects.LitmusStatusBO;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.PgpUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.spongycastle.openpgp.PGPException;

/**
 * Declares no fields, and every method allocates its own list or JSON objects and returns them, so
 * results never share state between calls. Implementing LitmusConstants only brings that
 * interface's constants into scope.
 */
public class CreateRequest implements LitmusConstants {

    /**
     * Single-pair form body keyed feedback_request_token. A null token is still added, as a pair
     * whose value is null.
     */
    public ArrayList<NameValuePair> fnGetShopDetailsFromRequestToken(String strFeedbackRequestToken){

        ArrayList<NameValuePair> alParams = new ArrayList<>();
        alParams.add(new BasicNameValuePair("feedback_request_token",strFeedbackRequestToken));
        return alParams;
    }

    /**
     * Single-pair form body keyed shop_id, added even when the id is null.
     */
    public ArrayList<NameValuePair> fnGetDetailedFeedbackFromShopId(String strShopId){

        ArrayList<NameValuePair> alParams = new ArrayList<>();
        alParams.add(new BasicNameValuePair("shop_id",strShopId));
        return alParams;
    }

    /**
     * Builds the plain JSON, encrypts its text with strPublicKey and returns only the wrapper. If
     * JSON building or encryption throws, the exception is printed and the wrapper has no keys
     * yet, so the caller receives the string {} rather than an exception.
     */
    public String  fnGetRequestFeedbackForShop(String name, String phone, String email, String shopId, boolean isSilentFeedback, String placeReferenceId, String orderReferenceId, String strPublicKey){

        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectFinal = new JSONObject();
        try {

            jsonObject.put("shopId", shopId);
            // Contact details travel as a unit and are sent only when all three are non-blank
            // after trimming. A phone made only of spaces therefore drops the email and name too.
            // The untrimmed values are the ones sent.
            if(email != null && !"".equals(email.trim()) && name != null && !"".equals(name.trim()) && phone != null && !"".equals(phone.trim())) {
                jsonObject.put("userPhone", phone);
                jsonObject.put("userEmail", email);
                jsonObject.put("name", name);

            }
            // Sent as the text true or false, not as a JSON boolean.
            jsonObject.put("should_not_notify", String.valueOf(isSilentFeedback));

            // Unlike the contact check above, only null and exactly empty are skipped here, so a
            // value made of spaces is sent.
            if(placeReferenceId != null && !"".equals(placeReferenceId))
            {
                jsonObject.put("place_reference_id", placeReferenceId);
            }

            if(orderReferenceId != null && !"".equals(orderReferenceId)){
                jsonObject.put("order_reference_id", orderReferenceId);
            }


            // The whole inner object is encrypted, so only the version tag and the encrypted
            // string appear in the returned JSON.
            String strEncryptedData = PgpUtils.encrypt(jsonObject.toString(),strPublicKey);
            jsonObjectFinal.put("encryption_version","v1");
            jsonObjectFinal.put("e",strEncryptedData);
        }
        catch (IOException e) {
            e.printStackTrace();
        } catch (PGPException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return jsonObjectFinal.toString();
    }
    /**
     * shop_id and rating are always sent. A null token is left out rather than sent empty.
     * Location fields come as a set: lat, lng and confidence are added only when both coordinates
     * are non-null, and one missing coordinate drops all three.
     */
    public ArrayList<NameValuePair> fnSaveRatingNew(String strShopId, String strRating, String strFeedbackRequestToken, String latitude, String longitude, float fltLocationConfidence){

        ArrayList<NameValuePair> alParams = new ArrayList<>();
        alParams.add(new BasicNameValuePair("shop_id",strShopId));
        alParams.add(new BasicNameValuePair("rating",strRating));
        if(strFeedbackRequestToken != null) {
            alParams.add(new BasicNameValuePair("feedback_request_token", strFeedbackRequestToken));
        }
        if(latitude != null && longitude != null) {
            alParams.add(new BasicNameValuePair("lat", latitude));
            alParams.add(new BasicNameValuePair("lng", longitude));
            // The float becomes its Java string form, so 0.75f is sent as 0.75.
            alParams.add(new BasicNameValuePair("confidence", fltLocationConfidence + ""));
        }

        return alParams;
    }
    /**
     * Packs the per-question ratings into one JSON array text under rating_parameter, shaped like
     * [{"field_id":...,"rating":"4"}]. Entries failing isValidRating are skipped. A null or empty
     * list still sends rating_parameter, as the text [].
     */
    public ArrayList<NameValuePair> fnSaveDetailedRatingNew(String strShopId, ArrayList<LitmusQuestionRatingBO> alRatingBO, String strFeedbackId){

        JSONArray jsonArray = new JSONArray();
        if(alRatingBO != null && alRatingBO.size() > 0){
            for(int i = 0; i < alRatingBO.size(); i++){

                LitmusQuestionRatingBO questionRatingBO = alRatingBO.get(i);
                if(questionRatingBO.isValidRating()){

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("field_id",questionRatingBO.getId());
                        // The rating value is turned into text, so the server sees "4" rather than
                        // the number 4.
                        jsonObject.put("rating",questionRatingBO.getRatingValue() + "");
                    } catch (JSONException e) {
                    }

                    // Appended even when a put above failed, in which case the entry may lack one
                    // or both keys.
                    jsonArray.put(jsonObject);
                }
            }
        }

        String strRatingParam = jsonArray.toString();
        ArrayList<NameValuePair> alParams = new ArrayList<>();
        alParams.add(new BasicNameValuePair("shop_id",strShopId));
        alParams.add(new BasicNameValuePair("rating_parameter",strRatingParam));
        alParams.add(new  BasicNameValuePair("feedback_id",strFeedbackId));

        return alParams;
    }

    /**
     * JSON-body counterpart of fnSaveDetailedRatingNew, with the same filtering. Here
     * rating_parameter is a nested JSON array rather than its text, and it shares one object with
     * shop_id and feedback_id. A null strShopId or strFeedbackId drops that key, because
     * JSONObject.put with a null value removes it.
     */
    public String  fnSaveDetailedRatingJsonNew(String strShopId, ArrayList<LitmusQuestionRatingBO> alRatingBO, String strFeedbackId){

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObjectFinal = new JSONObject();
        if(alRatingBO != null && alRatingBO.size() > 0){
            for(int i = 0; i < alRatingBO.size(); i++){

                LitmusQuestionRatingBO questionRatingBO = alRatingBO.get(i);
                if(questionRatingBO.isValidRating()){

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("field_id",questionRatingBO.getId());
                        jsonObject.put("rating",questionRatingBO.getRatingValue() + "");
                    } catch (JSONException e) {
                    }

                    jsonArray.put(jsonObject);
                }
            }
        }

        try {
            jsonObjectFinal.put("shop_id",strShopId);
            jsonObjectFinal.put("rating_parameter",jsonArray);
            jsonObjectFinal.put("feedback_id",strFeedbackId);
        } catch (JSONException e) {
        }


        return jsonObjectFinal.toString();
    }

    /**
     * The shop key here is the camel-cased shopId, unlike the shop_id used by the rating calls. A
     * null comment is sent as a pair with a null value.
     */
    public ArrayList<NameValuePair> fnSaveFeedbackComment(String strShopId, String strComment, String strFeedbackId){

        ArrayList<NameValuePair> alParams= new ArrayList<>();
        alParams.add(new BasicNameValuePair("shopId",strShopId));
        alParams.add(new BasicNameValuePair("comments",strComment));
        alParams.add(new BasicNameValuePair("feedback_id",strFeedbackId));

        return alParams;
    }

    public ArrayList<NameValuePair>fnUploadFeedbackPhoto(String strShopId, String strFeedbackId){

        ArrayList<NameValuePair> alParams = new ArrayList<>();
        // Only feedback_id is placed in the form list.
        alParams.add(new BasicNameValuePair("feedback_id",strFeedbackId));

        return alParams;
    }

    /**
     * is_user_app carries the boolean as text. fnDeleteLikeFeedNew builds an identical list.
     */
    public ArrayList<NameValuePair> fnAddLikeFeedNew(String strFeedId, boolean isUserApp){

        ArrayList<NameValuePair> alParams = new ArrayList<>();
        alParams.add(new BasicNameValuePair("feed_id",strFeedId));
        alParams.add(new BasicNameValuePair("is_user_app",isUserApp + ""));

        return alParams;
    }

    /**
     * Encrypted feed comment body with is_user_app as text. On any failure the result is {}, as in
     * fnGetRequestFeedbackForShop.
     */
    public String fnAddCommentFeedNew(String strFeedId, boolean isUserApp, String commentText, String strPublicKey){

        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectFinal = new JSONObject();
        try {

            jsonObject.put("feed_id",strFeedId);
            jsonObject.put("is_user_app",isUserApp + "");
            jsonObject.put("comment_text",commentText);
            String strEncryptedData = PgpUtils.encrypt(jsonObject.toString(),strPublicKey);
            jsonObjectFinal.put("encryption_version","v1");
            jsonObjectFinal.put("e",strEncryptedData);
        }
        catch (IOException e) {
            e.printStackTrace();
        } catch (PGPException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return jsonObjectFinal.toString();
    }

    /**
     * Note body for a feed. managerType travels under type and brandId under brand_id, as given,
     * before encryption. A null argument drops its key from the inner object.
     */
    public String fnAddNote(String feedId,String noteData,String managerType, String brandId, String strPublicKey){

        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectFinal = new JSONObject();
        try {
            jsonObject.put("feed_id",feedId);
            jsonObject.put("text",noteData);
            jsonObject.put("type",managerType);
            jsonObject.put("brand_id",brandId);
            String strEncryptedData = PgpUtils.encrypt(jsonObject.toString(),strPublicKey);
            jsonObjectFinal.put("encryption_version","v1");
            jsonObjectFinal.put("e",strEncryptedData);
        }
        catch (IOException e) {
            e.printStackTrace();
        } catch (PGPException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return jsonObjectFinal.toString();
    }

    /**
     * feedbackId is always sent under brand_id. issue_id is added when brand-level status is off
     * or an issue is given. With status off and no issue, issue_id still goes out with a null
     * value. Only status on with a null issue yields brand_id alone.
     */
    public ArrayList<NameValuePair> fnGetStatusList(String feedbackId, boolean isBrandStatusEnabled, String issueId){

        ArrayList<NameValuePair> alParams= new ArrayList<>();
        if(!isBrandStatusEnabled || issueId != null){
            alParams.add(new BasicNameValuePair("brand_id",feedbackId));
            alParams.add(new BasicNameValuePair("issue_id",issueId));
        }
        else{
            alParams.add(new BasicNameValuePair("brand_id",feedbackId));
        }


        return alParams;
    }

    /**
     * Each filter is added only when non-null and non-empty. An all-empty call therefore sends
     * just is_unique.
     */
    public ArrayList<NameValuePair> fnAssigneesList(String strManagerType, String brand_id, String shop_id, String group_id){

        ArrayList<NameValuePair> alParams= new ArrayList<>();
        if(strManagerType != null && !strManagerType.equals("")){
            alParams.add(new BasicNameValuePair("manager_type",strManagerType));
        }
        if(brand_id != null && !brand_id.equals("")){
            alParams.add(new BasicNameValuePair("brand_id",brand_id));
        }
        if(shop_id != null && !shop_id.equals("")){
            alParams.add(new BasicNameValuePair("shop_id",shop_id));
        }
        if(group_id != null && !group_id.equals("")){
            alParams.add(new BasicNameValuePair("group_id",group_id));
        }
        // is_unique is sent on every call, whatever filters are present.
        alParams.add(new BasicNameValuePair("is_unique","true"));



        return alParams;
    }

    public ArrayList<NameValuePair> fnDeleteLikeFeedNew(String strFeedId, boolean isUserApp){

        ArrayList<NameValuePair> alParams = new ArrayList<>();
        alParams.add(new BasicNameValuePair("feed_id",strFeedId));
        alParams.add(new BasicNameValuePair("is_user_app",isUserApp+""));

        return alParams;
    }

    /**
     * The radius r is passed through as given, and include_disabled is the text true or false.
     */
    public ArrayList<NameValuePair> fnGetOffersByLocation(String strLatitude, String strLongitude, String strMaxRadius, boolean isIncludeDisabled){

        ArrayList<NameValuePair> alParams = new ArrayList<>();
        alParams.add(new BasicNameValuePair("lat",strLatitude));
        alParams.add(new BasicNameValuePair("lng",strLongitude));
        alParams.add(new BasicNameValuePair("r",strMaxRadius));
        alParams.add(new BasicNameValuePair("include_disabled",isIncludeDisabled + ""));

        return alParams;
    }

    /**
     * strKey is sent as brand_id next to shop_id. Both are added even when null.
     */
    public ArrayList<NameValuePair> fnGetOffers(String strShopId, String strKey, boolean isIncludeDisabled){

        ArrayList<NameValuePair> alParams = new ArrayList<>();
        alParams.add(new BasicNameValuePair("shop_id",strShopId));
        alParams.add(new BasicNameValuePair("brand_id",strKey));
        alParams.add(new BasicNameValuePair("include_disabled",isIncludeDisabled + ""));

        return alParams;
    }

    /**
     * pageSize fills both page_size and limit, and dateDuration goes out as to unchanged. The
     * assignee filter is added only when isAssignedToMe, so otherwise assigneeId is ignored.
     * date_filter_type is the int as text.
     */
    public ArrayList<NameValuePair> fnGetFeedsByShopIdNew(String strShopId, String pageNumber, String pageSize, String dateStart, String dateDuration, int intDateFilterType, boolean isAssignedToMe, String assigneeId){

        ArrayList<NameValuePair> alParams = new ArrayList<>();
        alParams.add(new BasicNameValuePair("shop_id",strShopId));
        alParams.add(new BasicNameValuePair("page_size",pageSize));
        alParams.add(new BasicNameValuePair("limit",pageSize));
        alParams.add(new BasicNameValuePair("page_number",pageNumber));
        alParams.add(new BasicNameValuePair("from",dateStart));
        alParams.add(new BasicNameValuePair("to",dateDuration));
        if(isAssignedToMe){
            alParams.add(new BasicNameValuePair("assigned_to_id_list[]",assigneeId));
        }
        alParams.add(new BasicNameValuePair("date_filter_type",""+intDateFilterType));
        return alParams;
    }

    /* This Method is Used For Fetch Nearby Feeds By Requesting with Location Information*/
    public ArrayList<NameValuePair> fnGetFeedsByLocationNew(String strLatitude, String strLongitude, String strMaxRadius, String strLastId, String strLimit){

        // last_id is the paging cursor and page_size the page length. Both are sent unchanged,
        // even when null.
        ArrayList<NameValuePair> alParams = new ArrayList<>();
        alParams.add(new BasicNameValuePair("lat",strLatitude));
        alParams.add(new BasicNameValuePair("lng",strLongitude));
        alParams.add(new BasicNameValuePair("r",strMaxRadius));
        alParams.add(new BasicNameValuePair("last_id",strLastId));
        alParams.add(new BasicNameValuePair("page_size",strLimit));

        return alParams;
    }

    /* This Method Is Used For Get Single Feed Data */
    public ArrayList<NameValuePair> fnGetFeedsByIdNew(String strFeedId){

        // One-pair form body holding the feed id.
        ArrayList<NameValuePair> alParams = new ArrayList<>();
        alParams.add(new BasicNameValuePair("feed_id",strFeedId));

        return alParams;
    }

    /**
     * strShopName is the free-text q filter and strLastId the paging cursor. Neither is checked,
     * so nulls are sent as null-valued pairs.
     */
    public ArrayList<NameValuePair> fnGetNearbyShopsNew(String strLatitude, String strLongitude, String strMaxRadius, String strShopName, String strLastId){

        ArrayList<NameValuePair> alParams = new ArrayList<>();
        alParams.add(new BasicNameValuePair("lat",strLatitude));
        alParams.add(new BasicNameValuePair("lng",strLongitude));
        alParams.add(new BasicNameValuePair("r",strMaxRadius));
        alParams.add(new BasicNameValuePair("q",strShopName));
        alParams.add(new BasicNameValuePair("last_id",strLastId));

        return alParams;
    }

    /**
     * user_key and secret_key travel as plain form fields alongside the offer lookup. Both flags
     * are sent as the text true or false.
     */
    public ArrayList<NameValuePair> fnGetOfferById(String strOfferId, boolean isIncludeDisabled, String user_key, String secret_key, boolean isExcludeUnapproved){

        ArrayList<NameValuePair> alParams = new ArrayList<>();
        alParams.add(new BasicNameValuePair("offer_id",strOfferId));
        alParams.add(new BasicNameValuePair("include_disabled",isIncludeDisabled+""));
        alParams.add(new BasicNameValuePair("user_key",user_key));
        alParams.add(new BasicNameValuePair("secret_key",secret_key));
        alParams.add(new BasicNameValuePair("exclude_unapproved",isExcludeUnapproved+""));

        return alParams;
    }

    /**
     * Device registration body: device_type is fixed to android, and both identifiers go into the
     * inner object that is encrypted. On failure the caller gets {}.
     */
    public String fnSavePushTokenNew(String strDeviceIdentifier, String strPushIdentifier, String strPublicKey){
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectFinal = new JSONObject();
        try {

            jsonObject.put("device_type","android");
            jsonObject.put("device_identifier",strDeviceIdentifier);
            jsonObject.put("device_push_id",strPushIdentifier);
            String strEncryptedData = PgpUtils.encrypt(jsonObject.toString(),strPublicKey);
            jsonObjectFinal.put("encryption_version","v1");
            jsonObjectFinal.put("e",strEncryptedData);
        }
        catch (IOException e) {
            e.printStackTrace();
        } catch (PGPException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return jsonObjectFinal.toString();
    }

    /**
     * Removal counterpart of fnSavePushTokenNew. The inner object holds only device_type and the
     * push id, with no device identifier.
     */
    public String fnRemoveFCMToken(String strPushToken, String strPublicKey){

        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectFinal = new JSONObject();
        try {

            jsonObject.put("device_type","android");
            jsonObject.put("device_push_id",strPushToken);
            String strEncryptedData = PgpUtils.encrypt(jsonObject.toString(),strPublicKey);
            jsonObjectFinal.put("encryption_version","v1");
            jsonObjectFinal.put("e",strEncryptedData);
        }
        catch (IOException e) {
            e.printStackTrace();
        } catch (PGPException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return jsonObjectFinal.toString();
    }

    /**
     * Categories are joined into one JSON array text under category_list, for example ["a","b"].
     * With no categories the key is absent. exclude_unapproved is sent on every call.
     */
    public ArrayList<NameValuePair> fnGetOffersBySearch(String strLatitude, String strLongitude, String strMaxRadius, String strSecretKey, String strSearchQuery, String strAppId, String strUserKey, ArrayList<String> alCategories, boolean isExcludeUnapproved){

        ArrayList<NameValuePair> alParams = new ArrayList<>();
        alParams.add(new BasicNameValuePair("lat",strLatitude));
        alParams.add(new BasicNameValuePair("lng",strLongitude));
        alParams.add(new BasicNameValuePair("r",strMaxRadius));
        alParams.add(new BasicNameValuePair("secret_key",strSecretKey));
        alParams.add(new BasicNameValuePair("txt",strSearchQuery));
        alParams.add(new BasicNameValuePair("app_id",strAppId));
        alParams.add(new BasicNameValuePair("user_key",strUserKey));
        if(alCategories != null && alCategories.size() > 0) {
            JSONArray j = new JSONArray();
            for(int i = 0; i < alCategories.size(); i++){
                j.put(alCategories.get(i));
            }
            alParams.add(new BasicNameValuePair("category_list", j.toString()));
        }
        alParams.add(new BasicNameValuePair("exclude_unapproved", isExcludeUnapproved + ""));

        return alParams;
    }

    /**
     * Like fnGetOffersBySearch, except the search text goes under name and there is no app or user
     * key.
     */
    public ArrayList<NameValuePair> fnGetShopsNearbyWithFilters(String strLatitude, String strLongitude, String strMaxRadius, String strSecretKey, String strSearchQuery, ArrayList<String> alCategories, String strLastId){

        ArrayList<NameValuePair> alParams = new ArrayList<>();
        alParams.add(new BasicNameValuePair("lat",strLatitude));
        alParams.add(new BasicNameValuePair("lng",strLongitude));
        alParams.add(new BasicNameValuePair("r",strMaxRadius));
        alParams.add(new BasicNameValuePair("secret_key",strSecretKey));
        alParams.add(new BasicNameValuePair("name",strSearchQuery));
        if(alCategories != null && alCategories.size() > 0) {
            JSONArray j = new JSONArray();
            for(int i = 0; i < alCategories.size(); i++){
                j.put(alCategories.get(i));
            }
            alParams.add(new BasicNameValuePair("category_list", j.toString()));
        }
        // Paging cursor; empty on the first page, so nothing is sent then.
        if(strLastId != null && strLastId.length() > 0)
            alParams.add(new BasicNameValuePair("last_id",strLastId));

        return alParams;
    }

    /**
     * Builds the feed-list query from the quick filters and, when given, the full FeedFilterBO.
     * Scope is exclusive: brand beats group, which beats shop, and with all three null no scope
     * key is sent. Array filters repeat one name ending in [] per value.
     */
    public ArrayList<NameValuePair> fnGetFeedsForAll(String strBrandId, String strGroupId, String strShopId, int nPageSize, String strPageNumber, String fromDate, String toDate,
                                                     ArrayList<String> alSentimentFilters, int intDateFilterType, boolean isAssignedToMe, String strAssignedId, FeedFilterBO feedFilterBO,
                                                     List<String> arrCustomOptionsKeys, List<String> arrCustomOptionsValues, LitmusBrandBO litmusBrandBO){

        ArrayList<NameValuePair> alParams = new ArrayList<>();
        if(strBrandId != null)
            alParams.add(new BasicNameValuePair("brand_id",strBrandId));
        else if(strGroupId != null)
            alParams.add(new BasicNameValuePair("group_id", strGroupId));
        else if(strShopId != null)
            alParams.add(new BasicNameValuePair("shop_id",strShopId));
        // from and to are cut to day precision by getStartAndEndDate, so an unparsable timestamp
        // is sent as a null value.
        alParams.add(new BasicNameValuePair("from",getStartAndEndDate(fromDate)));
        alParams.add(new BasicNameValuePair("to",getStartAndEndDate(toDate)));
        alParams.add(new BasicNameValuePair("limit",nPageSize+""));
        alParams.add(new BasicNameValuePair("page_number",strPageNumber));
        // shop_id_list is always sent empty. History filtering, the comment keyword switch and the
        // descending date order are fixed values.
        alParams.add(new BasicNameValuePair("shop_id_list",""));
        alParams.add(new BasicNameValuePair("is_filter_by_history","false"));
        alParams.add(new BasicNameValuePair("comment_keyword_switch","1"));
        alParams.add(new BasicNameValuePair("date_sort_order","desc"));
        // One primary_rating_levels[] pair per sentiment. Selected question properties further
        // down add more pairs under the same name.
        if(alSentimentFilters != null && alSentimentFilters.size() > 0){
            for(int i = 0; i < alSentimentFilters.size(); i++){
                alParams.add(new BasicNameValuePair("primary_rating_levels[]",alSentimentFilters.get(i)));
            }
        }

        // Everything below needs feedFilterBO. Without it only the quick filters above apply, and
        // isAssignedToMe has no effect.
        if(feedFilterBO != null) {
            // An assignment filter of 1 (or the quick filter's isAssignedToMe) sends the caller's
            // strAssignedId and 2 sends the user stored in the filter. Any other value adds no assignee.
            if(isAssignedToMe || feedFilterBO.getIsAssignedTo() == 1){
                alParams.add(new BasicNameValuePair("assigned_to_id_list[]",strAssignedId));
            } else if (feedFilterBO.getIsAssignedTo() == 2) {
                alParams.add(new BasicNameValuePair("assigned_to_id_list[]",feedFilterBO.getAssignedToUserId()));
            }

            // getStatusBOS and getShowFilterBOS must return lists here. Only checked statuses
            // become status_id_list[] pairs.
            ArrayList<LitmusStatusBO> alStatusBO = feedFilterBO.getStatusBOS();
            for (int i = 0; i < alStatusBO.size(); i++) {
                if (alStatusBO.get(i).isChecked()) {
                    alParams.add(new BasicNameValuePair("status_id_list[]", alStatusBO.get(i).getStatusId()));
                }
            }

            // Every show filter is sent under its own key, so none is ever omitted. A selected
            // filter sends its checked value and an unselected one its default value.
            ArrayList<CustomShowFilterBO> alShowFilterBo = feedFilterBO.getShowFilterBOS();
            for (int i = 0; i < alShowFilterBo.size(); i++){
                if(alShowFilterBo.get(i).isSelected()){
                    alParams.add(new BasicNameValuePair(alShowFilterBo.get(i).getKey(), alShowFilterBo.get(i).getCheckedValue()));
                }else {
                    alParams.add(new BasicNameValuePair(alShowFilterBo.get(i).getKey(), alShowFilterBo.get(i).getValue()));
                }
            }


            // Selected categories are 1-based indexes down the category tree, one per level. An
            // empty list or a first index of 0 means no category. Example: [2,3] takes
            // getCategoryBOS().get(1), then that category's child at index 2, and sends the
            // child's id.
            if (feedFilterBO.getCategoryBOS() != null && feedFilterBO.getSelectedCategories() != null && feedFilterBO.getSelectedCategories().size() > 0 && feedFilterBO.getSelectedCategories().get(0) != 0) {
                LitmusCategoryBO litmusCategoryBO = feedFilterBO.getCategoryBOS().get(feedFilterBO.getSelectedCategories().get(0) - 1);
                ArrayList<LitmusCategoryBO> arrChildCategories = litmusCategoryBO.getChildCategories();
                //Walk down to the deepest selected child category
                int i = 1;
                // Stops early when a category has no children, so indexes past a leaf are ignored.
                while (i < feedFilterBO.getSelectedCategories().size() && arrChildCategories != null) {
                    litmusCategoryBO = arrChildCategories.get(feedFilterBO.getSelectedCategories().get(i) - 1);
                    arrChildCategories = litmusCategoryBO.getChildCategories();
                    i = i + 1;
                }

                // Only the deepest category reached is sent, not its ancestors.
                alParams.add(new BasicNameValuePair("category_id_list[]", litmusCategoryBO.getCategoryId()));

            }

            // At most one tag can be filtered on.
            if (feedFilterBO.getTagBO() != null) {
                alParams.add(new BasicNameValuePair("tag_id_list[]", feedFilterBO.getTagBO().getTagId()));
            }

            // Selected question properties add their values under the same primary_rating_levels[]
            // name as the sentiment filters.
            ArrayList<LitmusQuestionPropertyBO> arrQuestionBO = feedFilterBO.getLitmusQuestionPropertyBOS();
            if (arrQuestionBO != null) {
                for (int i = 0; i < arrQuestionBO.size(); i++) {
                    if (arrQuestionBO.get(i).isSelected()) {
                        alParams.add(new BasicNameValuePair("primary_rating_levels[]", arrQuestionBO.get(i).getValue()));
                    }
                }
            }

            // Hierarchy filter: the levels are scanned from the deepest up, and the first level
            // whose chosen item has a usable level name is sent. At most one custom_filter_list is
            // therefore added.
            if (feedFilterBO.getLitmusHierarchyBOS() != null && feedFilterBO.getLitmusHierarchyBOS().size() > 0) {
                if(feedFilterBO.getLitmusSelectedHierarchy() != null) {
                    ArrayList<ArrayList<LitmusHierarchyBO>> arrHierarchyBOS = feedFilterBO.getLitmusHierarchyBOS();
                    ArrayList<Integer> arrSelectedHierarchyIndex = feedFilterBO.getLitmusSelectedHierarchy();
                    if (arrHierarchyBOS != null && arrHierarchyBOS.size() > 0) {
                        // Example with three levels and selections [1,0]: level 2 has no recorded
                        // selection, so k=0 and item [2][0] is checked. If that item is passed
                        // over, the scan checks [1][0] and then [0][1].
                        for (int i = arrHierarchyBOS.size() - 1; i >= 0; i--) {
                            int k = 0;
                            if(arrSelectedHierarchyIndex.size() > i){
                                k = arrSelectedHierarchyIndex.get(i);
                            }
                            LitmusHierarchyBO litmusHierarchyBO = arrHierarchyBOS.get(i).get(k);
                            // Items whose level name is the text -1 are passed over, and the scan
                            // moves up a level.
                            if(!litmusHierarchyBO.getLevelName().equals("-1")){
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("field", litmusHierarchyBO.getLevelName());
                                    jsonObject.put("value", litmusHierarchyBO.getChildName());
                                    // The value is JSON text shaped like
                                    // {"field":levelName,"value":childName}.
                                    alParams.add(new BasicNameValuePair("custom_filter_list",jsonObject.toString()));
                                    break;
                                } catch (JSONException e) {
                                    // The scan also ends on a JSON error, so no shallower level is
                                    // tried.
                                    break;
                                }

                            }
                        }
                    }
                }

            }
        }


        return alParams;
    }

    /**
     * strShopId is sent as brand_id, and the int assigneeId fills limit. Sentiments are joined
     * into one JSON array text under primary_rating_levels, unlike the repeated [] pairs of
     * fnGetFeedsForAll.
     */
    public ArrayList<NameValuePair> fnGetAssignedToMeFeedsByBrandNew(String strShopId, int assigneeId, String strPageNumber, String fromDate, String toDate,
                                                                     ArrayList<String> alSentimentFilters, int intDateFilterType){

        ArrayList<NameValuePair> alParams = new ArrayList<>();
        alParams.add(new BasicNameValuePair("brand_id",strShopId));
        alParams.add(new BasicNameValuePair("from",fromDate));
        alParams.add(new BasicNameValuePair("to",toDate));
        alParams.add(new BasicNameValuePair("limit",assigneeId+""));
        alParams.add(new BasicNameValuePair("page_number",strPageNumber));
        if(alSentimentFilters != null && alSentimentFilters.size() > 0){
            JSONArray jsonArray = new JSONArray();
            for(int i = 0; i < alSentimentFilters.size(); i++){
                jsonArray.put(alSentimentFilters.get(i));
            }
            alParams.add(new BasicNameValuePair("primary_rating_levels",jsonArray.toString()));
        }
        alParams.add(new BasicNameValuePair("date_filter_type",intDateFilterType + ""));

        return alParams;

    }

    /**
     * The remember-me flag is sent under both remember_me and rememberMe, and version is fixed to
     * v2.
     */
    public ArrayList<NameValuePair> fnValidateUserPassword(String strUserName, String strPassword, boolean isRememberMe){

        ArrayList<NameValuePair> alPairs = new ArrayList<>();
        alPairs.add(new BasicNameValuePair("user_name",strUserName));
        alPairs.add(new BasicNameValuePair("password",strPassword));
        alPairs.add(new BasicNameValuePair("version","v2"));
        alPairs.add(new BasicNameValuePair("remember_me",isRememberMe + ""));
        alPairs.add(new BasicNameValuePair("rememberMe",isRememberMe + ""));

        return alPairs;
    }

    /**
     * Encrypted login body with the same keys as fnValidateUserPassword. All three exception types
     * are swallowed without printing, so a failure returns {} and leaves no log.
     */
    public String fnValidateUserNamePasswordEncryptedNew(String strUserName, String strPassword, boolean isRememberMe, String strPublicKey){

        JSONObject jsonObject2 = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("user_name",strUserName);
            jsonObject.put("password",strPassword);
            jsonObject.put("version","v2");
            jsonObject.put("remember_me",isRememberMe+"");
            jsonObject.put("rememberMe",isRememberMe+"");
            String strEncryptedData = PgpUtils.encrypt(jsonObject.toString(),strPublicKey);
            jsonObject2.put("encryption_version","v1");
            jsonObject2.put("e",strEncryptedData);

        } catch (JSONException e) {
        } catch (IOException e) {
        } catch (PGPException e) {
        }

        return jsonObject2.toString();


    }

    /**
     * Unencrypted JSON login body. Unlike the encrypted variant, the two remember flags are JSON
     * booleans rather than text.
     */
    public JSONObject fnValidateUser(String strUserName, String strPassword, boolean isRememberMe){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_name",strUserName);
            jsonObject.put("password",strPassword);
            jsonObject.put("version","v2");
            jsonObject.put("remember_me",isRememberMe);
            jsonObject.put("rememberMe",isRememberMe);
        } catch (JSONException e) {
        }

        return jsonObject;
    }

    /**
     * Both ids are added even when one is null.
     */
    public ArrayList<NameValuePair> fnGetAverageRating(String strBrandId,String strShopId){

        ArrayList<NameValuePair> alValues = new ArrayList<>();
        alValues.add(new BasicNameValuePair("brand_id",strBrandId));
        alValues.add(new BasicNameValuePair("shop_id",strShopId));

        return alValues;
    }

    /**
     * use_es is fixed to true. The dates go through unchanged, unlike the builders that call
     * getStartAndEndDate.
     */
    public ArrayList<NameValuePair> fnGetOverallRatingSummary(String strBrandId, String strShopId, String strFromDate, String strToDate){

        ArrayList<NameValuePair> alValues = new ArrayList<>();
        alValues.add(new BasicNameValuePair("brand_id",strBrandId));
        alValues.add(new BasicNameValuePair("shop_id",strShopId));
        alValues.add(new BasicNameValuePair("from",strFromDate));
        alValues.add(new BasicNameValuePair("to",strToDate));
        alValues.add(new BasicNameValuePair("use_es","true"));

        return alValues;
    }

    /**
     * Scope takes the first non-empty of shop, then group, each tagged with a matching type value.
     * The brand fallback sends no type. The hierarchy selection is resolved the same way as in
     * fnGetFeedsForAll. use_es is fixed to true, and intUserAppType becomes manager_type.
     */
    public ArrayList<NameValuePair> fnGetOverallRatingSummaryForSingleTouchPoint(String strBrandId, String strGroupId, String strShopId, FeedFilterBO feedFilterBO, String strFromDate,
                                                                                 String strToDate, int intUserAppType, boolean useElsticSearch){

        ArrayList<NameValuePair> alValues = new ArrayList<NameValuePair>();
        if(strShopId != null && strShopId.length() > 0) {
            alValues.add(new BasicNameValuePair("shop_id", strShopId));
            alValues.add(new BasicNameValuePair("type", "touchpoint"));
        } else if(strGroupId != null && strGroupId.length() > 0) {
            alValues.add(new BasicNameValuePair("group_id", strGroupId));
            alValues.add(new BasicNameValuePair("type", "group"));
        }
        else {
            alValues.add(new BasicNameValuePair("brand_id", strBrandId));
        }

        if(feedFilterBO != null && feedFilterBO.getLitmusHierarchyBOS() != null && feedFilterBO.getLitmusHierarchyBOS().size() > 0){
            if(feedFilterBO.getLitmusSelectedHierarchy() != null) {
                ArrayList<ArrayList<LitmusHierarchyBO>> arrHierarchyBOS = feedFilterBO.getLitmusHierarchyBOS();
                ArrayList<Integer> arrSelectedHierarchyIndex = feedFilterBO.getLitmusSelectedHierarchy();
                if (arrHierarchyBOS != null && arrHierarchyBOS.size() > 0) {
                    for (int i = arrHierarchyBOS.size() - 1; i >= 0; i--) {
                        int k = 0;
                        if (arrSelectedHierarchyIndex.size() > i) {
                            k = arrSelectedHierarchyIndex.get(i);
                        }
                        LitmusHierarchyBO litmusHierarchyBO = arrHierarchyBOS.get(i).get(k);
                        if (!litmusHierarchyBO.getLevelName().equals("-1")) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("field", litmusHierarchyBO.getLevelName());
                                jsonObject.put("value", litmusHierarchyBO.getChildName());
                                alValues.add(new BasicNameValuePair("custom_filter_list", jsonObject.toString()));
                                break;
                            } catch (JSONException e) {
                                break;
                            }

                        }
                    }
                }
            }
        }
        alValues.add(new BasicNameValuePair("from",strFromDate));
        alValues.add(new BasicNameValuePair("to",strToDate));
        alValues.add(new BasicNameValuePair("manager_type",intUserAppType+""));
        alValues.add(new BasicNameValuePair("use_es","true"));

        return alValues;
    }

    /**
     * Builds the same encrypted device body as fnSavePushTokenNew, with device_type fixed to
     * android.
     */
    public  String fnSavePushTokenForManagerNew(String strDeviceIdentifier, String strPushIdentifier, String strPublicKey){

        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectFinal = new JSONObject();
        try {

            jsonObject.put("device_type","android");
            jsonObject.put("device_identifier",strDeviceIdentifier);
            jsonObject.put("device_push_id",strPushIdentifier);
            String strEncryptedData = PgpUtils.encrypt(jsonObject.toString(),strPublicKey);
            jsonObjectFinal.put("encryption_version","v1");
            jsonObjectFinal.put("e",strEncryptedData);
        }
        catch (IOException e) {
            e.printStackTrace();
        } catch (PGPException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return jsonObjectFinal.toString();
    }

    /**
     * Plain JSON of the device fields from fnSavePushTokenForManagerNew, without encryption. A
     * JSON error leaves whatever keys were already set.
     */
    public String fnJsonSavePushTokenForManagerNew(String strDeviceIdentifier, String strPushIdentifier){

        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("device_type","android");
            jsonObject.put("device_identifier",strDeviceIdentifier);
            jsonObject.put("device_push_id",strPushIdentifier);
        }

        catch (JSONException e) {
        }


        return jsonObject.toString();
    }

    /**
     * The paging inputs go through as given. limit and is_enable_paging are sent as text.
     */
    public ArrayList<NameValuePair> fnGetAllShopsByBrand(String strKey, String strLastId, int intLimit, boolean isEnablePaging){

        ArrayList<NameValuePair> alNameValuePairs = new ArrayList<>();
        alNameValuePairs.add(new BasicNameValuePair("brand_id",strKey));
        alNameValuePairs.add(new BasicNameValuePair("last_id",strLastId));
        alNameValuePairs.add(new BasicNameValuePair("limit",intLimit+""));
        alNameValuePairs.add(new BasicNameValuePair("is_enable_paging",isEnablePaging+""));

        return alNameValuePairs;

    }

    /**
     * Group form of the rating summary: dates are unchanged and use_es is fixed to true.
     */
    public ArrayList<NameValuePair> fnGetOverallRatingSummaryForGroup(String strGroupId, String strFromDate, String strToDate){

        ArrayList<NameValuePair> alValues = new ArrayList<>();
        alValues.add(new BasicNameValuePair("group_id",strGroupId));
        alValues.add(new BasicNameValuePair("from",strFromDate));
        alValues.add(new BasicNameValuePair("to",strToDate));
        alValues.add(new BasicNameValuePair("use_es","true"));

        return alValues;
    }

    /**
     * intTouchpoint fills limit. The assignee is added only when isAssignedToMe. Sentiments are
     * joined as JSON array text under primary_rating_levels.
     */
    public ArrayList<NameValuePair> fnGetFeedsByGroup(String strGroupId, int intTouchpoint, String strPageNumber, String fromDate, String toDate,
                                                      ArrayList<String> alSentimentFilters, int intDateFilterType,
                                                      boolean isAssignedToMe, String strAssignedId){
        ArrayList<NameValuePair> alParams = new ArrayList<>();
        alParams.add(new BasicNameValuePair("group_id",strGroupId));
        alParams.add(new BasicNameValuePair("from",fromDate));
        alParams.add(new BasicNameValuePair("to",toDate));
        alParams.add(new BasicNameValuePair("limit",intTouchpoint+""));
        alParams.add(new BasicNameValuePair("page_number",strPageNumber));
        if(isAssignedToMe){
            alParams.add(new BasicNameValuePair("assigned_to_id_list[]",strAssignedId));
        }

        if(alSentimentFilters != null && alSentimentFilters.size() > 0){
            JSONArray jsonArray = new JSONArray();
            for(int i = 0; i < alSentimentFilters.size(); i++){
                jsonArray.put(alSentimentFilters.get(i));
            }
            alParams.add(new BasicNameValuePair("primary_rating_levels",jsonArray.toString()));
        }
        alParams.add(new BasicNameValuePair("date_filter_type",intDateFilterType+""));

        return alParams;

    }

    public ArrayList<NameValuePair> fnGetBrandHierarchy(String brandKey) {

        ArrayList<NameValuePair> alValues = new ArrayList<>();
        alValues.add(new BasicNameValuePair("brand_id", brandKey));

        return alValues;
    }

    /**
     * brand_id comes first, then one group_id_list[] pair per group id. A null or empty list adds
     * no group pairs.
     */
    public ArrayList<NameValuePair> fnGetGroupsChildrenHierarchy(String strBrandId, ArrayList<String> groupIdList) {

        ArrayList<NameValuePair> alValues = new ArrayList<NameValuePair>();
        alValues.add(new BasicNameValuePair("brand_id", strBrandId));
        if (groupIdList!=null && groupIdList.size()>0){
            for (int i =0;i<groupIdList.size();i++) {
                alValues.add(new BasicNameValuePair("group_id_list[]", groupIdList.get(i)));
            }
        }


        return alValues;
    }

    /**
     * Brand id and search text, both sent as given.
     */
    public ArrayList<NameValuePair> fnGetShopsByBrandForSearch(String strBrandId, String strSearchKey){

        ArrayList<NameValuePair> alValues = new ArrayList<>();
        alValues.add(new BasicNameValuePair("brand_id",strBrandId));
        alValues.add(new BasicNameValuePair("txt",strSearchKey));

        return alValues;
    }

    /**
     * Shop ids, when present, go out as one JSON array text under shop_id_list alongside brand_id.
     * trend_type and caller are ints sent as text.
     */
    public ArrayList<NameValuePair> fnGetTrendsRatingSummary(String strBrandId, ArrayList<String> shopIdArray, String strFromDate, String strToDate, int intTrendType, int intCaller){

        ArrayList<NameValuePair> alValues = new ArrayList<>();
        alValues.add(new BasicNameValuePair("brand_id",strBrandId));
        if(shopIdArray != null && shopIdArray.size() > 0){
            JSONArray arrShopIds = new JSONArray();
            for(int i = 0; i < shopIdArray.size(); i++){
                arrShopIds.put(shopIdArray.get(i));
            }
            alValues.add(new BasicNameValuePair("shop_id_list",arrShopIds.toString()));
        }
        alValues.add(new BasicNameValuePair("from",strFromDate));
        alValues.add(new BasicNameValuePair("to",strToDate));
        alValues.add(new BasicNameValuePair("trend_type",intTrendType+""));
        alValues.add(new BasicNameValuePair("caller",intCaller+""));


        return alValues;
    }

    /**
     * Group version of the trend summary. Dates are unchanged, and both ints are sent as text.
     */
    public ArrayList<NameValuePair>  fnGetTrendsRatingSummaryForGroup(String strGroupId, String strFromDate, String strToDate, int intTrendType, int intCaller){

        ArrayList<NameValuePair> alValues = new ArrayList<NameValuePair>();
        alValues.add(new BasicNameValuePair("group_id",strGroupId));
        alValues.add(new BasicNameValuePair("from",strFromDate));
        alValues.add(new BasicNameValuePair("to",strToDate));
        alValues.add(new BasicNameValuePair("trend_type",intTrendType+""));
        alValues.add(new BasicNameValuePair("caller",intCaller+""));


        return alValues;
    }

    /**
     * Each optional key is added only when meaningful: manager_type for positive types and the
     * dates when non-empty. date_filter_trend_type is added for 0 and above, so -1 omits it.
     */
    public ArrayList<NameValuePair> fnGetManagerDetailsById(String strManagerId, int intManagerType, String strFromDate, String strToDate, int intDateFilterTrendType){

        ArrayList<NameValuePair> alValues = new ArrayList<>();
        alValues.add(new BasicNameValuePair("manager_id",strManagerId));
        if(intManagerType > 0)
            alValues.add(new BasicNameValuePair("manager_type",""+intManagerType));
        if(strFromDate != null && strFromDate.length() > 0)
            alValues.add(new BasicNameValuePair("from",strFromDate));
        if(strToDate != null && strToDate.length() > 0)
            alValues.add(new BasicNameValuePair("to",strToDate));
        if(intDateFilterTrendType >= 0)
            alValues.add(new BasicNameValuePair("date_filter_trend_type",intDateFilterTrendType+""));


        return alValues;
    }

    /**
     * Only updation_type and the notification flag are always sent. Every other field is added
     * only when non-null. strBrandName, strGroupName and strShopName go under brand_id, group_id
     * and shop_id as given.
     */
    public ArrayList<NameValuePair> fnUpdateManagerProfile(String strManagerId, int intUpdateFlag, boolean isSendNotifications, String strBrandName, String strGroupName, String strShopName, String strName, String strPhone){
        
        ArrayList<NameValuePair> alValues = new ArrayList<>();
        alValues.add(new BasicNameValuePair("updation_type",intUpdateFlag+""));
        alValues.add(new BasicNameValuePair("is_send_app_notifications",isSendNotifications+""));
        if(strBrandName != null){
            alValues.add(new BasicNameValuePair("brand_id",strBrandName));
        }
        if(strGroupName != null){
            alValues.add(new BasicNameValuePair("group_id",strGroupName));
        }
        if(strShopName != null){
            alValues.add(new BasicNameValuePair("shop_id",strShopName));
        }
        if(strName != null){
            alValues.add(new BasicNameValuePair("name",strName));
        }
        if(strPhone != null){
            alValues.add(new BasicNameValuePair("phone_number",strPhone));
        }

        return alValues;
    }

    /**
     * All six fields are sent even when null. appId, userEmail and userPhone are camel-cased,
     * beside the snake-cased customer_id and notify_channel.
     */
    public ArrayList<NameValuePair> fnGenerateFeedbackUrl(String strAppId, String strUserEmail, String strCustomerId, String strNotifyChannel, String strUserPhone, String strUserName){

        ArrayList<NameValuePair> alValues = new ArrayList<>();
        alValues.add(new BasicNameValuePair("appId",strAppId));
        alValues.add(new BasicNameValuePair("userEmail",strUserEmail));
        alValues.add(new BasicNameValuePair("customer_id",strCustomerId));
        alValues.add(new BasicNameValuePair("notify_channel",strNotifyChannel));
        alValues.add(new BasicNameValuePair("userPhone",strUserPhone));
        alValues.add(new BasicNameValuePair("name",strUserName));

        return alValues;
    }

    /**
     * A header list rather than a body: the API key is prefixed with key= in a single
     * Authorization header.
     */
    public ArrayList<NameValuePair> fnSendPushNotificationHeaders(String strGoogleApiKey){

        ArrayList<NameValuePair> alValues = new ArrayList<>();
        alValues.add(new BasicNameValuePair("Authorization","key="+strGoogleApiKey));

        return alValues;
    }

    /**
     * Push send body. registration_ids holds every id in order, as an empty array for null or
     * empty input, and data holds dataObjects as given. A null dataObjects drops the data key.
     */
    public String fnSendPushNotification(JSONObject dataObjects, ArrayList<String> pushIds){

        JSONObject  jsonObjectFinal = new JSONObject();
        JSONArray alValues = new JSONArray();
        if (pushIds != null && pushIds.size() > 0){
            for (int i = 0; i < pushIds.size(); i++) {
                alValues.put(pushIds.get(i));
            }
        }
        try {
            jsonObjectFinal.put("registration_ids",alValues);
            jsonObjectFinal.put("data",dataObjects);
        } catch (JSONException e) {
        }
        return jsonObjectFinal.toString();
    }


    /**
     * tag_user_id repeats strCustomerId, and allow_multiple_feedbacks is a JSON boolean. A JSON
     * error is logged under Volley's log tag, and the partly filled object is still returned.
     */
    public String fnGenerateFeedbackUrl2(String strAppId, String strCustomerId,String strCustomerName, String strUserEmail, boolean allowMultipleFeedbacks){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app_id",strAppId);
            jsonObject.put("customer_id",strCustomerId);
            jsonObject.put("name",strCustomerName);
            jsonObject.put("user_email",strUserEmail);
            jsonObject.put("allow_multiple_feedbacks",allowMultipleFeedbacks);
            jsonObject.put("tag_os","Android");
            jsonObject.put("tag_user_id",strCustomerId);
        } catch (JSONException e) {
            Log.e(VolleyLog.TAG, "fnGenerateFeedbackUrl2: ",e );
        }

        return jsonObject.toString();
    }

    /**
     * Builds an encrypted feed update holding only the parts given. Most lists are skipped when
     * null or empty, but tagId is sent whenever it is non-null, so an empty list sends tag_id_list
     * as []. feedId goes under tag_type and note under tag_name. isAssign sets both
     * is_remove_assignee and is_remove_follower.
     */
    public String fnUpdateFeedDetails(String feedId, ArrayList<String> statusId,
                                      ArrayList<String> categoryId, ArrayList<String> tagId,
                                      ArrayList<String> assignTo, ArrayList<String> followTo,
                                      String note, boolean isAssign,
                                      ArrayList<LitmusCustomViewsBO> customViews, String strPublicKey){

        JSONObject jsonObjectFinal = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject();
            if (feedId!=null && !feedId.equals("")){
                jsonObject.put("tag_type",feedId);
            }
            if (statusId!=null && statusId.size()>0){
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < statusId.size(); i++) {
                    jsonArray.put(statusId.get(i));
                }
                jsonObject.put("status_id_list",jsonArray);
            }
            if (categoryId!=null && categoryId.size()>0){
                JSONArray jsonArray = new JSONArray();
                // Categories are written in reverse order, so [a,b,c] becomes ["c","b","a"].
                for (int i = categoryId.size()-1; i >= 0; i--) {
                    jsonArray.put(categoryId.get(i));
                }
                jsonObject.put("category_id_list",jsonArray);
            }
            if (tagId!=null){
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < tagId.size(); i++) {
                    jsonArray.put(tagId.get(i));
                }
                jsonObject.put("tag_id_list",jsonArray);
            }
            if (assignTo!=null && assignTo.size()>0){
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < assignTo.size(); i++) {
                    jsonArray.put(assignTo.get(i));
                }
                jsonObject.put("assigned_to_id_list",jsonArray);
                jsonObject.put("is_remove_assignee",isAssign);
            }
            if (followTo!=null && followTo.size()>0){
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < followTo.size(); i++) {
                    jsonArray.put(followTo.get(i));
                }
                jsonObject.put("followers_id_list",jsonArray);
                jsonObject.put("is_remove_follower",isAssign);
            }
            if (note!=null && !note.equals("")){
                jsonObject.put("tag_name",note);
            }


            // Custom fields form one object keyed by each view's id. A date becomes
            // {"Date":value}, an attachment list becomes an array of {name,url,file_id}, and any
            // other type is stored as its raw value.
            if (customViews!=null){
                JSONObject objectJSONObject = new JSONObject();
                for (int i = 0; i < customViews.size(); i++) {
                    if (customViews.get(i).getDataType().equals("date")){
                        JSONObject objectSub = new JSONObject();
                        objectSub.put("Date",customViews.get(i).getValue());
                        objectJSONObject.put(customViews.get(i).getId(),objectSub);
                    }else if(customViews.get(i).getDataType().equals("attachment")){
                        JSONArray objArray = new JSONArray();
                        for (int j = 0; j < customViews.get(i).getAttachment().size(); j++) {
                            JSONObject obj = new JSONObject();
                            // Every attachment element must be a FileUploadSuccess. Any other type
                            // throws ClassCastException, which none of the catches here handle.
                            obj.put("name",((FileUploadSuccess) customViews.get(i).getAttachment().get(j)).getFileName());
                            obj.put("url",((FileUploadSuccess) customViews.get(i).getAttachment().get(j)).getAwsUrl());
                            obj.put("file_id",((FileUploadSuccess) customViews.get(i).getAttachment().get(j)).getMongoFileid());
                            objArray.put(obj);
                        }
                        objectJSONObject.put(customViews.get(i).getId(),objArray);
                    }else {
                        objectJSONObject.put(customViews.get(i).getId(),customViews.get(i).getValue());
                    }

                }
                jsonObject.put("lw_custom_field",objectJSONObject);
            }

            String strEncryptedData = PgpUtils.encrypt(jsonObject.toString(),strPublicKey);
            jsonObjectFinal.put("encryption_version","v1");
            jsonObjectFinal.put("e",strEncryptedData);
        }
        catch (IOException e) {
            e.printStackTrace();
        } catch (PGPException e) {
            e.printStackTrace();
        } catch (JSONException e) {
        }

        // A JSONException is swallowed without printing. An IO or PGP failure is printed. In
        // either case the wrapper may be empty, giving {}.
        return jsonObjectFinal.toString();
    }

    public ArrayList<NameValuePair> fnGetBrandDetailsById(String brandId){

        ArrayList<NameValuePair> alNameValuePairs = new ArrayList<>();
        alNameValuePairs.add(new BasicNameValuePair("brand_id",brandId));

        return alNameValuePairs;
    }

    public ArrayList<NameValuePair> fnGetDetailFeedbackItems(String feedId){

        ArrayList<NameValuePair> alNameValuePairs = new ArrayList<NameValuePair>();
        // feedId is sent under brand_id.
        alNameValuePairs.add(new BasicNameValuePair("brand_id",feedId));

        return alNameValuePairs;
    }

    /**
     * Scope is the shop list when non-empty, else the group, else the brand. Paging numbers and
     * fixed false flags follow.
     */
    public ArrayList<NameValuePair> fnGetGroupsChildrenHierarchyNew(String strBrandId, String groupId, ArrayList<String> shopIdList, String strFromDate, String strToDate, int intLimit, int intPageCount){

        ArrayList<NameValuePair> alValues = new ArrayList<>();
        if(shopIdList != null && shopIdList.size() > 0){
            for (int i =0;i<shopIdList.size();i++) {
                alValues.add(new BasicNameValuePair("shop_id_list[]", shopIdList.get(i)));
            }
        }else if(groupId != null && groupId.length() > 0){
            alValues.add(new BasicNameValuePair("group_id",groupId));
        }else {
            alValues.add(new BasicNameValuePair("brand_id", strBrandId));
        }
        alValues.add(new BasicNameValuePair("from",strFromDate));
        alValues.add(new BasicNameValuePair("to",strToDate));
        alValues.add(new BasicNameValuePair("limit",intLimit+""));
        alValues.add(new BasicNameValuePair("page_number",intPageCount+""));
        alValues.add(new BasicNameValuePair("weightage_score","false"));
        alValues.add(new BasicNameValuePair("is_parameter_rating","false"));

        // This is for Elastic Search Implementation
        alValues.add(new BasicNameValuePair("use_es",false+""));


        return alValues;

    }

    /**
     * Builds a plain JSON summary query. arrKeys and arrGroupNames are read in step, so
     * arrGroupNames needs at least as many entries as arrKeys. Keys set to JSONObject.NULL stay in
     * the output as JSON null, while a null date from getStartAndEndDate removes its key. limit is
     * fixed at 100.
     */
    public JSONObject fnGetGroupsChildSummary(String strBrandId, LitmusBrandBO litmusBrandBO, List<String> arrKeys, String strFromDate, String strToDate, int nPageSize, int nPageNumber, List<String> arrGroupNames){

        JSONArray jsonArray = null;
        JSONObject jsonObject = new JSONObject();
        try {

            jsonArray = new JSONArray();

            if(arrKeys != null){
                for(int i = 0; i < arrKeys.size(); i++){
                    jsonArray.put(getHierarchyStack(litmusBrandBO, arrKeys.get(i), arrGroupNames.get(i)));
                }
            }

            jsonObject.put("hierarchy_stack",jsonArray);
            jsonObject.put("brand_id",strBrandId);
            jsonObject.put("shop_id",JSONObject.NULL);
            jsonObject.put("shop_id_list",JSONObject.NULL);
            jsonObject.put("from",getStartAndEndDate(strFromDate));
            jsonObject.put("to",getStartAndEndDate(strToDate));
            jsonObject.put("limit",100);
            jsonObject.put("page_number",JSONObject.NULL);
            jsonObject.put("trend_type",JSONObject.NULL);
            jsonObject.put("is_trend_data",true);
            jsonObject.put("is_paging_enable",true);
            jsonObject.put("rater_type",JSONObject.NULL);
            jsonObject.put("is_all_touchpoint_selected",false);
            jsonObject.put("is_custom_date_range_selected",false);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }


        return jsonObject;
    }

    /**
     * Touchpoint variant. It builds the same hierarchy_stack and dates, but page_number comes from
     * nPageNumber, last_id is JSON null and is_all_touchpoint_selected is true.
     */
    public JSONObject fnGetGroupsChildSummaryForTouchpoints(String strBrandId, LitmusBrandBO litmusBrandBO, List<String> arrKeys, String strFromDate, String strToDate, int nPageSize, int nPageNumber, List<String> arrGroupNames){

        JSONArray jsonArray = null;
        JSONObject jsonObject = new JSONObject();
        try {

            jsonArray = new JSONArray();

            if(arrKeys != null){
                for(int i = 0; i < arrKeys.size(); i++){
                    jsonArray.put(getHierarchyStack(litmusBrandBO, arrKeys.get(i), arrGroupNames.get(i)));
                }
            }

            jsonObject.put("hierarchy_stack",jsonArray);
            jsonObject.put("brand_id",strBrandId);
            jsonObject.put("from",getStartAndEndDate(strFromDate));
            jsonObject.put("to",getStartAndEndDate(strToDate));
            jsonObject.put("limit",100);
            jsonObject.put("page_number",nPageNumber);
            jsonObject.put("is_paging_enable",true);
            jsonObject.put("use_es",false);
            jsonObject.put("weightage_score",false);
            jsonObject.put("last_id",JSONObject.NULL);
            jsonObject.put("is_all_touchpoint_selected",true);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }


        return jsonObject;
    }

    //Return startDate in format yyyyMMdd
    private String getStartAndEndDate(String startTimeStamp) {
        // A null input makes SimpleDateFormat.parse throw NullPointerException, which is caught
        // like a parse error. Only the date part survives: two timestamps on the same day ending
        // in 000000 and 235959 give the same eight digits.
        String result=null;
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat localDateFormat=new SimpleDateFormat("yyyyMMdd");
        Date date = null;
        try {
            date = sdf.parse(startTimeStamp);
            result=localDateFormat.format(date);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        // Stays null when parsing fails or no date is given (shop details set none). JSONObject
        // callers then lose the key entirely, because put with a null value removes it.
        // NameValuePair callers carry a null value.
        return result;
    }

    /**
     * Finds the field id for one group name at the deepest hierarchy level, taken from the last
     * alias key. That level's display values and its id list are read in parallel by index. Only
     * the stored value is lowercased, and underscores become spaces on both sides, so value must
     * already be lower case: north_east matches North_East. A match yields
     * {"field_id":id,"group_key":[key]}. No match yields {}.
     */
    private JSONObject getHierarchyStack(LitmusBrandBO litmusBrandBO2, String key, String value) {
        JSONObject jsonObject = new JSONObject();
        try {

            String strLastLevel = litmusBrandBO2.getHierarchyListAliasesKeys().get(litmusBrandBO2.getHierarchyListAliasesKeys().size()-1);
            LitmusHierarchyListBO litmusHierarchyListBO = litmusBrandBO2.getHierarchyListAliasesHashmap().get(strLastLevel);
            ArrayList<String> arrLevelNames = litmusHierarchyListBO.getArrChildrenValueIds();

            ArrayList<String> arrLevelValues = litmusBrandBO2.getHierarchyListHashmap().get(strLastLevel);
            for (int i = 0; i < arrLevelValues.size(); i++) {
                String strHierarchyValue = arrLevelValues.get(i).toLowerCase();
                // value is rewritten on every pass, but after the first pass the replace changes
                // nothing.
                value = value.replaceAll("_"," ");
                if (value.equals(strHierarchyValue.replaceAll("_"," "))) {
                    String hierarchyId = arrLevelNames.get(i);
                    jsonObject.put("field_id", hierarchyId);
                    JSONArray arrGroupKeys = new JSONArray();
                    arrGroupKeys.put(key);
                    jsonObject.put("group_key", arrGroupKeys);
                    break;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        catch (ArrayIndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
        return jsonObject;
    }

    //Alternate for getHierarchyStack
    private String mGetCustomFilterList(LitmusBrandBO litmusBrandBO2, String value) {

        // Same lookup as getHierarchyStack but returns only the id, or h_0_0 when nothing matches
        // or the catch fires.
        String hierarchyId = "h_0_0";
        try {
            String strLastLevel = litmusBrandBO2.getHierarchyListAliasesKeys().get(litmusBrandBO2.getHierarchyListAliasesKeys().size() - 1);
            LitmusHierarchyListBO litmusHierarchyListBO = litmusBrandBO2.getHierarchyListAliasesHashmap().get(strLastLevel);
            ArrayList<String> arrLevelNames = litmusHierarchyListBO.getArrChildrenValueIds();

            ArrayList<String> arrLevelValues = litmusBrandBO2.getHierarchyListHashmap().get(strLastLevel);
            for (int i = 0; i < arrLevelValues.size(); i++) {
                String strHierarchyValue = arrLevelValues.get(i).toLowerCase();
                value = value.replaceAll("_"," ");
                if (value.equals(strHierarchyValue.replaceAll("_"," "))) {
                    hierarchyId = arrLevelNames.get(i);
                    break;
                }
            }

        }
        catch (ArrayIndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
        return hierarchyId;
    }

    /**
     * Flattens the hierarchy stack into bracketed form keys. Putting i into a JSONArray produces
     * its text, so for i=0 the keys are hierarchy_stack[0][field_id] and
     * hierarchy_stack[0][group_key][].
     */
    public ArrayList<NameValuePair> fnGetOverallSummary(String strBrandId, LitmusBrandBO brandBO, List<String> arrKeys, String strFromDate, String strToDate, int nPageSize, int nPageNumber, List<String> arrGroupNames, String groupId){

        ArrayList<NameValuePair> alNamePair = new ArrayList<>();

        if(arrKeys != null){
            for(int i = 0; i < arrKeys.size(); i++){
                String fieldId = mGetCustomFilterList(brandBO, arrGroupNames.get(i));
                JSONArray jsonArray2 = new JSONArray();
                jsonArray2.put(i);
                alNamePair.add(new BasicNameValuePair("hierarchy_stack"+jsonArray2+"[field_id]",fieldId));
                alNamePair.add(new BasicNameValuePair("hierarchy_stack"+jsonArray2+"[group_key][]",arrKeys.get(i)));
            }
        }

        alNamePair.add(new BasicNameValuePair("brand_id",strBrandId));
        alNamePair.add(new BasicNameValuePair("is_enable_paging","true"));
        alNamePair.add(new BasicNameValuePair("is_parameter_rating","false"));
        alNamePair.add(new BasicNameValuePair("limit","100"));
        alNamePair.add(new BasicNameValuePair("page_number",nPageNumber+""));
        alNamePair.add(new BasicNameValuePair("from",getStartAndEndDate(strFromDate)));
        alNamePair.add(new BasicNameValuePair("to",getStartAndEndDate(strToDate)));
        if(groupId != null && !groupId.isEmpty()) {
            alNamePair.add(new BasicNameValuePair("group_id", groupId));
        }
        // brandBO must be non-null here, even when arrKeys is null.
        alNamePair.add(new BasicNameValuePair("use_es",brandBO.isUseElasticSearch()+""));

        return alNamePair;
    }

    /**
     * A non-empty shop list replaces brand_id. Dates are cut to yyyyMMdd, and last_id is sent even
     * when null.
     */
    public ArrayList<NameValuePair> fnGetOverallSummaryByBrand(String strBrandId, ArrayList<String> shopIds, String strFromDate, String strToDate, int intLimit, String strLastId, boolean isEnablePaging){

        ArrayList<NameValuePair> alNameValuePairs = new ArrayList<>();
        if(shopIds != null && shopIds.size() > 0){
            for (int i =0;i<shopIds.size();i++) {
                alNameValuePairs.add(new BasicNameValuePair("shop_id_list[]", shopIds.get(i)));
            }
        }else {
            alNameValuePairs.add(new BasicNameValuePair("brand_id", strBrandId));
        }
        alNameValuePairs.add(new BasicNameValuePair("from",getStartAndEndDate(strFromDate)));
        alNameValuePairs.add(new BasicNameValuePair("to",getStartAndEndDate(strToDate)));
        alNameValuePairs.add(new BasicNameValuePair("limit",intLimit+""));
        alNameValuePairs.add(new BasicNameValuePair("last_id",strLastId));
        alNameValuePairs.add(new BasicNameValuePair("is_enable_paging",isEnablePaging+""));

        return alNameValuePairs;
    }

    /**
     * Group form of the paged summary. Dates are unchanged here, and use_es is fixed to true.
     */
    public ArrayList<NameValuePair> fnGetOverallSummaryByGroup(String strGroupId, String strFromDate, String strToDate, int intLimit, String strLastId, boolean isEnablePaging){

        ArrayList<NameValuePair> alValues = new ArrayList<>();
        alValues.add(new BasicNameValuePair("group_id",strGroupId));
        alValues.add(new BasicNameValuePair("from",strFromDate));
        alValues.add(new BasicNameValuePair("to",strToDate));
        alValues.add(new BasicNameValuePair("limit",intLimit+""));
        alValues.add(new BasicNameValuePair("last_id",strLastId));
        alValues.add(new BasicNameValuePair("is_enable_paging",isEnablePaging+""));
        alValues.add(new BasicNameValuePair("use_es","true"));

        return alValues;
    }

    /**
     * Returns the encrypted wrapper as a JSONObject rather than as text. shop_id is included only
     * when non-empty. On any failure the returned object is empty.
     */
    public JSONObject fnGetSummaryTabData(String strBrandId, LitmusBrandBO litmusBrandBO, List<String> arrKeys, String strFromDate, String strToDate, String strShopId, List<String> arrGroupNames, String strPublicKey){

        JSONArray jsonArray = null;
        JSONObject jsonObjectFinal = new JSONObject();
        try {

            jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();

            if(arrKeys != null){
                for(int i = 0; i < arrKeys.size(); i++){
                    jsonArray.put(getHierarchyStack(litmusBrandBO, arrKeys.get(i), arrGroupNames.get(i)));
                }
            }
            jsonObject.put("hierarchy_stack",jsonArray);
            jsonObject.put("brand_id",strBrandId);
            if(strShopId != null && !strShopId.isEmpty()) {
                jsonObject.put("shop_id", strShopId);
            }
            jsonObject.put("from",getStartAndEndDate(strFromDate));
            jsonObject.put("to",getStartAndEndDate(strToDate));

            String strEncryptedData = PgpUtils.encrypt(jsonObject.toString(),strPublicKey);
            jsonObjectFinal.put("encryption_version","v1");
            jsonObjectFinal.put("e",strEncryptedData);
        }
        catch (IOException e) {
            e.printStackTrace();
        } catch (PGPException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return jsonObjectFinal;
    }

    /**
     * A non-empty shop id beats the brand. use_es is fixed to true.
     */
    public ArrayList<NameValuePair> fnGetJourneyMetrics(String strBrandId, String strShopId, String strFromDate, String strToDate){

        ArrayList<NameValuePair> alValues = new ArrayList<>();
        if(strShopId != null && strShopId.length() > 0) {
            alValues.add(new BasicNameValuePair("shop_id",strShopId));
        }else {
            alValues.add(new BasicNameValuePair("brand_id",strBrandId));
        }
        alValues.add(new BasicNameValuePair("from",strFromDate));
        alValues.add(new BasicNameValuePair("to",strToDate));
        alValues.add(new BasicNameValuePair("use_es","true"));

        return alValues;
    }

    /**
     * Group variant with the dates unchanged and use_es fixed to true.
     */
    public ArrayList<NameValuePair> fnGetJourneyMetricsByGroup(String strGroupId, String strFromDate, String strToDate){

        ArrayList<NameValuePair> alValues = new ArrayList<>();
        alValues.add(new BasicNameValuePair("group_id",strGroupId));
        alValues.add(new BasicNameValuePair("from",strFromDate));
        alValues.add(new BasicNameValuePair("to",strToDate));
        alValues.add(new BasicNameValuePair("use_es","true"));

        return alValues;
    }

    /**
     * Both ids are sent as given.
     */
    public ArrayList<NameValuePair> fnGetDataSetForCustomFields(String strDataSetId, String strBrandId){

        ArrayList<NameValuePair> alValues = new ArrayList<>();
        alValues.add(new BasicNameValuePair("brand_id",strBrandId));
        alValues.add(new BasicNameValuePair("dataset_id",strDataSetId));

        return alValues;
    }

    public ArrayList<NameValuePair> fnGetLeaderboardSummary(String strBrandId, String strFromDate, String strToDate){

        ArrayList<NameValuePair> alValues = new ArrayList<>();
        alValues.add(new BasicNameValuePair("brand_id",strBrandId));
        alValues.add(new BasicNameValuePair("from",strFromDate));
        alValues.add(new BasicNameValuePair("to",strToDate));

        return alValues;
    }

    /**
     * Scope is the shop list, then the group, then the brand. limit and page_number are sent only
     * when positive, so 0 omits them.
     */
    public ArrayList<NameValuePair> fnGetIssues(String strBrandId, ArrayList<String> shopIdList, String strGroupId, String strFromDate, String strToDate, int intIssueType, int intLimit, int intPageNumber){

        ArrayList<NameValuePair> alValues = new ArrayList<>();
        if(shopIdList != null && shopIdList.size() > 0){
            for (int i =0;i<shopIdList.size();i++) {
                alValues.add(new BasicNameValuePair("shop_id_list[]", shopIdList.get(i)));
            }
        }else if(strGroupId != null && strGroupId.length() > 0){
            alValues.add(new BasicNameValuePair("group_id",strGroupId));
        }else {
            alValues.add(new BasicNameValuePair("brand_id", strBrandId));
        }
        alValues.add(new BasicNameValuePair("issue_type",intIssueType+""));
        if(intLimit > 0)
            alValues.add(new BasicNameValuePair("limit",intLimit+""));
        if(intPageNumber > 0)
            alValues.add(new BasicNameValuePair("page_number",intPageNumber+""));

        return alValues;
    }

    /**
     * Scope is the shop list, then the group list, then the brand. Each list is sent as repeated
     * [] pairs.
     */
    public ArrayList<NameValuePair> fnGetScoreTrends(String strBrandId, ArrayList<String> shopIds, ArrayList<String> groupIds){

        ArrayList<NameValuePair> alValues = new ArrayList<>();
        if(shopIds != null && shopIds.size() > 0){
            for (int i =0;i<shopIds.size();i++) {
                alValues.add(new BasicNameValuePair("shop_id_list[]", shopIds.get(i)));
            }
        }else if(groupIds != null && groupIds.size() > 0){
            for (int i =0;i<groupIds.size();i++) {
                alValues.add(new BasicNameValuePair("group_id_list[]", groupIds.get(i)));
            }
        }else {
            alValues.add(new BasicNameValuePair("brand_id", strBrandId));
        }

        return alValues;
    }

    /**
     * Brand beats group. With both empty, neither is sent, only the yyyyMMdd dates and
     * is_get_count.
     */
    public ArrayList<NameValuePair> fnGetTouchpointDetails(String strKey, String strGroupId, String strFromDate, String strToDate){

        ArrayList<NameValuePair> alValues = new ArrayList<>();
        if(strKey != null && !strKey.equals("")){
            alValues.add(new BasicNameValuePair("brand_id",strKey));
        }else if(strGroupId != null && !strGroupId.equals("")) {
            alValues.add(new BasicNameValuePair("group_id",strGroupId));
        }
        alValues.add(new BasicNameValuePair("from",getStartAndEndDate(strFromDate)));
        alValues.add(new BasicNameValuePair("to",getStartAndEndDate(strToDate)));
        alValues.add(new BasicNameValuePair("is_get_count","true"));

        return alValues;
    }

    public ArrayList<NameValuePair> fnLogoutUser(String deviceIdentifier){

        ArrayList<NameValuePair> alValues = new ArrayList<>();
        alValues.add(new BasicNameValuePair("device_identifier",deviceIdentifier));

        return alValues;
    }

    public ArrayList<NameValuePair> fnGetSearchTouchpoints(String strBrandId, String strGroupId, String strFromDate, String strEndDate, String strQuery, String pageNumber){

        ArrayList<NameValuePair> alValues = new ArrayList<>();
        // Brand and group are both sent as given, with the query under txt.
        alValues.add(new BasicNameValuePair("brand_id",strBrandId));
        alValues.add(new BasicNameValuePair("group_id",strGroupId));
        alValues.add(new BasicNameValuePair("txt",strQuery));
        alValues.add(new BasicNameValuePair("page_number",pageNumber));

        return alValues;
    }

    public ArrayList<NameValuePair> fnGetSearchFeedUsers(String strBrandId, String strQuery, String strPageNumber, String strSearchBy, String strFromDate, String strToDate){

        ArrayList<NameValuePair> alValues = new ArrayList<>();
        alValues.add(new BasicNameValuePair("brand_id",strBrandId));
        alValues.add(new BasicNameValuePair("search_type",strSearchBy));
        alValues.add(new BasicNameValuePair("from",strFromDate));
        alValues.add(new BasicNameValuePair("limit",strToDate));
        alValues.add(new BasicNameValuePair("search_text",strQuery));
        alValues.add(new BasicNameValuePair("page_number",strPageNumber));

        return alValues;
    }

    public ArrayList<NameValuePair> fnGetUserFeeds(String strBrandId, String strUserId, String strPageNumber, String strFromDate, String strToDate){

        ArrayList<NameValuePair> alValues = new ArrayList<>();
        alValues.add(new BasicNameValuePair("brand_id",strBrandId));
        alValues.add(new BasicNameValuePair("page_number",strPageNumber));
        alValues.add(new BasicNameValuePair("user_id",strUserId));
        alValues.add(new BasicNameValuePair("from",strFromDate));
        alValues.add(new BasicNameValuePair("to",strToDate));

        return alValues;
    }

    /**
     * One promotions[] pair per offer id. strFeedbackId is sent as feedback_request_token.
     */
    public ArrayList<NameValuePair> fnPxOfferInviteAndSaveInteractions(ArrayList<String> arrOfferIds, String strFeedbackId, String strEvent, String strCampaignType){

        ArrayList<NameValuePair> alValues = new ArrayList<>();
        if(arrOfferIds != null && arrOfferIds.size() > 0){
            for(int i = 0; i < arrOfferIds.size(); i++){
                alValues.add(new BasicNameValuePair("promotions[]",arrOfferIds.get(i)));
            }
        }

        alValues.add(new BasicNameValuePair("event",strEvent));
        alValues.add(new BasicNameValuePair("feedback_request_token",strFeedbackId));
        alValues.add(new BasicNameValuePair("campaign",strCampaignType));

        return alValues;
    }

    /**
     * Fills the feedback form fields: the description goes in comments, and the detailed comment
     * sits in a one-entry rating_parameter array under a fixed field id.
     */
    public ArrayList<NameValuePair> fnSendBugReportToBackend(String strShopId, String strName, String strEmail, String strPhoneNumber, String strCommentDetail, String strDescription, String strRating){

        ArrayList<NameValuePair> alValues = new ArrayList<>();
        alValues.add(new BasicNameValuePair("comments",strDescription));
        alValues.add(new BasicNameValuePair("rating",strRating));

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("field_id","question_1494313159677");
            jsonObject.put("comment",strCommentDetail);
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
        }
        alValues.add(new BasicNameValuePair("rating_parameter",jsonArray.toString()));
        alValues.add(new BasicNameValuePair("shop_id",strShopId));

        // user_info is JSON text holding name and email. A phone_number entry is added only when
        // strPhoneNumber is non-null.
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("name",strName);
            jsonObject1.put("email_address",strEmail);
            if(strPhoneNumber != null) {
                jsonObject1.put("phone_number", "1111111111");
            }
        } catch (JSONException e) {
        }
        alValues.add(new BasicNameValuePair("user_info",jsonObject1.toString()));

        return alValues;
    }

    /**
     * The agent string travels as a field named user-agent.
     */
    public ArrayList<NameValuePair> fnVerifyUserNameUserAgent(String strAgent){

        ArrayList<NameValuePair> alValues = new ArrayList<>();
        alValues.add(new BasicNameValuePair("user-agent",strAgent));

        return alValues;
    }

    public ArrayList<NameValuePair> fnGetManagerAccountDetailsById(String strId){

        ArrayList<NameValuePair> alValues = new ArrayList<>();
        alValues.add(new BasicNameValuePair("manager_id",strId));

        return alValues;
    }

    /**
     * account_id is added only when non-empty. Paging is off and dashboard_version is 2 on every
     * call.
     */
    public ArrayList<NameValuePair> fnGetStatsV4EnabledOnAccountLevel(String strAccountId){

        ArrayList<NameValuePair> alValues = new ArrayList<>();
        if(strAccountId != null && strAccountId.length() > 0){
            alValues.add(new BasicNameValuePair("account_id",strAccountId));
        }
        alValues.add(new BasicNameValuePair("is_paging_enabled","false"));
        alValues.add(new BasicNameValuePair("dashboard_version","2"));

        return alValues;
    }

    /**
     * Same optional-key rules as fnGetManagerDetailsById, plus account_id when non-empty.
     */
    public ArrayList<NameValuePair> fnGetManagerAndAccountDetailsById(String strManagerId, String strAccountId, int intManagerType, String strFromDate, String strToDate, int intDateFilterTrendType){

        ArrayList<NameValuePair> alValues = new ArrayList<>();
        alValues.add(new BasicNameValuePair("manager_id",strManagerId));
        if(strAccountId != null && strAccountId.length() > 0){
            alValues.add(new BasicNameValuePair("account_id",strAccountId));
        }
        if(intManagerType > 0)
            alValues.add(new BasicNameValuePair("manager_type",""+intManagerType));
        if(strFromDate != null && strFromDate.length() > 0)
            alValues.add(new BasicNameValuePair("from",strFromDate));
        if(strToDate != null && strToDate.length() > 0)
            alValues.add(new BasicNameValuePair("to",strToDate));
        if(intDateFilterTrendType >= 0)
            alValues.add(new BasicNameValuePair("date_filter_trend_type",intDateFilterTrendType+""));


        return alValues;
    }

    /**
     * Encrypted JSON counterpart with the same optional keys. Numbers stay JSON numbers, and dates
     * pass through getStartAndEndDate, so an unparsable date removes its key rather than sending
     * null.
     */
    public JSONObject fnGetManagerAndAccountDetailsById_Stats_v4(String strManagerId, String strAccountId, int intManagerType, String strFromDate, String strToDate, int intDateFilterTrendType, String strPublicKey){

        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();

        try {
            if(strAccountId != null && strAccountId.length() > 0){
                jsonObject.put("account_id",strAccountId);
            }
            jsonObject.put("manager_id",strManagerId);
            if(intManagerType > 0)
                jsonObject.put("manager_type",intManagerType);
            if(strFromDate != null && strFromDate.length() > 0)
                jsonObject.put("from",getStartAndEndDate(strFromDate));
            if(strToDate != null && strToDate.length() > 0)
                jsonObject.put("to",getStartAndEndDate(strToDate));
            if(intDateFilterTrendType >= 0)
                jsonObject.put("date_filter_trend_type",intDateFilterTrendType);

            String strEncryptedData = PgpUtils.encrypt(jsonObject.toString(),strPublicKey);
            jsonObject1.put("encryption_version","v1");
            jsonObject1.put("e",strEncryptedData);

        }  catch (IOException e) {
            e.printStackTrace();
        } catch (PGPException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return jsonObject1;
    }

    /**
     * Dates are optional and cut to yyyyMMdd. timezone_offset is the long as given.
     * is_projects_summary and is_trend are fixed to true before encryption.
     */
    public JSONObject fnGetOverallSummaryBySubAccounts(String strAccountId, String strRaterType, String strFromDate, String strToDate, String strPublicKey, long timeZone){

        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            if(strAccountId != null && strAccountId.length() > 0){
                jsonObject.put("account_id",strAccountId);
            }
            jsonObject.put("is_projects_summary",true);
            jsonObject.put("rater_type",strRaterType);
            jsonObject.put("is_trend",true);
            if(strFromDate != null && strFromDate.length() > 0){
                jsonObject.put("from",getStartAndEndDate(strFromDate));
            }
            if(strToDate !=null  && strToDate.length() > 0){
                jsonObject.put("to",getStartAndEndDate(strToDate));
            }
            jsonObject.put("timezone_offset",timeZone);

            String strEncryptedData = PgpUtils.encrypt(jsonObject.toString(),strPublicKey);
            jsonObject1.put("encryption_version","v1");
            jsonObject1.put("e",strEncryptedData);

        }
        catch (IOException e) {
            e.printStackTrace();
        } catch (PGPException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject1;
    }

    /**
     * strCustomerId goes under name and strCustomerName under customer_id. isModificationAllowed
     * becomes is_excluded_from_analytics as text. alKeyValue must be non-null, and its entries are
     * added last, so a custom key such as name replaces the earlier value.
     */
    public String fnSendFeedbackRequest(String strAppId, String strCustomerId, String strCustomerEmail, String strCustomerPhone, boolean isModificationAllowed, String strCustomerName, HashMap<String,String> alKeyValue, String strPublicKey){

        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectFinal = new JSONObject();
        try {
            jsonObject.put("appId",strAppId);
            jsonObject.put("name",strCustomerId);
            if(strCustomerEmail != null && strCustomerEmail.length() > 0){
                jsonObject.put("userEmail",strCustomerEmail);
            }
            if(strCustomerPhone != null && strCustomerPhone.length() >0 ){
                jsonObject.put("userPhone",strCustomerPhone);
            }
            if(strCustomerName != null && strCustomerName.length() > 0){
                jsonObject.put("customer_id",strCustomerName);
            }
            jsonObject.put("is_excluded_from_analytics",""+isModificationAllowed);

            if(!alKeyValue.isEmpty()){
                for(Map.Entry<String,String> item: alKeyValue.entrySet()){
                    jsonObject.put(item.getKey(),item.getValue());
                }
            }


            String strEncryptedData = PgpUtils.encrypt(jsonObject.toString(),strPublicKey);
            jsonObjectFinal.put("encryption_version","v1");
            jsonObjectFinal.put("e",strEncryptedData);
        }
        catch (IOException e) {
            e.printStackTrace();
        } catch (PGPException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return jsonObjectFinal.toString();
    }

    public ArrayList<NameValuePair> fnGetShopById(String shop_id){

        ArrayList<NameValuePair> alValues = new ArrayList<>();
        alValues.add(new BasicNameValuePair("shop_id",shop_id));

        return alValues;
    }

    /**
     * Converts a form list into one JSON object, using the names unchanged as keys. Repeated names
     * such as status_id_list[] keep only the last value, and a null value removes its key.
     */
    public String  fnGetJsonRequestFromArrayList(ArrayList<NameValuePair> data){

        JSONObject jsonObject = new JSONObject();

        if(data != null && data.size() > 0){
            for(int i = 0; i < data.size(); i++){
                NameValuePair item = data.get(i);
                String strKey = item.getName();
                String strValue = item.getValue();
                try {
                    jsonObject.put(strKey,strValue);
                } catch (JSONException e) {
                }
            }
        }

        return jsonObject.toString();

    }

    /**
     * Each include flag is sent as the text true or false under its own include_ key. The
     * parameters map one for one, in order, onto the keys below.
     */
    public ArrayList<NameValuePair> fnGetFeedsByIdNewV3(String strFeedId, boolean isStatusDetailsIncluded, boolean isFeedbackItemsIncluded, boolean isMultipleCategoriesIncluded, boolean isTagDetailsIncluded, boolean isNotesIncluded, boolean isMultipleManagersIncluded, boolean isRelatedShopsDetailsIncluded, boolean isRelatedUsersDetailsIncluded, boolean isRelatedCampaignDetailsIncluded, boolean isRelatedCommentsIncluded, boolean isRelatedLikesIncluded, boolean isRelatedTagsIncluded, boolean isRelatedReferralDetailsIncluded, boolean isFieldDefinitionsIncluded, boolean isTrialDetailsIncluded){

        ArrayList<NameValuePair> alValues = new ArrayList<>();
        alValues.add(new BasicNameValuePair("feed_id",strFeedId));
        alValues.add(new BasicNameValuePair("include_status_details",""+isStatusDetailsIncluded));
        alValues.add(new BasicNameValuePair("include_detailed_feedback_items",""+isFeedbackItemsIncluded));
        alValues.add(new BasicNameValuePair("include_category_details",""+isMultipleCategoriesIncluded));
        alValues.add(new BasicNameValuePair("include_tag_details",""+isTagDetailsIncluded));
        alValues.add(new BasicNameValuePair("include_notes",""+isNotesIncluded));
        alValues.add(new BasicNameValuePair("include_managers",""+isMultipleManagersIncluded));
        alValues.add(new BasicNameValuePair("include_shops",""+isRelatedShopsDetailsIncluded));
        alValues.add(new BasicNameValuePair("include_users",""+isRelatedUsersDetailsIncluded));
        alValues.add(new BasicNameValuePair("include_campaigns",""+isRelatedCampaignDetailsIncluded));
        alValues.add(new BasicNameValuePair("include_comments",""+isRelatedCommentsIncluded));
        alValues.add(new BasicNameValuePair("include_likes",""+isRelatedLikesIncluded));
        alValues.add(new BasicNameValuePair("include_tags",""+isRelatedTagsIncluded));
        alValues.add(new BasicNameValuePair("include_referral_details",""+isRelatedReferralDetailsIncluded));
        alValues.add(new BasicNameValuePair("include_field_definitions",""+isFieldDefinitionsIncluded));
        alValues.add(new BasicNameValuePair("include_trial_details",""+isTrialDetailsIncluded));

        return alValues;
    }

    /**
     * Brand counterpart of fnGetFeedsByGroup: limit comes from intPageSize, sentiments are JSON
     * array text, and the assignee is added only when isAssignedToMe.
     */
    public ArrayList<NameValuePair> fnGetFeedsByBrandNew(String strBrandId, int intPageSize, String strPageNumber, String fromDate, String toDate,
                                                      ArrayList<String> alSentimentFilters, int intDateFilterType,
                                                      boolean isAssignedToMe, String strAssignedId){
        ArrayList<NameValuePair> alParams = new ArrayList<>();
        alParams.add(new BasicNameValuePair("brand_id",strBrandId));
        alParams.add(new BasicNameValuePair("from",fromDate));
        alParams.add(new BasicNameValuePair("to",toDate));
        alParams.add(new BasicNameValuePair("limit",intPageSize+""));
        alParams.add(new BasicNameValuePair("page_number",strPageNumber));
        if(isAssignedToMe){
            alParams.add(new BasicNameValuePair("assigned_to_id_list[]",strAssignedId));
        }

        if(alSentimentFilters != null && alSentimentFilters.size() > 0){
            JSONArray jsonArray = new JSONArray();
            for(int i = 0; i < alSentimentFilters.size(); i++){
                jsonArray.put(alSentimentFilters.get(i));
            }
            alParams.add(new BasicNameValuePair("primary_rating_levels",jsonArray.toString()));
        }
        alParams.add(new BasicNameValuePair("date_filter_type",intDateFilterType+""));

        return alParams;
    }

    public ArrayList<NameValuePair> fnGetTagList(String brandId){

        ArrayList<NameValuePair> alValues = new ArrayList<>();
        alValues.add(new BasicNameValuePair("brand_id",brandId));

        return alValues;
    }

    /**
     * feedType is sent as type, and issueType as issue_id, whether null or not.
     */
    public ArrayList<NameValuePair> fnGetFieldDefinations(String brandId, int feedType, String issueType){

        ArrayList<NameValuePair> alValues = new ArrayList<>();
        alValues.add(new BasicNameValuePair("brand_id",brandId));
        alValues.add(new BasicNameValuePair("type",feedType+""));
        alValues.add(new BasicNameValuePair("issue_id",issueType));

        return alValues;
    }

    /**
     * strRemove and strPrefer go out as parent_key and parent_value. query must be non-null, and
     * search_text is added only when it is non-empty.
     */
    public ArrayList<NameValuePair> fnGetHierarchyList(String brandId, String strLevel, String strRemove, String strPrefer, String strFromDate, String strToDate, String query){

        ArrayList<NameValuePair> alValues = new ArrayList<>();
        alValues.add(new BasicNameValuePair("brand_id",brandId));
        alValues.add(new BasicNameValuePair("level",strLevel));
        alValues.add(new BasicNameValuePair("parent_key",strRemove));
        alValues.add(new BasicNameValuePair("parent_value",strPrefer));
        alValues.add(new BasicNameValuePair("from",strFromDate));
        alValues.add(new BasicNameValuePair("to",strToDate));
        if(!query.isEmpty() && query.length() > 0){
            alValues.add(new BasicNameValuePair("search_text",query));
        }

        return alValues;
    }

    /**
     * manager_type is sent as text here, unlike the JSON number used by the stats v4 builder.
     */
    public String fnSendCurrentLoggedInManager(String strSelectedId, int intManagerType, String strBrandId, String strAppVersion, String strPublicKey){

        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectFinal = new JSONObject();
        try {
            jsonObject.put("selected_id",strSelectedId);
            jsonObject.put("manager_type",intManagerType+"");
            jsonObject.put("brand_id",strBrandId);
            jsonObject.put("app_version",strAppVersion);
            String strEncryptedData = PgpUtils.encrypt(jsonObject.toString(),strPublicKey);
            jsonObjectFinal.put("encryption_version","v1");
            jsonObjectFinal.put("e",strEncryptedData);
        }
        catch (IOException e) {
            e.printStackTrace();
        } catch (PGPException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return jsonObjectFinal.toString();
    }

    /**
     * Scope is the shop list, then the group, then the brand. use_es follows the useElsticSearch
     * argument.
     */
    public ArrayList<NameValuePair> fnGetTrendsRatingSummaryWithElasticSearch(String strBrandId, String strGroupId, ArrayList<String> shopIdArray, String strFromDate, String strToDate, int intTrendType, int intCaller, boolean useElsticSearch){

        ArrayList<NameValuePair> alValues = new ArrayList<>();
        if(shopIdArray != null && shopIdArray.size() > 0){
            for (int i =0;i<shopIdArray.size();i++) {
                alValues.add(new BasicNameValuePair("shop_id_list[]", shopIdArray.get(i)));
            }

        }else if(strGroupId != null && strGroupId.length() > 0) {
                alValues.add(new BasicNameValuePair("group_id", strGroupId));
            }
            else {
                alValues.add(new BasicNameValuePair("brand_id", strBrandId));
            }
        alValues.add(new BasicNameValuePair("from",strFromDate));
        alValues.add(new BasicNameValuePair("to",strToDate));
        alValues.add(new BasicNameValuePair("trend_type",intTrendType+""));
        alValues.add(new BasicNameValuePair("caller",intCaller+""));
        alValues.add(new BasicNameValuePair("use_es",useElsticSearch+""));

        return alValues;
    }

    public ArrayList<NameValuePair> fnGetGroupsKey(String groupId) {

        ArrayList<NameValuePair> alValues = new ArrayList<>();
        // One-pair form body keyed group_id.
        alValues.add(new BasicNameValuePair("group_id", groupId));

        return alValues;
    }

}
