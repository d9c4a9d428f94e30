// Stand-in for the ad SDK's reward-video screen for the newer templates: the same plain page.
package com.miui.zeus.mimo.sdk.ad.reward;

public class RewardVideoAdActivityNew extends RewardVideoAdActivity {
}
