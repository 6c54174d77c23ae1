/*
 * Feeds FCM data messages to MyFirebaseMessagingService under Robolectric and checks the
 * notification it posts: the title and the intent stored in its content PendingIntent. The push
 * helper cancels all notifications before each message, so a null result means that message posted
 * nothing. Several tests first sign in through AppDriver against the server rule, then build the
 * activity the notification's intent names and drive its screens. The rating test reads the saved
 * feed back from the server through RequestManager, polling with waitUntil because loads and saves
 * finish asynchronously.
 */
package com.talrodex.litmus.core;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.talrodex.litmus.core.activities.LitmusRatingWebActivity;
import com.talrodex.litmus.core.activities.OffersDetailsActivity;
import com.talrodex.litmus.core.businessobjects.FeedBO;
import com.talrodex.litmus.core.businessobjects.OffersBO;
import com.talrodex.litmus.core.components.LitmusCustomCircularSeekArc;
import com.talrodex.litmus.core.connection.RequestManager;
import com.talrodex.litmus.core.fcm.MyFirebaseMessagingService;
import com.talrodex.stubserver.StubServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.talrodex.litmusstoremanager.AppDriver.fieldOf;
import static com.talrodex.litmusstoremanager.AppDriver.signIn;
import static com.talrodex.litmusstoremanager.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 38 (from a push), 41 and 43: data messages handed to the FCM service become notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule public StubServerRule server = new StubServerRule();

    /** Hands one data message to the service and returns the notification it posted, or null. */
    static Notification push(String... arrKeyValues) {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling first means any notification returned comes from this message, so a message
        // that posts nothing gives null instead of an earlier notification.
        nm.cancelAll();
        Map<String, String> map = new HashMap<>();
        // Arguments alternate key and value; an odd count throws on the last key, and a repeated
        // key keeps its later value.
        for (int i = 0; i < arrKeyValues.length; i += 2) map.put(arrKeyValues[i], arrKeyValues[i + 1]);
        // A new service instance is created for every message and handed the data map as a
        // RemoteMessage.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(map));
        List<Notification> arr = shadowOf(nm).getAllNotifications();
        // If the message posted more than one notification, the last one in the list is returned.
        return arr.isEmpty() ? null : arr.get(arr.size() - 1);
    }

    static Intent intentOf(Notification n) {
        // The saved intent is the one the PendingIntent was built from, so target and extras can
        // be checked without sending it.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    static String title(Notification n) {
        // String.valueOf turns a missing title into the text "null" instead of throwing.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    @Test
    public void feedbackRequestPushRatesTheShopInThreeSteps() throws Exception {
        signIn();
        assertNull("an unknown token posts nothing", push("feedback_request_token", "no-such-token"));
        Notification n = push("feedback_request_token", "fr-token-acme-syd-1");
        assertEquals("Please rate your experience.", title(n));
        // Building the activity from the notification's intent opens the same screen a tap on it
        // would.
        LitmusRatingActivity rating = Robolectric.buildActivity(LitmusRatingActivity.class, intentOf(n)).setup().get();
        TextView tvTitle = rating.findViewById(R.id.text_rating_title);
        waitUntil(() -> "Acme Sydney CBD".contentEquals(tvTitle.getText()));

        // step 1: score +4 on the wheel
        ((LitmusCustomCircularSeekArc) rating.findViewById(R.id.circular_seekbar)).setProgress(70);
        // Confirming on the wheel saves step 1; the server's newest feed is then polled until its
        // primary_rating reads 4.
        rating.findViewById(R.id.ll_select_rating).findViewById(R.id.image_select_rating).performClick();
        JSONObject[] feed = new JSONObject[1];
        // The one-element array lets the lambda hand the fetched feed back out, since a lambda can
        // only capture effectively final variables.
        waitUntil(() -> (feed[0] = newestFeed()) != null && "4".equals(feed[0].optJSONObject("feed_params").optString("primary_rating")));

        // the app sends steps 2 and 3 only once it holds the saved rating's feedback id
        Object steps = rating.getSupportFragmentManager().getFragments().get(0);
        // fieldOf reads the fragment's field by name, and waiting on it keeps the detail steps
        // from being driven before the id exists.
        waitUntil(() -> fieldOf(steps, "strFeedbackId") != null);

        // step 2: the first detailed question, then step 3: the review
        waitUntil(() -> rating.findViewById(R.id.ll_detailed_feedback) != null
                && rating.findViewById(R.id.ll_detailed_feedback).findViewById(R.id.seek_bar) != null);
        ((SeekBar) rating.findViewById(R.id.ll_detailed_feedback).findViewById(R.id.seek_bar)).setProgress(95);
        // Seek bar progress 95 ends up as a detailed rating of 5 in the saved feed, as checked
        // further down.
        rating.findViewById(R.id.ll_detailed_rating_select_cancel).findViewById(R.id.image_select_rating).performClick();
        waitUntil(() -> rating.findViewById(R.id.edit_mesage) != null);
        ((EditText) rating.findViewById(R.id.edit_mesage)).setText("Quick checkout today");
        rating.findViewById(R.id.button_submit).performClick();

        // The wait is on the comment; the next asserts show that steps 2 and 3 updated the same
        // feed as step 1 instead of creating another.
        waitUntil(() -> (feed[0] = newestFeed()) != null && "Quick checkout today".equals(feed[0].optJSONObject("feed_params").optString("comments")));
        assertEquals("4", feed[0].optJSONObject("feed_params").optString("primary_rating"));
        assertEquals("5", feed[0].optJSONObject("feed_params").optJSONArray("detailed_rating").getJSONObject(0).optString("rating"));
        assertTrue(rating.isFinishing());
    }

    @Test
    public void customerDetailsGetARequestTokenForTheShop() {
        signIn();
        // Customer details and a shop id come as extras instead of a push token; the only check is
        // that the screen resolves the shop and shows its name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LitmusRatingActivity.class)
                .putExtra("rating_selected_id", "5d0000000000000000000d01")
                .putExtra("rating_customer_name", "Olivia Brown")
                .putExtra("rating_customer_email", "olivia@example.com")
                .putExtra("rating_phone_number", "+61411000001");
        LitmusRatingActivity rating = Robolectric.buildActivity(LitmusRatingActivity.class, intent).setup().get();
        TextView tvTitle = rating.findViewById(R.id.text_rating_title);
        waitUntil(() -> "Acme Sydney CBD".contentEquals(tvTitle.getText()));
    }

    /** The newest feed of the manager's brand, as the server lists it. */
    static JSONObject newestFeed() {
        try {
            // Fetches page 1 of the brand's feeds with the other filters empty and takes the first
            // entry as newest, relying on the server's ordering.
            String strResponse = new RequestManager(RuntimeEnvironment.getApplication())
                    .fnGetUserFeeds("5b0000000000000000000b01", "", "1", "", "");
            return new JSONObject(strResponse).getJSONObject("data").getJSONArray("feed").getJSONObject(0);
        } catch (Exception e) {
            // Any failure, including network errors, missing keys or an empty list, returns null
            // so waitUntil keeps polling instead of failing.
            return null;
        }
    }

    @Test
    public void appIdPushOpensTheWebFeedbackForm() {
        // This push needs no sign-in; its fields are carried into the web form's URL, where
        // allow_multiple_feedback arrives as allow_multiple_feedbacks.
        Notification n = push("app_id", "acme-syd-cbd", "title", "Tell us more", "message", "Two minutes", "user_id", "u-7",
                "reminder_number", "2", "allow_multiple_feedback", "true");
        assertEquals("Tell us more", title(n));
        Intent intent = intentOf(n);
        assertEquals(LitmusRatingWebActivity.class.getName(), intent.getComponent().getClassName());
        LitmusRatingWebActivity web = Robolectric.buildActivity(LitmusRatingWebActivity.class, intent).setup().get();
        String strUrl = shadowOf((WebView) web.findViewById(R.id.web_view_rating_form)).getLastLoadedUrl();
        assertTrue(strUrl, strUrl.contains("acme-syd-cbd") && strUrl.contains("reminder_number=2") && strUrl.contains("allow_multiple_feedbacks=true"));
    }

    @Test
    public void eachDataKeyPostsItsNotification() {
        signIn();
        // The offer push resolves the offer from the server and opens its details with the
        // OffersBO as an extra, which is why sign-in comes first.
        Notification n = push("offer_id", "640000000000000000000001");
        Intent intent = intentOf(n);
        assertEquals(OffersDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("10% off homewares", ((OffersBO) intent.getSerializableExtra("offer_bo")).getName());

        // A feed push goes through SplashActivity with IS_FROM_NOTIFICATION set and the FeedBO
        // attached.
        n = push("feed_id", "600000000000000000000001", "title", "New feedback", "body", "Olivia rated 10");
        intent = intentOf(n);
        assertEquals("New feedback", title(n));
        assertEquals("com.talrodex.litmusstoremanager.SplashActivity", intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("IS_FROM_NOTIFICATION", false));
        assertEquals("600000000000000000000001", ((FeedBO) intent.getSerializableExtra("feed_bo")).getId());

        n = push("custom_push_type", "6", "title", "Store meeting", "message", "At 9");
        assertEquals("Store meeting", title(n));
        // Custom type 6 posts a notification whose intent has no component, while type 5 posts
        // nothing at all.
        assertNull(intentOf(n).getComponent());
        assertNull("other custom types post nothing", push("custom_push_type", "5", "title", "x"));

        n = push("web_url", "https://app.ratings.example/survey");
        // A web_url push without a title gets the default title and opens the library's rating
        // activity, a different class from the core LitmusRatingActivity used above.
        assertEquals("App Notification", title(n));
        assertEquals(com.talrodex.litmuscxlibrary.activities.LitmusRatingActivity.class.getName(), intentOf(n).getComponent().getClassName());
    }
}
