/*
 * Holds the server base URLs and endpoint paths as compile-time string constants; a request
 * address is one base plus one path. Base URLs carry no trailing slash while relative paths begin
 * with one, so plain concatenation puts exactly one separator between them. Interface string
 * constants are inlined into the classes that read them, so changing a value here requires those
 * classes to be recompiled.
 */
package com.talrodex.litmus.core.connection;

/**
 * <b>URLConstants</b> interface contains the API urls and base urls for building the API urls
 *
 */
public interface URLConstants {

    /**
     * Staging, production and India production share the same path segment after the host. The
     * demo base has no such segment, so the same endpoint path resolves to a different location on
     * it.
     */
    String BASE_URL_STAGING = "https://staging.vendor.example/rateus";
    String BASE_URL_PRODUCTION = "https://app.vendor.example/rateus";

    String BASE_URL_INDIA_PRODUCTION = "https://app-india.vendor.example/rateus";

    /**
     * Aliases production by reference, so editing BASE_URL_PRODUCTION also moves the default.
     */
    String BASE_URL_DEFAULT = BASE_URL_PRODUCTION;

    /**
     * Prefix and module names compose into full paths. The prefix starts and ends with a slash and
     * each module ends with one, so "/api/" + "users/" + "validate_user_password" equals
     * URL_VALIDATE_USER_PASSWORD.
     */
    String API_PREFIX = "/api/";
    String BASE_URL_DEMO = "https://staging.vendor.example";
    String API_ELASTIC_SEARCH_MODULE = "elasticsearch/";
    String API_BRANDS_MODULE = "brands/";
    String API_SHOPS_MODULE = "shops/";
    String API_USERS_MODULE = "users/";
    String API_ANALYTICS_MODULE = "analytics/";
    String API_CONFIGS_MODULE = "configs/";
    String API_HIERARCHIES_MODULE = "hierarchies/";
    String API_FEEDS_MODULE = "feeds/";
    String API_CATEGORIES_MODULE = "categories/";
    String API_OFFERS_MODULE = "offers/";
    String API_OFFER_INVITATIONS_MODULE = "offerinvitations/";
    String API_GROUPS_MODULE = "groups/";
    String API_REQUESTS = "requests/";
    String API_MANAGERS_MODULE = "managers/";
    String URL_VALIDATE_USER_PASSWORD = "/api/users/validate_user_password";
    String URL_VALIDATE_USER_PASSWORD_LDAP = "/api/users/ldap_auth";
    /**
     * These three key paths follow the base directly, without the /api/ prefix that the other
     * relative paths use.
     */
    String URL_PGP_PRIVATE_KEY = "/pv-key";
    String URL_PGP_PASS_PHRASE = "/pv-phrase";
    String URL_PGP_PUBLIC_KEY = "/pb-key";
    String URL_GET_USER_FEEDS = "/api/feeds/list";
    /**
     * The v4 and v3 feed lookups are separate endpoints that differ only in the version suffix.
     */
    String URL_GET_FEEDS_BY_ID_NEW = "/api/feeds/by_id_v4";
    String URL_GET_FEEDS_BY_ID_NEW_V3 = "/api/feeds/by_id_v3";
    String URL_ADD_COMMENT_NEW = "/api/comment";
    String URL_ADD_LIKE_NEW = "/api/like";
    String URL_GET_PROFILE_NEW = "/api/me";
    /**
     * Several constants hold the same path under different names. These include this one, the next
     * line and URL_GET_OVERALL_RATING_SUMMARY_FOR_GROUP. The same holds for field definitions in
     * URL_GET_FILED_DEFINITIONS and URL_GET_ACCORDIAN_LIST, the two shop search constants, and
     * leaderboard summary in URL_GET_LEADERBOARD_SUMMARY and URL_GET_TOUCHPOINT_DETAILS. Each is
     * its own constant, so changing one leaves its twins on the old path.
     */
    String URL_GET_OVERALL_RATING_SUMMARY = "/api/elasticsearch/overall_ratings_summary";
    String URL_GET_OVERALL_RATING_SUMMARY_SINGLE_TOUCHPOINT = "/api/elasticsearch/overall_ratings_summary";
    String URL_GET_TRENDS_RATING_SUMMARY_WITH_ELASTIC_SEARCH = "/api/elasticsearch/trends_data_rating_summary";
    String URL_GET_OVERALL_RATING_SUMMARY_FOR_GROUP = "/api/elasticsearch/overall_ratings_summary";
    String URL_OVERALL_SUMMARY_BY_SUB_ACCOUNTS = "/api/elasticsearch/overall_summary_by_sub_accounts";
    /**
     * Has the same action name as the elasticsearch trends path above but sits under the analytics
     * module, so the two constants address different endpoints.
     */
    String URL_GET_TRENDS_RATING_SUMMARY = "/api/analytics/trends_data_rating_summary";
    String URL_GET_OVERALL_SUMMARY = "/api/elasticsearch/overall_summary";
    String URL_GET_OVERALL_SUMMARY_BY_BRAND = "/api/analytics/overall_summary_by_brand";
    String URL_GET_OVERALL_SUMMARY_BY_GROUP = "/api/groups/overall_summary_by_group";
    String URL_GET_TRENDS_RATING_SUMMARY_FOR_GROUP = "/api/groups/trends_data_rating_summary";
    String URL_GET_TAG_LIST = "/api/brands/tag_list";
    String URL_GET_GROUPS_BY_ID = "/api/groups/by_id";
    String URL_GET_GROUPS_CHILDREN_HIERARCHY = "/api/groups/children";
    String URL_GET_GROUPS_CHILDREN_HIERARCHY_NEW = "/api/groups/children_new";
    String URL_GET_BRAND_HIERARCHY = "/api/groups/hierarchy";
    String URL_GET_MANAGER_AND_ACCOUNT_DETAILS_BY_ID = "/api/analytics/by_manager_and_account_id";
    String URL_GET_MANAGER_AND_ACCOUNT_DETAILS_BY_ID_STATS_V4 = "/api/requests/get_project_list";
    String URL_LOGOUT_USER = "/api/logout";
    /**
     * Removing and saving a manager's push token use different paths in the managers module;
     * URL_SAVE_PUSH_TOKEN_NEW further down is a separate path outside any module.
     */
    String URL_REMOVE_FCM_TOKEN = "/api/managers/update_device_token";
    String URL_SAVE_PUSH_TOKEN_FOR_MANAGER_NEW = "/api/managers/save_device_token";
    /**
     * A complete absolute URL rather than a path, so it must be used as it stands, not appended to
     * a base URL.
     */
    String URL_GCM_PUSH = "https://android.googleapis.com/gcm/send";//Push messages sent to Google server
    String URL_GET_SHOPS_NEARBY_WITH_FILTERS = "/api/shops/by_location_with_filters";
    String URL_GET_SUMMARYTAB_SUMMARY_DATA = "/api/requests/overall_summary";
    String URL_GET_LEADERBOARD_SUMMARY = "/api/analytics/leaderboard_summary";
    String URL_GET_JOURNEY_METRICS = "/api/analytics/journey_metrics";
    String URL_GET_JOURNEY_METRICS_BY_GROUP = "/api/groups/journey_metrics";

    String URL_MULTIMEDIA_FILE_UPLOAD = "/api/uploaders/multimedia_file_upload";
    String URL_SAVE_FEEDBACK_RATING = "/api/save_feedback_rating";
    String URL_GET_FILED_DEFINITIONS = "/api/brands/field_definitions";
    String URL_GET_HIERARCHY_LIST = "/api/hierarchies/custom_search";
    String URL_ASSIGNEES_LIST = "/api/managers/list";
    String URL_ADD_NOTE = "/api/notes/create";
    String URL_DETAIL_FEEDBACK_ITEMS = "/api/configs/detailed_feedback_items";
    String URL_DETAILED_FEEDBACK_ITEMS = "/api/get_detailed_feedback_items";
    String URL_SAVE_FEEDBACK_DETAILED_RATING = "/api/save_feedback_detailed_rating";
    String URL_CHANGE_STATUS = "/api/feeds/assign";
    String URL_GET_SHOP_DETAILS = "/api/retrieve_feedback_context_shop";
    String URL_POST_REQUEST_FEEDBACK_FOR_SHOP_ID = "/api/request_feedback_for_shop_id";
    String URL_OFFER_INVITE_AND_SAVE_INTERACTIONS = "/api/offerinvitations/save_px_invitations";
    String URL_GENERATE_FEEDBACK_URL = "/api/generate_customer_feedback_url";
    String URL_GENERATE_FEEDBACK_URL2 = "/api/feedbackrequests/generate_customer_feedback_url_2";
    String URL_SEND_BUG_REPORT = "/api/feedbacks/save_feedback_queued";
    String GET_FILE_FROM_AWS_URL = "/api/infra/url";
    String GET_FILE_FROM_MONGODB = "/api/contents/file";
    String URL_UPLOAD_FEEDBACK_PHOTO = "/api/upload_feedback_photo";
    String URL_GET_CURRENT_SCORE_TRENDS = "/api/analytics/current_score_trends";
    String URL_GET_DATASET_VALUES = "/api/api/datasetvalues/list";
    String URL_ACCOUNT_DETAILS_BY_MANAGER = "/api/accounts/details_by_manager_id";
    String URL_CURRENT_LOGGEDIN_MANAGER = "/api/managers/current_loggedin_manager";
    String URL_GET_MANAGER_DETAILS_BY_ID = "/api/analytics/by_manager_id";
    String URL_GET_ACCORDIAN_LIST = "/api/brands/field_definitions";
    String URL_GET_BRAND_DETAILS = "/api/brands/by_id";
    String URL_SAVE_FEEDBACK_COMMENT = "/api/save_feedback_comment";
    String URL_SEND_FEEDBACK_REQUEST_BY_EMAIL_OR_PHONE = "/api/feedbackrequests/by_shop_v2";
    String URL_GET_SHOP_BY_ID = "/api/shops/by_id";
    String URL_GET_ALL_SHOPS_BY_BRAND = "/api/shops/by_brand_id";
    String URL_GET_CHILD_SUMMARY = "/api/requests/get_child_summary";
    String URL_GET_SEARCH_TOUCHPOINTS = "/api/shops/search";
    String URL_GET_SEARCH_SHOPS_BY_BRAND = "/api/shops/search";
    String URL_GET_SEARCH_FEED_USERS = "/api/search/users";
    String URL_GET_OFFERS_NEW = "/api/offers";
    String URL_GET_OFFER_BY_SEARCH_NEW = "/api/offers/search";
    String URL_GET_OFFER_BY_ID_NEW = "/api/offer_by_id";
    String URL_GET_OFFERS_BY_LOCATION_NEW = "/api/offers_by_location";
    String URL_GET_NEARBY_SHOPS_NEW = "/api/get_nearby_shops";
    String URL_GET_FEEDS_BY_SHOP_ID_NEW = "/api/feed_by_shop_id";
    String URL_GET_FEEDS_BY_LOCATION_NEW = "/api/feed_by_location";
    String URL_GET_FEEDS_BY_BRAND_NEW = "/api/feed_by_brand";
    String URL_VERIFY_USERNAME = "/api/managers/verify_user_name";
    String URL_SAVE_PUSH_TOKEN_NEW = "/api/save_device_token";
    String URL_GET_MODULE_CONFIG_V2 = "/api/configs/module_config_v2";
    String URL_UPDATE_MANAGER_PROFILE = "/api/managers/update";
    String URL_GET_STATUS_LIST = "/api/brands/status_list_v2";
    String URL_GET_CATEGORY_LIST = "/api/categories/list";
    String URL_GET_TOUCHPOINT_DETAILS = "/api/analytics/leaderboard_summary";
    String URL_GET_FEEDS_BY_GROUP = "/api/feeds/by_group";
    String URL_GET_STATS_V4_ENABLED_ON_ACCOUNT_LEVEL = "/api/brands/list";
    String URL_GET_AVERAGE_RATING = "/api/analytics/average_rating";
    String URL_GET_ISSUES = "/api/analytics/issues";
}
