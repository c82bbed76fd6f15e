package support;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import garvetor.base.LocalConf;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;

/**
 * Runs each test against a fresh replacement server on 127.0.0.1, with the app's API setting
 * pointed at it, and offers the waits a test needs (replies arrive when the main looper idles).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer server;
    protected Application app;

    @Before
    public void startServer() {
        // Each test gets a new server, and the API URLs point at it before any activity is built.
        server = ApiServer.start(0);
        LocalConf.apiBaseUrl = server.baseUrl();
        LocalConf.siteUrl = server.siteUrl();
        app = RuntimeEnvironment.getApplication();
        // Location is granted up front, so no screen stops at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopServer() {
        // Signs out, so one test's sign-in does not carry into the next.
        FirebaseAuth.getInstance().signOut();
        server.stop();
    }

    /** Idles the main looper (and lets the server answer) until the condition holds, or fails. */
    protected static void idleUntil(String what, BooleanSupplier condition) {
        // 150 rounds of 100 ms give about 15 s of looper time. The 20 ms sleeps give the server
        // thread real time to answer.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for the app to start an activity of the given type and brings it up. */
    protected <T extends Activity> T next(Class<T> type) {
        Intent[] started = new Intent[1];
        idleUntil(type.getSimpleName() + " to start", () -> {
            Intent intent;
            // Started intents of other types are consumed and dropped.
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null
                        && intent.getComponent().getClassName().equals(type.getName())) {
                    started[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return launch(type, started[0]);
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = bringUp(type, intent).get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Brings an activity up as a device does. There the launch (onCreate to onResume) and adding
     * the window run in one main-thread message, and the window's first layout holds later
     * messages back with a sync barrier, so no reply is handled before the screen is laid out.
     * Robolectric idles the looper after each step; a barrier over the steps stands in for that.
     */
    protected static <T extends Activity> ActivityController<T> bringUp(Class<T> type, Intent intent) {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        int barrier = queue.postSyncBarrier();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent)
                .create().start().postCreate(null).resume().visible();
        // The barrier comes off only after visible(), so queued replies run on the next idle,
        // after the first layout.
        queue.removeSyncBarrier(barrier);
        return controller.topActivityResumed(true);
    }

    /** Signs a Google account in to the Firebase stand-in, as the sign-in screens do. */
    protected static void signIn(String email) {
        Intent chosen = new Intent().putExtra("email", email).putExtra("display_name", "Sobat Uji");
        GoogleSignInAccount account = Auth.GoogleSignInApi.getSignInResultFromIntent(chosen).getSignInAccount();
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(account.getIdToken(), null));
        idleUntil("sign-in", () -> FirebaseAuth.getInstance().getCurrentUser() != null);
    }

    /** Whether a visible view under root shows text containing the given text. */
    protected static boolean showsText(View root, String text) {
        // A hidden view never matches, and neither does anything under it. The text only has to be
        // contained in a view's text.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static boolean showsText(Activity activity, String text) {
        assertNotNull(activity);
        return showsText(activity.getWindow().getDecorView(), text);
    }
}
