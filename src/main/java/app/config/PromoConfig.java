package app.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import app.ad.sdk.core.internal.runtime.AppHolder;

import com.fcxx.pizza.hlpsd.ug.mig.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's start-up settings (res/raw/app_config.xml): which activity hosts the game and its screen orientation.
 */
public class PromoConfig {
    private static final PromoConfig INSTANCE = new PromoConfig();

    private XmlValueMap values;

    public static PromoConfig getInstance() {
        return INSTANCE;
    }

    /** Reads the settings once. */
    public synchronized XmlValueMap load(Context context) {
        if (values == null) {
            try (InputStream in = context.getResources().openRawResource(R.raw.app_config)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                values = XmlValueMap.fromXml(out.toString("UTF-8"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (values == null) {
                values = new XmlValueMap();
            }
        }
        return values;
    }

    /** A setting by its name, "" when absent. */
    public String getString(String key) {
        return load(AppHolder.getContext()).getValue(key, "");
    }

    public String getEntryClassName() {
        return load(AppHolder.getContext()).getValue("entry_class", "");
    }

    public int getOrientation() {
        try {
            return Integer.parseInt(load(AppHolder.getContext()).getValue("orientation", ""));
        } catch (NumberFormatException e) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
    }

    /** The app's own splash, shown under a splash ad while it loads: the app's icon, centred (on white when opaque). */
    public View createSplashView(Activity activity, boolean opaque) {
        ImageView icon = new ImageView(activity);
        icon.setImageDrawable(activity.getApplicationInfo().loadIcon(activity.getPackageManager()));
        icon.setScaleType(ImageView.ScaleType.CENTER);
        if (opaque) {
            icon.setBackgroundColor(Color.WHITE);
        }
        return icon;
    }

    /** Gives an activity the app's orientation. */
    public void attach(Activity activity) {
        activity.setRequestedOrientation(getOrientation());
    }
}
