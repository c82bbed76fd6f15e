/*
 * Tests the events calendar screen under Robolectric. Most tests sign in, start from the splash
 * screen, open the dashboard's timeline and press its calendar button, then step the month buttons
 * to December 2026, where the server's seeded events lie. Helpers find a grid cell by its day
 * number, read a cell's three category dots and tap a day to find its agenda row in the
 * RecyclerView. Every wait goes through idleUntil, because replies are only handled while the main
 * looper idles. The tests cover day colors and dots, month changes, the filter dialog, an ad's
 * contact actions, an event without an ad, the date-range logic of getEvents, and cells reused
 * after the grid scrolls.
 */
package meldenex.mbois_app_fragment_timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;

import garvetor.base.LocalConf;

import meldenex.mbois_app.Awal.SplashScreen;
import meldenex.mbois_app.Dashboard;
import meldenex.mbois_app.R;
import meldenex.mbois_app_fragment_timeline.Iklan.Iklan_activity;
import meldenex.mbois_app_fragment_timeline.calendar.Calendar_event;
import meldenex.variable.Var_calendar;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import support.AppTest;

/** The events calendar opened from the timeline (code 12) and its events' ad details (code 8). */
public class EventCalendarTest extends AppTest {
    /**
     * Text colors compared with getCurrentTextColor: GREEN is expected on today's date, and RED on
     * 25 December 2026 unless that day is today.
     */
    private static final int RED = 0xffc62828, GREEN = 0xff4db682;

    /**
     * The user is signed in before the splash screen starts, since the tests expect it to hand on
     * to the Dashboard.
     */
    private Calendar_event openCalendar() {
        signIn("rina@mbois.example");
        launch(SplashScreen.class, null);
        Dashboard dashboard = next(Dashboard.class);
        dashboard.findViewById(R.id.timeline).performClick();
        // The calendar button only exists once the timeline tab has been built, which takes looper
        // time, so the click must wait for it.
        idleUntil("the timeline", () -> dashboard.findViewById(R.id.btn_calendar) != null);
        dashboard.findViewById(R.id.btn_calendar).performClick();
        return next(Calendar_event.class);
    }

    /** Opens the calendar from the timeline and steps (code 12) to December 2026, the seed's month. */
    private Calendar_event openDecember2026() {
        Calendar_event calendar = openCalendar();
        // Before leaving the current month, the cell for today's day number must be green and its
        // event marker must have a background.
        View today = cell(calendar, String.valueOf(LocalDate.now().getDayOfMonth()));
        assertEquals(GREEN, ((TextView) today.findViewById(R.id.calendar_date_id)).getCurrentTextColor());
        assertNotNull(today.findViewById(R.id.event_id).getBackground());
        toDecember2026(calendar);
        return calendar;
    }

    private static void toDecember2026(Calendar_event calendar) {
        // Signed count of months to December 2026: positive means forward. From March 2026 it is
        // 9, so next_month is clicked nine times; from February 2027 it is -2, so previous_month
        // is clicked twice.
        long steps = ChronoUnit.MONTHS.between(YearMonth.now(), YearMonth.of(2026, 12));
        for (long i = 0; i < Math.abs(steps); i++) {
            changeMonth(calendar, steps > 0 ? R.id.next_month : R.id.previous_month);
        }
        assertEquals("DESEMBER 2026", monthShown(calendar));
    }

    private static String monthShown(Calendar_event calendar) {
        return ((TextView) calendar.findViewById(R.id.display_current_date)).getText().toString();
    }

    /**
     * A change in the header text is taken as the sign that the month switched. A click that
     * leaves the header unchanged fails after idleUntil's 150 tries.
     */
    private static void changeMonth(Calendar_event calendar, int button) {
        String before = monthShown(calendar);
        calendar.findViewById(button).performClick();
        idleUntil("the month after " + before, () -> !monthShown(calendar).equals(before));
    }

    /** The grid cell of a day of the shown month (cells of other months carry no number). */
    private static View cell(Calendar_event calendar, String day) {
        GridView grid = calendar.findViewById(R.id.calendar_grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (((TextView) cell.findViewById(R.id.calendar_date_id)).getText().toString().equals(day)) return cell;
        }
        throw new AssertionError("no cell for day " + day);
    }

    private static boolean dot(Calendar_event calendar, String day, int dot) {
        return dot(cell(calendar, day), dot);
    }

    /**
     * A dot counts only when it is VISIBLE; GONE and INVISIBLE both count as absent.
     */
    private static boolean dot(View cell, int dot) {
        return cell.findViewById(dot).getVisibility() == View.VISIBLE;
    }

    /** Taps a day in the grid and gives the agenda row, scrolled into view, that shows the text. */
    private static View tapDay(Calendar_event calendar, String day, String text) {
        GridView grid = calendar.findViewById(R.id.calendar_grid);
        View cell = cell(calendar, day);
        // The child index is used as the adapter position. This matches only while the grid's
        // first visible position is 0, as it is in an unscrolled grid.
        int position = grid.indexOfChild(cell);
        grid.performItemClick(cell, position, position);
        RecyclerView agenda = calendar.findViewById(R.id.detail);
        // A one-element array lets the lambda hand back the row, since a lambda can only capture
        // effectively final locals. If several children show the text, the last one wins.
        View[] row = new View[1];
        idleUntil("the agenda at day " + day, () -> {
            for (int i = 0; i < agenda.getChildCount(); i++) {
                if (showsText(agenda.getChildAt(i), text)) row[0] = agenda.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    @Test
    public void monthGridDaysFilterAndAnEventsAdDetail() {
        Calendar_event calendar = openDecember2026();
        GridView grid = calendar.findViewById(R.id.calendar_grid);
        // December 2026 begins on a Tuesday, so grid positions 0 and 1 hold the leading November
        // days 29 and 30. The out-of-month cell is expected in this literal color.
        assertEquals("30 November, a Monday", 0xffa3a3a3, ((TextView) grid.getChildAt(1).findViewById(R.id.calendar_date_id)).getCurrentTextColor());
        assertTrue(dot(calendar, "5", R.id.dot_fesbud));
        assertTrue(dot(calendar, "11", R.id.dot_kuliner));
        assertTrue(dot(calendar, "18", R.id.dot_iklan));
        // The 12th has no event of any category, so none of its three dots may show.
        assertFalse(dot(calendar, "12", R.id.dot_iklan) || dot(calendar, "12", R.id.dot_kuliner) || dot(calendar, "12", R.id.dot_fesbud));
        // When the test runs on Christmas 2026 itself, today's green is expected to win over the
        // holiday red.
        int christmas = LocalDate.now().equals(LocalDate.of(2026, 12, 25)) ? GREEN : RED;
        assertEquals(christmas, ((TextView) cell(calendar, "25").findViewById(R.id.calendar_date_id)).getCurrentTextColor());
        // The agenda for the 25th must list the holiday; otherwise tapDay's wait times out.
        tapDay(calendar, "25", "Hari Raya Natal");

        changeMonth(calendar, R.id.next_month);
        assertEquals("JANUARI 2027", monthShown(calendar));
        assertTrue(dot(calendar, "17", R.id.dot_fesbud));
        // Steps back to December so the filter is checked on the seeded month.
        changeMonth(calendar, R.id.previous_month);

        calendar.findViewById(R.id.filter_btn).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        // Item 2 of the filter list leaves only the culinary category. The wait ends when the ad
        // dot on the 18th disappears; the culinary dot on the 11th must stay and the dot on the
        // 5th must go.
        shadowOf((ListView) filter.findViewById(R.id.dialog_list_items)).performItemClick(2);
        idleUntil("the culinary events only", () -> !dot(calendar, "18", R.id.dot_iklan));
        assertTrue(dot(calendar, "11", R.id.dot_kuliner));
        assertFalse(dot(calendar, "5", R.id.dot_fesbud));

        tapDay(calendar, "11", "Festival Kuliner Kayutangan").findViewById(R.id.mainevent).performClick();
        // recreate() destroys and rebuilds the activity with the same intent, so the texts checked
        // next must come back after rebuilding and not only from the first creation.
        Iklan_activity ad = bringUp(Iklan_activity.class, next(Iklan_activity.class).getIntent()).recreate().get();
        assertTrue(showsText(ad, "Festival Kuliner Kayutangan"));
        assertTrue(showsText(ad, "Tiga hari jajanan khas Malang"));
        ad.findViewById(R.id.layout_website).performClick();
        Intent website = shadowOf(ad).getNextStartedActivity();
        assertEquals("https://mbois.example/festival-kuliner", website.getDataString());
        ad.findViewById(R.id.layout_email).performClick();
        // The started intent carries the mail intent in EXTRA_INTENT, as a chooser does; the
        // address is read from that inner intent.
        Intent email = shadowOf(ad).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("kuliner@mbois.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        ad.findViewById(R.id.layout_whatsapp).performClick();
        // The messaging app is not installed on the test device, so the screen shows a dialog
        // saying it is unavailable.
        assertTrue(showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Whatsapp tidak tersedia"));
    }

    @Test
    public void anEventWithoutAdIsRefusedAndAnAdsEmptyContactsAreHidden() {
        Calendar_event calendar = openDecember2026();
        // An event without a photo hides its picture; the rows bound after it show theirs.
        RecyclerView agenda = calendar.findViewById(R.id.detail);
        // The event on the 3rd has no photo, so its image view is GONE.
        assertEquals(View.GONE, tapDay(calendar, "3", "Nonton Bareng Arema").findViewById(R.id.event_img).getVisibility());
        // The do-while also checks the rows shown before the first scroll. It scrolls 150 px at a
        // time and stops once the agenda cannot scroll further down. Each rebound holder must show
        // its image again even if an earlier binding hid it.
        do {
            agenda.scrollBy(0, 150);
            for (int i = 0; i < agenda.getChildCount(); i++) {
                View row = agenda.getChildAt(i);
                // Rows whose mainevent view is not visible are not event rows and are skipped.
                if (row.findViewById(R.id.mainevent).getVisibility() == View.VISIBLE && !showsText(row, "Nonton Bareng Arema")) {
                    assertEquals(View.VISIBLE, row.findViewById(R.id.event_img).getVisibility());
                }
            }
        } while (agenda.canScrollVertically(1));
        tapDay(calendar, "5", "Malang Flower Carnival").findViewById(R.id.mainevent).performClick();
        // The event on the 5th has no ad. The refusal dialog arrives with a server reply, so the
        // test waits for it.
        idleUntil("the refusal", () -> ShadowDialog.getLatestDialog() != null
                && showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Iklan tidak ditemukan"));

        // Closes the refusal before the next tap so it does not cover the screen.
        ShadowDialog.getLatestDialog().dismiss();
        // The ad on the 20th has only a phone number, so its empty WhatsApp and email rows must be
        // hidden.
        tapDay(calendar, "20", "Promo Liburan Taman Satwa Batu").findViewById(R.id.mainevent).performClick();
        Iklan_activity ad = next(Iklan_activity.class);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.layout_phone).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.layout_whatsapp).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.layout_email).getVisibility());
    }

    /** Days an event covers (code 12's events as setDataMonth reads them), across months and years. */
    @Test
    public void anEventCoversEachDayFromItsStartToItsEnd() {
        // Opened directly, without sign-in or the server's events, so that only the one event set
        // below is in the list.
        Calendar_event calendar = launch(Calendar_event.class, null);
        Var_calendar event = new Var_calendar();
        event.tanggal_start = "2026-11-28";
        event.tanggal_end = "2027-01-04";
        // Wrapped in an ArrayList because Collections.singletonList is fixed-size.
        LocalConf.calendarList = new ArrayList<>(Collections.singletonList(event));
        calendar.setDataMonth(12, 2026);
        // The span runs from 28 November 2026 to 4 January 2027. The days checked include both
        // ends and one day in each of the three months; every call passes 31 as the last argument.
        int[][] covered = {{28, 11, 2026}, {15, 12, 2026}, {31, 12, 2026}, {3, 1, 2027}, {4, 1, 2027}};
        for (int[] day : covered) {
            assertEquals(day[0] + "/" + day[1] + "/" + day[2], 1, calendar.getEvents(day[0], day[1], day[2], 31).size());
        }
        // The days just before the start and just after the end, plus the same day and month in
        // the wrong year, such as 4 January 2026 and 28 November 2027. These show the comparison
        // must include the year.
        int[][] outside = {{27, 11, 2026}, {5, 1, 2027}, {4, 1, 2026}, {28, 11, 2027}};
        for (int[] day : outside) {
            assertEquals(day[0] + "/" + day[1] + "/" + day[2], 0, calendar.getEvents(day[0], day[1], day[2], 31).size());
        }
        // The list holds this same object, so the new start reaches getEvents without rebuilding
        // the list. 31 December still lies between 20 December and an end in the next year.
        event.tanggal_start = "2026-12-20";
        assertEquals("the month's last day", 1, calendar.getEvents(31, 12, 2026, 31).size());
    }

    /** In landscape the grid is shorter than six weeks: scrolled, it reuses the cells of other days. */
    @Test
    @Config(qualifiers = "land")
    public void aScrolledGridShowsNoDayOrDotOfTheCellsItReuses() {
        // Goes straight to December without openDecember2026's check of today's cell.
        Calendar_event calendar = openCalendar();
        toDecember2026(calendar);
        GridView grid = calendar.findViewById(R.id.calendar_grid);
        // Scrolling 1000 px moves the shorter landscape grid to its later positions, whose views
        // are recycled from earlier December cells.
        grid.scrollListBy(1000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Child i shows adapter position firstVisible + i. With two leading November cells,
            // position 10 shows "9".
            int position = grid.getFirstVisiblePosition() + i;
            View cell = grid.getChildAt(i);
            // 1 December 2026 is a Tuesday, so the 31st sits at position 32 and January follows.
            assertEquals(position > 32 ? "" : String.valueOf(position - 1),
                    ((TextView) cell.findViewById(R.id.calendar_date_id)).getText().toString());
            // Trailing January cells must also lose the dots their reused views had.
            if (position > 32) {
                assertFalse(dot(cell, R.id.dot_iklan) || dot(cell, R.id.dot_kuliner) || dot(cell, R.id.dot_fesbud));
            }
        }
    }
}
