/*
 * Wraps one FeeInfo; with a null fee table the channel reports itself unavailable and getFeeInfo
 * returns null.
 */
package com.jb.wq;

import app.ui.dialog.FeeInfo;

/** A pay type the app offers (SdkManager keeps it under the pay type's id), with its fee points. */
public class PayChannel {
    private final FeeInfo feeInfo;

    public PayChannel(FeeInfo feeInfo) {
        this.feeInfo = feeInfo;
    }

    public FeeInfo getFeeInfo() {
        return feeInfo;
    }

    /** A channel can take payments when it has a fee table. */
    public boolean isAvailable() {
        return feeInfo != null;
    }
}
