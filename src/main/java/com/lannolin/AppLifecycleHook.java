/*
 * Module initializer hook that only writes a log line under tag when the application attaches and
 * when it is created, and reports version 0.
 */
package com.lannolin;

import android.app.Application;
import android.content.Context;

import com.app.init.ModuleInitializer;

import app.sdk.core.util.log.Logger2;
import sdk.common.util.text.codec.StringDecoder;

public class AppLifecycleHook extends ModuleInitializer {

    /**
     * Instance field, so the tag string is built again for each hook instance.
     */
    public String tag = StringDecoder.decode(new byte[]{}, 53);

    @Override
    public void onApplicationCreate(Application application) {
        Logger2.info(tag, StringDecoder.decode(new byte[]{}, 17));
    }

    @Override
    public void onAttach(Application self, Context base) {
        Logger2.info(tag, StringDecoder.decode(new byte[]{}, 127));
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
