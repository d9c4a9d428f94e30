// Stand-in for the ad SDK's click-event type: what a click on an area of an ad does. The ad names it
// per area (BaseAdInfo's clickAreaEvents: area tag -> 1 disabled, 2 no auto download, 3 auto download);
// an area it doesn't name does the default.
package com.miui.zeus.mimo.sdk.click;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum ClickEventType {
    DEFAULT, CLICK_DISABLE, CLICK_NO_AUTO_DOWNLOAD, CLICK_AUTO_DOWNLOAD;

    public static ClickEventType typeOf(ClickAreaType area, BaseAdInfo info) {
        if (area == null || info == null) {
            return DEFAULT;
        }
        Integer code = info.getClickAreaEvent(area.getTag());
        if (code == null || code < 0 || code >= values().length) {
            return DEFAULT;
        }
        return values()[code];
    }
}
