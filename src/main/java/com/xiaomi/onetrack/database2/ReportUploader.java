/*
 * Uploads stored event records to a server in batches. Each batch is read from EventStore, turned
 * into JSON text, gzip-compressed, AES-encrypted with a key derived from the first configured
 * credential, and posted over HTTP. The JSON reply decides success. A batch is deleted only after
 * the server accepts it, so a failed upload leaves it stored. One shared instance, created through
 * InstanceHolder, owns a HandlerThread whose looper drives a RetryHandler, and sendMessage passes
 * scheduling requests to that handler.
 */
package com.xiaomi.onetrack.database2;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.xiaomi.onetrack.cloud.CloudControlManager;
import com.xiaomi.onetrack.config.AesHelper;
import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.config.SecretSource;
import com.xiaomi.onetrack.http.HttpRequester;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.ServerUrlProvider;

import stringcodec.runtime.core.decode.impl.BaseSdk;
import stringcodec.runtime.core.decode.impl.StringDecoder2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportUploader {
    public static final String KEY_A = null;
    public static final String KEY_B = null;
    public static final String KEY_C = null;
    private static final String KEY_D = null;
    private static final String KEY_E = null;
    private static final String KEY_F = null;
    /**
     * Set once in the constructor. sendMessage still checks it for null before use.
     */
    private RetryHandler handler;

    public ReportUploader(ReportCallback reportCallback) {
        this();
    }

    private ReportUploader() {
        initHandler();
    }

    public static ReportUploader getInstance() {
        return InstanceHolder.getInstance();
    }

    private void initHandler() {
        HandlerThread handlerThread = new HandlerThread(BaseSdk.decode(new byte[0], 198));
        // The thread must be started before getLooper, which waits until the thread's looper
        // exists.
        handlerThread.start();
        this.handler = new RetryHandler(handlerThread.getLooper());
    }

    /**
     * Synchronized so concurrent callers reach the handler one at a time. Both arguments pass to
     * scheduleTask unchanged.
     */
    public synchronized void sendMessage(int i, boolean z) {
        RetryHandler retryHandler = this.handler;
        if (retryHandler != null) {
            retryHandler.scheduleTask(i, z);
        } else {
            Logger.error(BaseSdk.decode(new byte[0], 232), BaseSdk.decode(new byte[0], 147));
        }
    }

    private boolean handleResponse(String str) {
        boolean z = false;
        try {
            JSONObject jSONObject = new JSONObject(str);
            // optInt returns 0 when the field is absent, so a reply without it counts as success.
            int optInt = jSONObject.optInt(StringDecoder2.decode(new byte[0], 59));
            if (optInt == 0) {
                Logger.debug(BaseSdk.decode(new byte[0], 252), StringDecoder2.decode(new byte[0], 216));
                CloudControlManager.reportObjectInBackground(jSONObject);
                return true;
            } else if (optInt == -3) {
                Logger.error(BaseSdk.decode(new byte[0], 168), BaseSdk.decode(new byte[0], 181));
                ConfigManager.getInstance().fetchConfig();
                return false;
            } else {
                Logger.error(BaseSdk.decode(new byte[0], 121), StringDecoder2.decode(new byte[0], 141) + optInt);
                return false;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[0], 109), BaseSdk.decode(new byte[0], 173), e);
            return z;
        }
    }

    // Uploads stored records batch by batch, deleting each uploaded batch, until the last one is sent.
    public boolean uploadBatch(int i) {
        Logger.debug(BaseSdk.decode(new byte[0], 99), BaseSdk.decode(new byte[0], 202));
        while (true) {
            RecordBatch queryRecords = EventStore.getInstance().queryBatch(i);
            // A null batch means nothing is left to send, which counts as success.
            if (queryRecords == null) {
                Logger.debug(StringDecoder2.decode(new byte[0], 207), StringDecoder2.decode(new byte[0], 132) + i);
                return true;
            }
            ArrayList<Long> list = queryRecords.ids;
            boolean uploadData = uploadData(queryRecords.records);
            Logger.debug(StringDecoder2.decode(new byte[0], 87), StringDecoder2.decode(new byte[0], 33) + uploadData);
            // A failed upload stops the loop and leaves this batch and all later ones in the
            // store.
            if (!uploadData) {
                return false;
            }
            // If nothing was deleted, the next query would return the same rows again, so the loop
            // ends here instead of resending them.
            if (EventStore.getInstance().deleteRecords(list) == 0) {
                Logger.error(BaseSdk.decode(new byte[0], 161), BaseSdk.decode(new byte[0], 49), new Throwable());
                return true;
            } else if (queryRecords.isLast) {
                Logger.debug(StringDecoder2.decode(new byte[0], 194), BaseSdk.decode(new byte[0], 194) + i);
                return true;
            }
        }
    }

    private boolean uploadData(JSONArray jSONArray) {
        boolean z = false;
        // Any exception from building the URL, compressing, encrypting or posting is caught, and
        // the method returns false.
        try {
            String str = ServerUrlProvider.getInstance().getUploadUrl();
            String jSONArray2 = jSONArray.toString();
            Logger.debug(BaseSdk.decode(new byte[0], 32), BaseSdk.decode(new byte[0], 211) + jSONArray2);
            byte[] encryptData = encryptData(gzipCompress(jSONArray2));
            Logger.debug(BaseSdk.decode(new byte[0], 174), BaseSdk.decode(new byte[0], 255) + jSONArray2.length()
                    + StringDecoder2.decode(new byte[0], 226) + encryptData.length);
            String postBytes = HttpRequester.postBytes(str, encryptData);
            Logger.debug(BaseSdk.decode(new byte[0], 92), BaseSdk.decode(new byte[0], 21) + postBytes);
            // A null or empty reply is not parsed and leaves the result false.
            if (!TextUtils.isEmpty(postBytes)) {
                z = handleResponse(postBytes);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[0], 78), BaseSdk.decode(new byte[0], 46), e);
        }
        return z;
    }

    private static byte[] gzipCompress(String str) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPOutputStream gZIPOutputStream = null;
        try {
            // The buffer is sized to the byte length of the uncompressed text, which is usually
            // more than the compressed output needs.
            byteArrayOutputStream = new ByteArrayOutputStream(str.getBytes(BaseSdk.decode(new byte[0], 80)).length);
            gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gZIPOutputStream.write(str.getBytes(StringDecoder2.decode(new byte[0], 203)));
            // finish writes the gzip trailer. Without it, the bytes read from the buffer would
            // form an incomplete stream.
            gZIPOutputStream.finish();
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            Logger.error(BaseSdk.decode(new byte[0], 55), StringDecoder2.decode(new byte[0], 91) + e.toString());
            return null;
        } finally {
            // Both streams are closed even on failure. The array returned by toByteArray is not
            // affected by the close.
            IoUtils.closeQuietly(byteArrayOutputStream);
            IoUtils.closeQuietly(gZIPOutputStream);
        }
    }

    private byte[] encryptData(byte[] bArr) {
        if (bArr != null) {
            // The AES key is derived from element 0 of the credentials array on every call.
            return AesHelper.encrypt(bArr, SecretSource.deriveKey(ConfigManager.getInstance().getCredentials()[0]));
        }
        Logger.error(StringDecoder2.decode(new byte[0], 33), StringDecoder2.decode(new byte[0], 157));
        return null;
    }

    public static class InstanceHolder {
        /**
         * The JVM initializes this class only when getInstance first touches it, so a single
         * instance is built once.
         */
        private static final ReportUploader INSTANCE = new ReportUploader((ReportCallback) null);

        private InstanceHolder() {
        }

        public static ReportUploader getInstance() {
            return INSTANCE;
        }
    }
}
