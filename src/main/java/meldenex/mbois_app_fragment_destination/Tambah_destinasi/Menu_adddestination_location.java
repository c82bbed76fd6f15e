/*
 * Lets the user pick a position by panning a map, then returns it to the caller. onCreate reads a
 * starting position and a destination name from the launch extras, or from the saved state after
 * recreation. onMapReady centres the map on that position, or on a fixed default when there is
 * none. Each time the camera stops, the map centre is copied into latitude and longitude, and
 * tapping the set-location button sends them back as string extras with RESULT_OK before closing.
 */
package meldenex.mbois_app_fragment_destination.Tambah_destinasi;

import android.content.Intent;
import android.net.http.AndroidHttpClient;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import garvetor.global.GeocoderHelper;

import meldenex.mbois_app.R;

public class Menu_adddestination_location extends FragmentActivity implements OnMapReadyCallback, View.OnClickListener {

    private GoogleMap map;//Google Maps
    /**
     * Shared by the extras, the camera-idle listener, the saved state and the result; 0.0 means no
     * position was given.
     */
    private double latitude =0.0, longitude =0.0;
    private String destinationName = "";

    static {
        AndroidHttpClient.newInstance(GeocoderHelper.class.getName());
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;
        LatLng lokasi= new LatLng(-7.966939, 112.629618);
        // Either coordinate being exactly 0.0 counts as no position, so the map then starts on the
        // default instead.
        if (latitude != 0.0 && longitude != 0.0) {
            lokasi = new LatLng(latitude, longitude);
            this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(lokasi,16));
            // Until the camera first stops, the fields keep the values read in onCreate.
            this.map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                    latitude  = map.getCameraPosition().target.latitude;
                    longitude = map.getCameraPosition().target.longitude;
                }
            });
        }else{
            this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(lokasi,16));
            this.map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                    latitude  = map.getCameraPosition().target.latitude;
                    longitude = map.getCameraPosition().target.longitude;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Values go out as strings, so a latitude of 1.25 is sent as "1.25" under the key
            // "latitude".
            case R.id.setlocation:  // Ambil data Lat Long
                Log.i("location",latitude+":"+longitude);
                Intent resultIntent = new Intent();
                resultIntent.putExtra("latitude",latitude+"");
                resultIntent.putExtra("longitude",longitude+"");
                setResult(RESULT_OK,resultIntent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_destinations_location);

        SupportMapFragment mapFragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
        // The map is delivered to onMapReady, with this activity as the callback.
        mapFragment.getMapAsync(this);

        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            // Without extras the fields keep 0.0 and an empty name, so the map opens on the
            // default position.
            if(extras == null) {
            } else {
                // The position arrives as strings; a missing or null one parses as 0, which then
                // falls through to the default position.
                latitude = Double.parseDouble(extras.getString("lat", "0"));
                longitude = Double.parseDouble(extras.getString("lon", "0"));
                // Without a nama_destinasi extra this is null, and the button label then reads
                // "Set Lokasi : null".
                destinationName = extras.getString("nama_destinasi");
            }
        } else {
            // onSaveInstanceState stores the map's centre and the name under these keys.
            latitude = (Double) savedInstanceState.getSerializable("lat");
            longitude = (Double) savedInstanceState.getSerializable("lon");
            destinationName = (String) savedInstanceState.getSerializable("nama_destinasi");
        }
        Log.i("asdasd",latitude+":"+longitude);

        ((TextView) findViewById(R.id.setlocation)).setText("Set Lokasi : "+destinationName);
        findViewById(R.id.setlocation).setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the latest map centre rather than the launch values, so a recreated activity
        // resumes where the user left the map.
        outState.putSerializable("lat", latitude);
        outState.putSerializable("lon", longitude);
        outState.putSerializable("nama_destinasi", destinationName);
    }
}
