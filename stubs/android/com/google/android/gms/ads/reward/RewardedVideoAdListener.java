// Stand-in for Google mobile ads' RewardedVideoAdListener.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewarded(RewardItem reward);

    void e();

    void onRewardedVideoAdClosed();

    void q_();

    void r_();

    void s_();
}
