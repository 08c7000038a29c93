// Stand-in for HMS Ads RewardAdLoadListener: told whether a reward ad loaded.
package com.huawei.hms.ads.reward;

public interface RewardAdLoadListener {
    void onRewardedLoaded();

    void onRewardAdFailedToLoad(int errorCode);
}
