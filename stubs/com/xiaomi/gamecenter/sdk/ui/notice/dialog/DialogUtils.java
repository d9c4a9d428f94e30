// Stand-in for the notice SDK's dialog helper: a notice's kind (0, 1, 2) or -1.
package com.xiaomi.gamecenter.sdk.ui.notice.dialog;

import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;

public final class DialogUtils {
    private DialogUtils() {
    }

    public static int getNoticeType(NoticeConfig config) {
        return config == null || config.getType() < 0 || config.getType() > 2 ? -1 : config.getType();
    }
}
