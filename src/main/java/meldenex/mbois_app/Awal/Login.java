/*
 * Signs a user in with a Google account and then with Firebase, and on success opens the
 * dashboard. onCreate builds a Google sign-in client that asks for an id token and email, and
 * sends taps on the signup view to signIn. signIn starts the Google sign-in screen under request
 * code 134, and onActivityResult handles only that code: a successful result goes to
 * firebaseAuthWithGoogle, and a failed one is shown as a toast. When the Firebase sign-in
 * succeeds, finishLogin asks the helper for the device id and replaces this screen with Dashboard.
 * When it fails, the shared LocalConf.firebaseAuth is signed out.
 */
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
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import garvetor.base.BaseHelper;
import garvetor.base.LocalConf;

import meldenex.mbois_app.Dashboard;
import meldenex.mbois_app.R;

public class Login extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Built once in onCreate and used by signIn to get the sign-in intent, so signIn relies on
     * onCreate having run.
     */
    private GoogleApiClient googleApiClient;
    private String logTag = "LoginGmail";
    /**
     * Created in onCreate; finishLogin uses its classUtils, so it must exist before the Firebase
     * callback fires.
     */
    private BaseHelper session;

    /**
     * Only the account's id token is passed as the credential; accountId and photoUrl are
     * accepted but not read here.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount account, String accountId, String photoUrl) {
        // Stored in the shared static LocalConf.firebaseAuth, which SplashScreen later reads for
        // the current user.
        LocalConf.firebaseAuth = FirebaseAuth.getInstance();
        // The null is the access token argument; only the id token is given.
        com.google.firebase.auth.AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        // Passing this activity scopes the listener to it, so the callback is dropped if the
        // activity stops before sign-in completes.
        LocalConf.firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this,
                new com.google.android.gms.tasks.OnCompleteListener<Object>() {
                    @Override
                    public void onComplete(Task<Object> task) {
                        if (!task.isSuccessful()) {
                            showToast("Authentication failed." + task.getException());
                            // A failed attempt leaves no signed-in user in the shared instance,
                            // and the user stays on this screen to try again.
                            LocalConf.firebaseAuth.signOut();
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
        // Finishing removes the login screen, so going back from Dashboard does not return here.
        finish();
    }

    private void finishLogin() {
        // The returned value is not kept here; the call runs before Dashboard starts.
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
        Intent signIntent = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        // 134 is the request code that onActivityResult checks.
        startActivityForResult(signIntent, 134);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are left to the super call.
        if (requestCode == 134) {
            com.google.android.gms.auth.api.signin.GoogleSignInResult result = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                String accountId = account.getId();
                // An account without a photo gives an empty photo URL.
                Uri photo = account.getPhotoUrl();
                String photoUrl = photo == null ? "" : photo.toString();
                firebaseAuthWithGoogle( account ,accountId ,photoUrl);
            } else {
                String statusText = result.getStatus().toString();
                int kode = result.getStatus().getStatusCode();
                String pesan = result.getStatus().getStatusMessage();
                Status status = result.getStatus();
                // Status text, code and message are shown together, and the screen stays open for
                // another try.
                Toast.makeText(Login.this, statusText+ "Trouble signing " + kode  + " " + pesan + " " + status  , Toast.LENGTH_SHORT).show();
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
        setContentView(R.layout.activity_login);
        session = new BaseHelper(this);
        // The id token requested here is what firebaseAuthWithGoogle passes to Firebase; without
        // requestIdToken, getIdToken would return null.
        GoogleSignInOptions gso = new com.google.android.gms.auth.api.signin.GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        com.google.android.gms.common.api.GoogleApiClient.Builder googleApiClientBuilder = new com.google.android.gms.common.api.GoogleApiClient.Builder(this);
        // This activity is the failure listener; its onConnectionFailed callback does nothing.
        googleApiClientBuilder.enableAutoManage(this, this);
        googleApiClientBuilder.addApi(com.google.android.gms.auth.api.Auth.GOOGLE_SIGN_IN_API, gso);
        googleApiClient = googleApiClientBuilder.build();
        // Taps on the signup view start signIn through onClick.
        findViewById(R.id.signup).setOnClickListener(this);
    }
}
