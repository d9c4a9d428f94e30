/*
 * Gathers device, display, package and locale facts through static helpers, most of which catch
 * exceptions and return null, -1, an empty string or a fallback instead of throwing. Device
 * identifiers are looked up in a static field first, then in a lazily created SpStore, and only
 * then from system services; a value found at the last step is written back to both. Screen
 * extents and the user agent are cached in static fields after the first call, where 0 or an empty
 * string means not yet computed. Other helpers read system properties through ReflectHelper, or
 * start activities to launch an app or install an APK.
 */
package app.ad.util2;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.miui.zeus.mimo.sdk.FileProvider;

import app.ad.sdk.core.internal.runtime.AppHolder;
import app.device.info2.ReflectHelper;
import app.device.util.DigestUtil;
import stringcodec.runtime.internal.decode.impl.BaseSdk;
import stringcodec.runtime.internal.decode.impl.SdkStrings;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

@SuppressLint({"MissingPermission", "HardwareIds", "WifiManagerPotentialLeak"})
public final class DeviceInfo {
  // Cached shorter screen side in pixels, filled by getMinScreenSide; 0 means not yet measured.
  public static volatile int store;
  
  // In-memory ID used by getImei; when null or empty, the next call consults the SpStore and then
  // the TelephonyManager.
  public static volatile String retrier;
  
  // Starts empty so getUserAgent's emptiness check triggers the lookup on first use; it stays
  // empty if the lookup throws, so later calls retry.
  public static String userAgent;
  
  // Cached longer screen side, filled by getMaxScreenSide, with the same rule that 0 means unset.
  public static volatile int queue;
  
  // Digest of the hardware address, filled by getDeviceIdHash; null or empty triggers a fresh
  // lookup.
  public static volatile String cachedDeviceId;
  
  static {
    store = 0;
    retrier = null;
    queue = 0;
    userAgent = "";
    cachedDeviceId = null;
  }
  
  // Created once by getSpStore under a lock on the class; volatile so the unlocked read in
  // double-checked locking sees a fully built instance.
  public static volatile SpStore uploader;
  
  // Adding 0.5 before the int cast rounds positive values to the nearest integer: 10dp at density
  // 2.75 is 27.5, plus 0.5 gives 28px.
  public static int dpToPx(Context paramContext, float paramFloat) {
    return (int)(paramFloat * (paramContext.getResources().getDisplayMetrics()).density + 0.5F);
  }
  
  public static int getAppVersionCode(Context paramContext) {
    return getVersionCode(paramContext, paramContext.getPackageName());
  }
  
  public static String getAppVersionName(Context paramContext) {
    return getVersionName(paramContext, paramContext.getPackageName());
  }
  
  // Falls back to the given context when it is null or has no application context, so the result
  // is null only for null input.
  public static Context getAppContext(Context paramContext) {
    if (paramContext != null) {
      Context context = paramContext.getApplicationContext();
      if (context != null)
        return paramContext.getApplicationContext(); 
    } 
    return paramContext;
  }
  
  public static String getDeviceBrand() {
    return ReflectHelper.getSystemProperty(BaseSdk.decode(new byte[0], 9), BaseSdk.decode(new byte[0], 177));
  }
  
  // Logs and returns -1 as a sentinel when the resources can't be read.
  public static float getDensity(Context paramContext) {
    try {
      return (paramContext.getResources().getDisplayMetrics()).density;
    } catch (Exception exception) {
      AdLogger.error(SdkStrings.decode(new byte[0], 218), BaseSdk.decode(new byte[0], 192), exception);
      return -1.0F;
    } 
  }
  
  // Looks in three tiers: the static field, then the SpStore, then the TelephonyManager, writing a
  // value found at the last tier to the SpStore. It returns null when the context is null or the
  // permission check fails. Any other exception is dropped, and whatever the field holds is
  // returned.
  public static String getImei(Context paramContext) {
    if (TextUtils.isEmpty(retrier)) {
      SpStore preferenceStore = getSpStore();
      retrier = preferenceStore.getString(SdkStrings.decode(new byte[0], 48), null);
      if (TextUtils.isEmpty(retrier))
        try {
          if (paramContext == null || !hasReadPhoneStatePermission(paramContext))
            return null; 
          TelephonyManager telephonyManager = (TelephonyManager)paramContext.getSystemService(SdkStrings.decode(new byte[0], 43));
          if (telephonyManager != null)
            retrier = telephonyManager.getDeviceId(); 
          if (!TextUtils.isEmpty(retrier))
            preferenceStore.putString(SdkStrings.decode(new byte[0], 38), retrier); 
        } catch (Exception exception) {} 
    } 
    return retrier;
  }
  
  public static String getOsIncremental() {
    // Substitutes a fixed string when the build's incremental version is null or empty.
    return TextUtils.isEmpty(Build.VERSION.INCREMENTAL) ? SdkStrings.decode(new byte[0], 131) : Build.VERSION.INCREMENTAL;
  }
  
  public static String getUserAgent() {
    if (StringUtils.isNotEmpty(userAgent))
      return userAgent; 
    // Gives the calling thread a Looper before the lookup below, because the older WebView-based
    // path needs one; a thread that already has a Looper is left unchanged.
    if (Looper.myLooper() == null)
      Looper.prepare(); 
    try {
      // API 17 and later read the default agent without building a view; older versions construct
      // a throwaway WebView just to read its settings.
      if (Build.VERSION.SDK_INT >= 17) {
        userAgent = WebSettings.getDefaultUserAgent(AppHolder.getContext());
      } else {
        userAgent = (new WebView(AppHolder.getContext())).getSettings().getUserAgentString();
      } 
    } catch (Exception exception) {}
    return userAgent;
  }
  
  public static String getVersionName(Context paramContext, String paramString) {
    PackageInfo packageInfo = getPackageInfoSafe(paramContext, paramString, 0);
    return (packageInfo != null) ? packageInfo.versionName : null;
  }
  
  // Returns -1 when the package can't be found, -2 when it exists but its application is disabled,
  // and otherwise the version code.
  public static int getVersionCode(Context paramContext, String paramString) {
    PackageInfo packageInfo = getPackageInfoSafe(paramContext, paramString, 0);
    return (packageInfo == null) ? -1 : (packageInfo.applicationInfo.enabled ? packageInfo.versionCode : -2);
  }
  
  public static int getScreenHeight(Context paramContext) {
    return (paramContext.getResources().getDisplayMetrics()).heightPixels;
  }
  
  // The unlocked check skips the monitor once the store exists; the second check under the lock
  // stops two racing threads from each creating one.
  public static SpStore getSpStore() {
    if (uploader == null)
      synchronized (DeviceInfo.class) {
        if (uploader == null)
          uploader = new SpStore(BaseSdk.decode(new byte[0], 87)); 
      }  
    return uploader;
  }
  
  // Above API 28 this returns false without asking the system. On API 28, a system property equal
  // to a fixed value selects one permission name; every other case checks a different name. A
  // result of 0 from checkPermission is PackageManager.PERMISSION_GRANTED.
  public static boolean hasReadPhoneStatePermission(Context paramContext) {
    if (Build.VERSION.SDK_INT > 28)
      return false; 
    if (Build.VERSION.SDK_INT == 28) {
      String str1 = ReflectHelper.getSystemPropertyOrNull(SdkStrings.decode(new byte[0], 123));
      String str2 = SdkStrings.decode(new byte[0], 234);
      if (str2.equals(str1)) {
        int i = android.os.Process.myPid();
        int j = android.os.Process.myUid();
        return (paramContext.checkPermission(BaseSdk.decode(new byte[0], 254), i, j) == 0);
      } 
    } 
    int m = android.os.Process.myPid();
    int k = android.os.Process.myUid();
    return (paramContext.checkPermission(BaseSdk.decode(new byte[0], 148), m, k) == 0);
  }
  
  // Uses the same tiered lookup as getImei, but its source is the address from getMacAddress,
  // digested through DigestUtil before it is cached and stored. If no address is found, the result
  // is whatever the SpStore returned, null or empty. The value is logged on every call.
  public static String getDeviceIdHash(Context paramContext) {
    if (TextUtils.isEmpty(cachedDeviceId)) {
      cachedDeviceId = getSpStore().getString(SdkStrings.decode(new byte[0], 253), null);
      if (TextUtils.isEmpty(cachedDeviceId)) {
        String str = getMacAddress(paramContext);
        if (!TextUtils.isEmpty(str)) {
          cachedDeviceId = DigestUtil.digest(str);
          getSpStore().putString(BaseSdk.decode(new byte[0], 102), cachedDeviceId);
        } 
      } 
    } 
    String str1 = SdkStrings.decode(new byte[0], 0);
    str1 = str1 + cachedDeviceId;
    AdLogger.info(SdkStrings.decode(new byte[0], 1), str1);
    return cachedDeviceId;
  }
  
  public static int getScreenWidth(Context paramContext) {
    return (paramContext.getResources().getDisplayMetrics()).widthPixels;
  }
  
  // Returns one of two fixed strings depending only on whether either of two system properties
  // exists (is non-null), not on their contents.
  public static String getDeviceTag() {
    AdLogger.verbose(BaseSdk.decode(new byte[0], 218), new Object[0]);
    AdLogger.verbose(BaseSdk.decode(new byte[0], 227), new Object[0]);
    return (ReflectHelper.getSystemPropertyOrNull(BaseSdk.decode(new byte[0], 93)) != null || ReflectHelper.getSystemPropertyOrNull(SdkStrings.decode(new byte[0], 64)) != null) ? BaseSdk.decode(new byte[0], 193) : SdkStrings.decode(new byte[0], 208);
  }
  
  // Requires both a PackageInfo and its application info; a failed lookup counts as not installed.
  public static boolean isAppInstalled(Context paramContext, String paramString) {
    PackageInfo packageInfo = getPackageInfoSafe(paramContext, paramString, 0);
    return (packageInfo != null && packageInfo.applicationInfo != null);
  }
  
  public static String getOsBuildTag() {
    return ReflectHelper.getSystemProperty(SdkStrings.decode(new byte[0], 39), "");
  }
  
  public static String getOsTag() {
    return ReflectHelper.getSystemProperty(BaseSdk.decode(new byte[0], 205), "");
  }
  
  public static String getSystemTag() {
    return ReflectHelper.getSystemProperty(BaseSdk.decode(new byte[0], 210), "");
  }
  
  public static String getOsVersion(Context paramContext) {
    return Build.VERSION.RELEASE;
  }
  
  // Below API 23 the address comes from the WifiManager connection info; from 23 on it comes from
  // the interface scan in getMacAddressFromInterfaces. Any exception, including a null service,
  // yields null.
  public static String getMacAddress(Context paramContext) {
    String str = null;
    try {
      str = (Build.VERSION.SDK_INT < 23) ? ((WifiManager)paramContext.getSystemService(BaseSdk.decode(new byte[0], 246))).getConnectionInfo().getMacAddress() : getMacAddressFromInterfaces();
    } catch (Exception exception) {}
    return str;
  }
  
  public static String getMd5DeviceId(Context paramContext) {
    String str = getImei(paramContext);
    return TextUtils.isEmpty(str) ? null : DigestUtil.digest(str);
  }
  
  public static String getLanguage() {
    String str = ReflectHelper.getSystemProperty(SdkStrings.decode(new byte[0], 127), "");
    // Falls back to the default locale's language when the property is empty.
    return TextUtils.isEmpty(str) ? Locale.getDefault().getLanguage() : str;
  }
  
  public static String getLocaleString() {
    return (Locale.getDefault() != null) ? Locale.getDefault().toString() : "";
  }
  
  // Scans for the first interface whose name equals a fixed string and which reports a non-empty
  // hardware address. Each byte is passed through a format pattern and appended, then the final
  // character is removed. Returns null when no interface matches, when the enumeration is null, or
  // on any exception.
  public static String getMacAddressFromInterfaces() {
    try {
      Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
      if (enumeration == null)
        return null; 
      String str1 = SdkStrings.decode(new byte[0], 169);
      while (enumeration.hasMoreElements()) {
        NetworkInterface networkInterface = enumeration.nextElement();
        if (networkInterface != null && TextUtils.equals(str1, networkInterface.getName())) {
          byte[] arrayOfByte = networkInterface.getHardwareAddress();
          if (arrayOfByte != null && arrayOfByte.length > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            int i = arrayOfByte.length;
            byte b = 0;
            while (b < i) {
              byte b1 = arrayOfByte[b];
              String str = BaseSdk.decode(new byte[0], 10);
              stringBuilder.append(String.format(str, new Object[] { Byte.valueOf(b1) }));
              b++;
            } 
            i = stringBuilder.length();
            if (i > 0)
              stringBuilder.deleteCharAt(i - 1); 
            return stringBuilder.toString();
          } 
        } 
      } 
    } catch (Exception exception) {}
    return null;
  }
  
  // Passes the flags through to getPackageInfo; a missing package or any other exception gives
  // null, which the version and install helpers turn into their own sentinels.
  public static PackageInfo getPackageInfoSafe(Context paramContext, String paramString, int paramInt) {
    try {
      return paramContext.getPackageManager().getPackageInfo(paramString, paramInt);
    } catch (Exception exception) {
      return null;
    } 
  }
  
  public static String getPackageNameSafe(Context paramContext) {
    try {
      return paramContext.getPackageName();
    } catch (Exception exception) {
      return null;
    } 
  }
  
  // Tries sources in order: a system property, then on API 24 and later the country of the first
  // entry of a list obtained by reflection, then the default locale's country.
  public static String getRegionCode() {
    String str = ReflectHelper.getSystemProperty(BaseSdk.decode(new byte[0], 31), "");
    if (!TextUtils.isEmpty(str))
      return str; 
    if (Build.VERSION.SDK_INT >= 24) {
      // Reflective lookup of the first entry's country; any failure returns the value read so far
      try {
        Object list = Class.forName(BaseSdk.decode(new byte[0], 255)).getMethod(BaseSdk.decode(new byte[0], 43)).invoke(null);
        Class<?> cls = list.getClass();
        Object size = cls.getMethod(SdkStrings.decode(new byte[0], 222)).invoke(list);
        if (size instanceof Integer && ((Integer)size).intValue() > 0) {
          cls = list.getClass();
          Object entry = cls.getMethod(SdkStrings.decode(new byte[0], 254), new Class[] { int.class }).invoke(list, new Object[] { Integer.valueOf(0) });
          Object value = entry.getClass().getMethod(SdkStrings.decode(new byte[0], 180)).invoke(entry);
          if (value instanceof String)
            str = (String)value; 
        } 
      } catch (Exception exception) {
        // An exception in the reflective step returns at once with whatever str holds, so the
        // locale fallback below is skipped in that case.
        return str;
      } 
    } 
    try {
      if (TextUtils.isEmpty(str))
        str = Locale.getDefault().getCountry(); 
    } catch (Exception exception) {}
    return str;
  }
  
  // Measures once using the real display metrics on API 19 and later, or the resources' metrics
  // before that. Taking the larger side makes the value independent of orientation: 1080x2340 in
  // either rotation caches 2340.
  public static int getMaxScreenSide(Context paramContext) {
    if (queue == 0)
      if (Build.VERSION.SDK_INT >= 19) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager)paramContext.getSystemService(BaseSdk.decode(new byte[0], 220))).getDefaultDisplay().getRealMetrics(displayMetrics);
        queue = Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);
      } else {
        queue = Math.max((paramContext.getResources().getDisplayMetrics()).widthPixels, (paramContext.getResources().getDisplayMetrics()).heightPixels);
      }  
    return queue;
  }
  
  // Mirrors getMaxScreenSide but keeps the smaller side, so 1080x2340 caches 1080.
  public static int getMinScreenSide(Context paramContext) {
    if (store == 0)
      if (Build.VERSION.SDK_INT >= 19) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager)paramContext.getSystemService(BaseSdk.decode(new byte[0], 251))).getDefaultDisplay().getRealMetrics(displayMetrics);
        store = Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels);
      } else {
        store = Math.min((paramContext.getResources().getDisplayMetrics()).widthPixels, (paramContext.getResources().getDisplayMetrics()).heightPixels);
      }  
    return store;
  }
  
  public static boolean isDarkMode(Context paramContext) {
    // 0x30 is Configuration.UI_MODE_NIGHT_MASK and 32 is UI_MODE_NIGHT_YES, so the mask isolates
    // the night bits before the comparison.
    return (paramContext == null) ? false : (((paramContext.getApplicationContext().getResources().getConfiguration()).uiMode & 0x30) == 32);
  }
  
  // True only when a running process's name equals the package name and its pid equals this
  // process's pid; a null ActivityManager or an empty list gives false.
  public static boolean isMainProcess(Application paramApplication) {
    ActivityManager activityManager = (ActivityManager)paramApplication.getSystemService(BaseSdk.decode(new byte[0], 74));
    if (activityManager == null)
      return false; 
    List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
    if (list != null && list.size() > 0)
      for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : list) {
        if (runningAppProcessInfo == null)
          continue; 
        String str = runningAppProcessInfo.processName;
        if (!TextUtils.isEmpty(str) && TextUtils.equals(str, paramApplication.getPackageName()) && runningAppProcessInfo.pid == Process.myPid())
          return true; 
      }  
    return false;
  }
  
  public static boolean isMainThread() {
    return (Looper.myLooper() == Looper.getMainLooper());
  }
  
  // Returns false when the package has no launch intent or when resolving or starting it throws.
  public static boolean launchApp(Context paramContext, String paramString) {
    try {
      Intent intent = paramContext.getPackageManager().getLaunchIntentForPackage(paramString);
      if (intent != null) {
        paramContext.startActivity(intent);
        return true;
      } 
    } catch (Exception exception) {
      AdLogger.error(SdkStrings.decode(new byte[0], 56), SdkStrings.decode(new byte[0], 253), exception);
    } 
    return false;
  }
  
  // On API 24 and later, a content URI from FileProvider is used, and if building it fails the
  // method logs and returns without starting anything. Older versions use a plain file URI.
  // Failures when starting the activity are logged as warnings, not thrown.
  public static void installApk(Context paramContext, String paramString) {
    try {
      AdLogger.debug(BaseSdk.decode(new byte[0], 143), BaseSdk.decode(new byte[0], 241));
      Intent intent = new Intent(BaseSdk.decode(new byte[0], 47));
      if (Build.VERSION.SDK_INT >= 24) {
        // 268435457 is FLAG_ACTIVITY_NEW_TASK (0x10000000) plus FLAG_GRANT_READ_URI_PERMISSION
        // (0x1). This lets a non-activity context start the intent and lets the receiver read the
        // content URI.
        intent.setFlags(268435457);
        try {
          Uri uri2 = FileProvider.getUriForFile(paramContext, paramContext.getPackageName() + SdkStrings.decode(new byte[0], 216), new File(paramString));
          String str = BaseSdk.decode(new byte[0], 32);
          intent.setDataAndType(uri2, str);
        } catch (Exception exception) {
          AdLogger.error(SdkStrings.decode(new byte[0], 104), BaseSdk.decode(new byte[0], 240), exception);
          return;
        } 
      } else {
        String str1 = SdkStrings.decode(new byte[0], 93);
        intent.setDataAndType(Uri.fromFile(new File(paramString)), str1);
        // 268435456 is FLAG_ACTIVITY_NEW_TASK alone, with no URI read grant added for the file
        // URI.
        intent.setFlags(268435456);
      } 
      paramContext.startActivity(intent);
      return;
    } catch (Exception exception) {
      String str = SdkStrings.decode(new byte[0], 134);
      String str1 = BaseSdk.decode(new byte[0], 44);
      AdLogger.warn(str, str1, exception);
    } 
  }
  
  // Inverse of dpToPx with the same rounding: 28px at density 2.75 is about 10.18, and adding 0.5
  // then truncating gives 10dp.
  public static int pxToDp(Context paramContext, float paramFloat) {
    return (int)(paramFloat / (paramContext.getResources().getDisplayMetrics()).density + 0.5F);
  }
  
  // Returns a digest of the secure setting rather than its raw value; any exception gives an empty
  // string.
  public static String getAndroidId(Context paramContext) {
    try {
      return DigestUtil.digest(Settings.Secure.getString(paramContext.getContentResolver(), BaseSdk.decode(new byte[0], 52)));
    } catch (Exception exception) {
      return "";
    } 
  }

  // Only the first process named like the package is checked, and its importance must equal
  // IMPORTANCE_FOREGROUND exactly, so any other importance level returns false.
  public static boolean isAppInForeground(Application paramApplication) {
    ActivityManager activityManager = (ActivityManager)paramApplication.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> list = (activityManager == null) ? null : activityManager.getRunningAppProcesses();
    if (list != null)
      for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : list) {
        if (runningAppProcessInfo != null && TextUtils.equals(runningAppProcessInfo.processName, paramApplication.getPackageName()))
          return (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND); 
      }  
    return false;
  }
  
  public static int getDensityDpi(Context paramContext) {
    return (paramContext.getResources().getDisplayMetrics()).densityDpi;
  }
  
  public static String getScreenSize(Context paramContext) {
    // Uses current-orientation metrics, unlike the cached min and max sides, so the string swaps
    // on rotation: "1080x2340" upright, "2340x1080" sideways.
    return getScreenWidth(paramContext) + "x" + getScreenHeight(paramContext);
  }
  
  public static String getDeviceType(Context paramContext) {
    // Splits on a smallest screen width of 600dp, so a device whose narrower side is 600dp or more
    // reports "tablet" in either orientation.
    return ((paramContext.getResources().getConfiguration()).smallestScreenWidthDp >= 600) ? "tablet" : "phone";
  }
  
  public static long getBootTime() {
    // Subtracting milliseconds since boot from wall-clock time gives the boot instant in epoch
    // milliseconds; the result moves if the wall clock is changed.
    return System.currentTimeMillis() - SystemClock.elapsedRealtime();
  }
  
  public static String getSerialId(Context paramContext) {
    try {
      // Build.getSerial is used from API 26; a SecurityException or any other error yields an
      // empty string.
      return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? Build.getSerial() : Build.SERIAL;
    } catch (Exception exception) {
      return "";
    } 
  }
}
