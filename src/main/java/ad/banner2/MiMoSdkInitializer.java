/*
 * Initializes the MiMo ad SDK through a lazily created singleton and reports completion to a
 * callback supplied by the caller. initSdk builds an SDK config from the host package name and a
 * stored debug mode. It logs a field read from a freshly built BaseAction, then passes the
 * application, the app key and the label from getAppName to MiMoNewSdk.init. The listener sets the
 * shared initialized flag and posts the callback, and callbackCount lets only the first listener
 * result of each init attempt take effect. Once initialized is true, later initSdk calls invoke
 * the callback directly and return.
 */
package ad.banner2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.sdk.core.util.log.Logger2;
import app.device.util.MainThreadHandler;
import ad.sdk.bridge.AdSdkManager;
import com.deviceinfo.DeviceInfoCollector;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import app.lib.common.crypto.strings.BaseSdk;
import app.lib.common.crypto.strings.StringDecoder2;

/**
 * MiMo SDK 初始化类
 */
public class MiMoSdkInitializer {
    /**
     * Created by the first getInstance call and returned by every later one.
     */
    public static MiMoSdkInitializer instance;
    public String TAG = BaseSdk.decode(new byte[]{}, 71);
    public boolean initialized = false;
    public int callbackCount = 0;  // 已处理的初始化回调次数，0=未回调
    
    public static MiMoSdkInitializer getInstance() {
        if (instance == null) {
            instance = new MiMoSdkInitializer();
        }
        return instance;
    }
    
    /**
     * 检查 SDK 是否已初始化
     */
    public boolean isInitialized() {
        return initialized;
    }
    
    /**
     * 初始化 SDK 并在完成后回调
     * 已初始化时立即回调，否则在初始化成功或失败后于主线程回调
     * @param callback 初始化完成后的回调（成功或失败都会执行）
     */
    public void initSdk(String appKey, InitCallback callback) {
        // On this path the callback runs synchronously on the caller's thread, not through
        // MainThreadHandler.post as in the listener below.
        if (initialized) {
            if (callback != null) {
                callback.onSuccess();
            }
            String message = TAG + StringDecoder2.decode(new byte[]{}, 171);
            Logger2.log(StringDecoder2.decode(new byte[]{}, 229), message);
            return;
        }
        
        // 判断是测试还是正式环境
        boolean isStaging = TextUtils.equals(AdSdkManager.getInstance().getApplication().getPackageName(), BaseSdk.decode(new byte[]{}, 158));
        String appId = appKey;
        String appName = getAppName();
        // 存储的模式为 1 时开启 debug
        boolean debug = DeviceInfoCollector.getStoredMode() == 1;
        
        // Debug and staging are the only options set on the config.
        MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder()
                .setDebug(debug)
                .setStaging(isStaging)
                .build();
        
        // 构建 BaseAction，读取其内容中的字段并记录日志，失败时忽略
        try {
            String tagId = "";
            String triggerId = "";
            BaseAction action = new BaseAction.Builder(AdSdkManager.getInstance().getApplication())
                    .action(BaseSdk.decode(new byte[]{}, 144))
                    .tagId(tagId)
                    .triggerId(triggerId)
                    .build();
            // mContent is read directly. If it is null, optString throws, and the outer catch
            // skips the log without affecting initialization.
            org.json.JSONObject installTrackContent = action.mContent;
            String appIdValue = installTrackContent.optString(BaseSdk.decode(new byte[]{}, 150));
            String logTag = StringDecoder2.decode(new byte[]{}, 60);
            try {
                Logger2.log(logTag, TAG + StringDecoder2.decode(new byte[]{}, 63) + appIdValue);
            } catch (Exception ignored) {
                // 日志失败不影响初始化
            }
        } catch (Exception e) {
            // 读取失败不影响初始化
        }
        
        // Reset before each init so that this attempt's first listener result is accepted. For
        // example, a failed attempt leaves callbackCount at 1 and initialized false, and the next
        // initSdk call sets it back to 0.
        callbackCount = 0;
        MiMoNewSdk.init(
                AdSdkManager.getInstance().getApplication(),
                appId,
                appName,
                config,
                new IMediationConfigInitListener() {
                    @Override
                    public void onFailed(int code) {
                        // 只处理第一次回调，避免重复执行 callback
                        String message = TAG + StringDecoder2.decode(new byte[]{}, 168) + code;
                        Logger2.log(StringDecoder2.decode(new byte[]{}, 48), message);
                        // If onSuccess already ran, callbackCount is 1. A later failure then
                        // leaves initialized true and does not run the callback a second time.
                        if (callbackCount == 0) {
                            callbackCount++;
                            initialized = false;
                            MainThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess();  // 即使失败也回调
                                    }
                                }
                            });
                        }
                    }
                    
                    @Override
                    public void onSuccess() {
                        // 初始化成功，标记为已初始化并回调
                        String message = TAG + BaseSdk.decode(new byte[]{}, 32);
                        Logger2.log(StringDecoder2.decode(new byte[]{}, 156), message);
                        // The same guard applies here. A success that arrives after a failure is
                        // only logged and does not set initialized, so the next initSdk call
                        // starts a new init.
                        if (callbackCount == 0) {
                            callbackCount++;
                            initialized = true;
                            MainThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }
                            });
                        }
                    }
                }
        );
    }
    
    /**
     * 初始化回调接口
     */
    public interface InitCallback {
        void onSuccess();
    }
    
    /**
     * 获取应用名称
     */
    public String getAppName() {
        // Returns the label from the host package's ApplicationInfo. If the package cannot be
        // found, an empty string is passed to the SDK as the app name.
        try {
            Context context = AdSdkManager.getInstance().getApplication();
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
            return packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
    
}
