/*
 * Sends named analytics events with string parameters to the session store, and reports a
 * level-specific event when the level rises. report, reportPair and reportName all end in
 * postReport, which copies the parameters into a HashMap, logs the event name and passes both to
 * SessionStore. setLevel keeps static, rising-only state in reportLevel and startTimeMillis,
 * shared across calls; the first accepted call fixes the start time that later events measure
 * elapsed time from. fetchConfig posts to a URL on a TaskExecutor thread and passes the body, or
 * an empty string on a non-200 status, to a Callback.
 */
package ad.sdk.bridge;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import analytics.session.SessionStore;

import app.net.http.ApiClient;
import app.net.http.HttpResponse;
import app.sdk.core.util.task.TaskExecutor;
import app.sdk.core.util.log.Logger2;
import app.device.util.PrefsStore;
import app.device.util.UsageTimer;
import sdk.guard.base.text.codec.BaseSdk;
import sdk.guard.base.text.codec.StringDecoder2;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 事件上报
 */
public final class Reporter {
	/**
	 * Starts at -1 so the first setLevel call with any level of 0 or more is accepted.
	 */
	public static int reportLevel = -1;
	/**首次设置级别的时间点，0 表示尚未初始化*/
	public static long startTimeMillis;
	public static long getStartTime() {
		return startTimeMillis;
	}

	public static void reportPair(String k, String v) {
        ArrayMap<String, String> m = new ArrayMap<>(1);
        m.put(k, v);
		Reporter.report(k, m); 
	}

    public static void postReport(String s, Map<String,String> m, boolean ifVerify){
        HashMap<String, String> o = new HashMap<String, String>();
        // A null map is allowed and gives the event an empty parameter map.
        if(m != null){
            Set<String> p = m.keySet();
            for(String q : p){
                String r = m.get(q);
                o.put(q, r);
            }
        }
        String t = BaseSdk.decode(new byte[]{}, 117) + s;
        Logger2.log(BaseSdk.decode(new byte[]{}, 171), t);

        SessionStore.getInstance().reportEvent(s, o);
    }
	
	/**
	 * 设置上报级别，级别升高时上报对应的事件。
	 * @param level 事件级别
	 */
	public static void setLevel(int level){
		// Levels only rise: a repeated or lower level returns early, so each level's event is sent
		// at most once.
		if (level <= reportLevel) {
			return;
		}
		reportLevel = level;
		// Set only on the first accepted call, so elapsed times below count from that call.
		if(startTimeMillis==0){
			startTimeMillis = System.currentTimeMillis();//初始化时间点
		}
		String event = "";
		// Only levels 1, 2 and 3 choose an event; any other level still raises reportLevel but
		// leaves event empty, so nothing is reported.
		switch (reportLevel) {
		case 1:
            event = StringDecoder2.decode(new byte[]{}, 62);
			break;
		case 2:
			event = StringDecoder2.decode(new byte[]{}, 29);
			break;
		case 3:
            event = BaseSdk.decode(new byte[]{}, 227);
			break;
		default:
			break;
		}
		if(event.length() > 0){
			ArrayMap<String, String> m = new ArrayMap<>(1);
            m.put(StringDecoder2.decode(new byte[]{}, 187), Build.CPU_ABI);
            long i = System.currentTimeMillis() - startTimeMillis;
            // Elapsed time is capped at 600000 ms and otherwise rounded down to a multiple of 100,
            // with a negative value (clock moved back) sent as -1; for example 1234 becomes 1200
            // and 700000 becomes 600000.
            i = i > 600000 ? 600000 : i >= 0 ? (i / 100)*100 : -1;
            String j = ""+i;
            m.put(BaseSdk.decode(new byte[]{}, 95), j);
			// When the chosen event matches this name, an extra event is reported first with the
			// same parameters.
			if(event.equals(StringDecoder2.decode(new byte[]{}, 30))){
                report(StringDecoder2.decode(new byte[]{}, 144), m);
			}
			Reporter.report(event, m);
		    if(TextUtils.equals(event, StringDecoder2.decode(new byte[]{}, 10))){
		    	// Reads a stored int and, only when it is 0, stores 1 and reports UsageTimer's
		    	// elapsed milliseconds as a separate event.
		    	int k = PrefsStore.getInt(BaseSdk.decode(new byte[]{}, 37), 0);
		    	if(k == 0){
					String f = UsageTimer.getCurrent().getElapsedMillis() + "";
					HashMap<String, String> l = new HashMap<String, String>();
                    l.put(StringDecoder2.decode(new byte[]{}, 18), f);
					PrefsStore.putInt(BaseSdk.decode(new byte[]{}, 170), 1);
                    report(BaseSdk.decode(new byte[]{}, 208), l);
		    	}
			}
		}
	}

	public static void reportName(String k) {
	    reportPair(k, k);
    }
	
	public static void report(String s, Map<String,String> m){
		postReport(s, m, false);
	}

    public interface Callback {
		void onResult(String rtnString);
	}
	
	/**
	 * The callback may be null and, when given, runs on the executor's thread, not on the
	 * caller's.
	 */
	public static void fetchConfig(final String url, final Callback o){
        String q = StringDecoder2.decode(new byte[]{}, 167) + url;
        Logger2.log(BaseSdk.decode(new byte[]{}, 120), q);
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				ApiClient client = new ApiClient();
				// The request is a POST with an empty body.
				HttpResponse res = client.postText(url, "");

				// Any status other than 200 gives the callback an empty string, so callers cannot
				// tell a failed request from an empty body.
				if (res.getCode() == 200) {
                    String rtnString = StringDecoder2.decode(new byte[]{}, 109) +res.getBody();
                    Logger2.log(StringDecoder2.decode(new byte[]{}, 105), rtnString);
					if (o != null) {
						o.onResult(res.getBody());
					}
				} else {
					if (o != null) {
						o.onResult("");
					}
					Logger2.log(BaseSdk.decode(new byte[]{}, 29), BaseSdk.decode(new byte[]{}, 148));
				}
			}
		});
	}
}
