/*
 * Caches ad info in a process-wide list of key/info entries. Lookups scan the list in order, and
 * each put appends the newest entry at the end.
 */
package app.ad.util;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.ArrayList;
import java.util.List;

public class AdInfoCache {

    public static List<CacheEntry> entries = new ArrayList<>();

    public static BaseAdInfo getAdInfo(long key) {
        int index = indexOf(key);
        if (index < 0) {
            return null;
        }
        return entries.get(index).getInfo();
    }

    /**
     * Skips null entries and returns -1 when no entry has the key. Callers treat a negative result
     * as a miss.
     */
    public static int indexOf(long key) {
        for (int i = 0; i < entries.size(); i++) {
            CacheEntry entry = entries.get(i);
            if (entry != null && entry.key == key) {
                return i;
            }
        }
        return -1;
    }

    public static void put(long key, BaseAdInfo info) {
        // An existing entry for the key is removed first, so each key appears once and a refreshed
        // entry moves to the newest position.
        int index = indexOf(key);
        if (index >= 0) {
            entries.remove(index);
        }
        entries.add(new CacheEntry(key, info));
        // drop the oldest entries once the cache is full
        if (entries.size() >= 20) {
            // Adding the 20th entry keeps positions 10 through 19, which are the newest ten. The
            // list is replaced with a copy rather than trimmed in place.
            entries = new ArrayList<>(entries.subList(10, entries.size()));
        }
    }

    public static class CacheEntry {
        public long key;
        public BaseAdInfo info;

        public CacheEntry(long key, BaseAdInfo info) {
            this.key = key;
            this.info = info;
        }

        public BaseAdInfo getInfo() {
            return info;
        }
    }
}
