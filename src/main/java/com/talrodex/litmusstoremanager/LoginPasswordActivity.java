/*
 * Takes the password for a username handed over by the previous screen, fetches PGP keys and
 * submits the encrypted credentials through LitmusCore, then routes the user onward. The static
 * startActivity packs the username, an optional FeedBO, a feed id and a notification flag into the
 * intent, and onCreate reads them back. The login button or keyboard action calls
 * fnValidatePassWord, then fnValidateAndClearCookies and the PGP key task, and the key task hands
 * the result to the shared validation listener. The isValidateInProgress flag is shared by these
 * steps and blocks duplicate submissions until a listener callback resets it. After a notification
 * launch, the feed is re-fetched by id before SplashActivity opens the next screen.
 */
package com.talrodex.litmusstoremanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.talrodex.litmus.core.LitmusCore;
import com.talrodex.litmus.core.businessobjects.FeedBO;
import com.talrodex.litmus.core.businessobjects.LitmusManagerAccessBO;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.connection.ConnectionAsyncTask;
import com.talrodex.litmus.core.connection.LitmusPGPKeysAsyncTask;
import com.talrodex.litmus.core.databases.LitmusApplicationSharedPreferences;
import com.talrodex.litmus.core.fragment.FragmentFeedHome;
import com.talrodex.litmus.core.interfaces.LitmusGetPGPKeysListener;
import com.talrodex.litmus.core.interfaces.LitmusOnConnectionResultListener;
import com.talrodex.litmus.core.interfaces.LitmusOnValidateUsernamePasswordListener;
import com.talrodex.litmus.core.interfaces.LitmusResponseParserListener;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class LoginPasswordActivity extends AppCompatActivity {
    private static final String TAG = "LoginPasswordActivity";
    private TextView tvLoginButton, tvForgotPassword, tvAppVersion;
    private CheckBox cbRememberMe;
    private RelativeLayout mProgressView;
    private TextInputLayout etPassword;
    private Context mContext;
    private View lloginForm;
    /**
     * Never reassigned in this class, so every call to
     * SplashActivity.fnProcessHomeOrAccountActivityOpen gets false.
     */
    private boolean isUserAppElseShopManagerApp = false;
    /**
     * Set before the asynchronous key fetch starts and cleared in each validation listener
     * callback; while it is true, fnValidatePassWord returns at once.
     */
    private boolean isValidateInProgress = false;
    /**
     * Replaced in onCreate by the intent extra, which is null when the extra is absent, so the
     * empty default does not survive such a launch.
     */
    private String mUserName = "";
    private static final String USERNAME="username";
    private static final String ISFROM_NOTIFICATION="isfrom_notification";
    private static final String FEED_ID="feed_id";
    private static final String FEED_BO="feed_bo";
    /**
     * Starts as the FeedBO from the intent and may be replaced by the first entry of a refreshed
     * feed list in getFeedDetails before it is passed to SplashActivity.
     */
    private FeedBO notificationFeedBo;
    private String strFeedDetailsTitle,strFeedId;
    private boolean isFromNotification=false;

    /**
     * Deduplicated brand ids, written by the notification branch of the login listener or by
     * getProfile; it stays null until one of them runs.
     */
    private ArrayList<String> arrBrandIds;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_password);
        // Extras are read before the views are set up; a missing extra yields null for the strings
        // and the FeedBO and false for the flag.
        if(getIntent()!=null){
            mUserName=getIntent().getStringExtra(USERNAME);
            notificationFeedBo=(FeedBO)getIntent().getSerializableExtra(FEED_BO);
            strFeedId=getIntent().getStringExtra(FEED_ID);
            isFromNotification=getIntent().getBooleanExtra(ISFROM_NOTIFICATION,false);
        }
        mContext = this;
        mProgressView = (RelativeLayout) findViewById(R.id.login_progress);
        tvLoginButton = (TextView) findViewById(R.id.email_sign_in_button);
        etPassword = (TextInputLayout) findViewById(R.id.password);
        tvForgotPassword = (TextView) findViewById(R.id.text_forgot_password);
        lloginForm = findViewById(R.id.email_login_form);
        tvAppVersion = (TextView) findViewById(R.id.text_version);
        tvForgotPassword.setTypeface(TypefaceUtils.load(getAssets(), "fonts/roboto_regular.ttf"));
        tvLoginButton.setTypeface(TypefaceUtils.load(getAssets(), "fonts/roboto_bold.ttf"));
        tvAppVersion.setTypeface(TypefaceUtils.load(getAssets(), "fonts/roboto_bold.ttf"));
        cbRememberMe = (CheckBox) findViewById(R.id.cb_remember_me);
        // Shows the version name with a leading "v", for example "v2.3" when the version name is
        // "2.3".
        tvAppVersion.setText("v" + LitmusUtilities.getAppVersionName(mContext));

        etPassword.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed before the check, so a password of only spaces keeps the
                // login button disabled, matching the trim done in fnValidatePassWord.
                if (etPassword.getEditText().getText().toString().trim().length() > 0) {
                    tvLoginButton.setEnabled(true);
                } else {
                    tvLoginButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPassword.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers the Enter key of a hardware keyboard, and the other two ids
                // cover the custom login action and Done.
                if (actionId == R.id.login || actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
                    if (LitmusUtilities.isNetworkAvailable(mContext)) {
                        fnValidatePassWord();
                    } else {
                        Toast.makeText(mContext, getString(R.string.msg_no_internet), Toast.LENGTH_SHORT).show();
                    }
                    // Returning true consumes the key action, so the keyboard does not go on to
                    // its default handling.
                    return true;
                }
                return false;
            }
        });
        tvLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LitmusUtilities.isNetworkAvailable(mContext)) {
                    fnValidatePassWord();
                } else {
                    Toast.makeText(mContext, getString(R.string.msg_no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });
        tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The link comes from LitmusCore, and ACTION_VIEW lets whatever app handles the
                // URI open it.
                String url = LitmusCore.getInstance(LoginPasswordActivity.this).fnGetForgotPasswordLink();
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            }
        });
        // Consume clicks on the login form.
        lloginForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }
    @Override
    protected void onResume() {
        super.onResume();
        // The return value is ignored here, unlike in fnValidatePassWord, where a true result
        // stops the login attempt.
        LitmusUtilities.fnProcessRootCheck(this);
    }

    // Listener for the username/password validation result from the server.
    private LitmusOnValidateUsernamePasswordListener oLitmusOnValidateUsernamePasswordListener = new LitmusOnValidateUsernamePasswordListener() {

        @Override
        public void onSuccess(UserBO userBO, boolean isFresh, boolean isAuthTypeLDAP) {
            // The flag and the progress view are reset first, so a later failure in the steps
            // below still leaves the form usable.
            isValidateInProgress = false;
            mProgressView.setVisibility(View.GONE);
            // The checkbox is read now, at success time, not the value passed in at submission, so
            // toggling it during the request changes what is stored.
            if (cbRememberMe.isChecked()) {
                LitmusCore.getInstance(LoginPasswordActivity.this).fnSaveUserNameToDB(mUserName);
                LitmusCore.getInstance(LoginPasswordActivity.this).fnGetUserNamePreference();
                // After a remembered login, a second key fetch runs and initializes LitmusCore
                // with the launcher icon and the keys, but only when all three keys arrive
                // non-null.
                new LitmusPGPKeysAsyncTask(new LitmusGetPGPKeysListener() {

                    @Override
                    public void onKeysReceived(String strPgpPublicKey, String strPgpPrivateKey, String strPgpPassPhrase) {
                        if (strPgpPublicKey != null && strPgpPrivateKey != null && strPgpPassPhrase != null) {
                            LitmusCore.getInstance(LoginPasswordActivity.this).initialize(R.mipmap.ic_launcher, false, strPgpPublicKey, strPgpPrivateKey, strPgpPassPhrase);
                        }
                    }
                }, mContext).execute();
            } else {
                // Unchecking remember-me removes any previously stored username.
                LitmusCore.getInstance(LoginPasswordActivity.this).fnRemoveUsernamePreference();
            }
            if(isFromNotification){
                // Brand ids from the user's manager access entries are collected without
                // duplicates; for example, entries with ids A, B and A give [A, B].
                ArrayList<String> arrBrandIds = new ArrayList<String>();
                if (userBO != null) {
                    ArrayList<LitmusManagerAccessBO> arrManagerAccessBO = userBO.getManagerAccessBOs();
                    if (arrManagerAccessBO != null && arrManagerAccessBO.size() > 0) {
                        for (int index = 0; index < arrManagerAccessBO.size(); index++) {
                            LitmusManagerAccessBO managerAccessBO = arrManagerAccessBO.get(index);

                            String strBrandId = managerAccessBO.getBrandId();

                            // Check if it already added
                            if (!arrBrandIds.contains(strBrandId)) {
                                arrBrandIds.add(strBrandId);
                            }
                        }
                    }
                }
                // Stored in the field because the getFeedDetails callback passes this list to
                // SplashActivity later.
                LoginPasswordActivity.this.arrBrandIds=arrBrandIds;
                getFeedDetails(strFeedId);

             }else{
                // The local list declared in the notification branch is out of scope here, so this
                // passes the field, which holds whatever getProfile or an earlier notification
                // login stored, or null.
                SplashActivity.fnProcessHomeOrAccountActivityOpen(LoginPasswordActivity.this, notificationFeedBo, mProgressView, isUserAppElseShopManagerApp, strFeedDetailsTitle,arrBrandIds, null, null, null);

            }

        }

        @Override
        public void onFailure(String responseMessage) {
            // Server-side rejections are shown on the TextInputLayout and focus returns to it so
            // the user can retype.
            isValidateInProgress = false;
            mProgressView.setVisibility(View.GONE);
            etPassword.setError(responseMessage);
            etPassword.requestFocus();
        }

        @Override
        public void onUnknownResponse(String responseMessage) {
            isValidateInProgress = false;
            mProgressView.setVisibility(View.GONE);
            etPassword.setError(responseMessage);
            etPassword.requestFocus();
        }

        @Override
        public void onConnectionFail() {
            // A connection failure only resets the busy state; no message is shown from this
            // callback.
            isValidateInProgress = false;
            mProgressView.setVisibility(View.GONE);
        }
    };

    /**
     * Clears cookies, then requests PGP keys; the actual credential check runs only inside the key
     * callback, so this method returns before any result is known.
     */
    private void fnValidateAndClearCookies(final String strUserName, final String strPassword, final boolean isRememberMe, final boolean isAuthTypeLDAP) {
        isValidateInProgress = true;
        LitmusCore.getInstance(LoginPasswordActivity.this).fnClearCookiesFromActivity();

        // Call AsyncTask To get PGP Keys from Server for Encryption

        new LitmusPGPKeysAsyncTask(new LitmusGetPGPKeysListener() {

            @Override
            public void onKeysReceived(String strPgpPublicKey, String strPgpPrivateKey, String strPgpPassPhrase) {
                // All three keys must be non-null; if any is missing the attempt is ended through
                // onConnectionFail, which resets the busy flag and hides the progress view.
                if (strPgpPublicKey != null && strPgpPrivateKey != null && strPgpPassPhrase != null) {
                    // The keys are trimmed before use, so surrounding whitespace in the server
                    // response does not reach the encryption step.
                    LitmusCore.getInstance(LoginPasswordActivity.this).fnValidateUserNamePasswordEncryptedNew(strUserName, strPassword, isRememberMe, isAuthTypeLDAP,strPgpPublicKey.trim(), strPgpPrivateKey.trim(), strPgpPassPhrase.trim(), oLitmusOnValidateUsernamePasswordListener);
                } else {
                    if (oLitmusOnValidateUsernamePasswordListener != null) {
                        oLitmusOnValidateUsernamePasswordListener.onConnectionFail();
                    }
                }
            }
        }, LoginPasswordActivity.this).execute();
    }

    /**
     * The checks run in order: root check, in-progress guard, password check, and only then the
     * progress view and flag are set before the asynchronous work starts.
     */
    private void fnValidatePassWord() {
        //If rooted device found, then do not proceed
        if (LitmusUtilities.fnProcessRootCheck(this)) {
            return;
        }
        // Covers a second tap or Enter press while keys or validation are still pending.
        if (isValidateInProgress) {
            return;
        }

        // Store values at the time of the login attempt.
        String password = etPassword.getEditText().getText().toString().trim();

        // With only one check, cancel becomes true exactly when the trimmed password is empty.
        boolean cancel = false;
        View focusView = null;

        // Check for a valid password, if the user entered one.
        if (TextUtils.isEmpty(password) || !isPasswordValid(password)) {
            etPassword.getEditText().setError(getString(R.string.error_invalid_password));
            focusView = etPassword;
            cancel = true;
        }
        if (cancel) {
            focusView.requestFocus();
        } else {
            // Shown before the request so the user sees activity; each validation listener
            // callback hides it again.
            mProgressView.setVisibility(View.VISIBLE);
            isValidateInProgress = true;

            // Authentication type may be LDAP, read it from the stored preferences
            boolean isAuthTypeLDAP = LitmusApplicationSharedPreferences.getInstance(LoginPasswordActivity.this).fnIsAuthTypeLDAP();
            // Sends the username from the intent, the trimmed password, the checkbox state at this
            // moment and the LDAP flag from shared preferences.
            fnValidateAndClearCookies(mUserName, password, cbRememberMe.isChecked(), isAuthTypeLDAP);
        }
    }

    /**
     * Returns true for every input, so only an empty trimmed password is rejected.
     */
    private boolean isPasswordValid(String password) {
        return true;
    }

    /**
     * Builds the launch intent with the same four keys that onCreate reads; the FeedBO is read
     * back with getSerializableExtra.
     */
    public static void startActivity(Context context, String userName, FeedBO feedBO, String feedId, boolean isFromNotification){
        Intent intent=new Intent(context,LoginPasswordActivity.class);
        intent.putExtra(USERNAME,userName);
        intent.putExtra(FEED_BO,feedBO);
        intent.putExtra(FEED_ID,feedId);
        intent.putExtra(ISFROM_NOTIFICATION,isFromNotification);
        context.startActivity(intent);
    }
    /**
     * Does nothing when no view has focus or the input service is not available.
     */
    public void hideSoftKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        if (inputMethodManager != null && currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    currentFocus.getWindowToken(), 0);
        }
    }
    /**
     * Fetches the profile and stores the brand ids of the first user with type 2 in the
     * arrBrandIds field; it does not navigate.
     */
    public void getProfile() {

        LitmusCore.getInstance(this).fnGetProfileNew(new LitmusResponseParserListener() {

            @Override
            public void onSuccess(Object objResult, int statusCode) {

                // Each callback returns early when fnIsContextAvailable reports false, before
                // touching the activity.
                if (!LitmusUtilities.fnIsContextAvailable(LoginPasswordActivity.this, false)) {
                    return;
                }

                // Results that are not an ArrayList leave the field unchanged; an empty list or no
                // type 2 user stores an empty list.
                if (objResult instanceof ArrayList) {
                    ArrayList<String> arrBrandIds = new ArrayList<String>();
                    ArrayList<UserBO> arrUserBO = (ArrayList<UserBO>) objResult;
                    UserBO userBO = null;
                    if (arrUserBO.size() > 0) {

                        for (int i = 0; i < arrUserBO.size(); i++) {

                            UserBO userBOTemp = arrUserBO.get(i);
                            // User type 2 is the store manager account
                            if (userBOTemp.getUserType() == 2) {
                                userBO = userBOTemp;
                                break;
                            }
                        }

                        if (userBO != null) {

                            ArrayList<LitmusManagerAccessBO> arrManagerAccessBO = userBO.getManagerAccessBOs();
                            if (arrManagerAccessBO != null && arrManagerAccessBO.size() > 0) {

                                for (int i = 0; i < arrManagerAccessBO.size(); i++) {

                                    LitmusManagerAccessBO managerAccessBO = arrManagerAccessBO.get(i);

                                    String strBrandId = managerAccessBO.getBrandId();

                                    // Check if it already added
                                    if (!arrBrandIds.contains(strBrandId)) {
                                        arrBrandIds.add(strBrandId);
                                    }
                                }
                            }
                        }
                    }

                    // Replaces the whole field, so brand ids from an earlier login or profile
                    // fetch are dropped.
                    LoginPasswordActivity.this.arrBrandIds=arrBrandIds;

                }
            }

            @Override
            public void onFailure(String message, int statusCode) {

                // A failure is ignored apart from this check, so the field keeps its previous
                // value.
                if (!LitmusUtilities.fnIsContextAvailable(LoginPasswordActivity.this, false)) {
                    return;
                }
            }

            @Override
            public void onConnectionFail(int statusCode) {

                if (!LitmusUtilities.fnIsContextAvailable(LoginPasswordActivity.this, false)) {
                    return;
                }

                // Only connection failures are reported to the user from getProfile.
                Toast.makeText(LoginPasswordActivity.this, getResources().getString(R.string.unable_to_connect), Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Requests the feed by id and opens the next screen through SplashActivity with the brand ids
     * gathered at login; it is called only after a successful notification login.
     */
    public void getFeedDetails(String strFeedId){

        ConnectionAsyncTask cat = new ConnectionAsyncTask(new LitmusOnConnectionResultListener() {

            @Override
            public void onResultReceived(String strResult, int statusCode, boolean isConnectionFail) {
                // When the connection fails, no message is shown and no navigation happens, so the
                // user stays on this screen.
                if (!isConnectionFail) {

                    // The shared FragmentFeedHome parser returns a list of feeds on success, a
                    // String message on a server error, or null.
                    Object objResult = FragmentFeedHome.fnProcessFeedDetailsByIdResponseResponse(LoginPasswordActivity.this, strResult);

                    if (objResult != null) {

                        if (objResult instanceof ArrayList) {

                            ArrayList<FeedBO> arrFeedBO = (ArrayList<FeedBO>) objResult;

                            if(arrFeedBO.size()>2){
                                // If feed details exist, use the refreshed feed
                                Object cloneObject = arrFeedBO.get(0);
                                if (cloneObject instanceof FeedBO) {
                                    notificationFeedBo = (FeedBO) cloneObject;
                                }
                            }
                                // Any list result leads to navigation, even an empty one, in which
                                // case the FeedBO from the intent is used.
                                SplashActivity.fnProcessHomeOrAccountActivityOpen(LoginPasswordActivity.this, notificationFeedBo, mProgressView, isUserAppElseShopManagerApp, strFeedDetailsTitle,arrBrandIds, null, null, null);


                        } else if (objResult instanceof String) {

                            // Display the failure message coming from server
                            String responeMessge = (String) objResult;
                            // A server error message is shown, and the user stays on the login
                            // screen.
                            Toast.makeText(LoginPasswordActivity.this, responeMessge, Toast.LENGTH_LONG).show();

                        }

                    }  else {
                        // A null parse result is shown as a generic connection error.
                        Toast.makeText(LoginPasswordActivity.this, getResources().getString(R.string.unable_to_connect), Toast.LENGTH_LONG).show();

                    }
                }
            }
        }, LoginPasswordActivity.this);

        // Sets up the feed-by-id request on the task; it has to be called before the task is
        // executed.
        cat.fnGetFeedsByIdNew(strFeedId);

        // Call executeOnExecutor over execute to run it parallel
        cat.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


}
