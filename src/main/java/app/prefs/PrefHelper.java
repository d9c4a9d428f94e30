/*
 * Maps small integer keys to preference names and saves ints and byte arrays through PrefsStore.
 * Ints are stored as they are, while byte arrays are kept as hex strings, converted by
 * DeviceInfoCollector on save and load. Int keys are 12 and 23, byte keys 19 to 22, 24 and 25; any
 * other key is ignored on save and gives 0 or an empty array on load. init does nothing.
 */
package app.prefs;

import android.content.Context;

import com.deviceinfo.DeviceInfoCollector;

import app.device.util.PrefsStore;
import sdk.guard.base.text.codec.BaseSdk;
import sdk.guard.base.text.codec.StringDecoder2;

/**
 * 偏好助手
 */
public final class PrefHelper {

    public static void init(Context context) {
    }

    /**
     * Only keys 12 and 23 are written; any other key returns without touching storage.
     */
    public static void saveInt(int key, int i){
        String prefKey = "";

        switch (key){
                case 12:
                    prefKey = StringDecoder2.decode(new byte[]{}, 82);
                    break;
                case 23:
                	prefKey = StringDecoder2.decode(new byte[]{}, 63);
                	break;
                default:
                    return;
            }
        PrefsStore.putInt(prefKey, i);
    }

    public static int loadInt(int key){
        // Keys other than 12 and 23 fall through the switch and return 0, as does any exception
        // from PrefsStore, which is printed and not rethrown.
        int result = 0;
        try{
            switch (key){
                case 12:
                    result = PrefsStore.getInt(BaseSdk.decode(new byte[]{}, 54), 0);
                    break;
                case 23:
                	result = PrefsStore.getInt(StringDecoder2.decode(new byte[]{}, 238), 0);
                	break;
            }
        }
        catch (Exception e){
        	e.printStackTrace();
        }
        return result;
    }

    public static byte[] loadBytes(int key){
    	String prefKey = "";
        switch (key){
        	case 19:
            	prefKey = StringDecoder2.decode(new byte[]{}, 231);
            	break;
            case 20:
            	prefKey = StringDecoder2.decode(new byte[]{}, 113);
            	break;
            case 21:
            	prefKey = BaseSdk.decode(new byte[]{}, 100);
            	break;
            case 22:
            	prefKey = BaseSdk.decode(new byte[]{}, 44);
            	break;
            case 24:
                prefKey = StringDecoder2.decode(new byte[]{}, 200);
                break;
            case 25:
            	prefKey = StringDecoder2.decode(new byte[]{}, 43);
            	break;
            default:
            	// An unknown key gives a zero-length array rather than null.
            	return "".getBytes();
        }
        // A missing entry reads as an empty string, which is still passed on to hexStringToBytes.
        String strResult = PrefsStore.getString(prefKey, "");

        byte[] rtunValue = DeviceInfoCollector.hexStringToBytes(strResult);

        return rtunValue;
    }

    public static void saveBytes(int key, byte[] bytes){
        String prefKey = "";

        switch (key){

            case 19:
                prefKey = BaseSdk.decode(new byte[]{}, 175);
                break;
            case 20:
                prefKey = BaseSdk.decode(new byte[]{}, 52);
                break;
            case 21:
                prefKey = BaseSdk.decode(new byte[]{}, 218);
                break;
            case 22:
            	prefKey = BaseSdk.decode(new byte[]{}, 138);
            	break;
            case 24:
                prefKey = StringDecoder2.decode(new byte[]{}, 143);
                break;
            case 25:
                prefKey = StringDecoder2.decode(new byte[]{}, 110);
                break;
            default:
                return;
        }


        // The bytes are saved as hex text from bytesToHex, the form loadBytes turns back into
        // bytes with hexStringToBytes.
        PrefsStore.putString(prefKey, DeviceInfoCollector.bytesToHex(bytes));

    }
}
