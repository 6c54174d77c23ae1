/*
 * Robolectric tests that sign managers in through the real login screens against a stub server
 * and, for the multi-account regional manager, pick Acme Retail in the account dialog before
 * checking the account level screen. They cover the project list, the rater scale spinner, search,
 * the date presets, the push toggle, logout, support, the feedback form, What's New and the tablet
 * wall. signIn stores the built controller in the static screen field, so a test can later pause
 * and resume the screen to make it reload after a child activity closes. The helpers read the
 * screen through its list view and its overflow popup, and every wait runs the main looper through
 * AppDriver.waitUntil. Effects on the server are read from the stub server's state JSON, and
 * effects in the app from the shared preferences singleton.
 */
package com.talrodex.litmusstoremanager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.talrodex.litmus.core.activities.LitmusWallActivity;
import com.talrodex.litmus.core.activities.LitmusWallMoreSettingsActivity;
import com.talrodex.litmus.core.adapter.LitmusWallProjectSelectionRecyclerListAdapter;
import com.talrodex.litmus.core.businessobjects.LitmusWallBO;
import com.talrodex.litmus.core.businessobjects.LitmusRatingStatsBO;
import com.talrodex.litmus.core.databases.LitmusApplicationSharedPreferences;
import com.talrodex.litmus.core.utils.LitmusUtilities;
import com.talrodex.litmuscxlibrary.activities.LitmusRatingActivity;
import com.talrodex.litmuscxlibrary.fragments.LitmusRatingFragment;
import com.talrodex.litmusstoremanager.fragment.LitmusSupportChoiceDialogFragment;
import com.google.android.material.navigation.NavigationView;
import com.talrodex.stubserver.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static com.talrodex.litmusstoremanager.AppDriver.fragment;
import static com.talrodex.litmusstoremanager.AppDriver.next;
import static com.talrodex.litmusstoremanager.AppDriver.nextIntent;
import static com.talrodex.litmusstoremanager.AppDriver.pickAccount;
import static com.talrodex.litmusstoremanager.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6-16: the account level screen of a manager with several accounts. */
@RunWith(RobolectricTestRunner.class)
public class AccountSelectTest {
    /**
     * The rule wraps each test with the stub server; devices and the logout test read its state
     * JSON to see what the app sent.
     */
    @Rule public StubServerRule server = new StubServerRule();
    /**
     * Set by signIn and read by the date test, which pauses and resumes it so the screen reloads
     * once the date picker finishes. Being static, it holds the controller from the latest signIn
     * of any test.
     */
    private static ActivityController<AccountSelectActivity> screen;

    /** Signs in through the real screens and lands on the account level screen. */
    static AccountSelectActivity signIn(String strUser, String strPassword) {
        // AppDriver.signIn fills the two login screens but does not build the activity the
        // password screen starts, so that intent is taken and built here.
        AppDriver.signIn(strUser, strPassword);
        Intent intent = nextIntent();
        // Fails at once if the login led anywhere other than the account level screen, for example
        // to HomeActivity, where the seed store manager lands.
        assertEquals(AccountSelectActivity.class.getName(), intent.getComponent().getClassName());
        // setup takes the screen through create, start, resume and visible, so its first requests
        // are under way when the caller continues.
        screen = Robolectric.buildActivity(AccountSelectActivity.class, intent).setup();
        return screen.get();
    }

    /** The project rows on screen, once the list shows. */
    static List<LitmusRatingStatsBO> rows(AccountSelectActivity a) {
        // The list view can be missing right after an account is picked, so it is waited for
        // before it is read.
        waitUntil(() -> a.findViewById(R.id.list_view) != null);
        ListView list = a.findViewById(R.id.list_view);
        List<LitmusRatingStatsBO> arr = new ArrayList<>();
        // getItemAtPosition goes through the adapter, so rows that were never laid out are counted
        // too.
        for (int i = 0; i < list.getCount(); i++) arr.add((LitmusRatingStatsBO) list.getItemAtPosition(i));
        return arr;
    }

    /** Waits until the list shows that many projects and no request is loading. */
    static void waitRows(AccountSelectActivity a, int n) {
        // Both parts matter: the old list can already have n rows while a reload still runs, so
        // the progressDialog fragment must also be gone. rows waits for the list view itself, so
        // this wait also works before the list exists.
        waitUntil(() -> rows(a).size() == n && a.getSupportFragmentManager().findFragmentByTag("progressDialog") == null);
    }

    /** Opens the overflow menu of the screen and returns the ids of the items it shows. */
    static List<Integer> menu(AccountSelectActivity a) {
        // The action_menu item shows its entries in a popup window rather than in the toolbar
        // menu, so the ids come from the popup's list adapter. An item the screen hides for this
        // user is absent, which lets tests assert on it with contains.
        shadowOf(a).clickMenuItem(R.id.action_menu);
        ListView list = popupList();
        List<Integer> arr = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) arr.add(((MenuItem) list.getAdapter().getItem(i)).getItemId());
        return arr;
    }

    /** Opens the overflow menu and taps the item. */
    static void menu(AccountSelectActivity a, int nId) {
        // performItemClick needs the item's position in the popup, not its id, so the menu is
        // opened first to find that position.
        int n = menu(a).indexOf(nId);
        assertTrue("menu item shown", n >= 0);
        popupList().performItemClick(null, n, n);
    }

    private static ListView popupList() {
        // The walk follows only the first child at each level until it meets a ListView, so the
        // popup's list must sit on that chain.
        View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        while (!(v instanceof ListView)) v = ((ViewGroup) v).getChildAt(0);
        return (ListView) v;
    }

    static LitmusApplicationSharedPreferences prefs() {
        // The app's preference singleton, read after the screens act to check what they stored.
        return LitmusApplicationSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void pickAccountShowsProjectsSwitchScaleAndSearch() {
        AccountSelectActivity a = signIn("regional@acme.example", "Region@123");
        pickAccount(a, "Acme Retail");
        waitRows(a, 2);
        assertEquals("Acme Retail", ((TextView) a.findViewById(R.id.title)).getText().toString());
        // two projects on other scales, one on 0 to 10: the larger group comes first
        Spinner spinner = a.findViewById(R.id.sp_rater_scale);
        // The spinner items are the group names, so position 0 is the group that holds more
        // projects.
        assertEquals(AccountSelectActivity.OTHERS_RATER_SCALE, spinner.getItemAtPosition(0));
        SearchView search = (SearchView) ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // A query that matches nothing must empty the list.
        search.setQuery("no such project", true);
        waitUntil(() -> rows(a).isEmpty());
        // The spaces and capitals around the query still find Acme Outlet, so the search trims the
        // query and ignores case.
        search.setQuery(" OUTLET ", true);
        waitUntil(() -> rows(a).size() == 1 && rows(a).get(0).getName().equals("Acme Outlet"));
        // Position 1 is the smaller group, the 0 to 10 scale, whose only project is Acme Stores;
        // under the default range it must have at least one rater.
        spinner.setSelection(1);
        waitUntil(() -> rows(a).size() == 1 && rows(a).get(0).getName().equals("Acme Stores"));
        assertTrue(rows(a).get(0).getNumberOfUsersRated() > 0);
    }

    @Test
    public void datePresetAndCustomRangeReloadProjects() {
        AccountSelectActivity a = signIn("regional@acme.example", "Region@123");
        pickAccount(a, "Acme Retail");
        waitRows(a, 2);
        NavigationView nav = a.findViewById(R.id.nav_view);
        // The Today preset is picked from the navigation drawer. Both the label and the saved
        // preset change, and the total of raters is kept to compare with the year range later.
        nav.getMenu().performIdentifierAction(R.id.nav_today, 0);
        waitUntil(() -> "Today".equals(dateLabel(a)));
        // Read only after the Today label shows, which is how the test knows the Today reload has
        // already been applied.
        long nToday = rated(a);
        assertEquals("Today", prefs().fnGetDateFilter());
        nav.getMenu().performIdentifierAction(R.id.nav_custom_date, 0);
        // The custom date item opens DateFilterActivity, where One Year and Apply save the range
        // and finish the picker.
        DateFilterActivity filter = next(DateFilterActivity.class);
        filter.findViewById(R.id.button_one_year).performClick();
        filter.findViewById(R.id.button_apply).performClick();
        assertTrue(filter.isFinishing());
        // Pausing and resuming the account screen is what makes it reload with the saved range, as
        // when the user comes back from the picker.
        screen.pause().resume();
        waitUntil(() -> "This Year".equals(dateLabel(a)));
        // The year range must count more raters than Today did, so the seed must have ratings
        // earlier this year than today.
        waitUntil(() -> rated(a) > nToday);
        // The stored start date ends with month 01, day 01 and a zero time, so the year starts on
        // 1 January at midnight.
        assertTrue(prefs().fnGetStartDate().endsWith("0101000000"));
        // the saved preset stays when the picker is applied unchanged
        nav.getMenu().performIdentifierAction(R.id.nav_custom_date, 0);
        // Applying the picker without touching a preset must keep the saved name "This Year" and
        // not turn it into a custom range.
        next(DateFilterActivity.class).findViewById(R.id.button_apply).performClick();
        assertEquals("This Year", prefs().fnGetDateFilter());
        // last month shows its own range; the last six months start six months back
        nav.getMenu().performIdentifierAction(R.id.nav_custom_date, 0);
        DateFilterActivity presets = next(DateFilterActivity.class);
        presets.findViewById(R.id.button_last_month).performClick();
        Calendar c = Calendar.getInstance();
        // Subtracting the day of the month steps back to the last day of the previous month: on
        // the 15th, going back 15 days lands on the last day of last month.
        c.add(Calendar.DAY_OF_MONTH, -c.get(Calendar.DAY_OF_MONTH));
        String strLastDay = new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(c.getTime());
        // substring(2) drops the two-digit day and keeps ".MM.yyyy", so the expected title runs
        // from 01.MM.yyyy to the last day of that month.
        assertEquals("01" + strLastDay.substring(2) + " - " + strLastDay, ((TextView) presets.findViewById(R.id.text_title)).getText().toString());
        presets.findViewById(R.id.button_six_months).performClick();
        presets.findViewById(R.id.button_apply).performClick();
        assertEquals("Last Six Months", prefs().fnGetDateFilter());
        c = Calendar.getInstance();
        // Only the yyyyMMdd prefix of the stored start is compared, so the time of day in the
        // stored value does not matter.
        c.add(Calendar.MONTH, -6);
        assertTrue(prefs().fnGetStartDate().startsWith(new SimpleDateFormat("yyyyMMdd", Locale.US).format(c.getTime())));
    }

    /**
     * Sums the raters over every row, so a wider date range can be told from a narrower one.
     */
    private static long rated(AccountSelectActivity a) {
        long n = 0;
        for (LitmusRatingStatsBO o : rows(a)) n += o.getNumberOfUsersRated();
        return n;
    }

    private static String dateLabel(AccountSelectActivity a) {
        TextView text = a.findViewById(R.id.text_date_filter);
        // Returns null while the label view is missing, which keeps the waits in the date test
        // polling.
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void managerWithoutAccountsSeesItsProjects() {
        // This manager gets no account dialog; its projects show straight away, with Acme Online
        // in the first row.
        AccountSelectActivity a = signIn("brands.lead@acme.example", "Brands@123");
        waitRows(a, 2);
        assertEquals("Acme Online", rows(a).get(0).getName());
    }

    @Test
    public void openProjectGoesHome() {
        AccountSelectActivity a = signIn("regional@acme.example", "Region@123");
        pickAccount(a, "Acme Retail");
        waitRows(a, 2);
        ((ListView) a.findViewById(R.id.list_view)).getChildAt(0).performClick();
        next(HomeActivity.class);
    }

    /** The device has Google Play services, which Robolectric lacks. */
    @Implements(GoogleApiAvailability.class)
    public static class ShadowPlayServicesPresent {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    @Test
    @Config(shadows = ShadowPlayServicesPresent.class)
    public void pushOffOnOffOnEachReachTheServer() {
        AccountSelectActivity a = signIn("regional@acme.example", "Region@123");
        // the token FCM gave this device (FCM itself does not run under Robolectric)
        prefs().fnSaveGCMRegistrationIdAndAppVersion(LitmusUtilities.getAppVersionCode(a), "fcm-regional-1");
        pickAccount(a, "Acme Retail");
        // Two full off and on rounds check that each toggle reaches the server, not only the first
        // of each kind.
        for (int i = 0; i < 2; i++) {
            togglePush(a, R.string.action_settings_push_disable);
            // Asserted at once, because togglePush returns only after the request ends.
            assertFalse(devices().contains("fcm-regional-1"));
            togglePush(a, R.string.action_settings_push_enable);
            // Waited for rather than asserted, since the token may reach the server after the
            // stored preference has already changed.
            waitUntil(() -> devices().contains("fcm-regional-1"));
        }
    }

    /** Taps the push item, which must read as given, confirms, and waits until the app stored the change. */
    private static void togglePush(AccountSelectActivity a, int nTitle) {
        // The item's title must read as nTitle: disable while push is on, enable while it is off.
        int n = menu(a).indexOf(R.id.action_settings_push);
        assertEquals(a.getString(nTitle), ((MenuItem) popupList().getAdapter().getItem(n)).getTitle().toString());
        popupList().performItemClick(null, n, n);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_notifications_btn_yes).performClick();
        // The state that must be stored follows from the label: tapping the enable label must
        // leave push on.
        boolean isOn = nTitle == R.string.action_settings_push_enable;
        // Waiting for the progress fragment to close as well ensures the server request has
        // finished before devices is read.
        waitUntil(() -> prefs().fnIsPushNotificationEnabled() == isOn && a.getSupportFragmentManager().findFragmentByTag("progressDialog") == null);
    }

    private String devices() {
        // Takes the second entry of the server's managers array and turns its devices into text,
        // so contains can look for a token string.
        return server.state().getAsJsonArray("managers").get(1).getAsJsonObject().get("devices").toString();
    }

    @Test
    public void logoutEndsSessionAndReturnsToLogin() {
        AccountSelectActivity a = signIn("regional@acme.example", "Region@123");
        // The session id is only searched for as text in the server's sessions JSON; after logout
        // it must be absent.
        assertTrue(server.state().get("sessions").toString().contains("5e0000000000000000000e02"));
        // A token is saved first, so the last check shows that logout clears it to an empty
        // string.
        prefs().fnSaveGCMRegistrationIdAndAppVersion(LitmusUtilities.getAppVersionCode(a), "fcm-regional-1");
        pickAccount(a, "Acme Retail");
        menu(a, R.id.action_logout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_logout_btn_yes).performClick();
        Intent intent = nextIntent();
        assertEquals(LoginUserActivity.class.getName(), intent.getComponent().getClassName());
        // Both flags must be set, so the login screen starts in a fresh task and the old back
        // stack is cleared.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(server.state().get("sessions").toString().contains("5e0000000000000000000e02"));
        assertEquals("", prefs().fnGetGCMRegId());
    }

    @Test
    public void supportChoicesOpenWebFormAndBugReport() {
        AccountSelectActivity a = signIn("regional@acme.example", "Region@123");
        pickAccount(a, "Acme Retail");
        waitRows(a, 2);
        menu(a, R.id.action_support);
        supportDialog(a).findViewById(R.id.btn_suggest_feature).performClick();
        Intent intent = nextIntent();
        assertEquals(LitmusRatingActivity.class.getName(), intent.getComponent().getClassName());
        // The support web form opens in LitmusRatingActivity, with its address passed as an extra.
        String strUrl = intent.getStringExtra(LitmusRatingFragment.PARAM_WEB_URL);
        assertTrue(strUrl, strUrl.startsWith("https://app.feedback-portal.example/rateus/YOUR_SUGGEST_FEATURE_APP_ID?"));
        // The account name goes into the query with its space encoded as %20.
        assertTrue(strUrl, strUrl.contains("tag_account_name=Acme%20Retail"));
        // Building the rating activity from this intent checks that it opens without error.
        Robolectric.buildActivity(LitmusRatingActivity.class, intent).setup();
        // The support menu is opened again from the account screen, which stays in place while the
        // web form is shown.
        menu(a, R.id.action_support);
        supportDialog(a).findViewById(R.id.btn_report_bug).performClick();
        next(SupportActivity.class);
    }

    private static View supportDialog(AccountSelectActivity a) {
        // The one-element array lets the lambda keep the fragment it finds. The view is waited for
        // as well, since the dialog fragment can be found before its view exists.
        LitmusSupportChoiceDialogFragment[] dialog = new LitmusSupportChoiceDialogFragment[1];
        waitUntil(() -> (dialog[0] = fragment(a, LitmusSupportChoiceDialogFragment.class)) != null && dialog[0].getView() != null);
        return dialog[0].getView();
    }

    @Test
    public void feedbackFormOnlyOnStaging() {
        // The qa login uses a non-production server, so the feedback item is shown.
        AccountSelectActivity a = signIn("qa@acme.example", "Qa@12345");
        pickAccount(a, "Acme Retail");
        assertFalse(menu(a).contains(R.id.action_lw_wall)); // a phone: no wall
        menu(a, R.id.action_feedback);
        Intent intent = nextIntent();
        assertEquals(LitmusRatingActivity.class.getName(), intent.getComponent().getClassName());
        String strUrl = intent.getStringExtra(LitmusRatingFragment.PARAM_WEB_URL);
        // The form address starts with the app's base URL and the feedback app id.
        assertTrue(strUrl, strUrl.startsWith(LitmusUtilities.fnGetBaseUrl(a) + "/YOUR_FEEDBACK_APP_ID?"));
        // The user's email is encoded, with @ as %40.
        assertTrue(strUrl, strUrl.contains("user_email=qa%40acme.example"));
        Robolectric.buildActivity(LitmusRatingActivity.class, intent).setup();
    }

    @Test
    public void whatsNewOpensAndStopsTheHighlight() {
        AccountSelectActivity a = signIn("regional@acme.example", "Region@123");
        pickAccount(a, "Acme Retail");
        assertFalse(menu(a).contains(R.id.action_feedback)); // production server: no feedback form
        menu(a, R.id.action_whats_new);
        next(WhatsNewActivity.class);
        // Opening What's New clears the first-time flag and stores the current version name, which
        // stops the highlight.
        assertFalse(prefs().fnIsWhatsNewFirstTime());
        assertEquals(LitmusUtilities.getAppVersionName(a), prefs().fnGetTempVersion());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void wallShowsProjectsInTheOrderSetInItsSettings() {
        AccountSelectActivity a = signIn("qa@acme.example", "Qa@12345");
        pickAccount(a, "Acme Retail");
        waitRows(a, 2);
        menu(a, R.id.action_lw_wall);
        ActivityController<LitmusWallActivity> wallScreen = Robolectric.buildActivity(LitmusWallActivity.class, nextIntent()).setup();
        Toolbar bar = wallScreen.get().findViewById(R.id.toolbar_lw_wall);
        waitUntil(() -> bar.getSubtitle() != null);
        // The subtitle reads screen 1 of 2, one screen for each of the two projects.
        assertEquals(wallScreen.get().getString(R.string.lw_screen_position, 1, 2), bar.getSubtitle().toString());
        String strFirst = wallTitle(wallScreen.get());
        bar.getMenu().performIdentifierAction(R.id.action_lw_projects, 0);
        LitmusWallMoreSettingsActivity settings = next(LitmusWallMoreSettingsActivity.class);
        RecyclerView list = settings.findViewById(R.id.rv_project_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // what dragging the first row below the second does
        ((LitmusWallProjectSelectionRecyclerListAdapter) list.getAdapter()).onItemMove(0, 1);
        // Finishing the settings and then pausing and resuming the wall makes it reload the
        // project order; the wait needs a first title that differs from the one seen before.
        settings.finish();
        wallScreen.pause().resume();
        waitUntil(() -> bar.getSubtitle() != null && wallTitle(wallScreen.get()) != null && !strFirst.equals(wallTitle(wallScreen.get())));
    }

    private static String wallTitle(LitmusWallActivity wall) {
        // Looks through every argument of the fragment in the wall container for the first
        // LitmusWallBO, whatever its key. It returns null while no fragment or arguments exist,
        // which keeps the wall waits polling.
        Fragment f = wall.getSupportFragmentManager().findFragmentById(R.id.fl_lw_wall_container);
        if (f == null || f.getArguments() == null) return null;
        for (String k : f.getArguments().keySet()) {
            if (f.getArguments().get(k) instanceof LitmusWallBO) return ((LitmusWallBO) f.getArguments().get(k)).getTitle();
        }
        return null;
    }
}
