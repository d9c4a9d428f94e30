/*
 * Opens another app for an ad from a deep-link URI, a package name, or both. launch parses the URI
 * into an intent stripped of explicit targets and URI grants. It then pins that intent to the
 * installed package, or, when there is no URI, uses that package's launch intent. startIntent
 * first tries a copy bound by IntentResolver to one chosen handler, and falls back to the intent
 * as given.
 */
package app.ad.launch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.ad.util2.AdLogger;
import app.ad.util2.DeviceInfo;

import sdk.strings.codec.core.decoder.StringDecoder;
import sdk.strings.codec.core.decoder.StringDecoder2;

import java.net.URISyntaxException;

/**
 * 打开应用
 */
public class AppLauncher implements Launcher {

    @Override
    public boolean launch(Context context, String deepLink, String packageName) {
        // 解析 Uri
        Intent intent = null;
        // A malformed deep link is logged and treated as absent, so a package name alone can still
        // open the app.
        if (!TextUtils.isEmpty(deepLink)) {
            try {
                intent = Intent.parseUri(deepLink, 0);
                restrictToImplicit(intent);
            } catch (URISyntaxException e) {
                AdLogger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 224), e);
            }
        }

        // 指定了包名：没有路径时打开应用，否则将路径限定到该包
        if (!TextUtils.isEmpty(packageName) && DeviceInfo.isAppInstalled(context, packageName)) {
            if (intent == null) {
                intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            } else {
                intent.setPackage(packageName);
            }
        }

        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return startIntent(context, intent);
        }
        return false;
    }

    /**
     * Returns false for a null context or intent. A package-less intent is bound on a copy, so the
     * second attempt still uses the unbound original if the bound one fails to start.
     */
    public boolean startIntent(Context context, Intent intent) {
        boolean started = false;
        if (context != null && intent != null) {
            if (TextUtils.isEmpty(intent.getPackage())) {
                Intent handleIntent = new Intent(intent);
                IntentResolver.bindPackage(handleIntent, context);
                started = tryStart(handleIntent, context);
            }
            if (!started) {
                started = tryStart(intent, context);
            }
            return started;
        } else {
            AdLogger.error(StringDecoder2.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 117));
            return false;
        }
    }

    /**
     * Clears any explicit component, selector and URI permission grant flags taken from the URI.
     * The intent then resolves only through its action, data and categories.
     */
    private static void restrictToImplicit(Intent intent) {
        intent.setComponent(null);
        intent.setSelector(null);
        intent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
    }

    /**
     * Any exception from startActivity, such as no matching activity, becomes false.
     */
    public final boolean tryStart(Intent intent, Context context) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
