/*
 * Fetches the province and city for the device's network with one asynchronous HTTP request. The
 * URL comes from a system property, or a built-in default when the property is unset. The callback
 * parses the JSON reply and stores two fields that the getters return. Until a reply is parsed,
 * both getters return "".
 */
package app.device.util;

import android.text.TextUtils;

import org.json.JSONObject;

import app.net.http.ApiClient;
import app.net.http.HttpClientManager;
import app.net.http.HttpResponse;
import app.strings.SecondaryStringDecoder;
import app.strings.StringDecoder;
import app.sdk.core.util.log.Logger2;

public class IpCityLocator{
    public static String logTag = "NetIpCityUtils";
    /** Setting (a system property): the IP-to-city service's URL, in place of the hidden one when set. */
    public static final String URL_SETTING = "ipcity.url";
    public static IpCityLocator instance;
    public static IpCityLocator getInstance() {
        if (instance == null) {
            instance = new IpCityLocator();
        }
        return instance;
    }
    /**
     * Written from the request callback, read through getProvince and getCity.
     */
    public String province = "";
    public String city = "";
    public void fetchLocation() {
        HttpClientManager manager = HttpClientManager.getInstance();
        ApiClient.Callback callback = new ApiClient.Callback() {
            @Override
            public void onResponse(HttpResponse result) {
                // An empty body logs an error and leaves the earlier values in place.
                if (!TextUtils.isEmpty(result.getBody())) {
                    try {
                        JSONObject object = new JSONObject(result.getBody());
                        // getJSONObject throws when the nested object is missing, and that is
                        // caught below. optString gives "" for a missing key, so a reply without a
                        // field clears that field.
                        JSONObject contentObj = object.getJSONObject(SecondaryStringDecoder.decode(new byte[]{}, 243));
                        province = contentObj.optString(SecondaryStringDecoder.decode(new byte[]{}, 2));
                        city= contentObj.optString(SecondaryStringDecoder.decode(new byte[]{}, 217));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger2.info(logTag,StringDecoder.decode(new byte[]{}, 144)+e.getMessage());
                    }
                } else {
                    Logger2.error(logTag,SecondaryStringDecoder.decode(new byte[]{}, 13));
                }
            }
        };
        // The call returns at once; the fields change only when the callback runs.
        manager.requestAsync(System.getProperty(URL_SETTING, StringDecoder.decode(new byte[]{}, 51)) ,null,callback, SecondaryStringDecoder.decode(new byte[]{}, 50));
    }
    public String getCity() {
        return city;
    }
    public String getProvince() {
        return province;
    }
}
