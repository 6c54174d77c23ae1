/*
 * Drives shop, nearby, offer, rating-summary and promotion screens against the server rule,
 * signing in through AppDriver and hosting single fragments in activities. Views fill in
 * asynchronously, so every check waits with waitUntil until the adapter or text it reads is ready.
 * The shop-details test takes a shop from the feed list and compares the feeds shown for it with
 * the feeds in the server's state. The two overall-rating fragments must show the same total, and
 * the sample promotion list must open its details screen. row and feedIds read list adapters
 * directly rather than the laid-out children, so rows off screen count too.
 */
package com.talrodex.litmus.core;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.talrodex.librarylitmusli.activities.SamplePromotionDetailsActivity;
import com.talrodex.librarylitmusli.activities.SamplePromotionListActivity;
import com.talrodex.litmus.core.activities.DetailsActivity2;
import com.talrodex.litmus.core.activities.OffersDetailsActivity;
import com.talrodex.litmus.core.businessobjects.MergeBO;
import com.talrodex.litmus.core.businessobjects.RatingBO;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.fragment.FeedsFragment;
import com.talrodex.litmus.core.fragment.LitmusFilterOptionsFragment;
import com.talrodex.litmus.core.fragment.LitmusOverallRatingFragment;
import com.talrodex.litmus.core.fragment.LitmusOverallRatingFragmentNew;
import com.talrodex.litmus.core.fragment.NearbyPlacesFragment;
import com.talrodex.litmus.core.fragment.OffersFragment;
import com.talrodex.litmusstoremanager.HomeActivity;
import com.talrodex.stubserver.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import static com.talrodex.litmusstoremanager.AppDriver.fragment;
import static com.talrodex.litmusstoremanager.AppDriver.host;
import static com.talrodex.litmusstoremanager.AppDriver.next;
import static com.talrodex.litmusstoremanager.AppDriver.signIn;
import static com.talrodex.litmusstoremanager.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 37, 39, 40, 42 and 45: shop details, nearby places, offers, legacy summaries, promotion samples. */
@RunWith(RobolectricTestRunner.class)
public class ShopsOffersTest {
    @Rule public StubServerRule server = new StubServerRule();

    /** Row n of a list, as the list would draw it. */
    static View row(ListView list, int n) {
        // Passing no recycled view makes the adapter build a new row each call, so the row exists
        // even if the ListView never laid it out; two calls give two separate views.
        return list.getAdapter().getView(n, null, list);
    }

    /** Ids of the feeds a feed list shows. */
    static Set<String> feedIds(ListView list) {
        Set<String> ids = new HashSet<>();
        // Only MergeBO items carrying a FeedBO are counted; other rows are skipped, and the set
        // collapses duplicate ids.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MergeBO && ((MergeBO) item).getFeedBO() != null) ids.add(((MergeBO) item).getFeedBO().getId());
        }
        return ids;
    }

    @Test
    public void shopDetailsFromAFeedShowShopFeedsOffersAndRate() {
        HomeActivity home = signIn();
        FeedsFragment[] found = new FeedsFragment[1];
        // The fragment and its view may not exist yet right after sign-in, so both are awaited
        // before the list is looked up.
        waitUntil(() -> (found[0] = fragment(home, FeedsFragment.class)) != null && found[0].getView() != null);
        FeedsFragment feeds = found[0];
        ListView list = feeds.getView().findViewById(R.id.list_feed);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        RatingBO shop = null;
        // Scans from the top until the first MergeBO with a feed and takes the rated shop that
        // feed was about.
        for (int i = 0; shop == null; i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MergeBO && ((MergeBO) item).getFeedBO() != null) shop = ((MergeBO) item).getFeedBO().getActionOnBO().getActionOnRatingBO();
        }
        // Calling the fragment's method directly skips the row tap; next then picks up the details
        // activity it starts.
        feeds.fnOpenShopDetailsFromFeed(shop);

        DetailsActivity2 details = next(DetailsActivity2.class);
        assertEquals("Acme Sydney CBD", ((TextView) details.findViewById(R.id.text_title)).getText().toString());
        ViewFlipper offers = details.findViewById(R.id.view_flipper);
        // Waiting for more than two children makes sure child index 2 exists before the offer
        // title is read from it.
        waitUntil(() -> offers.getChildCount() > 2);
        assertEquals("10% off homewares", ((TextView) offers.getChildAt(2).findViewById(R.id.text_offer_title)).getText().toString());
        // the shop's own feeds, as the server stores them, are listed under the header
        Set<String> expected = new HashSet<>();
        // The expected ids are the server-side feeds whose feed_target_id is this shop's id.
        for (JsonElement f : server.state().getAsJsonArray("feeds")) {
            if (shop.getId().equals(f.getAsJsonObject().get("feed_target_id").getAsString())) expected.add(f.getAsJsonObject().get("_id").getAsString());
        }
        ListView shopFeeds = details.findViewById(R.id.list_feed);
        // The wait allows the list to finish loading; the exact set comparison after it then fails
        // on any feed from another shop or any missing one.
        waitUntil(() -> feedIds(shopFeeds).size() >= expected.size());
        assertEquals(expected, feedIds(shopFeeds));

        // Tapping the header starts rating for this shop, passing its id as rating_selected_id.
        details.findViewById(R.id.ll_top_header).performClick();
        Intent rate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LitmusRatingActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals(shop.getId(), rate.getStringExtra("rating_selected_id"));
    }

    @Test
    public void nearbyPlacesListShopsAroundTheLastFix() {
        signIn();
        // Permission and a last-known GPS fix are set before the fragment is hosted, so the fix is
        // there when the fragment looks it up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-33.8688);
        fix.setLongitude(151.2093);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        FragmentActivity activity = host(NearbyPlacesFragment.getInstance(null, false));
        ListView list = activity.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        TextView name = row(list, 0).findViewById(R.id.text_title);
        // startsWith allows extra text after the shop name, and the message argument shows the
        // actual title if the check fails.
        assertTrue(name.getText().toString(), name.getText().toString().startsWith("Acme Sydney CBD"));
        row(list, 0).findViewById(R.id.lyt_store_name).performClick();
        assertEquals(DetailsActivity2.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offersNearbyListAndOpenTheirDetails() {
        signIn();
        // The offers fragment takes the same coordinates as arguments instead of reading a
        // location fix.
        FragmentActivity activity = host(OffersFragment.getInstance(-33.8688, 151.2093));
        ListView list = activity.findViewById(R.id.list_offers);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        View first = row(list, 0);
        assertEquals("10% off homewares", ((TextView) first.findViewById(R.id.text_offer_title)).getText().toString());
        first.findViewById(R.id.rl_offer_main).performClick();
        OffersDetailsActivity offer = next(OffersDetailsActivity.class);
        assertEquals("10% off homewares", ((com.talrodex.litmus.core.businessobjects.OffersBO)
                offer.getIntent().getSerializableExtra("offer_bo")).getName());
        // The details activity must have added its fragment for the offer to be shown.
        assertTrue(offer.getSupportFragmentManager().getFragments().get(0).isAdded());
    }

    @Test
    public void legacyOverallRatingScreensShowTheServerSummary() {
        // next fetches the HomeActivity that signIn started, and its intent carries the signed-in
        // UserBO.
        signIn("ldap.user", "Ldap@123"); // Acme Online rates on the Litmus scale
        HomeActivity home = next(HomeActivity.class);
        UserBO user = (UserBO) home.getIntent().getSerializableExtra("params_user_bo");
        // The header TextView is never attached to a layout; it is only passed to both fragments.
        TextView header = new TextView(home);
        FragmentActivity activity = host(LitmusOverallRatingFragmentNew.getInstance(user,
                LitmusFilterOptionsFragment.fnGetDefaultFilterBO(user), header, "Acme"));
        TextView total = activity.findViewById(R.id.text_total_rating);
        waitUntil(() -> total.getText().toString().endsWith("Total Ratings"));
        FragmentActivity old = host(LitmusOverallRatingFragment.getInstance(user, LitmusFilterOptionsFragment.fnGetDefaultFilterBO(user), header));
        TextView oldTotal = old.findViewById(R.id.text_total_rating);
        // The old screen must show the same total as the new one, and the next check rules out
        // both showing zero ratings.
        waitUntil(() -> oldTotal.getText().toString().equals(total.getText().toString()));
        assertTrue(total.getText().toString(), !total.getText().toString().startsWith("0 "));
        // Idling the main looper lets pending layout passes run, so the measured widths below are
        // real.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the positive count, the negative count and the total sit side by side, each with room
        for (FragmentActivity screen : new FragmentActivity[]{activity, old})
            for (int nId : new int[]{R.id.text_positive_rating, R.id.text_negative_rating, R.id.text_total_rating})
                assertTrue(screen.findViewById(nId).getWidth() > 0);
        assertEquals(activity.getString(R.string.negative), ((TextView) activity.findViewById(R.id.text_negative)).getText().toString());
        // the summary's dates open the range picker, and the range applied there is shown
        activity.findViewById(R.id.text_summary_date).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The range picker is found by its fragment tag after the click's posted work has run.
        View picker = activity.getSupportFragmentManager().findFragmentByTag("LitmusDatePickerFragment").getView();
        picker.findViewById(R.id.button_today).performClick();
        picker.findViewById(R.id.button_apply).performClick();
        // Choosing Today and applying sets both ends of the range to today, shown as dd.MM.yyyy in
        // the default locale.
        String strToday = new java.text.SimpleDateFormat("dd.MM.yyyy").format(new java.util.Date());
        assertEquals(strToday + " - " + strToday, ((TextView) activity.findViewById(R.id.text_summary_date)).getText().toString());
    }

    @Test
    public void promotionSampleListOpensDetailsOnTap() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class); // as the system starts it from the manifest
        SamplePromotionListActivity sample = Robolectric.buildActivity(SamplePromotionListActivity.class).setup().get();
        RecyclerView list = sample.findViewById(com.talrodex.librarylitmusli.R.id.list_view);
        // RecyclerView rows appear only after layout, so the first child is awaited before it is
        // read.
        waitUntil(() -> list.getChildCount() > 0);
        View first = list.getChildAt(0);
        // The first row shows the heading of the first promotion in DummyContent's list.
        assertEquals(com.talrodex.librarylitmusli.businessobjects.DummyContent.fnGetDummyPromotions().get(0).getOfferHeading(),
                ((TextView) first.findViewById(com.talrodex.librarylitmusli.R.id.litmus_text_title)).getText().toString());
        first.findViewById(com.talrodex.librarylitmusli.R.id.litmus_ll_item_main).performClick();
        // next picks up the started details activity; nothing else about it is checked.
        next(SamplePromotionDetailsActivity.class);
    }
}
