/*
 * Robolectric tests of how LitmusUtilities picks the API base URL from the saved server preference
 * and the manifest meta-data, how the server dropdown's index, preference, name and URL map to
 * each other, and how LitmusCore and HttpConnection end a request when the host refuses the
 * connection or shows a different certificate. fnSetUp captures the application and its shared
 * preferences, and the tests change both before making calls. A test must set the manifest URL and
 * the preference before it asks for a base URL or starts a request, because those calls read them.
 */
package com.talrodex.litmus.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.connection.HttpConnection;
import com.talrodex.litmus.core.databases.LitmusApplicationSharedPreferences;
import com.talrodex.litmus.core.interfaces.LitmusOnValidateUsernamePasswordListener;
import com.talrodex.litmus.core.interfaces.LitmusResponseParserListener;
import com.talrodex.litmus.core.utils.LitmusUtilities;
import com.talrodex.stubserver.StubServerRule;

import com.talrodex.litmusstoremanager.AppDriver;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** Base URL and server choice, and how requests end when the server can't be reached or trusted. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionRulesTest {
    /**
     * The stub server runs for each test; the first check in serverWithAnotherCertificateIsRefused
     * fetches its key endpoint through HttpConnection.
     */
    @Rule public StubServerRule server = new StubServerRule();
    /**
     * Holds the keystore that keytool writes; JUnit deletes the folder after each test.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private Application oApp;
    private LitmusApplicationSharedPreferences oPrefs;

    @Before
    public void fnSetUp() {
        oApp = RuntimeEnvironment.getApplication();
        oPrefs = LitmusApplicationSharedPreferences.getInstance(oApp);
    }

    /**
     * Puts LitmusApiURL into the application's meta-data through the shadow package manager, so
     * the app reads it as if it came from the manifest.
     */
    private void fnSetManifestUrl(String strUrl) {
        shadowOf(oApp.getPackageManager()).getInternalMutablePackageInfo(oApp.getPackageName())
                .applicationInfo.metaData.putString("LitmusApiURL", strUrl);
    }


    @Test
    public void baseUrlComesFromServerPreferenceElseManifestElseDefault() {
        fnSetManifestUrl("https://custom.example/rateus");
        oPrefs.fnClearServerPreference();
        // no saved choice reads as production, which overrides the manifest
        assertEquals("https://app.ratings.example/rateus", LitmusUtilities.fnGetBaseUrl(oApp));
        // Preference 3 maps to the India URL, so preference values are not dropdown indices (India
        // is index 1 below).
        oPrefs.fnSaveServerPreference(3);
        assertEquals("https://app-india.ratings.example/rateus", LitmusUtilities.fnGetBaseUrl(oApp));
        // 9 has no URL of its own, so the manifest value is used.
        oPrefs.fnSaveServerPreference(9);
        assertEquals("https://custom.example/rateus", LitmusUtilities.fnGetBaseUrl(oApp));
        // With preference 9 and an empty manifest value, the production URL is the last fallback.
        fnSetManifestUrl("");
        assertEquals("https://app.ratings.example/rateus", LitmusUtilities.fnGetBaseUrl(oApp));
    }

    @Test
    public void serverDropdownIndexNameAndUrlAgree() {
        // Dropdown rows in index order; the Demo URL has no /rateus path, unlike the others.
        String[][] arrServers = {{"Production", "https://app.ratings.example/rateus"},
                {"Prod India", "https://app-india.ratings.example/rateus"},
                {"Demo", "https://staging.ratings.example"},
                {"Staging", "https://staging.ratings.example/rateus"}};
        // Each index must survive the round trip index to preference to index, and its preference
        // must give that row's URL.
        for (int nIndex = 0; nIndex < arrServers.length; nIndex++) {
            int nPreference = LitmusUtilities.fnGetServerPreferenceFromIndex(nIndex);
            assertEquals(nIndex, LitmusUtilities.fnGetIndexFromServerPreference(nPreference));
            assertEquals(arrServers[nIndex][0], LitmusUtilities.fnGetUserFriendlyServerNameFromIndex(nIndex));
            assertEquals(arrServers[nIndex][1], LitmusUtilities.fnGetBaseUrlFromServerPreference(nPreference));
        }
        // Index 4 is one past the last row and gives -1, which has no URL.
        assertEquals(-1, LitmusUtilities.fnGetServerPreferenceFromIndex(4));
        assertNull(LitmusUtilities.fnGetBaseUrlFromServerPreference(-1));
    }

    @Test
    public void unreachableServerEndsInConnectionFail() {
        // Nothing listens on port 1 of localhost, so the connection is refused; preference 9 sends
        // fnGetBaseUrl to this manifest URL.
        fnSetManifestUrl("https://localhost:1/rateus");
        oPrefs.fnSaveServerPreference(9);
        FragmentActivity oActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // One-element array so the listener can write it; -1 means no callback yet.
        int[] arrFailed = {-1};
        LitmusCore.getInstance(oActivity).fnGetStatusList("5b0000000000000000000b01", new LitmusResponseParserListener() {
            @Override public void onSuccess(Object oResponse, int nRequestCode) { fail("success without a server"); }
            @Override public void onFailure(String strMessage, int nRequestCode) { fail(strMessage); }
            @Override public void onConnectionFail(int nRequestCode) { arrFailed[0] = nRequestCode; }
        });
        AppDriver.waitUntil(() -> arrFailed[0] != -1);
        // The connection failure comes to onConnectionFail with the status-list request code 64,
        // not to onFailure.
        assertEquals(64, arrFailed[0]);

        // the password check tells the user as well
        boolean[] isFailed = {false};
        LitmusCore.getInstance(oActivity).fnValidateUserNamePassword("store.manager@acme.example", "Store@123", false,
                new LitmusOnValidateUsernamePasswordListener() {
                    @Override public void onSuccess(UserBO o, boolean a, boolean b) { fail(); }
                    @Override public void onFailure(String strMessage) { fail(strMessage); }
                    @Override public void onUnknownResponse(String strResponse) { fail(strResponse); }
                    @Override public void onConnectionFail() { isFailed[0] = true; }
                });
        AppDriver.waitUntil(() -> isFailed[0]);
        // Besides the callback, the password check shows an alert with this message.
        assertEquals("Unable to connect to server", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void serverWithAnotherCertificateIsRefused() throws Exception {
        HttpConnection oHttp = new HttpConnection(oApp);
        // the stub server holds the pinned certificate
        assertTrue(oHttp.fnGet("https://app.ratings.example/rateus/pb-key", null, "GET").toString().contains("PGP"));

        // A new RSA key pair for the same host name, so only the certificate differs from the
        // pinned one; exit code 0 means keytool wrote the keystore.
        File fStore = new File(folder.getRoot(), "other.p12");
        Process oKeytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "other", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=app.ratings.example",
                "-ext", "SAN=dns:app.ratings.example", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", fStore.getPath(), "-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
        assertEquals(0, oKeytool.waitFor());
        KeyStore oStore = KeyStore.getInstance("PKCS12", "SUN");
        try (FileInputStream in = new FileInputStream(fStore)) {
            oStore.load(in, "changeit".toCharArray());
        }
        // Server-side TLS context that presents the new certificate; null trust managers and
        // random let the JSSE defaults apply.
        KeyManagerFactory oKmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        oKmf.init(oStore, "changeit".toCharArray());
        SSLContext oContext = SSLContext.getInstance("TLS", "SunJSSE");
        oContext.init(oKmf.getKeyManagers(), null, null);

        // Port 0 lets the system pick a free port; 5 is the connection backlog.
        HttpsServer oOther = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 5);
        oOther.setHttpsConfigurator(new HttpsConfigurator(oContext));
        // Counts requests that reach the handler, which only happens after a completed handshake.
        AtomicInteger nHits = new AtomicInteger();
        oOther.createContext("/", oEx -> {
            nHits.incrementAndGet();
            // Length 2 matches the two bytes of "{}" written next.
            oEx.sendResponseHeaders(200, 2);
            oEx.getResponseBody().write("{}".getBytes());
            oEx.close();
        });
        oOther.start();
        try {
            // Keeps the host name the pin covers and changes only the port, so the certificate is
            // the one difference.
            String strUrl = "https://app.ratings.example:" + oOther.getAddress().getPort() + "/rateus/pb-key";
            // GET and POST both return null, and zero hits shows neither got past the handshake.
            assertNull(oHttp.fnGet(strUrl, null, "GET"));
            assertNull(oHttp.fnPost(strUrl, "x"));
            assertEquals(0, nHits.get());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            oOther.stop(0);
        }
    }
}
