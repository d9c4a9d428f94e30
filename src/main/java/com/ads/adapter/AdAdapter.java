/*
 * Adapts the app.ads.manager AdProvider contract onto the ad.banner2.AdManager singleton. The
 * load, open, close, timeout and splash overrides hand their arguments unchanged to that
 * singleton's matching method. loadAdSource also pushes the parser's status into the singleton,
 * sets the shared static isAcBackOpen flag from a native lookup, and records a daily visit.
 * onDestroy tears down whatever request app.ads.manager.AdManager currently reports before the
 * superclass teardown runs, and checkAD does nothing.
 */
package com.ads.adapter;

import android.app.Activity;

import com.evnotia.akxnsy;

import app.ads.manager.ActivityHost;
import app.ads.manager.AdManager;
import app.ads.manager.AdProvider;
import app.ads.manager.AdRequest;
import app.ads.manager.ResponseParser;
import app.report.AdReporter;
import app.sdk.core.util.log.Logger2;
import sdk.common.util.text.codec.StringDecoder;
import sdk.common.util.text.codec.StringDecoder2;

public class AdAdapter extends AdProvider {
    public final static String adapterName = StringDecoder2.decode(new byte[]{}, 30);
    public static final String TAG = StringDecoder.decode(new byte[]{}, 24);
    public boolean isinitBH = false;
    /**
     * Static, so every adapter instance shares one value; it stays false until loadAdSource runs
     * and is overwritten on each later call.
     */
    public static boolean isAcBackOpen = false;


    @Override
    public boolean init(Activity activity) {
        super.init(activity);


        Logger2.info(StringDecoder.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 236));

        return true;
    }

    @Override
    public void checkAD(AdRequest request) {

    }

    @Override
    public void clearTimeOutAd(AdRequest request) {
        ad.banner2.AdManager.getInstance().clearTimeout(request);
    }

    @Override
    public void closeAD(AdRequest request) {
        ad.banner2.AdManager.getInstance().close(request);
    }

    @Override
    public String getName() {
        return StringDecoder2.decode(new byte[]{}, 52);
    }

    @Override
    public void loadAD(AdRequest request) {
        ad.banner2.AdManager.getInstance().load(request);
    }

    @Override
    public void loadAdSource(ResponseParser rp) {
        ad.banner2.AdManager.getInstance().setSourceStatus(rp.getStatus());
        // equals is called on the fetched value, so a null result throws NullPointerException
        // here, before the flag is set or the visit is recorded.
        String data = akxnsy.fetchNativeValue(StringDecoder2.decode(new byte[]{}, 117));
        // Exact, case-sensitive comparison: any other value, including an empty string, leaves the
        // flag false.
        isAcBackOpen = data.equals(StringDecoder.decode(new byte[]{}, 43));
        AdReporter.recordDailyVisit();
    }

    @Override
    public void onDestroy() {
        // The request to destroy comes from the app.ads.manager AdManager, not from this adapter,
        // and is destroyed before super.onDestroy runs.
        ad.banner2.AdManager.getInstance().destroy(AdManager.getInstance().getCurrentRequest());
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.warn(StringDecoder2.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 203));
    }

    @Override
    public void openAD(AdRequest request, ActivityHost host) {
        ad.banner2.AdManager.getInstance().open(request, host);
    }


    /**
     * 打开开屏广告
     */
    public void openSplash(AdRequest request, String data) {
        ad.banner2.AdManager.getInstance().openSplash(request, data);
    }

    @Override
    public void openSplash(String status, String url, String content, String type) {
        // This overload calls showSplash on the singleton, while the two-argument overload above
        // calls openSplash.
        ad.banner2.AdManager.getInstance().showSplash(status, url, content, type);
    }
}
