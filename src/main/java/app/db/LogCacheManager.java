/*
 * Keeps stat records in a local SQLite table and uploads them as one compressed batch.
 * insertRecord stores rows, and uploadRecords runs uploadBlocked, sets uploadStatus to 1, then
 * works on a TaskExecutor thread. That task reads the rows, converts each with parseRecord,
 * deletes them through deleteRecords and posts the batch. A good reply goes to saveConfig.
 * Otherwise sendRequest posts the same bytes once more and, if that also fails, saveRecords writes
 * the records back as new rows. initDatabase must run first, because every table access goes
 * through the database field.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;
import android.text.TextUtils;

import ad.sdk.bridge.AdSdkManager;
import app.sdk.core.util.log.Logger2;
import app.device.util.PrefsStore;
import app.device.util.StringConstants;
import app.device.util.TimeSyncUtils;
import app.net.http.HttpClientManager;
import app.net.http.HttpResponse;
import device.DeviceInfo;
import app.core.stats.report.cache.FeeInfo;
import analytics.cache.StatsReporter;
import analytics.session.SessionStore;
import app.sdk.core.util.task.TaskExecutor;
import session.SessionState;
import app.lib.strings.codec.impl.BaseSdk;
import app.lib.strings.codec.impl.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogCacheManager {
	// static variable
	public static LogCacheManager sInstance;
	// variables
	public int uploadStatus = 0;
    /**
     * Stays null until initDatabase runs; uploadBlocked reports blocked while it is null, so the
     * upload task only starts after the helper exists.
     */
    public DatabaseHelper database = null;
	
	/**
	 * Lazily creates the instance on the first call and returns that same object on later calls.
	 */
	public static LogCacheManager getInstance() {
		if(sInstance == null) {
			sInstance = new LogCacheManager();
		}
		return sInstance;
	}

	/**
	 * The helper is created only once; later calls, even with another Context, keep the first
	 * helper.
	 */
	public void initDatabase(Context context) {
		if (database == null) {
			database = new DatabaseHelper(context, BaseSdk.decode(new byte[] {}, 110), null, 1);
		}
	}

	/**
	 * Returns true when an upload must not start, checking in order: an upload in flight, no
	 * network, unsynced time, missing session or device keys, and no database. It returns false
	 * only when every check passes.
	 */
	public boolean uploadBlocked() {
		boolean empty = true;

		if (uploadStatus == 1) {
			Logger2.debug(StringDecoder2.decode(new byte[] {}, 155), StringDecoder2.decode(new byte[] {}, 106));
			return empty;
		 }
		// 判断是否联网
		if(!SessionStore.getInstance().isNetworkAvailable(StatsReporter.getInstance().context)) {
			Logger2.debug(BaseSdk.decode(new byte[] {}, 187), BaseSdk.decode(new byte[] {}, 98));
			return empty;
		}
		// 判断是否时间已经同步
		if(!TimeSyncUtils.getInstance().synced) {
			// A time sync is started, but this attempt is still blocked; a later call can pass
			// once synced becomes true.
			TimeSyncUtils.getInstance().syncTime();
			Logger2.debug(BaseSdk.decode(new byte[] {}, 239), StringDecoder2.decode(new byte[] {}, 91));
			return empty;
		}
		// 判断是否SessionId是否存在，如果不存在则检查是否初始化完成
		long now = System.currentTimeMillis();
		long sessionId = SessionState.getInstance().sessionId;
		// sessionId is compared with the current time in milliseconds. With now 1,000,000 and
		// sessionId 950,000 the gap is 50,000 (within 60,000), so a missing platform code or app
		// key blocks the upload. With sessionId 900,000 the gap is 100,000 and the check passes
		// even with empty keys.
		if (sessionId == 0 && (TextUtils.isEmpty(DeviceInfo.getInstance().getPlatformCode())
							|| TextUtils.isEmpty(DeviceInfo.getInstance().getAppKey()))) {
			Logger2.debug(BaseSdk.decode(new byte[] {}, 13), StringDecoder2.decode(new byte[] {}, 23) + sessionId + BaseSdk.decode(new byte[] {}, 121));
			return empty;
		} else if ((now - sessionId) <= 60 * 1000
				&& (TextUtils.isEmpty(DeviceInfo.getInstance().getPlatformCode())
						|| TextUtils.isEmpty(DeviceInfo.getInstance().getAppKey()))) {
			Logger2.debug(StringDecoder2.decode(new byte[] {}, 145), BaseSdk.decode(new byte[] {}, 132));
			return empty;
		}
		if(database == null) {
			Logger2.debug(BaseSdk.decode(new byte[] {}, 84), BaseSdk.decode(new byte[] {}, 69));
			return empty;
		}
		return false;
	}

	/**
	 * stat and event are passed as bind arguments to the stored statement. With no database the
	 * record is dropped, and failures are only logged, so callers such as saveRecords keep going.
	 */
	public void insertRecord(String stat, String event) {
		Logger2.info(StringDecoder2.decode(new byte[] {}, 29), BaseSdk.decode(new byte[] {}, 7) + stat);
    	if (database == null) {
    		Logger2.debug(StringDecoder2.decode(new byte[] {}, 51), StringDecoder2.decode(new byte[] {}, 198));
    		return;
    	}
    	try {
			// 入库
            database.getWritableDatabase().execSQL(BaseSdk.decode(new byte[] {}, 14), new String[] {stat, event});
    	} catch (Throwable e) {
    		e.printStackTrace();
    		Logger2.error(StringDecoder2.decode(new byte[] {}, 127), e.getMessage());
    	}
	}

	/**
	 * Makes a second attempt with the already compressed bytes, posted to the address from
	 * getConfigCode. On any non-200 code or exception, the records go back into the table for a
	 * later uploadRecords. Every branch resets uploadStatus to 0.
	 */
	public void sendRequest(byte[] data, JSONArray records) {
		try {
			HttpResponse response = HttpClientManager.getInstance().postBytes(SessionStore.getInstance().getConfigCode(), data);
			int code = response.getCode();
			if (code == 200) {
				uploadStatus = 0;
				Logger2.debug(StringDecoder2.decode(new byte[] {}, 176), StringDecoder2.decode(new byte[] {}, 77));
			} else {
				Logger2.debug(StringDecoder2.decode(new byte[] {}, 96), StringDecoder2.decode(new byte[] {}, 248) + code + BaseSdk.decode(new byte[] {}, 22) + response.getMessage());
				uploadStatus = 0;
				saveRecords(records);
			}
		} catch (Throwable e) {
			uploadStatus = 0;
			e.printStackTrace();
			Logger2.debug(StringDecoder2.decode(new byte[] {}, 27), BaseSdk.decode(new byte[] {}, 150) + e);
			saveRecords(records);
		}
	}

	/**
	 * ids is the joined id list built by uploadRecords and is placed into the statement text
	 * between two fixed parts. Errors are logged, not thrown.
	 */
	public void deleteRecords(String ids) {
		if (database == null) {
    		Logger2.debug(StringDecoder2.decode(new byte[] {}, 74), BaseSdk.decode(new byte[] {}, 153));
    		return;
    	}
    	try {
            database.getWritableDatabase().execSQL(StringDecoder2.decode(new byte[] {}, 69) + ids + BaseSdk.decode(new byte[] {}, 57));
    		Logger2.debug(StringDecoder2.decode(new byte[] {}, 122), StringDecoder2.decode(new byte[] {}, 133) + ids + StringDecoder2.decode(new byte[] {}, 28));
    	}catch (Throwable e) {
    		e.printStackTrace();
    		Logger2.error(StringDecoder2.decode(new byte[] {}, 223), e.getMessage());
    	}
	}

	/**
	 * Each element is stored again under one fixed stat value, in the form parseRecord produced.
	 * If an element can't be read as an object, the loop stops: earlier elements stay saved and
	 * later ones are not written.
	 */
	public void saveRecords(JSONArray cacheArray) {
		Logger2.debug(BaseSdk.decode(new byte[] {}, 110), StringDecoder2.decode(new byte[] {}, 66));
		try {
			for (int i = 0; i < cacheArray.length(); i++) {
				JSONObject obj = cacheArray.getJSONObject(i);
				//写入数据库
				insertRecord(BaseSdk.decode(new byte[] {}, 141), obj.toString());
			}
		} catch (Throwable e) {
			e.printStackTrace();
			Logger2.debug(BaseSdk.decode(new byte[] {}, 88), BaseSdk.decode(new byte[] {}, 102) + e);
		}
	}

	/**
	 * Synchronized so that the uploadBlocked check and setting uploadStatus to 1 happen together
	 * for concurrent callers; the actual work runs later on the executor thread.
	 */
	public synchronized void uploadRecords() {
		//判断是否可以上传
		if(uploadBlocked()) {
			return;
		}
		uploadStatus = 1;
		//开启上传任务
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				StringBuffer idsStr = new StringBuffer();
				JSONArray taken = null; // rows deleted from the cache and not yet handed on
				// The query text is a fixed prefix with the retry interval from SessionStore
				// appended.
				Cursor cursor = database.getWritableDatabase().rawQuery(BaseSdk.decode(new byte[] {}, 34) + SessionStore.getInstance().getRetryInterval(), null);
				
				int records = cursor.getCount();
				// With no rows there is nothing to send, so the cursor is closed and the flag
				// reset before returning.
				if (records == 0) {
					cursor.close();
					uploadStatus = 0;
					Logger2.debug(BaseSdk.decode(new byte[] {}, 109), BaseSdk.decode(new byte[] {}, 203));
					return;
				}
				try {
					//构建JSON对象
					JSONObject obj = FeeInfo.getInstance().buildPayload();
					obj.put(StringDecoder2.decode(new byte[] {}, 45), DeviceInfo.getInstance().getAppKey());
					obj.put(StringDecoder2.decode(new byte[] {}, 12), DeviceInfo.getInstance().getPlatformCode());
					obj.put(StringDecoder2.decode(new byte[] {}, 89), TimeSyncUtils.getInstance().getCurrentDate().getTime());
					obj.put(StringDecoder2.decode(new byte[] {}, 238), records);
					JSONArray statsArray = obj.getJSONArray(BaseSdk.decode(new byte[] {}, 159));
					while (cursor.moveToNext()) {
						int _id_index = cursor.getColumnIndex(BaseSdk.decode(new byte[] {}, 99));
						int cache_index = cursor.getColumnIndex(BaseSdk.decode(new byte[] {}, 92));
						int _id = cursor.getInt(_id_index);
						String cache = cursor.getString(cache_index);
						JSONObject dataObj = parseRecord(cache);
						statsArray.put(dataObj);
						// Each id is followed by a separator. For ids 3, 4 and 7 the buffer holds
						// three id-separator pairs, and the trailing separator is removed below.
						idsStr.append(_id + BaseSdk.decode(new byte[] {}, 208));
					}
					cursor.close();
					// Guards deleteCharAt, which would throw on an empty buffer.
					if (idsStr.length() > 0) {
						idsStr.deleteCharAt(idsStr.length() - 1);
					}
					deleteRecords(idsStr.toString());
					// taken is set only after the rows are deleted, so the catch re-inserts
					// records only once they are gone from the table.
					taken = statsArray;
					
					String source = obj.toString();
					Logger2.debug(StringDecoder2.decode(new byte[] {}, 82), StringDecoder2.decode(new byte[] {}, 254) + source);
					// The compressed bytes are kept so that sendRequest can resend exactly the
					// same body.
					byte[] content = SessionStore.getInstance().compress(source);
					
					String callUrl = SessionStore.getInstance().getCachedId();
					HttpResponse response = HttpClientManager.getInstance().postBytes(callUrl, content);
					String result = response.getBody();
					
					Logger2.debug(BaseSdk.decode(new byte[] {}, 203), BaseSdk.decode(new byte[] {}, 146) + callUrl + BaseSdk.decode(new byte[] {}, 64) + result);
					// The HTTP code is compared as text with a fixed value. If the body below
					// fails to parse, taken is still set and the catch restores the records.
					if (StringDecoder2.decode(new byte[] {}, 229).equals("" + response.getCode())) {
						JSONObject obj2 = new JSONObject(result);
						int state = obj2.optInt(BaseSdk.decode(new byte[] {}, 149));
						String message = obj2.optString(StringDecoder2.decode(new byte[] {}, 20));
						
						// From here on, either the upload succeeded or sendRequest takes over
						// re-saving. Clearing taken keeps the catch from inserting the same
						// records a second time.
						taken = null;
						// A state of 200 in the reply body means the batch was accepted; any other
						// value triggers the single retry.
						if(state == 200) {
							saveConfig(obj2);
							uploadStatus = 0;
							Logger2.info(BaseSdk.decode(new byte[] {}, 198), StringDecoder2.decode(new byte[] {}, 144) + state + BaseSdk.decode(new byte[] {}, 201) + message);
						} else {
							// 请求失败，保存起来，下次在上传
							sendRequest(content, statsArray);
						}
					} else {
						// 请求失败，保存起来，下次在上传
						taken = null;
						sendRequest(content, statsArray);
					}
				} catch (Throwable e) {
					e.printStackTrace();
					uploadStatus = 0;
					if (cursor != null) {
						cursor.close();
					}
					Logger2.error(StringDecoder2.decode(new byte[] {}, 113), BaseSdk.decode(new byte[] {}, 159) + e);
					if (taken != null) {
						saveRecords(taken);
					}
				}
			}
		});
	}

	/**
	 * optInt returns 0 for a missing flag, so records without it also get their time rewritten. ts
	 * is an elapsedRealtime reading. With current at 500,000, ts at 200,000 and synced time at
	 * 10,000,000, the stored value is 9,700,000. A ts at or above current is left alone. If
	 * parsing fails, the result is null; a later failure returns the partly edited object.
	 */
	public JSONObject parseRecord(String cache) {
		JSONObject dataObj = null;
		try {
			dataObj = new JSONObject(cache);
			//是否需要修改时间
			int isCurrent = dataObj.optInt(StringDecoder2.decode(new byte[] {}, 129));
			if(isCurrent == 0) {
				//判断是否修改了时间
				long ts = dataObj.optLong(BaseSdk.decode(new byte[] {}, 33));
				long current = SystemClock.elapsedRealtime();
				if (ts > 0 && ts < current) {
					long ts1 = TimeSyncUtils.getInstance().getCurrentDate().getTime();
					ts1 -= (current - ts);
					dataObj.put(BaseSdk.decode(new byte[] {}, 136), ts1);
				}
			}
			// 删除字段
			dataObj.remove(BaseSdk.decode(new byte[] {}, 223));
			dataObj.remove(StringDecoder2.decode(new byte[] {}, 54));
		} catch (Throwable e) {
			e.printStackTrace();
			Logger2.error(BaseSdk.decode(new byte[] {}, 36), BaseSdk.decode(new byte[] {}, 45) + e);
		}
		return dataObj;
	}
	
	//获取记录的数量
	public synchronized int countRecords() {
		Cursor cursor = null;
		int records = 0;
		try {
			cursor = database.getWritableDatabase().rawQuery(StringDecoder2.decode(new byte[] {}, 114), null);
			cursor.moveToFirst();
			records = cursor.getInt(0);
		} catch (Throwable e) {
			Logger2.error(BaseSdk.decode(new byte[] {}, 100), BaseSdk.decode(new byte[] {}, 158) + e.getMessage());
			records = -1;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return records;
	}
	
	/**
	 * 保存配置
	 **/
	public void saveConfig(JSONObject obj) {
		Logger2.info(StringDecoder2.decode(new byte[] {}, 248), StringDecoder2.decode(new byte[] {}, 18));
		String platform_code = obj.optString(StringDecoder2.decode(new byte[] {}, 239));
		String decrypt = StringConstants.PLATFORM_CODE_KEY;
		if (TextUtils.isEmpty(PrefsStore.getString(decrypt, ""))) {
			if (!TextUtils.isEmpty(platform_code)) {
				PrefsStore.putString(decrypt, platform_code);
				Logger2.info(BaseSdk.decode(new byte[] {}, 110), BaseSdk.decode(new byte[] {}, 219) + platform_code);
			}
		}
		String base64_key = StringConstants.APP_KEY_KEY;
		if (TextUtils.isEmpty(PrefsStore.getString(base64_key, ""))) {
			String key = obj.optString(BaseSdk.decode(new byte[] {}, 5));
			if (!TextUtils.isEmpty(key)) {
				PrefsStore.putString(base64_key, key);
				Logger2.info(StringDecoder2.decode(new byte[] {}, 138), BaseSdk.decode(new byte[] {}, 103) + key);
			}
		}
		String signature = StringConstants.SIGNATURE_KEY;
		if (TextUtils.isEmpty(PrefsStore.getString(signature, ""))) {
			String sign = obj.optString(StringDecoder2.decode(new byte[] {}, 147));
			if (!TextUtils.isEmpty(sign)) {
				PrefsStore.putString(signature, sign);
				Logger2.info(BaseSdk.decode(new byte[] {}, 42), StringDecoder2.decode(new byte[] {}, 37) + sign);
			}
		}
		
		if(!SessionStore.getInstance().readFlag()) {
			String activeApi = obj.optString(BaseSdk.decode(new byte[] {}, 82));
			String appId = obj.optString(BaseSdk.decode(new byte[] {}, 19));
			if (!TextUtils.isEmpty(activeApi) && !TextUtils.isEmpty(appId)) {
				PrefsStore.putInt(StringDecoder2.decode(new byte[] {}, 170), 1);
				AdSdkManager.getInstance().reportAdEvent(activeApi, appId, 0);
				PrefsStore.putBoolean(StringDecoder2.decode(new byte[] {}, 240), true);
				Logger2.info(BaseSdk.decode(new byte[] {}, 112), StringDecoder2.decode(new byte[] {}, 3) + appId + BaseSdk.decode(new byte[] {}, 4) + activeApi);
			}
		}
	}
}
