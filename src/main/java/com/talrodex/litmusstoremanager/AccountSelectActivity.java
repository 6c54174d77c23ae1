/*
 * Shows a store manager the rating summaries of their projects for one account and one date range.
 * onCreate reads the launch extras and builds the toolbar, drawer and scale spinner, then either
 * opens a feed or feedback screen first (deferring setup until the user returns) or calls
 * fnCheckAndInit at once. The main chain is fnCheckAndInit → fnClientLevelDialogCall → account
 * list dialog → onAccountClick → fnGetStatsV4EnabledOnAccountLevel → fnGetBrandDetails →
 * fnGetOverallSummaryBySubAccounts → fnGetRatingStatsBO → the pager adapter's single list
 * fragment. These steps share fields: the selected account id, the start and end dates, the rater
 * type, the time offset, the per-project stats list, and the last rating details. The dates are
 * also persisted in shared preferences, so changes made on other screens are picked up in
 * onResume. Static helpers toggle push notifications, show and hide a tagged progress dialog, and
 * open feedback or support forms.
 */
package com.talrodex.litmusstoremanager;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.talrodex.litmus.core.LitmusCore;
import com.talrodex.litmus.core.activities.LikeCommentFeedActivity;
import com.talrodex.litmus.core.activities.LitmusWallActivity;
import com.talrodex.litmus.core.businessobjects.AccountAccessBO;
import com.talrodex.litmus.core.businessobjects.CheckingStatsV4;
import com.talrodex.litmus.core.businessobjects.FeedBO;
import com.talrodex.litmus.core.businessobjects.GetChildSummary;
import com.talrodex.litmus.core.businessobjects.LitmusBrandBO;
import com.talrodex.litmus.core.businessobjects.LitmusFilterBO;
import com.talrodex.litmus.core.businessobjects.LitmusManagerAccessBO;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionRatingBO;
import com.talrodex.litmus.core.businessobjects.LitmusRatingStatsBO;
import com.talrodex.litmus.core.businessobjects.MergeBO;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.connection.LitmusPGPKeysAsyncTask;
import com.talrodex.litmus.core.databases.LitmusApplicationSharedPreferences;
import com.talrodex.litmus.core.fragment.LitmusAccountSelectFragment;
import com.talrodex.litmus.core.fragment.LitmusFilterOptionsFragment;
import com.talrodex.litmus.core.fragment.dialog.LitmusProgressDialogFragment;
import com.talrodex.litmus.core.fragment.dialog.SessionExpiredDialog;
import com.talrodex.litmus.core.interfaces.LitmusGetPGPKeysListener;
import com.talrodex.litmus.core.interfaces.LitmusOnAccountClick;
import com.talrodex.litmus.core.interfaces.LitmusOnAccountSelectedListener;
import com.talrodex.litmus.core.interfaces.LitmusOnLogoutClickListener;
import com.talrodex.litmus.core.interfaces.LitmusResponseParserListener;
import com.talrodex.litmus.core.utils.LitmusConstants;
import com.talrodex.litmus.core.utils.LitmusUtilities;
import com.talrodex.litmus.core.utils.SensorHandler;
import com.talrodex.litmus.core.utils.ShakeDetector;
import com.talrodex.litmuscxlibrary.activities.LitmusRatingActivity;
import com.talrodex.litmuscxlibrary.fragments.LitmusRatingFragment;
import com.talrodex.litmuscxlibrary.fragments.dialog.LitmusRatingDialogFragment;
import com.talrodex.litmusstoremanager.fragment.ListDialogFragment;
import com.talrodex.litmusstoremanager.fragment.LitmusSupportChoiceDialogFragment;
import com.talrodex.litmusstoremanager.interfaces.LitmusSupportChoiceListener;
import com.talrodex.litmusstoremanager.utils.Constants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;

public class AccountSelectActivity extends AppCompatActivity implements LitmusOnAccountSelectedListener,
        NavigationView.OnNavigationItemSelectedListener, Constants, LitmusConstants,
        LitmusRatingFragment.OnLitmusRatingFragmentListener, LitmusOnAccountClick {
    DrawerLayout drawer;
    Context context;
    NavigationView navigationView;
    /**
     * Header text for the feed screen that onCreate opens when a feed is passed in.
     */
    String strFeedDetailsTitle = "";
    /**
     * Id of the account picked in the account dialog, or "" until one is picked or when the picked
     * account has no id. Every overall-summary request and the spinner visibility check read it.
     */
    String selectedAccountAccessBo = "";
    /**
     * Link options passed to the feedback forms opened by shake and by the menu. Nothing in this
     * class sets them to true.
     */
    boolean isCopyLinkAllowed = false, isShareLinkAllowed = false;

    /**
     * Intent extra keys. startActivity also uses two literal keys, "param_app_id" and
     * "feed_details_header", which onCreate reads back under the same strings.
     */
    public static final String PARAM_IS_USER_ELSE_MANAGER = "is_user_else_manager";
    private static final String PARAM_USER_BO = "params_user_bo";
    private static final String PARAM_FEED_BO = "params_feed_bo";
    /**
     * startActivity does not put this extra. An activity launched through it therefore starts with
     * null rating details, and fnCheckAndInit loads them from the server.
     */
    private static final String PARAM_RATING_DETAILS = "params_rating_details";
    public static final String PARAM_BRAND_ID_LIST = "brand_id_list";
    private FeedBO mFeedBO=null;
    private UserBO oUserBO;

    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    private ViewPager myViewPager;
    private TabLayout tabLayout;
    /**
     * Titles assigned by group index in the pager adapter. Only the first three non-empty groups
     * can get a title.
     */
    private static final String[] TAB_TITLE = {"Projects","Groups","Touchpoints"};

    private static final String TAG = "AccountSelectActivity" ;
    private String strCurrentSelectedAccountName;
    private String strCurrentSelectedAccountId;


    private static final String TAG_PROGRESS_DIALOG = "progressDialog";
    /**
     * Account id for which the rater-scale spinner is hidden after the stats load.
     */
    private static final String TATASKY_ACCOUNTID = "59f8114e9e0a36e170f7b73e";

    private TextView tbTitle;
    private ImageView ivDownArrow,ivDummyMenu;
    private TextView tvUsername,tvVersion;

    public static List<GetChildSummary> getChildSummaryList = new ArrayList<GetChildSummary>();
    private HashMap<String, HashMap<String, LitmusQuestionRatingBO>> oBrandQuestionHashMap;
    /**
     * Last rating details, as a list of groups, each holding rating stats. Every load replaces it,
     * except the filtered loads whose result comes back empty.
     */
    private ArrayList<ArrayList<LitmusRatingStatsBO>> arrRatingDetails;
    public LitmusFilterBO oLitmusFilterBO;
    /**
     * Read from the launch extras with a default of true. It is only forwarded to the feed screen.
     */
    private boolean isUserAppElseShopManagerApp;
    ArrayList<String> arrBrandIds;
    /**
     * Third element of the manager-and-account details response, kept as it arrives.
     */
    private HashMap<String,String> oAccountDetailsHashMap;
    private String strDateFilter="";
    private String startDate="";
    /**
     * Account count recomputed on each call to fnClientLevelDialogCall. It decides between the
     * account dialog and a direct load.
     */
    private int m_NoOfAccounts=0;
    private String  mEndDate="";
    /**
     * Counts onResume calls. The first resume happens before any screen launched from onCreate
     * appears, so a deferred setup only runs from the second resume on, which is when the user
     * comes back.
     */
    private int resumeCount = 0;
    /**
     * True while setup is deferred behind a feed or feedback screen opened from onCreate. It is
     * saved across recreation under KEY_CHECK_AND_INIT_PENDING.
     */
    private boolean isCheckAndInitPending = false;
    private static final String KEY_CHECK_AND_INIT_PENDING  = "key_check_and_init";
    private View progressLoader;
    /**
     * Controls the wall item in the side menu. onAccountClick sets it for one fixed account id,
     * and showSideMenu overrides it from the server preference and the tablet flag.
     */
    private boolean mIsEnableLWWall = false;
    private boolean is_stats_v4_enabled=false;
    String strAppIdToOpen;
    private ListDialogFragment dialogList;
    /**
     * Per-project stats for the selected account. The spinner is built from their rater types, and
     * fnGetRatingStatsBO filters ratings by their project status.
     */
    private ArrayList<CheckingStatsV4> checkingStatsV4sList;
    /**
     * Time offset of the first project's brand, from fnGetBrandDetails, and sent with each
     * overall-summary request.
     */
    private long mTimeOffSet;

    /**
     * Default-preferences key. It is set to true when the user taps "Not now" on the update popup,
     * and while it is true fnCheckAndInit skips the version check.
     */
    public static final String APP_UPDATE = "IS_USER_REJECTED_UPDATE";
    private Dialog  mLogoutDialog, mNotificationsDialog;


    private AppCompatSpinner mRaterScaleSpinner;
    private ArrayAdapter<String> mRaterScaleSpinnerAapter;
    private List<String> mRaterScaleList;
    private String[] mRaterScaleArray = {LITMUS_RATER_SCALE,NPS_RATER_SCALE,OTHERS_RATER_SCALE};
    private String[] mRaterScaleArray1 = {NPS_RATER_SCALE,OTHERS_RATER_SCALE};
    /**
     * Main rater type codes counted in fnGetStatsV4EnabledOnAccountLevel: 1 counts as the -5..+5
     * scale, 3 and 10 count as the 0..10 scale, and any other value counts as other scales.
     */
    private static final int LITMUS_RATER_TYPE = 1;
    /**
     * Rater type text sent to the server. It starts as "nps" and changes from the stats result or
     * from the spinner.
     */
    private String mRaterType = NPS_RATER_TYPE_TEXT;
    /**
     * Trend type value passed unchanged to the manager-details requests.
     */
    private static final int DATE_FILTER_TREND_TYPE = 1;
    /**
     * False, so fnInitSetUp hides the tab strip even though the pager still holds its single page.
     */
    private static final boolean IS_MULTIPLE_TAB_ELSE_NO_TAB = false;
    public static final String LITMUS_RATER_TYPE_TEXT = "litmus";
    public static final String LITMUS_RATER_SCALE = "-5 to +5 scale";
    public static final String NPS_RATER_TYPE_TEXT = "nps";
    public static final String NPS_RATER_SCALE = "0 to 10 scale";
    private static final int NPS_RATER_TYPE = 3;
    private static final int NPS_RATER_TYPE_10 = 10;
    public static final String OTHERS_RATER_TYPE = "others";
    public static final String OTHERS_RATER_SCALE = "Other Scales";
    private SensorHandler m_sensor_handler;

    /**
     * Launches this screen as the root of a new task, clearing the current task, so back from here
     * leaves the app. A non-null app id makes onCreate open that feedback form first.
     */
    public static void startActivity(
            UserBO oUserBO,
            Context context,
            FeedBO oFeedBO,
            boolean isUserAppElseShopManagerApp,
            ArrayList<String> arrBrandIds,
            String strFeedDetailsTitle,
            String strAppIdToOpen
            ) {
        Intent mIntent = new Intent(context, AccountSelectActivity.class);
        mIntent.putExtra(PARAM_USER_BO, oUserBO);
        mIntent.putExtra(PARAM_FEED_BO, oFeedBO);
        mIntent.putExtra(PARAM_IS_USER_ELSE_MANAGER, isUserAppElseShopManagerApp);
        mIntent.putExtra(PARAM_BRAND_ID_LIST, arrBrandIds);
        mIntent.putExtra("param_app_id", strAppIdToOpen);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.putExtra("feed_details_header",strFeedDetailsTitle);
        context.startActivity(mIntent);
    }

    /**
     * Flips the push setting. When push is off, it fetches PGP keys, initialises the core with
     * them, and saves the setting as enabled. When push is on, it removes the FCM registration
     * token on the backend through fnRemoveFCMToken. Both paths are asynchronous, so the progress
     * dialog shown at the end is removed later by their callbacks. A null user does nothing.
     */
    public static void fnTogglePushSettings(UserBO oUserBO, final Context context, final FragmentManager fragmentManager) {
        if (oUserBO != null) {
            final String title;
            boolean isEnabled = LitmusApplicationSharedPreferences.getInstance(context).fnIsPushNotificationEnabled();
            if (!isEnabled) {
                title = "Enabling Notifications";
            } else {
                title = "Disabling Notifications";
            }
            // Equivalent to push being currently off, because the title was chosen from that flag
            // just above.
            if ("Enabling Notifications".equals(title)) {
                new LitmusPGPKeysAsyncTask(new LitmusGetPGPKeysListener() {
                    @Override
                    public void onKeysReceived(String publicKey, String privateKey, String passPhrase) {
                        // If any key is missing, only the progress dialog is hidden and the saved
                        // push flag stays as it was.
                        if (publicKey == null || privateKey == null || passPhrase == null) {
                            fnHideProgressDialog(fragmentManager);
                            return;
                        }
                        LitmusCore.getInstance(context).initialize(R.mipmap.ic_launcher, false, publicKey, privateKey, passPhrase);
                        LitmusApplicationSharedPreferences.getInstance(context).fnSavePushNotificationEnabled(true);
                        fnHideProgressDialog(fragmentManager);
                        Toast.makeText(context, context.getResources().getString(R.string.push_setting_saved),
                                Toast.LENGTH_LONG).show();
                    }
                }, context).execute();
            } else {
                String strFCMToken = LitmusCore.getInstance(context).getRegistrationId(context);
                fnRemoveFCMToken(strFCMToken, context, fragmentManager);
            }
            fnShowProgressDialog(title, "Please wait...", fragmentManager);
        }
    }

    /**
     * Fetches PGP keys, then asks the backend to drop the given token. The activity is checked to
     * still be usable before each dialog or toast change, because the callbacks may arrive after
     * it has gone.
     */
    public static void fnRemoveFCMToken(final String strFCMToken, Context context, final FragmentManager fragmentManager) {
        new LitmusPGPKeysAsyncTask(new LitmusGetPGPKeysListener() {
            @Override
            public void onKeysReceived(String publicKey, String privateKey, String passPhrase) {
                if (publicKey == null || privateKey == null || passPhrase == null) {
                    if (LitmusUtilities.fnIsContextAvailable(context)) {
                        fnHideProgressDialog(fragmentManager);
                    }
                    return;
                }
                LitmusCore.getInstance(context).fnRemoveFCMTokenFromBackend(strFCMToken, publicKey, privateKey, passPhrase, new LitmusResponseParserListener() {
                    @Override
                    public void onSuccess(Object object, int postId) {
                        if (LitmusUtilities.fnIsContextAvailable(context)) {
                            fnHideProgressDialog(fragmentManager);
                            boolean isEnabled = LitmusApplicationSharedPreferences.getInstance(context).fnIsPushNotificationEnabled();
                            // Writes the inverse of the flag as read now, and clears the saved flag
                            // so that the next enabling sends the token again.
                            LitmusApplicationSharedPreferences.getInstance(context).fnSavePushNotificationEnabled(!isEnabled);
                            LitmusApplicationSharedPreferences.getInstance(context).fnSaveGCMServerSaved(false);
                            Toast.makeText(context, context.getResources().getString(R.string.push_setting_saved), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage, int postId) {
                        if (LitmusUtilities.fnIsContextAvailable(context)) {
                            fnHideProgressDialog(fragmentManager);
                            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onConnectionFail(int type) {
                        if (LitmusUtilities.fnIsContextAvailable(context)) {
                            fnHideProgressDialog(fragmentManager);
                            Toast.makeText(context, context.getResources().getString(R.string.unable_to_connect), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }, context).execute();
    }

    /**
     * Every progress dialog uses the same tag, which is how fnHideProgressDialog finds it. It
     * cannot be cancelled by the user, so only a callback closes it.
     */
    public static void fnShowProgressDialog(String title, String message, FragmentManager fragmentManager) {
        LitmusProgressDialogFragment progressDialogFragment = LitmusProgressDialogFragment.newInstance(title, message);
        progressDialogFragment.show(fragmentManager, TAG_PROGRESS_DIALOG);
        progressDialogFragment.setCancelable(false);
    }

    /**
     * Removes the tagged progress dialog if one is showing, and does nothing otherwise.
     * commitAllowingStateLoss lets this run from network callbacks that arrive after the activity
     * has saved its state, without throwing.
     */
    public static void fnHideProgressDialog(FragmentManager fragmentManager) {
        Fragment progressDialogFragment = fragmentManager.findFragmentByTag(TAG_PROGRESS_DIALOG);
        if (progressDialogFragment != null) {
            fragmentManager.beginTransaction().remove(progressDialogFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Opens the feedback form for an app id as the given user. The manager variant shows a dialog
     * fragment and needs a FragmentActivity context; with any other context nothing opens. The
     * employee variant starts a full activity. No extra parameters are passed (null).
     */
    public static void fnOpenLitmusFeedback(Context context, String appIdToOpen, UserBO oUserBO, boolean isShopManagerElseEmployee, boolean isCopyLinkAllowed, boolean isShareLinkAllowed, boolean isMoreImageBlackElseWhite) {
        String baseUrl = LitmusUtilities.fnGetBaseUrl(context);
        if (baseUrl != null && baseUrl.length() > 0 && !baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        String customerId = oUserBO.getId();
        String customerName = oUserBO.getName();
        String emailId = oUserBO.getEmailId();
        if (isShopManagerElseEmployee) {
            if (context instanceof FragmentActivity) {
                LitmusRatingDialogFragment.newInstanceAndShow(baseUrl, customerId, appIdToOpen,
                        customerName, -1, emailId, true, null, ((FragmentActivity) context).getFragmentManager(), isCopyLinkAllowed, isShareLinkAllowed, isMoreImageBlackElseWhite);
            }
        } else {
            LitmusRatingActivity.fnStartActivity(customerId, appIdToOpen,
                    customerName, -1, emailId, true, baseUrl, null, context, isCopyLinkAllowed, isShareLinkAllowed, isMoreImageBlackElseWhite);
        }
    }

    /**
     * Opens the report-bug or suggest-feature form. The appIdToOpen argument is not used for the
     * form id; isReportBug picks one of two fixed ids instead. The form customer id is a fresh
     * unique id, and the user's own id goes into tag_manager_id alongside the account tags.
     */
    public static void fnOpenLitmusSupport(boolean isReportBug, Context context, String appIdToOpen, UserBO oUserBO, boolean isShopManagerElseEmployee, boolean isCopyLinkAllowed, boolean isShareLinkAllowed, boolean isMoreImageBlackElseWhite,String accountname, String accountid) {
        String supportUrl = "https://app.feedback-portal.example/rateus" + "/";
        String strAppId;
        if (isReportBug) {
            strAppId = "YOUR_REPORT_BUG_APP_ID";
        } else {
            strAppId = "YOUR_SUGGEST_FEATURE_APP_ID";
        }
        String customerId = oUserBO.getId();
        String customerName = oUserBO.getName();
        String emailId = oUserBO.getEmailId();
        String userPhone = oUserBO.getPhoneNumber();
        // Extra form parameters: no notification channel, a short URL requested, and the user's
        // phone plus the manager id and account name and id as tags. Null account values go in as
        // null.
        HashMap<String, Object> hashMap = new HashMap<>();
        String uniqueCustomerId = LitmusUtilities.getUniqueId();
        hashMap.put("customer_id", uniqueCustomerId);
        hashMap.put("notify_channel", "none");
        hashMap.put("is_generate_short_url", true);
        hashMap.put("user_phone", userPhone);
        hashMap.put("tag_manager_id", customerId);
        hashMap.put("tag_account_id",accountid);
        hashMap.put("tag_account_name",accountname);


        Log.d(TAG, "fnOpenLitmusSupport() called with: isReportBug = [" + isReportBug + "], userPhone = [" + userPhone + "], strAppId = [" + strAppId + "], uniqueCustomerId = [" + uniqueCustomerId + "], accountname = [" + accountname + "], isCopyLinkAllowed = [" + isCopyLinkAllowed + "], isShareLinkAllowed = [" + isShareLinkAllowed + "], isMoreImageBlackElseWhite = [" + isMoreImageBlackElseWhite + "], accountname = [" + accountname + "]");
        if (isShopManagerElseEmployee) {
            if (context instanceof FragmentActivity) {
                LitmusRatingDialogFragment.newInstanceAndShow(supportUrl, uniqueCustomerId, strAppId,
                        customerName, -1, emailId, true, hashMap, ((FragmentActivity) context).getFragmentManager(), isCopyLinkAllowed, isShareLinkAllowed, isMoreImageBlackElseWhite);
            }
        } else {
            LitmusRatingActivity.fnStartActivity(uniqueCustomerId, strAppId,
                    customerName, -1, emailId, true, supportUrl, hashMap, context, isCopyLinkAllowed, isShareLinkAllowed, isMoreImageBlackElseWhite);
        }
    }

    /**
     * Returns the entries in ascending value order, e.g. {a:3, b:1} gives b then a. The
     * LinkedHashMap keeps that order on iteration. The sort is stable, so equal values keep the
     * source map's iteration order.
     */
    public static HashMap<String, Integer> sortByValue(Map<String, Integer> unsortedMap) {

        List<Map.Entry<String, Integer>> list = new LinkedList<Map.Entry<String, Integer>>(unsortedMap.entrySet());

        Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                return o1.getValue().compareTo(o2.getValue());
            }
        });

        HashMap<String, Integer> sortedMap = new LinkedHashMap<String, Integer>();
        for (Map.Entry<String, Integer> entry : list) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        return sortedMap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields read here are used by everything later, and the code below assumes the user extra
        // is non-null: the default filter, the header name, and the account lookups all
        // dereference it.
        if (getIntent() != null)
        {
            arrRatingDetails = (ArrayList<ArrayList<LitmusRatingStatsBO>>) getIntent().getSerializableExtra(PARAM_RATING_DETAILS);
            oUserBO = (UserBO) getIntent().getSerializableExtra(PARAM_USER_BO);
            oLitmusFilterBO= LitmusFilterOptionsFragment.fnGetDefaultFilterBO(oUserBO);
            mFeedBO= (FeedBO) getIntent().getSerializableExtra(PARAM_FEED_BO);
            isUserAppElseShopManagerApp = getIntent().getBooleanExtra(PARAM_IS_USER_ELSE_MANAGER, true);
            arrBrandIds = getIntent().getStringArrayListExtra(PARAM_BRAND_ID_LIST);
            strFeedDetailsTitle = getIntent().getStringExtra("feed_details_header");
            strAppIdToOpen = getIntent().getStringExtra("param_app_id");
        }
        // Only the pending flag is restored. onSaveInstanceState clears everything else from the
        // bundle.
        if (savedInstanceState != null) {
            isCheckAndInitPending = savedInstanceState.getBoolean(KEY_CHECK_AND_INIT_PENDING);
        }
        setContentView(R.layout.activity_account_select);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tbTitle = toolbar.findViewById(R.id.title);
        ivDownArrow = toolbar.findViewById(R.id.iv_down_arrow);
        // Tapping the title or the arrow reopens the account list only once the arrow has been
        // made visible, which happens after accounts were found. false means even a single account
        // is shown in the dialog, not auto-selected.
        tbTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ivDownArrow.getVisibility()== View.VISIBLE){
                    fnClientLevelDialogCall(false);
                }
            }
        });
        ivDownArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ivDownArrow.getVisibility()== View.VISIBLE){
                    fnClientLevelDialogCall(false);
                }
            }
        });
        // Clears the saved group key and manager level, as onResume also does, so screens opened
        // from here start at account level.
        LitmusApplicationSharedPreferences.getInstance(this).saveGroupKey(null);
        LitmusApplicationSharedPreferences.getInstance(this).saveManagerLevel(null);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.color_white));
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        strDateFilter = LitmusApplicationSharedPreferences.getInstance(this).fnGetDateFilter();
        startDate = LitmusApplicationSharedPreferences.getInstance(this).fnGetStartDate();

        // When the saved end date counts as today, the default end date is saved first and then
        // read back, so the screen and the preferences stay in step.
        if (LitmusUtilities.fnIsTodayEndDate(this)) {
            LitmusApplicationSharedPreferences.getInstance(this).fnSaveEndDate(LitmusUtilities.fnGetDefaultEndDate());
            mEndDate = LitmusApplicationSharedPreferences.getInstance(this).fnGetEndDate();
        } else {
            mEndDate = LitmusApplicationSharedPreferences.getInstance(this).fnGetEndDate();
        }

        // Checks the drawer item for the saved filter label and copies the saved range into the
        // filter object that is passed to the list fragment and to other screens.
        fnSetNavigationItemCheck(strDateFilter);
        setFilterData(startDate, strDateFilter, mEndDate);

         progressLoader = findViewById(R.id.progress_loader);
        myViewPager = (ViewPager) findViewById(R.id.pager);

        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        ivDummyMenu = (ImageView) findViewById(R.id.menu_iv_dummy_dots);
        View headerView = navigationView.getHeaderView(0);
        tvUsername = headerView.findViewById(R.id.nav_drawer_tv_name);
        tvVersion = navigationView.findViewById(R.id.nav_drawer_version_name);
        mRaterScaleSpinner = (AppCompatSpinner) findViewById(R.id.sp_rater_scale);
        // Maps the chosen label to the rater type sent to the server; anything unrecognized falls
        // back to "nps". A selection that changes the type reloads the summary for the account in
        // selectedAccountAccessBo, which is "" until an account is picked.
        mRaterScaleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String strSelectedRaterType;
                if(mRaterScaleList.get(position).equals(LITMUS_RATER_SCALE))
                    strSelectedRaterType = LITMUS_RATER_TYPE_TEXT;
                else if(mRaterScaleList.get(position).equals(OTHERS_RATER_SCALE))
                    strSelectedRaterType = OTHERS_RATER_TYPE;
                else
                    strSelectedRaterType = NPS_RATER_TYPE_TEXT;
                // The selection made when a new adapter is set matches the current type; the brand
                // details load that summary.
                if (strSelectedRaterType.equals(mRaterType)) {
                    return;
                }
                mRaterType = strSelectedRaterType;
                fnGetOverallSummaryBySubAccounts(selectedAccountAccessBo, mRaterType, startDate, mEndDate, mTimeOffSet);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tvVersion.setText("v "+"1.0.120");
        // Shows the user's name, falling back to the email. Values equal to the "null" string
        // resource count as missing. If both are missing, the header keeps its layout text.
        if (oUserBO.getName()!=null && !oUserBO.getName().equals("") && !oUserBO.getName().equals(getResources().getString(R.string.Null)))
        {
            tvUsername.setText(oUserBO.getName());
        }
        else if(oUserBO.getEmailId()!=null&&!oUserBO.getEmailId().equals("")&& !oUserBO.getEmailId().equals(getResources().getString(R.string.Null))){
            tvUsername.setText(oUserBO.getEmailId());
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                myViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // If the root check reports true, setup ends here: nothing is loaded and no shake handler
        // is created.
        if(LitmusUtilities.fnProcessRootCheck(this)){
            return;
        }

        if(mFeedBO!=null){
            // The brand id is matched as given. With no match, an access for the feed's brand is
            // added for the rest of the session, as onAccountSelected does for a project.
            int accountListSelectedIndex = getAccountListSelectedIndex(mFeedBO.getStrBrandId(), oUserBO.getManagerAccessBOs());
            if (accountListSelectedIndex == -1) {
                LitmusManagerAccessBO oLitmusManagerAccessBO = new LitmusManagerAccessBO(2);
                oLitmusManagerAccessBO.setBrandId(mFeedBO.getStrBrandId());
                oUserBO.fnAddManagerAccessBO(oLitmusManagerAccessBO);
                accountListSelectedIndex = getAccountListSelectedIndex(mFeedBO.getStrBrandId(), oUserBO.getManagerAccessBOs());
            }
            oUserBO.setSelectedAccessIndex(accountListSelectedIndex);

            // The feed screen opens on top of this one, and setup is deferred until the user
            // returns. onResume runs fnCheckAndInit on the second resume.
            Intent mIntent = new Intent(this, LikeCommentFeedActivity.class);
            LikeCommentFeedActivity.setIntent(mIntent, mFeedBO, this, isUserAppElseShopManagerApp, arrBrandIds, oUserBO,strFeedDetailsTitle,true, new ArrayList<MergeBO>(), null, null);

            startActivity(mIntent);
            isCheckAndInitPending = true;
        }else if(strAppIdToOpen != null){
            isCheckAndInitPending = true;
            fnOpenLitmusFeedback(AccountSelectActivity.this, strAppIdToOpen, oUserBO, false,true,false,true);
        }else{
            fnCheckAndInit();
        }

        // A double shake, when the server preference is 2, vibrates for 100 ms and opens the shake
        // feedback form as a manager dialog. Other counts or preferences are ignored.
        m_sensor_handler = new SensorHandler(this, new ShakeDetector.OnShakeListener() {
            @Override
            public void onShake(int count) {
                if (count == 2) {
                    int fnGetServerPreference = LitmusApplicationSharedPreferences.getInstance(AccountSelectActivity.this).fnGetServerPreference();
                    if (fnGetServerPreference == 2) {
                        LitmusUtilities.fnVibrate(AccountSelectActivity.this, 100);
                        fnOpenLitmusFeedback(AccountSelectActivity.this, "YOUR_SHAKE_FEEDBACK_APP_ID", oUserBO, true,isCopyLinkAllowed,isShareLinkAllowed,true);
                    }
                }
            }
        });
    }
        /**
         * Makes the title tappable for the account list. See the title listeners in onCreate.
         */
        public void fnShowDownArrow(){
        ivDownArrow.setVisibility(View.VISIBLE);
        }

    /**
     * Loads manager details for the range with manager type 0. Element 0 of the result holds the
     * rating groups and element 1 the question map. The first successful load builds the pager,
     * and later loads update it.
     */
    public void fnGetAccountDetails(String strStartDate, String strEndDate, UserBO oUserBO){
        fnShowProgressDialog("Please wait", "Loading...", getSupportFragmentManager());
        LitmusCore.getInstance(this).fnGetManagerDetailsById(oUserBO.getId(), 0,strStartDate, strEndDate, DATE_FILTER_TREND_TYPE,new LitmusResponseParserListener() {
            @Override
            public void onSuccess(Object object, int postId) {
                if (LitmusUtilities.fnIsContextAvailable(AccountSelectActivity.this)) {
                    fnHideProgressDialog(getSupportFragmentManager());
                    if (object instanceof ArrayList) {
                        ArrayList arrayList = (ArrayList) object;
                        arrRatingDetails = (ArrayList<ArrayList<LitmusRatingStatsBO>>) arrayList.get(0);
                        oBrandQuestionHashMap = (HashMap<String, HashMap<String, LitmusQuestionRatingBO>>) arrayList.get(1);

                        if (myFragmentPagerAdapter == null) {
                            fnInitSetUp();
                        }else{
                            myFragmentPagerAdapter.fnUpdateListWithSearchResults(arrRatingDetails, oLitmusFilterBO, oBrandQuestionHashMap);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage, int postId) {
                if (LitmusUtilities.fnIsContextAvailable(AccountSelectActivity.this)) {
                    fnHideProgressDialog(getSupportFragmentManager());
                    // Any failure from this request is treated as an expired session.
                    SessionExpiredDialog.alertDialog(AccountSelectActivity.this);
                }
            }

            @Override
            public void onConnectionFail(int type) {
                if (LitmusUtilities.fnIsContextAvailable(AccountSelectActivity.this)) {
                    fnHideProgressDialog(getSupportFragmentManager());
                    Toast.makeText(AccountSelectActivity.this, getResources().getString(R.string.unable_to_connect), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Decides how accounts are chosen. Distinct non-empty account ids from the manager accesses
     * are counted; when there are none, the count of accesses with manager type 3 is used instead.
     * For example, accesses [A, A, B] give 2, so the client list is fetched. With no ids and no
     * type-3 access the count is 0, and the manager's own ratings load directly.
     */
    public void fnClientLevelDialogCall(boolean isAutoSelectOptionIfSingle){
        m_NoOfAccounts=0;
        ArrayList<String>arrSelectedAccountIds=new ArrayList<>();
        ArrayList<LitmusManagerAccessBO> managerAccessBOs = oUserBO.getManagerAccessBOs();
        for (int i=0;i<managerAccessBOs.size();i++){
            LitmusManagerAccessBO managerAccessBO=managerAccessBOs.get(i);
            // contains keeps duplicates out, so the size is the number of distinct accounts.
            if (managerAccessBO.getStrAccountId()!=null&&managerAccessBO.getStrAccountId().length()>0&&!arrSelectedAccountIds.contains(managerAccessBO.getStrAccountId())){
                arrSelectedAccountIds.add(managerAccessBO.getStrAccountId());
            }
            if(managerAccessBOs.get(i).getManagerType() == 3){
                m_NoOfAccounts++;
            }
        }

        if(arrSelectedAccountIds.size()>0)
            m_NoOfAccounts=arrSelectedAccountIds.size();

        if(m_NoOfAccounts > 0){
            fnShowDownArrow();
            fnGetClientListByManagerId(oUserBO.getId(), isAutoSelectOptionIfSingle);
        }
        else{
            // Before any range has been saved, the default start and end are used. Otherwise only
            // the end date is reset to the default end.
            if(startDate.equals("")) {
                startDate = LitmusFilterOptionsFragment.fnGetFormattedDefaultStartDate();
                mEndDate = LitmusFilterOptionsFragment.fnGetFormattedDefaultEndDate();
            }else{
                mEndDate = LitmusFilterOptionsFragment.fnGetFormattedDefaultEndDate();
            }
            // The direct load passes null stats, so every rating it returns is shown.
            fnGetManagerAndAccountDetailsById(oUserBO.getId(), "", startDate, mEndDate, null);
            if(arrSelectedAccountIds.size()>0&&arrSelectedAccountIds.get(0).equalsIgnoreCase("59f88e812c56e208e32090a3")){
                mIsEnableLWWall=true;
            }
        }
    }

    /**
     * Clears the pending flag first, so a later resume does not repeat setup. Rating details
     * passed in the extras build the pager directly; otherwise the account flow starts with
     * auto-select on. The version check runs each time unless the user has already declined an
     * update.
     */
    public void fnCheckAndInit() {
        isCheckAndInitPending = false;

        if (arrRatingDetails == null) {
            fnClientLevelDialogCall(true);
        }else{
            fnInitSetUp();
        }
        final boolean isAppUpdate = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean(APP_UPDATE, false);
        if(!isAppUpdate) {
            new VersionChecker().execute();
        }
    }

    /**
     * Builds a new adapter from the current rating details, question map and filter, and replaces
     * any earlier pager content. Later data only reaches the screen through
     * fnUpdateListWithSearchResults.
     */
    public void fnInitSetUp() {
        myFragmentPagerAdapter=new MyFragmentPagerAdapter(getSupportFragmentManager(), arrRatingDetails, oLitmusFilterBO, oBrandQuestionHashMap);
        myViewPager.setAdapter(myFragmentPagerAdapter);
        tabLayout.setupWithViewPager(myViewPager);
        tabLayout.setVisibility(IS_MULTIPLE_TAB_ELSE_NO_TAB ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the accounts returned by the server. When the first account reports other access, an
     * extra "Others" name slot is added. A single account with no "Others" slot is selected
     * directly when auto-select is on; otherwise the dialog is shown. The dialog cannot be
     * cancelled, so a choice is needed. The list is assumed to have at least one entry.
     */
    private void clientListDialog(Object object, boolean isAutoSelectIfSingle){
        ArrayList<AccountAccessBO> arrClientList=(ArrayList<AccountAccessBO>)object;
        String []strClientNameArray;
        if (arrClientList.get(0).isHasOtherAccess()){
            strClientNameArray=new String[arrClientList.size()+1];
            strClientNameArray[arrClientList.size()]="Others";
        }
        else{
            strClientNameArray=new String[arrClientList.size()];
        }
        for (int i=0;i<arrClientList.size();i++){
            strClientNameArray[i]=arrClientList.get(i).getName();
        }
        if(strClientNameArray.length == 1 && arrClientList.size() == 1 && isAutoSelectIfSingle){
            onAccountClick(arrClientList.get(0));
        }else{
            Arrays.sort(strClientNameArray);
            dialogList = ListDialogFragment.newInstance(this, arrClientList);
            dialogList.setCancelable(false);
            // Resizes the window when the keyboard opens while the account dialog is shown.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialogList.show(getSupportFragmentManager(), "");

        }
    }

    /** Fetches the manager's accounts and shows them in the account list dialog. */
    private void fnGetClientListByManagerId(String strManagerId, final boolean isAutoSelectIfSingle) {
        fnShowProgressDialog("Please wait", "Loading...", getSupportFragmentManager());
        LitmusCore.getInstance(this).fnGetClientListByManagerId(strManagerId, new LitmusResponseParserListener() {
            @Override
            public void onSuccess(Object object, int postId) {
                if (LitmusUtilities.fnIsContextAvailable(AccountSelectActivity.this)) {
                    fnHideProgressDialog(getSupportFragmentManager());
                    clientListDialog(object, isAutoSelectIfSingle);
                }
            }

            @Override
            public void onFailure(String errorMessage, int postId) {
                if (LitmusUtilities.fnIsContextAvailable(AccountSelectActivity.this)) {
                    fnHideProgressDialog(getSupportFragmentManager());
                    Toast.makeText(AccountSelectActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onConnectionFail(int type) {
                if (LitmusUtilities.fnIsContextAvailable(AccountSelectActivity.this)) {
                    fnHideProgressDialog(getSupportFragmentManager());
                    Toast.makeText(AccountSelectActivity.this, getResources().getString(R.string.unable_to_connect), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Loads the per-project stats of an account and builds the scale spinner from them. Only the
     * account id is sent; the other parameters are not used in the request. Success hides the
     * progress dialog and continues to the brand details of the first project, which in turn loads
     * the summary.
     */
    private void fnGetStatsV4EnabledOnAccountLevel(String strBrandId, String strAccountId, String strStartDate, String strEndDate) {
        fnShowProgressDialog("Please wait", "Loading...", getSupportFragmentManager());
        LitmusCore.getInstance(this).fnGetStatsV4EnabledOnAccountLevel(strAccountId, new LitmusResponseParserListener() {
            @Override
            public void onSuccess(Object object, int postId) {
                if (LitmusUtilities.fnIsContextAvailable(AccountSelectActivity.this)) {
                    if (object instanceof ArrayList) {
                        checkingStatsV4sList = (ArrayList<CheckingStatsV4>) object;
                        int litmusrater = 0;
                        int nps10rater = 0;
                        int otherrater = 0;
                        int count = 0;

                        // Counts projects per scale label. Each put overwrites the label's count
                        // with its running total; for example types [3, 10, 1] end as {0 to 10: 2,
                        // -5 to +5: 1}.
                        Map<String, Integer> unsortMap = new HashMap<String, Integer>();
                        if (checkingStatsV4sList != null && checkingStatsV4sList.size() > 0) {
                            for (int j = 0; j < checkingStatsV4sList.size(); j++) {
                                if (NPS_RATER_TYPE == checkingStatsV4sList.get(j).getMainRaterType() || NPS_RATER_TYPE_10 == checkingStatsV4sList.get(j).getMainRaterType()) {
                                    nps10rater = nps10rater + 1;
                                    count = nps10rater;
                                    unsortMap.put(NPS_RATER_SCALE, count);
                                } else if (LITMUS_RATER_TYPE == checkingStatsV4sList.get(j).getMainRaterType()) {
                                    litmusrater = litmusrater + 1;
                                    count = litmusrater;
                                    unsortMap.put(LITMUS_RATER_SCALE, count);
                                } else {
                                    otherrater = otherrater + 1;
                                    count = otherrater;
                                    unsortMap.put(OTHERS_RATER_SCALE, count);
                                }

                            }
                        }

                        // Orders labels by descending count, and the most common label becomes the
                        // rater type. Labels with equal counts follow HashMap order, which is not
                        // defined.
                        Map<String, Integer> sortedMapDesc = sortByValue1(unsortMap);
                        mRaterScaleList = new ArrayList<>();
                        for (Map.Entry<String, Integer> entry : sortedMapDesc.entrySet()) {
                            mRaterScaleList.add(entry.getKey());
                        }
                        boolean isExtraRaterTypeFound = false;
                        if (mRaterScaleList != null && mRaterScaleList.size() > 0) {
                            if(mRaterScaleList.get(0).equals(OTHERS_RATER_SCALE))
                                mRaterType = OTHERS_RATER_TYPE;
                            else if(mRaterScaleList.get(0).equals(LITMUS_RATER_SCALE))
                                mRaterType = LITMUS_RATER_TYPE_TEXT;
                            else
                                mRaterType = NPS_RATER_TYPE_TEXT;

                            if (mRaterScaleList.size() != 1) {
                                isExtraRaterTypeFound = true;
                            }
                        } else {
                            // With no stats, the spinner offers only the 0..10 scale and the
                            // current rater type stays as it was.
                            mRaterScaleList.add(NPS_RATER_SCALE);
                        }
                        // The dropdown rows are drawn in black, while the closed spinner uses the
                        // app's own item layout.
                        mRaterScaleSpinnerAapter = new ArrayAdapter<String>(AccountSelectActivity.this, R.layout.simple_spinner_list_item, mRaterScaleList) {
                            @Override
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                View mView = super.getDropDownView(position, convertView, parent);
                                TextView mTextView = (TextView) mView;
                                mTextView.setTextColor(Color.BLACK);
                                return mView;
                            }
                        };
                        mRaterScaleSpinnerAapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mRaterScaleSpinner.setAdapter(mRaterScaleSpinnerAapter);
                        if(selectedAccountAccessBo.equals(TATASKY_ACCOUNTID)){
                            // the scale selector stays hidden for this account
                            mRaterScaleSpinner.setVisibility(View.GONE);
                        }
                        else{
                            mRaterScaleSpinner.setVisibility(View.VISIBLE);
                        }
                        // A single scale leaves nothing to choose, so the spinner is disabled and
                        // drawn without its dropdown background.
                        if (!isExtraRaterTypeFound) {
                            mRaterScaleSpinner.setEnabled(false);
                            mRaterScaleSpinner.setBackgroundResource(android.R.color.transparent);
                        } else {
                            mRaterScaleSpinner.setEnabled(true);
                            mRaterScaleSpinner.setBackgroundDrawable(ContextCompat.getDrawable(AccountSelectActivity.this, R.drawable.bg_dropdown));
                        }
                        fnHideProgressDialog(getSupportFragmentManager());
                        // With an empty stats list, no brand details or summary are requested, and
                        // the list keeps what it showed before.
                        if (!checkingStatsV4sList.isEmpty()) {
                            fnGetBrandDetails(checkingStatsV4sList.get(0).getStrBrandId());
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage, int postId) {
                if (LitmusUtilities.fnIsContextAvailable(AccountSelectActivity.this)) {
                    fnHideProgressDialog(getSupportFragmentManager());
                    SessionExpiredDialog.alertDialog(AccountSelectActivity.this);
                }
            }

            @Override
            public void onConnectionFail(int type) {
                if (LitmusUtilities.fnIsContextAvailable(AccountSelectActivity.this)) {
                    fnHideProgressDialog(getSupportFragmentManager());
                    Toast.makeText(AccountSelectActivity.this, getResources().getString(R.string.unable_to_connect), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The rater type and offset parameters hide the fields of the same names; callers pass the
     * fields. Only the public key is sent with the request. The grouped ratings are filtered
     * through fnGetRatingStatsBO using the current stats list. If filtering gives an empty result,
     * arrRatingDetails keeps its previous value, and the question map is not touched.
     */
    private void fnGetOverallSummaryBySubAccounts(String strBrandId, String mRaterType, String strStartDate, String strEndDate, long mTimeOffSet) {
        fnShowProgressDialog("Please wait", "Loading...", getSupportFragmentManager());
        new LitmusPGPKeysAsyncTask(new LitmusGetPGPKeysListener() {
            @Override
            public void onKeysReceived(String publicKey, String privateKey, String passPhrase) {
                if (publicKey == null || privateKey == null || passPhrase == null) {
                    if (LitmusUtilities.fnIsContextAvailable(AccountSelectActivity.this)) {
                        fnHideProgressDialog(getSupportFragmentManager());
                    }
                    return;
                }
                LitmusCore.getInstance(AccountSelectActivity.this).fnGetOverallSummaryBySubAccounts(strBrandId, mRaterType, strStartDate, strEndDate, publicKey, mTimeOffSet, new LitmusResponseParserListener() {
                    @Override
                    public void onSuccess(Object object, int postId) {
                        if (LitmusUtilities.fnIsContextAvailable(AccountSelectActivity.this)) {
                            fnHideProgressDialog(getSupportFragmentManager());
                            if (object instanceof ArrayList) {
                                ArrayList arrayList = (ArrayList) object;
                                ArrayList arrGroupedRatings = (ArrayList<ArrayList<LitmusRatingStatsBO>>) arrayList.get(0);
                                ArrayList arrStatsResult = fnGetRatingStatsBO(arrGroupedRatings, checkingStatsV4sList);
                                if (arrStatsResult != null && arrStatsResult.size() > 0) {
                                    arrRatingDetails = (ArrayList<ArrayList<LitmusRatingStatsBO>>) arrStatsResult.get(0);
                                }
                                if (myFragmentPagerAdapter == null) {
                                    fnInitSetUp();
                                } else {
                                    myFragmentPagerAdapter.fnUpdateListWithSearchResults(arrRatingDetails, oLitmusFilterBO, oBrandQuestionHashMap);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage, int postId) {
                        if (LitmusUtilities.fnIsContextAvailable(AccountSelectActivity.this)) {
                            fnHideProgressDialog(getSupportFragmentManager());
                            // A failure here is reported as no projects for the chosen scale.
                            Toast.makeText(AccountSelectActivity.this, "No Projects available for the selected scale ", Toast.LENGTH_LONG).show();

                        }
                    }

                    @Override
                    public void onConnectionFail(int type) {
                        if (LitmusUtilities.fnIsContextAvailable(AccountSelectActivity.this)) {
                            fnHideProgressDialog(getSupportFragmentManager());
                            Toast.makeText(AccountSelectActivity.this, getResources().getString(R.string.unable_to_connect), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }, AccountSelectActivity.this).execute();
    }

    /**
     * Variant without a key fetch that sends "0" as the manager id instead of strManagerId. It
     * reads the ratings, question map and account details from elements 0 to 2, and keeps only the
     * ratings that pass the project-status filter.
     */
    private void fnGetManagerAndAccountDetailsById1(String strManagerId,String params,String strStartDate, String strEndDate,ArrayList<CheckingStatsV4> checkingStatsV4sList) {
        fnShowProgressDialog("Please wait", "Loading...", getSupportFragmentManager());

        LitmusCore.getInstance(this).fnGetManagerAndAccountDetailsById("0", params, oUserBO.fnGetCurrentManagerAccessBO().getManagerType(), strStartDate, strEndDate, DATE_FILTER_TREND_TYPE, new LitmusResponseParserListener() {
            @Override
            public void onSuccess(Object object, int postId) {
                if (LitmusUtilities.fnIsContextAvailable(AccountSelectActivity.this)) {
                    fnHideProgressDialog(getSupportFragmentManager());
                    if (object instanceof ArrayList){
                        ArrayList arrayList =(ArrayList)object;
                        ArrayList arrGroupedRatings = (ArrayList<ArrayList<LitmusRatingStatsBO>>)arrayList.get(0);
                        ArrayList arrStatsResult=fnGetRatingStatsBO(arrGroupedRatings,checkingStatsV4sList);
                        arrRatingDetails = (ArrayList<ArrayList<LitmusRatingStatsBO>>)arrStatsResult.get(0);
                        oBrandQuestionHashMap = (HashMap<String, HashMap<String, LitmusQuestionRatingBO>>) arrayList.get(1);
                        oAccountDetailsHashMap = (HashMap<String, String>) arrayList.get(2);
                        if (myFragmentPagerAdapter ==null){
                            fnInitSetUp();
                        }else{
                            myFragmentPagerAdapter.fnUpdateListWithSearchResults(arrRatingDetails, oLitmusFilterBO, oBrandQuestionHashMap);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage, int postId) {
                if (LitmusUtilities.fnIsContextAvailable(AccountSelectActivity.this)) {
                    fnHideProgressDialog(getSupportFragmentManager());
                    SessionExpiredDialog.alertDialog(AccountSelectActivity.this);
                }
            }

            @Override
            public void onConnectionFail(int type) {
                if (LitmusUtilities.fnIsContextAvailable(AccountSelectActivity.this)) {
                    fnHideProgressDialog(getSupportFragmentManager());
                    Toast.makeText(AccountSelectActivity.this, getResources().getString(R.string.unable_to_connect), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Fetches PGP keys, then manager and account details for the current manager access type.
     * Elements 0 to 2 of the result are the rating groups, the question map and the account
     * details. Null keys only hide the progress dialog.
     */
    private void fnGetManagerAndAccountDetailsById(String strManagerId, String params, String strStartDate, String strEndDate, ArrayList<CheckingStatsV4> checkingStatsV4sList) {
        fnShowProgressDialog("Please wait", "Loading...", getSupportFragmentManager());
        new LitmusPGPKeysAsyncTask(new LitmusGetPGPKeysListener() {
            @Override
            public void onKeysReceived(String publicKey, String privateKey, String passPhrase) {
                if (publicKey == null || privateKey == null || passPhrase == null) {
                    if (LitmusUtilities.fnIsContextAvailable(AccountSelectActivity.this)) {
                        fnHideProgressDialog(getSupportFragmentManager());
                    }
                    return;
                }
                LitmusCore.getInstance(AccountSelectActivity.this).fnGetManagerAndAccountDetailsById_Stats_v4(strManagerId, params, oUserBO.fnGetCurrentManagerAccessBO().getManagerType(), strStartDate, strEndDate, DATE_FILTER_TREND_TYPE, publicKey, new LitmusResponseParserListener() {
                    @Override
                    public void onSuccess(Object object, int postId) {
                        if (LitmusUtilities.fnIsContextAvailable(AccountSelectActivity.this)) {
                            fnHideProgressDialog(getSupportFragmentManager());
                            if (object instanceof ArrayList) {
                                ArrayList arrayList = (ArrayList) object;
                                ArrayList arrGroupedRatings = (ArrayList<ArrayList<LitmusRatingStatsBO>>) arrayList.get(0);
                                ArrayList arrStatsResult = fnGetRatingStatsBO(arrGroupedRatings, checkingStatsV4sList);
                                // The direct load has no accounts, so no project statuses to keep
                                // ratings by, and shows them all. With empty stats the filtered
                                // result is empty, and the previous rating details stay in place.
                                if (checkingStatsV4sList == null) {
                                    arrRatingDetails = (ArrayList<ArrayList<LitmusRatingStatsBO>>) arrGroupedRatings;
                                } else if (arrStatsResult.size() > 0) {
                                    arrRatingDetails = (ArrayList<ArrayList<LitmusRatingStatsBO>>) arrStatsResult.get(0);
                                }
                                oBrandQuestionHashMap = (HashMap<String, HashMap<String, LitmusQuestionRatingBO>>) arrayList.get(1);
                                oAccountDetailsHashMap = (HashMap<String, String>) arrayList.get(2);
                                if (myFragmentPagerAdapter == null) {
                                    fnInitSetUp();
                                } else {
                                    myFragmentPagerAdapter.fnUpdateListWithSearchResults(arrRatingDetails, oLitmusFilterBO, oBrandQuestionHashMap);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage, int postId) {
                        if (LitmusUtilities.fnIsContextAvailable(AccountSelectActivity.this)) {
                            fnHideProgressDialog(getSupportFragmentManager());
                            SessionExpiredDialog.alertDialog(AccountSelectActivity.this);
                        }
                    }

                    @Override
                    public void onConnectionFail(int type) {
                        if (LitmusUtilities.fnIsContextAvailable(AccountSelectActivity.this)) {
                            fnHideProgressDialog(getSupportFragmentManager());
                            Toast.makeText(AccountSelectActivity.this, getResources().getString(R.string.unable_to_connect), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }, AccountSelectActivity.this).execute();
    }


    /**
     * Flattens all rating groups into one list, matches each rating to the first stats entry with
     * the same brand id, and wraps the kept ratings as [[kept]]. For example, with brands A, B and
     * C, where A has status 1, B has status 3 and is not on the dashboard, and C has no stats
     * entry, the result is [[[A]]]. An empty input, null or empty stats, or no ratings at all give
     * an empty result.
     */
    private ArrayList fnGetRatingStatsBO(ArrayList arrayList, ArrayList<CheckingStatsV4> checkingStatsV4sList1) {
        // keeps the rating stats whose project is active, or finished and shown on the dashboard
        ArrayList arrResult = new ArrayList();
        if (arrayList != null && arrayList.size() > 0 && checkingStatsV4sList1 != null && checkingStatsV4sList1.size() > 0) {
            ArrayList<LitmusRatingStatsBO> arrAllRatings = new ArrayList<>();
            ArrayList<LitmusRatingStatsBO> arrKeptRatings = new ArrayList<>();
            ArrayList<LitmusRatingStatsBO> arrEmptyRatings = new ArrayList<>();
            for(int i = 0; i < arrayList.size(); i++){
                Object object = arrayList.get(i);
                if(object != null && object instanceof ArrayList){
                    ArrayList arrFeedbacks = (ArrayList) object;
                    if(arrFeedbacks.size() > 0){
                        arrAllRatings.addAll((ArrayList<? extends LitmusRatingStatsBO>) arrFeedbacks);
                    }
                }
            }
            ArrayList<ArrayList<LitmusRatingStatsBO>> arrayLists = new ArrayList<>();
            if (arrAllRatings.size() <= 0) {
                arrAllRatings = arrEmptyRatings;
            }
                if (arrAllRatings.size() > 0) {
                    for (int i = 0; i < arrAllRatings.size(); i++) {
                        for (int j = 0; j < checkingStatsV4sList1.size(); j++) {
                            if (arrAllRatings.get(i).getBrandId().equals(checkingStatsV4sList1.get(j).getStrBrandId())){
                                if ((checkingStatsV4sList1.get(j).getProject_status() == 1||checkingStatsV4sList1.get(j).getProject_status() == 2)){
                                    arrKeptRatings.add(arrAllRatings.get(i));
                                }
                                else if (checkingStatsV4sList1.get(j).getProject_status() == 3 && checkingStatsV4sList1.get(j).isIs_show_on_dashboard()){
                                    arrKeptRatings.add(arrAllRatings.get(i));
                                }
                                // Only the first stats entry with a matching brand decides;
                                // ratings whose brand has no entry are dropped.
                                break;
                            }
                        }

                    }
                    // Added even when nothing passed, so callers then get [[[]]] and show an empty
                    // list.
                    arrayLists.add(arrKeptRatings);
                    arrResult.add(arrayLists);

                    }

            }

        return arrResult;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // resumeCount must be counted before the pending check below.
        resumeCount++;
        LitmusApplicationSharedPreferences.getInstance(this).saveGroupKey(null);
        LitmusApplicationSharedPreferences.getInstance(this).saveManagerLevel(null);
        String screenName = getResources().getString(R.string.multiple_account_select_screen_name_for_analytics);
        HomeActivity.fnSendGoogleAnalytics((StoreManagerApplication) getApplication(), screenName, oUserBO, true);
        // A range saved by another screen, such as the custom date screen, differs from the fields
        // here. It is reloaded, which also requests a new summary.
        if (isDateFilterUpdated()) {
            fnGetDateFromSharedPrefs();
        }
        // Resends the adapter's full list to the fragment, which clears any search filter shown
        // before leaving.
        if(myFragmentPagerAdapter != null){
            fnUpdateListWithSearchResults(myFragmentPagerAdapter.getArrSearchList());
        }
        LitmusUtilities.fnProcessRootCheck(this);
        m_sensor_handler.registerListener();
        // Runs the deferred setup only after returning from the screen opened in onCreate; the
        // first resume happens before that screen appears.
        if (isCheckAndInitPending && resumeCount > 1) {
            fnCheckAndInit();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with registerListener in onResume, so shake detection runs only while this screen
        // is in front.
        m_sensor_handler.unregisterListener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super drops the state the framework just saved, fragments included, so
        // only the pending flag is carried into recreation.
        outState.clear();
        outState.putBoolean(KEY_CHECK_AND_INIT_PENDING, isCheckAndInitPending);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Each preset range starts at midnight of its first day, written as yyyyMMdd plus
        // "000000". The end date is left empty here, and setStartDateAndDateFilter replaces it
        // with the default end.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        int dayOfWeek, dateOfMonth, monthOfYear, dayOfYear;
        dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        dateOfMonth = c.get(Calendar.DAY_OF_MONTH);
        monthOfYear = c.get(Calendar.MONTH);
        dayOfYear = c.get(Calendar.DAY_OF_YEAR);


        switch (id) {

            case R.id.nav_custom_date:
                // The custom range is picked on another screen. Its saved dates are noticed in
                // onResume by isDateFilterUpdated.
                DateFilterActivity.startActivity(this,oLitmusFilterBO);
                break;
            case R.id.nav_this_month:
                // Steps back to day 1 of the month; on the 17th it adds -16 days.
                c.add(Calendar.DAY_OF_MONTH, -dateOfMonth + 1);
                String startOfMonthDate = df.format(c.getTime());
                startOfMonthDate += "000000";
                startDate = startOfMonthDate;
                String display_name_this_month = "This Month";
                strDateFilter = display_name_this_month;
                setStartDateAndDateFilter(startDate, strDateFilter, "");
                break;
            case R.id.nav_this_week:
                if (dayOfWeek == 0) {
                    c.add(Calendar.DAY_OF_MONTH, -7);
                } else {
                    // Calendar counts Sunday as 1, so on a Thursday (5) it goes back 4 days to
                    // Sunday.
                    c.add(Calendar.DAY_OF_MONTH, -dayOfWeek + 1);
                }
                String startOfWeekDate = df.format(c.getTime());
                startOfWeekDate += "000000";
                startDate = startOfWeekDate;
                String display_name_this_week = "This Week";
                strDateFilter = display_name_this_week;
                setStartDateAndDateFilter(startDate, strDateFilter, "");
                break;
            case R.id.nav_this_year:
                // Goes back to day 1 of the year; on day 40 it adds -39 days.
                c.add(Calendar.DAY_OF_YEAR, -dayOfYear + 1);
                String startOfYearDate = df.format(c.getTime());
                startOfYearDate += "000000";
                startDate = startOfYearDate;
                String display_name_this_year = "This Year";
                strDateFilter = display_name_this_year;
                setStartDateAndDateFilter(startDate, strDateFilter, "");
                break;
            case R.id.nav_today:
                String startOfTodayDate = df.format(c.getTime());
                startOfTodayDate += "000000";
                startDate = startOfTodayDate;
                String display_name_this_day = "Today";
                strDateFilter = display_name_this_day;
                setStartDateAndDateFilter(startDate, strDateFilter, "");
                break;
        }
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
        }
        // Returning false leaves item checking to fnSetNavigationItemCheck, which marks the item
        // for the saved label.
        return false;
    }

    /**
     * Persists the range so other screens and later launches read the same dates.
     */
    private void saveDateInSharedPrefs(String startDate, String strDateFilter, String endDate){
        LitmusApplicationSharedPreferences.getInstance(this).fnSaveStartDate(startDate);
        LitmusApplicationSharedPreferences.getInstance(this).fnSaveEndDate(endDate);
        LitmusApplicationSharedPreferences.getInstance(this).fnSaveDateFilter(strDateFilter);
    }

    /**
     * Reloads the range from preferences, saving the default end first when the saved end counts
     * as today, then applies it through setStartDateAndDateFilter, which also requests a new
     * summary.
     */
    private void fnGetDateFromSharedPrefs(){
        strDateFilter = LitmusApplicationSharedPreferences.getInstance(this).fnGetDateFilter();
        startDate = LitmusApplicationSharedPreferences.getInstance(this).fnGetStartDate();
        if (LitmusUtilities.fnIsTodayEndDate(this)) {
            LitmusApplicationSharedPreferences.getInstance(this).fnSaveEndDate(LitmusUtilities.fnGetDefaultEndDate());
            mEndDate = LitmusApplicationSharedPreferences.getInstance(this).fnGetEndDate();
        } else {
            mEndDate = LitmusApplicationSharedPreferences.getInstance(this).fnGetEndDate();
        }
        setStartDateAndDateFilter(startDate, strDateFilter, mEndDate);
        fnSetNavigationItemCheck(strDateFilter);
    }

    /**
     * True when the start or end date in preferences differs from the values this screen last
     * applied.
     */
    public boolean isDateFilterUpdated() {
        return !(startDate.equals(LitmusApplicationSharedPreferences.getInstance(this).fnGetStartDate()) && mEndDate.equals(LitmusApplicationSharedPreferences.getInstance(this).fnGetEndDate()));
    }

    /**
     * Matches the preset labels exactly. Any other label, the custom range's included, checks the
     * custom date item.
     */
    private void fnSetNavigationItemCheck(String strDateFilter) {
        switch (strDateFilter) {
            case "Today": {
                navigationView.getMenu().findItem(R.id.nav_today).setChecked(true);
                break;
            }
            case "This Week": {
                navigationView.getMenu().findItem(R.id.nav_this_week).setChecked(true);
                break;
            }
            case "This Month": {
                navigationView.getMenu().findItem(R.id.nav_this_month).setChecked(true);
                break;
            }
            case "This Year": {
                navigationView.getMenu().findItem(R.id.nav_this_year).setChecked(true);
                break;
            }
            default: {
                navigationView.getMenu().findItem(R.id.nav_custom_date).setChecked(true);
                break;
            }

        }
    }

    private void setFilterData(String startDate, String strDateFilter, String endDate) {
        oLitmusFilterBO.setStartDate(startDate);
        oLitmusFilterBO.setEndDate(endDate);
        oLitmusFilterBO.setStrSelectedDateFilter(strDateFilter);
    }

    /**
     * Applies a range in order: default end if none is given, persist, copy into the filter
     * object, check the drawer item, then reload the summary for the selected account with the
     * current scale and offset. Before an account is picked, the account id sent is "".
     */
    private void setStartDateAndDateFilter(String startDate, String strDateFilter, String endDate) {
        if(endDate == null || endDate.equals("")){
            endDate = LitmusUtilities.fnGetDefaultEndDate();
        }
        mEndDate = endDate;
        saveDateInSharedPrefs(startDate, strDateFilter, endDate);
        setFilterData(startDate, strDateFilter, endDate);
        fnSetNavigationItemCheck(strDateFilter);
        fnGetOverallSummaryBySubAccounts(selectedAccountAccessBo, mRaterType, startDate, endDate, mTimeOffSet);
    }


    @Override
    public void onAccountClick(Object object) {
        // Handles a picked account. It sets the wall flag for one fixed account id, shows the name
        // in the toolbar, keeps the name and id for the support form and the wall, settles the
        // date range, then loads the account's stats. A null or empty id is sent as "". The user
        // id passed as the first argument is not used by the stats request.
        AccountAccessBO accountAccessBO = (AccountAccessBO) object;

        if (accountAccessBO != null) {
            if (!"59f88e812c56e208e32090a3".equalsIgnoreCase(accountAccessBO.getId())) {
                mIsEnableLWWall = false;
            } else {
                mIsEnableLWWall = true;
            }

            tbTitle.setText(accountAccessBO.getName());
            strCurrentSelectedAccountName = accountAccessBO.getName();
            strCurrentSelectedAccountId = accountAccessBO.getId();
            // No saved start date gives the default range; otherwise only the end date is
            // refreshed from preferences, reset to the default first when it counts as today.
            if(startDate.equals("")) {
                startDate = LitmusFilterOptionsFragment.fnGetFormattedDefaultStartDate();
                mEndDate = LitmusFilterOptionsFragment.fnGetFormattedDefaultEndDate();
            }else if (LitmusUtilities.fnIsTodayEndDate(this)) {
                LitmusApplicationSharedPreferences.getInstance(this).fnSaveEndDate(LitmusUtilities.fnGetDefaultEndDate());
                mEndDate = LitmusApplicationSharedPreferences.getInstance(this).fnGetEndDate();
            } else {
                mEndDate = LitmusApplicationSharedPreferences.getInstance(this).fnGetEndDate();
            }
            if (accountAccessBO.getId()!=null&&!accountAccessBO.getId().equals("")) {
                selectedAccountAccessBo = accountAccessBO.getId();
                fnGetStatsV4EnabledOnAccountLevel(oUserBO.getId(), selectedAccountAccessBo, startDate, mEndDate);
            }else{
                selectedAccountAccessBo = "";
                fnGetStatsV4EnabledOnAccountLevel(oUserBO.getId(), selectedAccountAccessBo, startDate, mEndDate);
            }
        }
    }

    @Override
    public void onAccountSelected(int pos) {

    }

    @Override
    public void onAccountSelected(LitmusRatingStatsBO oBO, int position) {
        if (oBO == null) {
            return;
        }

        ArrayList<LitmusManagerAccessBO> managerAccessBOs = oUserBO.getManagerAccessBOs();
        if (managerAccessBOs != null && managerAccessBOs.size() > 0) {
            int accountListSelectedIndex = getAccountListSelectedIndex(oBO, oUserBO.getManagerAccessBOs());

            if(accountListSelectedIndex == -1){
                LitmusManagerAccessBO oLitmusManagerAccessBO = LitmusUtilities.fnCreateManagerAccessBOFromRatingStatsBO(oBO);
                if(oLitmusManagerAccessBO != null){
                    oUserBO.fnAddManagerAccessBO(oLitmusManagerAccessBO);
                    accountListSelectedIndex = getAccountListSelectedIndex(oBO, oUserBO.getManagerAccessBOs());
                }
            }

            if(accountListSelectedIndex != -1) {
                oUserBO.setSelectedAccessIndex(accountListSelectedIndex);
                oUserBO.getManagerAccessBOs().get(accountListSelectedIndex).setMainRaterType(oBO.getMainRaterType());
                String strDisplayName = oBO.getStrDisplayName();
                // Falls back to the project name when the display name is empty or equals the "na"
                // string, compared ignoring case.
                if(strDisplayName == null || strDisplayName.length() == 0 || strDisplayName.equalsIgnoreCase(getResources().getString(R.string.na))){
                    strDisplayName = oBO.getName();
                }

                HomeActivity.startActivity(oUserBO, this,strDisplayName, oBO, oLitmusFilterBO);
            }
        }
    }

    /**
     * Returns the index of the first access whose brand id equals the project's brand id after
     * null and "null" values are turned into "". Only the brand id decides the match. It returns
     * -1 when nothing matches.
     */
    private int getAccountListSelectedIndex(LitmusRatingStatsBO oBO, ArrayList<LitmusManagerAccessBO> arraRatingStatsBOS) {
        int accountListSelectedIndex = -1;
        for (int i = 0; i < arraRatingStatsBOS.size(); i++) {
            LitmusManagerAccessBO litmusManagerAccessBO = arraRatingStatsBOS.get(i);
            if (litmusManagerAccessBO != null) {
                String litmusManagerAccessBOBrandId = fnInitializeNullOrEmpty(litmusManagerAccessBO.getBrandId());
                String litmusManagerAccessBOGroupId = fnInitializeNullOrEmpty(litmusManagerAccessBO.getGroupId());
                String litmusManagerAccessBOShopId = fnInitializeNullOrEmpty(litmusManagerAccessBO.getShopId());
                String litmusRatingStatsBOBrandId = fnInitializeNullOrEmpty(oBO.getBrandId());
                String litmusRatingStatsBOGroupId = fnInitializeNullOrEmpty(oBO.getGroupId());
                String litmusRatingStatsBOShopId = fnInitializeNullOrEmpty(oBO.getShopId());
                if (litmusManagerAccessBOBrandId.equals(litmusRatingStatsBOBrandId)) {
                    accountListSelectedIndex = i;
                    break;
                }
            }
        }
        return accountListSelectedIndex;
    }

    /**
     * Compares a normalized access brand id with the raw id, so a null brand id never matches and
     * gives -1.
     */
    private int getAccountListSelectedIndex(String brandId, ArrayList<LitmusManagerAccessBO> arraRatingStatsBOS) {
        int accountListSelectedIndex = -1;
        for (int i = 0; i < arraRatingStatsBOS.size(); i++) {
            LitmusManagerAccessBO litmusManagerAccessBO = arraRatingStatsBOS.get(i);
            if (litmusManagerAccessBO != null) {
                String litmusManagerAccessBOBrandId = fnInitializeNullOrEmpty(litmusManagerAccessBO.getBrandId());
                if (litmusManagerAccessBOBrandId.equals(brandId)) {
                    accountListSelectedIndex = i;
                    break;
                }
            }
        }
        return accountListSelectedIndex;
    }

    /**
     * Turns null, or text equal to the "null" string resource ignoring case, into "", so
     * comparisons treat both as missing.
     */
    private String fnInitializeNullOrEmpty(String strValue){
        if(strValue == null || strValue.equalsIgnoreCase(getResources().getString(R.string.Null))){
            strValue = "";
        }
        return strValue;
    }

    @Override
    public void onRatingCloseClicked() {

    }

    /**
     * Clears the task and finishes this screen, so back cannot return here after logout.
     */
    private void fnLaunchLoginActivity() {
        Intent mIntent = new Intent(this, LoginUserActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mIntent);
        finish();
    }

    /**
     * Builds the popup menu each time it opens. Feedback is shown only for server preference 2.
     * The push item's title follows the saved push flag. The wall item needs a tablet and is
     * forced on for server preference 2; this choice is stored in mIsEnableLWWall.
     */
    private void showSideMenu(View v) {
        PopupMenu popup = new PopupMenu(AccountSelectActivity.this, v);
        popup.getMenuInflater().inflate(R.menu.menu_select_account_new, popup.getMenu());
        boolean isPushNotificationEnabled = LitmusApplicationSharedPreferences.getInstance(this).fnIsPushNotificationEnabled();
        MenuItem settingsPush = popup.getMenu().findItem(R.id.action_settings_push);
        MenuItem supportMenuItem = popup.getMenu().findItem(R.id.action_support);
        MenuItem feedbackMenuItem = popup.getMenu().findItem(R.id.action_feedback);
        final MenuItem menuItemWhatsNew = popup.getMenu().findItem(R.id.action_whats_new);
        int serverPreference = LitmusApplicationSharedPreferences.getInstance(this).fnGetServerPreference();
        supportMenuItem.setVisible(true);
        if(serverPreference == 2){
            feedbackMenuItem.setVisible(true);
        }else{
            feedbackMenuItem.setVisible(false);
        }
        if (isPushNotificationEnabled) {
            settingsPush.setTitle(getResources().getString(R.string.action_settings_push_disable));
        } else {
            settingsPush.setTitle(getResources().getString(R.string.action_settings_push_enable));
        }


        boolean isFirstTime = LitmusApplicationSharedPreferences.getInstance(this).fnIsWhatsNewFirstTime();
        String versionOfApp = LitmusUtilities.getAppVersionName(this);

        String tempVersion = LitmusApplicationSharedPreferences.getInstance(this).fnGetTempVersion();

        // The What's new item is coloured only while the first-time flag is set and the saved
        // version differs from the installed one; tapping it clears both conditions.
        if (isFirstTime && !versionOfApp.equals(tempVersion)) {

            int color = getResources().getColor(R.color.colorAccent);
            SpannableString spanString = new SpannableString(getResources().getString(R.string.whats_new));
            spanString.setSpan(new ForegroundColorSpan(color), 0, spanString.length(), 0); //0 = start index, spanString.length() = end index
            menuItemWhatsNew.setTitle(spanString);
        }
        final MenuItem lwWallMenuItem = popup.getMenu().findItem(R.id.action_lw_wall);
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        if (serverPreference == 2) {
            mIsEnableLWWall = true;
        }
        if(!isTablet){
            mIsEnableLWWall = false;
        }
        if (mIsEnableLWWall) {
            lwWallMenuItem.setVisible(true);
        }else {
            lwWallMenuItem.setVisible(false);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_logout) {
                    fnLogoutDialog();
                } else if (item.getItemId() == R.id.action_settings_push) {
                    // Uses the push flag read when the menu opened to choose the turn-off or
                    // turn-on message.
                    String strNotificationDialogMessage = isPushNotificationEnabled? getResources().getString(R.string.notification_msg_off):
                            getResources().getString(R.string.notification_msg_on);
                    showNotificationsDialog(strNotificationDialogMessage);
                } else if (item.getItemId() == R.id.action_support) {
                    showSupportChoiceDialog();
                } else if (item.getItemId() == R.id.action_feedback) {
                    fnOpenLitmusFeedback(AccountSelectActivity.this, "YOUR_FEEDBACK_APP_ID", oUserBO, false,isCopyLinkAllowed,isShareLinkAllowed,true);
                }else if (item.getItemId() == R.id.action_whats_new) {
                    LitmusApplicationSharedPreferences.getInstance(AccountSelectActivity.this).fnSaveTempVersion(LitmusUtilities.getAppVersionName(AccountSelectActivity.this));
                    LitmusApplicationSharedPreferences.getInstance(AccountSelectActivity.this).fnSaveWhatsNew(false);
                    Intent intent = new Intent(AccountSelectActivity.this, WhatsNewActivity.class);
                    startActivity(intent);
                }else if (item.getItemId() == R.id.action_lw_wall) {
                    ArrayList arrSearchList = null;
                    if(myFragmentPagerAdapter != null){
                        arrSearchList = myFragmentPagerAdapter.getArrSearchList();
                    }
                    // The wall receives the adapter's full list, or null before any list was
                    // built, plus the range and the selected account id.
                    LitmusWallActivity.fnStartActivity(AccountSelectActivity.this, oUserBO, startDate,
                            mEndDate, strDateFilter,arrSearchList,strCurrentSelectedAccountId);
                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * Suggest-feature opens the employee form variant, with copy-link allowed and share-link off,
     * and the current account name and id as tags. Report-bug opens the native SupportActivity.
     */
    private void showSupportChoiceDialog() {
        LitmusSupportChoiceDialogFragment litmusSupportChoiceDialogFragment = LitmusSupportChoiceDialogFragment.getInstance(AccountSelectActivity.this, null, new LitmusSupportChoiceListener() {
            @Override
            public void onSuggestFeatureClick() {
                fnOpenLitmusSupport(false, AccountSelectActivity.this, strAppIdToOpen, oUserBO, false,true, false, true,strCurrentSelectedAccountName,strCurrentSelectedAccountId);
            }

            @Override
            public void onReportBugClick() {
                SupportActivity.startActivity(oUserBO, AccountSelectActivity.this);
            }
        });
        litmusSupportChoiceDialogFragment.show(getSupportFragmentManager(), litmusSupportChoiceDialogFragment.getTag());
    }

    /**
     * Shows a cancelable confirmation. Yes flips the push setting through fnTogglePushSettings and
     * closes the dialog; Cancel only closes it.
     */
    private void showNotificationsDialog(String strNotificationsMessage) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_notifications_trigger, null);
        mNotificationsDialog = new Dialog(this);
        mNotificationsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mNotificationsDialog.setContentView(dialogView);
        mNotificationsDialog.setCancelable(true);
        mNotificationsDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (mNotificationsDialog != null && !mNotificationsDialog.isShowing()) {
            mNotificationsDialog.show();
        }
        TextView tvMessage = mNotificationsDialog.findViewById(R.id.dialog_notifications_tv_msg);
        Button btnCancel = mNotificationsDialog.findViewById(R.id.dialog_notifications_btn_cancel);
        Button btnYes = mNotificationsDialog.findViewById(R.id.dialog_notifications_btn_yes);

        tvMessage.setText(strNotificationsMessage);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fnTogglePushSettings(oUserBO, AccountSelectActivity.this, getSupportFragmentManager());
                mNotificationsDialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNotificationsDialog.dismiss();
            }
        });
    }



    /**
     * Reads the version shown on the app's Play Store page by taking the text of one element
     * picked by CSS selector. Any failure leaves the result null.
     */
    public class VersionChecker extends AsyncTask<String, String, String> {

        String newVersion;

        @Override
        protected String doInBackground(String... params) {

            try {
                newVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("https://www.google.com")
                        .get()
                        .select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)")
                        .first()
                        .ownText();
            } catch (Exception e) {
            }
            return newVersion;
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            if (LitmusUtilities.fnIsContextAvailable(AccountSelectActivity.this)) {
                String installedVersion = LitmusUtilities.getAppVersionName(AccountSelectActivity.this);
                int versionUpdate = LitmusUtilities.versionCompare(installedVersion, onlineVersion);
                if (versionUpdate < 0) {
                    showPermissionDialog();
                }
            }
        }
    }

    /**
     * Shows an update popup that cannot be dismissed without a button. "Not now" saves the
     * APP_UPDATE flag, which stops later checks. "Update" opens the store app with a market URI,
     * or the store web page when no app handles it.
     */
    public void showPermissionDialog(){
        try{
            final Dialog mDialog = new Dialog(this);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.popup_app_version);
            mDialog.show();

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(mDialog.getWindow().getAttributes());
            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView tvMessage = mDialog.findViewById(R.id.popup_app_version_tv_msg);
            Button btnNotNow = mDialog.findViewById(R.id.popup_app_version_btn_not_now);
            Button btnUpdate = mDialog.findViewById(R.id.popup_app_version_btn_update);

            tvMessage.setText(getResources().getString(R.string.popup_version_update_tv_msg1)+
                    getResources().getString(R.string.app_name) +
                    getResources().getString(R.string.popup_version_update_tv_msg2));

            btnNotNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    saveData();

                }
            });
            btnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    final String appPackageName = getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            });

        }
        catch (Exception e){

        }
    }
    private void saveData() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(APP_UPDATE, true);
        editor.apply();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.account_select_activity_new, menu);
        // Searching filters the single list fragment. Submitting also hides the keyboard. Text
        // changes are applied only while the search view has a width, and both handlers return
        // false so the default handling still runs.
        final MenuItem myActionMenuItem = menu.findItem( R.id.action_search);
        final SearchView searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setQueryHint(getResources().getString(R.string.search_hint));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if(myFragmentPagerAdapter != null){
                    fnOnSearchTextChanged(query);
                }
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm != null) {
                    imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if(searchView.getWidth() > 0){
                    if(myFragmentPagerAdapter != null){
                        fnOnSearchTextChanged(newText);
                    }
                }
                return false;
            }
        });
        myActionMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return true;  // Return true to collapse action view
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;  // Return true to expand action view
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The popup is anchored to a hidden image view in the toolbar area instead of the menu
        // item.
        if(item.getItemId() == R.id.action_menu){
            showSideMenu(ivDummyMenu);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Filters the adapter's full list by a trimmed, case-insensitive substring of each project's
     * display name, or of its name when the display name is null, empty or "na". For example, "
     * mall " matches "City Mall". A blank query restores the full list. The adapter keeps the full
     * list; only the fragment gets the filtered one.
     */
    private void fnOnSearchTextChanged(String strText) {
        if(myFragmentPagerAdapter.getArrSearchList() != null) {

            ArrayList<LitmusRatingStatsBO> arrayList = new ArrayList<>();


            if (strText.trim().length() > 0) {

                for (int i = 0; i < myFragmentPagerAdapter.getArrSearchList().size(); i++) {
                    LitmusRatingStatsBO litmusRatingStatsBO = (LitmusRatingStatsBO) myFragmentPagerAdapter.getArrSearchList().get(i);
                    if (litmusRatingStatsBO.getStrDisplayName() != null
                            && !(litmusRatingStatsBO.getStrDisplayName().length() <= 0)
                            && !litmusRatingStatsBO.getStrDisplayName().toLowerCase().equals(getResources().getString(R.string.na))) {
                        if (litmusRatingStatsBO.getStrDisplayName().toLowerCase().contains(strText.trim().toLowerCase()))
                            arrayList.add(litmusRatingStatsBO);
                    } else {
                        if (litmusRatingStatsBO.getName().toLowerCase().contains(strText.trim().toLowerCase()))
                            arrayList.add(litmusRatingStatsBO);
                    }
                }
            } else {
                arrayList = myFragmentPagerAdapter.getArrSearchList();
            }
            fnUpdateListWithSearchResults(arrayList);
        }
    }

    /**
     * Asks for confirmation, then shows the loader and logs out with the device id. On success it
     * opens login and clears the task; on failure it hides the loader and shows an error.
     */
    public  void fnLogoutDialog(){
        LitmusUtilities.fnShowLogoutDialog(AccountSelectActivity.this, new LitmusOnLogoutClickListener() {
            @Override
            public void onSuccess(boolean isSuccess)
            {
                if(LitmusUtilities.fnIsContextAvailable(AccountSelectActivity.this)){
                    if(isSuccess) {
                        progressLoader.setVisibility(View.VISIBLE);
                        LitmusUtilities.fnLogoutUser(AccountSelectActivity.this, LitmusUtilities.fnGetDeviceId(AccountSelectActivity.this),
                                new LitmusOnLogoutClickListener() {
                                    @Override
                                    public void onSuccess(boolean isSuccess) {
                                        if (LitmusUtilities.fnIsContextAvailable(AccountSelectActivity.this, false)) {
                                            if (isSuccess) {
                                                progressLoader.setVisibility(View.GONE);
                                                fnLaunchLoginActivity();
                                            } else {
                                                progressLoader.setVisibility(View.GONE);
                                                Toast.makeText(AccountSelectActivity.this, getResources().getString(R.string.toast_something_went_wrong), Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                });
                    }
                }

            }
        });
    }

    /**
     * Sends a list straight to the first page's fragment without changing the adapter's full list.
     * Callers make sure the adapter exists.
     */
    private void fnUpdateListWithSearchResults(ArrayList arrayList){
        if(myFragmentPagerAdapter.getFragmentList()!= null && myFragmentPagerAdapter.getFragmentList().size() > 0) {
            ((LitmusAccountSelectFragment)myFragmentPagerAdapter.getFragmentList().get(0)).fnUpdateList(arrayList, oLitmusFilterBO, oBrandQuestionHashMap);
        }
    }

    /**
     * Pager adapter with at most one page. All non-empty rating groups are merged into one list
     * for a single list fragment, and each non-empty group among the first three adds a title. Its
     * full list is the base for search and is replaced on each data update.
     */
    private static class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private FragmentManager mFragmentManager;
        /**
         * Fragment tag per position, recorded when a page is instantiated.
         */
        private Map<Integer, String> mFragmentTags;
        //FragmentList.size() = No of Tabs
        private ArrayList<Fragment> fragmentList;
        //Tab Name List
        private ArrayList<String> arrTitle;
        private ArrayList arrSearchList;

        public ArrayList<Fragment> getFragmentList() {
            return fragmentList;
        }

        public ArrayList getArrSearchList() {
            return arrSearchList;
        }

        public MyFragmentPagerAdapter(FragmentManager fragmentManager, ArrayList arrRatingList, LitmusFilterBO oLitmusFilterBO, HashMap<String, HashMap<String, LitmusQuestionRatingBO>> oBrandQuestionHashMap) {
            super(fragmentManager);
            this.mFragmentManager = fragmentManager;
            this.mFragmentTags = new HashMap<>();
            fragmentList = new ArrayList<>();
            arrTitle = new ArrayList<>();
            ArrayList<LitmusRatingStatsBO> arrayList = new ArrayList<>();
            if(arrRatingList != null  && arrRatingList.size() > 0){
                for(int i = 0; i < arrRatingList.size(); i++){
                    Object object = arrRatingList.get(i);
                    if(object != null && object instanceof ArrayList){
                        ArrayList arrFeedbacks = (ArrayList) object;
                        if(arrFeedbacks.size() > 0){
                         arrayList.addAll((ArrayList<? extends LitmusRatingStatsBO>) arrFeedbacks);
                            if(i < TAB_TITLE.length) {
                                arrTitle.add(TAB_TITLE[i]);
                            }
                        }
                    }
                }
            }
            arrSearchList = arrayList;
            // The page is created only when some group had ratings; with all groups empty the
            // pager has no page.
            if (arrTitle.size() > 0) {
                fragmentList.add(LitmusAccountSelectFragment.getInstance(arrayList, oLitmusFilterBO, oBrandQuestionHashMap));
            }
        }


        @Override
        public Fragment getItem(int pos) {
            return fragmentList.get(pos);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object ret = super.instantiateItem(container, position);
            if (ret instanceof Fragment) {
                Fragment fragment = (Fragment) ret;
                String tag = fragment.getTag();
                mFragmentTags.put(position, tag);
            }
            return ret;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // With one page, this returns the title of the first non-empty group.
            return arrTitle.get(position);
        }

        /**
         * Merges the new groups as the constructor does and hands them to the existing fragment.
         * When the adapter was built without a page, nothing is updated and the titles stay as
         * they were.
         */
        public void fnUpdateListWithSearchResults(ArrayList arrayList, LitmusFilterBO oLitmusFilterBO,
                                                  HashMap<String, HashMap<String, LitmusQuestionRatingBO>> oBrandQuestionHashMap) {
            ArrayList<LitmusRatingStatsBO> arrayList1 = new ArrayList<>();
            if(arrayList != null  && arrayList.size() > 0){
                for(int i = 0; i < arrayList.size(); i++){
                    Object object = arrayList.get(i);
                    if(object != null && object instanceof ArrayList){
                        ArrayList arrFeedbacks = (ArrayList) object;
                        if(arrFeedbacks.size() > 0){
                            arrayList1.addAll((ArrayList<? extends LitmusRatingStatsBO>) arrFeedbacks);
                        }
                    }
                }
            }
            if (fragmentList.size() > 0) {
                Fragment fragment = fragmentList.get(0);

                if(fragment instanceof LitmusAccountSelectFragment){
                    arrSearchList = arrayList1;
                    ((LitmusAccountSelectFragment) fragment).fnUpdateList(arrayList1, oLitmusFilterBO, oBrandQuestionHashMap);
                }
            }
            notifyDataSetChanged();
        }
    }
    /**
     * Orders entries by descending value, e.g. {a:1, b:3} gives b then a. Equal values keep the
     * iteration order of the source map, which for a HashMap is not defined.
     */
    public HashMap<String, Integer> sortByValue1(Map<String, Integer> unsortedMap) {

        Map<String, Integer> map = unsortedMap;

        List<Map.Entry<String, Integer>> list = new LinkedList<Map.Entry<String, Integer>>(map.entrySet());

        Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                return o2.getValue().compareTo(o1.getValue());
            }
        });

        HashMap<String, Integer> sortedMap = new LinkedHashMap<String, Integer>();
        for (Map.Entry<String, Integer> entry : list) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        return sortedMap;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Clears this bundle too, matching the other save method.
        outState.clear();
    }

    /**
     * Loads the brand to read its time offset, then requests the overall summary for the selected
     * account with the current scale and range. A response that is not a brand object hides the
     * dialog and stops the chain.
     */
    private void fnGetBrandDetails(String strBrandId){
        fnShowProgressDialog("", getResources().getString(R.string.loading_status), getSupportFragmentManager());
        LitmusCore.getInstance(this).fnGetBrandDetailsById(strBrandId, new LitmusResponseParserListener() {
            @Override
            public void onSuccess(Object object, int postId) {
                if (LitmusUtilities.fnIsContextAvailable(AccountSelectActivity.this)) {
                    fnHideProgressDialog(getSupportFragmentManager());
                    if (object instanceof LitmusBrandBO) {
                        LitmusBrandBO oLitmusBrandBO = (LitmusBrandBO) object;
                        mTimeOffSet = oLitmusBrandBO.getTime_offset();
                        fnGetOverallSummaryBySubAccounts(selectedAccountAccessBo, mRaterType, startDate, mEndDate, mTimeOffSet);
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage, int postId) {
                if (LitmusUtilities.fnIsContextAvailable(AccountSelectActivity.this)) {
                    fnHideProgressDialog(getSupportFragmentManager());
                    Toast.makeText(AccountSelectActivity.this, "2" + errorMessage, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onConnectionFail(int type) {
                if (LitmusUtilities.fnIsContextAvailable(AccountSelectActivity.this)) {
                    fnHideProgressDialog(getSupportFragmentManager());
                    Toast.makeText(AccountSelectActivity.this, getResources().getString(R.string.unable_to_connect), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
