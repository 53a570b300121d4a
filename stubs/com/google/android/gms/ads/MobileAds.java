// Stand-in for Google Mobile Ads (not served here): SDK start-up. No ad service is contacted.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
