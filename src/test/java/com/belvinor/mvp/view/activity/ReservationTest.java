/*
 * Checks CalendarReminderUtils and ReservationActivity against Calendars, an in-memory
 * ContentProvider registered for the calendar authority before each test. The provider keeps three
 * lists of rows and gives each insert a new id. Queries return each row with its account taken
 * from its calendar, and deletes go by the id at the end of the URI. A booking is made through
 * CalendarReminderUtils, read back from the provider's lists, then seen and removed through the
 * app's list screen.
 */
package com.belvinor.mvp.view.activity;

import static com.belvinor.mvp.view.activity.HelpTest.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.R;
import com.belvinor.utils.CalendarReminderUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/** Programme reminders kept in the device calendar (CalendarReminderUtils) and listed in ReservationActivity. */
@RunWith(RobolectricTestRunner.class)
public class ReservationTest {
    /** The device's calendar: calendars, events (with their calendar's account) and reminders. */
    static class Calendars extends ContentProvider {
        /**
         * One id counter serves all three tables, so ids are unique across calendars, events and
         * reminders.
         */
        final List<ContentValues> calendars = new ArrayList<>(), events = new ArrayList<>(), reminders = new ArrayList<>();
        long ids;

        List<ContentValues> table(Uri uri) {
            // The first path segment picks the table; any segment other than calendars or events
            // goes to reminders.
            String t = uri.getPathSegments().get(0);
            return t.equals("calendars") ? calendars : t.equals("events") ? events : reminders;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

        @Override public Uri insert(Uri uri, ContentValues values) {
            // Copied, so the stored row gains its _id without altering the caller's values.
            ContentValues row = new ContentValues(values);
            row.put("_id", ++ids);
            table(uri).add(row);
            // Query parameters are stripped from the returned URI so a later delete can parse the
            // id from its last segment.
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), ids);
        }

        /**
         * Selection, projection and sort order are ignored: every row of the table comes back in
         * the same five columns.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            String[] cols = {"_id", "title", "description", "dtstart", "account_name"};
            MatrixCursor c = new MatrixCursor(cols);
            for (ContentValues row : table(uri)) {
                String account = row.getAsString("account_name");
                for (ContentValues cal : calendars) {
                    // An event's account comes from the calendar whose _id equals its calendar_id;
                    // rows without a match keep their own account_name, possibly null.
                    if (cal.getAsLong("_id").equals(row.getAsLong("calendar_id"))) account = cal.getAsString("account_name");
                }
                c.addRow(new Object[]{row.get("_id"), row.get("title"), row.get("description"), row.get("dtstart"), account});
            }
            return c;
        }

        @Override public int delete(Uri uri, String s, String[] a) {
            long id = ContentUris.parseId(uri);
            // Ids are unique, so at most one row matches and 1 or 0 is the count deleted.
            return table(uri).removeIf(r -> r.getAsLong("_id") == id) ? 1 : 0;
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    private final Calendars calendar = new Calendars();

    @Before
    public void deviceCalendar() {
        ShadowContentResolver.registerProviderInternal(CalendarContract.AUTHORITY, calendar);
        // Aligns the framework clock with the wall clock, so a booking for tomorrow is judged
        // against the same now.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the framework's clock (DateUtils.isToday) to the app's
    }

    private static String tomorrowAt19() {
        // Adds 86,400,000 ms (one day) to now and fixes the time of day at 19:00:00.
        return new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() + 86_400_000L) + " 19:00:00";
    }

    @Test
    public void aBookedProgrammeIsListedWithItsAlertUntilCancelled() {
        // Both read and write calendar permissions are granted so the booking can go through.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        assertTrue(CalendarReminderUtils.INSTANCE.addCalendarReminder(app, "晚间新闻", "新闻一台", tomorrowAt19(), 10));
        // The provider starts empty, so this single calendar was inserted by the booking itself.
        assertEquals(1, calendar.calendars.size());
        assertEquals(10, (int) calendar.reminders.get(0).getAsInteger(CalendarContract.Reminders.MINUTES));
        String start = calendar.events.get(0).getAsString(CalendarContract.Events.DTSTART);
        // Checks with the exact stored start, so it matches the event just inserted.
        assertTrue(CalendarReminderUtils.INSTANCE.checkCalendarReminder(app, "晚间新闻", "新闻一台", start));

        ReservationActivity list = Robolectric.buildActivity(ReservationActivity.class).setup().get();
        RecyclerView rows = layOut(list.findViewById(R.id.recyclerview));
        assertEquals(2, rows.getAdapter().getItemCount()); // the day, then the programme
        assertEquals("晚间新闻", ((TextView) rows.getChildAt(1).findViewById(R.id.item_reservation_desc)).getText().toString());

        assertTrue(CalendarReminderUtils.INSTANCE.removeCalendarReminder(app, "晚间新闻", "新闻一台"));
        list = Robolectric.buildActivity(ReservationActivity.class).setup().get();
        // A new screen after the removal shows the empty view with its message.
        assertEquals(View.VISIBLE, list.findViewById(R.id.reservation_empty_rl).getVisibility());
        assertEquals("无预约内容", ((TextView) list.findViewById(R.id.empty_content)).getText().toString());
    }

    @Test
    public void withoutCalendarPermissionNothingIsBooked() {
        // No calendar permission is granted in this test, so the util reports none and adds no
        // event.
        assertFalse(CalendarReminderUtils.INSTANCE.hasCalendarPermission(app));
        assertFalse(CalendarReminderUtils.INSTANCE.addCalendarReminder(app, "晚间新闻", "新闻一台", tomorrowAt19(), 10));
        assertTrue(calendar.events.isEmpty());
    }
}
