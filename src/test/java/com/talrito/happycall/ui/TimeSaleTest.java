/*
 * Drives the flash sale screen under Robolectric in two tests. One moves the local wall clock
 * through three times of day and checks the session marker and the countdown after each move. The
 * other fakes the calendar provider and walks the reminder bell through its two permission prompts
 * to the inserted events. localTime changes the JVM's default time zone rather than the clock, and
 * restoreZone runs after each test to put back the zone saved when the instance was made. The
 * reminder test registers CalendarStore before building the screen, then reads back what the app
 * wrote from the shadow content resolver's insert log.
 */
package com.talrito.happycall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrito.happycall.R;
import com.talrito.happycall.RoboBase;
import com.talrito.happycall.ui.activity.TimeSaleActivity;
import com.talrito.happycall.utils.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.HashSet;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** J12: the flash sale page, its session windows and its calendar reminders. */
public class TimeSaleTest extends RoboBase {
    /**
     * Captured when JUnit builds the test instance, before any localTime call, so restoreZone can
     * undo a process-wide zone change that would otherwise shift the clocks of later tests.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** The page reads the wall clock through new Date(): move the local time by choosing the time zone. */
    private static void localTime(int h, int m, int s) {
        // now is milliseconds since midnight UTC, and the offset is the zone that turns it into
        // the wanted time of day. Example: at 03:00:00 UTC, asking for 12:00:30 gives 43,230,000 -
        // 10,800,000 = 32,430,000 ms (UTC+9:00:30), and asking for 23:00:30 gives 72,030,000.
        long day = 24 * 3600_000L, now = System.currentTimeMillis() % day;
        long offset = Math.floorMod((h * 3600 + m * 60 + s) * 1000L - now, day);
        // Keeps the offset within half a day either way, so 72,030,000 becomes -14,370,000
        // (UTC-3:59:30). The local date may then fall on the day before or after; only the time of
        // day is set.
        if (offset > day / 2) offset -= day;
        // A SimpleTimeZone built from a raw offset alone has no daylight saving, so the local time
        // is exact. The seconds still run on with the real clock, so the checks match only to the
        // minute.
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
    }

    @Test
    public void eachSessionWindowMarksItsSessionAndCountsDownToIt() {
        // 12:00:30 is before 19:00, so the 19:00 session is next, 6h59m30s away.
        localTime(12, 0, 30);
        TimeSaleActivity a = Robolectric.buildActivity(TimeSaleActivity.class).setup().get();
        assertShown(a, "距离本场开始：06:59:", R.id.img_top_001);

        localTime(20, 0, 30); // between 19:00 and 22:00: the 22:00 session
        // The screen is kept, not rebuilt; a second's advance lets it redraw from the new local
        // time before the check.
        advance(1000);
        // From 20:00:30 to 22:00 is 1h59m30s.
        assertShown(a, "距离本场开始：01:59:", R.id.img_top_002);

        localTime(23, 0, 30); // after 22:00: tomorrow's 19:00 session
        advance(1000);
        // From 23:00:30 to 19:00 the next day is 19h59m30s, under the third marker.
        assertShown(a, "距离本场开始：19:59:", R.id.img_top_003);
    }

    /** The countdown (to the minute) and the one session marker shown. */
    private static void assertShown(TimeSaleActivity a, String countdown, int marker) {
        String shown = ((TextView) a.findViewById(R.id.daojishi_text)).getText().toString();
        // The text read from the screen is the failure message, so a mismatch reports what was
        // shown.
        assertTrue(shown, shown.startsWith(countdown));
        // Exactly one of the three markers is VISIBLE. The other two must be INVISIBLE, not GONE,
        // so they keep their place in the layout.
        for (int id : new int[]{R.id.img_top_001, R.id.img_top_002, R.id.img_top_003})
            assertEquals(id == marker ? View.VISIBLE : View.INVISIBLE, a.findViewById(id).getVisibility());
    }

    /** The device's calendar provider, holding no calendar yet: it answers each insert with the new row's uri. */
    public static class CalendarStore extends ContentProvider {
        /**
         * One counter serves every uri, so row ids run 1, 2, 3 and so on across calendar and event
         * inserts alike.
         */
        private long rows;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Drops the query, so a sync-adapter uri such as calendars?caller_is_syncadapter=true
         * yields the bare calendars uri plus the new id.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), ++rows); }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    @Config(qualifiers = "h1000dp") // room for all four rows
    public void reminderAsksForCalendarAccessThenAddsFourteenEvents() {
        // Must come before the screen is built, so that the app's calendar calls reach
        // CalendarStore.
        Robolectric.setupContentProvider(CalendarStore.class, CalendarContract.AUTHORITY);
        // The reminder flag starts at "0"; a successful add must turn it to "1".
        SPUtil.put("activi_001", "0");
        TimeSaleActivity a = Robolectric.buildActivity(TimeSaleActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.list);
        // Each turn advances 20 ms, until the list has laid out all four rows.
        waitFor(() -> { advance(20); return list.getChildCount() == 4; });
        assertEquals("英雄高渐离", ((TextView) list.getChildAt(0).findViewById(R.id.text_1)).getText().toString());
        assertEquals("李白范海辛", ((TextView) list.getChildAt(3).findViewById(R.id.text_1)).getText().toString());
        ShadowContentResolver calendar = shadowOf(a.getContentResolver());

        // Neither calendar permission is held yet, so the first tap asks for READ_CALENDAR alone.
        list.getChildAt(0).findViewById(R.id.tixing).performClick();
        assertEquals(Manifest.permission.READ_CALENDAR, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        // With read granted, the tap asks for WRITE_CALENDAR. Only the third tap, with both
        // permissions held, adds events.
        list.getChildAt(0).findViewById(R.id.tixing).performClick();
        assertEquals(Manifest.permission.WRITE_CALENDAR, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        list.getChildAt(0).findViewById(R.id.tixing).performClick();
        // The success toast uses a custom view, so its text is read from R.id.toast_msg.
        assertEquals("已成功添加日历～", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg)).getText().toString());
        assertEquals("1", SPUtil.getString("activi_001", "0"));

        // today and the next six days, at 19:00 and 22:00, ten minutes long
        Set<Long> expected = new HashSet<>(), added = new HashSet<>();
        // 14 start instants in the default zone, which this test leaves unchanged: 7 days times
        // 19:00 and 22:00.
        for (int d = 0; d < 7; d++)
            for (int h : new int[]{19, 22})
                expected.add(LocalDate.now().plusDays(d).atTime(LocalTime.of(h, 0)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        // The inserts arrive asynchronously. Exact uri equality counts event rows only, because
        // the calendar insert carries query parameters.
        waitFor(() -> calendar.getInsertStatements().stream().filter(s -> s.getUri().equals(CalendarContract.Events.CONTENT_URI)).count() == 14);
        calendar.getInsertStatements().stream().filter(s -> s.getUri().equals(CalendarContract.Events.CONTENT_URI)).forEach(s -> {
            added.add(s.getContentValues().getAsLong("dtstart"));
            assertEquals(600_000L, s.getContentValues().getAsLong("dtend") - s.getContentValues().getAsLong("dtstart"));
            assertEquals("1金币秒杀-英雄高渐离", s.getContentValues().getAsString("title"));
        });
        // A count of 14 plus equality with a set of 14 distinct starts proves each slot was added
        // exactly once.
        assertEquals(expected, added);
        // with no calendar yet, a local one is made as its sync adapter, with calendar columns only
        ShadowContentResolver.InsertStatement made = calendar.getInsertStatements().stream()
                .filter(s -> s.getUri().getPath().equals(CalendarContract.Calendars.CONTENT_URI.getPath())).findFirst().get();
        assertEquals("true", made.getUri().getQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER));
        assertEquals("myAccount", made.getUri().getQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME));
        assertFalse(made.getContentValues().containsKey("rrule"));
        // A second later, the first row's bell shows the open icon.
        advance(1000);
        ImageView bell = list.getChildAt(0).findViewById(R.id.tixing);
        assertEquals(R.mipmap.tixingwo_open, shadowOf(bell.getBackground()).getCreatedFromResId());
    }
}
