/*
 * A "view" event. It takes iText before eParam and passes them to DataTask in the base order, so
 * callers must follow this constructor's order, not the base's.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;

import java.util.List;

/** A page-view event (its text comes before its parameter). */
class ViewDataTask extends DataTask {
    ViewDataTask(String eid, String statspgDetailId, String iText, String eParam, String iComponent,
            String iMarkString, String iDetailId, List<ItemBean> items) {
        super("view", eid, statspgDetailId, eParam, iText, iComponent, iMarkString, iDetailId, items);
    }
}
