/*
 * An immutable holder: the fields are public and final, but the constructor keeps the JSONArray
 * and the id list it is given, so later changes to them are visible through this batch.
 */
package com.xiaomi.onetrack.database2;

import org.json.JSONArray;

import java.util.ArrayList;

/** One batch of stored events for upload: their JSON, their row ids, and whether it is the last batch. */
public class RecordBatch {
    public final JSONArray records;
    public final int count;
    public final ArrayList<Long> ids;
    public final boolean isLast;

    public RecordBatch(JSONArray records, int count, ArrayList<Long> ids, boolean isLast) {
        this.records = records;
        this.count = count;
        this.ids = ids;
        this.isLast = isLast;
    }
}
