// Stand-in for HMS Ads RewardAdStatusListener: told what happens while a reward ad shows.
package com.huawei.hms.ads.reward;

public interface RewardAdStatusListener {
    void onRewardAdOpened();

    void onRewardAdFailedToShow(int errorCode);

    void onRewarded(Reward reward);

    void onRewardAdClosed();
}
