/*
 * Thin entry points that forward splash calls either to the SplashAdLoader singleton or straight
 * to the AdRequest.
 */
package ad.banner2;

import app.ads.manager.ActivityHost;
import app.ads.manager.AdRequest;
import app.ads.manager.PromoManager;

public class SplashCallbackHelper {

	/**
	 * Does nothing on null. It calls onClosed before transformText, the reverse of the order in
	 * release.
	 */
	public void closeAd(AdRequest ctb) {
		if (ctb != null) {
			ctb.onClosed();
			PromoManager.getInstance().transformText(ctb.getAdId());
		}
	}

	public void loadSplash(AdRequest ctb) {
		SplashAdLoader.getInstance().loadAdWithoutListener(ctb);
	}

	public void showAd(AdRequest ctb) {
		ctb.show();
	}

	public boolean isEnabled(String... params) {
		return true;
	}

	/**
	 * Forwards to onReady, which does nothing.
	 */
	public void dismissSplash(AdRequest ctb) {
		SplashAdLoader.getInstance().onReady(ctb);
	}

	public void loadSplashWithListener(AdRequest ctb, ActivityHost activityHost) {
		SplashAdLoader.getInstance().loadAd(ctb, activityHost);
	}
}
