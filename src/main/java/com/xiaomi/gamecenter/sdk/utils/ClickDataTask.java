/*
 * A "click" event; its arguments reach DataTask unchanged and in the same order, and the type is
 * the only value it adds.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;

import java.util.List;

/** A click event. */
class ClickDataTask extends DataTask {
    ClickDataTask(String eid, String statspgDetailId, String eParam, String iText, String iComponent,
            String iMarkString, String iDetailId, List<ItemBean> items) {
        super("click", eid, statspgDetailId, eParam, iText, iComponent, iMarkString, iDetailId, items);
    }
}
