/*
 * Reacts to a received Intent: for either of two specific actions it asks ReportUploader to send
 * and then triggers UploadScheduler, and any other action is ignored.
 */
package com.xiaomi.onetrack.database2;

import android.content.Intent;

import com.xiaomi.onetrack.upload.UploadScheduler;
import com.xiaomi.onetrack.util.Logger;

import obfuscator.strings.runtime.codec.decoder.StringDecoder;
import obfuscator.strings.runtime.codec.decoder.StringDecoder2;

public class IntentActionTask implements Runnable {
    public final EventReceiver host;
    public final Intent intent;

    public IntentActionTask(EventReceiver host, Intent intent) {
        this.host = host;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = this.intent.getAction();
        if (action.equals(StringDecoder.decode(new byte[]{}, 56)) || action.equals(StringDecoder.decode(new byte[]{}, 211))) {
            Logger.info(StringDecoder.decode(new byte[]{}, 236), StringDecoder2.decode(new byte[]{}, 215));
            // The type passed on is 0 when the action matches a further constant and 2 otherwise.
            int eventType = action.equals(StringDecoder2.decode(new byte[]{}, 100)) ? 0 : 2;
            ReportUploader.getInstance().sendMessage(eventType, false);
            UploadScheduler.getInstance().triggerUpload();
        }
    }
}
