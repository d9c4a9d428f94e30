/*
 * A singleton carries the launch's data and extras between handleLaunch and launchFallback. When
 * permissions are missing, handleLaunch only requests them and does not launch, so the launcher
 * must call launchFallback once the answer arrives. A second handleLaunch before then overwrites
 * the stored data.
 */
package app.sdk.bridge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import app.config.PromoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's steps: ask for the permissions the app needs (request code 1), then start the game
 * activity with the launch's data and extras.
 */
public class LaunchController {
    public static final int PERMISSION_REQUEST_CODE = 1;

    private static final LaunchController INSTANCE = new LaunchController();

    private Uri launchData;
    private Bundle launchExtras;

    public static LaunchController getInstance() {
        return INSTANCE;
    }

    /**
     * Hands the launcher to PromoConfig, which later supplies the entry class name to
     * launchFallback.
     */
    public void onActivityStarted(Activity launcher) {
        PromoConfig.getInstance().attach(launcher);
    }

    public void handleLaunch(Activity launcher, Uri data, Bundle extras) {
        this.launchData = data;
        this.launchExtras = extras;
        String[] missing = missingPermissions(launcher);
        // Below API 23 there are no runtime permissions, and the missing list is always empty
        // there, so the game starts at once.
        if (missing.length > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            launcher.requestPermissions(missing, PERMISSION_REQUEST_CODE);
        } else {
            launchFallback(launcher);
        }
    }

    /** Starts the game activity, whatever the permission answers were, and closes the launcher. */
    public void launchFallback(Activity launcher) {
        // The class name is resolved within the launcher's own package.
        Intent intent = new Intent().setClassName(launcher, PromoConfig.getInstance().getEntryClassName());
        if (launchData != null) {
            intent.setData(launchData);
        }
        if (launchExtras != null) {
            intent.putExtras(launchExtras);
        }
        launcher.startActivity(intent);
        // Finishing the launcher means back from the game does not return to it.
        launcher.finish();
    }

    /** The permissions that the manifest asks for and that are not granted yet (install-time ones always are). */
    private static String[] missingPermissions(Activity activity) {
        List<String> missing = new ArrayList<>();
        String[] requested = null;
        try {
            requested = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        for (String permission : requested != null ? requested : new String[0]) {
            // For example, if the manifest asks for CAMERA and INTERNET, only CAMERA is returned
            // while it is ungranted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }
}
