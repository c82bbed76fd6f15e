package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Maps' CameraUpdateFactory (not served here): makes camera updates.
 */
public class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /**
     * Moves the camera onto the point at the given zoom.
     */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
