package meldenex.mbois_app.Awal;

import static org.junit.Assert.assertEquals;

import garvetor.base.DataAccess;

import meldenex.mbois_app.Dashboard;

import org.junit.Test;

import support.AppTest;

/** A signed-in user's start: the splash runs the sync (code 2) against the server and opens Dashboard. */
public class SyncTest extends AppTest {

    @Test
    public void syncFillsTheDatabaseAndOpensDashboard() {
        signIn("rina@mbois.example");
        launch(SplashScreen.class, null);
        next(Dashboard.class);

        DataAccess data = new DataAccess(app);
        assertEquals(8, data.getCategories().size());
        assertEquals(2, data.getSubcategories("3").size());
        assertEquals(12, data.getFacilities().size());
        assertEquals("3", data.getDataVersion());
    }
}
