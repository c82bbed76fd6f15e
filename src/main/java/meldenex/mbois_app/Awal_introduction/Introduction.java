/*
 * Runs the four-page introduction and the Google sign-in that follows it. onCreate wires a
 * ViewPager, its tabs and a next button, and onPageSelected keeps currentPage up to date and hides
 * the tabs and the button on the login page. The login page's button calls signInWithGoogle, which
 * rebuilds the sign-in client and starts the Google screen under request code 134. A successful
 * result goes to firebaseAuthWithGoogle and a failed one to a toast. Firebase success registers
 * the push token by the user's email through actionHandler. Failure signs out of the shared
 * LocalConf.firebaseAuth and goes back to SplashScreen.
 */
package meldenex.mbois_app.Awal_introduction;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import garvetor.base.BaseHelper;
import garvetor.base.LocalConf;

import meldenex.mbois_app.Awal.SplashScreen;
import meldenex.mbois_app.R;

public class Introduction extends androidx.appcompat.app.AppCompatActivity
        implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, View.OnClickListener{

    /**
     * Mirrors the pager position: onPageSelected sets it and the next button advances it.
     */
    private int currentPage = 0;
    private ViewPager viewPager;
    private IntroPagerAdapter pagerAdapter;
    private BaseHelper session;
    /**
     * Null until the first signInWithGoogle call, and replaced on each later call.
     */
    private GoogleApiClient googleApiClient;

    // Signs in to Firebase with the Google account; on failure signs out and returns to the splash screen
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct, String accountId, String photoUrl) {
        // Uses the same shared static instance that SplashScreen reads at start-up.
        LocalConf.firebaseAuth = FirebaseAuth.getInstance();
        // Only the id token is used: the null is the access token argument, and accountId and
        // photoUrl are not read.
        com.google.firebase.auth.AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        LocalConf.firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this,  new com.google.android.gms.tasks.OnCompleteListener<Object>() {
                    @Override
                    public void onComplete(Task<Object> task) {
                        // Neither branch shows a message to the user.
                        if (!task.isSuccessful()) {
                            LocalConf.firebaseAuth.signOut();
                            // With the user signed out, SplashScreen finds no current user and
                            // opens Introduction again.
                            startSplash();
                        } else {
                            // Assumes getCurrentUser() is non-null right after a successful sign-in;
                            // its email is the login key.
                            session.actionHandler.registerPushToken(LocalConf.firebaseAuth.getCurrentUser().getEmail());
                        }
                    }
                });
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.i("asd","GOOGLE API CONNECTED ");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i("asd","GOOGLE API CONNECTION SUSPENDED");
    }

    @Override
    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionresult) {
        // A result without an error message logs "null::".
        Log.i("asdasd",connectionresult.getErrorMessage()+"::");
    }

    /**
     * Finishing removes the intro, so going back from the splash does not return here.
     */
    public void startSplash(){
        Intent i = new Intent(Introduction.this, SplashScreen.class);
        startActivity(i);
        finish();
    }

    /**
     * Builds a new client on every call and first unties an older one from this activity and
     * disconnects it, so repeated taps do not stack clients.
     */
    public void signInWithGoogle() {
        // The same options as the splash and login screens, plus requestProfile.
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .requestProfile()
                .build();
        if(googleApiClient!=null){
            // An activity can auto-manage only one client with the default id at a time, so the
            // old client must stop auto-management before the builder below calls enableAutoManage
            // again.
            googleApiClient.stopAutoManage(this);
            googleApiClient.disconnect();
        }
        GoogleApiClient.Builder googleApiClientBuilder = new GoogleApiClient.Builder(this);
        googleApiClientBuilder.enableAutoManage(this, this);
        googleApiClientBuilder.addApi(com.google.android.gms.auth.api.Auth.GOOGLE_SIGN_IN_API, gso);
        googleApiClientBuilder.addConnectionCallbacks(this);
        googleApiClientBuilder.addOnConnectionFailedListener(this);
        googleApiClient = googleApiClientBuilder.build();
        Intent signIntent = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        // 134 must match the code checked in onActivityResult.
        startActivityForResult(signIntent, 134);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes go only to the super call.
        if (requestCode == 134) {
            com.google.android.gms.auth.api.signin.GoogleSignInResult result = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            Log.i("asdasd", result.isSuccess()+"::"+result.getStatus());
            if (result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                String accountId = account.getId();
                Uri photo = account.getPhotoUrl();
                String photoUrl = photo == null ? "" : photo.toString();
                firebaseAuthWithGoogle( account ,accountId ,photoUrl);


            } else {
                String statusText = result.getStatus().toString();
                int kode = result.getStatus().getStatusCode();
                String pesan = result.getStatus().getStatusMessage();
                Status status = result.getStatus();
                // Shows the status text, code and message in one toast.
                Toast.makeText(this, statusText+ "Trouble signing " + kode  + " " + pesan + " " + status  , Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only btn_next is handled. The pre-increment moves from the current page to the next one,
        // for example from 0 to 1. The button is hidden on page 3, so taps stop there.
        switch (view.getId()) {
            case R.id.btn_next:
                viewPager.setCurrentItem(++currentPage);
                break;
        }
    }
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        session = new BaseHelper(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // FragmentPagerAdapter keeps each page's fragment in the support fragment manager once it
        // has been created.
        pagerAdapter = new IntroPagerAdapter(getSupportFragmentManager());
        final TabLayout tabLayout = findViewById(R.id.news_tab);
        viewPager =  findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);
        // The true argument makes the tabs refresh when the adapter's data changes.
        tabLayout.setupWithViewPager(viewPager, true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            // Hides the tabs and the next button on the last (login) page
            @Override
            public void onPageSelected(int i) {
                // Keeps currentPage in step after swipes, so the next button continues from the
                // page on screen.
                currentPage = i;
                // Page index 3 is the login page; keep it equal to getCount() minus 1 in
                // IntroPagerAdapter.
                tabLayout.setVisibility(i == 3 ? View.GONE :View.VISIBLE);
                findViewById(R.id.btn_next).setVisibility(i == 3 ? View.GONE :View.VISIBLE);

            }
        });
        findViewById(R.id.btn_next).setOnClickListener(this);

    }
    public class IntroPagerAdapter extends FragmentPagerAdapter {

        public IntroPagerAdapter(FragmentManager fragmentManager) {
            // getItem is called only for positions whose fragment is not already held by the
            // manager.
            super(fragmentManager);
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int i) {
            switch (i) {
                case 0:
                    return new IntroTrendlineFragment();
                case 1:
                    return new IntroDestinationFragment();
                case 2:
                    return new IntroCalendarFragment();
                case 3:
                    return new IntroLoginFragment();
            }
            // Any index outside 0 to 3 falls back to the trendline page.
            return new IntroTrendlineFragment();
        }

        @Override
        public int getCount() {
            // Must stay in step with the cases in getItem() and with the index-3 checks in the page
            // listener.
            return 4;
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if (googleApiClient != null) {
            // Removes this activity as a listener before disconnecting, so no callback reaches a
            // destroyed activity.
            googleApiClient.unregisterConnectionFailedListener(this);
            googleApiClient.disconnect();
        }
    }
}
