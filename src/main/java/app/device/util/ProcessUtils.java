/*
 * Finds the name of the current process by trying three sources in turn, a reflective static call,
 * a file read and the ActivityManager list of running processes, and keeping the first non-empty
 * result. isMainProcess compares that name with the package name. The helpers signal failure with
 * an empty string rather than null, which is what lets getProcessName fall through to the next
 * source.
 */
package app.device.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.List;

import app.common.text.codec.impl.StringDecoder;
import app.common.text.codec.impl.StringDecoder2;

public final class ProcessUtils {

    /**
     * 获取当前进程名
     *
     * @param context 上下文
     */
    public static String getProcessName(Context context) {
        //1)通过反射获取当前进程名
        String currentProcessName = getProcessNameByReflection(context);
        // Reflection is tried first, then the file, then the ActivityManager list.
        if (!currentProcessName.isEmpty()) {
            return currentProcessName;
        }

        //2)从文件读取当前进程名
        currentProcessName = readProcessNameFromFile();
        if (!currentProcessName.isEmpty()) {
            return currentProcessName;
        }

        //3)通过ActivityManager 获取当前进程名
        currentProcessName = getRunningProcessName(context);
        if (!currentProcessName.isEmpty()) {
            return currentProcessName;
        }
        // Reached when all three sources came back empty, so the result is "".
        return currentProcessName;
    }

    /**
     * 判断程序是否是运行在主进程中
     *
     * @param context 上下文
     */
    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = getProcessName(context);
        // The length check keeps an empty process name from ever counting as the main process.
        return packageName.equals(processName) && processName.length() > 0;
    }

    /**
     * 方法2:通过 RunningAppProcesses获取
     *
     * @param context 上下文
     */
    public static String getRunningProcessName(Context context) {
        // Entries in the running-process list are matched against the caller's own pid.
        int pid = Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(StringDecoder.decode(new byte[]{}, 12));

        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager
                .getRunningAppProcesses();

        // A null list is treated the same as finding no matching pid.
        if (runningAppProcessInfoList == null) {
            return "";
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfoList) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }

        return "";
    }

    /**
     * 方法3:从文件读取进程名
     */
    public static String readProcessNameFromFile() {
        FileInputStream fileInputStream = null;
        String name = StringDecoder2.decode(new byte[]{}, 128);
        try {
            fileInputStream = new FileInputStream(name);
            // Names longer than 256 bytes are cut to their first 256 bytes.
            byte[] buffer = new byte[256];
            int len = 0;
            int b;
            // read up to 256 bytes, stopping at the first zero byte or end of stream
            while ((b = fileInputStream.read()) > 0 && len < buffer.length) {
                buffer[len++] = (byte) b;
            }
            if (len > 0) {
                // The bytes are decoded with a charset whose name is decoded at run time; an
                // unsupported name throws and is caught below, giving "".
                return new String(buffer, 0, len, StringDecoder.decode(new byte[]{}, 102));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs even when opening the file failed; an exception from closing is caught and
                // printed, so the method still returns "".
                fileInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * 方法 4 : 通过反射获取
     */
    public static String getProcessNameByReflection(Context ctx) {
        Class clazz = null;
        try {
            // Passing false loads the class through Application's class loader without running its
            // static initializers.
            clazz = Class.forName(StringDecoder2.decode(new byte[]{}, 95),
                    false, Application.class.getClassLoader());
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }

        Method method = null;
        String methodName = StringDecoder2.decode(new byte[]{}, 127);

        try {
            method = clazz.getDeclaredMethod(methodName);
            // setAccessible lets the call reach a method that is not public.
            method.setAccessible(true);
            // The null receiver means the method must be static; a non-String result or any
            // exception leads to "".
            Object obj = method.invoke(null);

            if (obj instanceof String) {
                return (String) obj;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return "";
    }
}
