/*
 * Keeps interstitial ads keyed by the integer ad index from an AdRequest, so that each one can
 * later be removed and destroyed.
 */
package ad.banner2;

import android.util.SparseArray;

import app.ads.manager.AdRequest;

import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

public class InterstitialAdHolder {

	public SparseArray<MMInterstitialAd> ads = new SparseArray<>();

	/**
	 * The entry is removed before onDestroy is called. If no ad is stored at the index, calling
	 * onDestroy on the null value throws, and the empty catch ignores it.
	 */
	public void destroyAd(AdRequest ctb) {
		try {
			int index = ctb.getAdIndex();
			MMInterstitialAd ad = ads.get(index);
			ads.remove(index);
			ad.onDestroy();
		} catch (Exception e) {
		}
	}

	public boolean isEnabled(String... params) {
		return true;
	}
}
