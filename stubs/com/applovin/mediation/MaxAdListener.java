/*
 * Stand-in for AppLovin MAX's ad listener (with the rewarded listener's onUserRewarded): what the
 * network reports about an ad. Error codes are plain ints here.
 */
package com.applovin.mediation;

public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdLoadFailed(String adUnitId, int errorCode);

    void onAdDisplayFailed(MaxAd ad, int errorCode);

    /**
     * Gets no reward here, unlike MaxRewardedAdListener's onUserRewarded, which is also passed a
     * MaxReward.
     */
    void onUserRewarded(MaxAd ad);

    void onAdHidden(MaxAd ad);
}
