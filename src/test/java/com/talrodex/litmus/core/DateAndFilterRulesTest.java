/*
 * Robolectric tests of DateTimeUtils conversions (server timestamps into the device zone, filter
 * dates, offer expiry text), of how LitmusFilterOptionsFragment.fnGetTrendSubType picks a trend
 * granularity from the length of a date range, and of the is_reset flag FeedFilterActivity
 * returns. Formatting depends on the JVM default zone and locale, so fnSetUp saves both and sets
 * the US locale, and fnTearDown restores them after tests that switch zones. Feed filter tests
 * build the screen with fnOpenFeedFilter, change controls, then call fnApply to tap Apply and read
 * the result intent.
 */
package com.talrodex.litmus.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.talrodex.litmus.core.businessobjects.CustomShowFilterBO;
import com.talrodex.litmus.core.businessobjects.FeedFilterBO;
import com.talrodex.litmus.core.businessobjects.LitmusBrandBO;
import com.talrodex.litmus.core.businessobjects.LitmusFilterBO;
import com.talrodex.litmus.core.businessobjects.LitmusQuestionPropertyBO;
import com.talrodex.litmus.core.businessobjects.LitmusStatusBO;
import com.talrodex.litmus.core.businessobjects.UserBO;
import com.talrodex.litmus.core.fragment.LitmusFilterOptionsFragment;
import com.talrodex.litmus.core.utils.DateTimeUtils;
import com.talrodex.litmusstoremanager.FeedFilterActivity;
import com.talrodex.litmusstoremanager.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Date conversions and ranges as the screens use them, and when a feed filter counts as the default. */
@RunWith(RobolectricTestRunner.class)
public class DateAndFilterRulesTest {
    /**
     * Saved so fnTearDown can undo the zone changes some tests make.
     */
    private TimeZone oZone;
    private Locale oLocale;

    @Before
    public void fnSetUp() {
        oZone = TimeZone.getDefault();
        oLocale = Locale.getDefault();
        // US locale so month names read "Mar" and the marker reads "AM"/"PM" as asserted.
        Locale.setDefault(Locale.US);
    }

    @After
    public void fnTearDown() {
        TimeZone.setDefault(oZone);
        Locale.setDefault(oLocale);
    }

    /**
     * Formats epoch milliseconds as a UTC string in the app's own ISO pattern, the form the expiry
     * method parses.
     */
    private static String fnIsoUtc(long lTime) {
        SimpleDateFormat sdf = new SimpleDateFormat(DateTimeUtils.FORMAT_ISO_UTC, Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date(lTime));
    }

    @Test
    public void serverTimestampsShowInTheDeviceZone() {
        // Sydney is UTC+11 in early March, so 14:30Z on 5 March shows as 01:30 AM on 6 March.
        TimeZone.setDefault(TimeZone.getTimeZone("Australia/Sydney"));
        assertEquals("06 Mar 2024, 01:30 AM", DateTimeUtils.fnGetFormattedTime("2024-03-05T14:30:00.000Z"));
        // The form without milliseconds is parsed too.
        assertEquals("06 Mar 2024, 01:30 AM", DateTimeUtils.fnGetFormattedTime("2024-03-05T14:30:00Z"));
        // Text that does not parse comes back unchanged.
        assertEquals("yesterday", DateTimeUtils.fnGetFormattedTime("yesterday"));
        // a note or comment the app stamps itself reads back as a timestamp of today
        String strStamp = DateTimeUtils.fnGetTodayFormattedDateUTC(DateTimeUtils.FORMAT_ISO_UTC);
        assertTrue(DateTimeUtils.isValidDate(strStamp));
        assertEquals(DateTimeUtils.fnGetTodayFormattedDate(), DateTimeUtils.fnFormatTrendDate(strStamp, "yyyyMMdd"));
        // A date with no time part is not a valid timestamp.
        assertFalse(DateTimeUtils.isValidDate("2024-03-05"));
    }

    @Test
    public void filterDatesAndOfferExpiryConvert() {
        // Fourteen-digit and eight-digit dates both format; a four-digit year gives an empty
        // string.
        assertEquals("05 Mar 2024", DateTimeUtils.fnFormatFilterDate("20240305000000"));
        assertEquals("05 Mar 2024", DateTimeUtils.fnFormatFilterDate("20240305"));
        assertEquals("", DateTimeUtils.fnFormatFilterDate("2024"));
        assertEquals("05.03.2024", DateTimeUtils.fnGetFormattedDate("20240305", "yyyyMMdd", "dd.MM.yyyy"));
        // 23:59:59 with the 12-hour pattern reads 11:59 PM; the fourth argument is null here.
        assertEquals("05 Mar 2024, 11:59 PM", DateTimeUtils.fnGetFormattedDate("20240305235959", "yyyyMMddHHmmss", "dd MMM yyyy, hh:mm a", null));
        // An unparseable input gives an empty string, not the input.
        assertEquals("", DateTimeUtils.fnGetFormattedDate("soon", "yyyyMMdd", "dd.MM.yyyy"));

        long lNow = System.currentTimeMillis();
        // 73 hours ahead reads as 3 days; the extra hour leaves room for the time that passes
        // before the call.
        assertEquals("Expires in 3 days", DateTimeUtils.fnGetFormattedOffersExpiryTimeRemaining(fnIsoUtc(lNow + 73 * 3600000L)));
        // 90 minutes ahead, under a day, shows whole hours: 1 hr.
        assertEquals("Expires in 1 hr", DateTimeUtils.fnGetFormattedOffersExpiryTimeRemaining(fnIsoUtc(lNow + 90 * 60000L)));
        // A time already past, or null, gives an empty string.
        assertEquals("", DateTimeUtils.fnGetFormattedOffersExpiryTimeRemaining(fnIsoUtc(lNow - 3600000L)));
        assertEquals("", DateTimeUtils.fnGetFormattedOffersExpiryTimeRemaining(null));
    }

    @Test
    public void trendSubTypeFollowsRangeLength() {
        // UTC removes daylight saving shifts from the range lengths traced below.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        String strFrom = "20240101000000";
        // From 1 Jan 00:00: up to 2 Jan 23:59:59 gives 0, and exactly two days (3 Jan 00:00) gives
        // 1.
        assertEquals(0, LitmusFilterOptionsFragment.fnGetTrendSubType(strFrom, "20240102235959"));
        assertEquals(1, LitmusFilterOptionsFragment.fnGetTrendSubType(strFrom, "20240103000000"));
        // 15 Jan and 1 Mar 23:59:59 give 2; 2 Mar 00:00, 61 days after the start in 2024, gives 3.
        assertEquals(2, LitmusFilterOptionsFragment.fnGetTrendSubType(strFrom, "20240115000000"));
        assertEquals(2, LitmusFilterOptionsFragment.fnGetTrendSubType(strFrom, "20240301235959"));
        assertEquals(3, LitmusFilterOptionsFragment.fnGetTrendSubType(strFrom, "20240302000000"));
        // About two years gives 4; an end that does not parse gives 3.
        assertEquals(4, LitmusFilterOptionsFragment.fnGetTrendSubType(strFrom, "20251231000000"));
        assertEquals(3, LitmusFilterOptionsFragment.fnGetTrendSubType(strFrom, "today"));
    }

    /** The filter screen as HomeActivity opens it: two statuses, the show options, sort by response date on. */
    private FeedFilterActivity fnOpenFeedFilter() {
        FeedFilterBO oFilter = new FeedFilterBO();
        ArrayList<LitmusStatusBO> arrStatus = new ArrayList<>();
        for (String strName : new String[]{"Open", "Closed"}) {
            LitmusStatusBO oStatus = new LitmusStatusBO();
            oStatus.setStatusId("st-" + strName);
            oStatus.setStatusName(strName);
            arrStatus.add(oStatus);
        }
        oFilter.setStatusBOS(arrStatus);
        ArrayList<CustomShowFilterBO> arrShow = new ArrayList<>();
        arrShow.add(new CustomShowFilterBO("Only with comments", "is_with_comments", "false", "true"));
        arrShow.add(new CustomShowFilterBO("Only with attachments", "is_with_attachments", "false", "true"));
        arrShow.add(new CustomShowFilterBO("Sort by response date", "date_filter_type", "1", "2"));
        // Sort by response date starts selected, which the reset check below treats as part of the
        // default.
        arrShow.get(2).setSelected(true);
        oFilter.setShowFilterBOS(arrShow);
        oFilter.setLitmusQuestionPropertyBOS(new ArrayList<LitmusQuestionPropertyBO>());
        LitmusFilterBO oDates = new LitmusFilterBO();
        oDates.setStartDate("20240301000000");
        oDates.setEndDate("20240331235959");
        oDates.setStrSelectedDateFilter("This Month");
        Intent oIntent = FeedFilterActivity.fnGetIntent(RuntimeEnvironment.getApplication(), oFilter, oDates,
                new LitmusBrandBO(), new UserBO(), 4);
        // setup() runs the full lifecycle, so the screen is shown and clickable.
        return Robolectric.buildActivity(FeedFilterActivity.class, oIntent).setup().get();
    }

    /**
     * Taps Apply, asserts the screen finishes, and returns the result intent it set.
     */
    private static Intent fnApply(FeedFilterActivity oScreen) {
        oScreen.findViewById(R.id.rl_apply).performClick();
        assertTrue(oScreen.isFinishing());
        return shadowOf(oScreen).getResultIntent();
    }

    /**
     * Builds the row for nRow from the adapter and clicks its child layout; the check below shows
     * this marks that status checked.
     */
    private static void fnTapStatus(FeedFilterActivity oScreen, int nRow) {
        ListView oList = oScreen.findViewById(R.id.list_status);
        oList.getAdapter().getView(nRow, null, oList).findViewById(R.id.ll_child_layout).performClick();
    }

    @Test
    public void feedFilterReportsWhetherItIsTheDefault() {
        // The default extra is false, so this passes only if is_reset is present and true for the
        // untouched screen.
        assertTrue(fnApply(fnOpenFeedFilter()).getBooleanExtra("is_reset", false));

        FeedFilterActivity oScreen = fnOpenFeedFilter();
        fnTapStatus(oScreen, 1);
        Intent oResult = fnApply(oScreen);
        // Here the default extra is true, so a missing is_reset also fails.
        assertFalse(oResult.getBooleanExtra("is_reset", true));
        assertTrue(((FeedFilterBO) oResult.getSerializableExtra("result")).getStatusBOS().get(1).isChecked());

        oScreen = fnOpenFeedFilter();
        // Choosing assigned-to-me alone makes the filter non-default.
        oScreen.findViewById(R.id.rb_assigned_to_me).performClick();
        assertFalse(fnApply(oScreen).getBooleanExtra("is_reset", true));

        // Reset All puts status, assignment and show options back to the default
        oScreen = fnOpenFeedFilter();
        // Changing status and assignment, then Reset All, must give a default result again.
        fnTapStatus(oScreen, 0);
        oScreen.findViewById(R.id.rb_assigned_to_me).performClick();
        oScreen.findViewById(R.id.reset_all).performClick();
        oResult = fnApply(oScreen);
        assertTrue(oResult.getBooleanExtra("is_reset", false));
        FeedFilterBO oReset = (FeedFilterBO) oResult.getSerializableExtra("result");
        // Status 0 is unchecked, assignment is 0, and the sort option stays selected after the
        // reset.
        assertFalse(oReset.getStatusBOS().get(0).isChecked());
        assertEquals(0, oReset.getIsAssignedTo());
        assertTrue(oReset.getShowFilterBOS().get(2).isSelected());
    }
}
