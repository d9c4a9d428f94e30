/*
 * Opens a URL from the application context by one of three routes: an in-app WebView activity for
 * URLs with either of two prefixes, a deep-link intent pinned to one package for two other
 * prefixes, and otherwise an intent parsed from the URL itself. Parsed intents go through
 * launchIntent, which tries a copy pinned to a chosen app before falling back to the unmodified
 * intent. isTrustedUrl separately checks a URL's scheme and host suffix. Within openUrl,
 * exceptions are logged and reported as false rather than thrown.
 */
package app.launch;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.strings.BaseSdk;
import app.strings.StringDecoder2;

import com.miui.zeus.landingpage.sdk.activity.WebViewActivity;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class UrlLauncher {
    /**
     * Throws NullPointerException on a null url; openUrl avoids this by rejecting empty input
     * before calling it.
     */
    public static boolean hasLaunchPrefix(String url) {
        return url.startsWith(StringDecoder2.decode(new byte[]{}, 58)) || url.startsWith(StringDecoder2.decode(new byte[]{}, 63));
    }

    /**
     * Returns whether an activity was started. A missing context or an empty url returns false
     * before any work; otherwise the first matching route wins, in order: WebView prefixes, launch
     * prefixes, then generic parsing.
     */
    public static boolean openUrl(String url, boolean open_link_in_memu, int landingpage_id) {
        if (LaunchState.appContext == null) {
            LogHelper.logError(StringDecoder2.decode(new byte[]{}, 193), BaseSdk.decode(new byte[]{}, 9));
            return false;
        } else if (TextUtils.isEmpty(url)) {
            LogHelper.logError(BaseSdk.decode(new byte[]{}, 165), StringDecoder2.decode(new byte[]{}, 235));
            return false;
        } else {
            String TAG = BaseSdk.decode(new byte[]{}, 96);
            boolean can_open = false;
            try {
                LogHelper.logDebugObjects(TAG, BaseSdk.decode(new byte[]{}, 144), url, BaseSdk.decode(new byte[]{}, 38), open_link_in_memu + BaseSdk.decode(new byte[]{}, 124) + landingpage_id);
                if (!TextUtils.isEmpty(url) && (url.startsWith(BaseSdk.decode(new byte[]{}, 249)) || url.startsWith(StringDecoder2.decode(new byte[]{}, 177)))) {
                    can_open = true;
                }
                Intent intent;
                if (can_open) {
                    LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 70), StringDecoder2.decode(new byte[]{}, 174));
                    try {
                        Context context = LaunchState.getAppContext();
                        intent = new Intent(context, WebViewActivity.class);
                        // 268435456 is FLAG_ACTIVITY_NEW_TASK, required when starting an activity
                        // from a non-activity context such as the application context.
                        intent.setFlags(268435456);
                        // The bundle hands the url, the menu flag and the landing page id to
                        // WebViewActivity as extras.
                        Bundle bundle = new Bundle();
                        bundle.putString(StringDecoder2.decode(new byte[]{}, 107), url);
                        bundle.putBoolean(StringDecoder2.decode(new byte[]{}, 81), open_link_in_memu);
                        bundle.putInt(BaseSdk.decode(new byte[]{}, 133), landingpage_id);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        return true;
                    } catch (Exception exp) {
                        LogHelper.logErrorWithThrowable(BaseSdk.decode(new byte[]{}, 177), StringDecoder2.decode(new byte[]{}, 5), exp);
                        return false;
                    }
                } else if (hasLaunchPrefix(url)) {
                    LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 69), BaseSdk.decode(new byte[]{}, 118));
                    Context context = LaunchState.getAppContext();
                    if (!TextUtils.isEmpty(url) && hasLaunchPrefix(url)) {
                        try {
                            Intent intent2 = new Intent();
                            intent2.setData(Uri.parse(url));
                            // Pinning the package means only that app can receive the intent; if
                            // it is not installed startActivity throws and the catch returns
                            // false.
                            intent2.setPackage(StringDecoder2.decode(new byte[]{}, 79));
                            intent2.addFlags(268435456);
                            // 8388608 is FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS and 134217728 below is
                            // FLAG_ACTIVITY_MULTIPLE_TASK, added on top of NEW_TASK.
                            intent2.addFlags(8388608);
                            intent2.addFlags(134217728);
                            context.startActivity(intent2);
                            return true;
                        } catch (Exception exp2) {
                            LogHelper.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 223), BaseSdk.decode(new byte[]{}, 30), exp2);
                            return false;
                        }
                    }
                    return false;
                } else {
                    LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 201), BaseSdk.decode(new byte[]{}, 69));
                    if (!TextUtils.isEmpty(url)) {
                        try {
                            // With flags 0, parseUri accepts full intent syntax that can name a
                            // component, selector or extras, so the fields below are reset after
                            // parsing; a parse error yields null and false.
                            intent = Intent.parseUri(url, 0);
                        } catch (Exception exp3) {
                            LogHelper.logErrorWithThrowable(BaseSdk.decode(new byte[]{}, 234), StringDecoder2.decode(new byte[]{}, 217), exp3);
                            intent = null;
                        }
                    } else {
                        intent = null;
                    }
                    if (intent == null) {
                        return false;
                    }
                    // Forcing BROWSABLE and clearing component and selector limit the parsed
                    // intent to activities that accept browsable links, and stripping the grant
                    // flags stops it from passing this app's URI permissions to the target.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    intent.addFlags(268435456);
                    return launchIntent(intent);
                }
            } catch (Exception exp4) {
                LogHelper.logErrorWithThrowable(BaseSdk.decode(new byte[]{}, 240), BaseSdk.decode(new byte[]{}, 192), exp4);
                return false;
            }
        }
    }

    /**
     * A null intent returns false. When the intent names no package, a copy is pinned to a chosen
     * app and started first; the original intent is started only if that copy was not started.
     */
    public static boolean launchIntent(Intent intent) {
        Context context = LaunchState.getAppContext();
        if (context == null || intent == null) {
            LogHelper.logError(BaseSdk.decode(new byte[]{}, 132), StringDecoder2.decode(new byte[]{}, 176));
            return false;
        }
        boolean success = false;
        // An intent that already names a package skips the selection and goes straight to the
        // final start.
        if (TextUtils.isEmpty(intent.getPackage())) {
            // Working on a copy keeps the caller's intent unchanged for the fallback start below.
            Intent originIntent = new Intent(intent);
            // Without a scheme no lookup is done and the copy is started unpinned.
            if (originIntent.getScheme() != null) {
                PackageManager packageManager = context.getPackageManager();
                // 64 is GET_RESOLVED_FILTER, which fills ResolveInfo.filter; the host matching
                // below reads that field.
                List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(originIntent, 64);
                ResolveInfo info = null;
                if (resolveInfoList != null) {
                    // A single match is pinned directly; an empty list leaves info null so the
                    // copy starts unpinned.
                    if (resolveInfoList.size() == 1) {
                        info = resolveInfoList.get(0);
                    } else if (resolveInfoList.size() > 1) {
                        // Sorting by display label makes the final get(0) fallback the
                        // alphabetically first app and keeps the loop picks stable across calls.
                        Collections.sort(resolveInfoList, new ResolveInfo.DisplayNameComparator(packageManager));
                        ResolveInfo preferredApp = null;
                        ResolveInfo fallbackApp = null;
                        // If a named package appears more than once, its last entry in sorted
                        // order is kept.
                        for (ResolveInfo resolveInfo : resolveInfoList) {
                            if (TextUtils.equals(resolveInfo.activityInfo.packageName, BaseSdk.decode(new byte[]{}, 9))) {
                                fallbackApp = resolveInfo;
                            } else if (TextUtils.equals(resolveInfo.activityInfo.packageName, BaseSdk.decode(new byte[]{}, 99))) {
                                preferredApp = resolveInfo;
                            }
                        }
                        // Priority is the preferred package, then the first app whose filter
                        // declares the data's host, then the fallback package, then the first
                        // sorted entry. Example: for data with host a.example and sorted entries B
                        // (other host) and C (a.example), with neither named package present, C is
                        // chosen.
                        if (preferredApp != null) {
                            info = preferredApp;
                        } else {
                            for (ResolveInfo item : resolveInfoList) {
                                Uri intentData = originIntent.getData();
                                boolean match = intentData != null && item.filter.hasDataAuthority(intentData);
                                if (match) {
                                    // Only a filter authority with the same host as the data counts as a match
                                    Iterator<IntentFilter.AuthorityEntry> iterator = item.filter.authoritiesIterator();
                                    match = false;
                                    while (iterator != null && iterator.hasNext()) {
                                        if (TextUtils.equals(iterator.next().getHost(), intentData.getHost())) {
                                            match = true;
                                            break;
                                        }
                                    }
                                }
                                if (match) {
                                    info = item;
                                    break;
                                }
                            }
                            if (info == null) {
                                info = fallbackApp != null ? fallbackApp : resolveInfoList.get(0);
                            }
                        }
                    }
                }
                if (info != null) {
                    originIntent.setPackage(info.activityInfo.packageName);
                }
            }
            // A failure here is only logged; the caller's original intent is tried next.
            try {
                context.startActivity(originIntent);
                success = true;
            } catch (Exception exp) {
                LogHelper.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 107), BaseSdk.decode(new byte[]{}, 49), exp);
                success = false;
            }
        }
        if (success) {
            return success;
        }
        // Reached when the pinned copy failed or when the intent already named a package; starts
        // the caller's intent unchanged.
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception exp2) {
            LogHelper.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 65), StringDecoder2.decode(new byte[]{}, 141), exp2);
            return false;
        }
    }

    /**
     * Returns true only when the scheme equals one fixed value and the host ends with one of three
     * fixed suffixes, so any subdomain of those suffixes passes. An empty host or a different
     * scheme gives false, and any exception is logged and also gives false.
     */
    public static boolean isTrustedUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            // TextUtils.equals treats a null scheme, as from a relative URL, as unequal, so such
            // input returns false.
            if (!TextUtils.equals(uri.getScheme(), StringDecoder2.decode(new byte[]{}, 57))) {
                return false;
            }
            String host = uri.getHost();
            if (!TextUtils.isEmpty(host)) {
                if (host.endsWith(BaseSdk.decode(new byte[]{}, 149))) {
                    return true;
                }
                if (host.endsWith(StringDecoder2.decode(new byte[]{}, 245))) {
                    return true;
                }
                if (host.endsWith(BaseSdk.decode(new byte[]{}, 241))) {
                    return true;
                }
            }
        } catch (Exception exp) {
            LogHelper.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 43), StringDecoder2.decode(new byte[]{}, 206), exp);
        }
        return false;
    }
}
