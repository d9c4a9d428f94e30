/*
 * Picks one activity to handle an intent when several apps match, so the caller can pin the intent
 * to that package. resolveActivity queries matching activities and sorts them by label. It then
 * chooses, in this order: a preferred package, the first entry whose filter lists the data's host,
 * a fallback package, and finally the first entry by label. bindPackage applies the choice by
 * setting the intent's package.
 */
package app.ad.launch;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import sdk.strings.codec.core.decoder.StringDecoder;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class IntentResolver {

    /**
     * Returns null when the query gives null or an empty list, and the only entry when there is
     * exactly one.
     */
    public static ResolveInfo resolveActivity(Intent intent, Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (list == null) {
            return null;
        }
        if (list.size() == 1) {
            return list.get(0);
        } else {
            ResolveInfo ret = null;
            if (list.size() > 1) {
                // Sorting by display label makes the last-resort choice, list.get(0), independent
                // of query order.
                Collections.sort(list, new ResolveInfo.DisplayNameComparator(packageManager));
                String fallbackPackage = StringDecoder.decode(new byte[]{}, 214);
                String preferredPackage = StringDecoder.decode(new byte[]{}, 51);
                ResolveInfo preferredResolveInfo = null;
                ResolveInfo fallbackResolveInfo = null;

                for (ResolveInfo resolveInfo : list) {
                    // If both decoded names are the same package, only the fallback slot is
                    // filled, because this branch is checked first.
                    if (TextUtils.equals(resolveInfo.activityInfo.packageName, fallbackPackage)) {
                        fallbackResolveInfo = resolveInfo;
                    } else if (TextUtils.equals(resolveInfo.activityInfo.packageName, preferredPackage)) {
                        preferredResolveInfo = resolveInfo;
                    }
                }

                if (preferredResolveInfo != null) {
                    return preferredResolveInfo;
                }

                Iterator<ResolveInfo> iterator = list.iterator();

                while (iterator.hasNext()) {
                    ResolveInfo resolveInfo = iterator.next();
                    // Example: for data with host h, the first sorted entry whose filter declares
                    // authority h is chosen over earlier entries whose filters do not.
                    if (matchesDataAuthority(intent, resolveInfo)) {
                        ret = resolveInfo;
                        break;
                    }
                }

                if (ret != null) {
                    return ret;
                }

                if (fallbackResolveInfo != null) {
                    return fallbackResolveInfo;
                }

                return list.get(0);
            }

            // 没有可处理的 Activity
            return ret;
        }
    }

    /**
     * Leaves intents without a scheme, and intents that nothing resolves, unchanged.
     */
    public static void bindPackage(Intent intent, Context context) {
        if (intent != null && intent.getScheme() != null) {
            ResolveInfo handlerInfo = resolveActivity(intent, context);
            if (handlerInfo == null) {
                return;
            }
            intent.setPackage(handlerInfo.activityInfo.packageName);
        }
    }

    /**
     * info.filter is present because resolveActivity queries with GET_RESOLVED_FILTER. The result
     * is true only when the intent has data, the filter accepts its authority, and some authority
     * entry's host equals the data's host exactly.
     */
    public static boolean matchesDataAuthority(Intent intent, ResolveInfo info) {
        Uri data = intent.getData();
        if (data == null) {
            return false;
        } else {
            if (info.filter.hasDataAuthority(data)) {
                Iterator<IntentFilter.AuthorityEntry> iterator = info.filter.authoritiesIterator();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        IntentFilter.AuthorityEntry authorityEntry = iterator.next();
                        if (TextUtils.equals(authorityEntry.getHost(), data.getHost())) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }
}
