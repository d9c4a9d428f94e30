/*
 * One abstract method that subclasses implement to return a String for a Context.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;

/** A source of a device identifier. */
public abstract class a {
    public abstract String a(Context context);
}
