package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google's mobile ads entry point (not served here): there is no ad service, so
 * initializing only records the app id.
 */
public class MobileAds {
    private static String applicationId;

    private MobileAds() {
    }

    /**
     * Initializes ads for the app id.
     */
    public static void initialize(Context context, String applicationId) {
        MobileAds.applicationId = applicationId;
    }
}
