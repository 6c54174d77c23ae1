/*
 * Shows a progress image and, after a two-second delay, routes the user. With no stored user id it
 * opens LoginUserActivity; otherwise it fetches the profile and opens AccountSelectActivity or
 * HomeActivity. getIntentData first collects notification extras, an app id and, for deep links
 * from configured hosts, a redirector URL that is resolved before the profile check. Each launcher
 * finishes the splash when given an Activity, and connection failures reveal a retry layout that
 * restarts the delayed routing.
 */
package com.talrodex.litmusstoremanager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.crash.FirebaseCrash;
import com.talrodex.litmus.core.LitmusCore;
import com.talrodex.litmus.core.businessobjects.FeedBO;
import com.talrodex.litmus.core.businessobjects.LitmusManagerAccessBO;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.connection.ConnectionAsyncTask;
import com.talrodex.litmus.core.databases.LitmusApplicationSharedPreferences;
import com.talrodex.litmus.core.fragment.FragmentFeedHome;
import com.talrodex.litmus.core.interfaces.LitmusOnConnectionResultListener;
import com.talrodex.litmus.core.interfaces.LitmusResponseParserListener;
import com.talrodex.litmus.core.utils.LitmusFileUtilities;
import com.talrodex.litmus.core.utils.LitmusUtilities;
import com.talrodex.litmuscxlibrary.activities.LitmusRatingActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class SplashActivity extends AppCompatActivity {
    private static final String TAG = "SplashActivity";
    private static final String KEY_FEEDS = "feeds";
    /**
     * Static so the static routing methods can read them inside their callbacks, which also means
     * they outlive a single instance. isFromNotification is rewritten on every getIntentData call,
     * while strFeedId_ is assigned only when that flag is true and otherwise keeps its earlier
     * value.
     */
    private static boolean isFromNotification;
    private static String strFeedId_;
    private Button btnRetry;
    private View rlRetry;
    private String strProfileResponse = null;
    public Context mContext;
    private UserBO oUserBO;
    /**
     * Read from the notification intent with a default of true when the extra is missing; it stays
     * false when the launch is not from a notification.
     */
    public boolean isUserAppElseShopManagerApp = false;
    private FeedBO mNotificationFeedBO = null;
    public String strFeedDetailsTitle;
    public ArrayList<String> arrBrandIds;
    /**
     * Non-null only when the launching URI's host matches a configured redirector host; its
     * presence selects the redirector branch of fnProcessHomeOrAccountActivityOpen.
     */
    private String strRedirectorFeedsUrl;
    private String strAppIdToOpen;
    private static final int REQUEST_STORAGE_PERMISSION = 120;
    private String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mContext = this;
        // Clears any saved date filter on every launch, before routing begins.
        fnResetDateFilter();
        FirebaseCrash.setCrashCollectionEnabled(true);
        m_image_progress = findViewById(R.id.image_progress);
        btnRetry = findViewById(R.id.frag_btn_retry);
        rlRetry = findViewById(R.id.frag_rl_retry);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the retry layout and restarts the delayed routing, so a retry waits
                // another two seconds before any request.
                rlRetry.setVisibility(View.GONE);
                fnInitialize();
            }
        });
        if (m_image_progress != null) {
            m_image_progress.setVisibility(View.VISIBLE);
        }


        // When the root check returns true, onCreate stops before reading the intent or scheduling
        // routing, so the progress image stays visible and no navigation happens.
        if (LitmusUtilities.fnProcessRootCheck(this))
            return;
        // Must run before fnInitialize so the fields the delayed handler reads are set by the time
        // its message arrives.
        getIntentData();
        fnInitialize();

        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        final SharedPreferences.Editor prefEdit = settings.edit();
        // Resets this flag to false on every launch that gets past the root check.
        prefEdit.putBoolean("IS_USER_REJECTED_UPDATE", false);
        prefEdit.apply();

    }

    private void fnResetDateFilter() {
        LitmusApplicationSharedPreferences.getInstance(this).fnRemoveDateFilterPreference();
    }

    /**
     * Throws a runtime exception to test crash reporting.
     */
    public void forceCrash() {
        throw new RuntimeException("This is a crash");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LitmusUtilities.fnProcessRootCheck(this);
    }

    public View m_image_progress;

    /**
     * Posts one message delayed by 2000 ms. When it arrives and the activity is not finishing, a
     * non-empty stored user id sends routing through the profile check, and an empty one goes
     * straight to login with the notification feed, feed id and flag.
     */
    private void fnInitialize() {

        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (isFinishing()) return;
                UserBO oUserBO;
                if (LitmusApplicationSharedPreferences.getInstance(SplashActivity.this).fnGetUserId().length() > 0) {
                    oUserBO = new UserBO();
                    oUserBO.setId(LitmusApplicationSharedPreferences.getInstance(SplashActivity.this).fnGetUserId());
                    fnProcessHomeOrAccountActivityOpen(SplashActivity.this, mNotificationFeedBO, m_image_progress,
                            isUserAppElseShopManagerApp, strFeedDetailsTitle, arrBrandIds, strRedirectorFeedsUrl, strAppIdToOpen, rlRetry);
                } else {
                    fnLaunchLoginActivity(SplashActivity.this, m_image_progress, mNotificationFeedBO, strFeedId_, isFromNotification);
                }
            }
        };
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    /**
     * Starts the target and then finishes the context when it is an Activity, so the splash is
     * removed and Back does not return to it; the other launchers below do the same.
     */
    private static void fnLaunchAccountSelectActivity(UserBO oUserBO, Context mContext, FeedBO notificationFeedBO,
                                                      boolean isUserAppElseShopManagerApp,
                                                      ArrayList<String> arrBrandIds, String strFeedDetailsTitle,
                                                      String strAppIdToOpen) {
        AccountSelectActivity.startActivity(oUserBO, mContext, notificationFeedBO,
                isUserAppElseShopManagerApp,
                arrBrandIds, strFeedDetailsTitle, strAppIdToOpen);
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    private static void fnLaunchWebViewActivity(Context mContext, String url) {
        // Opens the URL through the rating library's web-link activity with all three flags set to
        // true, then finishes the splash.
        LitmusRatingActivity.fnOpenWebLinkActivity(url, mContext, true,
                true, true);
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    private static void fnLaunchHomeActivity(UserBO oUserBO, Context mContext, FeedBO notificationFeedBO,
                                             boolean isUserAppElseShopManagerApp, ArrayList<String> arrBrandIds,
                                             String strFeedDetailsTitle, View mProgressView, String strAppIdToOpen) {
        // Hides the progress image before handing the user, feed and brand data to HomeActivity.
        mProgressView.setVisibility(View.INVISIBLE);
        HomeActivity.startActivity(oUserBO, mContext, notificationFeedBO, isUserAppElseShopManagerApp,
                arrBrandIds, strFeedDetailsTitle, strAppIdToOpen);
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    private static void fnLaunchLoginActivity(Context mContext, View mProgressView, FeedBO notificationFeedBO,
                                              String strFeedId, boolean isFromNotification) {
        mProgressView.setVisibility(View.INVISIBLE);
        Intent i = new Intent(mContext, LoginUserActivity.class);
        // Carries the notification feed along with the id and flag, under the keys
        // LoginUserActivity reads.
        i.putExtra("feed_bo", notificationFeedBO);
        i.putExtra("feed_id", strFeedId);
        i.putExtra("isfrom_notification", isFromNotification);
        mContext.startActivity(i);
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * Same as the overload above but without the feed_bo extra, so LoginUserActivity gets no feed;
     * the profile-check paths use this one.
     */
    private static void fnLaunchLoginActivity(Context mContext, View mProgressView,
                                              String strFeedId, boolean isFromNotification) {
        mProgressView.setVisibility(View.INVISIBLE);
        Intent i = new Intent(mContext, LoginUserActivity.class);
        i.putExtra("feed_id", strFeedId);
        i.putExtra("isfrom_notification", isFromNotification);
        mContext.startActivity(i);
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * Resolves a redirector URL before the profile check; with a null URL it goes straight to the
     * eight-argument overload. If the URL lookup fails or cannot connect, the retry layout and a
     * toast are shown, but only while the context is still usable.
     */
    public static void fnProcessHomeOrAccountActivityOpen(final Context mContext, final FeedBO notificationFeedBO,
                                                          final View m_image_progress, final boolean isUserAppElseShopManagerApp,
                                                          final String strFeedDetailsTitle, final ArrayList<String> arrBrandIds,
                                                          String strRedirectorFeedsUrl, final String strAppIdToOpen,
                                                          final View m_rl_retry) {
        if (strRedirectorFeedsUrl != null) {

            LitmusCore.getInstance(mContext).fnGetRedirectorUrl(strRedirectorFeedsUrl, new LitmusResponseParserListener() {
                @Override
                public void onSuccess(Object Response, int statusCode) {
                    if (Response instanceof String) {
                        String strDoc = (String) Response, needUrl = null;
                        String FEEDS = "feeds";
                        String FEEDS_WITH_DASH = "\\?";
                        String HIPHEN_FEEDS = "/";
                        String[] tokens = strDoc.split(FEEDS_WITH_DASH);
                        if (tokens.length > 0) {
                            tokens = tokens[0].split(HIPHEN_FEEDS);
                            // At least two segments are needed to compare the next-to-last one
                            // with feeds; a string with no slash skips both branches and nothing
                            // is launched.
                            if (tokens.length > 1) {
                                if (FEEDS.equals(tokens[tokens.length - 2])) {
                                    String strFeedId = tokens[tokens.length - 1];
                                    ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(new LitmusOnConnectionResultListener() {
                                        @Override
                                        public void onResultReceived(String strResponse, int nRequestCode, boolean error) {
                                            // An error, or a null, non-Activity or finishing
                                            // context, ends the callback silently and leaves the
                                            // splash on screen.
                                            if (error) return;
                                            if (mContext == null || !(mContext instanceof Activity) || ((Activity) mContext).isFinishing())
                                                return;

                                            // A null result from parsing the feed response shows
                                            // the generic connection message with retry.
                                            Object object = FragmentFeedHome.fnProcessFeedDetailsByIdResponseResponse(mContext, strResponse);
                                            if (object != null) {
                                                if (object instanceof ArrayList) {
                                                    ArrayList<Serializable> arrayList = (ArrayList) object;
                                                    // Requires more than two elements with a FeedBO
                                                    // first; that feed replaces the notification feed
                                                    // for the profile check, and any other list does
                                                    // nothing.
                                                    if (arrayList.size() > 2 && arrayList.get(0) instanceof FeedBO) {
                                                        FeedBO currentfeedBO = ((FeedBO) arrayList.get(0));
                                                        fnProcessHomeOrAccountActivityOpen(mContext, currentfeedBO,
                                                                m_image_progress, isUserAppElseShopManagerApp,
                                                                strFeedDetailsTitle, arrBrandIds, strAppIdToOpen, m_rl_retry);
                                                    }
                                                } else if (object instanceof String) {
                                                    // A string result is shown as a toast and the retry
                                                    // layout is revealed.
                                                    String strMessageFromServer = (String) object;
                                                    if (m_rl_retry != null)
                                                        m_rl_retry.setVisibility(View.VISIBLE);
                                                    Toast.makeText(mContext, strMessageFromServer, Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                if (m_rl_retry != null)
                                                    m_rl_retry.setVisibility(View.VISIBLE);
                                                Toast.makeText(mContext, mContext.getResources().getString(R.string.unable_to_connect), Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }, mContext);
                                    connectionAsyncTask.fnGetFeedsByIdNew(strFeedId);
                                    connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } else {
                                    // Any response whose path does not end in feeds/<id> is opened
                                    // whole, query included, in the web view.
                                    needUrl = strDoc;
                                    fnLaunchWebViewActivity(mContext, needUrl);
                                }
                            }
                        }

                    }
                }

                @Override
                public void onFailure(String response, int statusCode) {
                    if (LitmusUtilities.fnIsContextAvailable(mContext, false)) {
                        if (m_rl_retry != null)
                            m_rl_retry.setVisibility(View.VISIBLE);
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.unable_to_connect), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onConnectionFail(int statusCode) {
                    if (LitmusUtilities.fnIsContextAvailable(mContext, false)) {
                        if (m_rl_retry != null)
                            m_rl_retry.setVisibility(View.VISIBLE);
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.unable_to_connect), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            fnProcessHomeOrAccountActivityOpen(mContext, notificationFeedBO, m_image_progress, isUserAppElseShopManagerApp, strFeedDetailsTitle, arrBrandIds, strAppIdToOpen, m_rl_retry);
        }
    }


    /**
     * Fetches the profile list and routes by its first shop-manager entry, which has user type 2.
     * A manager with more than one store access goes to account selection and one with a single
     * access goes home; both send analytics with a flag saying whether there are several. No
     * manager, no store access or an empty list clears all preferences but the user name and
     * returns to login.
     */
    public static void fnProcessHomeOrAccountActivityOpen(final Context mContext, final FeedBO notificationFeedBO,
                                                          final View m_image_progress,
                                                          final boolean isUserAppElseShopManagerApp,
                                                          final String strFeedDetailsTitle, final ArrayList<String> arrBrandIds,
                                                          final String strAppIdToOpen, final View m_rl_retry) {

        LitmusCore.getInstance(mContext).fnGetProfileNew(new LitmusResponseParserListener() {
            @Override
            public void onSuccess(Object response, int statusCode) {
                if (!LitmusUtilities.fnIsContextAvailable(mContext, false)) return;
                // Only a list response is handled; any other type leaves the screen unchanged.
                if (response instanceof ArrayList) {
                    m_image_progress.setVisibility(View.INVISIBLE);
                    ArrayList all = (ArrayList) response;
                    if (all.size() > 0) {
                        //checking Shop Manager Details
                        UserBO mShopManagerBo = null;
                        for (int i = 0; i < all.size(); i++) {
                            // Elements are cast to UserBO, and the loop stops at the first one
                            // with type 2.
                            if (((UserBO) all.get(i)).getUserType() == 2) {
                                mShopManagerBo = (UserBO) all.get(i);
                                break;
                            }
                        }

                        if (mShopManagerBo != null) {
                            ArrayList<LitmusManagerAccessBO> oStoreDetails = mShopManagerBo.getManagerAccessBOs();
                            if (oStoreDetails != null && oStoreDetails.size() > 0) {
                                String strLoginSuccessScreenName = mContext.getResources().getString(R.string.login_success_screen_name_for_analytics);
                                if (oStoreDetails.size() > 1) {
                                    HomeActivity.fnSendGoogleAnalytics((StoreManagerApplication) mContext.getApplicationContext(), strLoginSuccessScreenName, mShopManagerBo, true);
                                    fnLaunchAccountSelectActivity(mShopManagerBo, mContext, notificationFeedBO,
                                            isUserAppElseShopManagerApp, arrBrandIds,
                                            strFeedDetailsTitle, strAppIdToOpen);
                                } else {
                                    HomeActivity.fnSendGoogleAnalytics((StoreManagerApplication) mContext.getApplicationContext(), strLoginSuccessScreenName, mShopManagerBo, false);
                                    fnLaunchHomeActivity(mShopManagerBo, mContext, notificationFeedBO,
                                            isUserAppElseShopManagerApp,
                                            arrBrandIds, strFeedDetailsTitle, m_image_progress, strAppIdToOpen);
                                }
                                //return for all scenarios of shop manager
                                return;
                            }
                        }
                        //if shop manager bo is not found or has no store access
                        LitmusApplicationSharedPreferences.getInstance(mContext).fnClearAllbutUserName();
                        // Uses the static feed id and flag, with no feed object.
                        fnLaunchLoginActivity(mContext, m_image_progress, strFeedId_, isFromNotification);

                    } else {
                        //if all list size is <=0;
                        LitmusApplicationSharedPreferences.getInstance(mContext).fnClearAllbutUserName();
                        fnLaunchLoginActivity(mContext, m_image_progress, strFeedId_, isFromNotification);
                    }
                }
            }

            @Override
            public void onFailure(String response, int statusCode) {
                // A server-side failure clears preferences except the user name, and clears all
                // cookies, before login opens.
                if (LitmusUtilities.fnIsContextAvailable(mContext, false)) {
                    LitmusApplicationSharedPreferences.getInstance(mContext).fnClearAllbutUserName();
                    LitmusCore litmusCZMCore = LitmusCore.getInstance(mContext);
                    litmusCZMCore.fnClearAllCookies(litmusCZMCore.getCookies(), null);
                    fnLaunchLoginActivity(mContext, m_image_progress, strFeedId_, isFromNotification);
                }
            }

            @Override
            public void onConnectionFail(int statusCode) {
                // A connection failure keeps the stored session and only offers retry.
                if (LitmusUtilities.fnIsContextAvailable(mContext, false)) {
                    if (m_rl_retry != null)
                        m_rl_retry.setVisibility(View.VISIBLE);
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.unable_to_connect), Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Notification extras are read only when IS_FROM_NOTIFICATION is true; this key differs
        // from the isfrom_notification key passed on to LoginUserActivity.
        isFromNotification = intent.getBooleanExtra("IS_FROM_NOTIFICATION", false);
        if (isFromNotification) {
            strFeedId_ = intent.getStringExtra("feed_id");
            mNotificationFeedBO = (FeedBO) intent.getSerializableExtra("feed_bo");
            isUserAppElseShopManagerApp = intent.getBooleanExtra("is_user_else_manager", true);
            arrBrandIds = intent.getStringArrayListExtra("brand_id_list");
            oUserBO = (UserBO) intent.getSerializableExtra("user_bo");
            strFeedDetailsTitle = intent.getStringExtra("feed_details_header");

        }
        if (intent.getData() != null) {
            Uri data = intent.getData();


            // The deep-link host is compared, ignoring case, with five configured host names; any
            // other host leaves strRedirectorFeedsUrl null, so routing skips the redirector.
            if (data.getHost().equalsIgnoreCase(getString(R.string.redirector_feeds_url_host_name_for_staging)) ||
                    data.getHost().equalsIgnoreCase(getString(R.string.redirector_feeds_url_host_name_for_demo)) ||
                    data.getHost().equalsIgnoreCase(getString(R.string.redirector_feeds_url_host_name_for_prod)) ||
                    data.getHost().equalsIgnoreCase(getString(R.string.redirector_feeds_url_host_name_for_prod_india)) ||
                    data.getHost().equalsIgnoreCase(getString(R.string.redirector_feeds_url_host_name_for_additional_server))) {
                strRedirectorFeedsUrl = data.toString();
            }
        }
        // The app id is read on every launch, whether or not it comes from a notification.
        strAppIdToOpen = intent.getStringExtra("param_app_id");

    }


    /**
     * Checks only the first permission in the array. When it is already granted, the file
     * utilities are told so; otherwise the whole array is requested with the given code, and the
     * outcome comes back through the activity's permission-result callback.
     */
    public void fnAskForStoragePermission(Activity activity, int requestCode, String[] permissions) {
        if (ContextCompat.checkSelfPermission(activity, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            } else {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        } else {
            LitmusFileUtilities.setStoragePermission(true);
        }


    }

}
