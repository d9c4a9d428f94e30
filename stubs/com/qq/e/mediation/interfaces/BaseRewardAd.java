// Stand-in for the third-party ad SDK's base of a custom (mediated) reward-video ad.
package com.qq.e.mediation.interfaces;

import android.app.Activity;

public abstract class BaseRewardAd {
    public abstract void loadAD();

    public abstract void showAD();

    public abstract void showAD(Activity activity);
}
