/*
 * Turns JSON response strings from the rating server into the app's business objects. Most public
 * parse methods share one envelope: they fetch the top-level "data" object through
 * fnGetKeyValueAll and switch on its integer "code". Code 0 yields a business object or list,
 * error codes yield the server's error_message text, and other shapes yield fixed strings such as
 * "Unknown Response" or "Unable to parse response", so callers must check the type of the returned
 * Object. Private helpers parse the shared pieces (places, offers, users, managers and their
 * access keys, rating statistics, feedback questions, brand UI rules) and are reused across
 * endpoints. The feed path first parses shops, users and managers into id-keyed maps, then parses
 * each feed item, merges the matching user and shop details into it, and finally interleaves shop
 * header rows with feed rows. The only state is the base URL chosen in the constructor, which
 * prefixes relative shop logo URLs.
 */
package com.talrodex.litmus.core.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.talrodex.litmus.core.businessobjects.AccordianListBO;
import com.talrodex.litmus.core.businessobjects.AccountAccessBO;
import com.talrodex.litmus.core.businessobjects.ActionOnBO;
import com.talrodex.litmus.core.businessobjects.AssigneeBO;
import com.talrodex.litmus.core.businessobjects.BrandConfig;
import com.talrodex.litmus.core.businessobjects.CheckingStatsV4;
import com.talrodex.litmus.core.businessobjects.FeedActivitiesBO;
import com.talrodex.litmus.core.businessobjects.FeedBO;
import com.talrodex.litmus.core.businessobjects.ImageBO;
import com.talrodex.litmus.core.businessobjects.IndividualShopOffer;
import com.talrodex.litmus.core.businessobjects.LikeCommentBO;
import com.talrodex.litmus.core.businessobjects.LitmusAnalyticsBO;
import com.talrodex.litmus.core.businessobjects.LitmusAnalyticsNPSBO;
import com.talrodex.litmus.core.businessobjects.LitmusBrandBO;
import com.talrodex.litmus.core.businessobjects.LitmusBrandCustomFieldBO;
import com.talrodex.litmus.core.businessobjects.LitmusBrandCustomFieldDataSourceBO;
import com.talrodex.litmus.core.businessobjects.LitmusBrandCustomFieldDataSourceOptionsBO;
import com.talrodex.litmus.core.businessobjects.LitmusBrandUIRulesBO;
import com.talrodex.litmus.core.businessobjects.LitmusBrandUIRulesWorkflowActionBO;
import com.talrodex.litmus.core.businessobjects.LitmusBrandUIRulesWorkflowBO;
import com.talrodex.litmus.core.businessobjects.LitmusBrandUIRulesWorkflowConditionBO;
import com.talrodex.litmus.core.businessobjects.LitmusCategoryBO;
import com.talrodex.litmus.core.businessobjects.LitmusCurrentScoreTrendBONew;
import com.talrodex.litmus.core.businessobjects.LitmusCustomFieldDataSetValue;
import com.talrodex.litmus.core.businessobjects.LitmusHierarchyBO;
import com.talrodex.litmus.core.businessobjects.LitmusHierarchyListBO;
import com.talrodex.litmus.core.businessobjects.LitmusManagerAccessBO;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionPropertyBO;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionRatingBO;
import com.talrodex.litmus.core.businessobjects.LitmusRatingStatsBO;
import com.talrodex.litmus.core.businessobjects.LitmusStatusBO;
import com.talrodex.litmus.core.businessobjects.LitmusTagBO;
import com.talrodex.litmus.core.businessobjects.LitmusTouchpointDetails;
import com.talrodex.litmus.core.businessobjects.LitmusTrendBO;
import com.talrodex.litmus.core.businessobjects.LitmusTrendBONew;
import com.talrodex.litmus.core.businessobjects.MergeBO;
import com.talrodex.litmus.core.businessobjects.NotesBO;
import com.talrodex.litmus.core.businessobjects.OfferParamsBO;
import com.talrodex.litmus.core.businessobjects.OffersBO;
import com.talrodex.litmus.core.businessobjects.PlaceBO;
import com.talrodex.litmus.core.businessobjects.RatingBO;
import com.talrodex.litmus.core.businessobjects.StatusAnalyticsBO;
import com.talrodex.litmus.core.businessobjects.TransactionDetails;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.businessobjects.UserRatingBO;
import com.talrodex.litmus.core.connection.URLConstants;
import com.talrodex.litmus.core.databases.LitmusApplicationSharedPreferences;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;
import com.talrodex.litmus.core.utils.PgpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class used to parse responses got from server
 */
public class LitmusParseUtility implements URLConstants, LitmusConstants {

    /**
     * Log tag shared by every Log.d trace in this class, including the feed, category, access-key,
     * notes and individual-shop parsers, so all of their output can be filtered under one name.
     */
    private final static String TAG = "LitmusParseUtility";
    SharedPreferences sharedPref;
    /**
     * Base address put in front of shop logo paths that do not already start with "https" (see
     * fnParseIndividualPlace). It is only assigned inside the constructor's try block, so it stays
     * null if the package lookup throws before the first assignment.
     */
    private String strBaseUrl = null;

    /**
     * Resolves strBaseUrl in rising priority: the "LitmusApiURL" manifest meta-data value, then a
     * built-in default address when that value is missing or empty, then the URL that
     * LitmusUtilities maps from the server preference saved in the app's shared preferences. A
     * NameNotFoundException or NullPointerException during these steps is caught, so the object is
     * still constructed and keeps whichever value was assigned last.
     */
    public LitmusParseUtility(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data. The manifest value is then
            // treated as null, so the default applies.
            strBaseUrl = appInfo.metaData != null ? appInfo.metaData.getString("LitmusApiURL") : null;
            if (strBaseUrl == null || strBaseUrl.length() == 0) {
                strBaseUrl = "https://app.ratings.example/rateus";
            }
            // Runs after the default has been applied, so a stored server choice overrides both
            // the manifest value and the default. A null mapping leaves the earlier value in
            // place, which means an unrecognised preference falls back to the manifest or the
            // default rather than clearing the URL.
            int nServerPreference = LitmusApplicationSharedPreferences.getInstance(context).fnGetServerPreference();
            String strValue = LitmusUtilities.fnGetBaseUrlFromServerPreference(nServerPreference);
            if(strValue!=null) {
                strBaseUrl = strValue;
            }
        } catch(PackageManager.NameNotFoundException e) {

        } catch(NullPointerException npe) {

        }

    }
    /** This method used to get value contained by key to input
     *  responseString
     * @param responseString
     * @param strKey
     * @return String containing value for the key
     */
    public String fnGetKeyValue(String responseString, String strKey) {
        // Parses the whole response string on every call and returns the key's value as text.
        // Nested objects and arrays therefore come back as their JSON text, and a JSON null comes
        // back as the text "null", which is how optString renders it. Null is returned both when
        // the key is absent and when the text is not a JSON object, so a caller cannot tell those
        // two cases apart from the result.
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            if (jsonObject.has(strKey)) {
                return jsonObject.optString(strKey);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
        return null;
    }

    /** This method used to get value contained by key to input
     *  responseString
     * @param responseString
     * @param strKey
     * @return Object containing value for the key
     */
    public Object fnGetKeyValueAll(String responseString, String strKey) {
        // Every envelope parser in this class starts here to fetch "data". Unlike fnGetKeyValue,
        // it returns the raw parsed value (JSONObject, JSONArray, String, Number, Boolean or
        // JSONObject.NULL), which is why callers test instanceof JSONObject before reading a code.
        // A null response is checked before parsing, and a null response, a parse failure and an
        // absent key all give null.
        if(responseString!=null) {
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                if (jsonObject.has(strKey)) {
                    return jsonObject.opt(strKey);
                }
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }
        return null;
    }
    /** This method used to get value contained by key to input
     *  responseString
     * @param strKey
     * @return Object containing value for the key
     */
    public Object fnGetCurrentLoggedInManager(String response, String strKey, String e, String encryption_version) {
        // Returns the raw value stored under strKey in the top-level response object. The result
        // is null when the response is null, is not a JSON object, or lacks the key; a
        // JSONException is printed and then treated like an absent key.
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String strEncryptionVersion = jsonObject.optString("encryption_version");
                String strEncryptedData = jsonObject.optString("e");
                if (jsonObject.has(strKey)) {
                    return jsonObject.opt(strKey);
                }
            } catch (JSONException e1) {
                System.out.println(e1.toString());
            }
        }
        return null;
    }

    /**
     * This method used to parse response got from server.
     * from server response parse server errors and feed list.
     * @param response
     * @return Object containing server errors or Vector
     */
    public Object fnParseGetFeeds(String response) {
        // Return contract: when code is 0 and a "feed" array exists, a Vector whose element 0 is
        // the ArrayList<MergeBO> display rows and whose element 1 is the "last_id" paging cursor.
        // Code 1 returns the error_message text. Other codes, a missing feed array, a non-object
        // "data" and malformed JSON all return null, and a response with no "data" key is returned
        // unchanged as a String.
        try {
            JSONObject jsonResponse = new JSONObject(response);
            if (jsonResponse.has("data")) {
                JSONObject jsonData = jsonResponse.optJSONObject("data");
                if (jsonData != null) {
                    int nCode = jsonData.optInt("code");
                    switch (nCode) {
                        case 0:
                            JSONArray arrFeed = jsonData.optJSONArray("feed");
                            // The three lookup maps are built before any feed item is parsed,
                            // because each item carries only ids (feed_by_id, feed_target_id,
                            // liker and commenter ids) that fnMergeUserAndShopDetailsIntoFeed
                            // later swaps for the full objects held in these maps.
                            HashMap<String, RatingBO> hmOfShops = fnParseAllPlaces(jsonData
                                    .optJSONArray("shops"));
                            JSONArray arrUsers = jsonData.optJSONArray("users");
                            // Parse all managers
                            HashMap<String, UserBO> hmOfManagers = fnParseAllManagers(jsonData
                                    .optJSONArray("managers"));
                            String strFeedLastId = jsonData.optString("last_id");

                            // Managers are written into the users map, so when a user and a
                            // manager share an id, the manager entry is the one attached to feed
                            // items, likes and comments.
                            HashMap<String, UserBO> hmOfUsers = fnMergeUserAndManagerHashMap(
                                    fnParseAllUsers(arrUsers), hmOfManagers);
                            if (arrFeed != null) {
                                Vector vData = new Vector();
                                ArrayList<FeedBO> arrFeedBOs = new ArrayList<>();
                                for (int nIndex = 0; nIndex < arrFeed.length(); nIndex++) {
                                    JSONObject jsonObjFeed = arrFeed.optJSONObject(nIndex);
                                    if (jsonObjFeed != null) {
                                        // Passing true turns on the status, tag and category
                                        // sections of fnParseIndividualFeedBO for every item in
                                        // this feed; items that come back null are skipped and
                                        // never reach the merge or the row list.
                                        FeedBO oFeedBO = fnParseIndividualFeedBO(jsonObjFeed, true);
                                        if (oFeedBO != null) {
                                            // Merge user details
                                            fnMergeUserAndShopDetailsIntoFeed(oFeedBO, hmOfUsers,
                                                    hmOfShops);
                                            arrFeedBOs.add(oFeedBO);
                                        }
                                    }
                                }
                                // Rows are built only after every item has been merged, because
                                // the header rows reuse the PlaceBO that the merge attached to
                                // each item; building them earlier would give headers that hold
                                // only the bare feed_target_id place.
                                ArrayList<MergeBO> arrMergeBOs = fnCreateMergeBOArray(arrFeedBOs);
                                Log.d(TAG, "fnParseGetFeeds: arrMergeBOs: " + arrMergeBOs.size());
                                // Element order is part of the contract: the rows sit at index 0
                                // and the last_id cursor at index 1, so both adds must keep this
                                // order.
                                vData.addElement(arrMergeBOs);
                                vData.addElement(strFeedLastId);
                                return vData;
                            }
                            break;
                        case 1:
                            return jsonData.optString("error_message");
                        default:
                            return null;
                    }
                }
            } else {
                // With no "data" key the response is handed back as is, so a caller receives a
                // String here just as it does for a server error message and must handle both the
                // same way.
                return response;
            }

        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * Parse Tags Array into LitmusTagBO
     *
     * @param jsonTagArray
     */
    public ArrayList<LitmusTagBO> fnParseTagArray(JSONArray jsonTagArray) {
        // Always returns a list, which is empty when the array is null. Entries that are not JSON
        // objects are skipped, and a missing uuid or name becomes empty text, because optString
        // falls back to that for absent keys.
        ArrayList<LitmusTagBO> arrTags = new ArrayList<>();
        if (jsonTagArray != null) {
            for (int nIndex = 0; nIndex < jsonTagArray.length(); nIndex++) {
                LitmusTagBO oLitmusTagBO = new LitmusTagBO();
                JSONObject oJsonObject = jsonTagArray.optJSONObject(nIndex);
                if (oJsonObject != null) {
                    String strTagId = oJsonObject.optString("uuid");
                    String strTagName = oJsonObject.optString("name");
                    oLitmusTagBO.setName(strTagName);
                    oLitmusTagBO.setTagId(strTagId);
                    arrTags.add(oLitmusTagBO);
                }
            }
        }
        return arrTags;
    }

    /**
     * Parse Category Array into LitmusCategoryBO
     *
     * @param jsonCategoryArray
     */
    public ArrayList<LitmusCategoryBO> fnParseCategoryArray(JSONArray jsonCategoryArray) {
        // Walks the category tree depth-first: each object's "children" array is parsed by a
        // recursive call before the parent is added, so the result mirrors the JSON nesting. For
        // example, a root with two leaf children yields one top-level LitmusCategoryBO whose child
        // list holds two entries, each without children. Child lists are set only when non-empty,
        // so leaves keep whatever default LitmusCategoryBO provides. Non-object entries are
        // skipped at every depth.
        ArrayList<LitmusCategoryBO> arrCategories = new ArrayList<>();
        if (jsonCategoryArray != null) {
            Log.d(TAG, "fnParseCategoryArray: called");
            for (int nIndex = 0; nIndex < jsonCategoryArray.length(); nIndex++) {
                LitmusCategoryBO oCategoryBO = new LitmusCategoryBO();
                JSONObject oJsonObject = jsonCategoryArray.optJSONObject(nIndex);
                if (oJsonObject != null) {
                    String strCategoryId = oJsonObject.optString("uuid");
                    String strCategoryName = oJsonObject.optString("name");
                    int level = oJsonObject.optInt("level");
                    JSONArray childCategoryArray = oJsonObject.optJSONArray("children");
                    if (childCategoryArray != null && childCategoryArray.length() > 0) {
                        ArrayList<LitmusCategoryBO> childList = fnParseCategoryArray(childCategoryArray);
                        oCategoryBO.setChildCategories(childList);
                    }
                    oCategoryBO.setName(strCategoryName);
                    oCategoryBO.setCategoryId(strCategoryId);
                    oCategoryBO.setLevel(level);
                    arrCategories.add(oCategoryBO);
                }
            }
        }
        return arrCategories;
    }

    public ArrayList<LitmusHierarchyBO> fnParseHierarchyArray(JSONArray jsonHierarchyArray) {
        // Reads each array element as text, so numbers and nested values are stored in their
        // string form. Each becomes a LitmusHierarchyBO in which only the child name is set. The
        // list is never null and is empty for a null array.
        ArrayList<LitmusHierarchyBO> arrChildrenHierarchy = new ArrayList<>();
        if (jsonHierarchyArray != null) {
            for (int nIndex = 0; nIndex < jsonHierarchyArray.length(); nIndex++) {
                String strHierarchyValue = jsonHierarchyArray.optString(nIndex);
                LitmusHierarchyBO litmusHierarchyBO = new LitmusHierarchyBO();
                litmusHierarchyBO.setChildName(strHierarchyValue);
                arrChildrenHierarchy.add(litmusHierarchyBO);
            }
        }
        return arrChildrenHierarchy;
    }

    /**
     * Parse Individual FeedBO into FeedBO
     *
     * @param jsonFeed
     */
    public FeedBO fnParseIndividualFeedBO(JSONObject jsonFeed, boolean excludeTagAndCategory) {
        // Builds the object graph FeedBO → ActionOnBO → RatingBO → (UserRatingBO, PlaceBO), plus a
        // FeedActivitiesBO and an activity-by UserBO. Only ids are known for the author and the
        // place at this stage; fnMergeUserAndShopDetailsIntoFeed fills them in afterwards. When
        // excludeTagAndCategory is true, the status, tag and category sections are parsed; when it
        // is false they stay unset. The method returns null only for a null input.
        if (jsonFeed != null) {
            Log.d(TAG, "fnParseIndividualFeedBO: " + jsonFeed.toString());
            FeedBO oFeedBO = new FeedBO();
            FeedActivitiesBO oFeedActivitiesBO = new FeedActivitiesBO();
            ActionOnBO oActionOnBO = new ActionOnBO();
            UserBO oActivityByUserBO = new UserBO();
            // Every RatingBO created in this class is constructed with 5, here as well as in
            // fnParseIndividualPlace and fnParseOverallRatingSummaryResponse.
            RatingBO oActionOnRatingBO = new RatingBO(5);
            PlaceBO oPlaceBO = new PlaceBO();
            UserRatingBO oUserRatingBO = new UserRatingBO();

            int nFeedType = jsonFeed.optInt("feed_type");
            String strBrandId = jsonFeed.optString("brand_id");
            String strInteractionStatus = jsonFeed.optString("interaction_status");

            if (excludeTagAndCategory) {
                // Start parsing Status List
                JSONArray jsonStatusArray = jsonFeed.optJSONArray("status_details");
                if (jsonStatusArray != null) {
                    // Only the first status_details entry is used; any further entries in that
                    // array are ignored, and a non-object first entry leaves the status unset.
                    JSONObject jsonStatus = jsonStatusArray.optJSONObject(0);
                    if (jsonStatus != null) {
                        String strStatusId = jsonStatus.optString("uuid");
                        String strStatusName = jsonStatus.optString("name");
                        oFeedBO.setStrStatusId(strStatusId);
                        oFeedBO.setStrStatusName(strStatusName);
                    }
                }
            }
            // End parsing Status List

            // Start parsing Tags Array
            if (excludeTagAndCategory) {
                if (jsonFeed.has("tag_details")) {
                    JSONArray jsonTagArray = jsonFeed.optJSONArray("tag_details");
                    if (jsonTagArray != null) {
                        ArrayList<LitmusTagBO> arrTagBOs = new ArrayList<>();
                        for (int nIndex = 0; nIndex < jsonTagArray.length(); nIndex++) {
                            LitmusTagBO oLitmusTagBO = new LitmusTagBO();
                            JSONObject oJsonObject = jsonTagArray.optJSONObject(nIndex);
                            if (oJsonObject != null) {
                                String strTagId = oJsonObject.optString("uuid");
                                String strTagName = oJsonObject.optString("name");
                                oLitmusTagBO.setName(strTagName);
                                oLitmusTagBO.setTagId(strTagId);
                                arrTagBOs.add(oLitmusTagBO);
                            }
                        }
                        oFeedBO.setTagBOS(arrTagBOs);
                    }
                }
            }
            // End parsing Tags Array

            // Start parsing Categories Array
            if (excludeTagAndCategory) {
                if (jsonFeed.has("category_details")) {
                    JSONArray jsonCategoryArray = jsonFeed.optJSONArray("category_details");
                    Log.d(TAG, "fnParseIndividualFeedBO: arrCategoryData: "
                            + (jsonCategoryArray != null ? jsonCategoryArray.length() : 0));
                    if (jsonCategoryArray != null) {
                        ArrayList<LitmusCategoryBO> arrCategoryBOs = new ArrayList<>();
                        for (int nIndex = 0; nIndex < jsonCategoryArray.length(); nIndex++) {
                            LitmusCategoryBO oLitmusCategoryBO = new LitmusCategoryBO();
                            JSONObject oJsonObject = jsonCategoryArray.optJSONObject(nIndex);
                            if (oJsonObject != null) {
                                String strCategoryId = oJsonObject.optString("uuid");
                                String strCategoryName = oJsonObject.optString("name");
                                int level = oJsonObject.optInt("level");
                                oLitmusCategoryBO.setName(strCategoryName);
                                oLitmusCategoryBO.setCategoryId(strCategoryId);
                                oLitmusCategoryBO.setLevel(level);
                                arrCategoryBOs.add(oLitmusCategoryBO);
                            }
                        }
                        oFeedBO.setCategoryBOS(arrCategoryBOs);
                    }
                }
            }
            // End parsing Category Array

            // Start parsing Status List
            if (excludeTagAndCategory) {
                // Runs after status_details, and each id in status_id_list overwrites the one
                // before it. The last id in this list therefore wins over both the earlier ids in
                // the list and the uuid from status_details, while the status name from
                // status_details is left as it was.
                JSONArray jsonStatusIdArray = jsonFeed.optJSONArray("status_id_list");
                if (jsonStatusIdArray != null) {
                    for (int nIndex = 0; nIndex < jsonStatusIdArray.length(); nIndex++) {
                        String strStatusId = jsonStatusIdArray.optString(nIndex);
                        oFeedBO.setStrStatusId(strStatusId);
                    }
                }
            }
            // End parsing Status List

            int feedTargetEntity = jsonFeed.optInt("feed_target_entity");

            // feed_params holds the customer's own rating. When it is absent, the UserRatingBO
            // keeps its defaults, no image URL or comment is set, and no question ratings are
            // attached.
            JSONObject jsonFeedParams = jsonFeed.optJSONObject("feed_params");
            if (jsonFeedParams != null) {
                String strRating = jsonFeedParams.optString("primary_rating");
                String strComments = jsonFeedParams.optString("comments");
                String strImgUrl = jsonFeedParams.optString("img_url");
                if (strImgUrl != null) {
                    oUserRatingBO.setImageUrl(strImgUrl);
                }

                // Empty text, "null" in any letter case and unparsable text all map to 0, so the
                // rating value alone cannot separate a missing rating from a real 0. The
                // null-rating flag set just below records that difference separately.
                int nRating;
                try {
                    nRating = (strRating != null && !strRating.equals("") && !strRating.equalsIgnoreCase("null")) ? Integer
                            .parseInt(strRating) : 0;
                } catch (NumberFormatException e) {
                    nRating = 0;
                }
                oUserRatingBO.setRatingValue(nRating);
                oUserRatingBO.setUserComment(strComments);
                // Worked cases: "" or "null" gives value 0 with the flag true, while "0" gives
                // value 0 with the flag false, so consumers should read the flag before treating 0
                // as a real score.
                if (strRating == null || strRating.equals("") || strRating.equals("null")) {
                    oUserRatingBO.setNullRating(true);
                } else {
                    oUserRatingBO.setNullRating(false);
                }

                // Question answers are split into two kinds. Entries without group_id are added
                // straight to the result. Entries that share a group_id are collected into one
                // wrapper per group, and the wrappers are appended after all ungrouped entries, in
                // the order each group first appeared. Example: A (no group), B (g1), C (g2), D
                // (g1) gives [A, g1{B, D}, g2{C}].
                JSONArray detailedRatingArr = jsonFeedParams.optJSONArray("detailed_rating");
                if (detailedRatingArr != null) {
                    ArrayList<LitmusQuestionRatingBO> arrQuestionRating = new ArrayList<>();
                    HashMap<String, ArrayList<LitmusQuestionRatingBO>> hashMapGroupIds = new HashMap<>();
                    // Holds group ids in first-seen order, because the wrappers are emitted by
                    // walking this list rather than the HashMap, whose iteration order would not
                    // follow the response.
                    ArrayList<String> arrGroupIds = new ArrayList<>();
                    for (int nIndex = 0; nIndex < detailedRatingArr.length(); nIndex++) {
                        JSONObject jsonQuest = detailedRatingArr.optJSONObject(nIndex);
                        if (jsonQuest != null) {
                            String strQuestRating = null;
                            if (jsonQuest.has("rating")) {
                                strQuestRating = jsonQuest.optString("rating");
                            }

                            // Checked after "rating", so an entry carrying both a rating and a
                            // comment stores the comment text as its value. An entry with neither
                            // key is dropped entirely, because no LitmusQuestionRatingBO is
                            // created when the value stays null.
                            if (jsonQuest.has("comment")) {
                                strQuestRating = jsonQuest.optString("comment");
                            }


                            String strGroupId = null;
                            if (jsonQuest.has("group_id")) {
                                strGroupId = jsonQuest.optString("group_id");
                            }

                            if (strQuestRating != null) {
                                LitmusQuestionRatingBO oLitmusQuestionRatingBO = new LitmusQuestionRatingBO();
                                oLitmusQuestionRatingBO.setId(jsonQuest.optString("field_id"));
                                oLitmusQuestionRatingBO.setRatingValue(strQuestRating);

                                if (strGroupId != null) {
                                    if (!arrGroupIds.contains(strGroupId)) {
                                        arrGroupIds.add(strGroupId);
                                    }

                                    ArrayList<LitmusQuestionRatingBO> arrGroupedQuestionRatings;
                                    if (hashMapGroupIds.containsKey(strGroupId)) {
                                        arrGroupedQuestionRatings = hashMapGroupIds.get(strGroupId);
                                    } else {
                                        arrGroupedQuestionRatings = new ArrayList<>();
                                    }
                                    arrGroupedQuestionRatings.add(oLitmusQuestionRatingBO);
                                    hashMapGroupIds.put(strGroupId, arrGroupedQuestionRatings);
                                } else {
                                    arrQuestionRating.add(oLitmusQuestionRatingBO);
                                }
                            }
                        }
                    }
                    // Each wrapper carries only the group id and its member answers; it gets no
                    // field id or value of its own, so readers find the actual answers in its
                    // options list.
                    for (int nIndex = 0; nIndex < arrGroupIds.size(); nIndex++) {
                        String strGroupId = arrGroupIds.get(nIndex);
                        ArrayList<LitmusQuestionRatingBO> arrGroupedQuestionRatings = hashMapGroupIds.get(strGroupId);
                        LitmusQuestionRatingBO oLitmusQuestionRatingBO = new LitmusQuestionRatingBO();
                        oLitmusQuestionRatingBO.setGroupId(strGroupId);
                        oLitmusQuestionRatingBO.setOptionsQuestionRatingBOs(arrGroupedQuestionRatings);
                        arrQuestionRating.add(oLitmusQuestionRatingBO);
                    }
                    oUserRatingBO.setQuestionRatingBOs(arrQuestionRating);
                }
            }

            oActionOnRatingBO.setUserRatingBO(oUserRatingBO);

            // Only the author's type and id are known here. The merge step replaces this whole
            // UserBO with the entry from the combined users and managers map when the id is found,
            // so the type set here survives only for authors missing from that map.
            oActivityByUserBO.setUserType(jsonFeed.optInt("feed_by_type"));
            oActivityByUserBO.setId(jsonFeed.optString("feed_by_id"));

            // feed_target_id becomes the place id of a placeholder PlaceBO. It stays on the item
            // unless the merge step finds a matching shop and swaps in the full PlaceBO, whose id
            // fnCreateMergeBOArray then compares to start new header rows.
            oPlaceBO.setId(jsonFeed.optString("feed_target_id"));

            oActionOnRatingBO.setPlaceBO(oPlaceBO);

            // The int feed type is stored as its decimal text, for example 3 becomes "3"; a
            // missing feed_type reads as 0 and is stored as "0".
            oActionOnBO.setFeedType(nFeedType + "");
            oActionOnBO.setActionOnRatingBO(oActionOnRatingBO);

            oFeedActivitiesBO.setLikedByMe(jsonFeed.optBoolean("is_liked_by_me"));
            // The likes and comments lists are null when their arrays are absent, and empty when
            // the arrays are present but empty. The like and comment counts below come from
            // separate fields and are not derived from these list sizes, so the two can differ.
            ArrayList<LikeCommentBO> arrLikeCommentBO = fnParseGetLikes(jsonFeed.optJSONArray("likes"));
            oFeedActivitiesBO.setLikesList(arrLikeCommentBO);
            arrLikeCommentBO = fnParseGetComments(jsonFeed.optJSONArray("comments"));
            oFeedActivitiesBO.setCommentsList(arrLikeCommentBO);

            oFeedActivitiesBO.setLikes(jsonFeed.optLong("like_count"));
            oFeedActivitiesBO.setComments(jsonFeed.optLong("comment_count"));

            oFeedBO.setId(jsonFeed.optString("_id"));
            oFeedBO.setCreatedDate(jsonFeed.optString("created_date"));

            // feedback_request_data carries private tag values. The user name is stored only when
            // it is not JSON null. The hierarchy values are stored only when at least one
            // tag_private_group_h_ key had a value, because fnParseHierarchyForSingleTouchpoint
            // returns null otherwise.
            JSONObject jsonPrivateData = jsonFeed.optJSONObject("feedback_request_data");
            if (jsonPrivateData != null) {
                if (!jsonPrivateData.isNull("tag_private_user_name")) {
                    oFeedBO.setStrUserName(jsonPrivateData.optString("tag_private_user_name"));
                }
                HashMap<String, String> hierarchyHashMap = fnParseHierarchyForSingleTouchpoint(jsonPrivateData);
                if (hierarchyHashMap != null) {
                    oFeedBO.setTagPrivateGroupHierarchyValues(hierarchyHashMap);
                }
            }

            oFeedBO.setActionOnBO(oActionOnBO);
            oFeedBO.setActivityByUserBO(oActivityByUserBO);
            oFeedBO.setFeedActivitiesBO(oFeedActivitiesBO);

            oFeedBO.setStrBrandId(strBrandId);
            oFeedBO.setStrInteractionStatus(strInteractionStatus);
            return oFeedBO;
        }
        return null;
    }

    public HashMap<String, String> fnParseHierarchyForSingleTouchpoint(JSONObject jsonPrivateData) {
        // Collects the first element of the array under every key starting with
        // "tag_private_group_h_", provided that element is non-empty text, and keeps the full key.
        // Example: {"tag_private_group_h_zone": ["North","South"], "other": 1} gives
        // {"tag_private_group_h_zone": "North"}. The map is created lazily, so the method returns
        // null rather than an empty map when nothing matches, and callers check for null before
        // storing it.
        HashMap<String, String> hierarchyHashMap = null;
        if (jsonPrivateData != null) {
            Iterator<String> keyIterator = jsonPrivateData.keys();
            while(keyIterator.hasNext()){
                String strKey = keyIterator.next();
                if(strKey.startsWith("tag_private_group_h_")) {
                    JSONArray jsonArrayHierarchy = jsonPrivateData.optJSONArray(strKey);
                    if(jsonArrayHierarchy != null && jsonArrayHierarchy.length() > 0) {
                        String strHierarchyValue = jsonArrayHierarchy.optString(0);
                        if(strHierarchyValue.length() > 0) {
                            if(hierarchyHashMap == null) {
                                hierarchyHashMap = new HashMap<>();
                            }
                            hierarchyHashMap.put(strKey,strHierarchyValue);
                        }
                    }
                }
            }
        }
        return hierarchyHashMap;
    }

    /**
     * This method used to parse comments
     *
     * @param jsonComments
     * @return instance of ArrayList<LikeCommentBO>
     */
    private ArrayList<LikeCommentBO> fnParseGetComments(JSONArray jsonComments) {
        // Returns null when the comments array is absent, so callers can tell that apart from an
        // empty list. Each comment's author gets only the id, the type and the name sent with the
        // comment; fnMergeUserDetailsIntoFeed later overwrites that name and adds the profile URL
        // when the author is found in the users map.
        if (jsonComments != null) {
            ArrayList<LikeCommentBO> arrComments = new ArrayList<>();
            for (int nIndex = 0; nIndex < jsonComments.length(); nIndex++) {
                JSONObject oJsonObject = jsonComments.optJSONObject(nIndex);
                if (oJsonObject != null) {
                    LikeCommentBO oLikeCommentBO = new LikeCommentBO();
                    UserBO oUserBO = new UserBO();
                    oUserBO.setId(oJsonObject.optString("commented_by_id"));
                    oUserBO.setName(oJsonObject.optString("name"));
                    oUserBO.setUserType(oJsonObject.optInt("commented_by_type"));
                    oLikeCommentBO.setId(oJsonObject.optString("_id"));
                    oLikeCommentBO.setUserBO(oUserBO);
                    oLikeCommentBO.setCreatedDate(oJsonObject.optString("created_date"));
                    oLikeCommentBO.setComment(oJsonObject.optString("comment_text"));
                    arrComments.add(oLikeCommentBO);
                }
            }
            return arrComments;
        }
        return null;
    }

    /**
     * This method used to parse likes
     *
     * @param jsonLikes
     * @return instance of ArrayList<LikeCommentBO>
     */
    private ArrayList<LikeCommentBO> fnParseGetLikes(JSONArray jsonLikes) {
        // Same shape as the comments list, but the liker gets only an id and a type and no text.
        // No name is read here, so a like shows a name only after fnMergeUserDetailsIntoFeed finds
        // the liker in the users map.
        if (jsonLikes != null) {
            ArrayList<LikeCommentBO> arrLikes = new ArrayList<>();
            for (int nIndex = 0; nIndex < jsonLikes.length(); nIndex++) {
                JSONObject oJsonObject = jsonLikes.optJSONObject(nIndex);
                if (oJsonObject != null) {
                    LikeCommentBO oLikeCommentBO = new LikeCommentBO();
                    UserBO oUserBO = new UserBO();
                    oUserBO.setId(oJsonObject.optString("liked_by_id"));
                    oUserBO.setUserType(oJsonObject.optInt("liked_by_type"));
                    oLikeCommentBO.setId(oJsonObject.optString("_id"));
                    oLikeCommentBO.setUserBO(oUserBO);
                    oLikeCommentBO.setCreatedDate(oJsonObject.optString("created_date"));
                    arrLikes.add(oLikeCommentBO);
                }
            }
            return arrLikes;
        }
        return null;
    }

    /**
     * This method used to parse all shops
     *
     * @param jsonShops
     * @return instance of HashMap<String, RatingBO>
     */
    public HashMap<String, RatingBO> fnParseAllPlaces(JSONArray jsonShops) {
        // Keys each parsed shop by RatingBO.getId(); if two shops report the same id, the later
        // one replaces the earlier. Non-object entries are skipped because fnParseIndividualPlace
        // returns null for them. Always returns a map, which is empty for a null array, so
        // fnMergeUserAndShopDetailsIntoFeed can look shops up without a null check on the map.
        HashMap<String, RatingBO> hmOfShops = new HashMap<String, RatingBO>();
        if (jsonShops != null) {
            for (int nIndex = 0; nIndex < jsonShops.length(); nIndex++) {
                JSONObject oJsonObject = jsonShops.optJSONObject(nIndex);
                RatingBO oRatingBO = fnParseIndividualPlace(oJsonObject);
                if (oRatingBO != null) {
                    hmOfShops.put(oRatingBO.getId(), oRatingBO);
                }
            }
        }
        return hmOfShops;
    }

    /**
     * This method used to parse Individual Place
     *
     * @param jsonPlace
     * @return instance of RatingBO
     */
    private RatingBO fnParseIndividualPlace(JSONObject jsonPlace) {
        if (jsonPlace != null) {
            // Builds a RatingBO that wraps a PlaceBO and the shop's approved offers. The PlaceBO
            // is attached before its later fields are set; this works because the later setters
            // act on the same object, so the category default, address and question items still
            // reach the caller through the RatingBO.
            RatingBO oRatingBO = new RatingBO(5);
            PlaceBO oPlaceBO = new PlaceBO();

            String strGoogleId = jsonPlace.optString("app_id");
            String strBrandId = jsonPlace.optString("brand_id");
            String strShopLogoUrl = jsonPlace.optString("logo_url");
            String strAccountId = jsonPlace.optString("via");
            // Relative logo paths are made absolute by putting strBaseUrl in front; values already
            // starting with "https" and empty values are left unchanged. Example: "/logo/7.png"
            // becomes strBaseUrl immediately followed by "/logo/7.png", with no separator added,
            // so the path must supply its own leading slash.
            if (strShopLogoUrl != null && !strShopLogoUrl.startsWith("https") && strShopLogoUrl.length() > 0) {
                strShopLogoUrl = strBaseUrl + strShopLogoUrl;
            }
            oPlaceBO.setAppId(strGoogleId);
            oPlaceBO.setId(jsonPlace.optString("_id"));
            oPlaceBO.setName(jsonPlace.optString("name"));
            oPlaceBO.setCategory(jsonPlace.optString("category"));
            JSONObject jsonloc = jsonPlace.optJSONObject("loc");
            if (jsonloc != null) {
                JSONArray arrLoc = jsonloc.optJSONArray("coordinates");
                // Coordinates are stored longitude first, as in GeoJSON, so index 1 is the
                // latitude and index 0 the longitude. With fewer than two values, both stay unset.
                if (arrLoc != null && arrLoc.length() > 1) {
                    try {
                        oPlaceBO.setLatitude(arrLoc.optDouble(1));
                        oPlaceBO.setLongitude(arrLoc.optDouble(0));
                    } catch (NumberFormatException e) {
                        System.out.println(e.toString());
                    }
                }
            }

            // optDouble yields NaN when average_rating is absent or not numeric, so consumers of
            // the average see NaN rather than 0 for a shop without ratings.
            oPlaceBO.setAverageRating(jsonPlace.optDouble("average_rating"));
            JSONObject jsonobj = jsonPlace.optJSONObject("average_rating_parameters");
            if (jsonobj != null) {
                long lTotalRated = jsonobj.optLong("total_users_rated");
                long lTotalPositive = jsonobj.optLong("number_of_positive_rating");

                oPlaceBO.setTotalRatings(lTotalRated);
                oPlaceBO.setTotalPositiveRatings(lTotalPositive);
                // The negative count is derived rather than read from the response: for example,
                // 120 total raters and 90 positive ratings give 30 negative ratings.
                oPlaceBO.setTotalNegativeRatings(lTotalRated - lTotalPositive);
            }

            // The image list holds at most one entry, the cover image, and is an empty list rather
            // than null when there is no cover URL.
            ArrayList<ImageBO> arrImages = new ArrayList<ImageBO>();
            String strCoverUrl = jsonPlace.optString("cover_image_url");
            if (strCoverUrl != null && strCoverUrl.length() > 0) {
                ImageBO oImageBO = new ImageBO();
                oImageBO.setImageUrl(strCoverUrl);
                arrImages.add(oImageBO);
            }
            oPlaceBO.setImages(arrImages);
            oPlaceBO.setShopLogoUrl(strShopLogoUrl);

            ArrayList<OffersBO> arrOffersBOs = fnParseOffers(jsonPlace, "offers");
            String strVicinity = jsonPlace.optString("vicinity");
            oPlaceBO.setVicinity(strVicinity);

            oRatingBO.setOffersBO(arrOffersBOs);
            oRatingBO.setPlaceBO(oPlaceBO);
            // Falls back to "Shop" when the JSON carries no category, so the category stored on
            // places parsed here is never empty.
            if (oPlaceBO.getCategory() == null || oPlaceBO.getCategory().length() == 0) {
                oPlaceBO.setCategory("Shop");
            }

            String strCity = jsonPlace.optString("city");
            oPlaceBO.setCity(strCity);
            String strAddress = jsonPlace.optString("address");
            oPlaceBO.setAddress(strAddress);

            String strPhoneNumber = jsonPlace.optString("phone_number");
            oPlaceBO.setPhoneNumber(strPhoneNumber);

            // Question texts are keyed by field_id, so a later item with the same field_id
            // replaces the earlier one. Only the id and the question are read here, unlike
            // fnParseIndividualDetailedFeedbackItems, which also reads type, group, sequence and
            // properties.
            JSONArray jsonDetailedFeedbackItems = jsonPlace.optJSONArray("detailed_feedback_items");
            if (jsonDetailedFeedbackItems != null) {
                HashMap<String, LitmusQuestionRatingBO> hmDetailedFeedBackItems = new HashMap<>();
                for (int nIndex = 0; nIndex < jsonDetailedFeedbackItems.length(); nIndex++) {
                    JSONObject jsonDetailedItem = jsonDetailedFeedbackItems.optJSONObject(nIndex);
                    if (jsonDetailedItem != null) {
                        LitmusQuestionRatingBO oLitmusQuestionRatingBO = new LitmusQuestionRatingBO();
                        oLitmusQuestionRatingBO.setId(jsonDetailedItem.optString("field_id"));
                        oLitmusQuestionRatingBO.setQuestion(jsonDetailedItem.optString("question"));
                        hmDetailedFeedBackItems.put(oLitmusQuestionRatingBO.getId(), oLitmusQuestionRatingBO);
                    }
                }
                oPlaceBO.setDetailedFeedbackItems(hmDetailedFeedBackItems);
            }


            return oRatingBO;
        }
        return null;
    }

    /**
     * This method used to parse all users
     *
     * @param jsonUsers
     * @return instance of HashMap<String, UserBO>
     */
    public HashMap<String, UserBO> fnParseAllUsers(JSONArray jsonUsers) {
        // Keys users by their "_id", so a later duplicate replaces an earlier one. In the feed
        // path, this map is the one fnMergeUserAndManagerHashMap writes the managers into.
        HashMap<String, UserBO> hmOfUsers = new HashMap<String, UserBO>();
        if (jsonUsers != null) {
            for (int nIndex = 0; nIndex < jsonUsers.length(); nIndex++) {
                JSONObject oJsonObject = jsonUsers.optJSONObject(nIndex);
                UserBO oUserBO = fnParseIndividualUsersBO(oJsonObject);
                if (oUserBO != null) {
                    hmOfUsers.put(oUserBO.getId(), oUserBO);
                }
            }
        }
        return hmOfUsers;
    }

    /**
     * This method used to parse individual user
     *
     * @param jsonUser
     * @return instance of UserBO
     */
    private UserBO fnParseIndividualUsersBO(JSONObject jsonUser) {
        if (jsonUser != null) {
            // isNull is true both for a missing key and for an explicit JSON null, so these four
            // fields become empty text instead of the text "null". photo_url has no such guard,
            // and the user type is left at UserBO's default, unlike managers, which get type 2.
            UserBO oUserBO = new UserBO();
            oUserBO.setId(jsonUser.optString("_id"));
            oUserBO.setName(jsonUser.isNull("name") ? "" : jsonUser.optString("name"));
            oUserBO.setProfileUrl(jsonUser.optString("photo_url"));
            oUserBO.setEmailId(jsonUser.isNull("email_address") ? "" : jsonUser.optString("email_address"));
            oUserBO.setPhoneNumber(jsonUser.isNull("phone_number") ? "" : jsonUser.optString("phone_number"));
            oUserBO.setCustomerID(jsonUser.isNull("tag_customer_id") ? "" : jsonUser.optString("tag_customer_id"));
            return oUserBO;
        }
        return null;
    }

    // Start parsing managers
    /**
     * This method used to parse manager
     *
     * @param jsonManagers
     * @return instance of HashMap<String, UserBO>
     */
    public HashMap<String, UserBO> fnParseAllManagers(JSONArray jsonManagers) {
        // Keys managers by "_id", like fnParseAllUsers, so that the two maps can be merged by id.
        HashMap<String, UserBO> hmOfManagers = new HashMap<String, UserBO>();
        if (jsonManagers != null) {
            for (int nIndex = 0; nIndex < jsonManagers.length(); nIndex++) {
                JSONObject oJsonObject = jsonManagers.optJSONObject(nIndex);
                UserBO oUserBO = fnParseIndividualManagerBO(oJsonObject);
                if (oUserBO != null) {
                    hmOfManagers.put(oUserBO.getId(), oUserBO);
                }
            }
        }
        return hmOfManagers;
    }

    /**
     * This method used to parse Individual manager
     *
     * @param jsonManager
     * @return instance of UserBO
     */
    private UserBO fnParseIndividualManagerBO(JSONObject jsonManager) {
        if (jsonManager != null) {
            // The manager's "user_name" is stored as the email id. Access comes from the
            // manager_access array when present; otherwise the flat fields manager_type, shop_id,
            // brand_id, group_id and is_verified are folded into a one-element access list. Every
            // parsed manager is therefore given a non-null access list.
            UserBO oUserBO = new UserBO();
            oUserBO.setId(jsonManager.optString("_id"));
            oUserBO.setName(jsonManager.optString("name"));
            oUserBO.setEmailId(jsonManager.optString("user_name"));

            JSONArray jsonManagerAccess = jsonManager.optJSONArray("manager_access");
            ArrayList<LitmusManagerAccessBO> arrManagerTypes = null;
            if (jsonManagerAccess != null) {
                arrManagerTypes = fnParseManagerTypes(jsonManagerAccess);
            } else {
                boolean isVerified = jsonManager.optBoolean("is_verified");
                String strManagerType = jsonManager.optString("manager_type");
                String strShopId = jsonManager.optString("shop_id");
                String strBrandId = jsonManager.optString("brand_id");
                String strGroupId = jsonManager.optString("group_id");
                // -1 marks an absent or empty manager_type; a present value is parsed as a plain
                // integer, so "2" gives 2.
                int nManagerType = -1;
                if (strManagerType != null && strManagerType.length() > 0) {
                    nManagerType = Integer.parseInt(strManagerType);
                }
                LitmusManagerAccessBO oLitmusManagerAccessBO = new LitmusManagerAccessBO(nManagerType);
                oLitmusManagerAccessBO.setBrandId(strBrandId);
                oLitmusManagerAccessBO.setShopId(strShopId);
                oLitmusManagerAccessBO.setGroupId(strGroupId);
                oLitmusManagerAccessBO.setVerified(isVerified);
                arrManagerTypes = new ArrayList<>();
                arrManagerTypes.add(oLitmusManagerAccessBO);
            }

            oUserBO.setManagerAccessBOs(arrManagerTypes);

            oUserBO.setPhoneNumber(jsonManager.optString("phone_number"));
            // 2 = manager user type
            oUserBO.setUserType(2);

            return oUserBO;
        }
        return null;
    }

    // End parsing managers

    /**
     * This method used to merge Hash Map of user and manager
     *
     * @param hmOfUsers
     * @param hmOfManagers
     * @return instance of HashMap<String, UserBO>
     */
    public HashMap<String, UserBO> fnMergeUserAndManagerHashMap(HashMap<String, UserBO> hmOfUsers,
                                                                HashMap<String, UserBO> hmOfManagers) {
        // When both maps exist, hmOfUsers is changed in place and returned, with each manager
        // entry written over any user entry under the same id. Example: users {u1, u2} and
        // managers {u2, m3} give {u1, u2 (the manager), m3}. When either map is null, the other
        // map is returned as it is.
        if (hmOfUsers == null) {
            return hmOfManagers;
        } else if (hmOfManagers == null) {
            return hmOfUsers;
        } else {
            Iterator iManagersHashMapIterator = hmOfManagers.keySet().iterator();
            while (iManagersHashMapIterator.hasNext()) {
                String strManagerId = (String) iManagersHashMapIterator.next();
                hmOfUsers.put(strManagerId, hmOfManagers.get(strManagerId));
            }
            return hmOfUsers;
        }
    }

    /**
     * This method used to parse all offers
     *
     * @param jsonPlaces
     * @param strKey
     * @return instance of ArrayList<OffersBO>
     */
    public ArrayList<OffersBO> fnParseOffers(JSONObject jsonPlaces, String strKey) {
        // Reads the offer array from strKey, so the same method serves any key that holds offers.
        // Entries rejected by fnParseIndividualOffers, whether unapproved or not objects, are
        // dropped. The method always returns a list.
        ArrayList<OffersBO> arrOffersBO = new ArrayList<OffersBO>();
        if (jsonPlaces != null) {
            JSONArray jsonOffers = jsonPlaces.optJSONArray(strKey);
            if (jsonOffers != null) {
                for (int nIndex = 0; nIndex < jsonOffers.length(); nIndex++) {
                    JSONObject oJsonObject = jsonOffers.optJSONObject(nIndex);
                    OffersBO oOffersBO = fnParseIndividualOffers(oJsonObject);
                    if (oOffersBO != null) {
                        arrOffersBO.add(oOffersBO);
                    }
                }
            }
        }
        return arrOffersBO;
    }

    /**
     * This method used to parse individual offer
     *
     * @param jsonOffer
     * @return instance of OffersBO
     */
    public OffersBO fnParseIndividualOffers(JSONObject jsonOffer) {
        if (jsonOffer != null) {
            // An offer is rejected only when is_approved is present and false; offers without the
            // flag are accepted. A rejected offer returns null before any field is read.
            if (jsonOffer.has("is_approved")) {
                boolean isApproved = jsonOffer.optBoolean("is_approved");
                if (!isApproved) {
                    return null;
                }
            }
            OffersBO oOffersBO = new OffersBO();
            oOffersBO.setId(jsonOffer.optString("_id"));
            oOffersBO.setName(jsonOffer.optString("title"));
            oOffersBO.setOfferDescription(jsonOffer.optString("sub_title"));
            oOffersBO.setStartDate(jsonOffer.optString("from_date"));
            oOffersBO.setExpiryDate(jsonOffer.optString("to_date"));
            oOffersBO.setImageUrl(jsonOffer.optString("public_img_url"));
            oOffersBO.setTermsAndCondition(jsonOffer.optString("tnc"));
            oOffersBO.setOfferTypeId(jsonOffer.optString("offer_type_id"));

            JSONObject oOfferParamsJsonObject = jsonOffer.optJSONObject("offer_params");
            if (oOfferParamsJsonObject != null) {
                OfferParamsBO oOfferParamsBO = new OfferParamsBO();
                oOfferParamsBO.setA(oOfferParamsJsonObject.optString("a"));
                oOfferParamsBO.setB(oOfferParamsJsonObject.optString("b"));
                oOfferParamsBO.setX(oOfferParamsJsonObject.optString("x"));
                // Each numeric offer parameter is parsed only when its text is non-empty and not
                // "null", so an absent value leaves that OfferParamsBO setter uncalled and its
                // default in place.
                String strDiscountValueOrPercentage = oOfferParamsJsonObject.optString("discount_value");
                if (strDiscountValueOrPercentage.length() > 0 && !strDiscountValueOrPercentage.equalsIgnoreCase("null")) {
                    oOfferParamsBO.setDiscountValueOrPercentage(Double.parseDouble(strDiscountValueOrPercentage));
                }
                String strMinPurchaseValue = oOfferParamsJsonObject.optString("minimum_purchase_value");
                if (strMinPurchaseValue.length() > 0 && !strMinPurchaseValue.equalsIgnoreCase("null")) {
                    oOfferParamsBO.setMinimumPurchaseAmount(Double.parseDouble(strMinPurchaseValue));
                }
                String strMaxPurchaseValue = oOfferParamsJsonObject.optString("maximum_discount_value");
                if (strMaxPurchaseValue.length() > 0 && !strMaxPurchaseValue.equalsIgnoreCase("null")) {
                    oOfferParamsBO.setMaximumDiscountAmount(Double.parseDouble(strMaxPurchaseValue));
                }
                oOffersBO.setOfferParamsBO(oOfferParamsBO);
            }

            oOffersBO.setVideoUrl(jsonOffer.optString("video_url"));
            oOffersBO.setBrandName(jsonOffer.optString("brand_name"));

            // public_img_urls fills the image list. When public_img_url was empty or "null", the
            // first URL also becomes the main image; after that first iteration the main image is
            // no longer empty, so later URLs do not replace it. Example: ["a.jpg", "b.jpg"] with
            // no public_img_url sets the main image to "a.jpg" and the list to both. An empty
            // array leaves the list unset.
            JSONArray oImageUrlsJsonObject = jsonOffer.optJSONArray("public_img_urls");
            if (oImageUrlsJsonObject != null && oImageUrlsJsonObject.length() > 0) {
                ArrayList<String> arrImagesList = new ArrayList<>();
                for (int nIndex = 0; nIndex < oImageUrlsJsonObject.length(); nIndex++) {
                    String strImageUrl = oImageUrlsJsonObject.opt(nIndex).toString();
                    arrImagesList.add(strImageUrl);
                    if ((oOffersBO.getImageUrl() == null || oOffersBO.getImageUrl().isEmpty()) || oOffersBO.getImageUrl().equals("null")) {
                        oOffersBO.setImageUrl(strImageUrl);
                    }
                }
                if (arrImagesList.size() > 0) {
                    oOffersBO.setImgUrlList(arrImagesList);
                }
            }

            oOffersBO.setOfferType(jsonOffer.optInt("offer_type"));
            oOffersBO.setProduct(jsonOffer.optString("product"));
            oOffersBO.setOfferCode(jsonOffer.optString("offer_code"));

            JSONArray oProductCategoryJsonObject = jsonOffer.optJSONArray("product_category");
            if (oProductCategoryJsonObject != null && oProductCategoryJsonObject.length() > 0) {
                ArrayList<String> arrProductCategoryList = new ArrayList<>();
                for (int nIndex = 0; nIndex < oProductCategoryJsonObject.length(); nIndex++) {
                    String strProductCategory = oProductCategoryJsonObject.optString(nIndex);
                    arrProductCategoryList.add(strProductCategory);
                }
                oOffersBO.setProductCategories(arrProductCategoryList);
            }

            // Boolean.parseBoolean accepts only the text "true", in any letter case, so an absent
            // flag, a JSON false or any other text gives false.
            oOffersBO.setIsSavedByMe(Boolean.parseBoolean(jsonOffer.optString("is_saved_by_me")));
            oOffersBO.setBrandName(jsonOffer.optString("brand_name"));

            // Fall back to the first shop of shop_id_list when shop_id is empty
            oOffersBO.setPlaceId(jsonOffer.optString("shop_id"));
            // An id equal to "null" also triggers the fallback. The list's first entry is used
            // only when it is itself non-empty and not "null"; otherwise the place id stays as
            // read, and fnParseOffersBySearch will find no shop for it.
            if ((oOffersBO.getPlaceId() == null || oOffersBO.getPlaceId().isEmpty()) || oOffersBO.getPlaceId().equals("null")) {
                JSONArray jsonShopIdListArray = jsonOffer.optJSONArray("shop_id_list");
                if (jsonShopIdListArray != null && jsonShopIdListArray.length() > 0) {
                    String strShopId = jsonShopIdListArray.optString(0);
                    if (strShopId != null && !strShopId.isEmpty() && !strShopId.equals("null")) {
                        oOffersBO.setPlaceId(strShopId);
                    }
                }
            }

            // Same longitude-first coordinate order as in fnParseIndividualPlace: index 1 is the
            // latitude and index 0 the longitude, and fewer than two values leave both unset.
            JSONObject jsonloc = jsonOffer.optJSONObject("loc");
            if (jsonloc != null) {
                JSONArray arrLoc = jsonloc.optJSONArray("coordinates");
                if (arrLoc != null && arrLoc.length() > 1) {
                    try {
                        oOffersBO.setLatitude(arrLoc.optDouble(1));
                        oOffersBO.setLongitude(arrLoc.optDouble(0));
                    } catch (NumberFormatException e) {
                        System.out.println(e.toString());
                    }
                }
            }

            return oOffersBO;
        }
        return null;
    }

    /**
     * This method used to merge user and shop details into feed
     *
     * @param message
     * @param hmOfUsers
     * @param hmOfShops
     */
    public void fnMergeUserAndShopDetailsIntoFeed(FeedBO message, HashMap<String, UserBO> hmOfUsers,
                                                  HashMap<String, RatingBO> hmOfShops) {
        // Expects the FeedBO shape built by fnParseIndividualFeedBO, in which the activity-by
        // user, the feed activities and the action-on rating are all set. Users and shops are
        // merged independently, so either map may be null and the other merge still happens.
        // Nothing is merged for a null FeedBO.
        if (message != null) {
            if (hmOfUsers != null) {
                UserBO oUserBO;
                String strUserId = message.getActivityByUserBO().getId();
                if (hmOfUsers.containsKey(strUserId)) {
                    oUserBO = hmOfUsers.get(strUserId);
                    message.setActivityByUserBO(oUserBO);
                }

                FeedActivitiesBO oFeedActivitiesBO = message.getFeedActivitiesBO();
                if (oFeedActivitiesBO != null) {
                    ArrayList<LikeCommentBO> arrLikesList = oFeedActivitiesBO.getLikesList();
                    ArrayList<LikeCommentBO> arrCommentsList = oFeedActivitiesBO.getCommentsList();

                    // Likes and comments keep their own UserBO objects; only the names and profile
                    // URLs are filled in from the map, unlike the author above, whose whole UserBO
                    // is replaced.
                    fnMergeUserDetailsIntoFeed(arrLikesList, hmOfUsers);
                    fnMergeUserDetailsIntoFeed(arrCommentsList, hmOfUsers);
                }
            }

            if (hmOfShops != null) {
                // The lookup uses the id reported by the feed's RatingBO. When it matches a shop,
                // that shop's PlaceBO and offers replace the placeholder place, which carried only
                // the feed_target_id. Without a match the placeholder remains.
                RatingBO oRatingBO = message.getActionOnBO().getActionOnRatingBO();
                String strRatingId = oRatingBO.getId();
                if (hmOfShops.containsKey(strRatingId)) {
                    RatingBO oShopRatingBO = hmOfShops.get(strRatingId);
                    PlaceBO oPlaceBO = oShopRatingBO.getPlaceBO();
                    ArrayList<OffersBO> arrOffersBO = oShopRatingBO.getOffersBO();
                    oRatingBO.setPlaceBO(oPlaceBO);
                    oRatingBO.setOffersBO(arrOffersBO);
                }
            }
        }
    }

    /**
     * This method used to merge user details into feed
     *
     * @param likeCommentBo
     * @param hmOfUsers
     */
    public void fnMergeUserDetailsIntoFeed(ArrayList<LikeCommentBO> likeCommentBo,
                                           HashMap<String, UserBO> hmOfUsers) {
        // Copies the name and profile URL from the map entry onto each like or comment author in
        // place, keeping the author's own id and type. Authors missing from the map, or with a
        // null id, keep what the parser gave them, so a comment keeps its sent name and a like
        // keeps no name.
        if (likeCommentBo != null && hmOfUsers != null) {
            for (int nIndex = 0; nIndex < likeCommentBo.size(); nIndex++) {
                UserBO oUserBO = likeCommentBo.get(nIndex).getUserBO();
                if (oUserBO != null) {
                    String strUserId = oUserBO.getId();
                    if (strUserId != null && hmOfUsers.containsKey(strUserId)) {
                        UserBO oUserDetailsUserBO = hmOfUsers.get(strUserId);
                        oUserBO.setName(oUserDetailsUserBO.getName());
                        oUserBO.setProfileUrl(oUserDetailsUserBO.getProfileUrl());
                    }
                }
            }
        }
    }

    /**
     * This method used to create MergeBO
     * <p/>
     * refer com.talrodex.litmus.core.businessobjects.MergeBO
     *
     * @param arrMessages
     */
    private ArrayList<MergeBO> fnCreateMergeBOArray(ArrayList<FeedBO> arrMessages) {
        String strPreviousShopId;
        String strShopId;
        FeedBO oFeedBO;
        MergeBO oMergeBO;
        // Produces a flat row list for display: a header MergeBO that carries only a PlaceBO
        // whenever the shop id differs from the previous feed's, followed by one MergeBO per feed.
        // Grouping is by consecutive runs, not by shop, so shops A, A, B, A give [A header, f1,
        // f2, B header, f3, A header, f4]. The first feed always gets a header, because the
        // previous id starts as null.
        ArrayList<MergeBO> mergeFeedList = new ArrayList<>();
        strPreviousShopId = null;
        for (int nIndex = 0; nIndex < arrMessages.size(); nIndex++) {
            oFeedBO = arrMessages.get(nIndex);
            // Relies on every FeedBO having an action-on rating with a place attached, which
            // fnParseIndividualFeedBO always sets; the merge step may replace that place but never
            // removes it.
            PlaceBO oPlaceBO = oFeedBO.getActionOnBO().getActionOnRatingBO().getPlaceBO();
            strShopId = oPlaceBO.getId();
            if (strPreviousShopId == null || !strPreviousShopId.equals(strShopId)) {
                // Create a new MergeBO
                oMergeBO = new MergeBO();
                oMergeBO.setPlaceBO(oPlaceBO);
                mergeFeedList.add(oMergeBO);
                strPreviousShopId = strShopId;
            }
            // Create a new MergeBO
            oMergeBO = new MergeBO();
            oMergeBO.setFeedBO(oFeedBO);

            mergeFeedList.add(oMergeBO);

            Log.d(TAG, "fnCreateMergeBOArray: position: " + nIndex);
            Log.d(TAG, "fnCreateMergeBOArray: oMergeBO: " + oMergeBO.getFeedBO().getId());
            Log.d(TAG, "fnCreateMergeBOArray: oMergeBO: " + oMergeBO.getFeedBO().getStrUserName());
            Log.d(TAG, "fnCreateMergeBOArray: oMergeBO: " + oMergeBO.getFeedBO().getStrStatusName());
            Log.d(TAG, "fnCreateMergeBOArray: oMergeBO: " + oMergeBO.getFeedBO().getStrShopName());
            Log.d(TAG, "fnCreateMergeBOArray: oMergeBO: ------------------------------------");
        }
        Log.d(TAG, "fnCreateMergeBOArray: arrMergeBOs: " + mergeFeedList.size());

        return mergeFeedList;
    }

    /**
     * This method used to parse response got from server.
     * from server response parse server errors and shop list.
     *
     * @param response
     * @return Object containing server errors or Vector
     */
    public Object fnParseGetNearbyShopsNew(String response) {
        try {
            // Same envelope and return contract as fnParseGetFeeds, except that element 0 of the
            // Vector is an ArrayList<RatingBO> of shops in response order, with no merging or
            // header rows. Non-object entries are skipped before parsing, and the last_id cursor
            // is element 1.
            JSONObject jsonResponse = new JSONObject(response);
            if (jsonResponse.has("data")) {
                JSONObject jsonData = jsonResponse.optJSONObject("data");
                if (jsonData != null) {
                    int nCode = jsonData.optInt("code");
                    switch (nCode) {
                        case 0:
                            JSONArray jsonShops = jsonData.optJSONArray("shops");
                            String strLastId = jsonData.optString("last_id");
                            if (jsonShops != null) {
                                Vector vData = new Vector();
                                ArrayList<RatingBO> arrShopInfoList = new ArrayList<>();
                                for (int nIndex = 0; nIndex < jsonShops.length(); nIndex++) {
                                    JSONObject oJsonObject = jsonShops.optJSONObject(nIndex);
                                    if (oJsonObject != null) {
                                        // Parse all shops
                                        RatingBO oRatingBO = fnParseIndividualPlace(oJsonObject);
                                        arrShopInfoList.add(oRatingBO);
                                    }
                                }

                                vData.addElement(arrShopInfoList);
                                vData.addElement(strLastId);
                                return vData;
                            }
                            break;
                        case 1:
                            return jsonData.optString("error_message");
                        default:
                            return null;
                    }
                }
            } else {
                return response;
            }
        } catch (JSONException e) {
        }
        return null;
    }

    public ArrayList<IndividualShopOffer> fnParseOffersBySearch(JSONObject jsonResponse, String offers, String shops) {
        // Parses the shops first into a map keyed by place id, then pairs each approved offer with
        // the shop matching its place id, including an id taken from the shop_id_list fallback. An
        // offer whose shop is not in the response keeps a null place. The array keys are passed
        // in, so the same parsing serves responses that name the two arrays differently.
        ArrayList<IndividualShopOffer> shopOffersArrayList = new ArrayList<>();
        if (jsonResponse != null) {
            JSONArray shopsArray = jsonResponse.optJSONArray(shops);
            HashMap<String,PlaceBO> placeHashMap = new HashMap<>();
            if (shopsArray != null) {
                for (int nIndex = 0; nIndex < shopsArray.length(); nIndex++) {
                    JSONObject oJsonObject = shopsArray.optJSONObject(nIndex);
                    // Parse Shop/Place details
                    RatingBO oRatingBO = fnParseIndividualPlace(oJsonObject);
                    PlaceBO placeBO = null;
                    if(oRatingBO != null) {
                        placeBO = oRatingBO.getPlaceBO();
                    }

                    if(placeBO != null) {
                        placeHashMap.put(placeBO.getId(), placeBO);
                    }
                }
            }

            JSONArray offerArray = jsonResponse.optJSONArray(offers);
            if(offerArray != null) {
                for (int nIndex = 0; nIndex < offerArray.length(); nIndex++) {
                    JSONObject oJsonObject = offerArray.optJSONObject(nIndex);
                    OffersBO offersBO = fnParseIndividualOffers(oJsonObject);
                    if(offersBO != null) {
                        IndividualShopOffer individualShopOffer = new IndividualShopOffer();
                        individualShopOffer.setOffersBO(offersBO);
                        PlaceBO placeBO = placeHashMap.get(offersBO.getPlaceId());
                        individualShopOffer.setPlaceBO(placeBO);
                        shopOffersArrayList.add(individualShopOffer);
                    }
                }
            }
        }

        return shopOffersArrayList;
    }

    public IndividualShopOffer fnParseIndividualShopOfferBO(JSONObject jsonResponse, String offers, String shops) {
        // Single-offer variant of fnParseOffersBySearch: the offer is an object under the given
        // key rather than an array. Returns null when the offer is absent, is not an object, or is
        // unapproved, and leaves the place null when its shop is not among the parsed shops.
        IndividualShopOffer individualShopOffer = null;
        if (jsonResponse != null) {
            JSONArray shopsArray = jsonResponse.optJSONArray(shops);
            HashMap<String,PlaceBO> placeHashMap = new HashMap<>();
            if (shopsArray != null) {
                for (int nIndex = 0; nIndex < shopsArray.length(); nIndex++) {
                    JSONObject oJsonObject = shopsArray.optJSONObject(nIndex);
                    // Parse Shop/Place details
                    RatingBO oRatingBO = fnParseIndividualPlace(oJsonObject);
                    PlaceBO placeBO = null;
                    if(oRatingBO != null) {
                        placeBO = oRatingBO.getPlaceBO();
                    }

                    if(placeBO != null) {
                        placeHashMap.put(placeBO.getId(), placeBO);
                    }
                }
            }

            JSONObject offerJsonObject = jsonResponse.optJSONObject(offers);
            if(offerJsonObject != null) {
                OffersBO offersBO = fnParseIndividualOffers(offerJsonObject);
                if(offersBO != null) {
                    individualShopOffer = new IndividualShopOffer();
                    individualShopOffer.setOffersBO(offersBO);
                    PlaceBO placeBO = placeHashMap.get(offersBO.getPlaceId());
                    individualShopOffer.setPlaceBO(placeBO);
                }
            }
        }

        return individualShopOffer;
    }

    public Object fnParseValidateUsernamePassword(String response) {
        // Unwraps "data" and delegates to the JSONObject overload. Any other shape, including a
        // null or non-JSON response and a "data" value that is not an object, yields "Unknown
        // Response".
        Object mObject = fnGetKeyValueAll(response, "data");
        if (mObject != null) {
            if (mObject instanceof JSONObject) {
                return fnParseValidateUsernamePassword((JSONObject) mObject);
            }
        }
        return "Unknown Response";
    }

    public Object fnParseValidateUsernamePassword(JSONObject jsonData) {
        Object datum;
        String strId;
        String strName;
        String strPhoneNumber;
        String strUserName;
        JSONArray jsonManagerAccess;
        String strManagerType;
        String strShopId;
        String strBrandId;
        String strGroupId;
        boolean isVerified;
        ArrayList<LitmusManagerAccessBO> arrManagerTypes;

        UserBO oUserBO;
        // Result by case. Code 0 with success and isUserValid both true gives a UserBO built from
        // the "user" object, or null when that object is absent. isUserValid false gives "User
        // Invalid" whatever success says, and a valid but unsuccessful login gives "Fail to
        // process". Codes 1, 2, 403 and 409 give the server's error_message, other codes give
        // null, and a null input gives "Unknown Response". Decrypted payloads from
        // fnParseValidateUsernamePasswordEncrypted also come through here.
        if (jsonData != null) {
            int nCode = jsonData.optInt("code");
            switch (nCode) {
                case 0:
                    boolean isSuccess = jsonData.optBoolean("success");
                    boolean isUserValid = jsonData.optBoolean("isUserValid");
                    strId = jsonData.optString("userId");
                    if (isSuccess && isUserValid) {
                        oUserBO = new UserBO();
                        // The top-level userId is set first but is replaced by the user object's
                        // "_id" further down; the UserBO is returned only when that object exists,
                        // so the later id is the one callers see.
                        oUserBO.setId(strId);
                        JSONObject jsonUsersObject = jsonData.optJSONObject("user");
                        if (jsonUsersObject != null) {
                            strId = jsonUsersObject.optString("_id");
                            strUserName = jsonUsersObject.optString("user_name");
                            strPhoneNumber = jsonUsersObject.optString("phone_number");
                            String strVerificationCode = jsonUsersObject.optString("verification_code");
                            String strVerifiedOn = jsonUsersObject.optString("verified_on");
                            String strTokenExpires = jsonUsersObject.optString("token_expires_on");
                            String strCreateAt = jsonUsersObject.optString("created_at");
                            strName = jsonUsersObject.optString("name");

                            // Access follows the same two shapes as fnParseIndividualManagerBO:
                            // the manager_access array when present, otherwise the flat fields
                            // folded into a single LitmusManagerAccessBO.
                            jsonManagerAccess = jsonUsersObject.optJSONArray("manager_access");
                            if (jsonManagerAccess != null) {
                                arrManagerTypes = fnParseManagerTypes(jsonManagerAccess);
                            } else {
                                strManagerType = jsonUsersObject.optString("manager_type");
                                strShopId = jsonUsersObject.optString("shop_id");
                                strBrandId = jsonUsersObject.optString("brand_id");
                                strGroupId = jsonUsersObject.optString("group_id");
                                isVerified = jsonUsersObject.optBoolean("is_verified");
                                int nManagerType = Integer.parseInt(strManagerType);
                                LitmusManagerAccessBO oLitmusManagerAccessBO = new LitmusManagerAccessBO(nManagerType);
                                oLitmusManagerAccessBO.setBrandId(strBrandId);
                                oLitmusManagerAccessBO.setShopId(strShopId);
                                oLitmusManagerAccessBO.setGroupId(strGroupId);
                                oLitmusManagerAccessBO.setVerified(isVerified);
                                arrManagerTypes = new ArrayList<>();
                                arrManagerTypes.add(oLitmusManagerAccessBO);
                            }
                            oUserBO.setId(strId);
                            oUserBO.setPhoneNumber(strPhoneNumber);
                            oUserBO.setName(strName);
                            // The login's user_name is stored as the email id, matching how
                            // managers are parsed in fnParseIndividualManagerBO and
                            // fnParseProfileResponse.
                            oUserBO.setEmailId(strUserName);
                            oUserBO.setManagerAccessBOs(arrManagerTypes);
                            datum = oUserBO;
                        } else {
                            // Success without a user object yields null, the same value as an
                            // unknown code, so callers cannot separate these two cases by the
                            // result alone.
                            datum = null;
                        }
                    } else if (!isUserValid) {
                        datum = "User Invalid";
                    } else {
                        datum = "Fail to process";
                    }
                    break;
                case 1:
                case 2:
                case 409:
                case 403:
                    datum = jsonData.optString("error_message");
                    break;
                default:
                    datum = null;
                    break;
            }
        } else {
            datum = "Unknown Response";
        }
        return datum;
    }

    // Start parsing manager types

    /**
     * This method used to parse manager types
     *
     * @param jsonManagerAccess
     * @return instance of ArrayList<LitmusManagerAccessBO>
     */
    private ArrayList<LitmusManagerAccessBO> fnParseManagerTypes(JSONArray jsonManagerAccess) {
        // Creates one LitmusManagerAccessBO per object in manager_access, carrying its brand, shop
        // and group scope, verification and token details, account id and access keys. Non-object
        // entries are skipped, and a null array gives an empty list rather than null.
        ArrayList<LitmusManagerAccessBO> arrManagerTypes = new ArrayList<>();
        if (jsonManagerAccess != null) {
            for (int nIndex = 0; nIndex < jsonManagerAccess.length(); nIndex++) {
                JSONObject jsonAccess = jsonManagerAccess.optJSONObject(nIndex);
                if (jsonAccess != null) {
                    int nManagerType = jsonAccess.optInt("manager_type");
                    LitmusManagerAccessBO oLitmusManagerAccessBO = new LitmusManagerAccessBO(nManagerType);
                    oLitmusManagerAccessBO.setBrandId(jsonAccess.optString("brand_id"));
                    oLitmusManagerAccessBO.setShopId(jsonAccess.optString("shop_id"));
                    oLitmusManagerAccessBO.setGroupId(jsonAccess.optString("group_id"));
                    oLitmusManagerAccessBO.setVerified(jsonAccess.optBoolean("is_verified"));
                    oLitmusManagerAccessBO.setCreatedOn(jsonAccess.optString("created_date"));
                    oLitmusManagerAccessBO.setTokenExpiresOn(jsonAccess.optString("token_expires_on"));
                    oLitmusManagerAccessBO.setVerificationCode(jsonAccess.optString("verification_code"));
                    oLitmusManagerAccessBO.setVerifiedOn(jsonAccess.optString("verified_on"));
                    oLitmusManagerAccessBO.setStrAccountId(jsonAccess.optString("account_id"));

                    // The access-key map and the id list are kept in step, because the ids are
                    // exactly the map's keys; changing one without the other would let them
                    // describe different access.
                    HashMap<String, ArrayList<String>> hmAccessKeys = fnParseAccessKeys(jsonAccess.optJSONObject("access_key"));
                    oLitmusManagerAccessBO.setHashMapAccessKeys(hmAccessKeys);
                    ArrayList<String> arrAccessKeysIds = fnAddAccessKeyIds(hmAccessKeys);
                    oLitmusManagerAccessBO.setAccessKeyIds(arrAccessKeysIds);


                    // reply_back_allowed defaults to true both when absent and when its value
                    // cannot be read as a boolean, so only an explicit false turns replies off for
                    // this access entry.
                    if (jsonAccess.has("reply_back_allowed")) {
                        oLitmusManagerAccessBO.setReplyBackAllowed(jsonAccess.optBoolean("reply_back_allowed", true));
                    } else {
                        oLitmusManagerAccessBO.setReplyBackAllowed(true);
                    }
                    arrManagerTypes.add(oLitmusManagerAccessBO);
                }
            }
        }
        return arrManagerTypes;
    }

    private ArrayList<String> fnAddAccessKeyIds(HashMap<String, ArrayList<String>> hmAccessKeys) {
        // Lists the map's keys in HashMap iteration order, which need not match the order of the
        // keys in the JSON. Returns an empty list for a null or empty map.
        ArrayList<String> arrAccessKeys = new ArrayList<>();
        if (hmAccessKeys != null && hmAccessKeys.size() > 0) {
            for (Map.Entry<String, ArrayList<String>> entry : hmAccessKeys.entrySet()) {
                arrAccessKeys.add(entry.getKey());
            }
        }

        return arrAccessKeys;
    }

    private HashMap<String, ArrayList<String>> fnParseAccessKeys(JSONObject jsonAccessKeys) {
        // Maps each access key to the strings in its "values" array. Keys whose value is not an
        // object are skipped, while an object without values still maps to an empty list, so the
        // key counts as present. Example: {"shop": {"values": ["s1","s2"]}, "flag": true} gives
        // {"shop": ["s1","s2"]}.
        HashMap<String, ArrayList<String>> hmAccessKeys = new HashMap<>();
        if (jsonAccessKeys != null) {
            Iterator iterator = jsonAccessKeys.keys();
            while (iterator.hasNext()) {
                String strAccessKey = (String) iterator.next();
                Log.d(TAG, "fnParseAccessKeys: Check Access : " + strAccessKey);
                JSONObject jsonObject = jsonAccessKeys.optJSONObject(strAccessKey);
                if (jsonObject != null) {
                    JSONArray accessKeyArray = jsonObject.optJSONArray("values");
                    ArrayList<String> arrAccessKeyValues = new ArrayList<>();
                    if (accessKeyArray != null && accessKeyArray.length() > 0) {
                        for (int nIndex = 0; nIndex < accessKeyArray.length(); nIndex++) {
                            String strValue = accessKeyArray.optString(nIndex);
                            arrAccessKeyValues.add(strValue);
                        }
                    }
                    hmAccessKeys.put(strAccessKey, arrAccessKeyValues);
                }
            }
        }
        return hmAccessKeys;
    }
    // End parsing manager types

    public Object fnParseOverallRatingSummaryResponse(String response) {
        // For code 0, returns a RatingBO whose PlaceBO carries the shop's totals, average, group
        // id, NPS counts and per-value rating counts. When rating_details is absent, the RatingBO
        // still comes back, wrapping an empty PlaceBO. Codes 1 and 2 return error_message, other
        // codes "Unable to parse response", a non-object "data" "Unknown Response", and a null
        // response null.
        Object mObject = null;
        if (response != null) {
            mObject = fnGetKeyValueAll(response, "data");
            if (mObject != null && mObject instanceof JSONObject) {
                JSONObject jsonData = (JSONObject) mObject;
                int nCode = jsonData.optInt("code");
                switch (nCode) {
                    case 0:
                        mObject = null;
                        JSONObject jsonRatingDetails = jsonData.optJSONObject("rating_details");
                        RatingBO oRatingBO = new RatingBO(5);
                        PlaceBO oPlaceBO = new PlaceBO();
                        if (jsonRatingDetails != null) {
                            String strShopId = jsonRatingDetails.optString("shop_id");
                            String strBrandId = jsonRatingDetails.optString("brand_id");
                            String strShopName = jsonRatingDetails.optString("name");
                            int nMainRaterType = jsonRatingDetails.optInt("main_rater_type");
                            long lNumberOfUsersRated = jsonRatingDetails.optLong("number_of_users_rated");
                            // Defaults to 0.0 here, unlike most optDouble reads in this class,
                            // which yield NaN when the field is missing.
                            double dAverageRating = jsonRatingDetails.optDouble("average_rating", 0.0);
                            String strGroupId = jsonRatingDetails.optString("group_id");
                            long lRatedMobileCount = jsonRatingDetails.optLong("rated_mobile");
                            long lRatedTabletCount = jsonRatingDetails.optLong("rated_ipad");
                            long lUserContactedCount = jsonRatingDetails.optLong("number_of_user_contacted");
                            long lBuyersCount = jsonRatingDetails.optLong("buyers");
                            long lVisitorsCount = jsonRatingDetails.optLong("visitors");
                            long lSentEmailCount = jsonRatingDetails.optLong("email_sent");
                            long lSentSMSCount = jsonRatingDetails.optLong("sms_sent");
                            long lSumPrimaryRatingCount = jsonRatingDetails.optLong("sum_primary_rating");
                            long lRespondedCount = jsonRatingDetails.optLong("responded");
                            int nPromotersCount = jsonRatingDetails.optInt("promoters");
                            long lPassivesCount = jsonRatingDetails.optLong("passives");
                            int nDetractorsCount = jsonRatingDetails.optInt("detractors");

                            double dPromotersPercentage = jsonRatingDetails.optDouble("promoters_percentage");
                            double dPassivesPercentage = jsonRatingDetails.optDouble("passives_percentage");
                            double dDetractorsPercentage = jsonRatingDetails.optDouble("detractors_percentage");
                            double dRespondedPercentage = jsonRatingDetails.optDouble("responded_percentage");
                            double dNetPromoterScore = jsonRatingDetails.optDouble("net_promoter_score");

                            JSONArray jsonPrimaryRatingDetails = jsonRatingDetails.optJSONArray("primary_rating_details");
                            // The positive and negative totals depend on the rater type. For type
                            // 4 they are summed from the per-value counts: for example, ratings
                            // 1:10, 2:5, 3:8, 4:20 and 5:30 give 15 negative and 58 positive. For
                            // other types they are copied from the response totals on each entry,
                            // giving the same values each time. With no per-value entries, both
                            // stay 0 for either type.
                            long lNumberOfUsersRatedNegative = 0, lNumberOfUsersRatedPositive = 0;
                            ArrayList<LitmusAnalyticsBO> arrRatingDetails = new ArrayList<>();
                            if (jsonPrimaryRatingDetails != null) {
                                for (int nIndex = 0; nIndex < jsonPrimaryRatingDetails.length(); nIndex++) {
                                    JSONObject jsonObject = jsonPrimaryRatingDetails.optJSONObject(nIndex);
                                    if (jsonObject != null) {
                                        long lRatingValue = jsonObject.optLong("primary_rating");
                                        long lUsersRatedForValue = jsonObject.optLong("number_of_users_rated");
                                        // 4 = emoji rater type: 1-2 negative, 3-5 positive
                                        if (nMainRaterType == 4) {
                                            if (lRatingValue >= 1 && lRatingValue <= 2) {
                                                lNumberOfUsersRatedNegative += lUsersRatedForValue;
                                            } else if (lRatingValue >= 3 && lRatingValue <= 5) {
                                                lNumberOfUsersRatedPositive += lUsersRatedForValue;
                                            }
                                        } else {
                                            lNumberOfUsersRatedNegative = jsonRatingDetails.optLong("number_of_users_negative_rated");
                                            lNumberOfUsersRatedPositive = jsonRatingDetails.optLong("number_of_users_positive_rated");
                                        }
                                        LitmusAnalyticsBO oLitmusAnalyticsBO = new LitmusAnalyticsBO();
                                        oLitmusAnalyticsBO.setRatingValue(lRatingValue);
                                        oLitmusAnalyticsBO.setNumberOfUsersRated(lUsersRatedForValue);
                                        arrRatingDetails.add(oLitmusAnalyticsBO);
                                    }
                                }
                            }

                            LitmusAnalyticsNPSBO oLitmusAnalyticsNPSBO = new LitmusAnalyticsNPSBO();
                            oLitmusAnalyticsNPSBO.setNetPromoterScore(dNetPromoterScore);
                            oLitmusAnalyticsNPSBO.setNumberOfPromoters(nPromotersCount);
                            oLitmusAnalyticsNPSBO.setNumberOfPassives(lPassivesCount);
                            oLitmusAnalyticsNPSBO.setNumberOfDetracters(nDetractorsCount);

                            oPlaceBO.setId(strShopId);
                            oPlaceBO.setBrandId(strBrandId);
                            oPlaceBO.setName(strShopName);
                            oPlaceBO.setTotalPositiveRatings(lNumberOfUsersRatedPositive);
                            oPlaceBO.setTotalNegativeRatings(lNumberOfUsersRatedNegative);
                            oPlaceBO.setTotalRatings(lNumberOfUsersRated);
                            oPlaceBO.setAverageRating(dAverageRating);
                            oPlaceBO.setGroupId(strGroupId);

                            oPlaceBO.setNPSAnalyticsBO(oLitmusAnalyticsNPSBO);
                            oPlaceBO.setPrimaryLitmusAnalyticsLitmusBOs(arrRatingDetails);

                            oRatingBO.setPlaceBO(oPlaceBO);
                        }
                        // Attaching the place outside the if makes sure a PlaceBO is set on the
                        // returned RatingBO even when rating_details was absent.
                        oRatingBO.setPlaceBO(oPlaceBO);
                        mObject = oRatingBO;
                        break;
                    case 1:
                    case 2:
                        mObject = jsonData.optString("error_message");
                        break;
                    default:
                        mObject = "Unable to parse response";
                        break;
                }
            } else {
                mObject = "Unknown Response";
            }
        }
        return mObject;
    }

    public Object fnParseTrendsRatingSummaryResponse(String response, int nCurrentTabIndex) {
        Object mObject = null;
        if (response != null) {
            // Code 0 returns a list of LitmusTrendBO built from the "response" array, each tagged
            // with master type 1 and the caller's tab index; the list is empty when the array is
            // missing. Error handling matches the other envelope parsers, except that a non-object
            // "data" returns "Unknown response" with a lowercase r.
            mObject = fnGetKeyValueAll(response, "data");
            if (mObject != null && mObject instanceof JSONObject) {
                JSONObject jsonData = (JSONObject) mObject;
                int nCode = jsonData.optInt("code");
                switch (nCode) {
                    case 0:
                        mObject = fnParseAllTrendBOs(jsonData.optJSONArray("response"), 1, nCurrentTabIndex);
                        break;
                    case 1:
                    case 2:
                        mObject = jsonData.optString("error_message");
                        break;
                    default:
                        mObject = "Unable to parse response";
                        break;
                }
            } else {
                mObject = "Unknown response";
            }
        }
        return mObject;
    }

    private ArrayList<LitmusTrendBO> fnParseAllTrendBOs(JSONArray jsonArrayResponse, int nMasterTypeId, int nCurrentTabIndex) {
        // Drops entries that are not objects and otherwise keeps the response order; returns an
        // empty list for a null or empty array.
        ArrayList<LitmusTrendBO> arrTrends = new ArrayList<>();
        if (jsonArrayResponse != null && jsonArrayResponse.length() > 0) {
            for (int nIndex = 0; nIndex < jsonArrayResponse.length(); nIndex++) {
                JSONObject jsonTrend = jsonArrayResponse.optJSONObject(nIndex);
                LitmusTrendBO oLitmusTrendBO = fnParseIndividualTrendBO(jsonTrend, nMasterTypeId, nCurrentTabIndex);
                if (oLitmusTrendBO != null) {
                    arrTrends.add(oLitmusTrendBO);
                }
            }
        }
        return arrTrends;
    }

    private LitmusTrendBO fnParseIndividualTrendBO(JSONObject jsonTrend, int nMasterTypeId, int nCurrentTabIndex) {
        LitmusTrendBO oLitmusTrendBO = null;
        if (jsonTrend != null) {
            // -1 in either argument selects the no-argument constructor, which leaves the trend
            // untagged; otherwise both values are passed to the LitmusTrendBO.
            if (nMasterTypeId != -1 && nCurrentTabIndex != -1) {
                oLitmusTrendBO = new LitmusTrendBO(nMasterTypeId, nCurrentTabIndex);
            } else {
                oLitmusTrendBO = new LitmusTrendBO();
            }

            LitmusAnalyticsNPSBO oLitmusAnalyticsNPSBO = new LitmusAnalyticsNPSBO();
            ArrayList<LitmusAnalyticsBO> arrRatingDetails = new ArrayList<>();

            oLitmusTrendBO.setId(jsonTrend.optString("_id"));
            oLitmusTrendBO.setBrandId(jsonTrend.optString("brand_id"));
            // number_of_users_rated is preferred, with the primary-rating count as the fallback;
            // the primary-rating count is also stored on its own just below, so both readings
            // remain available.
            if (jsonTrend.has("number_of_users_rated")) {
                oLitmusTrendBO.setNumberOfUsersRated(jsonTrend.optLong("number_of_users_rated"));
            } else {
                oLitmusTrendBO.setNumberOfUsersRated(jsonTrend.optLong("number_of_users_rated_primary_rating"));
            }
            oLitmusTrendBO.setTime(jsonTrend.optString("time"));

            oLitmusAnalyticsNPSBO.setNetPromoterScore(jsonTrend.optDouble("net_promoter_score"));
            oLitmusAnalyticsNPSBO.setNumberOfDetracters(jsonTrend.optLong("detractors"));
            oLitmusAnalyticsNPSBO.setNumberOfPassives(jsonTrend.optLong("passives"));
            oLitmusAnalyticsNPSBO.setNumberOfPromoters(jsonTrend.optLong("promoters"));
            oLitmusTrendBO.setLitmusAnalyticsNPSBO(oLitmusAnalyticsNPSBO);

            oLitmusTrendBO.setNumberOfUsersRatedPrimaryRating(jsonTrend.optLong("number_of_users_rated_primary_rating"));
            if (jsonTrend.has("main_rater_type")) {
                oLitmusTrendBO.setMainRaterType(jsonTrend.optInt("main_rater_type"));
            }
            JSONArray jsonPrimaryRatingDetails = jsonTrend.optJSONArray("primary_rating_details");
            if (jsonPrimaryRatingDetails != null && jsonPrimaryRatingDetails.length() > 0) {
                for (int nLoop = 0; nLoop < jsonPrimaryRatingDetails.length(); nLoop++) {
                    JSONObject jsonObject = jsonPrimaryRatingDetails.optJSONObject(nLoop);
                    if (jsonObject != null) {
                        LitmusAnalyticsBO oLitmusAnalyticsBO = new LitmusAnalyticsBO();
                        // Per-value entries name their rating field either "rating" or
                        // "primary_rating"; whichever is present is used, and an entry with
                        // neither gets a rating value of 0.
                        if (jsonObject.has("rating")) {
                            oLitmusAnalyticsBO.setRatingValue(jsonObject.optLong("rating"));
                        } else {
                            oLitmusAnalyticsBO.setRatingValue(jsonObject.optLong("primary_rating"));
                        }
                        oLitmusAnalyticsBO.setNumberOfUsersRated(jsonObject.optLong("number_of_users_rated"));
                        arrRatingDetails.add(oLitmusAnalyticsBO);
                    }
                }
            }
            oLitmusTrendBO.setPrimaryLitmusAnalyticsLitmusBOs(arrRatingDetails);
        }
        return oLitmusTrendBO;
    }

    public Object fnParseProfileResponse(String response) {
        // Code 0 returns a list of up to two UserBOs in a fixed order: the app user (type 1) when
        // "user" is present, then the manager (type 2) when "manager" is present. Each gets its
        // own logged-in flag, from isLoggedIn or isManagerLoggedIn, and the list is empty when
        // neither object exists.
        Object mObject = null;
        if (response != null) {
            mObject = fnGetKeyValueAll(response, "data");
            if (mObject != null && mObject instanceof JSONObject) {
                JSONObject jsonData = (JSONObject) mObject;
                int nCode = jsonData.optInt("code");
                switch (nCode) {
                    case 0:
                        boolean isUserLoggedIn = jsonData.optBoolean("isLoggedIn");
                        boolean isManagerLoggedIn = jsonData.optBoolean("isManagerLoggedIn");
                        JSONObject jsonUser = jsonData.optJSONObject("user");
                        JSONObject jsonManager = jsonData.optJSONObject("manager");
                        ArrayList<UserBO> loggedInUserArrayList = new ArrayList<>();
                        if (jsonUser != null) {
                            UserBO oUserBO = new UserBO();
                            oUserBO.setId(jsonUser.optString("_id"));
                            oUserBO.setEmailId(jsonUser.optString("user_name"));
                            oUserBO.setName(jsonUser.optString("name"));
                            oUserBO.setProfileUrl(jsonUser.optString("photo_url"));
                            oUserBO.setCustomerID(jsonUser.optString("tag_customer_id"));
                            // 1 = app user type
                            oUserBO.setUserType(1);
                            jsonUser.optString("fb_id");
                            jsonUser.optString("fb_access_token");
                            jsonUser.optString("fb_access_token_expires");

                            oUserBO.setLoggedIn(isUserLoggedIn);
                            loggedInUserArrayList.add(oUserBO);
                        }

                        if (jsonManager != null) {
                            UserBO oUserBO = new UserBO();
                            jsonManager.optBoolean("isUser");
                            // A manager without manager_access gets an empty access list from
                            // fnParseManagerTypes, not null.
                            ArrayList<LitmusManagerAccessBO> arrManagerTypes = fnParseManagerTypes(jsonManager.optJSONArray("manager_access"));
                            // 2 = manager user type
                            oUserBO.setUserType(2);
                            oUserBO.setId(jsonManager.optString("_id"));
                            oUserBO.setPhoneNumber(jsonManager.optString("phone_number"));
                            oUserBO.setEmailId(jsonManager.optString("user_name"));
                            oUserBO.setName(jsonManager.optString("name"));
                            oUserBO.setManagerAccessBOs(arrManagerTypes);

                            // Same rule as for access entries: replies are allowed unless
                            // reply_back_allowed is explicitly false.
                            if (jsonManager.has("reply_back_allowed")) {
                                oUserBO.setReplyBackAllowed(jsonManager.optBoolean("reply_back_allowed", true));
                            } else {
                                oUserBO.setReplyBackAllowed(true);
                            }

                            oUserBO.setLoggedIn(isManagerLoggedIn);
                            loggedInUserArrayList.add(oUserBO);
                        }
                        mObject = loggedInUserArrayList;
                        break;
                    case 1:
                    case 2:
                        mObject = jsonData.optString("error_message");
                        break;
                    default:
                        mObject = "Unable to parse response";
                        break;
                }
            } else {
                mObject = "Unknown Response";
            }
        }
        return mObject;
    }

    public Object fnParseGetStatsV4EnabledOnAccountLevelResponse(String response) {
        // Code 0 returns one CheckingStatsV4 for each brand shown on the dashboard: a brand
        // lacking show_on_dashboard counts as shown, and one with it false is skipped. Each
        // included brand also carries its account, name, stats-v4 and search flags, rater type,
        // and the project status read from its project_info object.
        Object mObject = null;
        if (response != null) {
            mObject = fnGetKeyValueAll(response, "data");
            if (mObject != null && mObject instanceof JSONObject) {
                JSONObject jsonData = (JSONObject) mObject;
                int nCode = jsonData.optInt("code");
                switch (nCode) {
                    case 0:
                        JSONArray jsonArrayBrands = jsonData.optJSONArray("brands");
                        ArrayList<CheckingStatsV4> arrCheckingStatsV4s = new ArrayList<>();
                        if (jsonArrayBrands != null && jsonArrayBrands.length() > 0) {
                            for (int nIndex = 0; nIndex < jsonArrayBrands.length(); nIndex++) {
                                JSONObject jsonBrand = jsonArrayBrands.optJSONObject(nIndex);
                                boolean isStatsv4Enabled = true;
                                if (jsonBrand.has("show_on_dashboard")) {
                                    isStatsv4Enabled = jsonBrand.optBoolean("show_on_dashboard");
                                }
                                if (isStatsv4Enabled) {
                                    CheckingStatsV4 oCheckingStatsV4 = new CheckingStatsV4();
                                    oCheckingStatsV4.setStrBrandId(jsonBrand.optString("_id"));
                                    oCheckingStatsV4.setStrAccountId(jsonBrand.optString("account_id"));
                                    oCheckingStatsV4.setStrName(jsonBrand.optString("name"));
                                    oCheckingStatsV4.setIs_stats_v4_enabled(jsonBrand.optBoolean("is_stats_v4_enabled"));
                                    oCheckingStatsV4.setElasticSearchEnabled(jsonBrand.optBoolean("elasticsearch_enabled"));
                                    oCheckingStatsV4.setMainRaterType(jsonBrand.optInt("main_rater_type"));

                                    if (jsonBrand.has("show_on_dashboard")) {
                                        oCheckingStatsV4.setIs_show_on_dashboard(jsonBrand.optBoolean("show_on_dashboard"));
                                    } else {
                                        oCheckingStatsV4.setIs_show_on_dashboard(true);
                                    }

                                    JSONObject jsonBrandProjectInfo = jsonBrand.optJSONObject("project_info");
                                    int nProjectStatus = jsonBrandProjectInfo.optInt("project_status");
                                    oCheckingStatsV4.setProject_status(nProjectStatus);
                                    arrCheckingStatsV4s.add(oCheckingStatsV4);
                                }
                            }
                        }
                        mObject = arrCheckingStatsV4s;
                        break;
                    case 1:
                    case 2:
                        mObject = jsonData.optString("error_message");
                        break;
                    default:
                        mObject = "Unable to parse response";
                        break;
                }
            } else {
                mObject = "Unknown Response";
            }
        }
        return mObject;
    }

    public Object fnParseGetOverallSummaryBySubAccountsResponse(String response) {
        Object mObject = null;
        if (response != null) {
            // Code 0 pairs each brand object under overall_summary_details.brands with the
            // aggregated entry stored under the same key in overall_summary, and reads that
            // entry's rating_trends.current counts. A missing nested object raises a
            // NullPointerException, which is caught here, so the method then returns null instead
            // of a partial result.
            try {
                mObject = fnGetKeyValueAll(response, "data");
                if (mObject != null && mObject instanceof JSONObject) {
                    JSONObject jsonData = (JSONObject) mObject;
                    int nCode = jsonData.optInt("code");
                    switch (nCode) {
                        case 0:
                            JSONObject jsonOverallSummaryDetails = jsonData.optJSONObject("overall_summary_details");

                            JSONObject jsonOverAllSummary = jsonOverallSummaryDetails.optJSONObject("overall_summary");
                            JSONObject jsonObjectBrands = jsonOverallSummaryDetails.optJSONObject("brands");

                            ArrayList<LitmusRatingStatsBO> arrRatingsStat = new ArrayList<>();
                            if (jsonObjectBrands != null) {
                                Iterator iterator = jsonObjectBrands.keys();
                                while (iterator.hasNext()) {
                                    String strKey = (String) iterator.next();
                                    JSONObject jsonObject = jsonObjectBrands.optJSONObject(strKey);
                                    JSONObject jsonAggregratedSummary = jsonOverAllSummary.optJSONObject(strKey);
                                    if (jsonObject != null) {
                                        LitmusRatingStatsBO oRatingStatsBO = new LitmusRatingStatsBO();
                                        oRatingStatsBO.setName(jsonObject.optString("name"));
                                        oRatingStatsBO.setBrandId(jsonObject.optString("_id"));
                                        int nMainRaterType = jsonObject.optInt("main_rater_type");
                                        oRatingStatsBO.setMainRaterType(nMainRaterType);

                                        // A brand without an aggregated entry is still listed,
                                        // with only its name, id and rater type set and every
                                        // count left at the LitmusRatingStatsBO defaults.
                                        if (jsonAggregratedSummary != null) {
                                            JSONObject jRatingTrends = jsonAggregratedSummary.optJSONObject("rating_trends");
                                            JSONObject jCurrent = jRatingTrends.optJSONObject("current");

                                            long lPromoters = jCurrent.optLong("promoters");
                                            long lDetractors = jCurrent.optLong("detractors");
                                            long lPassives = jCurrent.optLong("passives");

                                            oRatingStatsBO.setNumberOfPromotors(lPromoters);
                                            oRatingStatsBO.setNumberOfDetractors(lDetractors);
                                            oRatingStatsBO.setNumberOfPassives(lPassives);

                                            double dAverageRating = jCurrent.optDouble("average_rating");
                                            oRatingStatsBO.setAverageRating(dAverageRating);

                                            long lNumberOfUsersRatedPrimaryRating = jCurrent.optLong("doc_count");
                                            oRatingStatsBO.setNumberOfUsersRatedPrimaryRating(lNumberOfUsersRatedPrimaryRating);
                                            // Users rated is the sum of the three NPS buckets: 40
                                            // promoters, 10 detractors and 25 passives give 75.
                                            // The primary-rating count comes separately from
                                            // doc_count, so the two figures can differ.
                                            oRatingStatsBO.setNumberOfUsersRated(jCurrent.optLong("promoters")
                                                    + jCurrent.optLong("detractors") + jCurrent.optLong("passives"));
                                        }
                                        arrRatingsStat.add(oRatingStatsBO);
                                    }

                                }
                            }

                            // The brand list becomes the only group in a group list, and that
                            // group list is element 0 of the returned list; element 1 is always
                            // null.
                            ArrayList<ArrayList<LitmusRatingStatsBO>> arrRatingStatsGroup = new ArrayList<>();
                            arrRatingStatsGroup.add(arrRatingsStat);

                            ArrayList<ArrayList<ArrayList<LitmusRatingStatsBO>>> arrRatingStats = new ArrayList<>();
                            arrRatingStats.add(arrRatingStatsGroup);
                            arrRatingStats.add(null);

                            mObject = arrRatingStats;
                            break;
                        case 1:
                        case 2:
                            mObject = jsonData.optString("error_message");
                            break;
                        default:
                            mObject = "Unable to parse response";
                            break;
                    }
                } else {
                    mObject = "Unknown Response";
                }
            } catch (NullPointerException npe) {
                npe.printStackTrace();
                mObject = null;
            }
        }
        return mObject;
    }

    public Object fnParseGetManagerDetailsByIdResponse(String response) {
        // Code 0 returns a three-element list. Element 0 holds the brand, group and shop stats
        // lists, in that order. Element 1 maps each configuration key to its question map, or is
        // null when rating_details is absent. Element 2 is a map holding account_name. The stats
        // lists are empty rather than null when their arrays are missing.
        Object mObject = null;
        if (response != null) {
            mObject = fnGetKeyValueAll(response, "data");
            if (mObject != null && mObject instanceof JSONObject) {
                JSONObject jsonData = (JSONObject) mObject;
                int nCode = jsonData.optInt("code");
                switch (nCode) {
                    case 0:
                        JSONObject jsonObjectRatingDetails = jsonData.optJSONObject("rating_details");
                        ArrayList<Object> arrObjects = new ArrayList<>();
                        ArrayList<ArrayList<LitmusRatingStatsBO>> arrRatingStats = new ArrayList<>();
                        ArrayList<LitmusRatingStatsBO> arrBrandRatingsStat = new ArrayList<>();
                        ArrayList<LitmusRatingStatsBO> arrGroupRatingsStat = new ArrayList<>();
                        ArrayList<LitmusRatingStatsBO> arrShopRatingsStat = new ArrayList<>();
                        HashMap<String, HashMap<String, LitmusQuestionRatingBO>> hmQuestionRatings = null;

                        if (jsonObjectRatingDetails != null) {
                            JSONArray arrJsonBrands = jsonObjectRatingDetails.optJSONArray("brands");
                            JSONArray arrJsonGroups = jsonObjectRatingDetails.optJSONArray("groups");
                            JSONArray arrJsonShops = jsonObjectRatingDetails.optJSONArray("shops");
                            JSONObject jsonObjectConfig = jsonObjectRatingDetails.optJSONObject("configurations");
                            arrBrandRatingsStat = fnParseAllRatingStatsBOs(arrJsonBrands);
                            arrGroupRatingsStat = fnParseAllRatingStatsBOs(arrJsonGroups);
                            arrShopRatingsStat = fnParseAllRatingStatsBOs(arrJsonShops);

                            hmQuestionRatings = fnParseConfigurationForManagerById(jsonObjectConfig);
                        }

                        arrRatingStats.add(arrBrandRatingsStat);
                        arrRatingStats.add(arrGroupRatingsStat);
                        arrRatingStats.add(arrShopRatingsStat);

                        HashMap<String, String> hmDetails = new HashMap<>();
                        String strAccountName = jsonData.optString("account_name");
                        boolean isAccountManager = jsonData.optBoolean("is_account_manager");
                        hmDetails.put("account_name", strAccountName);

                        arrObjects.add(arrRatingStats);
                        arrObjects.add(hmQuestionRatings);
                        arrObjects.add(hmDetails);

                        mObject = arrObjects;
                        break;
                    case 1:
                    case 2:
                        mObject = jsonData.optString("error_message");
                        break;
                    default:
                        mObject = "Unable to parse response";
                        break;
                }
            } else {
                mObject = "Unknown Response";
            }
        }
        return mObject;
    }

    private HashMap<String, HashMap<String, LitmusQuestionRatingBO>> fnParseOverAllSummaryBySubAccountsByBrandId(JSONObject jsonObjectShopRatingDetails, String strBrandId) {
        // Wraps a single question item as a one-entry map under strBrandId; a null object gives an
        // empty outer map.
        HashMap<String, HashMap<String, LitmusQuestionRatingBO>> hmQuestionRatingBOHashMap = new HashMap<>();
        if (jsonObjectShopRatingDetails != null) {
            HashMap<String, LitmusQuestionRatingBO> hmQuestionRatings = fnParseSubAccountsDetailedFeedbackItems(jsonObjectShopRatingDetails);
            hmQuestionRatingBOHashMap.put(strBrandId, hmQuestionRatings);
        }
        return hmQuestionRatingBOHashMap;
    }

    private HashMap<String, HashMap<String, LitmusQuestionRatingBO>> fnParseConfigurationForManagerById(JSONObject jsonObjectConfig) {
        // Each key of the configurations object becomes an outer map key, mapped to that entry's
        // detailed_feedback_items keyed by field_id. Non-object entries are skipped, and a null
        // configuration gives an empty map.
        HashMap<String, HashMap<String, LitmusQuestionRatingBO>> hmMainQuestionRatings = new HashMap<>();
        if (jsonObjectConfig != null) {
            Iterator iterator = jsonObjectConfig.keys();
            while (iterator.hasNext()) {
                String strKey = (String) iterator.next();
                JSONObject jsonObject = jsonObjectConfig.optJSONObject(strKey);
                if (jsonObject != null) {
                    HashMap<String, LitmusQuestionRatingBO> hmQuestionRatings = fnParseAllDetailedFeedbackItems(jsonObject.optJSONArray("detailed_feedback_items"));
                    hmMainQuestionRatings.put(strKey, hmQuestionRatings);
                }
            }
        }
        return hmMainQuestionRatings;
    }


    private ArrayList<LitmusRatingStatsBO> fnParseAllRatingStatsBOs(JSONArray jsonArrayRatingDetails) {
        // Null per-entry results, which come from non-object entries, are skipped; the method
        // always returns a list.
        ArrayList<LitmusRatingStatsBO> arrRatingStats = new ArrayList<>();
        if (jsonArrayRatingDetails != null && jsonArrayRatingDetails.length() > 0) {
            for (int nIndex = 0; nIndex < jsonArrayRatingDetails.length(); nIndex++) {
                JSONObject jsonRatingDetail = jsonArrayRatingDetails.optJSONObject(nIndex);
                LitmusRatingStatsBO oLitmusRatingStatsBO = fnParseIndividualRatingStatsBO(jsonRatingDetail);
                if (oLitmusRatingStatsBO != null) {
                    arrRatingStats.add(oLitmusRatingStatsBO);
                }
            }
        }
        return arrRatingStats;
    }


    private LitmusRatingStatsBO fnParseIndividualRatingStatsBOOverAllSummaryForTouchpoint(JSONObject jsonObjectShopRatingDetail, JSONObject jsonObjectShopsTotalSummary) {
        LitmusRatingStatsBO oLitmusRatingStatsBO = null;
        // Fills the name, brand and shop id from the detail entry, then scans the summary object
        // for the key equal to the shop's "_id" and copies the RatingsSummary.current figures. If
        // no key matches, only those three fields are set. A matching key without RatingsSummary
        // or current throws a JSONException, which is caught, and the partly filled object is
        // returned.
        if (jsonObjectShopRatingDetail != null) {

            try {
                oLitmusRatingStatsBO = new LitmusRatingStatsBO();
                long nNumberOfSMSSent = jsonObjectShopRatingDetail.optLong("sms_sent");
                long nNumberOfEmailSent = jsonObjectShopRatingDetail.optLong("email_sent");

                oLitmusRatingStatsBO.setName(jsonObjectShopRatingDetail.optString("name"));
                oLitmusRatingStatsBO.setBrandId(jsonObjectShopRatingDetail.optString("brand_id"));
                oLitmusRatingStatsBO.setShopId(jsonObjectShopRatingDetail.optString("_id"));

                Iterator iterator = jsonObjectShopsTotalSummary.keys();
                while (iterator.hasNext()) {
                    String strKey = (String) iterator.next();
                    if (jsonObjectShopRatingDetail.optString("_id").equals(strKey)) {
                        JSONObject jObject = jsonObjectShopsTotalSummary.getJSONObject(strKey).getJSONObject("RatingsSummary");
                        JSONObject jsonObjectTotalBySubaccount = jObject.getJSONObject("current");

                        oLitmusRatingStatsBO.setNumberOfUsersRatedPositive(jsonObjectTotalBySubaccount.optLong("number_of_users_positive_rated"));
                        oLitmusRatingStatsBO.setNumberOfUsersRatedNegative(jsonObjectTotalBySubaccount.optLong("number_of_users_negative_rated"));
                        // The total_ field is preferred and sum_primary_rating is the fallback,
                        // the same rule used by the other rating-stats parsers.
                        if (jsonObjectTotalBySubaccount.has("total_of_sum_primary_rating")) {
                            oLitmusRatingStatsBO.setSumOfPrimaryRating(jsonObjectTotalBySubaccount.optLong("total_of_sum_primary_rating"));
                        } else {
                            oLitmusRatingStatsBO.setSumOfPrimaryRating(jsonObjectTotalBySubaccount.optLong("sum_primary_rating"));
                        }
                        oLitmusRatingStatsBO.setNumberOfUsersContacted(jsonObjectTotalBySubaccount.optLong("number_of_user_contacted"));
                        oLitmusRatingStatsBO.setNumberOfUsersResponded(jsonObjectTotalBySubaccount.optLong("responded"));

                        oLitmusRatingStatsBO.setNumberOfPromotors(jsonObjectTotalBySubaccount.optLong("promoters"));
                        oLitmusRatingStatsBO.setNumberOfPassives(jsonObjectTotalBySubaccount.optLong("passives"));
                        oLitmusRatingStatsBO.setNumberOfDetractors(jsonObjectTotalBySubaccount.optLong("detractors"));

                        oLitmusRatingStatsBO.setPromotersPercentage(jsonObjectTotalBySubaccount.optDouble("promoters_percentage"));
                        oLitmusRatingStatsBO.setPassivesPercentage(jsonObjectTotalBySubaccount.optDouble("passives_percentage"));
                        oLitmusRatingStatsBO.setDetractorsPercentage(jsonObjectTotalBySubaccount.optDouble("detractors_percentage"));

                        oLitmusRatingStatsBO.setNumberOfUsersRated(jsonObjectTotalBySubaccount.optLong("number_of_users_rated"));
                        oLitmusRatingStatsBO.setNumberOfInvalidSMSTrial1(jsonObjectTotalBySubaccount.optLong("number_of_invalid_sms_trial_1"));
                        oLitmusRatingStatsBO.setNumberOfInvalidEmailTrial1(jsonObjectTotalBySubaccount.optLong("number_of_invalid_email_trial_1"));
                        oLitmusRatingStatsBO.setAverageRating(jsonObjectTotalBySubaccount.optDouble("average_rating"));
                        oLitmusRatingStatsBO.setRespondedPercentage(jsonObjectTotalBySubaccount.optDouble("responded_percentage"));
                        oLitmusRatingStatsBO.setNumberOfIncorrectSMS(jsonObjectTotalBySubaccount.optLong("incorrect_sms"));
                        oLitmusRatingStatsBO.setNumberOfIncorrectEmail(jsonObjectTotalBySubaccount.optLong("incorrect_email"));


                        oLitmusRatingStatsBO.setNumberOfUniqueRequestDeliveredTrial1(jsonObjectTotalBySubaccount.optLong("unique_request_delivered_trial_1"));
                        oLitmusRatingStatsBO.setNumberOfUniqueRequestDeliveredTrial2(jsonObjectTotalBySubaccount.optLong("unique_request_delivered_trial_2"));

                        oLitmusRatingStatsBO.setNumberOfEmailSent(jsonObjectTotalBySubaccount.optLong("number_of_emails_sent"));
                        oLitmusRatingStatsBO.setNumberOfSMSSent(jsonObjectTotalBySubaccount.optLong("number_of_sms_sent"));
                        oLitmusRatingStatsBO.setMainRaterType(jsonObjectTotalBySubaccount.optInt("main_rater_type"));
                        oLitmusRatingStatsBO.setStrDisplayName(jsonObjectTotalBySubaccount.optString("display_name"));
                        oLitmusRatingStatsBO.setStrBrandDisplayName(jsonObjectTotalBySubaccount.optString("brand_display_name"));
                        oLitmusRatingStatsBO.setStrBrandName(jsonObjectTotalBySubaccount.optString("brand_name"));
                        oLitmusRatingStatsBO.setlUtmMediumLink(jsonObjectTotalBySubaccount.optLong("utm_medium_link"));
                        oLitmusRatingStatsBO.setNumberOfUniqueRequestDelivered(jsonObjectTotalBySubaccount.optLong("number_of_unique_delivered"));
                        oLitmusRatingStatsBO.setNumberOfUniqueRequestSent(jsonObjectTotalBySubaccount.optLong("number_of_unique_sent"));
                        oLitmusRatingStatsBO.setNumberOfUsersRatedPrimaryRating(jsonObjectTotalBySubaccount.optLong("number_of_users_rated_primary_rating"));

                        oLitmusRatingStatsBO.setNumberOfUniqueRequestBounced(jsonObjectTotalBySubaccount.optLong("number_of_unique_bounced"));
                        oLitmusRatingStatsBO.setNumberOfRequestGenerated(jsonObjectTotalBySubaccount.optLong("number_of_request_generated"));
                        oLitmusRatingStatsBO.setNumberOfRequestGeneratedRated(jsonObjectTotalBySubaccount.optLong("number_of_request_generated_rated"));
                        oLitmusRatingStatsBO.setNumberOfTrial1EmailSent(jsonObjectTotalBySubaccount.optLong("number_of_trial_1_email_sent"));
                        oLitmusRatingStatsBO.setNumberOfTrial1EmailSentRated(jsonObjectTotalBySubaccount.optLong("number_of_trial_1_email_sent_rated"));
                        oLitmusRatingStatsBO.setNumberOfTrial1SmsSent(jsonObjectTotalBySubaccount.optLong("number_of_trial_1_sms_sent"));
                        oLitmusRatingStatsBO.setNumberOfTrial1SmsSentRated(jsonObjectTotalBySubaccount.optLong("number_of_trial_1_sms_sent_rated"));
                        oLitmusRatingStatsBO.setIsEmailAddressIncorrect(jsonObjectTotalBySubaccount.optLong("is_email_address_incorrect"));
                        oLitmusRatingStatsBO.setIsEmailAddressIncorrectRated(jsonObjectTotalBySubaccount.optLong("is_email_address_incorrect_rated"));
                        oLitmusRatingStatsBO.setIsPhoneNumberIncorrect(jsonObjectTotalBySubaccount.optLong("is_phone_number_incorrect"));
                        oLitmusRatingStatsBO.setIsPhoneNumberIncorrectRated(jsonObjectTotalBySubaccount.optLong("is_phone_number_incorrect_rated"));
                        oLitmusRatingStatsBO.setNumberOfDuplicateRequests(jsonObjectTotalBySubaccount.optLong("number_of_duplicate_requests"));

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return oLitmusRatingStatsBO;
    }

    private LitmusRatingStatsBO fnParseIndividualRatingStatsBO(JSONObject jsonObjectSubAccountRatingDetail, JSONObject jsonObjectSubAccountsTotalSummary) {
        LitmusRatingStatsBO oLitmusRatingStatsBO = null;
        // Group variant. The summary is matched on the entry's group_key rather than its id, the
        // entry's "_id" is stored as the group id, and the shop id comes from the summary.
        // group_key and level default to empty text when absent. A missing RatingsSummary or
        // current is caught as in the touchpoint variant, and the partly filled object is
        // returned.
        if (jsonObjectSubAccountRatingDetail != null) {
            try {
                oLitmusRatingStatsBO = new LitmusRatingStatsBO();
                String strGroupKey = (jsonObjectSubAccountRatingDetail.has("group_key")) ? jsonObjectSubAccountRatingDetail.optString("group_key") : "";
                oLitmusRatingStatsBO.setStrGroupKey(strGroupKey);

                String strLevel = (jsonObjectSubAccountRatingDetail.has("level")) ? jsonObjectSubAccountRatingDetail.optString("level") : "";
                oLitmusRatingStatsBO.setStrGroupLevel(strLevel);

                long nNumberOfSMSSent = jsonObjectSubAccountRatingDetail.optLong("sms_sent");
                long nNumberOfEmailSent = jsonObjectSubAccountRatingDetail.optLong("email_sent");

                oLitmusRatingStatsBO.setName(jsonObjectSubAccountRatingDetail.optString("name"));
                oLitmusRatingStatsBO.setBrandId(jsonObjectSubAccountRatingDetail.optString("brand_id"));
                oLitmusRatingStatsBO.setGroupId(jsonObjectSubAccountRatingDetail.optString("_id"));

                Iterator iterator = jsonObjectSubAccountsTotalSummary.keys();
                while (iterator.hasNext()) {
                    String strKey = (String) iterator.next();
                    if (strGroupKey.equals(strKey)) {
                        JSONObject jObject = jsonObjectSubAccountsTotalSummary.getJSONObject(strKey).getJSONObject("RatingsSummary");
                        JSONObject jsonObjectTotalBySubaccount = jObject.getJSONObject("current");
                        // The shop id comes from the matched summary figures, not from the group
                        // entry itself.
                        oLitmusRatingStatsBO.setShopId(jsonObjectTotalBySubaccount.optString("shop_id"));

                        oLitmusRatingStatsBO.setNumberOfUsersRatedPositive(jsonObjectTotalBySubaccount.optLong("number_of_users_positive_rated"));
                        oLitmusRatingStatsBO.setNumberOfUsersRatedNegative(jsonObjectTotalBySubaccount.optLong("number_of_users_negative_rated"));
                        if (jsonObjectTotalBySubaccount.has("total_of_sum_primary_rating")) {
                            oLitmusRatingStatsBO.setSumOfPrimaryRating(jsonObjectTotalBySubaccount.optLong("total_of_sum_primary_rating"));
                        } else {
                            oLitmusRatingStatsBO.setSumOfPrimaryRating(jsonObjectTotalBySubaccount.optLong("sum_primary_rating"));
                        }

                        oLitmusRatingStatsBO.setNumberOfUsersContacted(jsonObjectTotalBySubaccount.optLong("number_of_user_contacted"));
                        oLitmusRatingStatsBO.setNumberOfUsersResponded(jsonObjectTotalBySubaccount.optLong("responded"));
                        oLitmusRatingStatsBO.setNumberOfPromotors(jsonObjectTotalBySubaccount.optLong("promoters"));
                        oLitmusRatingStatsBO.setNumberOfPassives(jsonObjectTotalBySubaccount.optLong("passives"));
                        oLitmusRatingStatsBO.setNumberOfDetractors(jsonObjectTotalBySubaccount.optLong("detractors"));

                        oLitmusRatingStatsBO.setPromotersPercentage(jsonObjectTotalBySubaccount.optDouble("promoters_percentage"));
                        oLitmusRatingStatsBO.setPassivesPercentage(jsonObjectTotalBySubaccount.optDouble("passives_percentage"));
                        oLitmusRatingStatsBO.setDetractorsPercentage(jsonObjectTotalBySubaccount.optDouble("detractors_percentage"));

                        oLitmusRatingStatsBO.setNumberOfUsersRated(jsonObjectTotalBySubaccount.optLong("number_of_users_rated"));
                        oLitmusRatingStatsBO.setNumberOfInvalidSMSTrial1(jsonObjectTotalBySubaccount.optLong("number_of_invalid_sms_trial_1"));
                        oLitmusRatingStatsBO.setNumberOfInvalidEmailTrial1(jsonObjectTotalBySubaccount.optLong("number_of_invalid_email_trial_1"));
                        oLitmusRatingStatsBO.setAverageRating(jsonObjectTotalBySubaccount.optDouble("average_rating"));
                        oLitmusRatingStatsBO.setRespondedPercentage(jsonObjectTotalBySubaccount.optDouble("responded_percentage"));
                        oLitmusRatingStatsBO.setNumberOfIncorrectSMS(jsonObjectTotalBySubaccount.optLong("incorrect_sms"));
                        oLitmusRatingStatsBO.setNumberOfIncorrectEmail(jsonObjectTotalBySubaccount.optLong("incorrect_email"));


                        oLitmusRatingStatsBO.setNumberOfUniqueRequestDeliveredTrial1(jsonObjectTotalBySubaccount.optLong("unique_request_delivered_trial_1"));
                        oLitmusRatingStatsBO.setNumberOfUniqueRequestDeliveredTrial2(jsonObjectTotalBySubaccount.optLong("unique_request_delivered_trial_2"));

                        oLitmusRatingStatsBO.setNumberOfEmailSent(jsonObjectTotalBySubaccount.optLong("number_of_emails_sent"));
                        oLitmusRatingStatsBO.setNumberOfSMSSent(jsonObjectTotalBySubaccount.optLong("number_of_sms_sent"));
                        oLitmusRatingStatsBO.setMainRaterType(jsonObjectTotalBySubaccount.optInt("main_rater_type"));
                        oLitmusRatingStatsBO.setStrDisplayName(jsonObjectTotalBySubaccount.optString("display_name"));
                        oLitmusRatingStatsBO.setStrBrandDisplayName(jsonObjectTotalBySubaccount.optString("brand_display_name"));
                        oLitmusRatingStatsBO.setStrBrandName(jsonObjectTotalBySubaccount.optString("brand_name"));

                        oLitmusRatingStatsBO.setNumberOfUniqueRequestDelivered(jsonObjectTotalBySubaccount.optLong("number_of_unique_delivered"));
                        oLitmusRatingStatsBO.setNumberOfUniqueRequestSent(jsonObjectTotalBySubaccount.optLong("number_of_unique_sent"));
                        oLitmusRatingStatsBO.setNumberOfUsersRatedPrimaryRating(jsonObjectTotalBySubaccount.optLong("number_of_users_rated_primary_rating"));

                        oLitmusRatingStatsBO.setNumberOfUniqueRequestBounced(jsonObjectTotalBySubaccount.optLong("number_of_unique_bounced"));
                        oLitmusRatingStatsBO.setNumberOfRequestGenerated(jsonObjectTotalBySubaccount.optLong("number_of_request_generated"));
                        oLitmusRatingStatsBO.setNumberOfRequestGeneratedRated(jsonObjectTotalBySubaccount.optLong("number_of_request_generated_rated"));
                        oLitmusRatingStatsBO.setNumberOfTrial1EmailSent(jsonObjectTotalBySubaccount.optLong("number_of_trial_1_email_sent"));
                        oLitmusRatingStatsBO.setNumberOfTrial1EmailSentRated(jsonObjectTotalBySubaccount.optLong("number_of_trial_1_email_sent_rated"));
                        oLitmusRatingStatsBO.setNumberOfTrial1SmsSent(jsonObjectTotalBySubaccount.optLong("number_of_trial_1_sms_sent"));
                        oLitmusRatingStatsBO.setNumberOfTrial1SmsSentRated(jsonObjectTotalBySubaccount.optLong("number_of_trial_1_sms_sent_rated"));
                        oLitmusRatingStatsBO.setIsEmailAddressIncorrect(jsonObjectTotalBySubaccount.optLong("is_email_address_incorrect"));
                        oLitmusRatingStatsBO.setIsEmailAddressIncorrectRated(jsonObjectTotalBySubaccount.optLong("is_email_address_incorrect_rated"));
                        oLitmusRatingStatsBO.setIsPhoneNumberIncorrect(jsonObjectTotalBySubaccount.optLong("is_phone_number_incorrect"));
                        oLitmusRatingStatsBO.setIsPhoneNumberIncorrectRated(jsonObjectTotalBySubaccount.optLong("is_phone_number_incorrect_rated"));
                        oLitmusRatingStatsBO.setNumberOfDuplicateRequests(jsonObjectTotalBySubaccount.optLong("number_of_duplicate_requests"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return oLitmusRatingStatsBO;
    }

    private LitmusRatingStatsBO fnParseIndividualRatingStatsBO(JSONObject jsonRatingDetail) {
        LitmusRatingStatsBO oLitmusRatingStatsBO = null;
        // Flat variant: every figure is read directly from the one object, with no summary lookup,
        // and it is the only variant that also reads net_promoter_score. Returns null for a null
        // object, and callers such as fnParseGetJourneyMetricsResponse pass that null straight
        // back.
        if (jsonRatingDetail != null) {
            oLitmusRatingStatsBO = new LitmusRatingStatsBO();
            oLitmusRatingStatsBO.setName(jsonRatingDetail.optString("name"));
            oLitmusRatingStatsBO.setBrandId(jsonRatingDetail.optString("brand_id"));
            oLitmusRatingStatsBO.setGroupId(jsonRatingDetail.optString("group_id"));
            oLitmusRatingStatsBO.setShopId(jsonRatingDetail.optString("shop_id"));
            oLitmusRatingStatsBO.setNumberOfUsersRatedPositive(jsonRatingDetail.optLong("number_of_users_positive_rated"));
            oLitmusRatingStatsBO.setNumberOfUsersRatedNegative(jsonRatingDetail.optLong("number_of_users_negative_rated"));
            if (jsonRatingDetail.has("total_of_sum_primary_rating")) {
                oLitmusRatingStatsBO.setSumOfPrimaryRating(jsonRatingDetail.optLong("total_of_sum_primary_rating"));
            } else {
                oLitmusRatingStatsBO.setSumOfPrimaryRating(jsonRatingDetail.optLong("sum_primary_rating"));
            }
            oLitmusRatingStatsBO.setNumberOfUsersContacted(jsonRatingDetail.optLong("number_of_user_contacted"));
            oLitmusRatingStatsBO.setNumberOfUsersResponded(jsonRatingDetail.optLong("responded"));
            oLitmusRatingStatsBO.setNumberOfPromotors(jsonRatingDetail.optLong("promoters"));
            oLitmusRatingStatsBO.setNumberOfPassives(jsonRatingDetail.optLong("passives"));
            oLitmusRatingStatsBO.setNumberOfDetractors(jsonRatingDetail.optLong("detractors"));
            oLitmusRatingStatsBO.setPromotersPercentage(jsonRatingDetail.optDouble("promoters_percentage"));
            oLitmusRatingStatsBO.setPassivesPercentage(jsonRatingDetail.optDouble("passives_percentage"));
            oLitmusRatingStatsBO.setDetractorsPercentage(jsonRatingDetail.optDouble("detractors_percentage"));
            oLitmusRatingStatsBO.setNetPromoterScore(jsonRatingDetail.optDouble("net_promoter_score"));
            oLitmusRatingStatsBO.setNumberOfUsersRated(jsonRatingDetail.optLong("number_of_users_rated"));
            oLitmusRatingStatsBO.setNumberOfInvalidSMSTrial1(jsonRatingDetail.optLong("number_of_invalid_sms_trial_1"));
            oLitmusRatingStatsBO.setNumberOfInvalidEmailTrial1(jsonRatingDetail.optLong("number_of_invalid_email_trial_1"));
            oLitmusRatingStatsBO.setAverageRating(jsonRatingDetail.optDouble("average_rating"));
            oLitmusRatingStatsBO.setRespondedPercentage(jsonRatingDetail.optDouble("responded_percentage"));
            oLitmusRatingStatsBO.setNumberOfIncorrectSMS(jsonRatingDetail.optLong("incorrect_sms"));
            oLitmusRatingStatsBO.setNumberOfIncorrectEmail(jsonRatingDetail.optLong("incorrect_email"));


            oLitmusRatingStatsBO.setNumberOfUniqueRequestDeliveredTrial1(jsonRatingDetail.optLong("unique_request_delivered_trial_1"));
            oLitmusRatingStatsBO.setNumberOfUniqueRequestDeliveredTrial2(jsonRatingDetail.optLong("unique_request_delivered_trial_2"));
            oLitmusRatingStatsBO.setNumberOfEmailSent(jsonRatingDetail.optLong("number_of_emails_sent"));
            oLitmusRatingStatsBO.setNumberOfSMSSent(jsonRatingDetail.optLong("number_of_sms_sent"));
            oLitmusRatingStatsBO.setMainRaterType(jsonRatingDetail.optInt("main_rater_type"));
            oLitmusRatingStatsBO.setStrDisplayName(jsonRatingDetail.optString("display_name"));
            oLitmusRatingStatsBO.setStrBrandDisplayName(jsonRatingDetail.optString("brand_display_name"));
            oLitmusRatingStatsBO.setStrBrandName(jsonRatingDetail.optString("brand_name"));
            oLitmusRatingStatsBO.setNumberOfUniqueRequestDelivered(jsonRatingDetail.optLong("number_of_unique_delivered"));
            oLitmusRatingStatsBO.setNumberOfUniqueRequestSent(jsonRatingDetail.optLong("number_of_unique_sent"));
            // The total_ count is preferred over number_of_users_rated_primary_rating when both
            // exist.
            if(jsonRatingDetail.has("total_number_of_users_rated_primary_rating")) {
                oLitmusRatingStatsBO.setNumberOfUsersRatedPrimaryRating(jsonRatingDetail.optLong("total_number_of_users_rated_primary_rating"));
            } else {
                oLitmusRatingStatsBO.setNumberOfUsersRatedPrimaryRating(jsonRatingDetail.optLong("number_of_users_rated_primary_rating"));
            }

            oLitmusRatingStatsBO.setNumberOfUniqueRequestBounced(jsonRatingDetail.optLong("number_of_unique_bounced"));
            oLitmusRatingStatsBO.setNumberOfRequestGenerated(jsonRatingDetail.optLong("number_of_request_generated"));
            oLitmusRatingStatsBO.setNumberOfRequestGeneratedRated(jsonRatingDetail.optLong("number_of_request_generated_rated"));
            oLitmusRatingStatsBO.setNumberOfTrial1EmailSent(jsonRatingDetail.optLong("number_of_trial_1_email_sent"));
            oLitmusRatingStatsBO.setNumberOfTrial1EmailSentRated(jsonRatingDetail.optLong("number_of_trial_1_email_sent_rated"));
            oLitmusRatingStatsBO.setNumberOfTrial1SmsSent(jsonRatingDetail.optLong("number_of_trial_1_sms_sent"));
            oLitmusRatingStatsBO.setNumberOfTrial1SmsSentRated(jsonRatingDetail.optLong("number_of_trial_1_sms_sent_rated"));
            oLitmusRatingStatsBO.setIsEmailAddressIncorrect(jsonRatingDetail.optLong("is_email_address_incorrect"));
            oLitmusRatingStatsBO.setIsEmailAddressIncorrectRated(jsonRatingDetail.optLong("is_email_address_incorrect_rated"));
            oLitmusRatingStatsBO.setIsPhoneNumberIncorrect(jsonRatingDetail.optLong("is_phone_number_incorrect"));
            oLitmusRatingStatsBO.setIsPhoneNumberIncorrectRated(jsonRatingDetail.optLong("is_phone_number_incorrect_rated"));
            oLitmusRatingStatsBO.setNumberOfDuplicateRequests(jsonRatingDetail.optLong("number_of_duplicate_requests"));
        }
        return oLitmusRatingStatsBO;
    }

    public Object fnParseBrandConfig(String response) {
        // Code 0 reads module_configuration_v2.inbox.sub_modules.chat.visible into the chat flag
        // of a BrandConfig. Without module_configuration_v2, the result is "Unknown success
        // response"; error codes and other shapes follow the usual envelope rules.
        Object mObject = null;
        if (response != null) {
            mObject = fnGetKeyValueAll(response, "data");
            if (mObject != null && mObject instanceof JSONObject) {
                JSONObject jsonData = (JSONObject) mObject;
                int nCode = jsonData.optInt("code");
                switch (nCode) {
                    case 0:
                        mObject = null;
                        JSONObject jsonModuleConfigurationV2 = jsonData.optJSONObject("module_configuration_v2");
                        if (jsonModuleConfigurationV2 != null) {
                            JSONObject jsonInbox = jsonModuleConfigurationV2.optJSONObject("inbox");
                            JSONObject jsonSubmodules = jsonInbox.optJSONObject("sub_modules");
                            JSONObject jsonChat = jsonSubmodules.optJSONObject("chat");
                            BrandConfig oBrandConfig = new BrandConfig();
                            oBrandConfig.setChatEnabled(jsonChat.optBoolean("visible"));
                            mObject = oBrandConfig;
                        } else {
                            mObject = "Unknown success response";
                        }
                        break;
                    case 1:
                    case 2:
                        mObject = jsonData.optString("error_message");
                        break;
                    default:
                        mObject = "Unable to parse response";
                        break;
                }
            } else {
                mObject = "Unknown Response";
            }
        }
        return mObject;
    }

    public Object fnParseBrandDetailsByIdResponse(String response) {
        Object mObject;
        if (response != null) {
            // Code 0 returns a LitmusBrandBO assembled from the "brand" object: identity and rater
            // types, feature flags, hierarchy lists and aliases, field definitions, primary
            // question, detailed feedback items, enabled statuses, UI rules, time zone and
            // categories. A field definition lacking field_id or name throws a JSONException,
            // which makes the whole method return null, as does a null response.
            try {
                mObject = fnGetKeyValueAll(response, "data");
                if (mObject != null && mObject instanceof JSONObject) {
                    JSONObject jsonData = (JSONObject) mObject;
                    int nCode = jsonData.optInt("code");
                    switch (nCode) {
                        case 0:
                            mObject = null;
                            JSONObject jsonBrand = jsonData.optJSONObject("brand");
                            if (jsonBrand != null) {
                                LitmusBrandBO oLitmusBrandBO = new LitmusBrandBO();
                                String strBrandId = jsonBrand.optString("_id");
                                String strBrandName = jsonBrand.optString("name");
                                String strBrandPrefix = jsonBrand.optString("app_id_prefix");
                                String strCreatedDate = jsonBrand.optString("created_date");
                                int nRaterType = jsonBrand.optInt("main_rater_type");
                                int nExtendedRaterType = jsonBrand.optInt("extended_rater_type");
                                // Both flags default to false when absent.
                                boolean isSingleTouchpointSetup = jsonBrand.optBoolean("is_single_touchpoint_setup", false);
                                boolean isUseElasticSearch = jsonBrand.optBoolean("elasticsearch_enabled", false);

                                // fnParseHierarchyAliasList returns a two-element list [alias
                                // keys, alias map], which is unpacked by position near the end of
                                // this case.
                                ArrayList arrHiearchyNameAndVlaue = fnParseHierarchyAliasList(jsonBrand.optJSONObject("hierarchy_list_alias"));
                                HashMap<String,ArrayList<String>> hierarchyHashMap = fnParseHierarchyList(jsonBrand.optJSONObject("hierarchy_list"));

                                JSONObject jsonCommentObject = jsonBrand.optJSONObject("comment");
                                JSONObject jsonHierarchyListObject = jsonBrand.optJSONObject("hierarchy_list");
                                JSONObject jsonCurrentConfigurationObject = jsonBrand.optJSONObject("current_configuration");
                                JSONObject jsonConversationConfigObject = jsonBrand.optJSONObject("conversation_config");
                                JSONArray jsonFieldDefinitionArray = jsonBrand.optJSONArray("field_definitions");
                                boolean isActionWorkFlowEnabled = jsonBrand.optBoolean("is_action_workflow_enabled", false);
                                boolean is_statsv4_enabled = jsonBrand.optBoolean("is_stats_v4_enabled", false);

                                if (jsonCommentObject != null) {
                                    String strComment = jsonCommentObject.optString("webhook");
                                }
                                if (jsonHierarchyListObject != null) {
                                    JSONArray jArrHierarchyList = jsonHierarchyListObject.optJSONArray("default");
                                    if (jArrHierarchyList != null && jArrHierarchyList.length() > 0) {
                                        for (int nIndex = 0; nIndex < jArrHierarchyList.length(); nIndex++) {
                                            String strValue = jArrHierarchyList.optString(nIndex);
                                        }
                                    }
                                    jArrHierarchyList = jsonHierarchyListObject.optJSONArray("TMS_hierarchy_new");
                                    if (jArrHierarchyList != null && jArrHierarchyList.length() > 0) {
                                        for (int nIndex = 0; nIndex < jArrHierarchyList.length(); nIndex++) {
                                            String strValue = jArrHierarchyList.optString(nIndex);
                                        }
                                    }
                                }


                                if (jsonCurrentConfigurationObject != null) {
                                    Iterator iterator = jsonCurrentConfigurationObject.keys();
                                    while (iterator.hasNext()) {
                                        String strKey = (String) iterator.next();
                                        String strValue = jsonCurrentConfigurationObject.optString(strKey);
                                    }
                                }

                                if (jsonConversationConfigObject != null) {
                                    JSONObject jsonFeedbackObject = jsonConversationConfigObject.optJSONObject("feedbacks");
                                    if (jsonFeedbackObject != null) {
                                        String feedBackUrl = jsonFeedbackObject.optString("url");
                                    }
                                }


                                // The primary question text is the question of the item whose
                                // field_id is "primary_rating", and it stays empty when no such
                                // item exists.
                                HashMap<String, LitmusQuestionRatingBO> hmQuestionRatings = fnParseAllDetailedFeedbackItems(jsonBrand.optJSONArray("detailed_feedback_items"));
                                String strPrimaryRatingQuestion = "";
                                if (hmQuestionRatings != null && hmQuestionRatings.containsKey("primary_rating")) {
                                    strPrimaryRatingQuestion = hmQuestionRatings.get("primary_rating").getQuestion();

                                }

                                // Maps field_id to display name for every definition object.
                                // getString is used here, so both keys must be present.
                                HashMap<String, String> hmFieldDefinitions = new HashMap<>();
                                if (jsonFieldDefinitionArray != null && jsonFieldDefinitionArray.length() > 0) {
                                    for (int nIndex = 0; nIndex < jsonFieldDefinitionArray
                                            .length(); nIndex++) {
                                        JSONObject jsonField = jsonFieldDefinitionArray.optJSONObject(nIndex);
                                        if (jsonField != null) {
                                            hmFieldDefinitions.put(
                                                    jsonField.getString("field_id"),
                                                    jsonField.getString("name"));
                                        }
                                    }
                                }

                                ArrayList<LitmusStatusBO> arrLitmusStatusBOlist = new ArrayList<>();

                                HashMap<String, LitmusStatusBO> statusBOHashMap = new HashMap<>();
                                JSONArray jArrStatusList = jsonBrand.optJSONArray("status_list");
                                // Only enabled statuses are kept; is_enabled defaults to true, so
                                // statuses without the flag are included. The list keeps the
                                // response order, while the map gives lookup by uuid for the same
                                // objects.
                                if (jArrStatusList != null && jArrStatusList.length() > 0) {
                                    for (int nIndex = 0; nIndex < jArrStatusList
                                            .length(); nIndex++) {
                                        LitmusStatusBO oLitmusStatusBO = new LitmusStatusBO();
                                        JSONObject jobjStatus = jArrStatusList
                                                .optJSONObject(nIndex);
                                        if (jobjStatus != null) {
                                            String strStatusId = jobjStatus
                                                    .optString("uuid");
                                            String strStatusName = jobjStatus
                                                    .optString("name");
                                            boolean isEnabled = jobjStatus
                                                    .optBoolean(
                                                            "is_enabled",
                                                            true);
                                            int nSequence = jobjStatus
                                                    .optInt("sequence");
                                            String strColor = jobjStatus
                                                    .optString("color");

                                            if (isEnabled) {
                                                oLitmusStatusBO
                                                        .setStatusId(strStatusId);
                                                oLitmusStatusBO
                                                        .setStatusName(strStatusName);
                                                oLitmusStatusBO
                                                        .setEnabled(isEnabled);
                                                oLitmusStatusBO
                                                        .setSequence(nSequence);
                                                oLitmusStatusBO
                                                        .setColor(strColor);
                                                arrLitmusStatusBOlist
                                                        .add(oLitmusStatusBO);
                                                statusBOHashMap
                                                        .put(strStatusId,
                                                                oLitmusStatusBO);
                                            }
                                        }
                                    }
                                }

                                ArrayList<LitmusBrandUIRulesBO> litmusBrandUIRulesBOS = fnParseUIRulesArray(jsonBrand.optJSONArray("ui_rules"));


                                // A missing default_time_zone leaves the brand's time zone and
                                // offset unset: the NullPointerException from reading it is caught
                                // here, and parsing continues with the categories.
                                try {
                                    JSONObject jsonDefaultTimeZone = jsonBrand.optJSONObject("default_time_zone");
                                    String strTimezone = jsonDefaultTimeZone.optString("timezone");
                                    long lOffset = jsonDefaultTimeZone.optLong("offset");
                                    oLitmusBrandBO.setTimezone_Str(strTimezone);
                                    oLitmusBrandBO.setTime_offset(lOffset);
                                } catch(NullPointerException npe) {

                                }
                                // Category List
                                JSONArray jsonCateoryArray = jsonBrand.optJSONArray("category_list");
                                // Categories are parsed recursively, so the brand's category list
                                // keeps any nested children.
                                ArrayList<LitmusCategoryBO> arrLitmusCategoryBOs = fnParseCategoryArray(jsonCateoryArray);

                                String strAccountId = jsonBrand.optString("account_id");

                                oLitmusBrandBO.setId(strBrandId);
                                oLitmusBrandBO.setName(strBrandName);
                                oLitmusBrandBO.setAppIdPrefix(strBrandPrefix);
                                oLitmusBrandBO.setMainRaterType(nRaterType);
                                oLitmusBrandBO.setCreatedDate(strCreatedDate);
                                oLitmusBrandBO.setHmFieldDefinitions(hmFieldDefinitions);
                                oLitmusBrandBO.setStrPrimaryQuestion(strPrimaryRatingQuestion);
                                oLitmusBrandBO.setDetailedFeedbackHashMap(hmQuestionRatings);
                                oLitmusBrandBO.setLitmusStatusBOS(arrLitmusStatusBOlist);
                                oLitmusBrandBO.setLitmusStatusBOSHashMap(statusBOHashMap);
                                oLitmusBrandBO.setCategoryBOS(arrLitmusCategoryBOs);
                                oLitmusBrandBO.setStrAccountId(strAccountId);
                                oLitmusBrandBO.setExtendedRaterType(nExtendedRaterType);
                                oLitmusBrandBO.setActionWorkFlowEnabled(isActionWorkFlowEnabled);
                                oLitmusBrandBO.set_statsv4_enabled(is_statsv4_enabled);
                                oLitmusBrandBO.setLitmusBrandUIRulesBOS(litmusBrandUIRulesBOS);
                                oLitmusBrandBO.setSingleTouchpoint(isSingleTouchpointSetup);
                                oLitmusBrandBO.setUseElasticSearch(isUseElasticSearch);
                                // Position 0 holds the ordered alias keys and position 1 the
                                // key-to-LitmusHierarchyListBO map, and a type check guards each
                                // cast. The plain hierarchy map is stored separately below, even
                                // when it is empty.
                                if(arrHiearchyNameAndVlaue !=null && arrHiearchyNameAndVlaue.size() >= 2) {
                                    Object oHierarchyAliasKeys = arrHiearchyNameAndVlaue.get(0);
                                    Object hashmapHierarchyValue = arrHiearchyNameAndVlaue.get(1);
                                    if(oHierarchyAliasKeys instanceof ArrayList) {
                                        oLitmusBrandBO.setHierarchyListAliasesKeys((ArrayList<String>) oHierarchyAliasKeys);
                                    }
                                    if(hashmapHierarchyValue instanceof HashMap) {
                                        oLitmusBrandBO.setHierarchyListAliasesHashmap((HashMap<String,LitmusHierarchyListBO>) hashmapHierarchyValue);
                                    }
                                }
                                oLitmusBrandBO.setHierarchyListHashmap(hierarchyHashMap);
                                mObject = oLitmusBrandBO;
                            } else {
                                mObject = "Unknown success response";
                            }
                            break;
                        case 1:
                        case 2:
                            mObject = jsonData.optString("error_message");
                            break;
                        default:
                            mObject = "Unable to parse response";
                            break;
                    }
                } else {
                    mObject = "Unknown Response";
                }
            } catch (JSONException e) {
                return null;
            }
        } else {
            return null;
        }
        return mObject;
    }

    private ArrayList<LitmusBrandUIRulesBO> fnParseUIRulesArray(JSONArray jsonUIRulesArray) {
        // Each rule object becomes a LitmusBrandUIRulesBO with its event name, its enabled flag
        // (false when absent) and its workflows. Non-object entries are skipped.
        ArrayList<LitmusBrandUIRulesBO> arrLitmusBrandUIRulesBOS = new ArrayList<>();
        if (jsonUIRulesArray != null) {
            for (int nIndex = 0; nIndex < jsonUIRulesArray.length(); nIndex++) {
                LitmusBrandUIRulesBO oLitmusBrandUIRulesBO = new LitmusBrandUIRulesBO();
                JSONObject jsonUIRule = jsonUIRulesArray.optJSONObject(nIndex);
                if (jsonUIRule != null) {
                    String strEventName = jsonUIRule.optString("event_name");
                    boolean isEnabled = jsonUIRule.optBoolean("is_enabled", false);
                    JSONArray jsonWorkFlowArray = jsonUIRule.optJSONArray("workflow");
                    ArrayList<LitmusBrandUIRulesWorkflowBO> litmusBrandUIRulesWorkflowBOS = fnParseUIRulesWorkflowArray(jsonWorkFlowArray);

                    oLitmusBrandUIRulesBO.setEventName(strEventName);
                    oLitmusBrandUIRulesBO.setEnabled(isEnabled);
                    oLitmusBrandUIRulesBO.setLitmusBrandUIRulesWorkflowBOS(litmusBrandUIRulesWorkflowBOS);

                    arrLitmusBrandUIRulesBOS.add(oLitmusBrandUIRulesBO);
                }
            }
        }
        return arrLitmusBrandUIRulesBOS;
    }

    private ArrayList<LitmusBrandUIRulesWorkflowBO> fnParseUIRulesWorkflowArray(JSONArray jsonWorkFlowArray) {
        // Each workflow pairs its condition list with its action list; missing arrays give empty
        // lists, not null.
        ArrayList<LitmusBrandUIRulesWorkflowBO> arrLitmusBrandUIRulesWorkflowBOS = new ArrayList<>();
        if (jsonWorkFlowArray != null) {
            for (int nIndex = 0; nIndex < jsonWorkFlowArray.length(); nIndex++) {
                JSONObject jsonWorkFlow = jsonWorkFlowArray.optJSONObject(nIndex);
                if (jsonWorkFlow != null) {
                    LitmusBrandUIRulesWorkflowBO oLitmusBrandUIRulesWorkflowBO = new LitmusBrandUIRulesWorkflowBO();
                    JSONArray jsonConditionArray = jsonWorkFlow.optJSONArray("conditions");
                    JSONArray jsonActionArray = jsonWorkFlow.optJSONArray("actions");

                    ArrayList<LitmusBrandUIRulesWorkflowConditionBO> litmusBrandUIRulesWorkflowConditionBOS = fnParseUIRulesWorkflowConditionArray(jsonConditionArray);
                    ArrayList<LitmusBrandUIRulesWorkflowActionBO> litmusBrandUIRulesWorkflowActionBOS = fnParseUIRulesWorkflowActionArray(jsonActionArray);
                    oLitmusBrandUIRulesWorkflowBO.setLitmusBrandUIRulesWorkflowConditionBOS(litmusBrandUIRulesWorkflowConditionBOS);
                    oLitmusBrandUIRulesWorkflowBO.setLitmusBrandUIRulesWorkflowActionBOS(litmusBrandUIRulesWorkflowActionBOS);
                    arrLitmusBrandUIRulesWorkflowBOS.add(oLitmusBrandUIRulesWorkflowBO);
                }
            }
        }
        return arrLitmusBrandUIRulesWorkflowBOS;
    }

    private ArrayList<LitmusBrandUIRulesWorkflowActionBO> fnParseUIRulesWorkflowActionArray(JSONArray jsonActionArray) {
        // options is read with getJSONObject, so an action without it throws a JSONException; that
        // is caught and printed, and the action is still added, without a group id.
        ArrayList<LitmusBrandUIRulesWorkflowActionBO> arrLitmusBrandUIRulesWorkflowActionBOS = new ArrayList<>();
        if (jsonActionArray != null) {
            for (int nIndex = 0; nIndex < jsonActionArray.length(); nIndex++) {
                JSONObject jsonAction = jsonActionArray.optJSONObject(nIndex);
                if (jsonAction != null) {
                    LitmusBrandUIRulesWorkflowActionBO oLitmusBrandUIRulesWorkflowActionBO = new LitmusBrandUIRulesWorkflowActionBO();
                    String strAction = jsonAction.optString("action");

                    try {
                        JSONObject jsonObjectOptions = jsonAction.getJSONObject("options");
                        oLitmusBrandUIRulesWorkflowActionBO.setGroupId(jsonObjectOptions.optString("group_id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    oLitmusBrandUIRulesWorkflowActionBO.setAction(strAction);

                    arrLitmusBrandUIRulesWorkflowActionBOS.add(oLitmusBrandUIRulesWorkflowActionBO);
                }
            }
        }
        return arrLitmusBrandUIRulesWorkflowActionBOS;
    }

    private ArrayList<LitmusBrandUIRulesWorkflowConditionBO> fnParseUIRulesWorkflowConditionArray(JSONArray jsonConditionArray) {
        // Copies the field, operator, value, value type and join id as text; nothing is evaluated
        // here, and absent keys become empty text.
        ArrayList<LitmusBrandUIRulesWorkflowConditionBO> arrLitmusBrandUIRulesWorkflowConditionBOS = new ArrayList<>();
        if (jsonConditionArray != null) {
            for (int nIndex = 0; nIndex < jsonConditionArray.length(); nIndex++) {
                JSONObject jsonCondition = jsonConditionArray.optJSONObject(nIndex);
                if (jsonCondition != null) {
                    LitmusBrandUIRulesWorkflowConditionBO oLitmusBrandUIRulesWorkflowConditionBO = new LitmusBrandUIRulesWorkflowConditionBO();
                    String strFieldId = jsonCondition.optString("field_id");
                    String strOperatorId = jsonCondition.optString("operator_id");
                    String strValue = jsonCondition.optString("value");
                    String strValueType = jsonCondition.optString("value_type");
                    String strJoinId = jsonCondition.optString("join_id");
                    oLitmusBrandUIRulesWorkflowConditionBO.setFieldID(strFieldId);
                    oLitmusBrandUIRulesWorkflowConditionBO.setOperatorId(strOperatorId);
                    oLitmusBrandUIRulesWorkflowConditionBO.setValue(strValue);
                    oLitmusBrandUIRulesWorkflowConditionBO.setValueType(strValueType);
                    oLitmusBrandUIRulesWorkflowConditionBO.setJoinId(strJoinId);

                    arrLitmusBrandUIRulesWorkflowConditionBOS.add(oLitmusBrandUIRulesWorkflowConditionBO);
                }
            }
        }
        return arrLitmusBrandUIRulesWorkflowConditionBOS;
    }

    private HashMap<String,ArrayList<String>> fnParseHierarchyList(JSONObject jsonObject) {
        // Maps each key whose value is an array to its elements as text: {"default":
        // ["Region","City"]} gives {"default": ["Region","City"]}. Keys with non-array values are
        // left out.
        HashMap<String,ArrayList<String>> arrResponseAlias = new HashMap<>();
        if (jsonObject != null) {
            Iterator iterator = jsonObject.keys();
            while(iterator.hasNext()) {
                String strChildKey = (String)iterator.next();
                JSONArray jsonArrayAlias = jsonObject.optJSONArray(strChildKey);
                if (jsonArrayAlias != null) {
                    ArrayList<String> valueArr = new ArrayList<>();
                    for(int nIndex = 0; nIndex < jsonArrayAlias.length(); nIndex++) {
                        String strValue = jsonArrayAlias.optString(nIndex);
                        valueArr.add(strValue);
                    }
                    arrResponseAlias.put(strChildKey,valueArr);
                }
            }
        }
        return arrResponseAlias;
    }

    private ArrayList fnParseHierarchyAliasList(JSONObject jsonObject) {
        // Every object-valued key is added to both the key list and the map, and the list follows
        // the JSON key order. The BO's name, display name and value ids are filled only when
        // "values" is a non-empty array, so an alias with no values appears in both containers
        // with an empty BO. The returned list always has exactly two elements.
        ArrayList arrResponseAlias = new ArrayList();
        HashMap<String,LitmusHierarchyListBO> hashmapHierachyList = new HashMap<>();
        if (jsonObject != null) {
            Iterator iterator = jsonObject.keys();
            while(iterator.hasNext()) {
                String strChildKey = (String)iterator.next();
                JSONObject jsonObjectAlias = jsonObject.optJSONObject(strChildKey);
                if (jsonObjectAlias != null) {
                    LitmusHierarchyListBO oLitmusHierarchyListBO = new LitmusHierarchyListBO();
                    String strChildDisplayName = jsonObjectAlias.optString("name");
                    JSONArray jsonArrayAlias = jsonObjectAlias.optJSONArray("values");
                    if (jsonArrayAlias != null && jsonArrayAlias.length() > 0) {
                        ArrayList<String> valueArr = new ArrayList<>();
                        for(int nIndex = 0; nIndex < jsonArrayAlias.length(); nIndex++) {
                            String strValue = jsonArrayAlias.optString(nIndex);
                            valueArr.add(strValue);
                        }
                        oLitmusHierarchyListBO.setStrName(strChildKey);
                        oLitmusHierarchyListBO.setStrChildName(strChildDisplayName);
                        oLitmusHierarchyListBO.setArrChildrenValueIds(valueArr);
                    }
                    arrResponseAlias.add(strChildKey);
                    hashmapHierachyList.put(strChildKey,oLitmusHierarchyListBO);
                }
            }
        }
        ArrayList arrHiearchyNameAndVlaue = new ArrayList();
        arrHiearchyNameAndVlaue.add(arrResponseAlias);
        arrHiearchyNameAndVlaue.add(hashmapHierachyList);
        return arrHiearchyNameAndVlaue;
    }

    public Object fnParseDetailFeedbackItems(String response) {
        Object mObject;
        if (response != null) {
            // Code 0 maps field_id to question text for each object in rating_parameters, and
            // gives an empty map when the array is missing or empty. A null response returns null
            // directly.
            mObject = fnGetKeyValueAll(response, "data");
            if (mObject != null && mObject instanceof JSONObject) {
                JSONObject jsonData = (JSONObject) mObject;
                int nCode = jsonData.optInt("code");
                switch (nCode) {
                    case 0:
                        JSONArray jsonDetailedFeedbackItems = jsonData.optJSONArray("rating_parameters");
                        HashMap<String, String> hmDetailedFeedBackItems = new HashMap<String, String>();
                        if (jsonDetailedFeedbackItems != null && jsonDetailedFeedbackItems.length() > 0) {
                            for (int nIndex = 0; nIndex < jsonDetailedFeedbackItems.length(); nIndex++) {
                                JSONObject jsonDetailedItem = jsonDetailedFeedbackItems.optJSONObject(nIndex);
                                if (jsonDetailedItem != null) {
                                    hmDetailedFeedBackItems.put(jsonDetailedItem.optString("field_id"), jsonDetailedItem.optString("question"));
                                }
                            }
                        }
                        mObject = hmDetailedFeedBackItems;
                        break;
                    case 1:
                    case 2:
                        mObject = jsonData.optString("error_message");
                        break;
                    default:
                        mObject = "Unable to parse response";
                        break;
                }
            } else {
                mObject = "Unknown Response";
            }
        } else {
            return null;
        }
        return mObject;
    }

    public HashMap<String, LitmusQuestionRatingBO> fnParseSubAccountsDetailedFeedbackItems(JSONObject jsonDetailedFeedbackItems) {
        // Treats the object as a single question item and returns a one-entry map keyed by its
        // field_id, or an empty map for a null object.
        HashMap<String, LitmusQuestionRatingBO> hmDetailedFeedBackItems = new HashMap<>();
        if (jsonDetailedFeedbackItems != null) {
            LitmusQuestionRatingBO oLitmusQuestionRatingBO = fnParseIndividualDetailedFeedbackItems(jsonDetailedFeedbackItems);
            if (oLitmusQuestionRatingBO != null) {
                hmDetailedFeedBackItems.put(oLitmusQuestionRatingBO.getId(), oLitmusQuestionRatingBO);
            }
        }
        return hmDetailedFeedBackItems;
    }

    public HashMap<String, LitmusQuestionRatingBO> fnParseAllDetailedFeedbackItems(JSONArray jsonDetailedFeedbackItems) {
        // Keyed by field_id, so a duplicate id keeps the later item; non-object entries are
        // skipped.
        HashMap<String, LitmusQuestionRatingBO> hmDetailedFeedBackItems = new HashMap<>();
        if (jsonDetailedFeedbackItems != null) {
            for (int nIndex = 0; nIndex < jsonDetailedFeedbackItems.length(); nIndex++) {
                JSONObject jsonDetailedFeedbackItem = jsonDetailedFeedbackItems.optJSONObject(nIndex);
                LitmusQuestionRatingBO oLitmusQuestionRatingBO = fnParseIndividualDetailedFeedbackItems(jsonDetailedFeedbackItem);
                if (oLitmusQuestionRatingBO != null) {
                    hmDetailedFeedBackItems.put(oLitmusQuestionRatingBO.getId(), oLitmusQuestionRatingBO);
                }
            }
        }
        return hmDetailedFeedBackItems;
    }

    private LitmusQuestionRatingBO fnParseIndividualDetailedFeedbackItems(JSONObject jsonDetailedFeedbackItem) {
        if (jsonDetailedFeedbackItem != null) {
            // Reads the full question definition: id, text, type, group, sequence, deletion marker
            // (kept as text), value properties and possible values. Properties are keyed by each
            // property's own "value" field rather than by its key under "prop", so {"p1":
            // {"value": "5", "label": "Great"}} is stored under "5".
            LitmusQuestionRatingBO oLitmusQuestionRatingBO = new LitmusQuestionRatingBO();
            oLitmusQuestionRatingBO.setId(jsonDetailedFeedbackItem.optString("field_id"));
            oLitmusQuestionRatingBO.setQuestion(jsonDetailedFeedbackItem.optString("question"));
            oLitmusQuestionRatingBO.setQuestionType(jsonDetailedFeedbackItem.optString("type"));
            oLitmusQuestionRatingBO.setGroupId(jsonDetailedFeedbackItem.optString("group_id"));
            oLitmusQuestionRatingBO.setSequenceNumber(jsonDetailedFeedbackItem.optInt("seq_no"));
            JSONObject jsonPropObject = jsonDetailedFeedbackItem.optJSONObject("prop");
            oLitmusQuestionRatingBO.setIs_deleted(jsonDetailedFeedbackItem.optString("is_deleted"));
            if (jsonPropObject != null) {
                Iterator iterator = jsonPropObject.keys();
                HashMap<String, LitmusQuestionPropertyBO> hashMapProperties = new HashMap<>();
                while(iterator.hasNext()) {
                    String strValue = iterator.next().toString();
                    JSONObject jsonProperty = jsonPropObject.optJSONObject(strValue);
                    if (jsonProperty != null) {
                        LitmusQuestionPropertyBO oLitmusQuestionPropertyBO = new LitmusQuestionPropertyBO();
                        oLitmusQuestionPropertyBO.setLabel(jsonProperty.optString("label"));
                        oLitmusQuestionPropertyBO.setActiveColor(jsonProperty.optString("active_color"));
                        oLitmusQuestionPropertyBO.setInActiveColor(jsonProperty.optString("inactive_color"));
                        oLitmusQuestionPropertyBO.setValue(jsonProperty.optString("value"));
                        hashMapProperties.put(oLitmusQuestionPropertyBO.getValue(), oLitmusQuestionPropertyBO);
                    }
                }
                oLitmusQuestionRatingBO.setValuePropertyHashMap(hashMapProperties);
            }

            JSONArray jsonPossibleValues = jsonDetailedFeedbackItem.optJSONArray("possible_values");
            if(jsonPossibleValues!= null) {
                ArrayList<String> possibleValues = new ArrayList<>();
                for(int nIndex = 0; nIndex < jsonPossibleValues.length(); nIndex++) {
                    possibleValues.add(jsonPossibleValues.optString(nIndex));
                }
                oLitmusQuestionRatingBO.setPossibleValues(possibleValues);
            }
            return oLitmusQuestionRatingBO;
        }
        return null;
    }

    public ArrayList<NotesBO> fnGetFeedbackNotes(HashMap<String, UserBO> managersHashMap, JSONArray notesArray) {

        // Notes are built only when a manager map is supplied. Each note's author name is the
        // matching manager's name, or empty when created_by is not in the map. A note object
        // missing created_by, text or created_date throws a JSONException, which ends the loop,
        // and the notes collected so far are returned.
        ArrayList<NotesBO> arrNotesBO = new ArrayList<>();

        try {
            if (notesArray != null && notesArray.length() > 0) {

                for (int i = 0; i < notesArray.length(); i++) {
                    JSONObject jsonObject = notesArray.getJSONObject(i);

                    String noteAddedById = jsonObject.getString("created_by");
                    String noteText = jsonObject.getString("text");
                    String noteAddedDate = jsonObject.getString("created_date");

                    Log.d(TAG, "fnGetFeedbackNotes: noteAddedById: " + noteAddedById);
                    if (managersHashMap != null) {
                        UserBO mManagerBO = managersHashMap.get(noteAddedById);
                        Log.d(TAG, "fnGetFeedbackNotes: managersHashMap is not null ");
                        for (Map.Entry<String, UserBO> entry : managersHashMap.entrySet()) {
                            Log.d(TAG, "fnGetFeedbackNotes: key: " + entry.getKey() + " name: " + entry.getValue().getName());
                        }
                        if (mManagerBO != null) {
                            String strManagerName = mManagerBO.getName();
                            Log.d(TAG, "fnGetFeedbackNotes: mManagerBO is not null");

                            NotesBO notesBO = new NotesBO(noteText, strManagerName, noteAddedDate);

                            arrNotesBO.add(notesBO);
                        } else {
                            Log.d(TAG, "fnGetFeedbackNotes: managerBo id null");
                            NotesBO notesBO = new NotesBO(noteText, "", noteAddedDate);
                            arrNotesBO.add(notesBO);
                        }
                    }
                }
            }
        } catch (JSONException e) {

        }
        return arrNotesBO;
    }

    public ArrayList<TransactionDetails> fnGetTransactionDetails(HashMap<String, String> transactionsMap, JSONObject transactionsDetailsObj) {
        // Emits one TransactionDetails for each key of the details object that has an alias in
        // transactionsMap, using the alias as the label; keys without an alias are skipped.
        // Example: details {"amt": "120", "ref": "x"} with aliases {"amt": "Amount"} give one
        // entry, Amount = 120. A JSONException ends the scan and keeps what was collected.
        ArrayList<TransactionDetails> arrTransactionDetails = new ArrayList<>();
        String transactionValue;
        String transactionKey;
        String transactionAlias;
        try {
            Iterator iterator = transactionsDetailsObj.keys();
            while (iterator.hasNext()) {
                transactionKey = (String) iterator.next();
                transactionValue = transactionsDetailsObj.getString(transactionKey);

                transactionAlias = transactionsMap.get(transactionKey);
                if (transactionAlias != null) {
                    TransactionDetails transactionDetails = new TransactionDetails(transactionAlias, transactionValue);
                    arrTransactionDetails.add(transactionDetails);
                }
            }
        } catch (JSONException e) {

        }
        return arrTransactionDetails;
    }

    public ArrayList<AccordianListBO> getAccordianList(JSONArray accordianArray) {
        // Each entry becomes an AccordianListBO; visible defaults to true and read_only to false
        // when absent. The sequence number is stored, but the list is not sorted here and keeps
        // the response order.
        ArrayList<AccordianListBO> accordianListBOArrayList = new ArrayList<>();
        if (accordianArray != null && accordianArray.length() > 0) {
            for (int i = 0; i < accordianArray.length(); i++) {
                JSONObject jsonAccordianFeed = accordianArray.optJSONObject(i);
                AccordianListBO accordianListBO = new AccordianListBO();
                accordianListBO.setFieldid(jsonAccordianFeed.optString("field_id"));
                accordianListBO.setDisplayname(jsonAccordianFeed.optString("display_name"));
                accordianListBO.setSequence(jsonAccordianFeed.optInt("sequence_no"));
                accordianListBO.setVisible(jsonAccordianFeed.optBoolean("visible", true));
                accordianListBO.setReadonly(jsonAccordianFeed.optBoolean("read_only", false));
                accordianListBOArrayList.add(accordianListBO);
            }
        }
        return accordianListBOArrayList;
    }

    public ArrayList<LitmusStatusBO> fnGetStatusListNew(JSONArray statusArray) {
        // Like the status list in fnParseBrandDetailsByIdResponse, but it also reads visible
        // (default true) and is_deleted (default false). Disabled statuses are skipped, and any
        // exception ends parsing and returns what was collected.
        ArrayList<LitmusStatusBO> statusArrayList = new ArrayList<>();
        try {
            if (statusArray != null && statusArray.length() > 0) {
                for (int i = 0; i < statusArray.length(); i++) {
                    LitmusStatusBO litmusStatusBO = new LitmusStatusBO();
                    JSONObject jsonStatus = statusArray.optJSONObject(i);
                    if (jsonStatus != null) {
                        String strId = jsonStatus.optString("uuid");
                        String strName = jsonStatus.optString("name");
                        boolean isEnabled = jsonStatus.optBoolean("is_enabled", true);
                        int sequenceID = jsonStatus.optInt("sequence");
                        String strColorCode = jsonStatus.optString("color");
                        boolean isVisible = jsonStatus.optBoolean("visible", true);
                        boolean isDeleted = jsonStatus.optBoolean("is_deleted", false);
                        if (isEnabled) {
                            litmusStatusBO.setStatusId(strId);
                            litmusStatusBO.setStatusName(strName);
                            litmusStatusBO.setEnabled(isEnabled);
                            litmusStatusBO.setSequence(sequenceID);
                            litmusStatusBO.setColor(strColorCode);
                            litmusStatusBO.setVisible(isVisible);
                            litmusStatusBO.setDeleted(isDeleted);
                            statusArrayList.add(litmusStatusBO);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return statusArrayList;
    }

    public ArrayList<AssigneeBO> fnGetAssigneesList(JSONArray assigneeArray) {
        // Returns null, not an empty list, when the array is null or empty. The display name falls
        // back to the email address when name is empty or "null", in which case the email is used
        // for both the name and the email, and an entry with neither is skipped. A non-object
        // entry ends the loop and returns the list built so far.
        ArrayList<AssigneeBO> arrAssignees = null;
        try {
            if (assigneeArray != null && assigneeArray.length() > 0) {
                arrAssignees = new ArrayList<>();
                for (int nIndex = 0; nIndex < assigneeArray.length(); nIndex++) {
                    JSONObject jsonAssignee = assigneeArray.getJSONObject(nIndex);
                    String strAssigneeId = jsonAssignee.optString("_id");
                    String strAssigneeName = jsonAssignee.optString("name");
                    String strEmailAddress = jsonAssignee.optString("email_address");

                    if (strAssigneeName != null && !strAssigneeName.equals("") && !strAssigneeName.equals("null")) {
                        arrAssignees.add(new AssigneeBO(strAssigneeId, strAssigneeName, strEmailAddress));
                    } else {
                        if (strEmailAddress != null && !strEmailAddress.equals("") && !strEmailAddress.equals("null")) {
                            arrAssignees.add(new AssigneeBO(strAssigneeId, strEmailAddress, strEmailAddress));
                        }
                    }

                }
            }
        } catch (JSONException e) {

        }
        return arrAssignees;
    }

    public Object fnParseGetChildSummaryResponse(String strResponse) {
        Object mObject = null;
        if (strResponse != null) {
            // Code 0 reads response.summary and response.groups and returns the group stats, each
            // matched to the summary by its group_key. For codes 1 and 2, the message falls back
            // to the "message" field when error_message is empty.
            mObject = fnGetKeyValueAll(strResponse, "data");
            if (mObject != null && mObject instanceof JSONObject) {
                JSONObject jsonData = (JSONObject) mObject;
                int nCode = jsonData.optInt("code");
                switch (nCode) {
                    case 0:
                        JSONObject jsonObjectResponse = jsonData.optJSONObject("response");
                        JSONObject jsonObjectShopsTotalSummary = jsonObjectResponse.optJSONObject("summary");
                        JSONArray arrJsonShopRatingDetail = jsonObjectResponse.optJSONArray("groups");
                        ArrayList<LitmusRatingStatsBO> arrRatingStats = new ArrayList<>();

                        if (jsonObjectResponse != null) {
                            arrRatingStats = fnParseChildSummaryRatingStatsBOs(arrJsonShopRatingDetail, jsonObjectShopsTotalSummary);
                        }

                        mObject = arrRatingStats;
                        break;
                    case 1:
                    case 2:
                        String strErrorMessage = jsonData.optString("error_message");
                        if (strErrorMessage != null && strErrorMessage.length() == 0) {
                            strErrorMessage = jsonData.optString("message");
                        }
                        mObject = strErrorMessage;
                        break;
                    default:
                        mObject = "Unable to parse response";
                        break;
                }
            } else {
                mObject = "Unknown Response";
            }
        }
        return mObject;
    }

    public Object fnParseGetChildSummaryForTouchpointsResponse(String strResponse) {
        Object mObject = null;
        if (strResponse != null) {
            // Touchpoint counterpart of fnParseGetChildSummaryResponse: it reads the "shops" array
            // and matches each shop to the summary by its "_id". Error messages use the same
            // fallback to "message".
            mObject = fnGetKeyValueAll(strResponse, "data");
            if (mObject != null && mObject instanceof JSONObject) {
                JSONObject jsonData = (JSONObject) mObject;
                int nCode = jsonData.optInt("code");
                switch (nCode) {
                    case 0:
                        JSONObject jsonObjectResponse = jsonData.optJSONObject("response");
                        JSONObject jsonObjectShopsTotalSummary = jsonObjectResponse.optJSONObject("summary");
                        JSONArray arrJsonShopRatingDetail = jsonObjectResponse.optJSONArray("shops");
                        ArrayList<LitmusRatingStatsBO> arrRatingStats = new ArrayList<>();
                        if (jsonObjectResponse != null) {
                            arrRatingStats = fnParseChildSummaryForTouchpointStatsBO(arrJsonShopRatingDetail, jsonObjectShopsTotalSummary);
                        }
                        mObject = arrRatingStats;
                        break;
                    case 1:
                    case 2:
                        String strErrorMessage = jsonData.optString("error_message");
                        if (strErrorMessage != null && strErrorMessage.length() == 0) {
                            strErrorMessage = jsonData.optString("message");
                        }
                        mObject = strErrorMessage;
                        break;
                    default:
                        mObject = "Unable to parse response";
                        break;
                }
            } else {
                mObject = "Unknown Response";
            }
        }
        return mObject;
    }

    private ArrayList<LitmusRatingStatsBO> fnParseChildSummaryRatingStatsBOs(JSONArray arrJsonShopRatingDetail, JSONObject jsonObjectShopsTotalSummary) {
        // Each entry goes through the group variant of fnParseIndividualRatingStatsBO, and null
        // results are skipped.
        ArrayList<LitmusRatingStatsBO> arrRatingStats = new ArrayList<>();
        if (arrJsonShopRatingDetail != null && arrJsonShopRatingDetail.length() > 0) {

            for (int nIndex = 0; nIndex < arrJsonShopRatingDetail.length(); nIndex++) {
                JSONObject jsonRatingDetail = arrJsonShopRatingDetail.optJSONObject(nIndex);
                LitmusRatingStatsBO oLitmusRatingStatsBO = fnParseIndividualRatingStatsBO(jsonRatingDetail, jsonObjectShopsTotalSummary);
                if (oLitmusRatingStatsBO != null) {
                    arrRatingStats.add(oLitmusRatingStatsBO);
                }
            }
        }
        return arrRatingStats;
    }

    private ArrayList<LitmusRatingStatsBO> fnParseChildSummaryForTouchpointStatsBO(JSONArray arrJsonShopRatingDetail, JSONObject jsonObjectShopsTotalSummary) {
        // Each entry goes through the touchpoint variant, which matches the summary on the shop
        // id, and null results are skipped.
        ArrayList<LitmusRatingStatsBO> arrRatingStats = new ArrayList<>();
        if (arrJsonShopRatingDetail != null && arrJsonShopRatingDetail.length() > 0) {
            for (int nIndex = 0; nIndex < arrJsonShopRatingDetail.length(); nIndex++) {
                JSONObject jsonRatingDetail = arrJsonShopRatingDetail.optJSONObject(nIndex);
                LitmusRatingStatsBO oLitmusRatingStatsBO = fnParseIndividualRatingStatsBOOverAllSummaryForTouchpoint(jsonRatingDetail, jsonObjectShopsTotalSummary);
                if (oLitmusRatingStatsBO != null) {
                    arrRatingStats.add(oLitmusRatingStatsBO);
                }
            }
        }
        return arrRatingStats;
    }

    public Object fnParseGetGroupsChildrenHierarchyNewResponse(String strResponse) {
        Object mObject = null;
        if (strResponse != null) {
            // The stats array sits in a second "data" field inside the envelope's data object; it
            // is parsed with the flat rating-stats parser, and codes 1 and 2 fall back to
            // "message" as in the child-summary parsers.
            mObject = fnGetKeyValueAll(strResponse, "data");
            if (mObject != null && mObject instanceof JSONObject) {
                JSONObject jsonData = (JSONObject) mObject;
                int nCode = jsonData.optInt("code");
                switch (nCode) {
                    case 0:
                        JSONArray arrJsonShopRatingDetail = jsonData.optJSONArray("data");
                        ArrayList<LitmusRatingStatsBO> arrRatingStats = new ArrayList<>();
                        if (arrJsonShopRatingDetail != null) {
                            arrRatingStats = fnParseAllRatingStatsBOs(arrJsonShopRatingDetail);
                        }
                        mObject = arrRatingStats;
                        break;
                    case 1:
                    case 2:
                        String strErrorMessage = jsonData.optString("error_message");
                        if (strErrorMessage != null && strErrorMessage.length() == 0) {
                            strErrorMessage = jsonData.optString("message");
                        }
                        mObject = strErrorMessage;
                        break;
                    default:
                        mObject = "Unable to parse response";
                        break;
                }
            } else {
                mObject = "Unknown Response";
            }
        }

        return mObject;
    }


    public Object fnParseGetOverallSummaryByBrandResponse(String strResponse) {
        Object mObject = null;
        if (strResponse != null) {
            // Code 0 returns a two-element list [stats list, last_id cursor] when
            // shop_rating_details has entries, and the message "No data available for selected
            // filter" when it is empty.
            mObject = fnGetKeyValueAll(strResponse, "data");
            if (mObject != null && mObject instanceof JSONObject) {
                JSONObject jsonData = (JSONObject) mObject;
                int nCode = jsonData.optInt("code");
                switch (nCode) {
                    case 0:
                        JSONArray arrJsonShopRatingDetail = jsonData.optJSONArray("shop_rating_details");
                        if (arrJsonShopRatingDetail.length() > 0) {
                            ArrayList<Object> arrObject = new ArrayList<>();
                            ArrayList<LitmusRatingStatsBO> arrRatingStats = new ArrayList<>();
                            if (arrJsonShopRatingDetail != null) {
                                arrRatingStats = fnParseAllRatingStatsBOs(arrJsonShopRatingDetail);
                            }
                            String strLastId = jsonData.optString("last_id");

                            arrObject.add(arrRatingStats);
                            arrObject.add(strLastId);

                            mObject = arrObject;
                        } else {
                            mObject = "No data available for selected filter";
                        }
                        break;
                    case 1:
                    case 2:
                        mObject = jsonData.optString("error_message");
                        break;
                    default:
                        mObject = "Unable to parse response";
                        break;
                }
            } else {
                mObject = "Unknown Response";
            }
        }
        return mObject;
    }

    public Object fnParseGetJourneyMetricsResponse(String strResponse) {
        Object mObject = null;
        if (strResponse != null) {
            // Returns the flat stats for user_journey_metrics, or null when that object is absent.
            mObject = fnGetKeyValueAll(strResponse, "data");
            if (mObject != null && mObject instanceof JSONObject) {
                JSONObject jsonData = (JSONObject) mObject;
                int nCode = jsonData.optInt("code");
                switch (nCode) {
                    case 0:
                        JSONObject jsonObjectJourneyMetrics = jsonData.optJSONObject("user_journey_metrics");
                        LitmusRatingStatsBO oLitmusRatingStatsBO = fnParseIndividualRatingStatsBO(jsonObjectJourneyMetrics);

                        mObject = oLitmusRatingStatsBO;
                        break;
                    case 1:
                    case 2:
                        mObject = jsonData.optString("error_message");
                        break;
                    default:
                        mObject = "Unable to parse response";
                        break;
                }
            } else {
                mObject = "Unknown Response";
            }
        }
        return mObject;
    }


    public Object fnParseGetOverAllSummaryForSummaryTab(String strResponse) {
        Object mObject = null;
        if (strResponse != null) {
            // Picks the entry whose "key" field is "current". If several match, the last one wins,
            // and null is returned when none matches.
            mObject = fnGetKeyValueAll(strResponse, "data");
            if (mObject != null && mObject instanceof JSONObject) {
                JSONObject jsonData = (JSONObject) mObject;
                int nCode = jsonData.optInt("code");
                switch (nCode) {
                    case 0:
                        LitmusRatingStatsBO oLitmusRatingStatsBO = null;
                        JSONArray jsonObjectResponse = jsonData.optJSONArray("response");

                        for (int nIndex = 0; nIndex < jsonObjectResponse.length(); nIndex++) {
                            JSONObject jsonObjectJourneyMetrics = jsonObjectResponse.optJSONObject(nIndex);
                            if (jsonObjectJourneyMetrics.optString("key").equals("current")) {
                                oLitmusRatingStatsBO = fnParseIndividualRatingStatsBO(jsonObjectJourneyMetrics);
                            }
                        }
                        mObject = oLitmusRatingStatsBO;
                        break;
                    case 1:
                    case 2:
                        mObject = jsonData.optString("error_message");
                        break;
                    default:
                        mObject = "Unable to parse response";
                        break;
                }
            } else {
                mObject = "Unknown Response";
            }
        }
        return mObject;
    }


    public Object fnParseLeaderboardSummaryResponse(String strResponse) {
        Object mObject = null;
        if (strResponse != null) {
            // Code 0 returns a two-element list, with the top touchpoints at index 0 and the
            // bottom ones at index 1; each list is empty when its array is missing.
            mObject = fnGetKeyValueAll(strResponse, "data");
            if (mObject != null && mObject instanceof JSONObject) {
                JSONObject jsonData = (JSONObject) mObject;
                int nCode = jsonData.optInt("code");
                switch (nCode) {
                    case 0:
                        JSONArray arrJsonShopRatingDetailTop = jsonData.optJSONArray("top_touchpoints");
                        JSONArray arrJsonShopRatingDetailBottom = jsonData.optJSONArray("bottom_touchpoints");
                        ArrayList<LitmusRatingStatsBO> arrRatingStatsTop = fnParseAllRatingStatsBOs(arrJsonShopRatingDetailTop);
                        ArrayList<LitmusRatingStatsBO> arrRatingStatsBottom = fnParseAllRatingStatsBOs(arrJsonShopRatingDetailBottom);
                        ArrayList<ArrayList<LitmusRatingStatsBO>> arrRatingStats = new ArrayList<>();
                        arrRatingStats.add(arrRatingStatsTop);
                        arrRatingStats.add(arrRatingStatsBottom);
                        mObject = arrRatingStats;
                        break;
                    case 1:
                    case 2:
                        mObject = jsonData.optString("error_message");
                        break;
                    default:
                        mObject = "Unable to parse response";
                        break;
                }
            } else {
                mObject = "Unknown Response";
            }
        }
        return mObject;
    }

    public Object fnParseIssuesResponse(String strResponse) {
        Object mObject = null;
        if (strResponse != null) {
            // Each issue becomes a StatusAnalyticsBO that pairs an unchecked LitmusStatusBO,
            // holding only an id and a name, with its count.
            mObject = fnGetKeyValueAll(strResponse, "data");
            if (mObject != null && mObject instanceof JSONObject) {
                JSONObject jsonData = (JSONObject) mObject;
                int nCode = jsonData.optInt("code");
                switch (nCode) {
                    case 0:
                        JSONArray arrIssues = jsonData.optJSONArray("issue_details");
                        ArrayList<StatusAnalyticsBO> statusAnalyticsBOArrayList = new ArrayList<>();
                        if (arrIssues != null && arrIssues.length() > 0) {
                            for (int nIndex = 0; nIndex < arrIssues.length(); nIndex++) {
                                JSONObject jsonIssue = arrIssues.optJSONObject(nIndex);
                                if (jsonIssue != null) {
                                    long lCount = jsonIssue.optLong("count");
                                    String strStatusId = jsonIssue.optString("id");
                                    String strStatusName = jsonIssue.optString("name");
                                    LitmusStatusBO oLitmusStatusBO = new LitmusStatusBO();
                                    oLitmusStatusBO.setChecked(false);
                                    oLitmusStatusBO.setStatusId(strStatusId);
                                    oLitmusStatusBO.setStatusName(strStatusName);

                                    StatusAnalyticsBO oStatusAnalyticsBO = new StatusAnalyticsBO(oLitmusStatusBO, lCount);
                                    statusAnalyticsBOArrayList.add(oStatusAnalyticsBO);
                                }
                            }
                        }
                        mObject = statusAnalyticsBOArrayList;
                        break;
                    case 1:
                    case 2:
                        mObject = jsonData.optString("error_message");
                        break;
                    default:
                        mObject = "Unable to parse response";
                        break;
                }
            } else {
                mObject = "Unknown Response";
            }
        }
        return mObject;
    }

    public Object fnParseScoreTrendsResponse(String strResponse) {
        Object mObject = null;
        if (strResponse != null) {
            // Code 0 returns one LitmusCurrentScoreTrendBONew holding a summary for each of eight
            // periods; a period whose array is missing or empty is passed as null. Without
            // trends_data, the result is null.
            mObject = fnGetKeyValueAll(strResponse, "data");
            if (mObject != null && mObject instanceof JSONObject) {
                JSONObject jsonData = (JSONObject) mObject;
                int nCode = jsonData.optInt("code");
                switch (nCode) {
                    case 0:
                        LitmusCurrentScoreTrendBONew mLitmusCurrentScoreTrendBONew = null;
                        JSONObject trendsData = jsonData.optJSONObject("trends_data");
                        if (trendsData != null) {
                            JSONArray arrTodayData = trendsData.optJSONArray("today");
                            JSONArray arrThisMonthData = trendsData.optJSONArray("this_month");
                            JSONArray arrThisWeekData = trendsData.optJSONArray("this_week");
                            JSONArray arrThisYearData = trendsData.optJSONArray("this_year");
                            JSONArray arrYesterdayData = trendsData.optJSONArray("yesterday");
                            JSONArray arrLastMonthData = trendsData.optJSONArray("last_month");
                            JSONArray arrLastWeekData = trendsData.optJSONArray("last_week");
                            JSONArray arrLastYearData = trendsData.optJSONArray("last_year");

                            LitmusTrendBONew trendToday = fnParseAllTrendBOsNew(arrTodayData);
                            LitmusTrendBONew trendThisMonth = fnParseAllTrendBOsNew(arrThisMonthData);
                            LitmusTrendBONew trendThisWeek = fnParseAllTrendBOsNew(arrThisWeekData);
                            LitmusTrendBONew trendThisYear = fnParseAllTrendBOsNew(arrThisYearData);
                            LitmusTrendBONew trendYesterday = fnParseAllTrendBOsNew(arrYesterdayData);
                            LitmusTrendBONew trendLastMonth = fnParseAllTrendBOsNew(arrLastMonthData);
                            LitmusTrendBONew trendLastWeek = fnParseAllTrendBOsNew(arrLastWeekData);
                            LitmusTrendBONew trendLastYear = fnParseAllTrendBOsNew(arrLastYearData);

                            // Constructor arguments follow the order today, this month, this week,
                            // this year, yesterday, last month, last week, last year, so the
                            // arguments must stay aligned with that parameter order.
                            mLitmusCurrentScoreTrendBONew = new LitmusCurrentScoreTrendBONew(trendToday, trendThisMonth, trendThisWeek, trendThisYear, trendYesterday, trendLastMonth, trendLastWeek, trendLastYear);
                        }
                        mObject = mLitmusCurrentScoreTrendBONew;
                        break;
                    case 1:
                    case 2:
                        mObject = jsonData.optString("error_message");
                        break;
                    default:
                        mObject = "Unable to parse response";
                        break;
                }
            } else {
                mObject = "Unknown Response";
            }
        }
        return mObject;
    }

    private LitmusTrendBONew fnParseAllTrendBOsNew(JSONArray jsonArrayResponse) {
        // Sums promoters, passives and detractors over all entries. For each entry with per-rating
        // details, it computes a weighted average (the sum of rating × count over the sum of
        // counts), adds it to a running total, and adds the entry's count to the user total. The
        // total is then divided by the number of entries. Example: 5×2 and 3×2 average 16/4 = 4.0,
        // and 2×1 and 4×1 average 6/2 = 3.0, giving "3.50" from 6 users.
        LitmusTrendBONew oLitmusTrendBONew = null;
        if (jsonArrayResponse != null && jsonArrayResponse.length() > 0) {
            int nTotalNumberOfUsersRated = 0;
            long nPromoters = 0, nPassives = 0, nDetractors = 0;
            double dTotalAverageRating = 0.0;
            for (int nIndex = 0; nIndex < jsonArrayResponse.length(); nIndex++) {
                JSONObject jsonTrend = jsonArrayResponse.optJSONObject(nIndex);
                JSONArray jArrPrimaryRatingDetail = jsonTrend.optJSONArray("primary_rating_details");
                long lPromoters = jsonTrend.optLong("promoters");
                long lPassives = jsonTrend.optLong("passives");
                long lDetractors = jsonTrend.optLong("detractors");

                nPromoters += lPromoters;
                nPassives += lPassives;
                nDetractors += lDetractors;

                if (jArrPrimaryRatingDetail != null && jArrPrimaryRatingDetail.length() > 0) {
                    int nNumberOfUsersRated1 = 0;
                    int nSumPrimaryRating = 0;

                    for (int nLoop = 0; nLoop < jArrPrimaryRatingDetail.length(); nLoop++) {
                        JSONObject jsonObject = jArrPrimaryRatingDetail.optJSONObject(nLoop);
                        int nRating = jsonObject.optInt("rating");
                        int nNumberOfUsersRated = jsonObject.optInt("number_of_users_rated");
                        nSumPrimaryRating += (nRating * nNumberOfUsersRated);
                        nNumberOfUsersRated1 += nNumberOfUsersRated;
                    }

                    double averageRating = (double) nSumPrimaryRating / nNumberOfUsersRated1;
                    dTotalAverageRating += averageRating;
                    nTotalNumberOfUsersRated += nNumberOfUsersRated1;
                }
            }

            dTotalAverageRating = dTotalAverageRating / jsonArrayResponse.length();
            // String.format uses the default locale, so the decimal separator in the stored text
            // follows the device setting.
            String strAverageRating = String.format("%.2f", dTotalAverageRating);
            // The last two constructor arguments are always 0 from this parser.
            oLitmusTrendBONew = new LitmusTrendBONew(strAverageRating, nTotalNumberOfUsersRated, nPromoters, nPassives, nDetractors, 0, 0);
        }
        return oLitmusTrendBONew;
    }

    /**
     * This method used to parse response got from server.
     * from server parse Touchpoint details
     *
     * @param strResponse
     * @return Object containing server errors or LitmusTouchpointDetails
     */
    public Object fnParseTouchpointDetailsResponse(String strResponse) {
        // Code 0 returns the name of the first top touchpoint and the first bottom touchpoint,
        // each empty when its list is missing or empty, together with total_count. total_count is
        // the server-reported figure and does not depend on the lengths of those arrays.
        Object mObject = null;
        if (strResponse != null) {
            mObject = fnGetKeyValueAll(strResponse, "data");
            if (mObject != null && mObject instanceof JSONObject) {
                JSONObject jsonData = (JSONObject) mObject;
                int nCode = jsonData.optInt("code");
                switch (nCode) {
                    case 0:
                        JSONArray arrJsonShopRatingDetailTop = jsonData.optJSONArray("top_touchpoints");
                        JSONArray arrJsonShopRatingDetailBottom = jsonData.optJSONArray("bottom_touchpoints");
                        String strShopNameTop = "";
                        String strShopNameBottom = "";
                        if (arrJsonShopRatingDetailTop != null && arrJsonShopRatingDetailTop.length() > 0) {
                            JSONObject jsonObject = arrJsonShopRatingDetailTop.optJSONObject(0);
                            if(jsonObject != null) {
                                strShopNameTop = jsonObject.optString("name");
                            }
                        }

                        if (arrJsonShopRatingDetailBottom != null && arrJsonShopRatingDetailBottom.length() > 0) {
                            JSONObject jsonObject = arrJsonShopRatingDetailBottom.optJSONObject(0);
                            if(jsonObject != null) {
                                strShopNameBottom = jsonObject.optString("name");
                            }
                        }

                        int nNumberOfShops = jsonData.optInt("total_count");

                        mObject = new LitmusTouchpointDetails(strShopNameTop, strShopNameBottom, nNumberOfShops);
                        break;
                    case 1:
                    case 2:
                        mObject = jsonData.optString("error_message");
                        break;
                    default:
                        mObject = "Unable to parse response";
                        break;
                }
            } else {
                mObject = "Unknown Response";
            }
        }
        return mObject;
    }

    public Object fnParseLogoutResponse(String strResponse) {
        Object mObject = null;
        if (strResponse != null) {
            // Success is reported as the Integer 0 rather than as a business object, so callers
            // test for an Integer; errors come back as Strings.
            mObject = fnGetKeyValueAll(strResponse, "data");
            if (mObject != null && mObject instanceof JSONObject) {
                JSONObject jsonData = (JSONObject) mObject;
                int nCode = jsonData.optInt("code");
                switch (nCode) {
                    case 0:
                        mObject = 0;
                        break;
                    case 1:
                    case 2:
                        mObject = jsonData.optString("error_message");
                        break;
                    default:
                        mObject = "Unable to parse response";
                        break;
                }
            } else {
                mObject = "Unknown Response";
            }
        }
        return mObject;
    }

    public Object fnParseGroupKey(String strResponse) {
        Object object = null;
        if (strResponse != null) {
            // Code 0 returns a one-entry map from the group's level to its group_key.
            object = fnGetKeyValueAll(strResponse, "data");
            if (object != null && object instanceof JSONObject) {
                JSONObject jsonData = (JSONObject) object;
                int nCode = jsonData.optInt("code");
                switch (nCode) {
                    case 0:
                        object = null;
                        JSONObject jsonObject = jsonData.optJSONObject("group");
                        String strGroupKey = jsonObject.optString("group_key");
                        String strLevel = jsonObject.optString("level");
                        HashMap<String, String> hmGroupKey = new HashMap<String, String>();
                        hmGroupKey.put(strLevel, strGroupKey); // Level - Group Key
                        object = hmGroupKey;
                        break;
                    case 1:
                    case 2:
                        object = jsonData.optString("error_message");
                        break;
                    default:
                        object = "Unable to parse response";
                        break;
                }
            } else {
                object = "Unknown Response";
            }
        }
        return object;
    }

    public Object fnParseSearchTouchpoints(String strResponse) {
        Object object = null;
        if (strResponse != null) {
            // Builds minimal LitmusRatingStatsBO objects carrying only the brand id, name and shop
            // id; no counts are read from the search results.
            object = fnGetKeyValueAll(strResponse, "data");
            if (object != null && object instanceof JSONObject) {
                JSONObject jsonData = (JSONObject) object;
                int nCode = jsonData.optInt("code");
                switch (nCode) {
                    case 0:
                        JSONArray arrShops = jsonData.optJSONArray("shops");
                        ArrayList<LitmusRatingStatsBO> arrRatingStats = new ArrayList<>();
                        if (arrShops != null) {
                            for (int nIndex = 0; nIndex < arrShops.length(); nIndex++) {
                                JSONObject jsonObject = arrShops.optJSONObject(nIndex);
                                String strBrandId = jsonObject.optString("brand_id");
                                String strShopName = jsonObject.optString("name");
                                String strShopId = jsonObject.optString("_id");
                                LitmusRatingStatsBO oLitmusRatingStatsBO = new LitmusRatingStatsBO();
                                oLitmusRatingStatsBO.setBrandId(strBrandId);
                                oLitmusRatingStatsBO.setName(strShopName);
                                oLitmusRatingStatsBO.setShopId(strShopId);
                                arrRatingStats.add(oLitmusRatingStatsBO);
                            }
                        }

                        object = arrRatingStats;
                        break;
                    case 1:
                    case 2:
                        object = jsonData.optString("error_message");
                        break;
                    default:
                        object = "Unable to parse response";
                        break;
                }
            } else {
                object = "Unknown Response";
            }
        }
        return object;
    }

    public Object fnParseSearchFeedUsers(String strResponse) {
        Object object = null;
        if (strResponse != null) {
            // Code 0 returns a list of UserBOs from the inner "data" array. An absent array gives
            // "No data" and an empty one "no data". Phone and email use a null fallback, so absent
            // values stay null instead of becoming empty text.
            object = fnGetKeyValueAll(strResponse, "data");
            if (object != null && object instanceof JSONObject) {
                JSONObject jsonData = (JSONObject) object;
                int nCode = jsonData.optInt("code");
                switch (nCode) {
                    case 0:
                        JSONArray arrData = jsonData.optJSONArray("data");
                        if (arrData != null || (arrData != null ? arrData.length() : 0) > 0) {
                            ArrayList<UserBO> arrUserBOs = new ArrayList<>();
                            if (arrData.length() < 1) {
                                object = "no data";
                            } else {
                                for (int nIndex = 0; nIndex < arrData.length(); nIndex++) {
                                    JSONObject jsonObject = arrData.optJSONObject(nIndex);
                                    String strUserId = jsonObject.optString("user_id");
                                    String strPhoneNumber = jsonObject.optString("phone_number", null);
                                    String strCustomerName = jsonObject.optString("name");
                                    String strCustomerEmail = jsonObject.optString("email_address", null);

                                    UserBO oUserBO = new UserBO();
                                    oUserBO.setId(strUserId);
                                    oUserBO.setPhoneNumber(strPhoneNumber);
                                    oUserBO.setName(strCustomerName);
                                    oUserBO.setEmailId(strCustomerEmail);

                                    arrUserBOs.add(oUserBO);
                                }
                                object = arrUserBOs;
                            }
                        } else {
                            object = "No data";
                        }
                        break;
                    case 1:
                    case 2:
                        object = jsonData.optString("error_message");
                        break;
                    default:
                        object = "Unable to parse response";
                        break;
                }
            } else {
                object = "Unknown Response";
            }
        }
        return object;
    }

    /**
     * This method used to parse response got from server.
     * On success the encrypted payload is decrypted and parsed
     * as user details, otherwise the server error is returned.
     *
     * @param context
     * @param response
     * @return Object containing server errors or details of the user.
     */
    public Object fnParseValidateUsernamePasswordEncrypted(Context context, String response, String encryption_version, String e) {
        // On code 0, the encrypted payload in "e" is decrypted with PgpUtils using the e and
        // encryption_version arguments, parsed as JSON, and handed to
        // fnParseValidateUsernamePassword. If decryption or parsing throws, the exception is
        // caught and the raw data JSONObject is returned, so callers must check the type. Codes 1,
        // 2, 403, 409, 2104 and 2107 return error_message, other codes null, and a missing or
        // non-object "data" "Unknown Response".
        Object mObject = fnGetKeyValueAll(response, "data");
        if (mObject != null && mObject instanceof JSONObject) {
            JSONObject jsonData = (JSONObject) mObject;
            int nCode = jsonData.optInt("code");
            switch (nCode) {
                case 0:
                    String strEncryptionVersion = jsonData.optString("encryption_version");
                    String strEncryptedData = jsonData.optString("e");
                    try {
                        String strDecryptedData = PgpUtils.decrypt(strEncryptedData, e, encryption_version);
                        JSONObject jsonDecryptedData = new JSONObject(strDecryptedData);
                        mObject = fnParseValidateUsernamePassword(jsonDecryptedData);
                    } catch (Exception ee) {

                    }
                    break;
                case 1:
                case 2:
                case 409:
                case 2104:
                case 403:
                case 2107:
                    mObject = jsonData.optString("error_message");
                    break;
                default:
                    mObject = null;
                    break;
            }
        } else {
            mObject = "Unknown Response";
        }
        return mObject;
    }

    public Object fnParseAccountAccess(String strResponse) {
        Object mObject = null;
        if (strResponse != null) {
            // Code 0 returns one AccountAccessBO per account, named by display_name or by name
            // when display_name is empty, with has_other_access copied onto every entry. An absent
            // or empty list gives "No data", and every non-zero code, including error codes, gives
            // "Unable to parse response".
            mObject = fnGetKeyValueAll(strResponse, "data");
            if (mObject != null && mObject instanceof JSONObject) {
                JSONObject jsonData = (JSONObject) mObject;
                int nCode = jsonData.optInt("code");
                switch (nCode) {
                    case 0:
                        JSONArray arrAccountDetails = jsonData.optJSONArray("account_details");
                        boolean isOtherAccess = jsonData.optBoolean("has_other_access");
                        if (arrAccountDetails != null && arrAccountDetails.length() > 0) {
                            ArrayList<AccountAccessBO> arrAccountAccessBOs = new ArrayList<>();
                            if (arrAccountDetails.length() < 1) {
                                mObject = "no data";
                            } else {
                                for (int nIndex = 0; nIndex < arrAccountDetails.length(); nIndex++) {
                                    JSONObject jsonObject = arrAccountDetails.optJSONObject(nIndex);
                                    String strUserId = jsonObject.optString("_id");
                                    String strName = jsonObject.optString("display_name");
                                    if (strName.isEmpty()) {
                                        strName = jsonObject.optString("name");
                                    }
                                    AccountAccessBO mAccountAccessBO = new AccountAccessBO();
                                    mAccountAccessBO.setId(strUserId);
                                    mAccountAccessBO.setName(strName);
                                    mAccountAccessBO.setHasOtherAccess(isOtherAccess);
                                    arrAccountAccessBOs.add(mAccountAccessBO);
                                }
                                mObject = arrAccountAccessBOs;
                            }
                        } else {
                            mObject = "No data";
                        }
                        break;
                    default:
                        mObject = "Unable to parse response";
                        break;
                }
            } else {
                mObject = "Unknown Response";
            }
        }
        return mObject;
    }


    public Object fnParseIndividualShop(String strResponse) {
        Object mObject = null;
        if (strResponse != null) {
            // Code 0 parses the "shop" object with fnParseIndividualPlace and returns only its
            // PlaceBO, not the wrapping RatingBO or its offers. The result is null when the shop
            // is absent.
            Log.d(TAG, "fnParseIndividualShop: response: " + strResponse);
            mObject = fnGetKeyValueAll(strResponse, "data");
            if (mObject != null && mObject instanceof JSONObject) {
                JSONObject jsonData = (JSONObject) mObject;
                int nCode = jsonData.optInt("code");
                switch (nCode) {
                    case 0:
                        mObject = null;
                        JSONObject jsonObject = jsonData.optJSONObject("shop");
                        Log.d(TAG, "fnParseIndividualShop: shop obj: " + jsonObject);
                        if (jsonObject != null) {
                            RatingBO oRatingBO = fnParseIndividualPlace(jsonObject);
                            if (oRatingBO != null) {
                                PlaceBO oPlaceBO = oRatingBO.getPlaceBO();
                                Log.d(TAG, "fnParseIndividualShop: placeBo: " + oPlaceBO.getAppId());
                                mObject = oPlaceBO;
                            }
                        }
                        break;
                    case 1:
                    case 2:
                        mObject = jsonData.optString("error_message");
                        break;
                    default:
                        mObject = "Unable to parse response";
                        break;
                }
            } else {
                mObject = "Unknown Response";
            }
        }
        return mObject;
    }

    /**
     * This method used to parse response got from server.
     * from server get the brand hierarchy groups or the server errors.
     *
     * @param strResponse
     * @return Object containing server errors or list of LitmusHierarchyBO
     */
    public Object fnParseGetBrandHierarchy(String strResponse) {
        Object mObject = null;
        if (strResponse != null) {
            // Each group becomes a LitmusHierarchyBO with its id, name, brand id and level name,
            // and its children type fixed to "groups". Non-object entries are skipped.
            mObject = fnGetKeyValueAll(strResponse, "data");
            if (mObject != null && mObject instanceof JSONObject) {
                JSONObject jsonData = (JSONObject) mObject;
                int nCode = jsonData.optInt("code");
                switch (nCode) {
                    case 0:
                        JSONArray jsonArrayHierachies = jsonData.optJSONArray("groups");
                        ArrayList<LitmusHierarchyBO> arrLitmusHierarchyBOs = new ArrayList<>();
                        if (jsonArrayHierachies != null) {
                            for (int nIndex = 0; nIndex < jsonArrayHierachies.length(); nIndex++) {
                                JSONObject jsonHierachy = jsonArrayHierachies.optJSONObject(nIndex);
                                if (jsonHierachy != null) {
                                    LitmusHierarchyBO oLitmusHierarchyBO = new LitmusHierarchyBO();
                                    oLitmusHierarchyBO.setId(jsonHierachy.optString("_id"));
                                    oLitmusHierarchyBO.setName(jsonHierachy.optString("name"));
                                    oLitmusHierarchyBO.setBrandId(jsonHierachy.optString("brand_id"));
                                    oLitmusHierarchyBO.setLevelName(jsonHierachy.optString("level"));
                                    oLitmusHierarchyBO.setChildrenType("groups");
                                    arrLitmusHierarchyBOs.add(oLitmusHierarchyBO);
                                }
                            }
                        }
                        mObject = arrLitmusHierarchyBOs;
                        break;
                    case 1:
                    case 2:
                        mObject = jsonData.optString("error_message");
                        break;
                    default:
                        mObject = "Unable to parse response";
                        break;
                }
            } else {
                mObject = "Unknown Response";
            }
        }
        return mObject;
    }

    public ArrayList<LitmusCustomFieldDataSetValue> fnParseDataSetValues(JSONArray jsonArrayDataSet) {
        // Returns null, not an empty list, for a null or empty array. parent_value is set only
        // when it is present and not JSON null.
        ArrayList<LitmusCustomFieldDataSetValue> arrLitmusCustomFieldDataSetValues = new ArrayList<>();
        if (jsonArrayDataSet != null && jsonArrayDataSet.length() > 0) {
            for (int nIndex = 0; nIndex < jsonArrayDataSet.length(); nIndex++) {
                LitmusCustomFieldDataSetValue oLitmusCustomFieldDataSetValue = new LitmusCustomFieldDataSetValue();
                JSONObject jsonDataSetValue = jsonArrayDataSet.optJSONObject(nIndex);
                String strDataSetId = jsonDataSetValue.optString("dataset_id");
                String strBrandId = jsonDataSetValue.optString("brand_id");
                String strName = jsonDataSetValue.optString("name");
                String strValue = jsonDataSetValue.optString("value_field");
                String strLabel = jsonDataSetValue.optString("label");
                if(!jsonDataSetValue.isNull("parent_value")) {
                    String strParentVlaue = jsonDataSetValue.optString("parent_value");
                    oLitmusCustomFieldDataSetValue.setParentValue(strParentVlaue);
                }
                int nRowNo = jsonDataSetValue.optInt("row_number");
                oLitmusCustomFieldDataSetValue.setBrandId(strBrandId);
                oLitmusCustomFieldDataSetValue.setDataSetId(strDataSetId);
                oLitmusCustomFieldDataSetValue.setName(strName);
                oLitmusCustomFieldDataSetValue.setLabel(strLabel);
                oLitmusCustomFieldDataSetValue.setRowNo(nRowNo);
                arrLitmusCustomFieldDataSetValues.add(oLitmusCustomFieldDataSetValue);
            }
            return arrLitmusCustomFieldDataSetValues;
        }
        return null;
    }

    public ArrayList<LitmusCustomFieldDataSetValue> fnProcessDatasetValues(String strResponse) {
        // Only code 0 yields values; every other code or shape gives null, with no error message
        // passed back to the caller.
        Object mObject = fnGetKeyValueAll(strResponse, "data");
        ArrayList<LitmusCustomFieldDataSetValue> arrLitmusCustomFieldDataSetValues = null;
        if (mObject != null && mObject instanceof JSONObject) {
            JSONObject jsonData = (JSONObject) mObject;
            int nCode = jsonData.optInt("code");
            switch (nCode) {
                case 0:
                    JSONArray jsonArrayDataSetValues = jsonData.optJSONArray("dataset_values");
                    arrLitmusCustomFieldDataSetValues = fnParseDataSetValues(jsonArrayDataSetValues);
                    break;
            }
        }
        return arrLitmusCustomFieldDataSetValues;
    }
    public ArrayList<LitmusBrandCustomFieldBO> getFieldDefinationsHavingCustomParameterType(JSONArray jsonArrayCustomFields) {
        // Keeps only definitions whose custom_parameter_type is 4 and skips the rest. Each kept
        // field records its ids, group (empty when absent), data type and sequence. Its display
        // flags default to visible true, show_in_inbox true and hide_in_accordion false, and
        // read_only and disable_back_date come from dom_options, both false without it.
        ArrayList<LitmusBrandCustomFieldBO> arrLitmusBrandCustomFieldBO = new ArrayList<>();
        if (jsonArrayCustomFields != null && jsonArrayCustomFields.length() > 0) {
            for (int i = 0; i < jsonArrayCustomFields.length(); i++) {
                LitmusBrandCustomFieldBO oLitmusCustomFieldBO = new LitmusBrandCustomFieldBO();
                JSONObject jsonCustomField = jsonArrayCustomFields.optJSONObject(i);
                if (jsonCustomField != null) {
                    boolean isCustomField = jsonCustomField.optString("is_custom_field").equals("false") ? false : true;
                    int nCustomParameterType = jsonCustomField.optInt("custom_parameter_type");
                    if (nCustomParameterType == 4) {
                        String strFeedId = jsonCustomField.optString("field_id");
                        String strClosureFeedId = jsonCustomField.optString("closure_field_id");
                        String strGroupId = jsonCustomField.optString("group_id") != null && !jsonCustomField.optString("group_id").isEmpty() ? jsonCustomField.optString("group_id") : "";
                        String strDataType = jsonCustomField.optString("data_type");
                        int nSequence = jsonCustomField.optInt("seq_no");
                        boolean isMultiSelect = jsonCustomField.optBoolean("is_multi_select");
                        boolean isVisible = jsonCustomField.optBoolean("visible", true);
                        boolean isShowInInbox = true;
                        if (jsonCustomField.has("show_in_inbox")) {
                            isShowInInbox = jsonCustomField.optBoolean("show_in_inbox", true);
                        }
                        boolean isReadOnly = false, isDisableBackDate = false;

                        if (jsonCustomField.has("dom_options")) {
                            JSONObject jsonDomOptions = jsonCustomField.optJSONObject("dom_options");
                            isReadOnly = jsonDomOptions.optBoolean("read_only", false);
                            isDisableBackDate = jsonDomOptions.optBoolean("disable_back_date", false);
                        }
                        boolean isHideInAccordian = false;
                        if (jsonCustomField.has("hide_in_accordion")) {
                            isHideInAccordian = jsonCustomField.optBoolean("hide_in_accordion", false);
                        }

                        ArrayList<String> arrReferenceValues = new ArrayList<>();
                        oLitmusCustomFieldBO.setName(jsonCustomField.optString("name"));
                        // A data source BO is attached even when datasource is absent, with its
                        // type and options left unset.
                        JSONObject jsonDataSource = jsonCustomField.optJSONObject("datasource");
                        LitmusBrandCustomFieldDataSourceBO oLitmusCustomFieldDataSourceBO = new LitmusBrandCustomFieldDataSourceBO();
                        if (jsonDataSource != null) {
                            int nDataSourceOptionType = jsonDataSource.optInt("type");
                            JSONObject jsonOptionsObject = jsonDataSource.optJSONObject("options");

                            LitmusBrandCustomFieldDataSourceOptionsBO oLitmusCustomFieldDataSourceOptionsBO = new LitmusBrandCustomFieldDataSourceOptionsBO();
                            if (jsonOptionsObject != null) {
                                String strDataSetID = jsonOptionsObject.optString("dataset_id");
                                oLitmusCustomFieldDataSourceOptionsBO.setDataSetID(strDataSetID);
                            }
                            if (jsonOptionsObject != null) {
                                JSONArray jArrValues = jsonOptionsObject
                                        .optJSONArray("values");
                                // Fixed reference values come from options.values and keep their
                                // order; the list stays empty when the data source or its values
                                // are missing.
                                if (jArrValues != null && jArrValues.length() > 0) {
                                    for (int nIndex = 0; nIndex < jArrValues.length(); nIndex++) {
                                        String strValue = jArrValues.optString(nIndex);
                                        arrReferenceValues.add(strValue);
                                    }
                                }
                            }
                            oLitmusCustomFieldDataSourceBO.setType(nDataSourceOptionType);
                            oLitmusCustomFieldDataSourceBO.setLitmusBrandCustomFieldDataSourceOptionsBO(oLitmusCustomFieldDataSourceOptionsBO);
                        }
                        oLitmusCustomFieldBO.setFieldId(strFeedId);
                        oLitmusCustomFieldBO.setClosureFeedId(strClosureFeedId);
                        oLitmusCustomFieldBO.setGroupId(strGroupId);
                        oLitmusCustomFieldBO.setSeqNo(nSequence);
                        oLitmusCustomFieldBO.setDataType(strDataType);
                        oLitmusCustomFieldBO.setMultiSelect(isMultiSelect);
                        oLitmusCustomFieldBO.setHideInAccordian(isHideInAccordian);
                        oLitmusCustomFieldBO.setCustomParameterType(nCustomParameterType);
                        oLitmusCustomFieldBO.setVisible(isVisible);
                        oLitmusCustomFieldBO.setReadOnly(isReadOnly);
                        oLitmusCustomFieldBO.setBack_date_enabled(isDisableBackDate);
                        oLitmusCustomFieldBO.setShow_in_inbox(isShowInInbox);

                        oLitmusCustomFieldBO.setReferencevalues(arrReferenceValues);
                        oLitmusCustomFieldBO.setLitmusBrandCustomFieldDataSourceBO(oLitmusCustomFieldDataSourceBO);
                        arrLitmusBrandCustomFieldBO.add(oLitmusCustomFieldBO);
                    }
                }
            }
        }
        return arrLitmusBrandCustomFieldBO;
    }
}
