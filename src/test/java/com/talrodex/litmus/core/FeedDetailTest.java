/*
 * Robolectric end-to-end tests that sign a store manager in against the stub server, open a feed
 * from HomeActivity's Feeds tab into LikeCommentFeedActivity, and drive its accordion rows
 * (status, conversation, notes, assignees, followers, tags, categories, closure form, contact),
 * checking badge counts, toasts and the server's stored state. The static helpers share isSignedIn
 * and oHome: fnFeedsTab signs in on its first call in a test and relaunches SplashActivity on
 * later calls, and fnReset clears the flag before each test. Asynchronous work is waited on
 * through fnSettle, which drains AsyncTask's serial executor and then idles the main looper;
 * fnTapGroup and fnDialog call it before looking for the shown dialog. The helpers search only
 * laid-out child views of the lists, so a row must be on screen to be found; the tall 1400dp
 * qualifier keeps more rows laid out.
 */
package com.talrodex.litmus.core;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.talrodex.litmus.core.activities.LikeCommentFeedActivity;
import com.talrodex.litmus.core.businessobjects.FeedBO;
import com.talrodex.litmus.core.businessobjects.MergeBO;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.fragment.LikeCommentFeedFragment;
import com.talrodex.litmusstoremanager.HomeActivity;
import com.talrodex.litmusstoremanager.AppDriver;
import com.talrodex.litmusstoremanager.SplashActivity;
import com.talrodex.stubserver.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.talrodex.litmusstoremanager.AppDriver.next;
import static com.talrodex.litmusstoremanager.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Feed detail (JOBS.md §2 D): the store manager opens a feed from the Feeds tab and works on it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class FeedDetailTest {
    /**
     * Tests read the stored feeds through server.state() to check what the app sent.
     */
    @Rule public StubServerRule server = new StubServerRule();

    @Before
    public void fnReset() { isSignedIn = false; }

    private static boolean isSignedIn;
    /**
     * Set by fnFeedsTab; fnHostLegacy reads the signed-in user from its intent.
     */
    private static HomeActivity oHome;
    /**
     * Header titles of the two seeded feeds, row 0 and row 1 of the Feeds tab.
     */
    private static final String OLIVIA = "Olivia Brown | Acme Sydney CBD", LIAM = "Liam Smith | Acme Sydney CBD";

    /** Signs the store manager in (once per test) and shows the Feeds tab of HomeActivity. */
    private static ListView fnFeedsTab() {
        // After the first sign-in, relaunching SplashActivity leads on to a HomeActivity, which
        // next() picks up.
        if (!isSignedIn) {
            AppDriver.signIn("store.manager@acme.example", "Store@123");
            isSignedIn = true;
        } else {
            Robolectric.buildActivity(SplashActivity.class).setup();
        }
        oHome = next(HomeActivity.class);
        ViewPager pager = oHome.findViewById(R.id.home_pager);
        waitUntil(() -> pager.getAdapter() != null);
        // The Feeds tab is the pager's last page.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        ListView lvFeeds = oHome.findViewById(R.id.list_feed);
        // Waits until the second feed row is laid out, since tests open row 0 or row 1.
        waitUntil(() -> fnFeedRow(lvFeeds, 1) != null);
        return lvFeeds;
    }

    /** Opens the feed at nRow of the Feeds tab (0 Olivia, 1 Liam) as FeedsFragment.fnOpenFeedDetails does. */
    private static LikeCommentFeedActivity fnOpenFeed(int nRow) {
        fnFeedRow(fnFeedsTab(), nRow).performClick();
        LikeCommentFeedActivity feed = next(LikeCommentFeedActivity.class);
        // The Status group appears once the feed data has loaded; fnSettle then lets remaining
        // tasks deliver.
        waitUntil(() -> fnGroup(feed, "Status") != null);
        fnSettle();
        return feed;
    }

    /** The nRow-th feed row of the list, or null. */
    private static View fnFeedRow(ListView lvFeeds, int nRow) {
        // n counts only children that have rl_root, so the nRow-th feed row is returned even if
        // other children sit between them.
        for (int i = 0, n = 0; i < lvFeeds.getChildCount(); i++) {
            View vRow = lvFeeds.getChildAt(i).findViewById(R.id.rl_root);
            if (vRow != null && n++ == nRow) return vRow;
        }
        return null;
    }

    /** Lets the tasks started with execute() (key fetches, posts) finish and deliver. */
    private static void fnSettle() {
        AtomicBoolean isDone = new AtomicBoolean();
        // On the serial executor this runs after every task queued earlier, so the flag marks them
        // all done; idling the looper then delivers their results on the main thread.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> isDone.set(true));
        waitUntil(isDone::get);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The feed screen shown last (prev/next adds one on top). */
    private static View fnHome(LikeCommentFeedActivity feed) {
        Fragment home = feed.getSupportFragmentManager().findFragmentByTag("HOME_FRAGMENT");
        // Null until the feed fragment exists, which lets waitUntil conditions fail safely while
        // loading.
        return home == null ? null : home.getView();
    }

    /** The accordion row titled strName, or null. */
    private static View fnGroup(LikeCommentFeedActivity feed, String strName) {
        View vHome = fnHome(feed);
        if (vHome == null) return null;
        ViewGroup lv = vHome.findViewById(R.id.fragment_home_lv);
        for (int i = 0; i < lv.getChildCount(); i++) {
            // Child rows lack the group title view, so only group rows match.
            TextView tv = lv.getChildAt(i).findViewById(R.id.item_feed_tv_menu);
            if (tv != null && tv.getText().toString().equals(strName)) return lv.getChildAt(i);
        }
        return null;
    }

    private static String fnBadge(LikeCommentFeedActivity feed, String strName) {
        View vGroup = fnGroup(feed, strName);
        // The group's count badge text, or null while the group is not laid out.
        return vGroup == null ? null : ((TextView) vGroup.findViewById(R.id.item_feed_tv_count)).getText().toString();
    }

    /** Taps an accordion and returns the dialog it opens, or null when it expands in place. */
    private static View fnTapGroup(LikeCommentFeedActivity feed, String strName) {
        ExpandableListView lv = fnHome(feed).findViewById(R.id.fragment_home_lv);
        View vGroup = fnGroup(feed, strName);
        // performItemClick needs the flat position of the group view; the id is unused and passed
        // as 0.
        lv.performItemClick(vGroup, lv.getPositionForView(vGroup), 0);
        return fnDialog(feed);
    }

    /** The view of the dialog shown last, once its tasks have settled. */
    private static View fnDialog(LikeCommentFeedActivity feed) {
        shadowOf(Looper.getMainLooper()).idle();
        fnSettle();
        DialogFragment dialog = null;
        // The last showing DialogFragment with a view in getFragments order wins, so a dialog
        // opened from another dialog is returned.
        for (Fragment f : feed.getSupportFragmentManager().getFragments())
            if (f instanceof DialogFragment && ((DialogFragment) f).getShowsDialog() && f.getView() != null) dialog = (DialogFragment) f;
        return dialog == null ? null : dialog.getView();
    }

    /** The text of the latest toast, plain or with the app's custom view. */
    private static String fnToast() {
        if (ShadowToast.getLatestToast() == null) return null;
        View vCustom = ShadowToast.getLatestToast().getView();
        // The app's custom toast puts its text in R.id.text; a plain toast has no view.
        return vCustom == null ? ShadowToast.getTextOfLatestToast() : ((TextView) vCustom.findViewById(R.id.text)).getText().toString();
    }

    /** The view under vRoot showing exactly strText, or null. */
    private static TextView fnText(View vRoot, String strText) {
        // Depth-first search; the first exact match in child order is returned.
        if (vRoot instanceof TextView && ((TextView) vRoot).getText().toString().equals(strText)) return (TextView) vRoot;
        if (vRoot instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) vRoot).getChildCount(); i++) {
                TextView tv = fnText(((ViewGroup) vRoot).getChildAt(i), strText);
                if (tv != null) return tv;
            }
        return null;
    }

    /** Taps the row of lv that shows strText. */
    private static void fnTapRow(ListView lv, String strText) {
        for (int i = 0; i < lv.getChildCount(); i++)
            if (fnText(lv.getChildAt(i), strText) != null) {
                // performItemClick takes the adapter position, so the child index is offset by the
                // first visible position.
                lv.performItemClick(lv.getChildAt(i), lv.getFirstVisiblePosition() + i, 0);
                return;
            }
        // Fails the test when no laid-out row shows the text.
        throw new AssertionError("no row " + strText);
    }

    private static String fnTitle(LikeCommentFeedActivity feed) {
        return ((TextView) fnHome(feed).findViewById(R.id.header_feed_tv_title)).getText().toString();
    }

    @Test
    public void job26_opensFeedAndPagesNextAndPrevious() {
        LikeCommentFeedActivity feed = fnOpenFeed(0);
        assertEquals(OLIVIA, fnTitle(feed));
        assertEquals("Resolved", fnBadge(feed, "Status"));
        // The first feed hides Previous; after Next, the last feed hides Next.
        assertEquals(View.INVISIBLE, feed.findViewById(R.id.ll_previous).getVisibility());
        feed.findViewById(R.id.ll_next).performClick();
        waitUntil(() -> LIAM.equals(fnTitle(feed)) && "Open".equals(fnBadge(feed, "Status")));
        // Paging leaves exactly one HOME_FRAGMENT, so fnHome reads the feed now shown.
        assertEquals(1, feed.getSupportFragmentManager().getFragments().stream().filter(f -> "HOME_FRAGMENT".equals(f.getTag())).count());
        assertEquals(View.INVISIBLE, feed.findViewById(R.id.ll_next).getVisibility());
        feed.findViewById(R.id.ll_previous).performClick();
        waitUntil(() -> OLIVIA.equals(fnTitle(feed)) && "Resolved".equals(fnBadge(feed, "Status")));
    }

    @Test
    public void job27_chatAddsCommentButNotAnEmptyOne() {
        LikeCommentFeedActivity feed = fnOpenFeed(0);
        assertEquals("1", fnBadge(feed, "Conversation"));
        View vChat = fnTapGroup(feed, "Conversation");
        EditText etMessage = vChat.findViewById(R.id.fragment_feed_chat_et_msg);
        // A message of spaces sends nothing and shows no toast; a real one raises the count from 1
        // to 2.
        etMessage.setText("   ");
        vChat.findViewById(R.id.fragment_feed_chat_iv_send).performClick();
        fnSettle();
        assertNull(ShadowToast.getLatestToast());
        etMessage.setText("We will call you today");
        vChat.findViewById(R.id.fragment_feed_chat_iv_send).performClick();
        waitUntil(() -> "2".equals(fnBadge(feed, "Conversation")));
        assertEquals("Comment has been added successfully", fnToast());
    }

    @Test
    public void job28_notesAddsNoteButNotAnEmptyOne() {
        LikeCommentFeedActivity feed = fnOpenFeed(0);
        assertEquals("1", fnBadge(feed, "Notes"));
        View vNotes = fnTapGroup(feed, "Notes");
        // Add with an empty note shows no toast; after text is entered the count goes from 1 to 2.
        vNotes.findViewById(R.id.fragment_notes_iv_add).performClick();
        fnSettle();
        assertNull(ShadowToast.getLatestToast());
        ((EditText) vNotes.findViewById(R.id.fragment_notes_et_note)).setText("Refund issued at the counter");
        vNotes.findViewById(R.id.fragment_notes_iv_add).performClick();
        waitUntil(() -> "2".equals(fnBadge(feed, "Notes")));
    }

    @Test
    public void job29_statusRuleAsksForNoteThenChangesStatus() {
        LikeCommentFeedActivity feed = fnOpenFeed(1);
        assertEquals("Open", fnBadge(feed, "Status"));
        // the seeded "Open" has no colour of its own, so the badge takes the app's colour for open
        View vBadge = fnGroup(feed, "Status").findViewById(R.id.item_feed_tv_count);
        assertEquals(feed.getColor(R.color.default_status_color_open), ((GradientDrawable) vBadge.getBackground()).getColor().getDefaultColor());
        // Choosing Resolved opens a Notes dialog first; submitting it empty gives "Please enter
        // text", and the status changes only once a note is sent.
        fnTapRow(fnTapGroup(feed, "Status").findViewById(R.id.List), "Resolved");
        View vNotes = fnDialog(feed);
        assertEquals("Notes", ((TextView) vNotes.findViewById(R.id.tv_header_name)).getText().toString());
        vNotes.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter text", fnToast());
        ((EditText) vNotes.findViewById(R.id.fragment_notes_et_note)).setText("Apologised for the wait");
        vNotes.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> "Resolved".equals(fnBadge(feed, "Status")) && "1".equals(fnBadge(feed, "Notes")));
    }

    @Test
    public void job30_assignsAndUnassignsManager() {
        LikeCommentFeedActivity feed = fnOpenFeed(1);
        assertEquals("0", fnBadge(feed, "Assignees"));
        // Tapping the same manager twice assigns then unassigns; each tap reopens the dialog
        // through fnTapGroup.
        fnTapRow(fnTapGroup(feed, "Assignees").findViewById(R.id.fragment_assignee_lv), "Sam Store");
        waitUntil(() -> "1".equals(fnBadge(feed, "Assignees")));
        fnTapRow(fnTapGroup(feed, "Assignees").findViewById(R.id.fragment_assignee_lv), "Sam Store");
        waitUntil(() -> "0".equals(fnBadge(feed, "Assignees")));
    }

    @Test
    public void job31_addsAndRemovesFollower() {
        LikeCommentFeedActivity feed = fnOpenFeed(1);
        assertEquals("0", fnBadge(feed, "Followers"));
        // Same toggle as for assignees: one tap adds the follower, the second removes it.
        fnTapRow(fnTapGroup(feed, "Followers").findViewById(R.id.fragment_followers_lv), "Sam Store");
        waitUntil(() -> "1".equals(fnBadge(feed, "Followers")));
        fnTapRow(fnTapGroup(feed, "Followers").findViewById(R.id.fragment_followers_lv), "Sam Store");
        waitUntil(() -> "0".equals(fnBadge(feed, "Followers")));
    }

    @Test
    public void job32_tagsAndUntagsButNotTwice() {
        LikeCommentFeedActivity feed = fnOpenFeed(0);
        assertEquals("1", fnBadge(feed, "Tags"));
        View vTags = fnTapGroup(feed, "Tags");
        EditText etTag = vTags.findViewById(R.id.fragment_notes_et_note);
        // "vip" is refused as already present while the chip reads "VIP", so the duplicate check
        // does not depend on case.
        etTag.setText("vip");
        vTags.findViewById(R.id.fragment_notes_iv_add).performClick();
        assertEquals("Tag already exists", fnToast());
        etTag.setText("Called back");
        vTags.findViewById(R.id.fragment_notes_iv_add).performClick();
        waitUntil(() -> "2".equals(fnBadge(feed, "Tags")));
        View vChip = fnText(fnTapGroup(feed, "Tags"), "VIP");
        ((View) vChip.getParent()).findViewById(R.id.delete).performClick();
        waitUntil(() -> "1".equals(fnBadge(feed, "Tags")));
    }

    @Test
    public void job33_setsCategoryAndSubcategory() {
        LikeCommentFeedActivity feed = fnOpenFeed(1);
        assertEquals("Service", fnBadge(feed, "Categories"));
        // Categories expands in place, so no dialog is returned.
        assertNull(fnTapGroup(feed, "Categories"));
        View vHome = fnHome(feed);
        vHome.findViewById(R.id.btn_update).performClick();
        assertEquals("Please Select Category ", fnToast());
        ((Spinner) vHome.findViewById(R.id.sp_category_list)).setSelection(2);
        // Idling after choosing a category lets the subcategory spinner refill before its
        // selection.
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) vHome.findViewById(R.id.sp_child_category_list)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        vHome.findViewById(R.id.btn_update).performClick();
        // the path sent is the category and its one subcategory; the badge shows the category, as "Service" above
        waitUntil(() -> "Product".equals(fnBadge(feed, "Categories")));
        // Feed 1 is Liam's; the stored list holds the category id then the subcategory id.
        assertEquals("[\"cat-quality-b1\",\"cat-product-b1\"]", server.state().getAsJsonArray("feeds").get(1).getAsJsonObject().get("category_id_list").toString());
    }

    @Test
    public void job35_contactIntentsAndReadOnlyAccordions() {
        LikeCommentFeedActivity feed = fnOpenFeed(0);
        // Customer expands in place with the contact fields.
        assertNull(fnTapGroup(feed, "Customer"));
        View vHome = fnHome(feed);
        assertEquals("olivia@example.com", ((TextView) vHome.findViewById(R.id.fragment_contact_tv_email)).getText().toString());
        vHome.findViewById(R.id.fragment_contact_iv_email_icon).performClick();
        // The email tap starts a chooser, so the mail intent and its address are inside
        // EXTRA_INTENT.
        Intent oMail = shadowOf(feed).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("olivia@example.com", oMail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        vHome.findViewById(R.id.fragment_contact_iv_msg).performClick();
        // SMS goes through startActivityForResult and calling through startActivity, each with the
        // number in the URI.
        assertEquals("smsto:+61411000001", shadowOf(feed).getNextStartedActivityForResult().intent.getDataString());
        vHome.findViewById(R.id.fragment_contact_iv_call).performClick();
        assertEquals("tel:+61411000001", shadowOf(feed).getNextStartedActivity().getDataString());
        // Transaction and Ratings expand to show the seeded order number and question.
        fnTapGroup(feed, "Transaction");
        assertNotNull(fnText(fnHome(feed), "ORD-7781"));
        fnTapGroup(feed, "Ratings");
        assertNotNull(fnText(fnHome(feed), "How was the service?"));
    }

    @Test
    public void job34_closureFormUploadsAttachmentAndSavesFields() throws Exception {
        LikeCommentFeedActivity feed = fnOpenFeed(0);
        View vForm = fnOpenClosureForm(feed);
        ViewGroup vFields = vForm.findViewById(R.id.custom_fields_container);
        // Submitting the untouched form is refused; the fields are then filled by their position
        // in the container.
        vForm.findViewById(R.id.btn_submit).performClick();
        assertEquals("All fields are not filled", fnToast());
        ((EditText) vFields.getChildAt(2).findViewById(R.id.et_custom)).setText("Replaced the kettle");
        ((EditText) vFields.getChildAt(4).findViewById(R.id.et_custom)).setText("25");
        Spinner spRootCause = vFields.getChildAt(0).findViewById(1); // a dropdown's id is its sequence number
        assertEquals("Stock shortage", spRootCause.getAdapter().getItem(2).toString());
        spRootCause.setSelection(2);
        // Confirming the date picker with its preset date fills the date field.
        vFields.getChildAt(3).findViewById(R.id.in_date).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The permission is granted before the attachment tap so the file picker is launched.
        shadowOf(feed.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        vForm.findViewById(R.id.attachment_button).performClick();
        File fReceipt = new File(feed.getCacheDir(), "receipt.txt");
        Files.write(fReceipt.toPath(), "kettle receipt".getBytes());
        // Answers the picker request with the cache file's URI, as a chosen document would.
        shadowOf(feed).receiveResult(shadowOf(feed).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(fReceipt)));
        vForm.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> "Updated Successfully".equals(fnToast()));
        // The root cause is stored as the chosen option's text under its custom-field key.
        assertEquals("Stock shortage", server.state().getAsJsonArray("feeds").get(0).getAsJsonObject().getAsJsonObject("tags").get("cf_root_cause").getAsString());
        waitUntil(() -> fnExpand(feed, "Transaction") && fnText(fnHome(feed), "Replaced the kettle") != null);
        ExpandableListView lv = fnHome(feed).findViewById(R.id.fragment_home_lv);
        // Collapsing every group puts the Closure details row back in view so fnTapGroup can find
        // it; reopening shows the uploaded file name.
        for (int i = 0; i < lv.getExpandableListAdapter().getGroupCount(); i++) lv.collapseGroup(i);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(fnText(fnOpenClosureForm(feed), "receipt.txt"));
    }

    /** Taps the closure custom-field group (once its data sets are in) and waits for the form. */
    private static View fnOpenClosureForm(LikeCommentFeedActivity feed) {
        // The first tap gives no dialog until the closure data sets are in; the app then shows
        // "Details loaded successfully." and a second tap opens the form.
        View vForm = fnTapGroup(feed, "Closure details");
        if (vForm == null) {
            waitUntil(() -> fnText(feed.getWindow().getDecorView(), "Details loaded successfully.") != null);
            vForm = fnTapGroup(feed, "Closure details");
        }
        // Effectively final copy for the lambda, since vForm is reassigned above.
        View vLoaded = vForm;
        waitUntil(() -> vLoaded.findViewById(R.id.btn_submit) != null);
        return vForm;
    }

    /** Expands the accordion strName as a tap on a collapsed one does; false while it is not shown. */
    private static boolean fnExpand(LikeCommentFeedActivity feed, String strName) {
        View vGroup = fnGroup(feed, strName);
        if (vGroup == null) return false;
        ExpandableListView lv = fnHome(feed).findViewById(R.id.fragment_home_lv);
        // Maps the view's flat position to its group index, which expandGroup takes.
        lv.expandGroup(ExpandableListView.getPackedPositionGroup(lv.getExpandableListPosition(lv.getPositionForView(vGroup))));
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    @Test
    public void job36_legacyFragmentLikesUnlikesAndComments() {
        FragmentActivity host = fnHostLegacy();
        TextView tvLikes = host.findViewById(R.id.text_likes);
        // Likes go from 1 to 2; a new host shows 2, which shows the like was stored, then unlikes.
        assertEquals("1 people", tvLikes.getText().toString());
        host.findViewById(R.id.ll_like_image_text).performClick();
        waitUntil(() -> host.getString(R.string.like_success).equals(fnToast()));
        assertEquals("2 people", tvLikes.getText().toString());
        FragmentActivity host2 = fnHostLegacy();
        assertEquals("2 people", ((TextView) host2.findViewById(R.id.text_likes)).getText().toString());
        host2.findViewById(R.id.ll_like_image_text).performClick();
        waitUntil(() -> host2.getString(R.string.unlike_success).equals(fnToast()));
        EditText etComment = host2.findViewById(R.id.edit_comment);
        host2.findViewById(R.id.image_add_comment).performClick();
        // An empty comment sets an error on the field; a real one finishes the host, and a fresh
        // host lists two comments besides any header views.
        assertEquals(host2.getString(R.string.comment_empty_error), etComment.getError().toString());
        etComment.setText("Glad you liked it");
        host2.findViewById(R.id.image_add_comment).performClick();
        waitUntil(host2::isFinishing);
        ListView lvComments = fnHostLegacy().findViewById(R.id.list_comment);
        waitUntil(() -> lvComments.getAdapter() != null && lvComments.getAdapter().getCount() == 2 + lvComments.getHeaderViewsCount());
    }

    /** Opens the app again from its launcher and hosts the orphan legacy fragment on Olivia's feed from the Feeds tab. */
    private static FragmentActivity fnHostLegacy() {
        ListView lvFeeds = fnFeedsTab();
        // The adapter items are MergeBO wrappers; row 0 gives Olivia's FeedBO.
        FeedBO oFeed = ((MergeBO) lvFeeds.getItemAtPosition(lvFeeds.getPositionForView(fnFeedRow(lvFeeds, 0)))).getFeedBO();
        UserBO oUser = (UserBO) oHome.getIntent().getSerializableExtra("params_user_bo");
        // The fragment gets that feed, the user from HomeActivity's params_user_bo extra and its
        // brand ids; fnSettle waits for its first load.
        FragmentActivity host = AppDriver.host(LikeCommentFeedFragment.getInstance(oFeed, "litmus-app-id-1234", false, oUser.fnGetBrandIds(), oUser));
        fnSettle();
        return host;
    }
}
