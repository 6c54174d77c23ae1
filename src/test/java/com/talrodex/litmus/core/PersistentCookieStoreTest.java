/*
 * Checks that PersistentCookieStore holds cookies across store instances created over the same
 * application context. A session cookie is stored through one CookieManager, then read back
 * through a second manager with a fresh store. After removeAll on a third instance, neither a new
 * manager nor a new store returns it.
 */
package com.talrodex.litmus.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.talrodex.litmus.core.connection.PersistentCookieStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The session cookie outlives the store instance, and removeAll clears it for good. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersistentCookieStoreTest {

    /**
     * Both URIs are on the same host; because the cookie has Path=/, a cookie set by the login
     * call matches the later ME_URI request.
     */
    private static final URI LOGIN_URI = URI.create("https://app.ratings.example/rateus/api/users/validate_user_password");
    private static final URI ME_URI = URI.create("https://app.ratings.example/rateus/api/me");

    private static List<String> fnGetCookieHeader(Context context) throws Exception {
        // A fresh store is built on every call, so a cookie that comes back here cannot come from
        // the memory of an earlier store instance.
        CookieManager oCookieManager = new CookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL);
        Map<String, List<String>> mapHeaders = oCookieManager.get(ME_URI, Collections.<String, List<String>>emptyMap());
        // CookieManager leaves out the Cookie key when no stored cookie matches, which is mapped
        // to an empty list.
        return mapHeaders.containsKey("Cookie") ? mapHeaders.get("Cookie") : Collections.<String>emptyList();
    }

    @Test
    public void cookieSurvivesNewStoreUntilRemoveAll() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The server's session cookie: Path=/ and Expires (a Max-Age-only cookie turns into an RFC 2965 one).
        new CookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL).put(LOGIN_URI,
                Collections.singletonMap("Set-Cookie",
                        Collections.singletonList("sid=abc123; Path=/; Expires=" + DateTimeFormatter.RFC_1123_DATE_TIME
                                .format(ZonedDateTime.now(ZoneOffset.UTC).plusDays(30)) + "; HttpOnly")));

        // Only name=value is sent back; attributes such as Path, Expires and HttpOnly do not
        // appear in the request header.
        assertEquals(Collections.singletonList("sid=abc123"), fnGetCookieHeader(context));

        new PersistentCookieStore(context).removeAll();
        assertTrue(fnGetCookieHeader(context).isEmpty());
        // The store is checked directly as well, so a cookie hidden from the manager by URI
        // matching but still held would also fail the test.
        assertTrue(new PersistentCookieStore(context).getCookies().isEmpty());
    }
}
