package meldenex.mbois_app.Awal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.d_2;

import com.google.android.gms.ads.h;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.f_2;
import com.google.android.gms.common.api.l;
import com.google.firebase.auth.m;
import com.google.firebase.iid.FirebaseInstanceId;

import garvetor.base.BaseHelper;
import garvetor.base.LocalConf;

import meldenex.mbois_app.Awal_introduction.Introduction;
import meldenex.mbois_app.Dashboard;
import meldenex.mbois_app.R;

/**
 * Entry screen: after a short delay it sends a signed-in user on to a user check and everyone else
 * to Introduction.
 */
public class SplashScreen extends d_2 implements f_2.c_2 {
    /**
     * The delay in milliseconds before routing; 1000 gives one second of splash.
     */
    private static int splashDelayMillis = 1000;
    private BaseHelper session;
    String showOption = "";

    private f_2 googleApiClient;

    @Override
    public void N2(com.google.android.gms.common.a_2 connectionResult) {

    }

    /**
     * Signs out of Firebase and opens Introduction only when revoking Google access succeeds; on
     * failure the screen stays.
     */
    public void revokeAccessAndGoToIntro() {
        com.google.android.gms.a.a.a_2.h.d(googleApiClient)
                .d(new l<Status>() {
                    @Override
                    public void a(Status status) {
                        if (status.m()) {
                            LocalConf.firebaseAuth.c();
                            Intent i = new Intent(SplashScreen.this, Introduction.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(i);
                            overridePendingTransition(0, 0);
                            finish();
                        }
                    }
                });
    }

    public void goToDashboard() {
        if (showOption != null && !showOption.isEmpty()) {
            session.actionHandler.handleShowOption(showOption);
        }
        // Fetches the current push token and hands it to actionHandler before opening Dashboard.
        String refreshedToken = FirebaseInstanceId.b().c();
        session.actionHandler.setFirebaseToken(refreshedToken);
        Intent it = new Intent(SplashScreen.this, Dashboard.class);
        // Dashboard receives the same showOption value, whether or not it was empty.
        it.putExtra("showoption", showOption);
        it.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(it);
        overridePendingTransition(0, 0);
        finish();
    }

    void checkLoginAndRoute() {
        // Reads the current Firebase user; LocalConf.firebaseAuth must already be set, or this
        // throws.
        m user = LocalConf.firebaseAuth.a();
        if (user == null) {
            Intent i = new Intent(SplashScreen.this, Introduction.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
            overridePendingTransition(0, 0);
            finish();
        } else {
            String email = user.k();
            // Routing for a known user continues in actionHandler.checkUser, not in this class.
            session.actionHandler.checkUser(email, session.dataManager.getLoginToken());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        h.a(this, getResources().getString(R.string.admob_id));
        Bundle bundle = getIntent().getExtras();
        // Order of preference: "showoption", then "body", then "id_destinasi", otherwise "". A
        // present key holding null gives null, which gogoToDashboard guards against.
        showOption = (bundle == null) ? "" : (!bundle.containsKey("showoption") ? (!bundle.containsKey("body") ? (bundle.containsKey("id_destinasi") ? bundle.getString("id_destinasi") : "") : bundle.getString("body")) : bundle.getString("showoption"));

        session = new BaseHelper(this);
        GoogleSignInOptions gso = new com.google.android.gms.auth.api.signin.GoogleSignInOptions
                .a_2(GoogleSignInOptions.p)
                .d(getString(R.string.default_web_client_id))
                .b()
                .a();
        com.google.android.gms.common.api.f_2.a_2 googleApiClientBuilder = new com.google.android.gms.common.api.f_2.a_2(this);
        googleApiClientBuilder.g(this, this);
        googleApiClientBuilder.b(com.google.android.gms.a.a.a_2.g, gso);
        googleApiClient = googleApiClientBuilder.e();

        TextView versiname = (TextView) findViewById(R.id.versiname);
        versiname.setText("v2.5.2");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Posted on every resume, so returning to this screen routes again after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkLoginAndRoute();
            }
        }, splashDelayMillis);
    }
}
