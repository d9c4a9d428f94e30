/*
 * Static gate for data reporting. canUpload allows uploads only when both credential strings are
 * non-empty and the system check reports no restriction. The enabled flag is a separate switch
 * that callers set and read. isAvailable delegates to the environment check. getRetryInterval
 * picks a wait in milliseconds from the remote sample-rate entries.
 */
package com.xiaomi.onetrack.cloud;

import android.text.TextUtils;

import com.xiaomi.onetrack.http.EnvironmentInfo;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.SystemInfoUtil;

import obfuscation.strings.runtime.decoding.support.StringDecoder;
import obfuscation.strings.runtime.decoding.support.StringDecoder2;

/**
 * 数据发送开关
 */
public class ReportSwitch {

    private static String tag = StringDecoder2.decode(new byte[]{}, 89);

    private static volatile boolean enabled = false;
    private static volatile boolean available = true;

    public static boolean canUpload() {
        boolean result = false;
        try {
            String[] cert = com.xiaomi.onetrack.config.ConfigManager.getInstance().getCredentials();
            // The credential array needs at least two entries; a null or shorter array throws, the
            // exception is logged and canUpload returns false.
            boolean certificateNotEmpty = !TextUtils.isEmpty(cert[0]) && !TextUtils.isEmpty(cert[1]);
            boolean resetFlag = SystemInfoUtil.isRestricted(tag);
            result = certificateNotEmpty && !resetFlag;
        } catch (Exception e) {
            Logger.log(tag, StringDecoder.decode(new byte[]{}, 81), e);
        }

        return result;
    }

    public static synchronized boolean getEnabled() {
        return enabled;
    }

    /**
     * The setter and getter are synchronized on the class, and the field is also volatile.
     */
    public static synchronized void setEnabled(boolean enabled) {
        ReportSwitch.enabled = enabled;
    }

    public static boolean isAvailable() {
        return EnvironmentInfo.isSupported();
    }

    /**
     * In debug mode the wait is 0 with no lookup. Otherwise it reads the entry at retryTimes + 1;
     * for example, retryTimes 0 reads entry 1. A missing, null or non-Integer entry falls back to
     * 60000 ms.
     */
    public static int getRetryInterval(int retryTimes) {
        int time;//毫秒
        if (Logger.debugEnabled) {
            Logger.log(tag, StringDecoder.decode(new byte[]{}, 157));
            return 0;
        } else {
            try {
                time = (Integer) RemoteConfigManager.getSampleRates().get(retryTimes + 1);
            } catch (Exception ignored) {
                time = 60000;
            }
        }
        Logger.log(tag, StringDecoder.decode(new byte[]{}, 233) + time);
        return time;
    }
}
