package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' CameraPosition (not served here): the point the map's camera is on
 * and its zoom.
 */
public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
