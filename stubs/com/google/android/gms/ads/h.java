package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google's mobile ads entry point (not served here): there is no ad service, so
 * initializing only records the app id.
 */
public class h {
    private static String applicationId;

    private h() {
    }

    /**
     * Initializes ads for the app id.
     */
    public static void a(Context context, String applicationId) {
        h.applicationId = applicationId;
    }
}
