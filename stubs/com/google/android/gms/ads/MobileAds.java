// Stand-in for Google Mobile Ads (not served here): SDK start-up. No ad service is contacted;
// it only records that the app started it.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private static volatile boolean initialized;

    private MobileAds() {
    }

    /** Starts the (stand-in) SDK for the app with the given application id. */
    public static void initialize(Context context, String applicationId) {
        initialized = true;
    }

    /** True once initialize has run in this process. */
    public static boolean isInitialized() {
        return initialized;
    }
}
