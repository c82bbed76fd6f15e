/*
 * Launches screens directly with no navigation. It checks that the review slider advances on
 * looper time alone, and that the time picker's hour and minute lists snap to whole rows and store
 * the chosen values as shared strings.
 */
package meldenex.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import app.dialog.TimePickerDialog;

import garvetor.base.Class_utils;

import java.time.Duration;

import meldenex.mbois_app.R;

import org.junit.Test;

import support.AppTest;

/** The screens nothing in the code starts, opened directly. */
public class UnstartedScreensTest extends AppTest {

    @Test
    public void reviewsSliderTurnsByItselfAndReviewActivityOpens() {
        Reviews reviews = launch(Reviews.class, null);
        ViewPager slider = reviews.findViewById(R.id.review_slider);
        assertEquals(3, slider.getAdapter().getCount());
        assertTrue(showsText(slider, "Kendi Bistro Indonesia"));
        // Twelve idle seconds move the slider to page 1. The 23 further seconds bring it past the
        // last of its 3 pages back to page 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(1, slider.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(23));
        assertEquals(0, slider.getCurrentItem());

        assertNotNull(launch(ReviewActivity.class, null).findViewById(R.id.content));
    }

    /** Drags a list up by the given distance and lets it settle. */
    private static void drag(ListView list, float distance) {
        // Starts 5 px above the bottom edge, in the middle of the list. Ten moves 100 ms apart
        // each cover a tenth of the distance, then the list is left 2 s to settle.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() - 5;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, x, y - distance * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, y - distance, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void timePickerListsSnapAndTheChoiceIsSaved() {
        ReviewActivity host = launch(ReviewActivity.class, null);
        TimePickerDialog picker = new TimePickerDialog(host);
        picker.show();
        shadowOf(Looper.getMainLooper()).idle();
        ListView hours = picker.findViewById(R.id.arr_hours);
        ListView minutes = picker.findViewById(R.id.arr_minutes);
        float row = hours.getChildAt(0).getHeight();
        // A ListView does not scroll until the finger passes the touch slop, so each drag adds it
        // to cover the full distance.
        int slop = ViewConfiguration.get(host).getScaledTouchSlop();

        // Three rows show; the middle one is the choice. Hours stop a quarter row into "01" and
        // snap back ("02" in the middle); minutes stop three quarters into the blank top row and
        // snap on ("30" in the middle).
        drag(hours, slop + row * 2.25f);
        drag(minutes, slop + row * 0.75f);
        // After snapping, the first child's top must be a whole multiple of the row height.
        assertEquals(0, hours.getChildAt(0).getTop() % row, 0);
        assertEquals(0, minutes.getChildAt(0).getTop() % row, 0);
        picker.findViewById(R.id.SetDateTime).performClick();
        // The choice is saved under the dialog's keys when the set button is pressed.
        assertEquals("02", Class_utils.getSharedString(host, TimePickerDialog.hoursKey));
        assertEquals("30", Class_utils.getSharedString(host, TimePickerDialog.minutesKey));
    }
}
