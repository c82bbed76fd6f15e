package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' OnMapReadyCallback (not served here): told on the main thread when
 * the map can be used.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
