// Stand-in for the notice SDK's tracking callback.
package com.xiaomi.gamecenter.sdk.ui.notice.listener;

import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;

public interface NoticeListener {
    void trackNoticeCheck(NoticeConfig config, boolean check);

    void trackNoticeResult(NoticeConfig config);

    void trackNoticeShow(NoticeConfig config);

    void trackNoticeConfirm(NoticeConfig config, boolean clickAgain);

    void trackNoticeClose(NoticeConfig config);

    void trackNoticeDetail(NoticeConfig config);

    void trackNoticeSkip(NoticeConfig config);
}
