// Stand-in for Google Mobile Ads (not served here): a rewarded ad. No ad is fetched or shown:
// a load answers "loaded" on the main looper, and showing a loaded ad grants the reward at once,
// closes, and uses the ad up.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {

    private boolean loaded;

    /**
     * The ad unit id is ignored here; the library loads an ad from that unit.
     */
    public RewardedAd(Context context, String adUnitId) {
    }

    /** Loads the ad; the callback is answered on the main looper after this call returns. */
    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                callback.onRewardedAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows a loaded ad: grants the reward, then reports the ad closed; the ad is used up. */
    public void show(Activity activity, RewardedAdCallback callback) {
        loaded = false;
        callback.onUserEarnedReward(new RewardItem());
        callback.onRewardedAdClosed();
    }
}
