// Stand-in for Google mobile ads' RewardItem: the reward of a watched video (the app reads nothing from it).
package com.google.android.gms.ads.reward;

public class RewardItem {
}
