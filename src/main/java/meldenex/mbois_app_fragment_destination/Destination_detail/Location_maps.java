/*
 * Shows one destination on a map. Latitude, longitude and name arrive as strings in the intent, or
 * come back from saved state after recreation, and are kept in fields. When the map is ready, it
 * places a marker titled with the name at that point and moves the camera there at zoom 11. A
 * direction button opens a maps URL with the point as its destination, and the back image acts
 * like the system back action. The connection and location callbacks have empty bodies.
 */
package meldenex.mbois_app_fragment_destination.Destination_detail;

import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import meldenex.mbois_app.R;

public class Location_maps extends androidx.fragment.app.FragmentActivity
        implements com.google.android.gms.maps.OnMapReadyCallback, com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
        com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener, LocationListener
{
    /**
     * Stay at 0.0 when the intent has no extras, which puts the marker at latitude 0, longitude 0.
     */
    Double latitude = 0.0, longitude = 0.0;
    private com.google.android.gms.maps.GoogleMap map;
    String destinationName = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_maps);

        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                latitude = 0.0;
                longitude = 0.0;
            } else {
                // Double.valueOf throws NumberFormatException for text that is not a number, and
                // NullPointerException when the extra is missing.
                latitude = Double.valueOf(extras.getString("lat"));
                longitude = Double.valueOf(extras.getString("lon"));
                destinationName = extras.getString("nama_destinasi");
            }
        } else {
            // Reads back the strings written by onSaveInstanceState and parses them the same way
            // as the intent values.
            latitude = Double.valueOf((String) savedInstanceState.getSerializable("lat"));
            longitude = Double.valueOf((String) savedInstanceState.getSerializable("lon"));
            destinationName = (String) savedInstanceState.getSerializable("nama_destinasi");
        }

        /** Maps untuk menunjukkan posisi destinasi **/
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The fields above are set before this call, so onMapReady sees the final coordinates.
        mapFragment.getMapAsync(this);

        ((TextView) findViewById(R.id.destination_name)).setText(destinationName);

        findViewById(R.id.imageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        findViewById(R.id.direction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?daddr=" + latitude + "," + longitude));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved as strings to match what onCreate casts and parses.
        outState.putSerializable("lat", "" + latitude);
        outState.putSerializable("lon", "" + longitude);
        outState.putSerializable("nama_destinasi", destinationName);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {

    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        map = googleMap;
        // Turns off the zoom buttons and the map toolbar.
        map.getUiSettings().setZoomControlsEnabled(false);

        map.getUiSettings().setMapToolbarEnabled(false);

        LatLng latLngDest = new LatLng(latitude, longitude);

        map.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                .position(latLngDest).title(destinationName));

        // Jumps without animation to the marker at zoom level 11.
        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(latLngDest, 11));
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }
}
