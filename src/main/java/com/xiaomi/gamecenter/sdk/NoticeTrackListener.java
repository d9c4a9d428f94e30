/*
 * Reports user interaction with notice dialogs to DataCollectFactory. Each method sends a click
 * event built from a decoded page name and the notice id as page id, and most add an event name.
 * Several also send a numeric event whose step is the notice id and whose number depends on
 * DialogUtils.getNoticeType(config). Type 0 numbers sit in the 200s, type 1 in the 210s and type 2
 * in the 220s; the last digit is 0 for a result, 1 for a check and 2 for a confirm. Every method
 * calls config.getId(), so config must not be null.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.notice.dialog.DialogUtils;
import com.xiaomi.gamecenter.sdk.ui.notice.listener.NoticeListener;
import com.xiaomi.gamecenter.sdk.utils.ReportData;

import stringguard.runtime.core.codec.impl.StringDecoder;
import stringguard.runtime.core.codec.impl.TextDecoder;

public class NoticeTrackListener implements NoticeListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiCommplatform platform;

    public NoticeTrackListener(MiCommplatform commplatform) {
        this.platform = commplatform;
    }

    @Override
    public void trackNoticeCheck(NoticeConfig config, boolean check) {
        String trackName;
        int trackNum;
        OneTrackEventBean.Builder builder;
        // The boolean travels to the proxy as a Byte of 1 or 0, while the class array declares it
        // as a primitive boolean.
        if (!PatchProxy.proxy(new Object[]{config, new Byte(check ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 204, new Class[]{NoticeConfig.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            // The check flag selects both the page name and the event name, so the two always
            // change together.
            if (check) {
                builder = new OneTrackEventBean.Builder().curpageName(StringDecoder.decode(new byte[0], 224)).curpageId(config.getId());
                trackName = TextDecoder.decode(new byte[0], 129);
            } else {
                builder = new OneTrackEventBean.Builder().curpageName(StringDecoder.decode(new byte[0], 94)).curpageId(config.getId());
                trackName = StringDecoder.decode(new byte[0], 227);
            }
            // The click event is sent before the type is looked up, so it goes out even for a
            // negative type.
            DataCollectFactory.getInstance().trackClick(builder.curpageEventName(trackName).build());
            int noticeType = DialogUtils.getNoticeType(config);
            // A negative type sends no numeric event. A type above 2 still sends one, with the
            // number -1. For example, type 2 gives 221 and type 1 gives 211.
            if (noticeType > -1) {
                if (noticeType == 0) {
                    trackNum = 201;
                } else if (noticeType == 2) {
                    trackNum = 221;
                } else if (noticeType == 1) {
                    trackNum = 211;
                } else {
                    trackNum = -1;
                }
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(trackNum).step(config.getId()).build());
            }
        }
    }

    @Override
    public void trackNoticeResult(NoticeConfig config) {
        String trackName;
        int trackNum;
        OneTrackEventBean.Builder builder;
        if (!PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 205, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            // Unlike the check and confirm methods, this one sends its numeric event for every
            // type.
            int result = DialogUtils.getNoticeType(config);
            Logger.d(MiCommplatform.TAG, TextDecoder.decode(new byte[0], 174) + config);
            // ReportData.startEvent() runs on every result, before either event is sent.
            ReportData.startEvent();
            switch (result) {
                case 0:
                    trackName = TextDecoder.decode(new byte[0], 4);
                    trackNum = 200;
                    break;
                case 1:
                    trackName = TextDecoder.decode(new byte[0], 150);
                    trackNum = 210;
                    break;
                case 2:
                    trackName = StringDecoder.decode(new byte[0], 47);
                    trackNum = 220;
                    break;
                // For a type outside 0 to 2, the click event goes out with a null event name and
                // the numeric event with the number -1.
                default:
                    trackName = null;
                    trackNum = -1;
                    break;
            }
            builder = new OneTrackEventBean.Builder().curpageName(TextDecoder.decode(new byte[0], 228)).curpageId(config.getId()).curpageEventName(trackName);
            DataCollectFactory.getInstance().trackClick(builder.build());
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(trackNum).step(config.getId()).build());
        }
    }

    @Override
    public void trackNoticeShow(NoticeConfig config) {
        OneTrackEventBean.Builder builder;
        if (!PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 206, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            builder = new OneTrackEventBean.Builder().curpageName(StringDecoder.decode(new byte[0], 107)).curpageId(config.getId()).curpageEventName(TextDecoder.decode(new byte[0], 57));
            DataCollectFactory.getInstance().trackClick(builder.build());
            // Every non-negative type shares the single number 2020 rather than a per-type value,
            // and a negative type sends only the click event.
            if (DialogUtils.getNoticeType(config) > -1) {
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2020).step(config.getId()).build());
            }
        }
    }

    @Override
    public void trackNoticeConfirm(NoticeConfig config, boolean clickAgain) {
        String trackName;
        int trackNum;
        OneTrackEventBean.Builder builder;
        if (!PatchProxy.proxy(new Object[]{config, new Byte(clickAgain ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 207, new Class[]{NoticeConfig.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            // clickAgain selects a separate page and event name pair, the same way the check flag
            // does in trackNoticeCheck.
            if (clickAgain) {
                builder = new OneTrackEventBean.Builder().curpageName(StringDecoder.decode(new byte[0], 47)).curpageId(config.getId());
                trackName = StringDecoder.decode(new byte[0], 211);
            } else {
                builder = new OneTrackEventBean.Builder().curpageName(StringDecoder.decode(new byte[0], 176)).curpageId(config.getId());
                trackName = StringDecoder.decode(new byte[0], 231);
            }
            DataCollectFactory.getInstance().trackClick(builder.curpageEventName(trackName).build());
            int noticeType = DialogUtils.getNoticeType(config);
            // Same per-type rule as trackNoticeCheck, one step higher. For example, type 0 gives
            // 202 and type 1 gives 212, and a type above 2 gives -1.
            if (noticeType > -1) {
                if (noticeType == 0) {
                    trackNum = 202;
                } else if (noticeType == 2) {
                    trackNum = 222;
                } else if (noticeType == 1) {
                    trackNum = 212;
                } else {
                    trackNum = -1;
                }
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(trackNum).step(config.getId()).build());
            }
        }
    }

    @Override
    public void trackNoticeClose(NoticeConfig config) {
        if (!PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 208, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            // Close, detail and skip each send only a click event, with no event name and no
            // numeric event.
            DataCollectFactory.getInstance().trackClick(new OneTrackEventBean.Builder().curpageName(StringDecoder.decode(new byte[0], 233)).curpageId(config.getId()).build());
        }
    }

    @Override
    public void trackNoticeDetail(NoticeConfig config) {
        if (!PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 209, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            DataCollectFactory.getInstance().trackClick(new OneTrackEventBean.Builder().curpageName(TextDecoder.decode(new byte[0], 12)).curpageId(config.getId()).build());
        }
    }

    @Override
    public void trackNoticeSkip(NoticeConfig config) {
        if (!PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 210, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            DataCollectFactory.getInstance().trackClick(new OneTrackEventBean.Builder().curpageName(StringDecoder.decode(new byte[0], 111)).curpageId(config.getId()).build());
        }
    }
}
