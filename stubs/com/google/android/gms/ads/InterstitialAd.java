package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google's mobile ads InterstitialAd (not served here): there is no ad service, so a
 * load never fills, the ad never reports loaded and there is nothing to show.
 */
public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = false;
        Log.i("InterstitialAd", "no ad service: nothing loaded for " + adUnitId);
    }

    /**
     * Whether an ad is loaded and can be shown.
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows the loaded ad; with none loaded nothing is shown.
     */
    public void show() {
        Log.i("InterstitialAd", "no ad loaded for " + adUnitId + ": nothing to show");
    }
}
