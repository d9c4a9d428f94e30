/*
 * Two static helpers built on PrefsStore and Logger2. The first runs a once-per-day rollover that
 * logs two stored counts, zeroes two counters and saves today's date. The second writes an
 * AdRequest's location, type and source into the SDK's shared ad-info map, logs it and hands it to
 * Reporter.
 */
package app.report;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ads.manager.AdRequest;
import app.device.util.PrefsStore;
import app.sdk.core.util.log.Logger2;
import ad.sdk.bridge.Reporter;
import app.text.codec.StringDecoder2;
import app.text.codec.BaseSdk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class AdReporter {
    /**
     * 每天首次调用时输出计数、重置计数并保存当天日期
     */
    public static void recordDailyVisit() {
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder2.decode(new byte[]{}, 216));
        String today = sdf.format(new Date());
        String lastDay = PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 242), "");
        // The block runs only when the saved day string differs from today's formatted one, so
        // further calls on the same day do nothing once the date is saved.
        if (!today.equals(lastDay)) {
            // Two stored integers, each 0 when absent, are joined with decoded labels into a
            // single log line.
            String ltvValue = BaseSdk.decode(new byte[]{}, 149) + PrefsStore.getInt(BaseSdk.decode(new byte[]{}, 29), 0)
                    + StringDecoder2.decode(new byte[]{}, 228) + PrefsStore.getInt(StringDecoder2.decode(new byte[]{}, 28), 0);
            Logger2.log(BaseSdk.decode(new byte[]{}, 94), ltvValue);

            // 每日重置次数
            PrefsStore.putInt(StringDecoder2.decode(new byte[]{}, 241), 0);
            PrefsStore.putInt(BaseSdk.decode(new byte[]{}, 124), 0);
            // 保存今日日期
            String todayStr = sdf.format(new Date());
            // The date is saved last, so an exception thrown by an earlier step leaves it unsaved
            // and the rollover runs again on the next call.
            PrefsStore.putString(StringDecoder2.decode(new byte[]{}, 63), todayStr);
            Logger2.log(BaseSdk.decode(new byte[]{}, 112), StringDecoder2.decode(new byte[]{}, 159));
        }
    }

    /**
     * 上报广告参数信息
     * */
    public static void reportAdInfo(AdRequest d) {
        // This static map on BaseAdInfo is shared with the SDK, and the entries below are written
        // into that map itself, not into a copy.
        final HashMap adInfoMap = BaseAdInfo.adInfoMap;
        // When the SDK has no map, nothing is logged or reported.
        if (adInfoMap != null) {
            String baseLocationName = d.getLocationName();
            adInfoMap.put(BaseSdk.decode(new byte[]{}, 58), baseLocationName);
            // String.valueOf turns the ad type into text; for example, an int 3 becomes "3".
            String baseAdType = String.valueOf(d.getAdType());
            adInfoMap.put(BaseSdk.decode(new byte[]{}, 8), baseAdType);
            String baseSource = d.getSource();
            adInfoMap.put(StringDecoder2.decode(new byte[]{}, 57), baseSource);

            // Concatenation prints the map through HashMap.toString, in the form {key=value, ...}.
            String adInfoString = BaseSdk.decode(new byte[]{}, 113) + adInfoMap;
            Logger2.log(StringDecoder2.decode(new byte[]{}, 189), adInfoString);

            // The report is sent after the three puts, so it carries this request's fields.
            Reporter.report(BaseSdk.decode(new byte[]{}, 56), adInfoMap);
        }
    }
}
