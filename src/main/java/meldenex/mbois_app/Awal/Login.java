package meldenex.mbois_app.Awal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.d.e_2;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.r;

import garvetor.base.BaseHelper;
import garvetor.base.LocalConf;

import meldenex.mbois_app.Dashboard;
import meldenex.mbois_app.R;

/**
 * Google sign-in screen: a click on the signup view starts the Google flow, and a successful
 * Firebase sign-in opens the Dashboard.
 */
public class Login extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    private GoogleApiClient googleApiClient;
    private String logTag = "LoginGmail";
    private BaseHelper session;

    /**
     * Only the account's result of o() is passed as the credential; tokenId and photoUrl are
     * accepted but not read here.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount account, String tokenId, String photoUrl) {
        LocalConf.firebaseAuth = FirebaseAuth.getInstance();
        com.google.firebase.auth.b_2 credential = r.a(account.o(), null);
        // The listener is bound to this activity, so it is called only while the activity is
        // alive.
        LocalConf.firebaseAuth.b(credential).a(this,
                new com.google.android.gms.d.a_2<Object>() {
                    @Override
                    public void a(e_2<Object> task) {
                        if (!task.j()) {
                            showToast("Authentication failed." + task.g());
                            // Signs out of Firebase after a failed attempt, so no half-finished
                            // session is left for the splash check.
                            LocalConf.firebaseAuth.c();
                        } else {
                            showToast("Authentication pass.");
                            finishLogin();
                        }
                    }
                }
        );
    }

    private void startDashboard() {
        Intent i = new Intent(Login.this, Dashboard.class);
        startActivity(i);
        finish();
    }

    /**
     * Records the device id before leaving, because startDashboard() finishes this activity.
     */
    private void finishLogin() {
        session.classUtils.getDeviceId(this);
        startDashboard();
    }

    private void showToast(String pesan){
        Toast.makeText(this,pesan,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {

    }
    protected void signIn() {
        Log.i(logTag, "masuk");
        Intent signIntent = com.google.android.gms.auth.api.Auth.h.a(googleApiClient);
        // 134 is the request code that onActivityResult checks; both places must keep the same
        // value.
        startActivityForResult(signIntent, 134);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 134) {
            com.google.android.gms.auth.api.signin.b_2 result = com.google.android.gms.auth.api.Auth.h.b(data);
            if (result.b()) {
                GoogleSignInAccount account = result.a();
                String tokenId = account.j();
                String email = account.k();
                // An account without a photo gives an empty photo URL.
                Uri personx = account.p();
                String personUri = personx == null ? "" : personx.toString();
                firebaseAuthWithGoogle( account ,tokenId ,personUri);
            } else {
                String hasil = result.g().toString();
                int kode = result.g().j();
                String pesan = result.g().k();
                Status status = result.g();
                status.g();
                Toast.makeText(Login.this, hasil+ "Trouble signing " + kode  + " " + pesan + " " + status  , Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        signIn();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById(R.id.signup) further down, or that lookup
        // returns null.
        setContentView(R.layout.activity_login);
        session = new BaseHelper(this);
        GoogleSignInOptions gso = new com.google.android.gms.auth.api.signin.GoogleSignInOptions
                .Builder(GoogleSignInOptions.p)
                .d(getString(R.string.default_web_client_id))
                .b()
                .build();
        com.google.android.gms.common.api.GoogleApiClient.Builder googleApiClientBuilder = new com.google.android.gms.common.api.GoogleApiClient.Builder(this);
        // This activity is the failure listener; its onConnectionFailed callback does nothing.
        googleApiClientBuilder.enableAutoManage(this, this);
        googleApiClientBuilder.addApi(com.google.android.gms.auth.api.Auth.GOOGLE_SIGN_IN_API, gso);
        googleApiClient = googleApiClientBuilder.build();
        findViewById(R.id.signup).setOnClickListener(this);
    }
}
