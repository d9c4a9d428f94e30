/*
 * An "anti" event that sets only its id and parameter; the start time is written into the event
 * after the base constructor has filled the rest.
 */
package com.xiaomi.gamecenter.sdk.utils;

/** An anti-addiction event with the time it started. */
class AntiDataTask extends DataTask {
    AntiDataTask(long startTime, String eid, String eParam) {
        super("anti", eid, null, eParam, null, null, null, null, null);
        event.startTime = startTime;
    }
}
