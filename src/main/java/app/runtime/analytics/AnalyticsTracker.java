/*
 * Builds custom analytics actions about an ad display and hands them to the analytics library on a
 * background executor. The static initializer reads AppHolder's context, so loading this class
 * before AppHolder.init fails with ExceptionInInitializerError. trackAdEvent and trackEvent both
 * call buildAction, which adds ad-specific parameters and then the shared ones from
 * addCommonParams. They then pass the action to track, which drops it when tracking is disabled or
 * its input is missing.
 */
package app.runtime.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.LogEvent;

import app.ad.util2.AdLogger;
import app.ad.sdk.core.internal.runtime.AppHolder;
import app.ad.util2.DeviceUtils;
import app.ad.util2.ThreadUtils;
import app.ads.util.NetworkUtils;
import app.task.SafeRunnable;
import lib.text.codec.strings.decoder.BaseSdk;
import lib.text.codec.strings.decoder.StringDecoder2;

public final class AnalyticsTracker {
    public static Analytics analytics;
    public static boolean enabled = true;

    static {
        analytics = Analytics.getInstance(AppHolder.getContext());
        // The debug flag is read once, at class load, so later AppHolder.setDebugEnabled calls do
        // not reach this instance.
        analytics.setDebugOn(AppHolder.isDebugEnabled());
    }

    public static void trackAdEvent(String reqId, BaseAdInfo adInfo, String slotId, String adType,
                                    long beginShowTime, String state) {
        Context ctx = AppHolder.getContext();
        // adInfo must be non-null. Its first asset URL and its numeric id, as text, fill the url
        // and id parameters.
        Action action = buildAction(reqId, adInfo.getFirstAssetUrl(), beginShowTime,
                ctx, slotId, adType, String.valueOf(adInfo.getId()), state);
        track(StringDecoder2.decode(new byte[]{}, 54), action);
    }

    public static LogEvent.IdType getIdType() {
        // GUID ids are used when DeviceUtils.hasFeatureFlag is true, and default ids otherwise.
        // The choice is made when the queued task runs, not when track is called.
        return !DeviceUtils.hasFeatureFlag() ? LogEvent.IdType.TYPE_DEFAULT : LogEvent.IdType.TYPE_GUID;
    }

    public static void trackEvent(String reqId, String slotId, String adType, long beginShowTime,
                                  String state) {
        Context ctx = AppHolder.getContext();
        // Same shape as trackAdEvent but without ad info. The URL and id go in as empty strings,
        // and a different tracker name is used.
        Action action = buildAction(reqId, "", beginShowTime,
                ctx, slotId, adType, "", state);
        track(BaseSdk.decode(new byte[]{}, 109), action);
    }

    public static Analytics getAnalytics() {
        return analytics;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void track(String trackerName, Action action) {
        // The enabled check runs on the calling thread, so an action already queued before
        // setEnabled(false) is still sent.
        if (!enabled) return;

        if (action == null || TextUtils.isEmpty(trackerName)) {
            AdLogger.error(StringDecoder2.decode(new byte[]{}, 23),
                    StringDecoder2.decode(new byte[]{}, 172));
            return;
        }

        ThreadUtils.store.execute(new SafeRunnable(BaseSdk.decode(new byte[]{}, 215),
                StringDecoder2.decode(new byte[]{}, 86)) {
            @Override
            public void execute() throws Exception {
                // The tracker is looked up by name only when the task runs on ThreadUtils.store,
                // and SafeRunnable wraps the library call.
                getAnalytics().getTracker(trackerName).track(
                        BaseSdk.decode(new byte[]{}, 27),
                        action,
                        getIdTypeCompat()
                );
            }
        });
    }

    public static void addCommonParams(Context ctx, Action action) {
        // ctx must be non-null. The network type is sampled when the action is built, not when it
        // is sent.
        String pkgName = ctx.getPackageName();

        action.addParam(BaseSdk.decode(new byte[]{}, 35), pkgName)
                .addParam(StringDecoder2.decode(new byte[]{}, 221),
                        BaseSdk.decode(new byte[]{}, 204))
                .addParam(BaseSdk.decode(new byte[]{}, 206),
                        NetworkUtils.getActiveNetworkType(ctx))
                .addParam(BaseSdk.decode(new byte[]{}, 39),
                        AppHolder.getSessionId())
                .addParam(StringDecoder2.decode(new byte[]{}, 168),
                        BaseSdk.decode(new byte[]{}, 38));
    }

    public static Action buildAction(String reqId, String url, long beginShowTime,
                                     Context ctx, String slotId, String adType, String id,
                                     String state) {
        // The result is elapsed milliseconds since beginShowTime. For example, a show that began
        // 1500 ms ago gives 1500, while a beginShowTime of 0 gives the full current epoch time.
        long showDuration = System.currentTimeMillis() - beginShowTime;
        Action builder = Actions.newCustomAction()
                .addParam(StringDecoder2.decode(new byte[]{}, 147), slotId)
                .addParam(StringDecoder2.decode(new byte[]{}, 180), reqId)
                .addParam(StringDecoder2.decode(new byte[]{}, 208), url)
                .addParam(BaseSdk.decode(new byte[]{}, 30), showDuration)
                .addParam(BaseSdk.decode(new byte[]{}, 26), adType)
                .addParam(BaseSdk.decode(new byte[]{}, 131), id)
                .addParam(StringDecoder2.decode(new byte[]{}, 204), state);
        // The common parameters are added to the same action instance after the ad-specific ones,
        // and that instance is returned.
        addCommonParams(ctx, builder);
        return builder;
    }

    public static LogEvent.IdType getIdTypeCompat() {
        return getIdType();
    }
}
