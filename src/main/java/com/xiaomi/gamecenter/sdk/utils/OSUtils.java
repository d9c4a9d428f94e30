/*
 * Detects the system build once per process by reading system properties through reflection, then
 * caches the resulting enum constant together with its version fields.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

/** Which system build the device runs: the maker's own (with its version) or another. */
public final class OSUtils {
    public enum ROM {
        MIUI, OTHER;

        /**
         * Enum constants are singletons, so these fields are shared process-wide; -1 means no
         * digits were found.
         */
        private int baseVersion = -1;
        private String version;

        public int getBaseVersion() {
            return baseVersion;
        }

        public String getVersion() {
            return version;
        }
    }

    private static ROM rom;

    private OSUtils() {
    }

    /**
     * synchronized so the detection runs only once even with concurrent callers; later calls
     * return the cached constant.
     */
    public static synchronized ROM getRom() {
        if (rom == null) {
            String name = systemProperty("ro.miui.ui.version.name");
            rom = TextUtils.isEmpty(name) ? ROM.OTHER : ROM.MIUI;
            if (rom == ROM.MIUI) {
                rom.version = systemProperty("ro.build.version.incremental");
                // Strips every non-digit, so V12 gives 12; a name with no digits leaves the base
                // version at -1.
                String digits = name.replaceAll("\\D", "");
                rom.baseVersion = digits.isEmpty() ? -1 : Integer.parseInt(digits);
            }
        }
        return rom;
    }

    private static String systemProperty(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            // Any reflection failure reads as an empty value, which getRom treats as OTHER.
            return "";
        }
    }
}
