// Stand-in for Google mobile ads' RewardedVideoAdListener; p_() is the video's close.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewarded(RewardItem reward);

    void e();

    void p_();

    void q_();

    void r_();

    void s_();
}
