/*
 * Each subclass fixes the event type and fills one EventBean in its constructor. Running the task
 * hands that bean to DataSDK.send, so the event is built on the caller's thread and sent on
 * whichever executor runs the task.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

import java.util.List;

/** One ReportData event, sent from the report thread. */
abstract class DataTask implements Runnable {
    /**
     * Package-visible so that subclasses can set fields the constructor does not take, as
     * AntiDataTask does with startTime.
     */
    final EventBean event = new EventBean();

    DataTask(String type, String eid, String statspgDetailId, String eParam, String iText, String iComponent,
            String iMarkString, String iDetailId, List<ItemBean> items) {
        event.type = type;
        event.eid = eid;
        event.statspgDetailId = statspgDetailId;
        event.eParam = eParam;
        event.iText = iText;
        event.iComponent = iComponent;
        event.iMarkString = iMarkString;
        event.iDetailId = iDetailId;
        event.items = items;
    }

    @Override
    public void run() {
        DataSDK.send(event);
    }
}
