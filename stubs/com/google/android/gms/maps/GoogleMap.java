package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for Google Maps' GoogleMap (not served here): keeps the camera position, the markers,
 * the UI settings and the camera-idle listener in memory. A camera move is followed (on the main
 * thread) by a call to the camera-idle listener. The map's plain view (see SupportMapFragment)
 * shows the camera position and the markers as text.
 */
public class GoogleMap {

    /**
     * Camera-idle listener: onCameraIdle() is called when the camera has stopped after a move.
     */
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0.0, 0.0), 0f);
    private OnCameraIdleListener cameraIdleListener;
    private TextView view;

    GoogleMap() {
    }

    /**
     * Adds a marker.
     */
    public void addMarker(MarkerOptions markerOptions) {
        // Returns no Marker, unlike Google Maps, whose addMarker returns one to move or remove
        // later.
        markers.add(markerOptions);
        showState();
    }

    /**
     * The map's UI settings.
     */
    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Moves the camera at once; the camera-idle listener is called afterwards.
     */
    public void moveCamera(CameraUpdate update) {
        cameraPosition = new CameraPosition(update.target, update.zoom);
        showState();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraIdleListener != null) {
                    cameraIdleListener.onCameraIdle();
                }
            }
        });
    }

    /**
     * Sets the camera-idle listener.
     */
    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * The view that shows the map's state, or null while the map has no view.
     */
    void setView(TextView view) {
        this.view = view;
        showState();
    }

    private void showState() {
        if (view == null) {
            return;
        }
        StringBuilder text = new StringBuilder(String.format(Locale.US, "%.6f, %.6f (zoom %.0f)",
                cameraPosition.target.latitude, cameraPosition.target.longitude, cameraPosition.zoom));
        for (MarkerOptions marker : markers) {
            text.append('\n').append("\u25CF ").append(marker.getTitle() == null ? "" : marker.getTitle())
                    .append(String.format(Locale.US, " (%.6f, %.6f)",
                            marker.getPosition().latitude, marker.getPosition().longitude));
        }
        view.setText(text);
    }
}
