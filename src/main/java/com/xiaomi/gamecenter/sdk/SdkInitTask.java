/*
 * Sends the SDK init request for the given app info and acts on the response code. On 200 it
 * caches the response, saves a user-info field, and commits real-name info when HyUtils says so. A
 * crash notice of type 1 is stored on MiCommplatform and shown on the current foreground activity.
 * On 1549 it posts an InitFailToastTask to the main handler, and other codes only produce the
 * debug log. Exceptions are logged, not rethrown.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.ReqSdkInit;
import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatUserInfoManager;
import com.xiaomi.gamecenter.sdk.utils.AsyncInitUtils;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;

import stringencrypt.runtime.support.decoder.StringTools.StringDecoder;
import stringencrypt.runtime.support.decoder.StringTools.StringDecoder2;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class SdkInitTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiCommplatform commplatform;
    public final MiAppInfo appInfo;
    public final Context context;

    public SdkInitTask(MiCommplatform commplatform, MiAppInfo appInfo, Context context) {
        this.commplatform = commplatform;
        this.appInfo = appInfo;
        this.context = context;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 189, new Class[0], void.class).isSupported) {
            return;
        }
        try {
            MiAppEntry mMiAppEntry = new MiAppEntry(appInfo);
            JSONObject mSdkInitJson = new ReqSdkInit(context, mMiAppEntry).request();
            SdkInitResult result = new SdkInitResult(mSdkInitJson);

            // The raw response is logged before the code is checked, so failing codes are still
            // visible in the log.
            Logger.d(MiCommplatform.TAG, StringDecoder2.decode(new byte[]{}, 111) + mSdkInitJson.toString());
            if (result.getCode() == 200){
                //缓存一下初始化
                AsyncInitUtils.saveInitResult(mSdkInitJson,appInfo);

                FloatUserInfoManager.getInstance().saveInfo(mSdkInitJson.optString(StringDecoder.decode(new byte[]{}, 214)));

                if (HyUtils.needCommitRealName(MiCommplatform.sApplication)) {
                    commplatform.commitRealNameInfo();
                }

                SdkInitResult.CrashNotice crashNotice = result.getCrashNotice();

                // Only type 1 is handled; a notice of any other type, or none, leaves
                // MiCommplatform.crashNotice unchanged.
                if(crashNotice != null && crashNotice.getType() == 1){
                    Logger.i(StringDecoder.decode(new byte[]{}, 40));
                    MiCommplatform.crashNotice = crashNotice;
                    OneTrackNumBean mBean = new OneTrackNumBean.Builder().num(4160).build();
                    DataCollectFactory.getInstance().trackNum(mBean);
                    Logger.i(StringDecoder2.decode(new byte[]{}, 47) + MiCommplatform.foregroundActivity);
                    // The activity is held weakly, so a collected one gives null; in that case the
                    // notice is only stored and tracked, not shown.
                    WeakReference<Activity> foregroundActivity = MiCommplatform.foregroundActivity;
                    if(foregroundActivity != null && foregroundActivity.get() != null){
                        Activity activity = MiCommplatform.foregroundActivity.get();
                        MiCommplatform.showCrashNotice(activity,crashNotice);
                    }
                }

                Logger.e(StringDecoder2.decode(new byte[]{}, 138));
            }else if(result.getCode() == 1549){
                Handler handler = MiCommplatform.MainHandler;
                // Without a main handler the toast cannot be posted, so a 1549 result then has no
                // visible effect.
                if(handler != null){
                    handler.post(new InitFailToastTask(this));
                }
            }
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG,
                    StringDecoder.decode(new byte[]{}, 170)
                            + Logger.getStackTraceString(e));
        }
    }


}
