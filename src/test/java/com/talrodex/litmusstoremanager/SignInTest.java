package com.talrodex.litmusstoremanager;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.talrodex.litmus.core.activities.LikeCommentFeedActivity;
import com.talrodex.litmus.core.databases.LitmusApplicationSharedPreferences;
import com.talrodex.stubserver.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import static com.talrodex.litmusstoremanager.AppDriver.next;
import static com.talrodex.litmusstoremanager.AppDriver.signIn;
import static com.talrodex.litmusstoremanager.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** JOBS.md §2 A: launch and route, deep link, login steps 1 and 2, the legacy one-screen login. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule public StubServerRule server = new StubServerRule();

    /** Job 1: a fresh launch goes to login; once signed in, a launch goes straight to home. */
    @Test
    public void launchRoutesToLoginThenStraightHomeOnceSignedIn() {
        fnSignIn();
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(HomeActivity.class);
    }

    /** Job 2: a redirector short link opens the feed it points at, for a manager whose accesses are account-level. */
    @Test
    public void deepLinkShortUrlOpensItsFeed() throws Exception {
        signIn("regional@acme.example", "Region@123");
        next(AccountSelectActivity.class);
        // the redirector host has a public certificate on a device: here the JVM trusts the stub's
        SSLSocketFactory oDefault = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(fnTrustStubServer());
        try {
            Intent oLink = new Intent(Intent.ACTION_VIEW, Uri.parse("https://r.ratings.example/fAcme1"));
            Robolectric.buildActivity(SplashActivity.class, oLink).setup();
            next(AccountSelectActivity.class);
            LikeCommentFeedActivity oFeed = next(LikeCommentFeedActivity.class);
            waitUntil(() -> AppDriver.texts(oFeed).contains("Great service from Mia at the counter"));
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(oDefault);
        }
    }

    /** Job 3: an empty name is refused; a name known on two servers asks which one, and that one is used. */
    @Test
    public void userOnTwoServersPicksServerInDialog() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginUserActivity user = next(LoginUserActivity.class);
        EditText etUser = user.findViewById(R.id.email);
        etUser.onEditorAction(EditorInfo.IME_NULL);
        assertEquals("This field is required", String.valueOf(etUser.getError()));
        etUser.setText("multi@acme.example");
        user.findViewById(R.id.email_sign_in_button).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ListView lvServers = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Production", lvServers.getAdapter().getItem(0));
        assertEquals("Prod India", lvServers.getAdapter().getItem(1));
        lvServers.performItemClick(null, 1, 1);
        assertEquals(3, LitmusApplicationSharedPreferences.getInstance(user).fnGetServerPreference());
        // Beta Cafe's brand lives on the India server only
        fnPassword(next(LoginPasswordActivity.class), "India@123", false).performClick();
        next(HomeActivity.class);
    }

    /** Job 4: a wrong password shows the server's message; remember me keeps the name; forgot password opens the browser. */
    @Test
    public void passwordStepWithWrongPasswordRememberMeAndForgotPassword() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginUserActivity user = next(LoginUserActivity.class);
        ((EditText) user.findViewById(R.id.email)).setText("store.manager@acme.example");
        user.findViewById(R.id.email_sign_in_button).performClick();
        LoginPasswordActivity password = next(LoginPasswordActivity.class);
        TextInputLayout tilPassword = password.findViewById(R.id.password);
        fnPassword(password, "Wrong@123", false).performClick();
        waitUntil(() -> tilPassword.getError() != null);
        assertEquals("Invalid user name or password", tilPassword.getError().toString());
        password.findViewById(R.id.text_forgot_password).performClick();
        Intent oBrowser = shadowOf(password).getNextStartedActivity();
        assertEquals("https://app.ratings.example/forgot-password.html", oBrowser.getDataString());
        fnPassword(password, "Store@123", true).performClick();
        next(HomeActivity.class);
        LoginUserActivity again = Robolectric.buildActivity(LoginUserActivity.class).setup().get();
        assertEquals("store.manager@acme.example", ((EditText) again.findViewById(R.id.email)).getText().toString());
    }

    /** Job 5: the legacy login (no launcher reaches it) picks the server in its own selector. */
    @Test
    public void legacyLoginWithServerSelector() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView tvServer = login.findViewById(R.id.text_server_select);
        assertEquals("Server : Production", tvServer.getText().toString());
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals("This field is required", String.valueOf(((EditText) login.findViewById(R.id.email)).getError()));
        tvServer.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog oPicker = ShadowDialog.getLatestDialog();
        ((AlertDialog) oPicker).getListView().performItemClick(null, 1, 1);
        assertEquals("Server : Prod India", tvServer.getText().toString());
        ((EditText) login.findViewById(R.id.email)).setText("multi@acme.example");
        ((EditText) login.findViewById(R.id.password)).setText("India@123");
        login.findViewById(R.id.email_sign_in_button).performClick();
        next(HomeActivity.class);
    }

    /** Signs the seed store manager in through the real screens; nothing opens after home. */
    private static void fnSignIn() {
        signIn();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Types the password, sets remember me and returns the sign-in button. */
    private static TextView fnPassword(LoginPasswordActivity password, String strPassword, boolean isRemember) {
        ((TextInputLayout) password.findViewById(R.id.password)).getEditText().setText(strPassword);
        ((CheckBox) password.findViewById(R.id.cb_remember_me)).setChecked(isRemember);
        return password.findViewById(R.id.email_sign_in_button);
    }

    private static SSLSocketFactory fnTrustStubServer() throws Exception {
        KeyStore oStore = KeyStore.getInstance(KeyStore.getDefaultType());
        oStore.load(null, null);
        try (InputStream in = new FileInputStream("src/main/res/raw/talrodex.pem")) {
            oStore.setCertificateEntry("stub", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        TrustManagerFactory oTmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        oTmf.init(oStore);
        SSLContext oContext = SSLContext.getInstance("TLS");
        oContext.init(null, oTmf.getTrustManagers(), null);
        return oContext.getSocketFactory();
    }
}
