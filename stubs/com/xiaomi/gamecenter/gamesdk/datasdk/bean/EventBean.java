// Stand-in for the data SDK's event: its kind and fields.
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

import java.util.List;

public class EventBean {
    public String type;
    public String eid;
    public String statspgDetailId;
    public String eParam;
    public String iText;
    public String iComponent;
    public String iMarkString;
    public String iDetailId;
    public long startTime;
    public List<ItemBean> items;

    @Override
    public String toString() {
        return type + " " + eid + " page " + statspgDetailId + " param " + eParam + " text " + iText + " detail " + iDetailId;
    }
}
