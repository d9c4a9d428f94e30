/*
 * Reads the whole JSON object from PrefsStore on every call, changes it and writes it all back;
 * because every method is synchronized on the one instance, two pay results in the process cannot
 * lose each other's update. Entries are keyed by trade id and hold an order's toMap fields; keep
 * adds or drops them, createTask reads one, fetchTask consumes one and fetchTaskList lists them
 * all.
 */
package app.ui.dialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.analytics.watch.info.KeyInfo;
import app.analytics.watch.info.ResourceInfo;
import app.device.util.PrefsStore;

/**
 * The app's store of unshipped orders: paid and delivered to the app, their goods not yet taken by the game. An
 * order comes in when the pay code reports it delivered (SdkManager.payOrder) and leaves when the game consumes it.
 * Kept in the app's store under one key, by trade id, so that it outlives the process.
 */
public class SyncManager {
    static final String STORE_KEY = "pay.unshipped.orders";
    private static final SyncManager INSTANCE = new SyncManager();

    public static SyncManager getInstance() {
        return INSTANCE;
    }

    private JSONObject load() {
        try {
            // No stored text gives an empty store; unparsable text is also read as empty, so the
            // next write replaces it.
            return new JSONObject(PrefsStore.getString(STORE_KEY, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static ViewConfig order(JSONObject store, String tradeId) {
        JSONObject json = store.optJSONObject(tradeId);
        if (json == null) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Every value is read back as text through optString, and the ViewConfig constructor
            // parses the numbers again.
            map.put(key, json.optString(key));
        }
        return new ViewConfig(map);
    }

    /** Keeps a delivered order (status 0) until the game consumes it; any other state drops it. */
    synchronized void keep(ViewConfig order) {
        JSONObject store = load();
        try {
            if (order.getStatusCode() == 0) {
                // A second delivery for the same trade id replaces the earlier entry rather than
                // adding another.
                store.put(order.getContentType(), new JSONObject(ViewConfig.toMap(order)));
            } else {
                store.remove(order.getContentType());
            }
        } catch (JSONException e) {
            // On a JSON error the store is left unwritten, so the kept orders stay as they were.
            return;
        }
        PrefsStore.putString(STORE_KEY, store.toString());
    }

    /** The unshipped order with this trade id, null when there is none. */
    public synchronized ViewConfig createTask(String tradeId) {
        return order(load(), tradeId);
    }

    /** Consumes the unshipped order with this trade id: hands back what was bought and drops it; null when there is none. */
    public synchronized ResourceInfo fetchTask(String tradeId) {
        JSONObject store = load();
        ViewConfig order = order(store, tradeId);
        if (order == null) {
            return null;
        }
        store.remove(tradeId);
        // Written back before the goods are returned, so a second fetchTask with the same trade id
        // gets null and each order is handed out once.
        PrefsStore.putString(STORE_KEY, store.toString());
        return new ResourceInfo.Builder().setId(order.getPageKey()).setName(order.getContentType()).setEnabled(true)
                .setTitle(order.getKeyword()).setDescription(order.getFooter()).build();
    }

    /** The unshipped orders. */
    public synchronized List<KeyInfo> fetchTaskList() {
        JSONObject store = load();
        List<KeyInfo> list = new ArrayList<>();
        for (Iterator<String> keys = store.keys(); keys.hasNext(); ) {
            ViewConfig order = order(store, keys.next());
            KeyInfo info = new KeyInfo();
            info.setKeyName(order.getContentType());
            info.setKeyType(String.valueOf(order.getPageOffset()));
            info.setKeyValue(String.valueOf(order.getRetryCount()));
            info.setKeyAlias(String.valueOf(order.getPageKey()));
            info.setKeyHash(order.getKeyword());
            info.setKeyLabel(order.getFooter());
            info.setKeyExtra(order.getTitle());
            list.add(info);
        }
        return list;
    }
}
