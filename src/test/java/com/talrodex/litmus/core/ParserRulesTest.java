/*
 * Tests how LitmusCore turns raw response strings into listener callbacks, without any network.
 * setUp builds a Robolectric activity, takes the core from getInstance and registers a recording
 * listener through fnGetStatusList. Each test then passes JSON text and a request code to
 * onResultReceived and checks which of the three callbacks fired and what it carried. fnDeliver
 * clears the shared call list before every delivery, so each check sees only the callbacks from
 * that one response. The expired-session test instead expects no callback at all and follows the
 * dialog the core shows through to sign-out and the login screen.
 */
package com.talrodex.litmus.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.talrodex.litmus.core.businessobjects.LitmusBrandBO;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.databases.LitmusApplicationSharedPreferences;
import com.talrodex.litmus.core.interfaces.LitmusResponseParserListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's envelope codes ({"data":{"code":..}}) as LitmusCore hands them to its listener:
 * 0 = success object, 1/2 = the server's error_message, 4053 = session expired, others = failure,
 * no response = connection failure. Fed with JSON strings; no server is needed.
 */
@RunWith(RobolectricTestRunner.class)
public class ParserRulesTest {

    private FragmentActivity oActivity;
    private LitmusCore oCore;
    /**
     * Each entry is {kind, payload, request code}: index 0 names the callback, index 1 holds the
     * parsed object or failure message (null for a connection failure), and index 2 is the code
     * fnDeliver compares.
     */
    private final List<Object[]> arrCalls = new ArrayList<>();

    @Before
    public void fnSetUp() {
        oActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        oCore = LitmusCore.getInstance(oActivity);
        // registers the listener the way every screen does; the request it starts is never delivered
        // because the main looper is not run in these tests
        oCore.fnGetStatusList("none", new LitmusResponseParserListener() {
            @Override public void onSuccess(Object oResponse, int nRequestCode) { arrCalls.add(new Object[]{"success", oResponse, nRequestCode}); }
            @Override public void onFailure(String strMessage, int nRequestCode) { arrCalls.add(new Object[]{"failure", strMessage, nRequestCode}); }
            @Override public void onConnectionFail(int nRequestCode) { arrCalls.add(new Object[]{"connection", null, nRequestCode}); }
        });
    }

    /** Sends one response for the request code and returns the single callback it caused. */
    private Object[] fnDeliver(String strResponse, int nRequestCode) {
        // Clearing first makes the size check count only this delivery, so no callback or two
        // callbacks fail the test.
        arrCalls.clear();
        oCore.onResultReceived(strResponse, nRequestCode, false);
        assertEquals(1, arrCalls.size());
        assertEquals(nRequestCode, arrCalls.get(0)[2]);
        return arrCalls.get(0);
    }

    @Test
    public void profileCodesReachTheListener() {
        // For request 37, a success payload is a list whose first element is the manager as a
        // UserBO, built from the manager object and the top-level isManagerLoggedIn flag.
        Object[] arrOk = fnDeliver("{\"data\":{\"code\":0,\"isManagerLoggedIn\":true,\"manager\":{\"_id\":\"m1\",\"user_name\":\"a@b.c\","
                + "\"manager_access\":[{\"manager_type\":1,\"shop_id\":\"s1\",\"brand_id\":\"b1\"}]}}}", 37);
        assertEquals("success", arrOk[0]);
        UserBO oManager = (UserBO) ((ArrayList<?>) arrOk[1]).get(0);
        assertEquals(2, oManager.getUserType());
        assertEquals("m1", oManager.getId());
        assertTrue(oManager.isLoggedIn());
        assertEquals("b1", oManager.getManagerAccessBOs().get(0).getBrandId());

        // Codes 1 and 2 forward the server's error_message unchanged; code 7 gets a fixed message;
        // a body without a data object gets another; a null body goes to onConnectionFail instead
        // of onFailure.
        assertEquals("Invalid user", fnDeliver("{\"data\":{\"code\":1,\"error_message\":\"Invalid user\"}}", 37)[1]);
        assertEquals("Try later", fnDeliver("{\"data\":{\"code\":2,\"error_message\":\"Try later\"}}", 37)[1]);
        assertEquals("Unable to parse response", fnDeliver("{\"data\":{\"code\":7}}", 37)[1]);
        assertEquals("Unknown Response", fnDeliver("{\"error\":true}", 37)[1]);
        assertEquals("connection", fnDeliver(null, 37)[0]);
    }

    @Test
    public void brandDetailsCodesReachTheListener() {
        // For request 61, code 0 must also carry a brand object; without one the response is
        // reported as a failure, not a success.
        Object[] arrOk = fnDeliver("{\"data\":{\"code\":0,\"brand\":{\"_id\":\"b1\",\"name\":\"Acme\"}}}", 61);
        assertEquals("success", arrOk[0]);
        assertEquals("b1", ((LitmusBrandBO) arrOk[1]).getId());
        assertEquals("Unknown success response", fnDeliver("{\"data\":{\"code\":0}}", 61)[1]);
        assertEquals("No brand", fnDeliver("{\"data\":{\"code\":2,\"error_message\":\"No brand\"}}", 61)[1]);
        assertEquals("connection", fnDeliver(null, 61)[0]);
    }

    @Test
    public void profileUpdateCodesReachTheListener() {
        // For request 57 the success payload is the data JSONObject itself, so callers read its
        // fields with optString.
        Object[] arrOk = fnDeliver("{\"data\":{\"code\":0,\"manager_id\":\"m1\"}}", 57);
        assertEquals("m1", ((JSONObject) arrOk[1]).optString("manager_id"));
        assertEquals("Bad phone", fnDeliver("{\"data\":{\"code\":1,\"error_message\":\"Bad phone\"}}", 57)[1]);
        assertEquals("Unable to parse response", fnDeliver("{\"data\":{\"code\":5}}", 57)[1]);
        // A data value that is a string rather than an object takes its own failure message.
        assertEquals("Unexpected return value", fnDeliver("{\"data\":\"text\"}", 57)[1]);
        assertEquals("connection", fnDeliver(null, 57)[0]);
    }

    @Test
    public void expiredSessionOnFeedUpdateSignsTheUserOut() {
        assertEquals("success", fnDeliver("{\"data\":{\"code\":0}}", 65)[0]);
        // Request 65 reports a fixed "no data" for code 1 and ignores the server's error_message.
        assertEquals("no data", fnDeliver("{\"data\":{\"code\":1,\"error_message\":\"x\"}}", 65)[1]);

        // Storing a user name and an id first lets the test show that sign-out clears the id but
        // keeps the remembered user name.
        LitmusApplicationSharedPreferences oPrefs = LitmusApplicationSharedPreferences.getInstance(oActivity);
        oPrefs.fnSaveUserNamePreference("store.manager@acme.example");
        oPrefs.fnSaveUserId("m1");
        arrCalls.clear();
        oCore.onResultReceived("{\"data\":{\"code\":4053}}", 65, false);
        // Code 4053 skips the listener entirely and shows a dialog.
        assertTrue(arrCalls.isEmpty());
        AlertDialog oDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(oDialog.isShowing());
        oDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the button click before the preferences
        // and the started activity are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", oPrefs.fnGetUserId());
        assertEquals("store.manager@acme.example", oPrefs.fnGetUserNamePreference());
        Intent oNext = shadowOf(oActivity).getNextStartedActivity();
        // The login screen belongs to the app package, and the current activity is finished, so
        // Back does not return to the expired session.
        assertEquals("com.talrodex.litmusstoremanager.LoginUserActivity", oNext.getComponent().getClassName());
        assertTrue(oActivity.isFinishing());
    }
}
