// Stand-in for Google Mobile Ads (not served here): a rewarded ad. No ad is fetched or shown:
// a load answers on the main looper (loaded, or failed for a blank ad unit id), and showing a
// loaded ad grants the reward at once, closes, and uses the ad up.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {

    /** Error codes passed to the callbacks. */
    private static final int ERROR_INTERNAL = 0;
    private static final int ERROR_INVALID_REQUEST = 1;
    private static final int ERROR_NOT_READY = 2;

    /** The reward every shown ad grants. */
    private static final String REWARD_TYPE = "reward";
    private static final int REWARD_AMOUNT = 1;

    private final String adUnitId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        this.adUnitId = adUnitId;
    }

    /**
     * Loads the ad. The callback is answered on the main looper after this call returns: loaded
     * for any non-blank ad unit id, failed with an invalid-request code otherwise.
     */
    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        final boolean valid = request != null && adUnitId != null && !adUnitId.trim().isEmpty();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    loaded = true;
                    if (callback != null) {
                        callback.onRewardedAdLoaded();
                    }
                } else if (callback != null) {
                    callback.onRewardedAdFailedToLoad(ERROR_INVALID_REQUEST);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows a loaded ad: grants the reward, then reports the ad closed. The ad is used up and
     * must be loaded again before it can be shown again. An ad that is not loaded, or a missing
     * activity, is reported as a failure to show.
     */
    public void show(Activity activity, RewardedAdCallback callback) {
        if (callback == null) {
            throw new NullPointerException("callback");
        }
        if (!loaded) {
            callback.onRewardedAdFailedToShow(ERROR_NOT_READY);
            return;
        }
        if (activity == null) {
            callback.onRewardedAdFailedToShow(ERROR_INTERNAL);
            return;
        }
        loaded = false;
        callback.onUserEarnedReward(new RewardItem(REWARD_TYPE, REWARD_AMOUNT));
        callback.onRewardedAdClosed();
    }
}
