package meldenex.destination;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.reflect.Method;
import java.util.function.Predicate;

import meldenex.mbois_app.Awal.SplashScreen;
import meldenex.mbois_app.Dashboard;
import meldenex.mbois_app.R;
import meldenex.mbois_app_fragment_destination.Destination_detail.Detail_destination_new;

import org.robolectric.shadows.ShadowDialog;

import support.AppTest;

/** The destination tests start on the home tab of a signed-in user standing in Malang. */
public abstract class DestinationTest extends AppTest {

    /**
     * Enables GPS and gives it a last known fix before the app launches, so the home tab has a
     * position for its nearby tiles.
     */
    protected Dashboard home() {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-7.98);
        here.setLongitude(112.63);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        signIn("rina@mbois.example");
        launch(SplashScreen.class, null);
        return next(Dashboard.class);
    }

    /** The home tab's block of the named category. */
    protected static View block(Dashboard home, String category) {
        // Finds the block by the category name it shows. The block must already be laid out in
        // layout_master_destinasi.
        return child(home.findViewById(R.id.layout_master_destinasi), category);
    }

    /** The child of a list that shows the text. */
    protected static View child(ViewGroup list, String text) {
        // Looks only at direct children and returns the first one that shows the text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (showsText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        // Fails the test rather than returning null, so callers can chain findViewById on the
        // result.
        throw new AssertionError("nothing shows " + text);
    }

    /** Taps a top destination of a category block and its dialog's OK: the detail opens (code 6). */
    protected Detail_destination_new openDetail(Dashboard home, String category, int imageId) {
        // The click must open a dialog, because the next line takes the latest dialog and taps its
        // OK.
        block(home, category).findViewById(imageId).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        return next(Detail_destination_new.class);
    }

    /** Waits for an activity intent the app starts that matches. */
    protected Intent started(String what, Predicate<Intent> matches) {
        Intent[] found = new Intent[1];
        idleUntil(what, () -> {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (matches.test(intent)) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        // Non-null whenever idleUntil returns, because found[0] is set only on the path that
        // returns true.
        return found[0];
    }

    /** Scrolls to the end; Robolectric draws no frames, so the frame's scroll notice is given here. */
    public static void scrollToEnd(ViewGroup scroll) throws ReflectiveOperationException {
        // The first child's height lies at or past the furthest scroll position, so this moves to
        // the end.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        // dispatchOnScrollChanged is not public, so it is called by reflection; this runs the
        // listeners added with addOnScrollChangedListener.
        Method dispatch = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        dispatch.setAccessible(true);
        dispatch.invoke(scroll.getViewTreeObserver());
    }

    /**
     * False when no dialog has been shown yet or the latest one is dismissed, so it can be
     * asserted before any dialog exists.
     */
    protected static boolean dialogShows(String text) {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }
}
