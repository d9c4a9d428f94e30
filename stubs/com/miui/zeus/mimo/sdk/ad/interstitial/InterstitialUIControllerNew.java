// Stand-in for the ad SDK's screen of the newer interstitial templates: the same plain screen as
// InterstitialUIController; a(bitmap) takes the video frame that the loader grabbed, which it keeps.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.graphics.Bitmap;

public class InterstitialUIControllerNew extends InterstitialUIController {
    public Bitmap videoFrame;

    public void a(Bitmap frame) {
        videoFrame = frame;
    }
}
