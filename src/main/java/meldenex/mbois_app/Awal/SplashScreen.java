/*
 * Shows a splash screen and, after one second, sends the user either to the introduction or into a
 * data sync. onCreate initialises ads, picks a destination id from the launch extras into
 * showOption, saves the messaging token and builds an auto-managed Google sign-in client. onResume
 * posts checkLoginAndRoute after splashDelayMillis, and onPause cancels it. With no Firebase user,
 * checkLoginAndRoute opens Introduction; otherwise it hands the email and the stored data version
 * to actionHandler.requestDataSync. The public goToDashboard sends showOption and the instance
 * token on before opening Dashboard, and revokeAccessAndGoToIntro signs out of Google and Firebase
 * before opening Introduction.
 */
package meldenex.mbois_app.Awal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.iid.FirebaseInstanceId;

import garvetor.base.BaseHelper;
import garvetor.base.LocalConf;

import meldenex.mbois_app.Awal_introduction.Introduction;
import meldenex.mbois_app.Dashboard;
import meldenex.mbois_app.R;

public class SplashScreen extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Delay in milliseconds before routing: 1000 gives one second of splash.
     */
    private static int splashDelayMillis = 1000;
    private BaseHelper session;
    /**
     * Destination id taken from the launch extras; it is "" when there is none and may be null.
     */
    String showOption = "";

    private GoogleApiClient googleApiClient;
    /**
     * Created with the activity, so the routing callback runs on the main thread.
     */
    private final Handler handler = new Handler();

    @Override
    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {

    }

    /**
     * The Firebase sign-out and the move to Introduction happen only when the Google sign-out
     * succeeds; otherwise nothing changes and this screen stays.
     */
    public void revokeAccessAndGoToIntro() {
        com.google.android.gms.auth.api.Auth.GoogleSignInApi.signOut(googleApiClient)
                .setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        if (status.isSuccess()) {
                            LocalConf.firebaseAuth.signOut();
                            Intent i = new Intent(SplashScreen.this, Introduction.class);
                            // The flag together with overridePendingTransition(0, 0) removes the
                            // opening animation.
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(i);
                            overridePendingTransition(0, 0);
                            finish();
                        }
                    }
                });
    }

    public void goToDashboard() {
        // Both null and "" skip the detail request; for example, a launch with no extras never
        // calls requestDetailDestination.
        if (showOption != null && !showOption.isEmpty()) {
            session.actionHandler.requestDetailDestination(showOption);
        }
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // The current instance token is sent through actionHandler on every pass through here.
        session.actionHandler.sendDeviceToken(refreshedToken);
        Intent it = new Intent(SplashScreen.this, Dashboard.class);
        // Dashboard receives the id under the same "showoption" key that is read from the launch
        // extras.
        it.putExtra("showoption", showOption);
        it.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(it);
        overridePendingTransition(0, 0);
        finish();
    }

    void checkLoginAndRoute() {
        // Reads the user from the shared instance that Login and Introduction also write to.
        FirebaseUser user = LocalConf.firebaseAuth.getCurrentUser();
        if (user == null) {
            Intent i = new Intent(SplashScreen.this, Introduction.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
            overridePendingTransition(0, 0);
            finish();
        } else {
            String email = user.getEmail();
            // Routing for a known user continues in actionHandler.requestDataSync, not in this class.
            session.actionHandler.requestDataSync(email, session.dataManager.getDataVersion());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // Initialises the ads library with the app id from resources.
        MobileAds.initialize(this, getResources().getString(R.string.admob_id));
        Bundle bundle = getIntent().getExtras();
        // Order of preference: "showoption", then "body", then "id_destinasi", otherwise "". A
        // present key holding null gives null, which goToDashboard guards against.
        showOption = (bundle == null) ? "" : (!bundle.containsKey("showoption") ? (!bundle.containsKey("body") ? (bundle.containsKey("id_destinasi") ? bundle.getString("id_destinasi") : "") : bundle.getString("body")) : bundle.getString("showoption"));

        session = new BaseHelper(this);
        // The token is saved at every creation, before any routing.
        garvetor.firebase.MyFirebaseInstanceIDService.saveToken(this);
        GoogleSignInOptions gso = new com.google.android.gms.auth.api.signin.GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        com.google.android.gms.common.api.GoogleApiClient.Builder googleApiClientBuilder = new com.google.android.gms.common.api.GoogleApiClient.Builder(this);
        googleApiClientBuilder.enableAutoManage(this, this);
        googleApiClientBuilder.addApi(com.google.android.gms.auth.api.Auth.GOOGLE_SIGN_IN_API, gso);
        // Auto-managed by this activity; within this class only revokeAccessAndGoToIntro uses it.
        googleApiClient = googleApiClientBuilder.build();

        TextView versiname = findViewById(R.id.versiname);
        // The version label is set in code rather than read from build data.
        versiname.setText("v2.5.2");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Posted on every resume and removed on pause, so only a screen still showing after the
        // delay routes, once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkLoginAndRoute();
            }
        }, splashDelayMillis);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A null token removes every pending callback, so leaving before the second has passed
        // cancels routing.
        handler.removeCallbacksAndMessages(null);
    }
}
