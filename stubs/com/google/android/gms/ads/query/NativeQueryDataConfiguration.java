// Stand-in for Google Mobile Ads (not served here): query configuration for a native ad.
package com.google.android.gms.ads.query;

import android.content.Context;

public class NativeQueryDataConfiguration extends QueryDataConfiguration {

    public NativeQueryDataConfiguration(Context context, String adUnitId) {
        super(context, adUnitId);
    }
}
