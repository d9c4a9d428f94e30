/*
 * Static wrapper over one private SharedPreferences file. init must open it before any other call,
 * because every accessor reads the shared prefs field. Scalar values are stored under the two key
 * parts joined together. Maps are kept as JSON text and read back as string maps, nested one level
 * for getJsonMap. Int, long, boolean and string writes commit synchronously, while set and map
 * writes apply in the background.
 */
package app.device.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.codec.ByteStringDecoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefsHelper {

	public static SharedPreferences prefs;

	public static void init(Context context) {
		// Later calls keep the first instance, so the Context passed to them is ignored.
		if (prefs == null) {
			prefs = context.getSharedPreferences(ByteStringDecoder.decode(new byte[]{}, 187), Context.MODE_PRIVATE);
		}
	}

	public static HashMap<String, HashMap<String, String>> getJsonMap(String jsonKey) {
		String mapData = prefs.getString(jsonKey, "");
		// A missing key reads as empty and yields null; text that fails to parse yields the
		// entries read before the error, possibly an empty map.
		if (mapData.length() > 0) {
			HashMap<String, HashMap<String, String>> jsonHashMap = new HashMap<>();
			try {
				JSONObject mapObj = new JSONObject(mapData);
				Iterator iterator = mapObj.keys();
				while (iterator.hasNext()) {
					String mapKey = (String) iterator.next();
					// getString turns a nested object into its JSON text, which parseStringMap
					// then reads as a flat map, e.g. {"a":{"b":"1"}} gives a -> {b=1}.
					String mapValue = mapObj.getString(mapKey);
					jsonHashMap.put(mapKey, parseStringMap(mapValue));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonHashMap;
		}
		return null;
	}

	public static void putStringSet(String key, Set<String> values) {
		prefs.edit().putStringSet(key, values).apply();
	}

	public static String buildKey(String key1, String key2) {
		// Plain concatenation, so ("ab","c") and ("a","bc") map to the same key abc.
		return key1 + key2;
	}

	public static boolean hasKey(String key1, String key2) {
		return prefs.contains(buildKey(key1, key2));
	}

	public static HashMap<String, String> parseStringMap(String jsonData) {
		HashMap<String, String> hashMap = new HashMap<>();
		try {
			JSONObject mapObj = new JSONObject(jsonData);
			Iterator iterator = mapObj.keys();
			while (iterator.hasNext()) {
				String mapKey = (String) iterator.next();
				String mapValue = mapObj.getString(mapKey);
				hashMap.put(mapKey, mapValue);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	public static <K, V> void putMap(String key, Map<K, V> userMap) {
		SharedPreferences.Editor editor = prefs.edit();
		try {
			// JSONObject converts the map; if that throws, the editor still applies, with no
			// change for this key.
			editor.putString(key, new JSONObject(userMap).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		editor.apply();
	}

	public static Set<String> getStringSet(String key, Set<String> defValues) {
		return prefs.getStringSet(key, defValues);
	}

	public static String getString(String key1, String key2, String defValue) {
		return prefs.getString(buildKey(key1, key2), defValue);
	}

	public static int getInt(String key1, String key2, int defValue) {
		return prefs.getInt(buildKey(key1, key2), defValue);
	}

	public static long getLong(String key1, String key2, long defValue) {
		return prefs.getLong(buildKey(key1, key2), defValue);
	}

	public static boolean getBoolean(String key1, String key2, boolean defValue) {
		return prefs.getBoolean(buildKey(key1, key2), defValue);
	}

	public static void putInt(String key1, String key2, int value) {
		prefs.edit().putInt(buildKey(key1, key2), value).commit();
	}

	public static void putLong(String key1, String key2, long value) {
		prefs.edit().putLong(buildKey(key1, key2), value).commit();
	}

	public static void putBoolean(String key1, String key2, boolean value) {
		prefs.edit().putBoolean(buildKey(key1, key2), value).commit();
	}

	public static void putString(String key1, String key2, String value) {
		prefs.edit().putString(buildKey(key1, key2), value).commit();
	}

}
