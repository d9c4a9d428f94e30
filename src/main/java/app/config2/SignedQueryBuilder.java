/*
 * Builds one query string by joining fixed text pieces, each made by a decode call on an empty
 * byte array and an integer, with values DeviceInfoCollector.getMapValue reads from the caller's
 * map under keys decoded the same way. The current time, formatted by
 * DeviceInfoCollector.formatTime, ends the string, so equal maps can give different results.
 * prepare does nothing, so buildQuery needs no earlier call.
 */
package app.config2;

import com.deviceinfo.DeviceInfoCollector;
import app.common.codec.BaseSdk;
import app.common.codec.StringDecoder2;

import java.util.HashMap;

/**
 * 签名查询构建器
 */
public class SignedQueryBuilder {

    /**
     * 准备构建器
     */
    public static void prepare() {
    }

    /**
     * 构建查询
     * @param paramMap 参数映射
     */
    public static String buildQuery(HashMap paramMap) {
        // Six map lookups alternate with seven fixed pieces, and this order sets the order of
        // fields in the result.
        String buk = BaseSdk.decode(new byte[]{}, 171) +
                DeviceInfoCollector.getMapValue(paramMap, BaseSdk.decode(new byte[]{}, 201)) +
                StringDecoder2.decode(new byte[]{}, 221) +
                DeviceInfoCollector.getMapValue(paramMap, StringDecoder2.decode(new byte[]{}, 216)) +
                BaseSdk.decode(new byte[]{}, 216) +
                DeviceInfoCollector.getMapValue(paramMap, StringDecoder2.decode(new byte[]{}, 160)) +
                StringDecoder2.decode(new byte[]{}, 30) +
                DeviceInfoCollector.getMapValue(paramMap, BaseSdk.decode(new byte[]{}, 90)) +
                StringDecoder2.decode(new byte[]{}, 228) +
                DeviceInfoCollector.getMapValue(paramMap, StringDecoder2.decode(new byte[]{}, 103)) +
                BaseSdk.decode(new byte[]{}, 71) +
                DeviceInfoCollector.getMapValue(paramMap, StringDecoder2.decode(new byte[]{}, 58)) +
                BaseSdk.decode(new byte[]{}, 134) + DeviceInfoCollector.formatTime(System.currentTimeMillis(), BaseSdk.decode(new byte[]{}, 196));
        return buk;
    }
}
