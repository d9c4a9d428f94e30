// Stand-in for the third-party ad SDK's base of a custom (mediated) native ad.
package com.qq.e.mediation.interfaces;

public abstract class BaseNativeUnifiedAd {
    public abstract void loadData(int count);
}
