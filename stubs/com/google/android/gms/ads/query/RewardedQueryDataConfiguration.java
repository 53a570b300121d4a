// Stand-in for Google Mobile Ads (not served here): query configuration for a rewarded ad.
package com.google.android.gms.ads.query;

import android.content.Context;

public class RewardedQueryDataConfiguration extends QueryDataConfiguration {

    public RewardedQueryDataConfiguration(Context context, String adUnitId) {
        super(context, adUnitId);
    }
}
