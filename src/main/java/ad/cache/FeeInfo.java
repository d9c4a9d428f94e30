/*
 * Holds one ad record copied from a BaseAdInfo and its Parameters, which AdInfoCache serializes
 * through Gson from the public fields. The id identifies a record when AdInfoCache merges or
 * removes, and recordTime orders the stored list. Timing parameters stay strings of seconds and
 * are parsed on each call into milliseconds by multiplying with TimeUtils.msPerSecond. A missing,
 * unparsable, zero or negative value falls back to 15 or 5 times TimeUtils.msPerSecond, or to
 * TimeUtils.msPerDay for the install cache time. popScene is parsed the same way but limited to 0
 * or 1.
 */
package ad.cache;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ad.util2.AdLogger;
import app.ad.util2.TimeUtils;

import lib.core.support.text.codec.BaseSdk;
import lib.core.support.text.codec.StringDecoder2;

public class FeeInfo {
   /**
    * Sole key AdInfoCache.indexOf compares, so two records with equal ids count as the same ad.
    */
   public long id;
   public String popScene;
   public String packageName;
   /**
    * Sort key for the cached list; filled from the second argument of fromBaseAdInfo.
    */
   public long recordTime;
   public String brand;
   public String iconUrl;
   public String downloadStartActivityClassName;
   public String deeplink;
   public String upId;
   public String validationInfo;
   /**
    * This field and the next two are seconds kept as text; only the getters turn them into
    * milliseconds.
    */
   public String popExposedTime;
   public String popExposedIntervalTime;
   public String installCacheTime;
   public String popStyle;

   /**
    * Returns null when info or its Parameters is null, so callers must check before caching.
    * Fields come from info directly, the pop and install settings from its Parameters.
    */
   public static FeeInfo fromBaseAdInfo(BaseAdInfo info, long l) {
      if (info == null) {
         return null;
      } else {
         BaseAdInfo.Parameters paramsInfo = info.getParameters();
         if (paramsInfo == null) {
            return null;
         } else {
            FeeInfo feeInfo = new FeeInfo();
            feeInfo.setId(info.getId());
            feeInfo.setPackageName(info.getPackageName());
            feeInfo.setRecordTime(l);
            feeInfo.setBrand(info.getBrand());
            feeInfo.setIconUrl(info.getIconUrl());
            feeInfo.setDeeplink(info.getDeeplink());
            feeInfo.setValidationInfo(info.getValidationInfo());
            feeInfo.setUpId(info.getUpId());
            feeInfo.setDownloadStartActivityClassName(info.getDownloadStartActivityClassName());
            feeInfo.setPopStyle(paramsInfo.popStyle);
            feeInfo.setPopExposedTime(paramsInfo.popExposedTime);
            feeInfo.setPopExposedIntervalTime(paramsInfo.popExposedIntervalTime);
            feeInfo.setInstallCacheTime(paramsInfo.installCacheTime);
            feeInfo.setPopScene(paramsInfo.popScene);
            return feeInfo;
         }
      }
   }

   /**
    * Example: "30" gives 30 * TimeUtils.msPerSecond; "0", "-2" or "abc" give 15 *
    * TimeUtils.msPerSecond, with "abc" also logged.
    */
   public long getPopExposedIntervalTime() {
      if (!TextUtils.isEmpty(this.popExposedIntervalTime)) {
         long time = -1L;
         try {
            long t = Long.parseLong(this.popExposedIntervalTime);
            time = TimeUtils.msPerSecond * t;
         } catch (Exception e) {
            String error = e.getMessage();
            AdLogger.error(StringDecoder2.decode(new byte[0], 123), error);
         }

         // time stays -1 after a parse error, so errors and non-positive values both take the
         // fallback.
         if (time > 0L) {
            return time;
         }
      }

      return TimeUtils.msPerSecond * 15;
   }

   public String getPackageName() {
      return this.packageName;
   }

   /**
    * Example: "3600" gives 3600 * TimeUtils.msPerSecond; empty or "x" gives TimeUtils.msPerDay.
    */
   public long getInstallCacheTime() {
      if (!TextUtils.isEmpty(this.installCacheTime)) {
         long time = -1L;

         try {
            long t = Long.parseLong(this.installCacheTime);
            time = TimeUtils.msPerSecond * t;
         } catch (Exception e) {
            String error = e.getMessage();
            AdLogger.error(StringDecoder2.decode(new byte[0], 105), error);
         }

         if (time > 0L) {
            return time;
         }
      }

      return TimeUtils.msPerDay;
   }

   public String getPopStyle() {
      return this.popStyle;
   }

   /**
    * Example: null or "" gives 0, "1" gives 1, "2" gives 0, and "x" logs the error and gives 0
    * because scene stays -1.
    */
   public int getPopScene() {
      if (TextUtils.isEmpty(this.popScene)) {
         return 0;
      } else {
         int scene = -1;

         try {
            scene = Integer.parseInt(this.popScene);
         } catch (Exception e) {
            String error = e.getMessage();
            AdLogger.error(StringDecoder2.decode(new byte[0], 255), error);
         }

         // Only scenes 0 and 1 are valid; anything else falls back to 0
         return scene >= 0 && scene <= 1 ? scene : 0;
      }
   }

   public void setPackageName(String str) {
      this.packageName = str;
   }

   public void setBrand(String str) {
      this.brand = str;
   }

   public long getRecordTime() {
      return this.recordTime;
   }

   public String getUpId() {
      return this.upId;
   }

   public void setPopExposedIntervalTime(String str) {
      this.popExposedIntervalTime = str;
   }

   public void setDownloadStartActivityClassName(String str) {
      this.downloadStartActivityClassName = str;
   }

   public void setRecordTime(long l) {
      this.recordTime = l;
   }

   public String getDownloadStartActivityClassName() {
      return this.downloadStartActivityClassName;
   }

   public void setIconUrl(String str) {
      this.iconUrl = str;
   }

   public void setDeeplink(String str) {
      this.deeplink = str;
   }

   public void setValidationInfo(String str) {
      this.validationInfo = str;
   }

   public String getDeeplink() {
      return this.deeplink;
   }

   public String getValidationInfo() {
      return this.validationInfo;
   }

   public void setId(long j) {
      this.id = j;
   }

   public void setInstallCacheTime(String str) {
      this.installCacheTime = str;
   }

   public long getId() {
      return this.id;
   }

   public void setPopScene(String str) {
      this.popScene = str;
   }

   /**
    * Example: "8" gives 8 * TimeUtils.msPerSecond; an empty, non-numeric or non-positive value
    * gives 5 * TimeUtils.msPerSecond.
    */
   public long getPopExposedTime() {
      if (!TextUtils.isEmpty(this.popExposedTime)) {
         long time = -1L;

         try {
            long t = Long.parseLong(this.popExposedTime);
            time = TimeUtils.msPerSecond * t;
         } catch (Exception e) {
            String error = e.getMessage();
            AdLogger.error(BaseSdk.decode(new byte[0], 44), error);
         }

         if (time > 0L) {
            return time;
         }
      }

      return TimeUtils.msPerSecond * 5;
   }

   public void setPopExposedTime(String str) {
      this.popExposedTime = str;
   }

   public void setPopStyle(String str) {
      this.popStyle = str;
   }

   public String getIconUrl() {
      return this.iconUrl;
   }

   public void setUpId(String str) {
      this.upId = str;
   }

   public String getBrand() {
      return this.brand;
   }
}
