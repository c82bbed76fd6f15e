/*
 * Runs under Robolectric, posts two notifications through Class_utils.showNotification with
 * intents to SplashScreen that differ only in their showoption extra, and reads both back from the
 * shadow NotificationManager.
 */
package garvetor.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import java.util.List;

import meldenex.mbois_app.Awal.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Notifications that Class_utils shows. */
@RunWith(RobolectricTestRunner.class)
public class ClassUtilsTest {

    @Test
    public void eachNotificationOpensItsOwnIntent() {
        Application app = RuntimeEnvironment.getApplication();
        Class_utils.showNotification(app, new Intent(app, SplashScreen.class).putExtra("showoption", "16"), "Promo baru", null);
        Class_utils.showNotification(app, new Intent(app, SplashScreen.class).putExtra("showoption", "23"), "Event baru", null);
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(2, shown.size());
        // Each content PendingIntent must keep its own extra; if both resolved to the same saved
        // intent the joined text would be "23 23" instead of "16 23".
        assertEquals("16 23", shadowOf(shown.get(0).contentIntent).getSavedIntent().getStringExtra("showoption") + " "
                + shadowOf(shown.get(1).contentIntent).getSavedIntent().getStringExtra("showoption"));
    }
}
