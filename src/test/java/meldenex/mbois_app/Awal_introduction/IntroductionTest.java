/*
 * Walks a new user from the splash through the introduction pager to Google sign-in, then on to
 * Dashboard, checking what the server stored along the way. startToIntroduction moves the pager
 * once with the next button and once with a tab. It also checks that the tabs and the next button
 * hide on the last page. answerGoogle taps a button and answers the activity's pending request for
 * a result with the given code and intent. Other tests cover the splash's delayed routing across a
 * pause and resume, and sign-ins that are cancelled, empty or refused. The refused case calls the
 * screen's private Firebase step through reflection.
 */
package meldenex.mbois_app.Awal_introduction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;

import java.lang.reflect.Method;
import java.time.Duration;

import meldenex.destination.DestinationFragment;
import meldenex.mbois_app.Awal.SplashScreen;
import meldenex.mbois_app.Dashboard;
import meldenex.mbois_app.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import support.AppTest;

/** The start for a new user, and signing in from the introduction's last page. */
public class IntroductionTest extends AppTest {

    /** Splash shows its version, then Introduction; next and the tabs move the pages. */
    private Introduction startToIntroduction() {
        SplashScreen splash = launch(SplashScreen.class, null);
        // The splash shows its version before routing.
        assertTrue(showsText(splash, "v2.5.2"));
        Introduction intro = next(Introduction.class);
        ViewPager pager = intro.findViewById(R.id.container);
        intro.findViewById(R.id.btn_next).performClick();
        // One tap on next moves from page 0 to page 1.
        assertEquals(1, pager.getCurrentItem());
        TabLayout tabs = intro.findViewById(R.id.news_tab);
        tabs.getTabAt(3).select();
        // Selecting tab 3 jumps to the last page, and the pager settles asynchronously, so the
        // test waits.
        idleUntil("the last page", () -> pager.getCurrentItem() == 3);
        assertEquals(View.GONE, tabs.getVisibility());
        assertEquals(View.GONE, intro.findViewById(R.id.btn_next).getVisibility());
        return intro;
    }

    private static Intent account(String email) {
        // A full account result with an email, a display name and a photo URL. The no-photo case
        // builds its intent with only an email.
        return new Intent().putExtra("email", email).putExtra("display_name", "Sobat Baru")
                .putExtra("photo_url", "http://127.0.0.1/foto.png");
    }

    /** Taps the Google button and hands the account chooser's answer back. */
    private static void answerGoogle(Activity activity, View button, int resultCode, Intent result) {
        button.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Fails when the click started nothing for a result.
        assertNotNull(started);
        shadowOf(activity).receiveResult(started.intent, resultCode, result);
    }

    @Test
    public void newUserSignsInWithGoogleAndReachesDashboard() {
        Introduction intro = startToIntroduction();
        View google = intro.findViewById(R.id.google_button);
        assertTrue(google.isShown());
        answerGoogle(intro, google, Activity.RESULT_OK, account("baru@mbois.example"));

        // After sign-in the app goes back through the splash, which then routes to Dashboard.
        next(SplashScreen.class);
        // login (code 1) posted the push token stored when the splash started
        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.store().user("baru@mbois.example").get("token"));
        Dashboard dashboard = next(Dashboard.class);
        // the server did not know the profile: it was sent (code 22) before Dashboard opened
        assertEquals("Sobat Baru", server.store().user("baru@mbois.example").get("nama"));
        // Dashboard's content frame must hold the home tab fragment.
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof DestinationFragment);
    }

    @Test
    public void splashLeftAndResumedWithinItsDelayRoutesOnce() {
        ActivityController<SplashScreen> splash = bringUp(SplashScreen.class, null);
        // Pausing 500 ms into the splash's delay must cancel its pending route: two more seconds
        // pass and nothing starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        splash.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(app).getNextStartedActivity());
        // Resuming routes to Introduction. A further two seconds start nothing else, so the route
        // ran exactly once.
        splash.resume();
        next(Introduction.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void cancelledSignInThenAnAccountWithoutPhotoSignsIn() {
        Introduction intro = startToIntroduction();
        View google = intro.findViewById(R.id.google_button);
        // A cancelled chooser only toasts, so the same button can be answered again.
        answerGoogle(intro, google, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Sign-in cancelled"));
        answerGoogle(intro, google, Activity.RESULT_OK, new Intent().putExtra("email", "tanpafoto@mbois.example"));
        next(SplashScreen.class);
        assertEquals("tanpafoto@mbois.example", FirebaseAuth.getInstance().getCurrentUser().getEmail());
    }

    @Test
    public void failedGoogleResultShowsItsMessage() {
        Introduction intro = startToIntroduction();
        // RESULT_OK with an empty intent carries no account, so a message shows and no Firebase
        // user is created.
        answerGoogle(intro, intro.findViewById(R.id.google_button), Activity.RESULT_OK, new Intent());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("The sign-in result carries no account"));
        assertEquals(null, FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void failedFirebaseSignInSignsOutAndReturnsToSplash() throws Exception {
        Introduction intro = launch(Introduction.class, null);
        // a Google account whose sign-in was already undone: Firebase refuses its credential
        GoogleSignInAccount gone = Auth.GoogleSignInApi.getSignInResultFromIntent(account("lepas@mbois.example")).getSignInAccount();
        Auth.GoogleSignInApi.signOut(null);
        // (the stand-in refuses no credential the sign-in result just made, so the screen's
        // Firebase step is called directly with this one)
        Method auth = Introduction.class.getDeclaredMethod("firebaseAuthWithGoogle",
                GoogleSignInAccount.class, String.class, String.class);
        auth.setAccessible(true);
        // Passes the refused account with two empty Strings.
        auth.invoke(intro, gone, "", "");
        next(SplashScreen.class);
        assertEquals(null, FirebaseAuth.getInstance().getCurrentUser());
        // A refused sign-in leaves no user record on the server.
        assertEquals(null, server.store().user("lepas@mbois.example"));
    }
}
