/*
 * Collects a user name, asks the core library which servers host that user, saves the chosen
 * server and its auth type in shared preferences, and then opens LoginPasswordActivity. onCreate
 * wires the input field, the submit button and the keyboard action to fnValidateUserName. That
 * method checks the name and the root check before fnCheckServersForUserName starts the
 * asynchronous lookup. The result goes to fnSelectServer, which either saves a single server
 * directly or shows a chooser through createDialog. Feed and notification extras from the
 * launching intent are kept in fields and passed on unchanged to the password screen.
 */
package com.talrodex.litmusstoremanager;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.talrodex.litmus.core.LitmusCore;
import com.talrodex.litmus.core.businessobjects.FeedBO;
import com.talrodex.litmus.core.businessobjects.LitmusUserServerBO;
import com.talrodex.litmus.core.databases.LitmusApplicationSharedPreferences;
import com.talrodex.litmus.core.interfaces.LitmusOnSupportSuccessListener;
import com.talrodex.litmus.core.utils.LitmusUtilities;

import java.util.ArrayList;

/**
 * A login screen that asks for the user name and selects the server for it.
 */
public class LoginUserActivity extends AppCompatActivity{
    private static final String TAG = LoginUserActivity.class.getSimpleName();

    /**
     * Notification feed received from the launcher; it is kept only to be passed on to
     * LoginPasswordActivity in showLoginPasswordActivity.
     */
    private FeedBO notificationFeedBO;
    private String strFeedId = "";
    private boolean isFromNotification;
    private EditText etUsername;
    private RelativeLayout mProgressView;
    private TextView tvAppVersion;
    private TextView tvSubmitButton;
    private Context mContext;
    private View lloginForm;
    /**
     * Set when the server lookup starts and cleared in both of its callbacks; fnValidateUserName
     * returns early while it is true, so repeated taps do not start a second lookup.
     */
    private boolean isApiCallInProgress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_user);
        mContext = this;
        etUsername = findViewById(R.id.email);
        // These extra keys match the ones SplashActivity puts in its login intents; a missing
        // feed_id leaves strFeedId null, and isfrom_notification defaults to false.
        if (getIntent() != null) {
            notificationFeedBO = (FeedBO) getIntent().getSerializableExtra("feed_bo");
            strFeedId = getIntent().getStringExtra("feed_id");
            isFromNotification = getIntent().getBooleanExtra("isfrom_notification", false);

        }
        mProgressView = findViewById(R.id.login_progress);
        tvSubmitButton = findViewById(R.id.email_sign_in_button);
        lloginForm = findViewById(R.id.email_login_form);
        tvAppVersion = findViewById(R.id.text_version);
        tvAppVersion.setText("v" + LitmusUtilities.getAppVersionName(mContext));

        // Fills in the last saved user name and enables submit, so a returning user can continue
        // with one tap; a null or empty preference leaves the field blank.
        String strUserName = LitmusCore.getInstance(this).fnGetUserNamePreference();
        if (strUserName != null && !strUserName.equals("") && strUserName.length() >= 1) {
            etUsername.setText(strUserName);
            tvSubmitButton.setEnabled(true);
        }

        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Submit stays enabled only while the trimmed text is non-empty, so a name made
                // only of spaces disables it.
                if (etUsername.getText().toString().trim().length() > 0) {
                    tvSubmitButton.setEnabled(true);
                } else
                    tvSubmitButton.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        tvSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button path goes straight to validation; only the keyboard action below
                // checks network availability first.
                fnValidateUserName(etUsername.getText().toString());
            }
        });

        etUsername.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Handles the custom login action or IME_NULL and returns true so the event is
                // consumed; any other action returns false and keeps its default behaviour.
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    if (LitmusUtilities.isNetworkAvailable(mContext))
                        fnValidateUserName(etUsername.getText().toString());
                    else
                        Toast.makeText(mContext, getString(R.string.msg_no_internet), Toast.LENGTH_SHORT).show();
                    return true;
                }
                return false;
            }
        });
        lloginForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the root check each time the screen returns to the foreground; its result is not
        // used here.
        LitmusUtilities.fnProcessRootCheck(this);
    }

    /**
     * Runs the emptiness test on the raw text and consults isEmailValid only for a non-empty name;
     * either error sets a message on the field and moves focus to it. A name that passes starts
     * the server lookup only when the root check returns false.
     */
    private void fnValidateUserName(String userName) {
        if (isApiCallInProgress) return;
        boolean cancel = false;
        View focusView = null;

        // Check for a valid email address.
        if (TextUtils.isEmpty(userName)) {
            etUsername.setError(getString(R.string.error_field_required));
            focusView = etUsername;
            cancel = true;
        } else if (!isEmailValid(userName)) {
            etUsername.setError(getString(R.string.error_invalid_email));
            focusView = etUsername;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // A true result from the root check stops here, without showing progress or making a
            // request.
            if (!LitmusUtilities.fnProcessRootCheck(this)) {
                mProgressView.setVisibility(View.VISIBLE);
                fnCheckServersForUserName(userName);
            }
        }
    }

    private void fnCheckServersForUserName(String userName) {
        // Marked before the request so a second submit is ignored until a callback arrives; each
        // callback clears the flag before its context check, so it is reset even when the activity
        // is gone and the UI update is skipped.
        isApiCallInProgress = true;
        LitmusCore.getInstance(this).fnGetActiveServersForUser(userName, new LitmusOnSupportSuccessListener() {
            @Override
            public void onSuccess(ArrayList<LitmusUserServerBO> arrUserIndexes) {
                isApiCallInProgress = false;
                if (!LitmusUtilities.fnIsContextAvailable(LoginUserActivity.this)) return;
                fnSelectServer(arrUserIndexes);
            }

            @Override
            public void onFailed() {
                isApiCallInProgress = false;
                if (!LitmusUtilities.fnIsContextAvailable(LoginUserActivity.this)) return;
                // Hides progress and shows a connection error on the field; because the flag was
                // already cleared, the user can submit again.
                mProgressView.setVisibility(View.GONE);
                etUsername.setError(getResources().getString(R.string.connection_error));
            }
        });
    }

    /**
     * Hides the progress view in every branch. With exactly one server, the mapped server
     * preference and the LDAP flag are saved at once and the password screen opens. With two or
     * more, the user picks one in a dialog. An empty list marks the name as invalid on the field.
     */
    private void fnSelectServer(ArrayList<LitmusUserServerBO> arrUserIndexes) {
        mProgressView.setVisibility(View.GONE);
        if (arrUserIndexes.size() > 0) {
            if (arrUserIndexes.size() == 1) {
                // With a single element, index size() - 1 and index 0 name the same entry, so the
                // server and the auth type come from one record.
                int server = LitmusUtilities.fnGetServerPreferenceFromIndex(arrUserIndexes.get(arrUserIndexes.size() - 1).getServerIndex());
                LitmusApplicationSharedPreferences.getInstance(LoginUserActivity.this).fnSaveServerPreference(server);
                LitmusApplicationSharedPreferences.getInstance(LoginUserActivity.this).fnSaveAuthType(arrUserIndexes.get(0).isLdap());
                showLoginPasswordActivity(etUsername.getText().toString());
            } else {
                //continue with selecting server index for the correct login
                createDialog(arrUserIndexes);
            }
        } else {
            etUsername.setError("Invalid Username");
        }
    }

    /**
     * Lists each server under its user-friendly name, in list order, so the tapped position which
     * maps straight back to servers.get(which). No item is preselected (-1), and nothing is saved
     * until an item is tapped.
     */
    private void createDialog(final ArrayList<LitmusUserServerBO> servers) {

        // Create builder for displaying the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Set title
        builder.setTitle("Select Server");
        // Create string array containing options
        String []serverDisplayNames=new String[servers.size()];
        for(int i=0;i<servers.size();i++){
           int serverPref= LitmusUtilities.fnGetServerPreferenceFromIndex(servers.get(i).getServerIndex());
            String displayServerName=LitmusUtilities.fnGetUserFriendlyServerNameFromIndex(servers.get(i).getServerIndex());
           serverDisplayNames[i]=displayServerName;
        }
        // Set the items for the dialog and set the default selection
        builder.setSingleChoiceItems(serverDisplayNames, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Saves the chosen server and auth type before starting the password screen, then
                // dismisses the dialog.
                int server = LitmusUtilities.fnGetServerPreferenceFromIndex(servers.get(which).getServerIndex());
                LitmusApplicationSharedPreferences.getInstance(LoginUserActivity.this).fnSaveServerPreference(server);
                LitmusApplicationSharedPreferences.getInstance(LoginUserActivity.this).fnSaveAuthType(servers.get(which).isLdap());
                showLoginPasswordActivity(etUsername.getText().toString());
                dialog.dismiss();
            }
        });
        // Create and show the dialog
        builder.create().show();
    }

    /**
     * Passes the name together with the notification feed, feed id and flag read in onCreate;
     * callers pass the field's text at the moment of selection.
     */
    private void showLoginPasswordActivity(String userName) {
        LoginPasswordActivity.startActivity(mContext, userName, notificationFeedBO, strFeedId, isFromNotification);
    }

    private boolean isEmailValid(String email) {
        return true;
    }


    public void hideSoftKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }
    }
}
