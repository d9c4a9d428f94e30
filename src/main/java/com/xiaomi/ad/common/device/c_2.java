/*
 * Returns true only when both values read through i.a are non-empty, and answers a(Context) by
 * delegating to d_2's reflective call.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.i;

import protect.runtime.core.text.decode.BaseSdk;

public class c_2 extends a {

    public static boolean a() {
        return !TextUtils.isEmpty(i.a(BaseSdk.decode(new byte[0], 143))) &&
                !TextUtils.isEmpty(i.a(BaseSdk.decode(new byte[0], 235)));

    }


    @Override
    public String a(Context context) {
        return d_2.a(context);
    }
}
