// Stand-in for Google Mobile Ads (not served here): what a QueryData is generated for, an ad
// unit id and the context asking for it.
package com.google.android.gms.ads.query;

import android.content.Context;

public class QueryDataConfiguration {

    private final Context context;
    private final String adUnitId;

    public QueryDataConfiguration(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public Context getContext() {
        return context;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
