/*
 * A "back" event: every argument reaches DataTask unchanged and in the same order, with only the
 * type fixed here.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;

import java.util.List;

/** A back-press event. */
class BackDataTask extends DataTask {
    BackDataTask(String eid, String statspgDetailId, String eParam, String iText, String iComponent,
            String iMarkString, String iDetailId, List<ItemBean> items) {
        super("back", eid, statspgDetailId, eParam, iText, iComponent, iMarkString, iDetailId, items);
    }
}
