/*
 * Hosts a four-tab screen that swaps fragments in the content_frame container and keeps the bottom
 * icons in step with the chosen tab. On creation it asks for fine and coarse location, builds a
 * Google sign-in client tied to the activity's lifecycle, reads the showoption value and opens the
 * destination fragment. Location comes from LocationTrack and from onLocationChanged; the
 * coordinates go through helper.actionHandler and are stored in the static LocalConf.lastLocation.
 * The public update methods pass response strings to the fragment shown in content_frame, but only
 * when it has the expected type, so data for a hidden tab is dropped. signOut ends the Google and
 * Firebase sessions and goes back to the splash screen.
 */
package meldenex.mbois_app;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import app.dialog.NearbyUsersDialog;
import meldenex.destination.DestinationFragment;

import java.util.ArrayList;

import garvetor.base.BaseHelper;
import garvetor.base.Class_utils;
import garvetor.base.LocalConf;
import garvetor.global.LocationTrack;

import meldenex.mbois_app.Awal.SplashScreen;
import meldenex.mbois_app_fragment_destination.Destination_list.DestinationList;
import meldenex.mbois_app_fragment_momennforum.ForumFragment;
import meldenex.mbois_app_fragment_profile.ProfileFragment;
import meldenex.mbois_app_fragment_timeline.Fragment_timeline;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dashboard extends AppCompatActivity implements
        View.OnClickListener,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    public int requestAttempts = 0;
    public int profilePagePosition = 0;
    public BaseHelper helper;
    /**
     * Comes from the "showoption" intent extra on first creation or from saved state on
     * re-creation; it can be null when extras exist without that key, because Bundle.getString
     * returns null then.
     */
    String showOption = "";
    public Fragment fragment;
    /**
     * Created in requestLocation during onCreate and replaced on every onResume, so onPause always
     * has an instance to stop.
     */
    LocationTrack locationTrack;
    private GoogleApiClient googleApiClient;
    private ImageView timelineIcon, momenIcon, destinasiIcon, profileIcon;
    /**
     * Set only by onClick; the forwarding methods look up content_frame instead of reading this
     * field.
     */
    private Fragment activeFragment;
    /**
     * Set once in onCreate and read again in onRequestPermissionsResult to recheck each permission
     * that was asked for.
     */
    private ArrayList<String> missingPermissions;
    private ArrayList<String> deniedPermissions = new ArrayList<String>();
    private ArrayList<String> locationPermissions = new ArrayList<String>();

    // check runtime permission
    private boolean needsRuntimePermissions() {
        // True only from API 23 (M) upward; on API 22 every permission counts as granted.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * Builds a new list in input order; an empty input gives an empty list, and then no request is
     * made.
     */
    private ArrayList<String> filterUngranted(ArrayList<String> permissionsList) {
        ArrayList<String> ungranted = new ArrayList<String>();
        for (String p : permissionsList) {
            if (!isPermissionGranted(p)) ungranted.add(p);
        }
        return ungranted;
    }

    private boolean isPermissionGranted(String permission) {
        if (!needsRuntimePermissions()) {
            return true;
        }
        // At this point the SDK is already at least M, so the result rests on checkSelfPermission
        // alone.
        return ((android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) || (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED));
    }

    /**
     * Cancel has no listener, so it just closes the dialog and nothing is requested again.
     */
    private void showPermissionDialog(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * The commit is scheduled, not run at once, so findFragmentById called right after can still
     * return the previous fragment.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Does nothing unless the timeline tab is the one showing.
     */
    public void updateTimelineData(String newData) {
        Fragment display = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (display instanceof Fragment_timeline) {
            ((Fragment_timeline) display).changeData(newData);
        }
    }

    /**
     * The field always ends up empty, whether or not it held a value.
     */
    public void clearShowOption() {
        if (showOption != null && !showOption.isEmpty()) {
            // the option is only cleared
        }
        showOption = "";
    }

    public void refreshTrendline() {
        Fragment display = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (display instanceof Fragment_timeline) {
            ((Fragment_timeline) display).initTrendline();
        }
    }

    @Override
    public void onClick(View view) {
        // Each tap builds a new fragment instance, so the tab's earlier state is lost; exactly one
        // icon is set active, and the momen and destinasi tabs share the home drawables.
        switch (view.getId()) {
            case R.id.timeline:
                activeFragment = new Fragment_timeline();
                replaceFragment(activeFragment);
                timelineIcon.setImageDrawable(getResources().getDrawable(R.drawable.timeline_active));
                momenIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_inactive));
                destinasiIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_inactive));
                profileIcon.setImageDrawable(getResources().getDrawable(R.drawable.profile_inactive));
                break;
            case R.id.momen:
                activeFragment = new ForumFragment();
                replaceFragment(activeFragment);
                timelineIcon.setImageDrawable(getResources().getDrawable(R.drawable.timeline_inactive));
                momenIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_active));
                destinasiIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_inactive));
                profileIcon.setImageDrawable(getResources().getDrawable(R.drawable.profile_inactive));
                break;
            case R.id.destinasi:
                activeFragment = new DestinationFragment();
                replaceFragment(activeFragment);
                timelineIcon.setImageDrawable(getResources().getDrawable(R.drawable.timeline_inactive));
                momenIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_inactive));
                destinasiIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_active));
                profileIcon.setImageDrawable(getResources().getDrawable(R.drawable.profile_inactive));
                break;
            case R.id.profile:
                activeFragment = new ProfileFragment();
                replaceFragment(activeFragment);
                timelineIcon.setImageDrawable(getResources().getDrawable(R.drawable.timeline_inactive));
                momenIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_inactive));
                destinasiIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_inactive));
                profileIcon.setImageDrawable(getResources().getDrawable(R.drawable.profile_active));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_dashboard);

        // request permission
        locationPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        locationPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Example: fine granted and coarse not gives a list holding only coarse, and only that
        // permission is requested.
        missingPermissions = filterUngranted(locationPermissions);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (missingPermissions.size() > 0) {
                // Request code 101 is matched in onRequestPermissionsResult; the request is
                // asynchronous, so requestLocation below may run before the user answers.
                requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), 101);
            }
        }


        // Must exist before requestLocation, since updateLocation uses helper.actionHandler.
        helper = new BaseHelper(this);

        // The same views serve as tab icons and as click targets.
        timelineIcon = findViewById(R.id.timeline);
        momenIcon = findViewById(R.id.momen);
        destinasiIcon = findViewById(R.id.destinasi);
        profileIcon = findViewById(R.id.profile);

        // set click listener to home navigation button
        findViewById(R.id.timeline).setOnClickListener(this);
        findViewById(R.id.momen).setOnClickListener(this);
        findViewById(R.id.destinasi).setOnClickListener(this);
        findViewById(R.id.profile).setOnClickListener(this);

        // Requests an ID token for the web client id plus the user's email, for use by the sign-in
        // API.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(this);
        // Auto-management connects and disconnects the client with this activity's lifecycle and
        // sends failures it can't resolve to onConnectionFailed.
        apiClientBuilder.enableAutoManage(this, this);
        apiClientBuilder.addApi(Auth.GOOGLE_SIGN_IN_API, gso);

        googleApiClient = apiClientBuilder.build();
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                showOption = "";
            } else {
                showOption = extras.getString("showoption");
            }
        } else {
            // Saved state is read with getSerializable and cast, so a non-String value under
            // "showoption" would throw here.
            showOption = (String) savedInstanceState.getSerializable("showoption");
        }
        requestLocation();

        // Runs on every creation, including re-creation, so the destination tab is reopened each
        // time.
        replaceFragment(new DestinationFragment());

        Class_utils.requestStoragePermission(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Auto-management is stopped before the explicit disconnect.
        googleApiClient.stopAutoManage(this);
        googleApiClient.disconnect();
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.i("location", "Lokasi berubah "+location.getLatitude()+":"+location.getLongitude());
        // Shared static state, also written by requestLocation.
        LocalConf.lastLocation = location;
        helper.actionHandler.sendUserLocation(location.getLatitude(),location.getLongitude());
        // Each fix is stored globally, moves the map position and is sent through updateLocation.
        updateLocation(location.getLatitude(), location.getLongitude());
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops the instance made in the most recent onResume, or the one from onCreate.
        locationTrack.stopListener();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        String message = "These permissions are mandatory for the application. Please allow access.";
        if (requestCode == 101) {

            // Rechecks the current grant status instead of reading grantResults.
            for (String perm : missingPermissions) {
                if (!isPermissionGranted(perm)) {
                    deniedPermissions.add(perm);
                }

            }

            if (deniedPermissions.size() > 0) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    // Only the first denied permission decides on the rationale; if it returns
                    // false, no dialog appears and nothing more is requested.
                    if (shouldShowRequestPermissionRationale(deniedPermissions.get(0))) {
                        showPermissionDialog(message, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                    // Uses the same request code, so the answer comes back through
                                    // this method again.
                                    requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);

                                }
                            }
                        });

                    }

                }


            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshState();
        // Replaces the tracker made by requestLocation during onCreate, so a first start creates
        // two trackers.
        locationTrack = new LocationTrack(Dashboard.this);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * The category name goes in the "kategori" extra and the id goes in "result"; the transition
     * call turns off the switch animation.
     */
    public void openDestinationList(String ctg_id, String ctg_name) {
        Intent intent = new Intent(Dashboard.this, DestinationList.class);
        intent.putExtra("kategori", ctg_name);
        intent.putExtra("result", ctg_id);
        Dashboard.this.startActivity(intent);
        Dashboard.this.overridePendingTransition(0, 0);
    }

    public void updateLocation(Double latitude, Double longitude) {
        // Coordinates are turned into strings by concatenation, e.g. -6.2 becomes "-6.2".
        helper.actionHandler.requestNearbyDestinations(latitude + "", longitude + "");
    }

    /**
     * With a usable location the coordinates are read at once and sent on; without one, the
     * tracker's settings alert is shown and nothing is sent.
     */
    public void requestLocation() {
        Log.i("asd", "req location");
        locationTrack = new LocationTrack(Dashboard.this);
        if (locationTrack.canGetLocation()) {
            Log.i("asd", "can get location");
            double longitude = locationTrack.getLongitude();
            double latitude = locationTrack.getLatitude();
            LocalConf.lastLocation = locationTrack.loc;
            updateLocation(latitude, longitude);
            Log.i("asd", "Longitude:" + Double.toString(longitude) + "\nLatitude:" + Double.toString(latitude));
        } else {
            Log.i("asd", "cannot get location");
            locationTrack.showSettingsAlert();
        }
    }

    /**
     * Rebuilds the pager only when the destination tab is showing.
     */
    public void refreshDestinationList() {
        Fragment active = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (active instanceof DestinationFragment) {
            ((DestinationFragment) active).setupPagerAdapter();
        }
    }

    /**
     * Passes the raw profile string to the profile tab if it is showing.
     */
    public void updateProfileData(String str_profileData) {

        Fragment active = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (active instanceof ProfileFragment) {
            ((ProfileFragment) active).refreshProfileTab(str_profileData);
        }
    }

    /**
     * Passes the raw trendline string to the timeline tab if it is showing.
     */
    public void updateTrendline(String str_trendline) {
        Fragment display = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (display instanceof Fragment_timeline) {
            ((Fragment_timeline) display).setDataTrendline(str_trendline);
        }
    }

    /**
     * Tells the destination tab to load nearby places; if another tab is showing, nothing happens.
     */
    public void sendNearbyData() {
        Log.i("asd","kirim data nearby");
        Fragment display = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (display instanceof DestinationFragment) {
            ((DestinationFragment) display).loadNearbyDestinations();
        }
    }

    public void refreshState() {

    }

    /**
     * Expects a JSON array of user objects; a missing key or bad JSON throws JSONException, which
     * skips both the dialog and the timeline update.
     */
    public void showNearbyUsers(String str_nearbyData, String str_timelineData) {
        try {
            ArrayList<ArrayList<Object>> nearbyUserList = new ArrayList<>();
            JSONArray userData = new JSONArray(str_nearbyData);
            int totalUser = userData.length();

            for (int i = 0; i < totalUser; i++) {
                JSONObject user = userData.getJSONObject(i);
                ArrayList<Object> userObj = new ArrayList<>();
                // Each user becomes a list in the order email, nama, img_profile, id_user; e.g. an
                // array of two objects gives two four-item lists.
                userObj.add(user.getString("email"));
                userObj.add(user.getString("nama"));
                userObj.add(user.getString("img_profile"));
                userObj.add(user.getString("id_user"));
                nearbyUserList.add(userObj);
            }
            // An empty array "[]" still opens the dialog with an empty list.
            new NearbyUsersDialog(helper, nearbyUserList, "").show();
            Fragment display = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (display instanceof Fragment_timeline) {
                ((Fragment_timeline) display).changeData(str_timelineData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void signOut() {
        // The result arrives asynchronously; only on success are Firebase signed out, the splash
        // screen started and this activity finished, and on failure nothing happens.
        Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                if (status.isSuccess()) {
                    LocalConf.firebaseAuth.signOut();
                    Intent intent = new Intent(Dashboard.this, SplashScreen.class);
                    Dashboard.this.startActivity(intent);
                    Dashboard.this.finish();
                    Dashboard.this.overridePendingTransition(0, 0);
                }
            }
        });
    }

}
