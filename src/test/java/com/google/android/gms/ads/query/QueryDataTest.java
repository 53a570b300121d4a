/*
 * Generates query strings from each ad format's configuration and checks the exact text the
 * callback delivers, including the failure message when no Context is given.
 */
package com.google.android.gms.ads.query;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.android.gms.ads.AdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QueryDataTest {

    /**
     * Returns either the query or "failed: " followed by the error. The builder is read right
     * after generate returns, so the result is empty unless the callback has already run by then.
     */
    private static String generate(QueryDataConfiguration config) {
        final StringBuilder outcome = new StringBuilder();
        QueryData.generate(config, new QueryDataGenerationCallback() {
            @Override
            public void onSuccess(QueryData queryData) {
                outcome.append(queryData.getQuery());
            }

            @Override
            public void onFailure(String errorMessage) {
                outcome.append("failed: ").append(errorMessage);
            }
        });
        return outcome.toString();
    }

    @Test
    public void eachConfigurationGivesItsFormatAndOnlyTheBannerItsSize() {
        Context context = RuntimeEnvironment.getApplication();
        // The slash in the ad unit arrives as %2F. Only the banner adds a size, 320x50 for
        // AdSize.BANNER, and the base configuration reports format UNKNOWN.
        assertEquals("format=BANNER&ad_unit=ca-app-pub-1%2F2&size=320x50",
                generate(new BannerQueryDataConfiguration(context, "ca-app-pub-1/2", AdSize.BANNER)));
        assertEquals("format=INTERSTITIAL&ad_unit=i",
                generate(new InterstitialQueryDataConfiguration(context, "i")));
        assertEquals("format=NATIVE&ad_unit=n", generate(new NativeQueryDataConfiguration(context, "n")));
        assertEquals("format=REWARDED&ad_unit=r", generate(new RewardedQueryDataConfiguration(context, "r")));
        assertEquals("format=UNKNOWN&ad_unit=u", generate(new QueryDataConfiguration(context, "u")));
    }

    @Test
    public void aConfigurationWithoutContextFailsWhileTheGeneratorLoads() {
        assertEquals("failed: Internal Error.", generate(new InterstitialQueryDataConfiguration(null, "i")));
    }
}
