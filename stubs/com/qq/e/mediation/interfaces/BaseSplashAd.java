// Stand-in for the third-party ad SDK's base of a custom (mediated) splash ad.
package com.qq.e.mediation.interfaces;

import android.view.ViewGroup;

public abstract class BaseSplashAd {
    public abstract void fetchAdOnly();

    public abstract void showAd(ViewGroup container);
}
