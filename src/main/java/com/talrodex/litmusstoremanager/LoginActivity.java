/*
 * Runs the sign-in screen. The sign-in button stays disabled until both username and password hold
 * non-whitespace text. A sign-in from the button or the keyboard action first checks the network,
 * then the form, then the root check. Only then does it fetch PGP keys in an async task and pass
 * the trimmed keys with the credentials to LitmusCore for validation. The validation listener
 * clears the in-progress flag, hides the progress overlay, and then either moves on through
 * SplashActivity or shows the error on the password field. The screen also opens the
 * forgot-password link in a browser and shows and changes the selected server.
 */
package com.talrodex.litmusstoremanager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talrodex.litmus.core.LitmusCore;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.connection.LitmusPGPKeysAsyncTask;
import com.talrodex.litmus.core.interfaces.LitmusGetPGPKeysListener;
import com.talrodex.litmus.core.interfaces.LitmusOnValidateUsernamePasswordListener;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * A login screen that offers login via email/password.
 */
public class LoginActivity extends AppCompatActivity implements DialogInterface.OnClickListener {
    // UI references.
    private EditText etUsername;
    private EditText etPassword;
    private RelativeLayout mProgressView;
    private Context mContext;
    private TextView tvSignInButton, tvForgotPassword;
    private TextView tvAppVersion, tvServerSelect;
    private ScrollView svLoginScroll;
    /**
     * Set when a validation starts and cleared in every validation listener callback. attemptLogin
     * returns early while it is set, so repeated taps cannot start a second key fetch.
     */
    private boolean isValidateInProgress = false;
    private ArrayList<String> arrBrandIds;
    private String strFeedDetailsTitle;
    /**
     * Stays false in this class and is passed to SplashActivity on success to choose which flow
     * opens next.
     */
    private boolean isUserAppElseShopManagerApp = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Set up the login form.
        mContext = this;
        etUsername = (EditText) findViewById(R.id.email);
        etPassword = (EditText) findViewById(R.id.password);
        tvSignInButton = (TextView) findViewById(R.id.email_sign_in_button);
        tvForgotPassword = (TextView) findViewById(R.id.text_forgot_password);
        tvAppVersion = (TextView) findViewById(R.id.text_version);
        tvServerSelect = (TextView) findViewById(R.id.text_server_select);
        mProgressView = (RelativeLayout) findViewById(R.id.login_progress);
        svLoginScroll = (ScrollView) findViewById(R.id.sv_login_scroll);
        tvForgotPassword.setTypeface(TypefaceUtils.load(getAssets(), "fonts/roboto_regular.ttf"));
        tvSignInButton.setTypeface(TypefaceUtils.load(getAssets(), "fonts/roboto_bold.ttf"));
        tvAppVersion.setTypeface(TypefaceUtils.load(getAssets(), "fonts/roboto_bold.ttf"));

        tvServerSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fnOpenServerSelectDialog();
            }
        });
        etUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The button is enabled only when both fields, trimmed, are non-empty. For
                // example, username "a" with password "   " gives a trimmed length of 0, so the
                // button stays disabled. The password watcher below applies the same rule, so
                // typing in either field updates the button.
                if (etUsername.getText().toString().trim().length() > 0 && etPassword.getText().toString().trim().length() > 0) {
                    tvSignInButton.setEnabled(true);
                } else {
                    tvSignInButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (etPassword.getText().toString().trim().length() > 0 && etUsername.getText().toString().trim().length() > 0) {
                    tvSignInButton.setEnabled(true);
                } else {
                    tvSignInButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Handles both the custom login IME action and IME_NULL, which covers a hardware
                // Enter key. Returning true consumes the event only for these two cases.
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    if (LitmusUtilities.isNetworkAvailable(mContext)) {
                        attemptLogin();
                    } else {
                        Toast.makeText(mContext, getString(R.string.msg_no_internet), Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });

        tvSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LitmusUtilities.isNetworkAvailable(mContext)) {
                    attemptLogin();
                } else {
                    Toast.makeText(mContext, getString(R.string.msg_no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });

        tvAppVersion.setText("v" + LitmusUtilities.getAppVersionName(mContext));
        tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gets the link from LitmusCore on each tap and starts an ACTION_VIEW intent, so
                // the system opens it in a browser or another handler.
                String strForgotPasswordLink = LitmusCore.getInstance(LoginActivity.this).fnGetForgotPasswordLink();
                Intent i = new Intent("android.intent.action.VIEW", Uri.parse(strForgotPasswordLink));
                startActivity(i);
            }
        });

        // Fills the server label once at creation. The DialogInterface onClick below refreshes it
        // again later.
        fnSetServerSelectText();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs the root check on every resume. Its return value is not read here, unlike in
        // attemptLogin.
        LitmusUtilities.fnProcessRootCheck(this);
    }


    /**
     * Attempts to sign in with the account specified by the login form.
     * If there are form errors (invalid email, missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    private void attemptLogin() {

        // Stops a second attempt while an earlier validation is still waiting for its listener
        // callback.
        if (isValidateInProgress) {
            return;
        }
        // Reset errors.
        etUsername.setError(null);
        etPassword.setError(null);

        // Store values at the time of the login attempt.

        final String strEmail = etUsername.getText().toString();
        final String strPassword = etPassword.getText().toString();

        View focusView = null;
        boolean cancel = false;


        // Check for a valid password, if the user entered one.
        if (!TextUtils.isEmpty(strPassword) && !isPasswordValid(strPassword)) {
            // An empty password skips this check, and isPasswordValid returns true for any input,
            // so this branch is not taken as written.
            etPassword.setError(getString(R.string.error_invalid_password));
            focusView = etPassword;
            cancel = true;
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(strEmail)) {
            // The username is checked after the password, so when both fail, focusView ends on the
            // username field, which is the one focused.
            etUsername.setError(getString(R.string.error_field_required));
            focusView = etUsername;
            cancel = true;
        } else if (!isEmailValid(strEmail)) {
            etUsername.setError(getString(R.string.error_invalid_email));
            focusView = etUsername;
            cancel = true;
        }

        // On error, nothing is sent and focus moves to the field with the error.
        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else if (!LitmusUtilities.fnProcessRootCheck(LoginActivity.this)) {
            // Login goes ahead only when fnProcessRootCheck returns false. The progress overlay is
            // shown before validation, and each listener callback hides it.
            mProgressView.setVisibility(View.VISIBLE);
            fnValidateLogin(strEmail, strPassword);
        }
    }

    /**
     * Returns true for every input, so in attemptLogin only an empty username blocks login.
     */
    private boolean isEmailValid(String email) {
        return true;
    }

    private boolean isPasswordValid(String password) {
        return true;

    }

    /**
     * Sets the in-progress flag before starting the async key fetch. Validation is chained inside
     * onKeysReceived, so credentials are sent only after the keys arrive.
     */
    private void fnValidateLogin(final String strEmail, final String strPassword) {
        isValidateInProgress = true;

        LitmusPGPKeysAsyncTask oPGP = new LitmusPGPKeysAsyncTask(new LitmusGetPGPKeysListener() {
            @Override
            public void onKeysReceived(String strPgpPublicKey, String strPgpPrivateKey, String strPgpPassPhrase) {
                // All three key parts must be non-null. If any is missing, the flow goes straight
                // to onConnectionFail, which clears the flag and hides the overlay without showing
                // a message.
                if (strPgpPublicKey != null && strPgpPrivateKey != null && strPgpPassPhrase != null) {
                    LitmusCore.getInstance(LoginActivity.this).fnValidateUserNamePasswordEncryptedNew(strEmail, strPassword, true,
                            false, strPgpPublicKey.trim(), strPgpPrivateKey.trim(), strPgpPassPhrase.trim(), oLitmusOnValidateUsernamePasswordListener);
                } else {
                    if (oLitmusOnValidateUsernamePasswordListener != null) {
                        oLitmusOnValidateUsernamePasswordListener.onConnectionFail();
                    }
                }
            }
        }, LoginActivity.this);
        //Get PGP Public key file from server async task
        oPGP.execute();

    }

    /**
     * Every callback resets isValidateInProgress and hides the progress view first, so the form
     * can be used again whatever the outcome.
     */
    private LitmusOnValidateUsernamePasswordListener oLitmusOnValidateUsernamePasswordListener = new LitmusOnValidateUsernamePasswordListener() {
        @Override
        public void onSuccess(UserBO oUserBO, boolean isPasswordExpiredOrReset, boolean isFirstTimeLogin) {
            isValidateInProgress = false;
            mProgressView.setVisibility(View.GONE);
            // On success, hands off to SplashActivity's static router with this activity's fields.
            // The password-expiry and first-login flags are not passed on.
            SplashActivity.fnProcessHomeOrAccountActivityOpen(LoginActivity.this, null, mProgressView, isUserAppElseShopManagerApp, strFeedDetailsTitle, arrBrandIds, null, null, null);
        }

        @Override
        public void onFailure(String strFailureMessage) {
            isValidateInProgress = false;
            mProgressView.setVisibility(View.GONE);
            // Shows the server's failure text as an error on the password field and focuses that
            // field, so the user can retype it.
            etPassword.setError(strFailureMessage);
            etPassword.requestFocus();
        }

        @Override
        public void onUnknownResponse(String strResponse) {
            isValidateInProgress = false;
            mProgressView.setVisibility(View.GONE);
            etPassword.setError(strResponse);
            etPassword.requestFocus();
        }

        @Override
        public void onConnectionFail() {
            isValidateInProgress = false;
            // Unlike onFailure, no error text is shown here. Only the overlay and the flag are
            // reset.
            mProgressView.setVisibility(View.GONE);
        }
    };


    /**
     * Delegates to LitmusCore, which shows the dialog using this activity's support fragment
     * manager.
     */
    private void fnOpenServerSelectDialog() {
        LitmusCore.getInstance(this).fnOpenServerSelectDialog(getSupportFragmentManager());
    }

    @Override
    public void onBackPressed() {
        // Moves the task to the background instead of finishing the activity, so Back leaves the
        // app without closing the login screen.
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    public void fnSetServerSelectText() {
        String strSelectedSever = LitmusCore.getInstance(this).fnGetSelectedUserFriendlyCurrentServerName();
        // Falls back to the default server name when the selected name is null or empty, so the
        // label never shows a blank name.
        if (strSelectedSever == null || strSelectedSever.length() == 0) {
            strSelectedSever = LitmusCore.getInstance(this).fnGetDefaultUserFriendlyCurrentServerName();
        }
        // Builds a label such as "Server : " followed by the server name.
        SpannableString oText = new SpannableString("Server : " + strSelectedSever);
        tvServerSelect.setText(oText);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any click from a dialog that uses this activity as its listener rebuilds the server
        // label, whatever button was pressed.
        fnSetServerSelectText();
    }
}
