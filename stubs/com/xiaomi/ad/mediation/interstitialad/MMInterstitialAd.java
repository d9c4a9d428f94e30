// Stand-in for the mediation SDK's older interstitial ad: only its release.
package com.xiaomi.ad.mediation.interstitialad;

public class MMInterstitialAd {
    public void onDestroy() {
    }
}
