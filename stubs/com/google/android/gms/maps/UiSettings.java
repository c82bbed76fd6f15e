package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' UiSettings (not served here): which map controls are on, kept in
 * memory (the plain map view draws no controls).
 */
public class UiSettings {
    private boolean zoomControlsEnabled = true;
    private boolean mapToolbarEnabled = true;

    /**
     * Turns the zoom controls on or off.
     */
    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    /**
     * Turns the map toolbar on or off.
     */
    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
