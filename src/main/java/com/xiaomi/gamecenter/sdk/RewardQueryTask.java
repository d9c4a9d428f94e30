/*
 * Requests a reward for a session using the app id and package version, parses the JSON reply, and
 * reports the outcome to the RewardListener. Each outcome is tracked first with its own event
 * number: 2051 for success, 2052 for an error code, 2053 for an exception.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.pm.PackageInfo;

import com.xiaomi.gamecenter.sdk.protocol.MessageFactory;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import stringencrypt.runtime.support.decoder.StringTools.StringDecoder;
import stringencrypt.runtime.support.decoder.StringTools.StringDecoder2;

import org.json.JSONObject;

public class RewardQueryTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiCommplatform commplatform;
    public final String sessionId;
    public final PackageInfo packageInfo;
    public final RewardListener listener;

    public RewardQueryTask(MiCommplatform commplatform,
                    String sessionId, PackageInfo packageInfo, RewardListener listener) {
        this.commplatform = commplatform;
        this.sessionId = sessionId;
        this.packageInfo = packageInfo;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 182, new Class[0], void.class).isSupported) {
            return;
        }
        // The request runs before the try, so an exception here leaves run() without calling the
        // listener or tracking anything.
        String result = MessageFactory.requestReward(MiCommplatform.sApplication,
                MiCommplatform.appInfo.getAppId(), sessionId, packageInfo.versionCode, packageInfo.versionName);
        try {
            JSONObject mJson = new JSONObject(result);
            // optInt returns 0 when the field is missing or not numeric, so such a reply ends in
            // onError(0).
            int errorCode = mJson.optInt(StringDecoder2.decode(new byte[]{}, 84));
            String orderId = mJson.optString(StringDecoder.decode(new byte[]{}, 192));
            String reward = mJson.optString(StringDecoder2.decode(new byte[]{}, 245));
            boolean isDayFirst = mJson.optBoolean(StringDecoder.decode(new byte[]{}, 115), false);
            // Only 200 counts as success; isDayFirst, false when absent, is sent as the step text
            // "true" or "false".
            if (200 == errorCode) {
                OneTrackNumBean mBean = new OneTrackNumBean.Builder().num(2051).step(String.valueOf(isDayFirst)).build();
                DataCollectFactory.getInstance().trackNum(mBean);
                listener.onSuccess(orderId, reward, isDayFirst);
            } else {
                OneTrackNumBean mBean = new OneTrackNumBean.Builder().num(2052).step(String.valueOf(errorCode)).build();
                DataCollectFactory.getInstance().trackNum(mBean);
                listener.onError(errorCode);
            }
        } catch (Exception e) {
            OneTrackNumBean mBean = new OneTrackNumBean.Builder().num(2053).step(e.getMessage()).build();
            DataCollectFactory.getInstance().trackNum(mBean);
            e.printStackTrace();
            listener.onError(-1);
        }
    }
}
