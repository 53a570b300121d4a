// Stand-in for Google Mobile Ads (not served here): the reward granted by a rewarded ad.
package com.google.android.gms.ads.rewarded;

public final class RewardItem {
}
