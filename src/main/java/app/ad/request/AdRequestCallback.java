/*
 * Single-method entry point for asking for an ad with the given request data.
 */
package app.ad.request;

import app.ad.model.AdJsonData;

public interface AdRequestCallback {
    void requestAd(AdJsonData adJsonData);
}
