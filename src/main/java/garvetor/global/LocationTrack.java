package garvetor.global;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * Reads the last known position from the GPS provider, or from the network provider when GPS
 * has none, and keeps location updates coming from the first usable of the two until
 * stopListener. The updates go to the context when it is a LocationListener itself, otherwise to
 * this tracker, which keeps loc, latitude and longitude current.
 */
public class LocationTrack implements LocationListener {
    // At most one update a minute, and only after a move of 10 metres.
    private static final long minTimeMillis = 1000 * 60;
    private static final float minDistanceMetres = 10;

    private Context context;
    private LocationManager locationManager;
    private LocationListener listener;
    private boolean canGetLocation = false;
    public Location loc;
    /**
     * These stay 0.0 until a position arrives, so a real fix at 0,0 can only be told apart by
     * checking loc.
     */
    private double latitude = 0.0, longitude = 0.0;

    public LocationTrack(Context cx) {
        context = cx;
        // When the context is the listener, updates go there, and these fields are filled only
        // once, from the last known position.
        listener = (cx instanceof LocationListener) ? (LocationListener) cx : this;
        locationManager = (LocationManager) cx.getSystemService(Context.LOCATION_SERVICE);

        boolean fine = ContextCompat.checkSelfPermission(cx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(cx, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // GPS needs the fine permission; the network provider takes either.
        boolean gps = fine && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = (fine || coarse) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Without a usable provider nothing is requested, canGetLocation stays false and all
        // getters give 0.0.
        if (!gps && !network) return;
        canGetLocation = true;

        String provider = gps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        // This must run on a thread with a Looper, such as the main thread; updates arrive on that
        // thread.
        locationManager.requestLocationUpdates(provider, minTimeMillis, minDistanceMetres, listener);

        // The last fix may be old, or null when the provider has none yet.
        Location last = gps ? locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
        // The network provider is also tried when GPS is in use but has no last fix.
        if (last == null && network) last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (last != null) setLocation(last);
    }

    private void setLocation(Location location) {
        loc = location;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    /**
     * True when location is on and permitted, even before any position is known; latitude and
     * longitude are then 0.0 and loc is null.
     */
    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Asks the user to turn location on, with a button that opens the system location settings.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(context)
                .setTitle("Lokasi tidak aktif")
                .setMessage("Aktifkan lokasi untuk melihat destinasi di sekitar Anda. Buka pengaturan lokasi?")
                .setPositiveButton("Pengaturan", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog already needs an activity context to show, and the same
                        // context starts the settings screen.
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Ends the updates to the listener, including those an earlier tracker asked for on the same
     * context.
     */
    public void stopListener() {
        locationManager.removeUpdates(listener);
    }

    @Override
    public void onLocationChanged(Location location) {
        setLocation(location);
    }
}
