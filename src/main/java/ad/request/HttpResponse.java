/*
 * Runs ad requests with at most ten active at once and turns each response into a list of
 * BaseAdInfo objects. submit either starts a request at once or parks it in store, and
 * startRequest runs it on ThreadUtils.executor. On success the ad list goes through extractAds and
 * applyExtras to the request's adInfo onAdsLoaded. On failure an AdError goes to onError. The
 * finally block always calls finishRequest, which frees the slot and starts the oldest parked
 * request, so submit and finishRequest share both deques under the instance lock.
 */
package ad.request;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import app.ad.api.Result;
import app.ad.model.AdJsonData;
import app.ad.model.AdResponseParser;
import app.ad.util2.AdLogger;
import app.ad.sdk.core.internal.runtime.AppHolder;
import app.ad.util2.ThreadUtils;
import app.runtime.error.AdError;

import strings.codec.core.text.decode.StringDecoder;
import strings.codec.core.text.decode.TextDecoder;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponse {

    /**
     * Requests waiting for a free slot, polled oldest first.
     */
    public final Deque<AdJsonData> store = new ArrayDeque<>();
    /**
     * Requests that have been started but whose finishRequest has not yet run.
     */
    public final Deque<AdJsonData> queue = new ArrayDeque<>();

    /**
     * Each array element is turned back into a string and deserialized by Gson. An element that
     * getJSONObject rejects is logged and skipped, so the remaining ads still load.
     */
    public final List<BaseAdInfo> extractAds(AdResponseParser data) {
        List<BaseAdInfo> result = new ArrayList<>();
        if (data == null || !data.isValid()) {
            return result;
        }

        JSONArray list = data.getAdList();
        JSONObject ad = data.getAdObject();

        for (int i = 0; i < list.length(); i++) {
            try {
                JSONObject obj = list.getJSONObject(i);
                BaseAdInfo info = GsonHolder.getGson().fromJson(obj.toString(), BaseAdInfo.class);

                // Every ad in the list receives the same refresh values, taken from the single
                // ad-level object.
                applyExtras(ad, info);
                result.add(info);
            } catch (JSONException e) {
                AdLogger.errorWithThrowable(TextDecoder.decode(new byte[]{}, 96),
                        StringDecoder.decode(new byte[]{}, 44), e);
            }
        }

        return result;
    }

    /**
     * Each finish promotes at most one waiting request, so queue never grows past ten. Example:
     * twelve submits leave ten in queue and two in store, and the first finish brings it back to
     * ten and one.
     */
    public final synchronized void finishRequest(AdJsonData adJsonData) {
        queue.remove(adJsonData);

        if (store.size() > 0) {
            AdJsonData adjsonData = store.poll();
            queue.add(adjsonData);
            startRequest(adjsonData);
        }
    }

    // At most 10 requests run at once; the rest wait until one finishes.
    public synchronized void submit(AdJsonData adJsonData) {
        // The check and the add share the lock with finishRequest, so a slot freed concurrently
        // cannot be handed out twice.
        if (queue.size() < 10) {
            queue.add(adJsonData);
            startRequest(adJsonData);
        } else {
            store.add(adJsonData);
        }
    }

    /**
     * Listener callbacks run on the executor thread, not on the caller's thread.
     */
    public final void startRequest(final AdJsonData adJsonData) {
        ThreadUtils.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Result<AdResponseParser> result = RequestFactory.create()
                            .execute(AppHolder.getContext(), adJsonData);

                    // All three conditions are required before parsing, and anything else takes
                    // the error path.
                    if (result != null && result.isSuccess() && result.getData().isValid()) {
                        List<BaseAdInfo> ads = extractAds(result.getData());
                        adJsonData.adInfo.onAdsLoaded(ads);
                    } else {
                        AdError error = new AdError();
                        if (result != null) {
                            // A non-zero server flag becomes the error code, except 300255, which
                            // is reported as 2002 with a message built from the ad id and
                            // extraInfo.
                            if (result.getData() != null && result.getData().getFlag() != 0) {
                                int flag = result.getData().getFlag();
                                String msg = result.getData().getDescription();

                                if (flag == 300255) {
                                    error.setErrorCode(2002);
                                    msg = buildMessage(adJsonData.adId, adJsonData.extraInfo);
                                } else {
                                    error.setErrorCode(flag);
                                }

                                error.setErrorMessage(msg);
                                AdLogger.error(TextDecoder.decode(new byte[]{}, 143),
                                        TextDecoder.decode(new byte[]{}, 209) + flag);
                            } else {
                                // With no server flag, the code comes from the result's own error
                                // value.
                                error.setErrorCode(result.getError().value());
                                AdLogger.error(TextDecoder.decode(new byte[]{}, 80),
                                        StringDecoder.decode(new byte[]{}, 155) + error.getErrorCode());
                            }
                        } else {
                            // A null result leaves the error code at whatever AdError starts with.
                            AdLogger.error(StringDecoder.decode(new byte[]{}, 178),
                                    StringDecoder.decode(new byte[]{}, 213) + error.getErrorCode());
                        }

                        adJsonData.adInfo.onError(error);
                    }
                } catch (Exception e) {
                    // This also catches exceptions thrown by onAdsLoaded, so a listener can
                    // receive onError after onAdsLoaded for the same request.
                    AdError error = new AdError();
                    error.setErrorMessage(StringDecoder.decode(new byte[]{}, 50));
                    adJsonData.adInfo.onError(error);
                    AdLogger.errorWithThrowable(TextDecoder.decode(new byte[]{}, 54),
                            TextDecoder.decode(new byte[]{}, 180), e);
                } finally {
                    // Runs on every path so the slot is released even after an exception.
                    finishRequest(adJsonData);
                }
            }
        });
    }

    public final void applyExtras(JSONObject ad, BaseAdInfo info) {
        if (ad == null || info == null) {
            return;
        }

        try {
            // optLong and optInt return 0 for a missing key, so an absent field sets the value to
            // 0 rather than leaving it unchanged.
            long refreshInterval = ad.optLong(StringDecoder.decode(new byte[]{}, 99));
            int refreshTimeout = ad.optInt(StringDecoder.decode(new byte[]{}, 67));
            info.setRefreshInterval(refreshInterval);
            info.setCirculationMaxTime(refreshTimeout);
        } catch (Exception e) {
            AdLogger.errorWithThrowable(TextDecoder.decode(new byte[]{}, 213),
                    TextDecoder.decode(new byte[]{}, 214), e);
        }
    }

    public final String buildMessage(String adSpaceId, String scene) {
        // TextUtils.equals accepts null, so a null scene falls through to the last branch.
        // Example: scene "1" selects the second template with adSpaceId inserted.
        if (TextUtils.equals(scene, String.valueOf(0))) {
            return TextDecoder.decode(new byte[]{}, 114) + adSpaceId + TextDecoder.decode(new byte[]{}, 149);
        } else if (TextUtils.equals(scene, String.valueOf(1))) {
            return TextDecoder.decode(new byte[]{}, 3) + adSpaceId + TextDecoder.decode(new byte[]{}, 229);
        } else {
            return StringDecoder.decode(new byte[]{}, 104);
        }

    }
}
