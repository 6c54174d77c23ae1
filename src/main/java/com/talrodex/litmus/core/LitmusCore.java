/*
 * Connects the app to the feedback backend. Each public request method builds a new
 * ConnectionAsyncTask with this object as its result listener. It stores the caller's listener,
 * and any data the parse will need, in fields, then starts the task. When the task finishes,
 * onResultReceived switches on the request code, parses the body with LitmusParseUtility and calls
 * onSuccess, onFailure or onConnectionFail on the stored listener. Push-token registration, cookie
 * setup and small preference wrappers sit beside the requests. Listeners live in fields, so a
 * later call on the same instance replaces the listener that an earlier pending request will
 * report to.
 */
package com.talrodex.litmus.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.talrodex.litmus.core.businessobjects.AssigneeBO;
import com.talrodex.litmus.core.businessobjects.BrandConfig;
import com.talrodex.litmus.core.businessobjects.FeedFilterBO;
import com.talrodex.litmus.core.businessobjects.LitmusBrandBO;
import com.talrodex.litmus.core.businessobjects.LitmusCurrentScoreTrendBONew;
import com.talrodex.litmus.core.businessobjects.LitmusHierarchyBO;
import com.talrodex.litmus.core.businessobjects.LitmusManagerAccessBO;
import com.talrodex.litmus.core.businessobjects.LitmusRatingStatsBO;
import com.talrodex.litmus.core.businessobjects.LitmusStatusBO;
import com.talrodex.litmus.core.businessobjects.LitmusTagBO;
import com.talrodex.litmus.core.businessobjects.LitmusTouchpointDetails;
import com.talrodex.litmus.core.businessobjects.LitmusUserServerBO;
import com.talrodex.litmus.core.businessobjects.PlaceBO;
import com.talrodex.litmus.core.businessobjects.RatingBO;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.connection.ConnectionAsyncTask;
import com.talrodex.litmus.core.connection.LitmusPGPKeysAsyncTask;
import com.talrodex.litmus.core.connection.PersistentCookieStore;
import com.talrodex.litmus.core.connection.PersistentCookieStoreNew;
import com.talrodex.litmus.core.connection.ServerAsyncTask;
import com.talrodex.litmus.core.connection.URLConstants;
import com.talrodex.litmus.core.databases.LitmusApplicationSharedPreferences;
import com.talrodex.litmus.core.fragment.dialog.LitmusServerSelectorDialogFragment;
import com.talrodex.litmus.core.fragment.dialog.SessionExpiredDialog;
import com.talrodex.litmus.core.interfaces.LitmusGetPGPKeysListener;
import com.talrodex.litmus.core.interfaces.LitmusOnConnectionResultListener;
import com.talrodex.litmus.core.interfaces.LitmusOnGetOverallRatingListener;
import com.talrodex.litmus.core.interfaces.LitmusOnServerResultListener;
import com.talrodex.litmus.core.interfaces.LitmusOnSupportSuccessListener;
import com.talrodex.litmus.core.interfaces.LitmusOnValidateUsernamePasswordListener;
import com.talrodex.litmus.core.interfaces.LitmusResponseParserListener;
import com.talrodex.litmus.core.parser.LitmusParseUtility;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the result listener for every ConnectionAsyncTask it creates, because each task is built
 * with LitmusCore.this. Request codes reach the single onResultReceived method, which works out
 * from the code what to parse and which listener field to call.
 */
public class LitmusCore implements LitmusOnConnectionResultListener, LitmusConstants, URLConstants {

    /**
     * Push token kept in memory. initialize reads it from preferences through getRegistrationId.
     * Otherwise the Firebase callback in generatingFCMToken sets it, before the token is sent to
     * the backend and saved.
     */
    private String regid;
    private static final String TAG = "LitmusCore";

    /**
     * Trend type saved by the latest trends request. onResultReceived passes it to the trends
     * parser, so every trends reply on this instance is parsed with whatever value was stored
     * last, even if the reply belongs to an earlier request.
     */
    private int nCurrentTrendSubType;
    /**
     * Static, so every LitmusCore instance shares one persistent cookie store once getCookies has
     * created it. The store is built with the context of the first instance that asks, and later
     * instances reuse that same store.
     */
    private static PersistentCookieStore cookieStore;
    /**
     * Context kept for the life of this object. initialize requires it to be an Activity. The
     * request methods pass it to every task. onResultReceived handles nothing unless
     * LitmusUtilities reports that this context is still available.
     */
    private Context context;
    /**
     * Listener for the overall rating requests. Its callbacks take a RatingBO, a message or
     * nothing, rather than an Object and request code. The rating cases in onResultReceived use it
     * instead of the general parser listener.
     */
    private LitmusOnGetOverallRatingListener oLitmusOnGetOverallRatingListener;
    /**
     * Login listener set by both username and password validation methods. onResultReceived
     * reaches it directly for a null body, and otherwise through
     * fnProcessValidateUserNamePasswordResponse.
     */
    private LitmusOnValidateUsernamePasswordListener oLitmusOnValidateUsernamePasswordListener;

    /**
     * General listener used by most request methods. Each call overwrites it, so whichever
     * listener was stored last on this instance receives the next response, whatever request
     * produced it.
     */
    private LitmusResponseParserListener oLitmusResponseParserListener;
    /**
     * Coordinates saved by the generateFeedback overload that takes a location. They are read only
     * when a shop feedback token arrives and LitmusRatingActivity is opened.
     */
    private double latitude, longitude;
    /**
     * Location accuracy, saved and passed on together with the coordinates above.
     */
    private float accuracy;
    /**
     * Hierarchy context saved by fnGetHierarchyNew. When a hierarchy reply is parsed,
     * onResultReceived copies parentKey, parentName and mLevel onto every parsed item.
     */
    private String parentKey;
    private String parentName;
    private String mLevel;

    /**
     * Tells LitmusRatingActivity whether the coordinates apply. It starts true. The overload
     * without a location sets it false and the overload with a location sets it true, so the last
     * generateFeedback call decides it.
     */
    private boolean isLatLngEnable = true;
    /**
     * Private key read when the encrypted login reply is parsed in onResultReceived. It is written
     * by fnValidateUserNamePasswordEncryptedNew and by fnSendBugReportToBackend.
     */
    private String strPgpPrivateKey;
    /**
     * Pass phrase used together with the private key for the same encrypted login parse, and
     * written by the same two methods.
     */
    private String strPgpPassPhrase;
    /**
     * Public key field, assigned only in fnValidateUserNamePasswordEncryptedNew. Both
     * generateFeedback overloads send it, so it holds the Java default null unless that login
     * method ran on this same instance first.
     */
    private String strPgpPublicKey;

    /**
     * Product fields reached only through the plain accessors at the end of the class. No request
     * or result handling here reads or writes them.
     */
    private String category;
    private double price;
    private String instructions;
    private String photo;
    private String name;
    private int productId;

    /**
     * Private, so instances come only from getInstance.
     */
    private LitmusCore(Context context) {
        this.context = context;

    }

    /**
     * Builds a new object on every call rather than caching one. Listeners, keys, trend type and
     * hierarchy context stored on one instance are not seen by another, so a request and its reply
     * must go through the same returned object. Only the static cookie store is shared.
     */
    public static LitmusCore getInstance(Context context) {
        LitmusCore oLitmusCore = new LitmusCore(context);
        return oLitmusCore;
    }

    /**
     * Requests a feedback token for a shop without a location. Clearing isLatLngEnable tells the
     * rating activity opened later not to use the coordinate fields, which keep whatever an
     * earlier call left in them. This uses execute(), which queues on AsyncTask's serial executor.
     * The method returns true in every case; the outcome only shows when onResultReceived opens
     * the activity.
     */
    public boolean generateFeedback(String category, String price, String instructions, String photo, String name, String feedbackLocation) {
        isLatLngEnable = false;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnGetRequestFeedbackForShop(category, price, instructions, photo, name, feedbackLocation, true, strPgpPublicKey);
        connectionAsyncTask.execute();
        return true;
    }

    /**
     * Same request as the overload above, but it first stores latitude, longitude and accuracy and
     * sets the flag true. The fields are written before the task starts, so they are in place when
     * onResultReceived builds the intent for LitmusRatingActivity. The method returns true in
     * every case.
     */
    public boolean generateFeedback(String category, String price, String instructions, String photo, String name, String feedbackLocation,
                                    double latitude, double longitude, float accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        isLatLngEnable = true;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnGetRequestFeedbackForShop(category, price, instructions, photo, name, feedbackLocation, true, strPgpPublicKey);
        connectionAsyncTask.execute();
        return true;
    }

    /**
     * Checks whether Google Play services are available, stores the notification icon
     * and registers the push token with the backend when needed.
     */
    public boolean initialize(int icon, boolean isUser, String strPGPPublicKey, String strPGPPrivateKey, String strPGPPassPhrase) {
        // A non-Activity context throws ClassCastException instead of returning false, because the
        // Play Services check needs an Activity to show its dialog. Callers must pass an Activity
        // through getInstance to use this method.
        if(context instanceof Activity) {
            // Check device for Play Services APK.
            if (LitmusUtilities.checkPlayServices((Activity) context, 9000)) {
                // The icon id is saved as soon as Play Services passes, whatever later happens to
                // token registration.
                fnInitializeNotificationDrawable(icon);
                regid = getRegistrationId(context);

                // An empty ID means either none was stored or the app version changed since it was
                // stored, so a new token is fetched, and that fetch also sends it. Otherwise the
                // stored token is sent again only while the saved-on-server flag is false.
                // onResultReceived sets that flag when the backend answers code 0.
                if (regid.length() == 0) {
                    generatingFCMToken(isUser);
                } else {
                    if (!LitmusApplicationSharedPreferences.getInstance(context).fnIsGCMServerSaved()) {
                        sendRegistrationIdToBackend(isUser, regid, strPGPPublicKey);
                    }
                }
            } else return false;
        } else throw new ClassCastException("Context needs to be instance of activity since GCM error dialog requires Activity instance.");
        // True means only that the Play Services check passed and any token work has been started.
        // Registration itself finishes later, or fails without a callback.
        return true;
    }

    /**
     * Stores the icon resource id in app preferences, through the preferences instance for this
     * object's context.
     */
    public void fnInitializeNotificationDrawable(int icon) {
        LitmusApplicationSharedPreferences.getInstance(context).fnSaveNotificationDrawableId(icon);
    }

    /**
     * Gets the current registration ID for application on GCM service, if there is one.
     * <p>
     * If result is empty, the app needs to register.
     *
     * @return registration ID, or empty string if there is no existing registration ID.
     */
    public String getRegistrationId(Context context) {
        String registrationId = LitmusApplicationSharedPreferences.getInstance(context).fnGetGCMRegId();
        // An empty stored ID returns at once, without reading either version code.
        if (registrationId.length() == 0) {
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int storedAppVersionCode = LitmusApplicationSharedPreferences.getInstance(context).fnGetGCMAppVersionCode();
        int currentAppVersionCode = LitmusUtilities.getAppVersionCode(context);

        // Example: a token stored while the app had version code 12, read by a build with code 13,
        // gives an empty string. initialize then fetches a token and storeRegistrationId saves it
        // under 13.
        if (storedAppVersionCode != currentAppVersionCode) {
            return "";
        }
        return registrationId;
    }

    /**
     * Works in two asynchronous stages. LitmusPGPKeysAsyncTask fetches a key set, and only if all
     * three parts are non-null does it ask Firebase for the instance token. The public key sent
     * with the token is the one just received, not the strPgpPublicKey field. isUser is final so
     * the nested callbacks can read it.
     */
    public void generatingFCMToken(final boolean isUser) {
        LitmusPGPKeysAsyncTask litmusPGPKeysAsyncTask = new LitmusPGPKeysAsyncTask(new LitmusGetPGPKeysListener() {

            // Runs when the key task delivers its three strings; the token request starts only
            // from here.
            @Override
            public void onKeysReceived(final String strPGPPublicKey, final String strPGPPrivateKey, final String strPGPPassPhrase) {
                // If any key part is null the chain stops here, with no token request, no log and
                // nothing saved. The stored ID stays empty, so the next initialize tries again.
                if (strPGPPublicKey != null && strPGPPrivateKey != null && strPGPPassPhrase != null) {

                    FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                            // Firebase completion callback. It receives the instance-id result
                            // that carries the push token.
                            @Override
                            public void onComplete(Task<InstanceIdResult> task) {
                                // A failed token request is only logged. Nothing is sent or
                                // stored, so a later initialize sees no ID and retries.
                                if (!task.isSuccessful()) {
                                    Log.d(TAG, "onMessageReceived: "+"getInstanceId failed", task.getException());
                                    return;
                                }

                                // Get new Instance ID token
                                LitmusCore.this.regid = task.getResult().getToken();

                                // Log
                                Log.d(TAG, "onMessageReceived: "+"stored token");
                                // The token goes to the backend first and is saved locally second,
                                // under the current version code. The saved-on-server flag is set
                                // separately, once the backend replies with code 0.
                                sendRegistrationIdToBackend(isUser, regid, strPGPPublicKey);
                                storeRegistrationId(context, regid);
                            }
                        });

                }
            }
        }, context);
        // execute() starts only the key fetch. Everything else happens in the callbacks, so this
        // method returns before any token exists.
        litmusPGPKeysAsyncTask.execute();
    }

    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param context application's context.
     * @param regId   registration ID
     */
    private void storeRegistrationId(Context context, String regId) {
        // The version code is saved with the ID so that getRegistrationId can discard the token
        // after an app update.
        int appVersion = LitmusUtilities.getAppVersionCode(context);
        LitmusApplicationSharedPreferences.getInstance(context).fnSaveGCMRegistrationIdAndAppVersion(appVersion, regId);
    }

    /**
     * Sends the registration ID to the backend, either as a user token
     * or as a manager token depending on isUser.
     */
    private void sendRegistrationIdToBackend(boolean isUser, String regId, String strPGPPublicKey) {
    	// An AsyncTask can be executed only once. That is why this method, and every request
    	// method below, builds a new ConnectionAsyncTask for each request.
    	ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        // isUser chooses which save call the task prepares, the user one or the manager one. Both
        // take the device id, the token and the public key in the same order.
        if(isUser) {
            connectionAsyncTask.fnSavePushTokenNew(LitmusUtilities.fnGetDeviceId(context), regId, strPGPPublicKey);
        } else {
            connectionAsyncTask.fnSavePushTokenForManagerNew(LitmusUtilities.fnGetDeviceId(context), regId, strPGPPublicKey);
        }
        // THREAD_POOL_EXECUTOR lets this run alongside other requests, instead of waiting behind
        // tasks started with plain execute().
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sets a process-wide default CookieHandler that accepts every cookie and keeps them in the
     * shared persistent store. Any connection in the process that consults the default handler
     * then sends and saves cookies through this store. It has to run before the first request that
     * depends on a stored session cookie.
     */
    public void initCookies() {
        cookieStore = getCookies();
        CookieManager cookieManager = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cookieManager);
    }

    /**
     * @return the instance of PersistentCookieStore, if not already present, it will be created
     */
    public PersistentCookieStore getCookies() {
        // Creates the store lazily. Because the field is static, the first caller's context backs
        // the store for all instances, and later calls return that same object.
        if(cookieStore == null) {
            cookieStore = new PersistentCookieStore(context);
        }
        return cookieStore;
    }

    /**
     * Either store may be null, and a null store is skipped. The old-style store is emptied with
     * removeAll and the newer one with clear.
     */
    public void fnClearAllCookies(PersistentCookieStore cookieStore, PersistentCookieStoreNew cookieStoreNew) {
        if(cookieStore != null) {
            cookieStore.removeAll();
        }
        if(cookieStoreNew != null) {
            cookieStoreNew.clear();
        }
    }

    /*
     * Connection with back end
     */
    public void fnValidateUserNamePassword(String userName, String password, boolean isRememberMe, LitmusOnValidateUsernamePasswordListener oLitmusOnValidateUsernamePasswordListener) {
        // The listener is stored before the task starts, because the reply arrives later in
        // onResultReceived. Running on the thread pool keeps login from queueing behind tasks that
        // used execute().
        this.oLitmusOnValidateUsernamePasswordListener = oLitmusOnValidateUsernamePasswordListener;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnValidateUserPasswordNew(userName, password, isRememberMe);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Clears only the persistent store. getCookies is called first, so a store exists to clear
     * even if none has been created yet.
     */
    public void fnClearCookiesFromActivity(){
    	fnClearAllCookies(getCookies(), null);
    }

    /**
     * Like the other request methods below, this stores the listener in the shared field before
     * starting the task, since the result returns through onResultReceived. This one uses
     * execute(), so it waits behind any other tasks on the serial executor.
     */
    public void fnGetProfileNew(LitmusResponseParserListener oLitmusResponseParserListener) {
        this.oLitmusResponseParserListener = oLitmusResponseParserListener;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnGetProfileNew();
        connectionAsyncTask.execute();
    }

    /**
     * Passes the manager id, manager type, date range and trend type to the task unchanged, and
     * reports through the shared parser listener.
     */
    public void fnGetManagerDetailsById(String strManagerId, int nManagerType, String strFromDate, String strEndDate, int nDateFilterTrendType, LitmusResponseParserListener oLitmusResponseParserListener) {
        this.oLitmusResponseParserListener = oLitmusResponseParserListener;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnGetManagerDetailsById(strManagerId, nManagerType, strFromDate, strEndDate, nDateFilterTrendType);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Reports through the rating listener rather than the general one, so its callbacks are
     * onSuccess with a RatingBO, onFailure with a message, or onConnectionFail with no code.
     */
    public void fnGetOverallRatingSummary(String strBrandId, String strShopId, String strFromDate, String strEndDate, LitmusOnGetOverallRatingListener oLitmusOnGetOverallRatingListener) {
        this.oLitmusOnGetOverallRatingListener = oLitmusOnGetOverallRatingListener;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnGetOverallRatingSummary(strBrandId, strShopId, strFromDate, strEndDate);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
    /**
     * Takes the brand, group and shop ids from the access object. A group or shop id equal to the
     * text of the R.string.Null resource, ignoring case, becomes a real null before the call, so
     * an id stored as that text counts as absent. The brand id and manager type pass unchanged.
     */
    public void fnGetOverallRatingSummaryForSingleTouchPoint(LitmusManagerAccessBO oLitmusManagerAccessBO, FeedFilterBO oFeedFilterBO, String fromDate, String toDate, boolean compareWithPrev, LitmusOnGetOverallRatingListener oLitmusOnGetOverallRatingListener) {
        this.oLitmusOnGetOverallRatingListener = oLitmusOnGetOverallRatingListener;

        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        String strBrandId = oLitmusManagerAccessBO.getBrandId();
        String strGroupId = oLitmusManagerAccessBO.getGroupId();
        String strShopId = oLitmusManagerAccessBO.getShopId();

        if(strGroupId != null && strGroupId.equalsIgnoreCase(context.getResources().getString(R.string.Null)))
            strGroupId = null;
        if(strShopId != null && strShopId.equalsIgnoreCase(context.getResources().getString(R.string.Null)))
            strShopId = null;
        connectionAsyncTask.fnGetOverallRatingSummaryForSingleTouchPoint(strBrandId, strGroupId, strShopId, oLitmusManagerAccessBO.getManagerType(), oFeedFilterBO, fromDate, toDate, compareWithPrev);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
    
    /**
     * Group variant of the overall rating request. It also replaces the rating listener, so a
     * pending brand-level rating reply would reach this caller's listener.
     */
    public void fnGetOverallRatingSummaryForGroup(String strGroupId, String strFromDate, String strEndDate, LitmusOnGetOverallRatingListener oLitmusOnGetOverallRatingListener) {
        this.oLitmusOnGetOverallRatingListener = oLitmusOnGetOverallRatingListener;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnGetOverallRatingSummaryForGroup(strGroupId, strFromDate, strEndDate);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Stores trendType before starting, because the trends parser in onResultReceived needs it.
     * filterType is only forwarded, and the shop id list goes to the task as given.
     */
    public void fnGetTrendsRatingSummary(String brandId, ArrayList<String> shopIds, String fromDate, String toDate, int trendType, int filterType, LitmusResponseParserListener oLitmusResponseParserListener) {
        this.oLitmusResponseParserListener = oLitmusResponseParserListener;
        nCurrentTrendSubType= trendType;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnGetTrendsRatingSummary(brandId, shopIds, fromDate, toDate, trendType, filterType);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Also writes nCurrentTrendSubType. Starting this while a brand trends request is pending
     * changes the type used to parse that earlier reply.
     */
    public void fnGetTrendsRatingSummaryForGroup(String strGroupId, String strFromDate, String strEndDate, int trendType, int filterType, LitmusResponseParserListener oLitmusResponseParserListener) {
        this.oLitmusResponseParserListener = oLitmusResponseParserListener;
        nCurrentTrendSubType= trendType;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnGetTrendsRatingSummaryForGroup(strGroupId, strFromDate, strEndDate, trendType, filterType);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Shows the server picker with the stored server preference preselected, under the fragment
     * tag serverPicker.
     */
    public void fnOpenServerSelectDialog(FragmentManager fragmentManager) {
        LitmusServerSelectorDialogFragment.newInstance(LitmusApplicationSharedPreferences.getInstance(context).fnGetServerPreference()).show(fragmentManager, "serverPicker");
    }

    /**
     * Sends the manager's edited profile fields and photo path. It uses execute(), so the update
     * runs on the serial executor rather than the thread pool used by most requests here.
     */
    public void fnUpdateManagerProfile(String managerId, int accountType, boolean gender, String firstName, String lastName, String dob, String phone, String photoPath, LitmusResponseParserListener oLitmusResponseParserListener) {
        this.oLitmusResponseParserListener = oLitmusResponseParserListener;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnUpdateManagerProfile(managerId, accountType, gender, firstName, lastName, dob, phone, photoPath);
        connectionAsyncTask.execute();
    }

    /**
     * Looks up one brand by id; the reply is parsed in onResultReceived and delivered to the
     * shared parser listener.
     */
    public void fnGetBrandDetailsById(String brandId, LitmusResponseParserListener oLitmusResponseParserListener) {
        this.oLitmusResponseParserListener = oLitmusResponseParserListener;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnGetBrandDetailsById(brandId);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Requests the module configuration for a brand, passing only the brand id to the task.
     */
    public void fnGetModuleConfig(String brandId, LitmusResponseParserListener oLitmusResponseParserListener) {
        this.oLitmusResponseParserListener = oLitmusResponseParserListener;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnGetModuleConfig(brandId);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Forwards the token and public key to the task. Its reply is handled in onResultReceived with
     * the general parser listener.
     */
    public void fnRemoveFCMTokenFromBackend(String strFcmToken, String pgpPublicKey, String pgpPrivateKey, String pgpPassPhrase, LitmusResponseParserListener oLitmusResponseParserListener) {
        this.oLitmusResponseParserListener = oLitmusResponseParserListener;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnRemoveFCMToken(strFcmToken, pgpPublicKey);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sends the brand id with the shop and group id lists, as given, for score trends.
     */
    public void fnGetScoreTrends(String strBrandId, ArrayList<String> arrShopIdList, ArrayList<String> arrGroupIdList, LitmusResponseParserListener oLitmusResponseParserListener) {
        this.oLitmusResponseParserListener = oLitmusResponseParserListener;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnGetScoreTrends(strBrandId, arrShopIdList, arrGroupIdList);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Forwards the brand, group and date range for touchpoint details.
     */
    public void fnGetTouchpointDetails(String strBrandId, String strGroupId, String strFromDate, String strEndDate, LitmusResponseParserListener oLitmusResponseParserListener) {
        this.oLitmusResponseParserListener = oLitmusResponseParserListener;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnGetTouchpointDetails(strBrandId, strGroupId, strFromDate, strEndDate);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Brand and shop level journey metrics over the given date range.
     */
    public void fnGetJourneyMetrics(String strBrandId, String strShopId, String strFromDate, String strEndDate, LitmusResponseParserListener oLitmusResponseParserListener) {
        this.oLitmusResponseParserListener = oLitmusResponseParserListener;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnGetJourneyMetrics(strBrandId, strShopId, strFromDate, strEndDate);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Forwards every argument, including the brand object, the child summary keys and the public
     * key, for the summary tab.
     */
    public void fnGetsSummaryDataForSummaryTab(String strBrandId, LitmusBrandBO oLitmusBrandBO, List<String> arrChildSummaryKey, String strFromDate, String strEndDate, String strShopId, String pgpPublicKey, LitmusResponseParserListener oLitmusResponseParserListener) {
        this.oLitmusResponseParserListener = oLitmusResponseParserListener;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnGetsSummaryDataForSummaryTab(strBrandId, oLitmusBrandBO, arrChildSummaryKey, strFromDate, strEndDate, strShopId, pgpPublicKey);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
    /**
     * Group version of the summary tab request. It adds the manager level list to the arguments of
     * the method above.
     */
    public void fnGetOverallSummaryDataForSummaryTabByGroup(String strBrandId,LitmusBrandBO oLitmusBrandBO, List<String> arrChildSummaryKey,String strFromDate,String strEndDate,String strShopId,List<String> arrManagerLevel, String pgpPublicKey, LitmusResponseParserListener oLitmusResponseParserListener) {
        this.oLitmusResponseParserListener = oLitmusResponseParserListener;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnGetOverallSummaryDataForSummaryTabByGroup(strBrandId,oLitmusBrandBO,arrChildSummaryKey,strFromDate,strEndDate,strShopId,arrManagerLevel, pgpPublicKey);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
    /**
     * Group version of the journey metrics request, without brand or shop ids.
     */
    public void fnGetJourneyMetricsByGroup(String strGroupId, String strFromDate, String strEndDate, LitmusResponseParserListener oLitmusResponseParserListener) {
        this.oLitmusResponseParserListener = oLitmusResponseParserListener;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnGetJourneyMetricsByGroup(strGroupId, strFromDate, strEndDate);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Touchpoint search. The page number is passed as a string and forwarded unchanged.
     */
    public void fnGetSearchTouchpoints(String strBrandId, String strGroupId, String strFromDate, String strEndDate, String strSearchQuery, String strPageNumber, LitmusResponseParserListener oLitmusResponseParserListener) {
        this.oLitmusResponseParserListener = oLitmusResponseParserListener;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnGetSearchTouchpoints(strBrandId, strGroupId, strFromDate, strEndDate, strSearchQuery, strPageNumber);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Requests group keys for a brand; the reply is expected to parse into a HashMap.
     */
    public void fnGetGroupKeyById(String brandId, LitmusResponseParserListener oLitmusResponseParserListener) {
        this.oLitmusResponseParserListener = oLitmusResponseParserListener;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnGetGroupKeyById(brandId);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Searches feed users by text within the given shop ids and entity codes.
     */
    public void fnGetSearchFeedUsers(String brandId, String searchText, String shopIds, String shopEntityCodes, LitmusResponseParserListener oLitmusResponseParserListener) {
        this.oLitmusResponseParserListener = oLitmusResponseParserListener;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnGetSearchFeedUsers(brandId, searchText, shopIds, shopEntityCodes);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Besides the listener, stores the private key and pass phrase in the fields that the
     * encrypted login parse reads, which changes what a pending encrypted login will decrypt with.
     * The report itself goes out with only the public key.
     */
    public void fnSendBugReportToBackend(String title, String description, int severity, String userName, String userMail, String userPhone, String strShopId, String pgpPublicKey,
                                         String strPGPPrivateKey, String strPGPPassPhrase, LitmusResponseParserListener oLitmusResponseParserListener) {
        this.oLitmusResponseParserListener = oLitmusResponseParserListener;
        this.strPgpPrivateKey = strPGPPrivateKey;
        this.strPgpPassPhrase = strPGPPassPhrase;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnSendBugReportToBackend(title, description, severity, userName, userMail, userPhone, strShopId, pgpPublicKey);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sends only when the email or the mobile number is non-empty. If both are empty, the method
     * returns without storing the listener or calling it, so the caller gets no callback at all.
     * Example: an empty email with a non-empty mobile sends; two empty strings do nothing.
     */
    public void fnSendFeedbackRequest(String strName, String message, String email, String mobileNo, boolean isSuggestion, String requestSource, HashMap<String, String> attributes, String pgpPublicKey, String strPgpPrivateKey, String strPgpPassPhrase, LitmusResponseParserListener oLitmusResponseParserListener) {
        if(!email.equals("") || !mobileNo.equals("")) {
            this.oLitmusResponseParserListener = oLitmusResponseParserListener;
            ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
            connectionAsyncTask.fnSendFeedbackRequest(strName, message, email, String.valueOf(mobileNo), isSuggestion, requestSource, attributes, pgpPublicKey);
            connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void fnGetShopById(String shopId, LitmusResponseParserListener oLitmusResponseParserListener){
        this.oLitmusResponseParserListener = oLitmusResponseParserListener;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnGetShopById(shopId);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Stores parentKey, parentName and level before the task starts. onResultReceived stamps them
     * onto every item in the hierarchy reply, so a second hierarchy call before the first reply
     * arrives makes the first reply carry the newer values.
     */
    public void fnGetHierarchyNew(String strBrandId, String level, String parentKey, String parentName, String strFromDate, String strEndDate, String strSearchedText,
                                  LitmusResponseParserListener oLitmusResponseParserListener) {
        this.oLitmusResponseParserListener = oLitmusResponseParserListener;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        this.parentKey = parentKey;
        this.parentName = parentName;
        this.mLevel = level;
        connectionAsyncTask.fnGetHierarchyList(strBrandId, level, parentKey, parentName, strFromDate, strEndDate, strSearchedText);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Start of thin wrappers over LitmusApplicationSharedPreferences for the remembered username,
     * password, PIN and fingerprint flag. Each one looks up the preferences instance through this
     * object's context.
     */
    public void fnSaveUserNameToDB(String userName){
        LitmusApplicationSharedPreferences.getInstance(context).fnSaveUserNamePreference(userName);
    }

    public void fnRemoveUsernamePreference(){
        LitmusApplicationSharedPreferences.getInstance(context).fnRemoveUsernamePreference();
    }

    public String fnGetUserNamePreference() {
        return LitmusApplicationSharedPreferences.getInstance(context).fnGetUserNamePreference();
    }

    public void fnSaveUserPasswordToDB(String password) {
        LitmusApplicationSharedPreferences.getInstance(context).fnSaveUserPasswordPreference(password);
    }

    /**
     * Returns the stored password preference, as fnSaveUserPasswordToDB left it.
     */
    public String fnGetUserPasswordToDB() {
        return LitmusApplicationSharedPreferences.getInstance(context).fnGetUserPasswordPreference();
    }

    public void fnRemoveUserPasswordPreference(){
        LitmusApplicationSharedPreferences.getInstance(context).fnRemoveUserPasswordPreference();
    }

    public void fnSaveUserPinToDB(String pin) {
        LitmusApplicationSharedPreferences.getInstance(context).fnSaveUserPinPreference(pin);
    }

    /**
     * Returns the stored PIN preference.
     */
    public String fnGetUserPinToDB() {
        return LitmusApplicationSharedPreferences.getInstance(context).fnGetUserPinPreference();
    }

    public void fnRemoveUserPinPreference(){
        LitmusApplicationSharedPreferences.getInstance(context).fnRemoveUserPinPreference();
    }

    public void fnSaveIsFingerprintEnableToDB(boolean isFingerprintEnable){
        LitmusApplicationSharedPreferences.getInstance(context).fnSaveIsFingerprintEnablePreference(isFingerprintEnable);
    }

    /**
     * Returns the stored fingerprint flag.
     */
    public boolean fnGetIsFingerprintEnableToDB(){
        return LitmusApplicationSharedPreferences.getInstance(context).fnGetIsFingerprintEnablePreference();
    }

    public void fnRemoveIsFingerprintEnablePreference(){
        LitmusApplicationSharedPreferences.getInstance(context).fnRemoveIsFingerprintEnablePreference();
    }

    public ArrayList<Integer> fnVolleyGetActiveServersForUser(String userName, LitmusOnSupportSuccessListener oLitmusOnSupportSuccessListener) throws JSONException {
        return new ArrayList<>();
    }

    /**
     * The list returned is empty and stays empty. The servers arrive later through the support
     * listener. ServerAsyncTask reports through its own callback rather than onResultReceived, so
     * none of this class's listener fields are involved.
     */
    public ArrayList<Integer> fnGetActiveServersForUser(String userName, final LitmusOnSupportSuccessListener oLitmusOnSupportSuccessListener) {
        ArrayList<Integer> indexArrayList = new ArrayList<>();
        ServerAsyncTask serverAsyncTask = new ServerAsyncTask();
        serverAsyncTask.fnSendUserNameToServer(userName, context, new LitmusOnServerResultListener() {
            @Override
            public void onServerSuccess(ArrayList<LitmusUserServerBO> arrayListUsersServers, int pivot) {

                // The support listener is optional. With null, the server list is dropped once it
                // arrives, and the pivot argument is not passed to the caller.
                if (oLitmusOnSupportSuccessListener != null) {
                    oLitmusOnSupportSuccessListener.onSuccess(arrayListUsersServers);
                }
            }
        });
        serverAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return indexArrayList;
    }

    /**
     * Returns the raw stored server preference, before any conversion to an index.
     */
    public int fnGetServerPreference(){
        return LitmusApplicationSharedPreferences.getInstance(context).fnGetServerPreference();
    }

    /**
     * Paging uses fromIndex and limit. Both are forwarded unchanged with the shop and group id
     * filters and the entity codes.
     */
    public void fnGetGroupsChildrenHierarchyNew(String brandId, String shopAccountId, ArrayList<String> arrayListShopEntityCodes, String shopIdsFilter, String groupIdsFilter, int fromIndex, int limit, LitmusResponseParserListener oLitmusResponseParserListener) {
        this.oLitmusResponseParserListener = oLitmusResponseParserListener;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnGetGroupsChildrenHierarchyNew(brandId, shopAccountId, arrayListShopEntityCodes, shopIdsFilter, groupIdsFilter, fromIndex, limit);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Forwards to the task's fnGetsChildSummary, with the tag id list as the last filter.
     */
    public void fnGetGroupsChildSummary(String entityCode, LitmusBrandBO oLitmusBrandBO, List<String> shopIdsFilter, String fromDate, String toDate, int fromIndex, int limit, List<String> listTagsIds, LitmusResponseParserListener oLitmusResponseParserListener) {
        this.oLitmusResponseParserListener = oLitmusResponseParserListener;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnGetsChildSummary(entityCode, oLitmusBrandBO, shopIdsFilter, fromDate, toDate, fromIndex, limit, listTagsIds);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Stores all three keys before starting, because the encrypted reply is decrypted in
     * onResultReceived with strPgpPrivateKey and strPgpPassPhrase. The public key set here is also
     * the one both generateFeedback overloads send. Only the public key goes out with the request
     * itself.
     */
    public void fnValidateUserNamePasswordEncryptedNew(String username, String password, boolean isRememberMe,boolean isAuthTypeLDAP,String strPGPPublicKey, String strPGPPrivateKey, String strPGPPassPhrase, LitmusOnValidateUsernamePasswordListener oLitmusOnValidateUsernamePasswordListener) {
        this.oLitmusOnValidateUsernamePasswordListener = oLitmusOnValidateUsernamePasswordListener;
        this.strPgpPrivateKey = strPGPPrivateKey;
        this.strPgpPublicKey = strPGPPublicKey;
        this.strPgpPassPhrase = strPGPPassPhrase;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnValidateUserNamePasswordEncryptedNew(username, password, isRememberMe, isAuthTypeLDAP,strPGPPublicKey);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches the client list for a manager; the reply is parsed in onResultReceived as account
     * access data.
     */
    public void fnGetClientListByManagerId(String managerId, LitmusResponseParserListener oLitmusResponseParserListener) {
        this.oLitmusResponseParserListener = oLitmusResponseParserListener;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnGetClientListByManagerId(managerId);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }



    /**
     * Account-scoped version of fnGetManagerDetailsById. It adds the account id to the forwarded
     * arguments.
     */
    public void fnGetManagerAndAccountDetailsById(String strManagerId, String strAccountId, int nManagerType, String strFromDate, String strEndDate, int nDateFilterTrendType, LitmusResponseParserListener oLitmusResponseParserListener) {
        this.oLitmusResponseParserListener = oLitmusResponseParserListener;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnGetManagerAndAccountDetailsById(strManagerId, strAccountId, nManagerType, strFromDate, strEndDate, nDateFilterTrendType);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same arguments as the method above plus the public key, passed to the task's stats v4
     * variant.
     */
    public void fnGetManagerAndAccountDetailsById_Stats_v4(String strManagerId, String strAccountId, int nManagerType, String strFromDate, String strEndDate, int nDateFilterTrendType, String pgpPublicKey, LitmusResponseParserListener oLitmusResponseParserListener) {
        this.oLitmusResponseParserListener = oLitmusResponseParserListener;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnGetManagerAndAccountDetailsById_Stats_v4(strManagerId, strAccountId, nManagerType, strFromDate, strEndDate, nDateFilterTrendType, pgpPublicKey);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Forwards the account, rater type, dates, public key and time offset for a summary across
     * sub-accounts.
     */
    public void fnGetOverallSummaryBySubAccounts(String strAccountId, String strRaterType, String strStartDate, String strEndDate, String pgpPublicKey,long lTimeOffset, LitmusResponseParserListener oLitmusResponseParserListener) {
        this.oLitmusResponseParserListener = oLitmusResponseParserListener;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnGetOverallSummaryBySubAccounts(strAccountId, strRaterType, strStartDate, strEndDate, pgpPublicKey,lTimeOffset);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Asks whether stats v4 is enabled for one account.
     */
    public void fnGetStatsV4EnabledOnAccountLevel(String strAccountId, LitmusResponseParserListener oLitmusResponseParserListener) {
        this.oLitmusResponseParserListener = oLitmusResponseParserListener;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnGetStatsV4EnabledOnAccountLevel(strAccountId);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches assignees for a brand and group, limited to the given shop ids and entity codes.
     */
    public void fnGetAssigneesList(String brandId, String groupId, String shopIds, String shopEntityCodes, LitmusResponseParserListener oLitmusResponseParserListener) {
        this.oLitmusResponseParserListener = oLitmusResponseParserListener;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnGetAssigneesList(brandId, groupId, shopIds, shopEntityCodes);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches the tag list for a brand; the reply is read from the tag_list array in
     * onResultReceived.
     */
    public void fnGetTagList(String brandId, LitmusResponseParserListener oLitmusResponseParserListener) {
        this.oLitmusResponseParserListener = oLitmusResponseParserListener;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnGetTagList(brandId);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches categories for a brand. A non-zero reply code still reaches onSuccess, with an empty
     * list.
     */
    public void fnGetCategoryList(String brandId, LitmusResponseParserListener oLitmusResponseParserListener) {
        this.oLitmusResponseParserListener = oLitmusResponseParserListener;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnGetCategoryList(brandId);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Resolves a short URL; onResultReceived hands the raw body back without parsing.
     */
    public void fnGetRedirectorUrl(String strShortUrl, LitmusResponseParserListener oLitmusResponseParserListener) {
        this.oLitmusResponseParserListener = oLitmusResponseParserListener;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnGetRedirectorUrl(strShortUrl);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Reports the logged-in manager to the backend. The task receives the manager id, account
     * type, shop ids, entity codes and leadingZero.
     */
    public void fnCurrentLoggedInManager(String managerId, int accountType,
                                         String shopIds, String shopEntityCodes, String leadingZero, String groupPlan, String accountId,
                                         LitmusResponseParserListener oLitmusResponseParserListener) {

        this.oLitmusResponseParserListener = oLitmusResponseParserListener;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnCurrentLoggedInManager(managerId, accountType, shopIds, shopEntityCodes, leadingZero);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Two-step lookup: the stored preference becomes an index, and the index becomes the display
     * name.
     */
    public String fnGetSelectedUserFriendlyCurrentServerName() {
        int indexPreference = LitmusApplicationSharedPreferences.getInstance(context).fnGetServerPreference();
        int index = LitmusUtilities.fnGetIndexFromServerPreference(indexPreference);
        return  LitmusUtilities.fnGetUserFriendlyServerNameFromIndex(index);
    }

    /**
     * Passes the raw stored preference, not the converted index used in the method above, to the
     * shop id lookup.
     */
    public String fnGetShopIdFromServer() {
        int indexPreference = LitmusApplicationSharedPreferences.getInstance(context).fnGetServerPreference();
        return LitmusUtilities.fnGetShopIdfromServerIndex(indexPreference);
    }

    /**
     * Fetches statuses for an account; the two extra task arguments are fixed to true and null
     * here.
     */
    public void fnGetStatusList(String accountId, LitmusResponseParserListener oLitmusResponseParserListener) {
        this.oLitmusResponseParserListener = oLitmusResponseParserListener;
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        connectionAsyncTask.fnGetStatusList(accountId, true, null);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The listener is stored after the task is built but before it starts, which still puts it in
     * place before any reply.
     */
    public void fnGetFeedDetails(String feedId, LitmusResponseParserListener oLitmusResponseParserListener) {
        ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
        this.oLitmusResponseParserListener = oLitmusResponseParserListener;
        connectionAsyncTask.fnGetFeedsByIdNewVersionThree(feedId);
        connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Runs only when the access token is non-null and non-empty. Otherwise nothing is sent and the
     * listener is neither stored nor called. The token is checked here but not forwarded. The
     * update carries feedId, the fixed value "3", the tag list in the list position and the public
     * key.
     */
    public void fnRemoveTag(final String strUserAccessToken, String feedId, ArrayList<String> arrayListTags, String pgpPublicKey, String pgpPrivateKey, String pgpPassPhrase, LitmusResponseParserListener oLitmusResponseParserListener) {
        if(strUserAccessToken != null && strUserAccessToken.length() > 0) {
            LitmusCore.this.oLitmusResponseParserListener = oLitmusResponseParserListener;
            ConnectionAsyncTask connectionAsyncTask2 = new ConnectionAsyncTask(LitmusCore.this, context);
            connectionAsyncTask2.fnUpdateFeedDetails(feedId, "3", null, null, arrayListTags, null, null, null, false, null, pgpPublicKey);
            connectionAsyncTask2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Same guard as fnRemoveTag. Here the tag list position is null and the single tagId goes in
     * the later tag position, so one task call serves both adding and removing tags.
     */
    public void fnAddTag(final String strUserAccessToken, String feedId, String tagId, String pgpPublicKey, String pgpPrivateKey, String pgpPassPhrase, LitmusResponseParserListener oLitmusResponseParserListener) {
        if(strUserAccessToken != null && strUserAccessToken.length() > 0) {
            this.oLitmusResponseParserListener = oLitmusResponseParserListener;
            ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(LitmusCore.this, context);
            connectionAsyncTask.fnUpdateFeedDetails(feedId, "3", null, null, null, null, null, tagId, false, null, pgpPublicKey);
            Log.d(TAG,"fnAddTag: pgpPublicKey----"+strPgpPublicKey);
            connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Uses index 0 directly; no stored preference is read.
     */
    public String fnGetDefaultUserFriendlyCurrentServerName() {
        return  LitmusUtilities.fnGetUserFriendlyServerNameFromIndex(0);
    }


    /**
     * Parses a finished request by its request code and hands the result
     * to the listener that started it. Errors are ignored.
     */
    @Override
    public void onResultReceived(String responseResult, int nRequestCode, boolean isError) {
        // Handles nothing when the context is no longer available, and no listener hears about it.
        // An error flag likewise ends handling with no callback. So onConnectionFail is called
        // only for a null body or a null parse result, never for isError itself.
        if (LitmusUtilities.fnIsContextAvailable(context)) {
            if (!isError) {
                // A new parser is built for each response, with the current context.
                LitmusParseUtility oLitmusParseUtility = new LitmusParseUtility(context);
                switch (nRequestCode) {
                    // Most cases below follow this shape. A parse result of the expected type goes
                    // to onSuccess with the request code, and a String goes to onFailure as the
                    // message. Any other non-null object gives a fixed failure text, and null
                    // gives onConnectionFail. Example: an ArrayList from the profile parser
                    // reaches onSuccess with this code.
                    case ConnectionAsyncTask.REQUEST_TYPE_GET_PROFILE_NEW: {
                        Object object = oLitmusParseUtility.fnParseProfileResponse(responseResult);
                        if(object != null){
                            if(object instanceof ArrayList){
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onSuccess(object, nRequestCode);
                                }
                            } else if(object instanceof String){
                                String strMessage = (String) object;
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onFailure(strMessage, nRequestCode);
                                }
                            } else {
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onFailure("Unexpected return value", nRequestCode);
                                }
                            }
                        }else {
                            if(oLitmusResponseParserListener != null){
                                oLitmusResponseParserListener.onConnectionFail(nRequestCode);
                            }
                        }
                        break;
                    }

                    // Push-token replies notify no listener. A data.code of 0 sets the saved flag
                    // that stops initialize from sending the stored token again. optInt returns 0
                    // when code is missing, so a data object without a code also counts as saved.
                    // Any other code leaves the flag false, so the next initialize sends again.
                    case ConnectionAsyncTask.REQUEST_TYPE_SAVE_PUSH_TOKEN_NEW:
                    case ConnectionAsyncTask.REQUEST_TYPE_SAVE_PUSH_TOKEN_FOR_MANAGER_NEW: {
                        if (responseResult != null) {
                            Object keyObject = oLitmusParseUtility.fnGetKeyValueAll(responseResult, "data");
                            if (keyObject != null && keyObject instanceof JSONObject) {
                                int responseCode = ((JSONObject) keyObject).optInt("code");
                                switch (responseCode) {
                                    case 0:
                                        LitmusApplicationSharedPreferences.getInstance(context).fnSaveGCMServerSaved(true);
                                        break;
                                }
                            }
                        }
                    }
                    break;

                    // On data.code 0, the feedback_request_token opens LitmusRatingActivity with
                    // the coordinates and isLatLngEnable left by the latest generateFeedback call.
                    // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a
                    // context that is not an Activity. Other codes, or a non-object data field, do
                    // nothing.
                    case ConnectionAsyncTask.REQUEST_TYPE_GET_FEEDBACK_FOR_SHOP_ID: {
                        if(responseResult != null) {
                            Object keyObject = oLitmusParseUtility.fnGetKeyValueAll(responseResult, "data");
                            if (keyObject != null && keyObject instanceof JSONObject) {
                                int responseCode = ((JSONObject) keyObject).optInt("code");
                                switch (responseCode) {
                                    case 0:
                                        String token = ((JSONObject) keyObject).optString("feedback_request_token");
                                        Intent intent = new Intent(context, LitmusRatingActivity.class);
                                        LitmusRatingActivity.setIntent(intent, token, latitude, longitude, accuracy, isLatLngEnable);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                        break;
                                }

                            }
                        }
                    }
                    break;

                    // A null body shows an error dialog, which needs a context able to show one,
                    // and reports a connection failure. Otherwise the parse result goes through
                    // fnProcessValidateUserNamePasswordResponse, which always ends in one login
                    // callback.
                    case ConnectionAsyncTask.REQUEST_TYPE_VALIDATE_USERNAME_PASSWORD_NEW: {
                        if(responseResult != null){
                            Object result = oLitmusParseUtility.fnParseValidateUsernamePassword(responseResult);
                            fnProcessValidateUserNamePasswordResponse(result, responseResult);
                        }else{
                            LitmusUtilities.fnShowDialog("Error", "Unable to connect to server", context);
                            if(oLitmusOnValidateUsernamePasswordListener != null){
                                oLitmusOnValidateUsernamePasswordListener.onConnectionFail();
                            }
                        }
                    }
                    break;

                    // Both overall rating variants report to the rating listener, whose callbacks
                    // carry no request code. Success needs a RatingBO.
                    case ConnectionAsyncTask.REQUEST_TYPE_OVERALL_RATING_SUMMARY_NEW:
                    case ConnectionAsyncTask.REQUEST_TYPE_OVERALL_RATING_SUMMARY_FOR_GROUP: {
                        Object oOverallRatinSummaryResponse = oLitmusParseUtility.fnParseOverallRatingSummaryResponse(responseResult);
                        if(oOverallRatinSummaryResponse != null){
                            if(oOverallRatinSummaryResponse instanceof RatingBO){
                                if(oLitmusOnGetOverallRatingListener != null){
                                    oLitmusOnGetOverallRatingListener.onSuccess((RatingBO) oOverallRatinSummaryResponse);
                                }
                            } else if(oOverallRatinSummaryResponse instanceof String){
                                if(oLitmusOnGetOverallRatingListener != null){
                                    oLitmusOnGetOverallRatingListener.onFailure((String)oOverallRatinSummaryResponse);
                                }
                            } else {
                                if(oLitmusOnGetOverallRatingListener != null){
                                    oLitmusOnGetOverallRatingListener.onFailure("Unexpected Return Value");
                                }
                            }
                        } else {
                            if(oLitmusOnGetOverallRatingListener != null){
                                oLitmusOnGetOverallRatingListener.onConnectionFail();
                            }
                        }
                    }
                    break;

                    // The parse depends on nCurrentTrendSubType, the trend type saved by the most
                    // recent trends request on this instance. Success needs an ArrayList.
                    case ConnectionAsyncTask.REQUEST_TYPE_TRENDS_RATING_SUMMARY:
                    case ConnectionAsyncTask.REQUEST_TYPE_TRENDS_RATING_SUMMARY_FOR_GROUP: {
                        Object oTrendsRatingSummaryResponse = oLitmusParseUtility.fnParseTrendsRatingSummaryResponse(responseResult, nCurrentTrendSubType);
                        if(oTrendsRatingSummaryResponse != null){
                            if(oTrendsRatingSummaryResponse instanceof ArrayList){
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onSuccess(oTrendsRatingSummaryResponse, nRequestCode);
                                }
                            } else if(oTrendsRatingSummaryResponse instanceof String){
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onFailure((String)oTrendsRatingSummaryResponse, nRequestCode);
                                }
                            } else {
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onFailure("Unexpected return value", nRequestCode);
                                }
                            }
                        } else {
                            if(oLitmusResponseParserListener != null){
                                oLitmusResponseParserListener.onConnectionFail(nRequestCode);
                            }
                        }
                    }
                    break;

                    // Three manager-detail request codes share one parser. All of them expect an
                    // ArrayList for success.
                    case ConnectionAsyncTask.REQUEST_TYPE_GET_MANAGER_DETAILS_BY_ID:
                    case ConnectionAsyncTask.REQUEST_TYPE_GET_MANAGER_DETAILS_BY_MANAGER_AND_ACCOUNT_ID:
                    case ConnectionAsyncTask.REQUEST_TYPE_GET_MANAGER_DETAILS_BY_MANAGER_AND_ACCOUNT_ID_STATS_V4: {
                        Object oManagerFeedBackObject = oLitmusParseUtility.fnParseGetManagerDetailsByIdResponse(responseResult);
                        if(oManagerFeedBackObject != null){
                            if(oManagerFeedBackObject instanceof ArrayList){
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onSuccess(oManagerFeedBackObject, nRequestCode);
                                }
                            } else if(oManagerFeedBackObject instanceof String){
                                String strMessage = (String) oManagerFeedBackObject;
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onFailure(strMessage, nRequestCode);
                                }
                            } else {
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onFailure("Unexpected return value", nRequestCode);
                                }
                            }
                        } else {
                            if(oLitmusResponseParserListener != null){
                                oLitmusResponseParserListener.onConnectionFail(nRequestCode);
                            }
                        }
                    }
                    break;

                    // Reads the data object directly. Code 0 passes the whole data JSONObject to
                    // onSuccess. Codes 1 and 2 pass its error_message to onFailure, which is an
                    // empty string when the field is missing, as optString gives. Any other code
                    // gives a fixed message. A missing data object gives the unexpected-value
                    // failure, and a null body gives onConnectionFail.
                    case ConnectionAsyncTask.REQUEST_TYPE_UPDATE_MANAGER_PROFILE: {
                        if(responseResult != null) {
                            Object keyObject = oLitmusParseUtility.fnGetKeyValueAll(responseResult, "data");
                            if (keyObject != null && keyObject instanceof JSONObject) {
                                int responseCode = ((JSONObject) keyObject).optInt("code");
                                switch (responseCode) {
                                    case 0:
                                        if(oLitmusResponseParserListener != null){
                                            oLitmusResponseParserListener.onSuccess(keyObject, nRequestCode);
                                        }
                                        break;
                                    case 1:
                                    case 2:
                                        String error_message = ((JSONObject) keyObject).optString("error_message");
                                        if(oLitmusResponseParserListener != null){
                                            oLitmusResponseParserListener.onFailure(error_message, nRequestCode);
                                        }
                                        break;
                                    default:
                                        if(oLitmusResponseParserListener != null){
                                            oLitmusResponseParserListener.onFailure("Unable to parse response", nRequestCode);
                                        }

                                }

                            } else {
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onFailure("Unexpected return value", nRequestCode);
                                }
                            }
                        } else {
                            if(oLitmusResponseParserListener != null){
                                oLitmusResponseParserListener.onConnectionFail(nRequestCode);
                            }
                        }
                    }
                    break;

                    // Success needs a LitmusBrandBO.
                    case ConnectionAsyncTask.REQUEST_TYPE_GET_BRAND_DETAILS_BY_ID: {
                        Object oBrandFeedBackObject = oLitmusParseUtility.fnParseBrandDetailsByIdResponse(responseResult);
                        if(oBrandFeedBackObject != null){
                            if(oBrandFeedBackObject instanceof LitmusBrandBO){
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onSuccess(oBrandFeedBackObject, nRequestCode);
                                }
                            } else if(oBrandFeedBackObject instanceof String){
                                String strMessage = (String) oBrandFeedBackObject;
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onFailure(strMessage, nRequestCode);
                                }
                            } else {
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onFailure("Unexpected return value", nRequestCode);
                                }
                            }
                        } else {
                            if(oLitmusResponseParserListener != null){
                                oLitmusResponseParserListener.onConnectionFail(nRequestCode);
                            }
                        }
                    }
                    break;

                    // Code 0 parses status_list into LitmusStatusBO items; any other code reports
                    // no data. A missing or non-object data field counts as a connection failure
                    // here, not as an unexpected value.
                    case ConnectionAsyncTask.REQUEST_TYPE_GET_STATUS_LIST: {
                        Object oGetStatusListResponse = oLitmusParseUtility.fnGetKeyValueAll(responseResult, "data");
                        if(oGetStatusListResponse != null && oGetStatusListResponse instanceof JSONObject){

                            int nCode = ((JSONObject) oGetStatusListResponse).optInt("code");
                            switch (nCode) {
                                case 0:
                                    ArrayList<LitmusStatusBO> statusBOArrayList = oLitmusParseUtility.fnGetStatusListNew(((JSONObject) oGetStatusListResponse).optJSONArray("status_list"));
                                    if(oLitmusResponseParserListener != null){
                                        oLitmusResponseParserListener.onSuccess(statusBOArrayList, nRequestCode);
                                    }
                                    break;
                                default:
                                    if(oLitmusResponseParserListener != null){
                                        oLitmusResponseParserListener.onFailure("no data", nRequestCode);
                                    }
                                    break;
                            }


                        } else {
                            if(oLitmusResponseParserListener != null){
                                oLitmusResponseParserListener.onConnectionFail(nRequestCode);
                            }
                        }
                    }
                    break;

                    // Code 0 passes the data object on. Code 4053 shows the session-expired dialog
                    // and calls no listener method, so the caller's callback never fires for that
                    // reply. The default label is last, so leaving out break there changes
                    // nothing.
                    case ConnectionAsyncTask.REQUEST_TYPE_CHANGE_STATUS: {
                        Object keyObject = oLitmusParseUtility.fnGetKeyValueAll(responseResult, "data");
                        if (keyObject != null && keyObject instanceof JSONObject) {
                            int responseCode = ((JSONObject) keyObject).optInt("code");
                            switch (responseCode) {
                                case 0:
                                    if(oLitmusResponseParserListener != null){
                                        oLitmusResponseParserListener.onSuccess(keyObject, nRequestCode);
                                    }
                                    break;
                                case 4053:
                                    SessionExpiredDialog.alertDialog(context);
                                    break;
                                default:
                                    if(oLitmusResponseParserListener != null){
                                        oLitmusResponseParserListener.onFailure("no data", nRequestCode);
                                    }

                            }

                        } else {
                            if(oLitmusResponseParserListener != null){
                                oLitmusResponseParserListener.onConnectionFail(nRequestCode);
                            }
                        }
                    }
                    break;

                    // Code 0 turns the managers array into AssigneeBO items; any other code
                    // reports no data.
                    case ConnectionAsyncTask.REQUEST_TYPE_GET_ASSIGNEES_LIST: {
                        Object oGetAssignessResponse = oLitmusParseUtility.fnGetKeyValueAll(responseResult, "data");
                        if(oGetAssignessResponse != null && oGetAssignessResponse instanceof JSONObject){

                            int nCode = ((JSONObject) oGetAssignessResponse).optInt("code");
                            switch (nCode) {
                                case 0:
                                    ArrayList<AssigneeBO> assigneeBOS= oLitmusParseUtility.fnGetAssigneesList(((JSONObject) oGetAssignessResponse).optJSONArray("managers"));
                                    if(oLitmusResponseParserListener != null){
                                        oLitmusResponseParserListener.onSuccess(assigneeBOS, nRequestCode);
                                    }
                                    break;
                                default:
                                    if(oLitmusResponseParserListener != null){
                                        oLitmusResponseParserListener.onFailure("no data", nRequestCode);
                                    }
                                    break;
                            }


                        } else {
                            if(oLitmusResponseParserListener != null){
                                oLitmusResponseParserListener.onConnectionFail(nRequestCode);
                            }
                        }
                    }
                    break;

                    // Success needs an ArrayList of children; a String is passed on as the failure
                    // message.
                    case ConnectionAsyncTask.REQUEST_TYPE_GET_GROUPS_CHILDREN_HIERARCHY_NEW: {
                        Object oGetGroupsChildrenHierarchyResponse = oLitmusParseUtility.fnParseGetGroupsChildrenHierarchyNewResponse(responseResult);
                        if(oGetGroupsChildrenHierarchyResponse != null){
                            if(oGetGroupsChildrenHierarchyResponse instanceof ArrayList){
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onSuccess(oGetGroupsChildrenHierarchyResponse, nRequestCode);
                                }
                            } else if(oGetGroupsChildrenHierarchyResponse instanceof String){
                                String strMessage = (String) oGetGroupsChildrenHierarchyResponse;
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onFailure(strMessage, nRequestCode);
                                }
                            } else {
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onFailure("Unexpected return value", nRequestCode);
                                }
                            }
                        } else {
                            if(oLitmusResponseParserListener != null){
                                oLitmusResponseParserListener.onConnectionFail(nRequestCode);
                            }
                        }
                        break;
                    }

                    // Success needs a LitmusCurrentScoreTrendBONew.
                    case ConnectionAsyncTask.REQUEST_TYPE_GET_SCORE_TRENDS: {
                        Object oScoreTrendResponse = oLitmusParseUtility.fnParseScoreTrendsResponse(responseResult);
                        if(oScoreTrendResponse != null){
                            if(oScoreTrendResponse instanceof LitmusCurrentScoreTrendBONew){
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onSuccess(oScoreTrendResponse, nRequestCode);
                                }
                            } else if(oScoreTrendResponse instanceof String){
                                String strMessage = (String) oScoreTrendResponse;
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onFailure(strMessage, nRequestCode);
                                }
                            } else {
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onFailure("Unexpected return value", nRequestCode);
                                }
                            }
                        } else {
                            if(oLitmusResponseParserListener != null){
                                oLitmusResponseParserListener.onConnectionFail(nRequestCode);
                            }
                        }

                        break;
                    }

                    // Success needs a LitmusTouchpointDetails object.
                    case ConnectionAsyncTask.REQUEST_TYPE_GET_TOUCHPOINT_DETAILS: {
                        Object oTouchpointDetailsResponse = oLitmusParseUtility.fnParseTouchpointDetailsResponse(responseResult);
                        if(oTouchpointDetailsResponse != null){
                            if(oTouchpointDetailsResponse instanceof LitmusTouchpointDetails){
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onSuccess(oTouchpointDetailsResponse, nRequestCode);
                                }
                            } else if(oTouchpointDetailsResponse instanceof String){
                                String strMessage = (String) oTouchpointDetailsResponse;
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onFailure(strMessage, nRequestCode);
                                }
                            } else {
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onFailure("Unexpected return value", nRequestCode);
                                }
                            }
                        } else {
                            if(oLitmusResponseParserListener != null){
                                oLitmusResponseParserListener.onConnectionFail(nRequestCode);
                            }
                        }

                        break;
                    }

                    // Brand and group journey metrics share one parser. Both need a
                    // LitmusRatingStatsBO, the same type the summary tab cases further down
                    // expect.
                    case ConnectionAsyncTask.REQUEST_TYPE_GET_JOURNEY_METRICS:
                    case ConnectionAsyncTask.REQUEST_TYPE_GET_JOURNEY_METRICS_BY_GROUP: {
                        Object oJourneyMetricsReponse = oLitmusParseUtility.fnParseGetJourneyMetricsResponse(responseResult);
                        if(oJourneyMetricsReponse != null){
                            if(oJourneyMetricsReponse instanceof LitmusRatingStatsBO){
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onSuccess(oJourneyMetricsReponse, nRequestCode);
                                }
                            } else if(oJourneyMetricsReponse instanceof String){
                                String strMessage = (String) oJourneyMetricsReponse;
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onFailure(strMessage, nRequestCode);
                                }
                            } else {
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onFailure("Unexpected return value", nRequestCode);
                                }
                            }
                        } else {
                            if(oLitmusResponseParserListener != null){
                                oLitmusResponseParserListener.onConnectionFail(nRequestCode);
                            }
                        }

                        break;
                    }

                    // Touchpoint search results need an ArrayList; a String is passed on as the
                    // failure message.
                    case ConnectionAsyncTask.REQUEST_TYPE_GET_TOUCHPOINTS: {
                        Object oSearchTouchpointResponse = oLitmusParseUtility.fnParseSearchTouchpoints(responseResult);
                        if(oSearchTouchpointResponse != null){
                            if(oSearchTouchpointResponse instanceof ArrayList){
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onSuccess(oSearchTouchpointResponse, nRequestCode);
                                }
                            } else if(oSearchTouchpointResponse instanceof String){
                                String strMessage = (String) oSearchTouchpointResponse;
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onFailure(strMessage, nRequestCode);
                                }
                            } else {
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onFailure("Unexpected return value", nRequestCode);
                                }
                            }
                        } else {
                            if(oLitmusResponseParserListener != null){
                                oLitmusResponseParserListener.onConnectionFail(nRequestCode);
                            }
                        }
                        break;
                    }

                    // Feed user search results need an ArrayList, like the touchpoint search
                    // above.
                    case ConnectionAsyncTask.REQUEST_TYPE_GET_FEED_USERS: {
                        Object oSearchFeedUserResponse = oLitmusParseUtility.fnParseSearchFeedUsers(responseResult);
                        if(oSearchFeedUserResponse != null){
                            if(oSearchFeedUserResponse instanceof ArrayList){
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onSuccess(oSearchFeedUserResponse, nRequestCode);
                                }
                            } else if(oSearchFeedUserResponse instanceof String){
                                String strMessage = (String) oSearchFeedUserResponse;
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onFailure(strMessage, nRequestCode);
                                }
                            } else {
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onFailure("Unexpected return value", nRequestCode);
                                }
                            }
                        } else {
                            if(oLitmusResponseParserListener != null){
                                oLitmusResponseParserListener.onConnectionFail(nRequestCode);
                            }
                        }
                        break;
                    }

                    // Bug reports and feedback requests share this handling, and data.code 0
                    // passes the data object to onSuccess. Any other code, and a null body too,
                    // give the fixed failure text instead of onConnectionFail. So these two
                    // requests never report a connection failure.
                    case ConnectionAsyncTask.REQUEST_TYPE_SEND_BUG_REPORT:
                    case ConnectionAsyncTask.REQUEST_TYPE_SEND_FEEDBACK_REQUEST_BY_EMAIL_OR_PHONE: {
                        if(responseResult != null){
                            Object value = oLitmusParseUtility.fnGetKeyValueAll(responseResult, "data");
                            if(value != null && value instanceof JSONObject){
                                int nCode = ((JSONObject) value).optInt("code");
                                if(nCode == 0){

                                    if(oLitmusResponseParserListener != null){
                                        oLitmusResponseParserListener.onSuccess(value, nRequestCode);
                                    }
                                } else if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onFailure("Some Error Occurred", nRequestCode);
                                }
                            } else if(oLitmusResponseParserListener != null){
                                oLitmusResponseParserListener.onFailure("Unexpected return value", nRequestCode);
                            }
                        }else{
                            if(oLitmusResponseParserListener != null){
                                oLitmusResponseParserListener.onFailure("Some Error Occurred", nRequestCode);
                            }
                        }

                        break;
                    }

                    // Decrypts with the private key and pass phrase fields. They must be set on
                    // this instance, by fnValidateUserNamePasswordEncryptedNew or
                    // fnSendBugReportToBackend, before the reply arrives, and a later write to
                    // them changes what this parse uses.
                    case ConnectionAsyncTask.REQUEST_TYPE_VALIDATE_USERNAME_PASSWORD_ENCRYPTED_NEW: {
                        if(responseResult != null){
                            Object result = oLitmusParseUtility.fnParseValidateUsernamePasswordEncrypted(context, responseResult, strPgpPrivateKey, strPgpPassPhrase);
                            fnProcessValidateUserNamePasswordResponse(result, responseResult);
                        }else{
                            LitmusUtilities.fnShowDialog("Error", "Unable to connect to server", context);
                            if(oLitmusOnValidateUsernamePasswordListener != null){
                                oLitmusOnValidateUsernamePasswordListener.onConnectionFail();
                            }
                        }
                        break;
                    }

                    // Unlike most cases, this checks for a null body before parsing. A null body
                    // and a null parse result both give onConnectionFail.
                    case ConnectionAsyncTask.REQUEST_TYPE_GET_CLIENT_LIST_BY_MANAGER_ID: {
                        if (responseResult != null) {
                            Object oAccountAccessObject = oLitmusParseUtility.fnParseAccountAccess(responseResult);
                            if (oAccountAccessObject != null) {
                                if (oAccountAccessObject instanceof ArrayList) {
                                    if (oLitmusResponseParserListener != null) {
                                        oLitmusResponseParserListener.onSuccess(oAccountAccessObject, nRequestCode);
                                    }
                                } else if (oAccountAccessObject instanceof String) {
                                    String strMessage = (String) oAccountAccessObject;
                                    if (oLitmusResponseParserListener != null) {
                                        oLitmusResponseParserListener.onFailure(strMessage, nRequestCode);
                                    }
                                } else {
                                    if (oLitmusResponseParserListener != null) {
                                        oLitmusResponseParserListener.onFailure("Unexpected return value", nRequestCode);
                                    }
                                }
                            } else {
                                if (oLitmusResponseParserListener != null) {
                                    oLitmusResponseParserListener.onConnectionFail(nRequestCode);
                                }
                            }
                        } else {
                            if (oLitmusResponseParserListener != null) {
                                oLitmusResponseParserListener.onConnectionFail(nRequestCode);
                            }
                        }

                    }
                    break;

                    // Success needs a PlaceBO for the single shop.
                    case ConnectionAsyncTask.REQUEST_TYPE_GET_SHOP_BY_ID: {
                        Object oShopObject = oLitmusParseUtility.fnParseIndividualShop(responseResult);
                        if(oShopObject != null){
                            if(oShopObject instanceof PlaceBO){
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onSuccess(oShopObject, nRequestCode);
                                }
                            } else if(oShopObject instanceof String){
                                String strMessage = (String) oShopObject;
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onFailure(strMessage, nRequestCode);
                                }
                            } else {
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onFailure("Unexpected return value", nRequestCode);
                                }
                            }
                        } else {
                            if(oLitmusResponseParserListener != null){
                                oLitmusResponseParserListener.onConnectionFail(nRequestCode);
                            }
                        }
                        break;
                    }

                    // The raw body is passed through unparsed. A null or empty body counts as a
                    // connection failure.
                    case ConnectionAsyncTask.REQUEST_TYPE_GET_REDIRECTOR_URL: {
                        if(responseResult != null && responseResult.length()> 0){
                            if(oLitmusResponseParserListener != null){
                                oLitmusResponseParserListener.onSuccess(responseResult, nRequestCode);
                            }
                        }else {
                            if(oLitmusResponseParserListener != null){
                                oLitmusResponseParserListener.onConnectionFail(nRequestCode);
                            }
                        }
                        break;
                    }

                    // Code 0 parses tag_list into LitmusTagBO items; any other code reports no
                    // data.
                    case ConnectionAsyncTask.REQUEST_TYPE_GET_BRAND_TAGS: {
                        Object oGetTagListResponse = oLitmusParseUtility.fnGetKeyValueAll(responseResult, "data");
                        if(oGetTagListResponse != null && oGetTagListResponse instanceof JSONObject){

                            int nCode = ((JSONObject) oGetTagListResponse).optInt("code");
                            switch (nCode) {
                                case 0:
                                    ArrayList<LitmusTagBO> tagBOArrayList= oLitmusParseUtility.fnParseTagArray(((JSONObject) oGetTagListResponse).optJSONArray("tag_list"));
                                    if(oLitmusResponseParserListener != null){
                                        oLitmusResponseParserListener.onSuccess(tagBOArrayList, nRequestCode);
                                    }
                                    break;
                                default:
                                    if(oLitmusResponseParserListener != null){
                                        oLitmusResponseParserListener.onFailure("no data", nRequestCode);
                                    }
                                    break;
                            }


                        } else {
                            if(oLitmusResponseParserListener != null){
                                oLitmusResponseParserListener.onConnectionFail(nRequestCode);
                            }
                        }
                        break;
                    }

                    // Code 0 parses category_list and passes the list on.
                    case ConnectionAsyncTask.REQUEST_TYPE_GET_BRAND_CATEGORIES: {
                        Object oGetCategoryListResponse = oLitmusParseUtility.fnGetKeyValueAll(responseResult, "data");
                        if(oGetCategoryListResponse != null && oGetCategoryListResponse instanceof JSONObject){

                            int nCode = ((JSONObject) oGetCategoryListResponse).optInt("code");
                            switch (nCode) {
                                case 0:
                                    ArrayList<?> categoryBOS= oLitmusParseUtility.fnParseCategoryArray(((JSONObject) oGetCategoryListResponse).optJSONArray("category_list"));
                                    Log.d(TAG, "onResultReceived: categoryBOS: "+categoryBOS.size());
                                    if(oLitmusResponseParserListener != null){
                                        oLitmusResponseParserListener.onSuccess(categoryBOS, nRequestCode);
                                    }
                                    break;
                                // A non-zero code still reaches onSuccess, with an empty list,
                                // unlike tags and statuses, which fail. Callers cannot tell an
                                // empty category list from a refused lookup.
                                default:
                                    // no categories: report an empty list
                                    ArrayList<Object> categoryBOArrayList = new ArrayList<>();
                                    if(oLitmusResponseParserListener != null){
                                        oLitmusResponseParserListener.onSuccess(categoryBOArrayList, nRequestCode);
                                    }
                                    break;
                            }


                        } else {
                            if(oLitmusResponseParserListener != null){
                                oLitmusResponseParserListener.onConnectionFail(nRequestCode);
                            }
                        }
                        break;
                    }

                    // After possible_values is parsed, each item is given the parentKey, level and
                    // parentName stored by fnGetHierarchyNew. Example: a call with level L and
                    // parent P yields items that all carry L and P, unless another hierarchy call
                    // changed those fields before this reply arrived.
                    case ConnectionAsyncTask.REQUEST_TYPE_GET_BRAND_HIERARCHY_NEW: {
                        Object oGetHierarchyResponse = oLitmusParseUtility.fnGetKeyValueAll(responseResult, "data");
                        if(oGetHierarchyResponse != null && oGetHierarchyResponse instanceof JSONObject){

                            int nCode = ((JSONObject) oGetHierarchyResponse).optInt("code");
                            switch (nCode) {
                                case 0:
                                    ArrayList<LitmusHierarchyBO> hierarchyBOArrayList = oLitmusParseUtility.fnParseHierarchyArray(((JSONObject) oGetHierarchyResponse).optJSONArray("possible_values"));
                                    // Index loop over the parsed list. The list comes from
                                    // optJSONArray, which returns null when possible_values is
                                    // absent.
                                    for (int index = 0; index < hierarchyBOArrayList.size(); index++) {
                                        hierarchyBOArrayList.get(index).setParentKey(parentKey);
                                        hierarchyBOArrayList.get(index).setLevelName(mLevel);
                                        hierarchyBOArrayList.get(index).setParentName(parentName);
                                    }
                                    if(oLitmusResponseParserListener != null){
                                        oLitmusResponseParserListener.onSuccess(hierarchyBOArrayList, nRequestCode);
                                    }
                                    break;
                                default:
                                    if(oLitmusResponseParserListener != null){
                                        oLitmusResponseParserListener.onFailure("no data", nRequestCode);
                                    }
                                    break;
                            }


                        } else {
                            if(oLitmusResponseParserListener != null){
                                oLitmusResponseParserListener.onConnectionFail(nRequestCode);
                            }
                        }
                        break;
                    }

                    // Same code handling as the status change case: code 0 succeeds, code 4053
                    // opens the session-expired dialog without a callback, and any other code
                    // reports no data.
                    case ConnectionAsyncTask.REQUEST_TYPE_SEND_CURRENT_LOGGED_IN_MANAGER: {
                        Object keyObject = oLitmusParseUtility.fnGetKeyValueAll(responseResult, "data");
                        if (keyObject != null && keyObject instanceof JSONObject) {
                            int responseCode = ((JSONObject) keyObject).optInt("code");
                            switch (responseCode) {
                                case 0:
                                    if(oLitmusResponseParserListener != null){
                                        oLitmusResponseParserListener.onSuccess(keyObject, nRequestCode);
                                    }
                                    break;
                                case 4053:
                                    SessionExpiredDialog.alertDialog(context);
                                    break;
                                default:
                                    if(oLitmusResponseParserListener != null){
                                        oLitmusResponseParserListener.onFailure("no data", nRequestCode);
                                    }

                            }

                        } else {
                            if(oLitmusResponseParserListener != null){
                                oLitmusResponseParserListener.onConnectionFail(nRequestCode);
                            }
                        }
                    }
                    break;

                    // Same handling as the overall rating cases above, again through the rating
                    // listener with no request code.
                    case ConnectionAsyncTask.REQUEST_TYPE_OVERALL_RATING_SUMMARY_FOR_SINGLE_TOUCHPOINT: {
                        Object oOverallRatinSummaryResponse = oLitmusParseUtility.fnParseOverallRatingSummaryResponse(responseResult);
                        if(oOverallRatinSummaryResponse != null){
                            if(oOverallRatinSummaryResponse instanceof RatingBO){
                                if(oLitmusOnGetOverallRatingListener != null){
                                    oLitmusOnGetOverallRatingListener.onSuccess((RatingBO) oOverallRatinSummaryResponse);
                                }
                            } else if(oOverallRatinSummaryResponse instanceof String){
                                if(oLitmusOnGetOverallRatingListener != null){
                                    oLitmusOnGetOverallRatingListener.onFailure((String)oOverallRatinSummaryResponse);
                                }
                            } else {
                                if(oLitmusOnGetOverallRatingListener != null){
                                    oLitmusOnGetOverallRatingListener.onFailure("Unexpected Return Value");
                                }
                            }
                        } else {
                            if(oLitmusOnGetOverallRatingListener != null){
                                oLitmusOnGetOverallRatingListener.onConnectionFail();
                            }
                        }
                        break;
                    }

                    // Code 0 passes the data object on. Any other code passes the server's
                    // error_message, possibly empty, to onFailure.
                    case ConnectionAsyncTask.REQUEST_TYPE_REMOVE_FCM_TOKEN_FROM_BACKEND: {
                        if(responseResult != null) {
                            Object keyObject = oLitmusParseUtility.fnGetKeyValueAll(responseResult, "data");
                            if (keyObject != null && keyObject instanceof JSONObject) {
                                int responseCode = ((JSONObject) keyObject).optInt("code");
                                switch (responseCode) {
                                    case 0:
                                        if(oLitmusResponseParserListener != null){
                                            oLitmusResponseParserListener.onSuccess(keyObject, nRequestCode);
                                        }
                                        break;
                                    default:
                                        String error_message = ((JSONObject) keyObject).optString("error_message");
                                        if(oLitmusResponseParserListener != null){
                                            oLitmusResponseParserListener.onFailure(error_message, nRequestCode);
                                        }
                                        break;
                                }

                            } else if(oLitmusResponseParserListener != null){
                                oLitmusResponseParserListener.onFailure("Unexpected return value", nRequestCode);
                            }
                        } else {
                            if(oLitmusResponseParserListener != null){
                                oLitmusResponseParserListener.onConnectionFail(nRequestCode);
                            }
                        }
                    }
                    break;

                    // Success needs a HashMap of group keys.
                    case ConnectionAsyncTask.REQUEST_TYPE_GET_GROUPS_BY_ID: {
                        Object oGetGroupKeyByIdObject = oLitmusParseUtility.fnParseGroupKey(responseResult);
                        if(oGetGroupKeyByIdObject != null){
                            if(oGetGroupKeyByIdObject instanceof HashMap){
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onSuccess(oGetGroupKeyByIdObject, nRequestCode);
                                }
                            } else if(oGetGroupKeyByIdObject instanceof String){
                                String strMessage = (String) oGetGroupKeyByIdObject;
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onFailure(strMessage, nRequestCode);
                                }
                            } else {
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onFailure("Unexpected return value", nRequestCode);
                                }
                            }
                        } else {
                            if(oLitmusResponseParserListener != null){
                                oLitmusResponseParserListener.onConnectionFail(nRequestCode);
                            }
                        }
                        break;
                    }

                    // Success needs an ArrayList of child summaries.
                    case ConnectionAsyncTask.REQUEST_TYPE_GET_CHILD_SUMMARY: {
                        Object oGetGroupsChildSummaryResponse = oLitmusParseUtility.fnParseGetChildSummaryResponse(responseResult);
                        if(oGetGroupsChildSummaryResponse != null){
                            if(oGetGroupsChildSummaryResponse instanceof ArrayList){
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onSuccess(oGetGroupsChildSummaryResponse, nRequestCode);
                                }
                            } else if(oGetGroupsChildSummaryResponse instanceof String){
                                String strMessage = (String) oGetGroupsChildSummaryResponse;
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onFailure(strMessage, nRequestCode);
                                }
                            } else {
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onFailure("Unexpected return value", nRequestCode);
                                }
                            }
                        } else {
                            if(oLitmusResponseParserListener != null){
                                oLitmusResponseParserListener.onConnectionFail(nRequestCode);
                            }
                        }
                        break;
                    }

                    // Success needs an ArrayList; a String becomes the failure message.
                    case ConnectionAsyncTask.REQUEST_TYPE_GET_STATSV4_ENABLED_ON_ACCOUNT_LEVEL: {
                        Object object1 = oLitmusParseUtility.fnParseGetStatsV4EnabledOnAccountLevelResponse(responseResult);
                        if(object1 != null){
                            if(object1 instanceof ArrayList){
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onSuccess(object1, nRequestCode);
                                }
                            } else if(object1 instanceof String){
                                String strMessage = (String) object1;
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onFailure(strMessage, nRequestCode);
                                }
                            } else {
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onFailure("Unexpected return value", nRequestCode);
                                }
                            }
                        } else {
                            if(oLitmusResponseParserListener != null){
                                oLitmusResponseParserListener.onConnectionFail(nRequestCode);
                            }
                        }
                        break;
                    }

                    // Success needs a BrandConfig.
                    case ConnectionAsyncTask.REQUEST_TYPE_GET_MODULE_CONFIG_V2: {
                        Object oModuleObject = oLitmusParseUtility.fnParseBrandConfig(responseResult);
                        if(oModuleObject != null){
                            if(oModuleObject instanceof BrandConfig){
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onSuccess(oModuleObject, nRequestCode);
                                }
                            } else if(oModuleObject instanceof String){
                                String strMessage = (String) oModuleObject;
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onFailure(strMessage, nRequestCode);
                                }
                            } else {
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onFailure("Unexpected return value", nRequestCode);
                                }
                            }
                        } else {
                            if(oLitmusResponseParserListener != null){
                                oLitmusResponseParserListener.onConnectionFail(nRequestCode);
                            }
                        }
                    }
                    break;

                    // Success needs an ArrayList of sub-account summaries.
                    case ConnectionAsyncTask.REQUEST_TYPE_GET_OVERALL_SUMMARY_BY_SUB_ACCOUNTS: {
                        Object oSubAccountsSummaryObject = oLitmusParseUtility.fnParseGetOverallSummaryBySubAccountsResponse(responseResult);
                        if(oSubAccountsSummaryObject != null){
                            if(oSubAccountsSummaryObject instanceof ArrayList){
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onSuccess(oSubAccountsSummaryObject, nRequestCode);
                                }
                            } else if(oSubAccountsSummaryObject instanceof String){
                                String strMessage = (String) oSubAccountsSummaryObject;
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onFailure(strMessage, nRequestCode);
                                }
                            } else {
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onFailure("Unexpected return value", nRequestCode);
                                }
                            }
                        } else {
                            if(oLitmusResponseParserListener != null){
                                oLitmusResponseParserListener.onConnectionFail(nRequestCode);
                            }
                        }
                        break;
                    }

                    // Brand and group summary tab replies share one parser and need a
                    // LitmusRatingStatsBO.
                    case ConnectionAsyncTask.REQUEST_TYPE_GET_OVERALL_SUMMARY_FOR_SUMMARY_TAB:
                    case ConnectionAsyncTask.REQUEST_TYPE_GET_OVERALL_SUMMARY_FOR_SUMMARY_TAB_BY_GROUP: {
                        Object oGetOverAllSummaryForSummaryTabResponse = oLitmusParseUtility.fnParseGetOverAllSummaryForSummaryTab(responseResult);
                        if(oGetOverAllSummaryForSummaryTabResponse != null){
                            if(oGetOverAllSummaryForSummaryTabResponse instanceof LitmusRatingStatsBO){
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onSuccess(oGetOverAllSummaryForSummaryTabResponse, nRequestCode);
                                }
                            } else if(oGetOverAllSummaryForSummaryTabResponse instanceof String){
                                String strMessage = (String) oGetOverAllSummaryForSummaryTabResponse;
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onFailure(strMessage, nRequestCode);
                                }
                            } else {
                                if(oLitmusResponseParserListener != null){
                                    oLitmusResponseParserListener.onFailure("Unexpected return value", nRequestCode);
                                }
                            }
                        } else {
                            if(oLitmusResponseParserListener != null){
                                oLitmusResponseParserListener.onConnectionFail(nRequestCode);
                            }
                        }
                        break;
                    }

                    // Request codes without a case are ignored, and no listener is called.
                    default:
                        break;

                }
            }

        }
    }



    /**
     * Turns the parser's result into a single login callback. A UserBO saves its id and then calls
     * onSuccess with both flags true. A String becomes the failure message. Anything else falls
     * back to reading the raw JSON for a more specific message.
     */
    private void fnProcessValidateUserNamePasswordResponse(Object result, String responseResult){
        if(result instanceof UserBO){
            UserBO oLitmusUserBO = (UserBO) result;
            // The user id is saved before the listener hears of success, so code in onSuccess can
            // already read it from preferences.
            LitmusApplicationSharedPreferences.getInstance(context).fnSaveUserId((oLitmusUserBO.getId()));
            if(oLitmusOnValidateUsernamePasswordListener != null){
                oLitmusOnValidateUsernamePasswordListener.onSuccess(oLitmusUserBO, true, true);
            }
        } else if(result instanceof String){
            String strMessage = (String) result;
            if(oLitmusOnValidateUsernamePasswordListener != null){
                oLitmusOnValidateUsernamePasswordListener.onFailure(strMessage);
            }
        } else {
            // This default text is used unless the raw JSON has an outer code of 0 and a data code
            // of 101. Example: outer code 0 with data code 101 and an error_message yields that
            // message. Outer code 3, or a data code other than 101, keeps the default.
            String stMsg = "Something went wrong, please try again.";
            try {
                JSONObject mainObject = new JSONObject(responseResult);
                if (mainObject.optInt("code") == 0) {
                    // getJSONObject throws when data is missing or not an object. The catch then
                    // reports the default text, so every path in this branch makes exactly one
                    // onFailure call when a listener is set.
                    JSONObject jsonObjectData = mainObject.getJSONObject("data");
                    if (jsonObjectData != null) {
                        switch (jsonObjectData.optInt("code")) {
                            case 101:
                                stMsg = jsonObjectData.optString("error_message");
                        }
                    }
                }
                if (oLitmusOnValidateUsernamePasswordListener != null) {
                    oLitmusOnValidateUsernamePasswordListener.onFailure(stMsg);
                }
            } catch (JSONException jsonException) {
                if (oLitmusOnValidateUsernamePasswordListener != null) {
                    oLitmusOnValidateUsernamePasswordListener.onFailure(stMsg);
                }
            }
        }
    }

    public String fnGetForgotPasswordLink() {
        String baseUrl = LitmusUtilities.fnGetBaseUrl(context);
        // A null base URL falls back to a fixed address, so output can still be built.
        if(baseUrl == null)
            baseUrl = "https://app.survey-host.example/rateus";
        URL url = null;
        String output = null;
        try {
            // parse the string to a URL object
            url = new URL(baseUrl);
            String temp = url.getHost();
            // One specific demo host is swapped for its dashboard host before the link is built.
            // Every other host is kept as parsed.
            if(temp.equalsIgnoreCase("demo.survey-host.example"))
                temp = "demo-dashboard.survey-host.example";
            // Keeps the protocol and host and drops any port, path and query from the base URL,
            // then adds the page forgot-password.html. If the base URL cannot be parsed, the catch
            // leaves output null, so callers must handle a null link.
            output = url.getProtocol() + "://" + temp + "/forgot-password.html";
        } catch (MalformedURLException e) { }
        return output;
    }

    /**
     * Plain accessors for the product fields. Nothing else in this class reads or writes them.
     */
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String fnGetServerSelectDialog(FragmentManager fragmentManager) {
        return "";
    }

}
