/*
 * Callback interface that receives a boolean each time a shown or hidden state changes.
 */
package app.ad.util;

public interface NativeAdViewHelper {

    void onStateChanged(boolean show);
}
