// Stand-in for the game SDK's order report (an order the game delivered).
package com.xiaomi.gamecenter.sdk.entry;

public class MiReportOrder {
    public String orderId;
    public String uid;
    public int amount;
}
