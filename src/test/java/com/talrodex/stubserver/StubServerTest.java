/*
 * Shows that feed state changed through the app's own request code is what a later fetch from the
 * stub server returns. The test first generates a PGP key set on a background task and waits for
 * its callback. It uses the public key to show an update without a session is refused, signs in
 * through LitmusCore with all three key parts, then reads the feed's status, updates it and reads
 * it again. The stub server, reset to its seed by the rule before every later test, is the only
 * state the steps share.
 */
package com.talrodex.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.talrodex.litmus.core.LitmusCore;
import com.talrodex.litmus.core.businessobjects.MergeBO;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.connection.LitmusPGPKeysAsyncTask;
import com.talrodex.litmus.core.connection.RequestManager;
import com.talrodex.litmus.core.interfaces.LitmusOnValidateUsernamePasswordListener;
import com.talrodex.litmus.core.parser.LitmusParseUtility;
import com.talrodex.litmus.core.utils.DateTimeUtils;

import com.talrodex.litmusstoremanager.AppDriver;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

/** Server state changed through the app's own calls is what the app reads back next. */
@RunWith(RobolectricTestRunner.class)
public class StubServerTest {
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * The feed that both the status fetch and the update target.
     */
    private static final String FEED_ID = "600000000000000000000002";


    /** The status of the feed in the shop's first feed page, fetched and parsed as FeedsEndLessAdapter does. */
    @SuppressWarnings("unchecked")
    private static String fnFetchStatus(Context oContext, String strUserId) {
        // The date window runs from a fixed early start to the end of today, so feeds up to today
        // fall inside it.
        String strResponse = new RequestManager(oContext).fnGetFeedsForAll(null, null, "5d0000000000000000000d01", 25, "1",
                "20000101000000", DateTimeUtils.fnGetTodayFormattedDate() + "235959", null, 1, false, strUserId, null, null, null, null);
        // Element 0 of the parsed vector holds the list of MergeBO entries.
        Vector<Object> vFeeds = (Vector<Object>) new LitmusParseUtility(oContext).fnParseGetFeeds(strResponse);
        // place headers carry no feed
        for (MergeBO oMerge : (ArrayList<MergeBO>) vFeeds.elementAt(0)) {
            // Returns the status of the first entry carrying the target feed.
            if (oMerge.getFeedBO() != null && FEED_ID.equals(oMerge.getFeedBO().getId())) return oMerge.getFeedBO().getStrStatusId();
        }
        // Reached only when no entry has the target feed.
        throw new AssertionError("feed not in the list");
    }

    @Test
    public void feedStatusChangedThroughTheAppIsReadBackInTheNextFetch() throws Exception {
        FragmentActivity oActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RequestManager oRequests = new RequestManager(oActivity);
        // The single status the update sets.
        ArrayList<String> arrStatus = new ArrayList<>(Collections.singletonList("st-progress-b1"));
        // One-element holder so the callback can hand back the public key, private key and
        // passphrase.
        String[][] arrKeys = {null};
        new LitmusPGPKeysAsyncTask((strPublic, strPrivate, strPass) -> arrKeys[0] = new String[]{strPublic, strPrivate, strPass}, oActivity).execute();
        // Key generation runs on a background task, so the test waits for its callback before
        // using the keys.
        AppDriver.waitUntil(() -> arrKeys[0] != null);
        // without a session the update is refused as expired
        assertEquals(4053, new JSONObject(oRequests.fnUpdateFeedDetails(FEED_ID, "1", arrStatus, null, null, null, null, "", false, null, arrKeys[0][0]))
                .getJSONObject("data").getInt("code"));
        // Holds the signed-in user delivered by the listener.
        UserBO[] arrUser = {null};
        LitmusCore.getInstance(oActivity).fnValidateUserNamePasswordEncryptedNew("store.manager@acme.example", "Store@123", false, false,
                arrKeys[0][0].trim(), arrKeys[0][1].trim(), arrKeys[0][2].trim(), new LitmusOnValidateUsernamePasswordListener() {
                    @Override public void onSuccess(UserBO oUserBO, boolean a, boolean b) { arrUser[0] = oUserBO; }
                    // Every failure path fails the test at once instead of leaving the wait below
                    // to run out.
                    @Override public void onFailure(String strMessage) { fail(strMessage); }
                    @Override public void onUnknownResponse(String strResponse) { fail(strResponse); }
                    @Override public void onConnectionFail() { fail("no connection"); }
                });
        AppDriver.waitUntil(() -> arrUser[0] != null);
        assertNotNull(arrUser[0].getId());

        // Before the update the fetch returns the seed status.
        assertEquals("st-open-b1", fnFetchStatus(oActivity, arrUser[0].getId()));
        // The same update that was refused earlier now has an open session and returns code 0.
        String strAnswer = oRequests.fnUpdateFeedDetails(FEED_ID, "1", arrStatus, null, null, null, null, "", false, null, arrKeys[0][0]);
        assertEquals(0, new JSONObject(strAnswer).getJSONObject("data").getInt("code"));
        // The next fetch reads back the status just written.
        assertEquals("st-progress-b1", fnFetchStatus(oActivity, arrUser[0].getId()));
    }
}
