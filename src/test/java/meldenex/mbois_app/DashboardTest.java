/*
 * Exercises how Dashboard uses the device location through Robolectric's location manager shadow,
 * and checks signing out. locationService turns the GPS and network providers on or off together,
 * and at() builds a GPS fix stamped with the current time. One test seeds a last known fix and
 * expects nearby destinations on the home tab, then simulates a move and waits for the new
 * latitude on the server. Another turns the providers off and expects a prompt whose positive
 * button opens the location settings. The last signs out from the profile's actions page and lands
 * back on Introduction.
 */
package meldenex.mbois_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;

import garvetor.base.LocalConf;

import meldenex.mbois_app.Awal.SplashScreen;
import meldenex.mbois_app.Awal_introduction.Introduction;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import support.AppTest;

/** Dashboard's location (codes 16 and 30) and signing out from the profile's actions page. */
public class DashboardTest extends AppTest {

    private ShadowLocationManager locationService(boolean enabled) {
        ShadowLocationManager service = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // Both providers get the same state, so switching them off leaves none enabled.
        service.setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
        service.setProviderEnabled(LocationManager.NETWORK_PROVIDER, enabled);
        return service;
    }

    private static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // A Location built without setTime carries time 0, so each fix is stamped with the
        // present.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void locationIsSentAndNearbyDestinationsReachTheHomeTab() {
        ShadowLocationManager service = locationService(true);
        service.setLastKnownLocation(LocationManager.GPS_PROVIDER, at(-7.98, 112.63));
        // Destination 16 is renamed on the server before launch. Finding the new name in
        // nearbyDestinationList shows the list came from the server's reply.
        server.store().destination("16").put("nama_destinasi", "Bakso Pak Zainullah");
        signIn("rina@mbois.example");
        launch(SplashScreen.class, null);
        Dashboard dashboard = next(Dashboard.class);
        LinearLayout nearby = dashboard.findViewById(R.id.layout_nearby);
        idleUntil("nearby destinations", () -> nearby.getChildCount() > 0);
        assertTrue(showsText(nearby, "Kuliner"));
        assertTrue(LocalConf.nearbyDestinationList.stream().anyMatch(d -> d.nama_destinasi.equals("Bakso Pak Zainullah")));

        // simulateLocation delivers the new fix to registered listeners. The server keeps latitude
        // as the string "-7.97".
        service.simulateLocation(at(-7.97, 112.64));
        idleUntil("the location on the server",
                () -> "-7.97".equals(server.store().user("rina@mbois.example").get("latitude")));
    }

    @Test
    public void withoutLocationItPromptsForTheSettings() {
        locationService(false);
        signIn("rina@mbois.example");
        // Dashboard is launched directly, skipping the splash, and with the providers off the
        // prompt must already be up.
        Dashboard dashboard = launch(Dashboard.class, null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        assertTrue(showsText(prompt.getWindow().getDecorView(), "Lokasi tidak aktif"));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened;
        // Drains the started activities until the settings action is found, skipping any others;
        // null means it was never started.
        do {
            opened = shadowOf(dashboard).getNextStartedActivity();
        } while (opened != null && !Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(opened.getAction()));
        assertNotNull(opened);
    }

    @Test
    public void signOutFromTheProfileReturnsToIntroduction() {
        signIn("rina@mbois.example");
        launch(SplashScreen.class, null);
        Dashboard dashboard = next(Dashboard.class);
        dashboard.findViewById(R.id.profile).performClick();
        // Each idle lets the previous tap's page change apply before the next view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        dashboard.findViewById(R.id.info_swipe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View logout = dashboard.findViewById(R.id.btn_logout);
        logout.performClick();
        // Signing out goes back through the splash, which routes to Introduction once there is no
        // user.
        next(SplashScreen.class);
        assertEquals(null, FirebaseAuth.getInstance().getCurrentUser());
        next(Introduction.class);
    }
}
