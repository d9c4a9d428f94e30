/*
 * Handles a click on a download button: it records tracking number 2206, then builds an intent
 * whose data URI is HyUtils.URI_PREFIX followed by the query built from the context. The intent
 * starts in a new task when some activity resolves it, and otherwise a short toast is shown.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;

import stringguard.runtime.codec.text.decoder.BaseSdk;
import stringguard.runtime.codec.text.decoder.StringDecoder2;

public class OpenDownloadListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final DialogManager owner;

    /**
     * Used both to build the URI query and to start the activity; FLAG_ACTIVITY_NEW_TASK lets the
     * start work even when this is not an activity context.
     */
    public final Context context;

    public OpenDownloadListener(DialogManager mgr, Context context) {
        this.owner = mgr;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 305, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        OneTrackNumBean oneTrackNumBean = new OneTrackNumBean.Builder().num(2206).build();
        DataCollectFactory.getInstance().trackNum(oneTrackNumBean);

        Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 224), Uri.parse(HyUtils.URI_PREFIX + HyUtils.getUriQuery(context)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking resolveActivity first avoids an ActivityNotFoundException when no installed app
        // handles the intent.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, BaseSdk.decode(new byte[]{}, 211), Toast.LENGTH_SHORT).show();
        }
    }
}
