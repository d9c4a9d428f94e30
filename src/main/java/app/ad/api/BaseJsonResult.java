/*
 * Parses a JSON object string into a shared error code, description and flag, then passes the same
 * object to the subclass through parseExtra; missing keys give -1, an empty string and 0.
 */
package app.ad.api;

import decoder.strings.AltStringDecoder;
import decoder.strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

//基础返回值
public abstract class BaseJsonResult {
    public int errorCode = -1;
    public String description;
    public int flag = 0;

    public BaseJsonResult(String json) throws JSONException {
        JSONObject jsonObj = new JSONObject(json);
        errorCode = jsonObj.optInt(StringDecoder.decode(new byte[]{}, 166), -1);
        description = jsonObj.optString(AltStringDecoder.decode(new byte[]{}, 193), "");
        flag = jsonObj.optInt(StringDecoder.decode(new byte[]{}, 181), 0);
        // Runs inside the base constructor, so subclass field initializers have not run yet and
        // would overwrite any values set here.
        parseExtra(jsonObj);
    }

    public abstract void parseExtra(JSONObject jsonObj);

    //是否有效
    public abstract boolean isValid();

    //请求是否成功
    public final boolean isOk() {
        return (errorCode == 0);
    }

    //错误描述信息
    public final String getDescription() {
        return description;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public final int getFlag() {
        return flag;
    }
}
