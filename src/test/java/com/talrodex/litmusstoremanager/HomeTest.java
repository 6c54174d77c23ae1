/*
 * Robolectric tests of the project home screen, HomeActivity, each reached through the real login
 * screens against a stub server. They cover the Summary, Groups, Touchpoints and Feeds tabs, group
 * drill-down, touchpoint search, the hierarchy filter panel, the advanced and quick feed filters,
 * customer search and the feedback request form. Each test starts from storeManagerHome, where the
 * store manager lands on Acme Sydney CBD, or from acmeStoresHome, where the regional manager goes
 * through the account screen to the Acme Stores project. Expected counts are worked out at run
 * time from the seed ratings' ages in hours, because early in a month a rating a day or two old
 * falls outside the default range. Screens are read by the text their views show and driven
 * through the toolbar menu, the search view, list rows and touch events.
 */
package com.talrodex.litmusstoremanager;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.google.android.material.tabs.TabLayout;
import com.talrodex.librarysearchablespinner.SearchableListDialog;
import com.talrodex.litmus.core.fragment.LitmusAccountSelectFragment;
import com.talrodex.litmusstoremanager.fragment.InitiateFragment;
import com.talrodex.litmusstoremanager.fragment.ThankYouDialogFragment;
import com.talrodex.stubserver.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;

import static com.talrodex.litmusstoremanager.AppDriver.fieldOf;
import static com.talrodex.litmusstoremanager.AppDriver.fragment;
import static com.talrodex.litmusstoremanager.AppDriver.next;
import static com.talrodex.litmusstoremanager.AppDriver.pickAccount;
import static com.talrodex.litmusstoremanager.AppDriver.signIn;
import static com.talrodex.litmusstoremanager.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Project home (JOBS.md 17-25). The default range is this month so far, and the seed's feed dates
 * are hours before the server loaded it, so what a range shows is worked out with inMonth.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The rule wraps each test with the stub server that the app's requests reach.
     */
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * Comment texts of seed feeds: the first two are Acme Sydney CBD ratings that are one and two
     * days old, and the third belongs to Acme Melbourne Central.
     */
    private static final String SYD_GREAT = "Great service from Mia", SYD_WAITED = "Waited 20 minutes", MEL_RUDE = "Rude staff at checkout";

    @Test
    public void summaryTabShowsTheStoreRatingSummary() {
        HomeActivity home = storeManagerHome();
        TextView tvTotal = home.findViewById(R.id.frag_summary_tv_res_count);
        waitUntil(() -> tvTotal.getText().length() > 0);
        // Acme Sydney CBD: ratings 10 (1 day old), 4 (2 days) and 7 (40 days) on an NPS brand.
        assertEquals(inMonth(24, 48, 960) + " Responses", tvTotal.getText().toString());
        assertEquals(inMonth(24) + " Promoters", text(home, R.id.frag_summary_tv_res_promoters));
        assertEquals(inMonth(48) + " Detractors", text(home, R.id.frag_summary_tv_res_detractors));
        assertEquals("Acme Sydney CBD", text(home, R.id.home_tv_title));
    }

    @Test
    public void groupsAndTouchpointsDrillDown() {
        HomeActivity home = acmeStoresHome();
        // Acme Stores has groups, so it shows all four tabs, while a single store such as Acme
        // Bondi shows only two.
        assertEquals("[Summary, Groups, Touchpoints, Feeds]", tabTitles(home));
        home.findViewById(R.id.frag_summary_ll_touchpoints).performClick(); // the Summary tab's Touchpoints tile
        TabLayout tabs = home.findViewById(R.id.home_tablayout);
        assertEquals("Touchpoints", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        // Index 0 is the Groups list, because the groups fragment comes before the touchpoints
        // one.
        ListView groups = accountList(home, 0);
        waitUntil(() -> texts(groups).contains("South"));
        clickRow(groups, "North");
        // Tapping a group opens another HomeActivity, scoped to that group, whose tabs fill in
        // later; hence the wait for a tab layout that has tabs.
        HomeActivity north = next(HomeActivity.class);
        waitUntil(() -> north.findViewById(R.id.home_tablayout) != null && ((TabLayout) north.findViewById(R.id.home_tablayout)).getTabCount() > 0);
        // The group's Touchpoints list must hold North's stores only.
        ListView northShops = accountList(north, 1);
        waitUntil(() -> texts(northShops).contains("Acme Newcastle"));
        assertFalse(texts(northShops).contains("Acme Melbourne Central"));

        // Back on the project home, the Touchpoints list still holds every store.
        ListView shops = accountList(home, 1);
        waitUntil(() -> texts(shops).contains("Acme Bondi"));
        clickRow(shops, "Acme Bondi");
        HomeActivity bondi = next(HomeActivity.class);
        waitUntil(() -> ((TabLayout) bondi.findViewById(R.id.home_tablayout)).getTabCount() > 0);
        assertEquals("Acme Bondi", text(bondi, R.id.home_tv_title));
        // A single store has no groups or touchpoints below it, so only Summary and Feeds remain.
        assertEquals("[Summary, Feeds]", tabTitles(bondi));
    }

    @Test
    public void searchTouchpoints() {
        HomeActivity home = acmeStoresHome();
        selectTab(home, "Touchpoints");
        ListView shops = accountList(home, 1);
        waitUntil(() -> texts(shops).contains("Acme Newcastle"));
        search(home, "Bondi", true);
        // The search is submitted, so the Newcastle row must leave while the Bondi row stays.
        waitUntil(() -> !texts(shops).contains("Acme Newcastle"));
        assertTrue(texts(shops).contains("Acme Bondi"));
    }

    @Test
    public void touchpointSearchStaysInTheGroupShown() {
        HomeActivity home = acmeStoresHome();
        ListView groups = accountList(home, 0);
        waitUntil(() -> texts(groups).contains("North"));
        clickRow(groups, "North");
        HomeActivity north = waitForTabs(next(HomeActivity.class));
        selectTab(north, "Touchpoints");
        ListView shops = accountList(north, 1);
        waitUntil(() -> texts(shops).contains("Acme Newcastle"));
        search(north, "Melbourne", true);
        // The private flag is read by reflection, so the check waits until the search has run;
        // without it the absence check could pass against the unfiltered North list.
        waitUntil(() -> Boolean.TRUE.equals(fieldOf(north, "isTouchpointSearchActive")));
        assertFalse(texts(shops).contains("Acme Melbourne Central"));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void touchpointsShowUnderACommaDecimalLocale() {
        HomeActivity home = acmeStoresHome();
        selectTab(home, "Touchpoints");
        ListView shops = accountList(home, 1);
        waitUntil(() -> texts(shops).contains("Acme Newcastle"));
    }

    @Test
    public void feedsTabListsFeedsAndPullRefreshes() {
        HomeActivity home = storeManagerHome();
        selectTab(home, "Feeds");
        ListView feeds = home.findViewById(R.id.list_feed);
        // storeFeedsShown allows for this month's range, so a feed older than the 1st of the month
        // may be missing.
        waitUntil(() -> storeFeedsShown(feeds));
        // The store manager's feed list must not show another store's feed.
        assertFalse(texts(feeds).contains(MEL_RUDE));

        // The adapter from before the pull is kept, so the later wait can tell that the refresh
        // set a new one.
        Object oBefore = feeds.getAdapter();
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_refresh_layout);
        // The first load settles first: its last (empty) page would stop the spinner.
        EndlessAdapter oEndless = (EndlessAdapter) feeds.getAdapter();
        waitUntil(() -> oEndless.getCount() == oEndless.getWrappedAdapter().getCount()); // no pending row left
        // pullDown sends raw touch events, so the layout's own drag handling starts the refresh
        // spinner.
        pullDown(swipe);
        assertTrue(swipe.isRefreshing());
        // The spinner's animation ends (and calls the app's refresh listener) only on drawn frames,
        // which Robolectric does not make; the listener the pull armed is called here instead.
        ((SwipeRefreshLayout.OnRefreshListener) fieldOf(swipe, "mListener")).onRefresh();
        // Done only when a new adapter is set, the spinner has stopped and the store's feeds show
        // again.
        waitUntil(() -> feeds.getAdapter() != oBefore && !swipe.isRefreshing() && storeFeedsShown(feeds));
    }

    @Test
    public void hierarchyFilterPanelScopesTheTabs() {
        HomeActivity home = acmeStoresHome();
        TextView tvTotal = home.findViewById(R.id.frag_summary_tv_res_count);
        waitUntil(() -> tvTotal.getText().length() > 0);
        menu(home, R.id.action_hierarchy_filter);
        ViewGroup llSpinners = waitForView(home, R.id.ll_spinner);
        waitUntil(() -> llSpinners.getChildCount() > 0);
        // The first spinner of the panel opens a searchable list dialog, where South is picked
        // before Apply.
        llSpinners.getChildAt(0).performClick();
        pickInDialog(home, "South");
        home.findViewById(R.id.button_apply).performClick();
        // South holds Acme Melbourne Central alone: ratings 2 (10 days old) and 10 (20 days).
        waitUntil(() -> tvTotal.getText().toString().equals(inMonth(240, 480) + " Responses"));
        // The 2 rating counts as a detractor and the 10 does not.
        assertEquals(inMonth(240) + " Detractors", text(home, R.id.frag_summary_tv_res_detractors));
        // Applying closes the panel, so its spinner container is gone.
        assertEquals(null, home.findViewById(R.id.ll_spinner));
    }

    @Test
    public void advancedFeedFilterShowsOpenFeedsOnly() {
        HomeActivity home = storeManagerHome();
        selectTab(home, "Feeds");
        ListView feeds = home.findViewById(R.id.list_feed);
        waitUntil(() -> storeFeedsShown(feeds));
        menu(home, R.id.action_feed_filter);
        // The filter screen is started for a result, so it is taken from the started-for-result
        // list, built by hand, and its result is handed back through receiveResult.
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        FeedFilterActivity filter = Robolectric.buildActivity(FeedFilterActivity.class, started).setup().get();
        ListView statuses = filter.findViewById(R.id.list_status);
        waitUntil(() -> texts(statuses).contains("Open"));
        // Only laid-out rows are searched, and tapping the Open row's child layout selects that
        // status.
        for (int i = 0; i < statuses.getChildCount(); i++)
            if (texts(statuses.getChildAt(i)).contains("Open")) statuses.getChildAt(i).findViewById(R.id.ll_child_layout).performClick();
        filter.findViewById(R.id.rl_apply).performClick();
        assertTrue(filter.isFinishing());
        shadowOf(home).receiveResult(started, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Only the 2-day-old rating of the store is open.
        waitUntil(() -> !texts(feeds).contains(SYD_GREAT) && texts(feeds).contains(SYD_WAITED) == inMonth(48) > 0);
    }

    @Test
    public void quickFilterShowsFeedsAssignedToMe() {
        HomeActivity home = storeManagerHome();
        selectTab(home, "Feeds");
        ListView feeds = home.findViewById(R.id.list_feed);
        waitUntil(() -> storeFeedsShown(feeds));
        menu(home, R.id.action_quick_filter);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Tapping the radio button both applies the filter and closes the popup.
        popup.getContentView().findViewById(R.id.rb_assigned_to_me).performClick();
        assertFalse(popup.isShowing());
        // Only the 1-day-old rating is assigned to the store manager.
        waitUntil(() -> !texts(feeds).contains(SYD_WAITED) && texts(feeds).contains(SYD_GREAT) == inMonth(24) > 0);
    }

    @Test
    public void customerSearchShowsThatCustomersFeeds() {
        HomeActivity home = storeManagerHome();
        // Not submitted, so the search view only loads customer suggestions into its cursor.
        SearchView searchView = search(home, "Liam", false);
        waitUntil(() -> searchView.getSuggestionsAdapter().getCursor() != null && searchView.getSuggestionsAdapter().getCursor().moveToFirst());
        // Column 1 of the suggestion cursor holds the customer's name.
        assertEquals("Liam Smith", searchView.getSuggestionsAdapter().getCursor().getString(1));
        SearchView.SearchAutoComplete input = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        // The listener of the search text field is called directly for position 0, as a tap on the
        // first suggestion would be.
        input.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // The greedy pattern drops everything up to the last comma and space, so the selected
        // customer's feeds must show on a last tab named Feeds.
        assertEquals("Feeds", tabTitles(home).replaceAll(".*, ", "").replace("]", ""));
        ListView feeds = home.findViewById(R.id.list_feed);
        // Liam rated Acme Sydney CBD 2 days ago and Acme Newcastle 6 hours ago.
        waitUntil(() -> !texts(feeds).contains(SYD_GREAT) && texts(feeds).contains(SYD_WAITED) == inMonth(48) > 0);
    }

    @Test
    public void feedbackRequestIsSentAndThanked() {
        HomeActivity home = storeManagerHome();
        menu(home, R.id.action_initiate);
        waitForView(home, R.id.initiate_login_form_holder);
        InitiateFragment initiate = fragment(home, InitiateFragment.class);
        View vSend = initiate.getView().findViewById(R.id.feedback_request);
        EditText etName = initiate.getView().findViewById(R.id.name), etEmail = initiate.getView().findViewById(R.id.email);
        etEmail.setText("ava@example.com");
        // With an email but no name, the send button stays disabled.
        assertFalse("no request without a name", vSend.isEnabled());
        etName.setText("Ava Jones");
        // An address with no dot after the @ is rejected with error_invalid_email once send is
        // tapped.
        etEmail.setText("ava@example");
        vSend.performClick();
        assertEquals(home.getString(R.string.error_invalid_email), String.valueOf(etEmail.getError()));
        etEmail.setText("ava@example.com");
        vSend.performClick();
        // Success is shown by the thank-you dialog fragment, whose text is checked next.
        waitUntil(() -> fragment(home, ThankYouDialogFragment.class) != null);
        TextView tvThanks = fragment(home, ThankYouDialogFragment.class).getDialog().findViewById(R.id.tv_thank_you);
        assertEquals(home.getString(R.string.invitation_sent_successfully), tvThanks.getText().toString());
    }

    /* ---- driving the screens ---- */

    private static HomeActivity storeManagerHome() {
        signIn("store.manager@acme.example", "Store@123");
        // The store manager has a single store and goes straight to HomeActivity, whose tabs fill
        // in after loading.
        return waitForTabs(next(HomeActivity.class));
    }

    /** The regional manager picks Acme Retail, then the Acme Stores project (NPS, listed under "0 to 10 scale"). */
    private static HomeActivity acmeStoresHome() {
        signIn("regional@acme.example", "Region@123");
        AccountSelectActivity accounts = next(AccountSelectActivity.class);
        pickAccount(accounts, "Acme Retail");
        AppCompatSpinner spScale = accounts.findViewById(R.id.sp_rater_scale);
        waitUntil(() -> spScale.getAdapter() != null && accounts.findViewById(R.id.list_view) != null);
        ListView projects = accounts.findViewById(R.id.list_view);
        // The NPS group is found by its name and not by its position, because the larger group is
        // listed first.
        for (int i = 0; i < spScale.getAdapter().getCount(); i++)
            if (AccountSelectActivity.NPS_RATER_SCALE.equals(spScale.getAdapter().getItem(i))) spScale.setSelection(i);
        waitUntil(() -> texts(projects).contains("Acme Stores"));
        clickRow(projects, "Acme Stores");
        return waitForTabs(next(HomeActivity.class));
    }

    private static HomeActivity waitForTabs(HomeActivity home) {
        // The tabs are added only after the project's data loads, so tests wait for at least one.
        waitUntil(() -> ((TabLayout) home.findViewById(R.id.home_tablayout)).getTabCount() > 0);
        return home;
    }

    private static void selectTab(HomeActivity home, String strTitle) {
        TabLayout tabs = home.findViewById(R.id.home_tablayout);
        // Tabs are compared by title, and if no title matches nothing is selected.
        for (int i = 0; i < tabs.getTabCount(); i++) if (strTitle.contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
    }

    private static String tabTitles(HomeActivity home) {
        TabLayout tabs = home.findViewById(R.id.home_tablayout);
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < tabs.getTabCount(); i++) sb.append(i > 0 ? ", " : "").append(tabs.getTabAt(i).getText());
        return sb.append(']').toString();
    }

    /** The list of the nth Groups/Touchpoints tab fragment (groups come first when shown). */
    private static ListView accountList(HomeActivity home, int n) {
        int nFound = 0;
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof LitmusAccountSelectFragment && nFound++ == n) return f.getView().findViewById(R.id.list_view);
        throw new AssertionError("no account list " + n);
    }

    private static void menu(HomeActivity home, int nItemId) {
        Toolbar toolbar = home.findViewById(R.id.home_toolbar);
        // Asserting visibility first makes the test fail if the screen hides this item for the
        // user.
        assertTrue(toolbar.getMenu().findItem(nItemId).isVisible());
        toolbar.getMenu().performIdentifierAction(nItemId, 0);
    }

    private static SearchView search(HomeActivity home, String strQuery, boolean isSubmit) {
        Toolbar toolbar = home.findViewById(R.id.home_toolbar);
        // The action view is expanded first, so the search view is showing and takes the query.
        toolbar.getMenu().findItem(R.id.action_search).expandActionView();
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        searchView.setQuery(strQuery, isSubmit);
        return searchView;
    }

    /** Picks the row showing the text in the open searchable list dialog. */
    private static void pickInDialog(FragmentActivity activity, String strText) {
        waitUntil(() -> fragment(activity, SearchableListDialog.class) != null);
        ListView list = fragment(activity, SearchableListDialog.class).getDialog().findViewById(R.id.listItems);
        waitUntil(() -> list.getChildCount() > 0);
        clickRow(list, strText);
    }

    /** A finger drags the list down by half the screen and lets go. */
    private static void pullDown(SwipeRefreshLayout swipe) {
        // One finger goes down at y = 10 and moves 60 px every 20 ms for ten steps to y = 610,
        // then lifts at 220 ms: a 600 px drag.
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++)
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, 610, 0));
    }

    /** Taps the laid-out row that shows the text. */
    private static void clickRow(ListView list, String strText) {
        // Only laid-out children are searched. Their adapter position is the first visible
        // position plus the child index, so with first visible 3 and child 2 the position is 5.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (!texts(row).contains(strText)) continue;
            int nPosition = list.getFirstVisiblePosition() + i;
            // A row with its own click listener is clicked directly; any other row goes through
            // the list's item click with the adapter's id.
            if (row.hasOnClickListeners()) row.performClick();
            else list.performItemClick(row, nPosition, list.getItemIdAtPosition(nPosition));
            return;
        }
        throw new AssertionError("no row " + strText + " in " + texts(list));
    }

    private static <T extends View> T waitForView(Activity activity, int nId) {
        waitUntil(() -> activity.findViewById(nId) != null);
        return activity.findViewById(nId);
    }

    private static String text(Activity activity, int nId) {
        return ((TextView) activity.findViewById(nId)).getText().toString();
    }

    /** The texts of the shown views under v. */
    private static String texts(View v) {
        // A view that is not VISIBLE adds nothing for itself or its children. Each text ends in a
        // newline, so contains checks search across every shown text in the subtree.
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** The Acme Sydney CBD feeds of this month are listed (its 40-day-old one has no comment). */
    private static boolean storeFeedsShown(ListView feeds) {
        // Each feed text must show exactly when its rating falls in this month; when the rating is
        // older, the feed must be absent.
        return texts(feeds).contains(SYD_GREAT) == inMonth(24) > 0 && texts(feeds).contains(SYD_WAITED) == inMonth(48) > 0;
    }

    /** How many seed feeds of these ages (hours) fall in the default range, this month so far. */
    private static int inMonth(int... arrAgeHours) {
        // The range starts at midnight on the 1st in the default time zone, and a feed counts when
        // its time is not before that. For example, at 09:00 on the 3rd, ages 24 and 48 count and
        // 960 does not.
        ZonedDateTime now = ZonedDateTime.now(), start = now.withDayOfMonth(1).truncatedTo(ChronoUnit.DAYS);
        int n = 0;
        for (int h : arrAgeHours) if (!now.minusHours(h).isBefore(start)) n++;
        return n;
    }
}
