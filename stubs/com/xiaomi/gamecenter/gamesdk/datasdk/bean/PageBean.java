// Stand-in for the data SDK's page record.
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

public class PageBean {
    public String statspgDetailId;
}
