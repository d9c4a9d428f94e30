/*
 * Static helpers for Android runtime permissions: whether the OS version uses them, whether one or
 * all given permissions are granted, whether the app's manifest lists one, and a request that
 * passes a list to the support library. The checks need only a Context and can run in any order;
 * only the request needs an Activity.
 */
package app.device.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    /**
     * 是否支持动态权限
     */
    public static boolean isRuntimePermissionSupported() {
        // API 23 (M) is the first level where permissions are granted while the app runs rather
        // than at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        }
        return false;
    }

    /**
     * 动态申请权限
     */
    public static void requestPermissions(Activity context, String... permissions) {
        // A null or empty list returns early, so no request dialog is started with nothing to ask.
        if (permissions == null || permissions.length <= 0) {
            return;
        }
        try {
            // The request code is fixed at 1, so every request made here reaches the Activity's
            // result callback with the same code.
            ActivityCompat.requestPermissions(context, permissions, 1);
        } catch (Exception e) {
        }
    }

    /**
     * 是否开启了某权限
     */
    public static boolean hasPermission(Context context, String permission) {
        boolean hasPermission = false;
        // Below M, the package manager's install-time grant state is checked instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasPermission = ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED;
        } else {
            PackageManager pm = context.getPackageManager();
            hasPermission = pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }

        return hasPermission;
    }

    /**
     * 是否声明了某权限
     */
    public static boolean isPermissionDeclared(Context context, String permission) {
        boolean hasRequest = false;
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] requestPermissions = packageInfo.requestedPermissions;
            for (String r : requestPermissions) {
                // Matching is by substring, so a short name such as CAMERA also matches
                // android.permission.CAMERA.
                if (r.contains(permission)) {
                    hasRequest = true;
                    break;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return hasRequest;
    }

    /**
     * 是否开启了多个权限
     */
    public static boolean hasAllPermissions(Context context, String... permissions) {
        // Stops at the first missing permission; an empty list yields true.
        for (String p : permissions) {
            if (!hasPermission(context, p)) {
                return false;
            }
        }
        return true;
    }

}
