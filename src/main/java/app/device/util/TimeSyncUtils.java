/*
 * Keeps an NTP-corrected clock. syncTime reads host names from a system property and queries them
 * in order on a background task; at the first answer it stores the elapsed realtime and the
 * corrected wall time as a pair. getCurrentDate advances that wall time by the elapsed realtime
 * since, and uses the device clock until a sync has succeeded.
 */
package app.device.util;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Date;

import app.sdk.core.util.task.TaskExecutor;
import app.common.text.codec.impl.StringDecoder;
import app.sdk.core.util.log.Logger2;

public class TimeSyncUtils {
    public static String TAG = "DNTimeUtils";
    /** Setting (a system property): the NTP hosts to ask, comma-separated; with none set no sync runs. */
    public static final String HOSTS_SETTING = "ntp.hosts";
    public String[] hosts = {};

    /**
     * Elapsed-realtime reading taken together with syncWallTime; 0 means no sync has succeeded
     * yet.
     */
    public long syncElapsedTime;
    public long syncWallTime;

    public static TimeSyncUtils instance;

    public static TimeSyncUtils getInstance() {
        if (instance == null) {
            instance = new TimeSyncUtils();
        }
        return instance;
    }

    public boolean synced = false;


    public void syncTime() {
        // Splitting an empty property gives an empty array, so the task then queries no host.
        hosts = TextUtils.split(System.getProperty(HOSTS_SETTING, ""), ",");
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                NtpClient NtpClient = new NtpClient();
                for (String host: hosts) {
                    if (NtpClient.queryServer(host, 30000)){
                        // Used only for the log line below; the sum is divided by 1000 with
                        // integer division.
                        long correctedTime = (NtpClient.getCorrectedTime() +
                                SystemClock.elapsedRealtime() -
                                NtpClient.getElapsedAtSync()) / 1000;
                        Logger2.info(TAG, StringDecoder.decode(new byte[]{}, 225) + correctedTime);
                        syncElapsedTime = SystemClock.elapsedRealtime();
                        // Device wall time shifted by the measured clock offset.
                        syncWallTime = System.currentTimeMillis() + NtpClient.getClockOffset();
                        synced = true;
                        return;
                    }

                }
            }
        });


    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public Date getCurrentDate() {
        long currentElapsedTime = SystemClock.elapsedRealtime();
        // Example: with syncWallTime 1,000,000 stored at elapsed 500, a call at elapsed 2,500
        // returns 1,002,000. Before any sync the fallback cancels out to about
        // System.currentTimeMillis().
        return syncElapsedTime == 0 ?
                new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime() + currentElapsedTime) :
                new Date(currentElapsedTime - syncElapsedTime + syncWallTime);
    }

}
