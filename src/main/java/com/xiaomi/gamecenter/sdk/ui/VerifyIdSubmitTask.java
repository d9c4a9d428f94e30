/*
 * Sends the real name and ID card entered in MiVerifyActivity, together with the account, uid and
 * app id, as a verification request, and uses the reply to set MiAntiSDK's user info. run waits
 * for execute to return the reply, then parses it as JSON into MessageVerifyId. MiAntiSDK is
 * updated only when the reply marks the user as adult or carries code 407; any other outcome
 * returns without changing it.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.MessageRequestNewVerifyId;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;
import com.xiaomi.gamecenter.sdk.verifyid.MessageVerifyId;

import app.text.decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyIdSubmitTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiVerifyActivity activity;

    public VerifyIdSubmitTask(MiVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1046, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MessageRequestNewVerifyId verify = new MessageRequestNewVerifyId(activity, MiVerifyActivity.getAccount(activity),
                MiCommplatform.getInstance().getMiAppInfo().getAppId(),
                MiVerifyActivity.getUid(activity), MiVerifyActivity.getRealName(activity), MiVerifyActivity.getIdCard(activity));
        String result = verify.execute();
        int code = -1;
        boolean isAdult = false;
        String pidAuthToken = "";
        MessageVerifyId info = null;
        // An empty or null reply leaves info null, so the code becomes -3 below instead of staying
        // -1.
        if (TextUtils.isEmpty(result)) {
            code = -1;
        } else {
            try {
                JSONObject object = new JSONObject(result);
                info = new MessageVerifyId(object);
                code = info.getCode();
                isAdult = info.isAdult();
                pidAuthToken = info.getPidAuthToken();
                Logger.e(StringDecoder.decode(new byte[]{}, 39), String.valueOf(code));
            } catch (JSONException e) {
                e.printStackTrace();
                // When parsing or building info throws, info stays null and this -2 is replaced by
                // -3 below.
                code = -2;
            }
        }
        // A run with no parsed reply ends with -3; isAdult is still false then, so it reaches the
        // early return below.
        if (info == null) {
            code = -3;
        }
        // String.valueOf turns a null result from a getter into the text "null" rather than
        // throwing.
        UserInfo user = new UserInfo(String.valueOf(MiVerifyActivity.getUid(activity)), String.valueOf(MiVerifyActivity.getIdCard(activity)), MiVerifyActivity.getRealName(activity));
        user.setPidAuthToken(pidAuthToken);
        // The adult flag takes priority over the code: an adult reply is reported as 2027 and
        // marked adult, whatever its code is.
        if (isAdult) {
            ReporterUtils.getInstance().report(2027);
            user.setAdult(true);
        } else {
            // 407 is the only non-adult code that still updates MiAntiSDK, with the user marked
            // not adult; every other code returns here and leaves MiAntiSDK as it was.
            if (code == 407) {
                user.setAdult(false);
            } else {
                return;
            }
        }

        // The package name is set after the user info, and only on the adult and 407 paths.
        MiAntiSDK.setUserInfo(user);
        MiAntiSDK.setPackageName(activity.getPackageName());
    }
}
