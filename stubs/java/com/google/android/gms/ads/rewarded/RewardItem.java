// Stand-in for the Google Mobile Ads SDK (not served here): RewardItem.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
