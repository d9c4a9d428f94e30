/*
 * Builds analytics ad actions from an ad event, optional touch and size data and a slot, stamps
 * each with app, network, device and time parameters, and sends them through a tracker looked up
 * by the stored tracker id. Callers build an action with buildAction and then hand it to
 * trackAction. The constructor captures the application context and Analytics instance once, and
 * both steps share them.
 */
package ads.sdk.core.internal.impl.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;

import ads.analytics.TrackingParams;
import app.ad.util2.DeviceInfo;
import app.ads.util.NetworkUtils;
import common.lib.base.text.decode.BaseSdk;
import common.lib.base.text.decode.StringDecoder2;

public class FeeInfo {
    public Context appContext;
    public String trackerId;
    public String label;
    public Analytics analytics;

    public FeeInfo(Context context, String trackerId) {
        // Holding the application context keeps this long-lived object from referencing a
        // shorter-lived component context.
        appContext = context.getApplicationContext();
        analytics = Analytics.getInstance(context);
        this.trackerId = trackerId;
    }

    public void trackAction(AdAction adAction) {
        // The tracker is looked up on every call from the id given at construction, and the action
        // is tracked under a decoded key.
        analytics.getTracker(trackerId).track(BaseSdk.decode(new byte[]{}, 2), adAction);
    }

    public AdAction buildAction(String actionName, AdEvent adEvent, TrackingParams trackingParams, String slot) {
        // A null or empty actionName makes the event name the whole action name, so for an event
        // named E this is newAdAction(E). Otherwise actionName is passed together with E.
        AdAction adAction = TextUtils.isEmpty(actionName)? Actions.newAdAction(adEvent.name()): Actions.newAdAction(actionName, adEvent.name());
        addCommonParams(adAction);

        // The six offset, touch and size values are added only when tracking data is given, so a
        // null trackingParams skips all of them.
        if (trackingParams != null) {
            int offsetX = trackingParams.offsetX;
            adAction.addParam(BaseSdk.decode(new byte[]{}, 142), offsetX);

            int offsetY = trackingParams.offsetY;
            adAction.addParam(StringDecoder2.decode(new byte[]{}, 72), offsetY);

            int touchX = trackingParams.touchX;
            adAction.addParam(StringDecoder2.decode(new byte[]{}, 161), touchX);

            int touchY = trackingParams.touchY;
            adAction.addParam(BaseSdk.decode(new byte[]{}, 208), touchY);

            int width = trackingParams.width;
            adAction.addParam(BaseSdk.decode(new byte[]{}, 163), width);

            int height = trackingParams.height;
            adAction.addParam(BaseSdk.decode(new byte[]{}, 70), height);


        }
        // The event name is added as a parameter in every case, even when it is also the action
        // name.
        String event = adEvent.name();
        adAction.addParam(BaseSdk.decode(new byte[]{}, 11), event);

        // A null or empty slot leaves the slot parameter out.
        if (!TextUtils.isEmpty(slot)) {
            adAction.addParam(BaseSdk.decode(new byte[]{}, 53), slot);
        }
        return adAction;
    }

    // Adds the app, device and time parameters shared by every action.
    public void addCommonParams(Action action) {
        String packageName = appContext.getPackageName();
        String netState = NetworkUtils.getNetStateName(appContext);
        // These values are read again on each call, so the network state and timestamp reflect the
        // moment the action is built.
        action.addParam(StringDecoder2.decode(new byte[]{}, 138), netState)
                .addParam(StringDecoder2.decode(new byte[]{}, 191), packageName)
                .addParam(StringDecoder2.decode(new byte[]{}, 5), DeviceInfo.getDensityDpi(appContext));

        String string = DeviceInfo.getScreenSize(appContext);
        action.addParam(StringDecoder2.decode(new byte[]{}, 142), string)
                .addParam(BaseSdk.decode(new byte[]{}, 207), System.currentTimeMillis());
    }
}
