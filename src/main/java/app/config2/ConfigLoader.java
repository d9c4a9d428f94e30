package app.config2;

import android.content.Context;

import app.ad.sdk.core.internal.runtime.AppHolder;
import app.config.XmlValueMap;

import com.fcxx.pizza.hlpsd.ug.mig.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the app's settings (res/raw/app_config.xml) once, at the launcher's start.
 */
public class ConfigLoader {
    private static ConfigLoader instance;

    private final XmlValueMap values;

    private ConfigLoader(Context context) {
        XmlValueMap read = null;
        try (InputStream in = context.getResources().openRawResource(R.raw.app_config)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            read = XmlValueMap.fromXml(out.toString("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.values = read != null ? read : new XmlValueMap();
    }

    public static synchronized ConfigLoader getInstance() {
        if (instance == null) {
            instance = new ConfigLoader(AppHolder.getContext());
        }
        return instance;
    }

    public String getValue(String key, String defaultValue) {
        return values.getValue(key, defaultValue);
    }
}
