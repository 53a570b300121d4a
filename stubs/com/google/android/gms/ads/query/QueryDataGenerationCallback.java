// Stand-in for Google Mobile Ads (not served here): receives the result of
// QueryData.generate.
package com.google.android.gms.ads.query;

public interface QueryDataGenerationCallback {

    void onSuccess(QueryData queryData);

    void onFailure(String errorMessage);
}
