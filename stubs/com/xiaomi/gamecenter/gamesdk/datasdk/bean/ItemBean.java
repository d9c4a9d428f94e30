// Stand-in for the data SDK's item of a page event.
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

public class ItemBean {
    public String id;
    public String text;
}
