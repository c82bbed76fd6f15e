/*
 * Handles a launch from a notification or link. It works out a destination id, asks actionHandler
 * for that destination's detail and shows the splash layout. The id comes from the saved state on
 * re-creation and otherwise from the "showoption" extra. A launch URI whose text splits on "="
 * into exactly two parts overrides both. goToDashboard is public and opens Dashboard with that id,
 * and onPause finishes the screen so it never stays behind another one.
 */
package meldenex.mbois_app.Awal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;

import garvetor.base.BaseHelper;

import meldenex.mbois_app.Dashboard;
import meldenex.mbois_app.R;

public class SplashScreen_notification extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    private BaseHelper session;
    /**
     * Destination id that goToDashboard sends on; it may be null.
     */
    String showOption = "";

    @Override
    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {

    }

    public void goToDashboard() {

        Intent it = new Intent(SplashScreen_notification.this, Dashboard.class);
        it.putExtra("showoption", showOption);
        it.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(it);
        overridePendingTransition(0, 0);

        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        MobileAds.initialize(this, getResources().getString(R.string.admob_id));

        session = new BaseHelper(this);
        String launchOption = "";
        // savedInstanceState is null on a first launch, so the intent extras are read only then.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                launchOption = "";
            } else {
                // Returns null when the extras lack "showoption", and that null is passed on to
                // requestDetailDestination.
                launchOption = extras.getString("showoption");
            }
        } else {
            launchOption = (String) savedInstanceState.getSerializable("showoption");
        }
        showOption = launchOption;
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null) {
            String url = data.toString();
            // For example, "key=42" gives two parts and 42 is used, while "a=b=c" gives three
            // parts and the earlier value stays.
            String[] urlParts = url.split("\\=");
            if (urlParts.length == 2) {
                showOption = urlParts[1];
            }
        }
        // Called on every creation, even when showOption is "" or null.
        session.actionHandler.requestDetailDestination(showOption);
        Log.i("shoresult", showOption + ">>>>>");
        GoogleSignInOptions gso = new com.google.android.gms.auth.api.signin.GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        com.google.android.gms.common.api.GoogleApiClient.Builder googleApiClientBuilder = new GoogleApiClient.Builder(this);
        googleApiClientBuilder.enableAutoManage(this, this);
        googleApiClientBuilder.addApi(com.google.android.gms.auth.api.Auth.GOOGLE_SIGN_IN_API, gso);
        // Kept only as a local; enableAutoManage ties its lifetime to this activity.
        GoogleApiClient googleApiClient = googleApiClientBuilder.build();
        TextView versiname = findViewById(R.id.versiname);
        versiname.setText("v2.5.2");

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause means that switching away ends this screen instead of leaving it in
        // the back stack.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
