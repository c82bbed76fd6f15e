/*
 * Starts the app through its entry points and checks where it lands. A view link and a push extra
 * each open the destination detail. The Login screen's account result signs in and opens
 * Dashboard, and a sync answered with status "1" signs the user out and leads to the introduction.
 * detailOpened drains the queue of started activities until it meets the detail screen, then
 * returns that start's "dataserver" extra.
 */
package meldenex.mbois_app.Awal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.auth.FirebaseAuth;

import garvetor.base.LocalConf;

import meldenex.mbois_app.Awal_introduction.Introduction;
import meldenex.mbois_app.Dashboard;
import meldenex.mbois_app.R;
import meldenex.mbois_app_fragment_destination.Destination_detail.Detail_destination_new;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import support.AppTest;

/** Links and pushes into the app, the Login screen, and a sync refused with status "1". */
public class SplashLinkTest extends AppTest {

    /** The detail (code 6) the app starts, as the server's reply it carries. */
    private String detailOpened() {
        String[] reply = new String[1];
        idleUntil("the destination's detail", () -> {
            Intent started;
            // Each call removes the intent it returns, so activities started before the detail are
            // skipped and cannot be read later.
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                if (Detail_destination_new.class.getName().equals(started.getComponent().getClassName())) {
                    reply[0] = started.getStringExtra("dataserver");
                    return true;
                }
            }
            return false;
        });
        return reply[0];
    }

    @Test
    public void sharedLinkAndPushExtraOpenTheDestinationDetail() {
        signIn("rina@mbois.example");
        // The link's "id" query parameter, 16, picks the destination, and the reply must contain
        // its name.
        launch(SplashScreen_notification.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(LocalConf.siteUrl + "?id=16")));
        assertTrue(detailOpened().contains("Bakso Arema Stasiun"));

        // The "showoption" extra carries the destination id, which comes back in the reply as
        // id_destinasi.
        launch(SplashScreen_notification.class, new Intent().putExtra("showoption", "23"));
        assertTrue(detailOpened().contains("\"id_destinasi\":\"23\""));
    }

    @Test
    public void loginScreenSignsInAndOpensDashboard() {
        Login login = launch(Login.class, null);
        login.findViewById(R.id.signup).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertNotNull(started);
        // an account without a photo
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, new Intent()
                .putExtra("email", "budi@mbois.example"));
        next(Dashboard.class);
        assertEquals("budi@mbois.example", FirebaseAuth.getInstance().getCurrentUser().getEmail());
    }

    @Test
    public void statusOneWhileTheSplashShowsRevokesTheSignIn() {
        // an account without an email: the sync (code 2) is answered with status "1"
        signIn("");
        launch(SplashScreen.class, null);
        next(Introduction.class);
        // The refused sync leaves no Firebase user.
        assertEquals(null, FirebaseAuth.getInstance().getCurrentUser());
    }
}
