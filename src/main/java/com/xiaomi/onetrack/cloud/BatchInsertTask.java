/*
 * Runnable that hands the list it was built with to ConfigManager.persistList, along with its
 * store. It logs the list first, but only when debug logging is on.
 */
package com.xiaomi.onetrack.cloud;

import com.xiaomi.onetrack.util.Logger;

import strings.decoder.runtime.core.impl.StringDecoder2;

import java.util.ArrayList;

public class BatchInsertTask implements Runnable {
    public final ArrayList items;

    public final ConfigManager store;

    public BatchInsertTask(ConfigManager store, ArrayList items){
        this.store = store;
        this.items = items;
    }

    @Override
    public void run() {

        if (Logger.debugEnabled) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 29), StringDecoder2.decode(new byte[]{}, 56) + items);
        }

        ConfigManager.persistList(store,items);
    }
}
