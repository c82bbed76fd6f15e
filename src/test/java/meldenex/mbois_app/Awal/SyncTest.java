package meldenex.mbois_app.Awal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.iid.FirebaseInstanceId;

import garvetor.base.DataAccess;
import garvetor.base.LocalConf;

import meldenex.mbois_app.Dashboard;

import org.junit.Test;

import support.AppTest;

/** A signed-in user's start: the splash runs the sync (code 2) against the server and opens Dashboard. */
public class SyncTest extends AppTest {

    @Test
    public void syncFillsTheDatabaseAndOpensDashboard() {
        // A signed-in user makes the splash sync and go straight to Dashboard.
        signIn("rina@mbois.example");
        launch(SplashScreen.class, null);
        next(Dashboard.class);

        DataAccess data = new DataAccess(app);
        // These counts come from the test server's data: 8 categories, and 2 subcategories and 3
        // top entries for category "3".
        assertEquals(8, data.getCategories().size());
        assertEquals(2, data.getSubcategories("3").size());
        assertEquals(3, data.getTopCategories("3").size());
        assertEquals(12, data.getFacilities().size());
        assertEquals("Lomba Foto Coban Rondo", data.getCalendarByStartDate("2026-11-28").get(0).nama_event);
        assertTrue(data.getFirstShownAd().size() > 0);
        // The stored data version is the one the sync received.
        assertEquals("3", data.getDataVersion());
        // six posts with an ad slot after the fifth
        assertEquals(7, LocalConf.trendlineList.size());
        // Worked example: posts sit at indices 0 to 4, the ad row at 5 (tipeview 2), and the sixth
        // post at 6, giving 7 rows.
        assertEquals(2, LocalConf.trendlineList.get(5).tipeview);
        // the device token (code 11) went out on the way to Dashboard
        idleUntil("the device token", () -> FirebaseInstanceId.getInstance().getToken()
                .equals(server.store().user("rina@mbois.example").get("token")));
    }
}
