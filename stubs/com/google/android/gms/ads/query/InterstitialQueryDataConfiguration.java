// Stand-in for Google Mobile Ads (not served here): query configuration for a interstitial ad.
package com.google.android.gms.ads.query;

import android.content.Context;

public class InterstitialQueryDataConfiguration extends QueryDataConfiguration {

    public InterstitialQueryDataConfiguration(Context context, String adUnitId) {
        super(context, adUnitId);
    }
}
