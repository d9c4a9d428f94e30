// Stand-in for the third-party ad SDK's base of a custom (mediated) banner ad.
package com.qq.e.mediation.interfaces;

public abstract class BaseBannerAd {
    public abstract void loadAD();
}
