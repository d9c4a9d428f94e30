/*
 * Keeps one shared HttpClientManager in a static field, which initManager creates from a context
 * and config and getManager returns.
 */
package app.net.http2;

import android.content.Context;
import app.sdk.core.util.log.Logger2;
import app.net.http.HttpClientManager;
import app.net.http.HttpConfig;

/**
 * <pre>
 *     HTTP 管理器持有者
 * </pre>
 */
public class HttpManagerHolder {
    public static HttpClientManager manager;

    /**
     * 获取 HTTP 管理器
     */
    public static HttpClientManager getManager() {
        return manager;
    }

    /**
     * 初始化 HTTP 管理器
     */
    public static void initManager(Context context, HttpConfig config) {
        // Both arguments must be non-null, or no manager is created and any earlier one stays.
        // getManager returns null if none was ever made.
        if (context != null && config != null) {
            manager = new HttpClientManager(context, config);
        } else {
            Logger2.error("OkHttpManager", "init net manager error! parameter is null!");
        }
    }
}
