// Stand-in for the notice SDK: the platform stand-in has no regular notices, so loading ends in success with
// nothing to show.
package com.xiaomi.gamecenter.sdk.notice;

import android.content.Context;

public final class NoticeManager {
    private static final NoticeManager INSTANCE = new NoticeManager();

    private NoticeManager() {
    }

    public static NoticeManager getInstance() {
        return INSTANCE;
    }

    public void loadNotices(Context context, RequestListener listener) {
        if (listener != null) {
            listener.onRequestSuccess();
        }
    }
}
