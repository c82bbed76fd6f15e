package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' marker options (not served here): where a marker goes and its title.
 */
public class MarkerOptions {
    private LatLng position;
    private String title;

    /**
     * Sets the marker's position.
     */
    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /**
     * Sets the marker's title.
     */
    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    /**
     * The marker's position (read by the GoogleMap stand-in).
     */
    public LatLng getPosition() {
        return position;
    }

    /**
     * The marker's title (read by the GoogleMap stand-in).
     */
    public String getTitle() {
        return title;
    }
}
