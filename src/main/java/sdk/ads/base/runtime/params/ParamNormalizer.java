/*
 * Edits the given map in place in a single pass over its entries, so callers keep the same map
 * object; a null map is ignored.
 */
package sdk.ads.base.runtime.params;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Tidies a request's parameters before it is shown: trimmed values, and no empty or "null" ones. */
public final class ParamNormalizer {
    private ParamNormalizer() {
    }

    public static void normalize(HashMap<String, String> params) {
        if (params == null) {
            return;
        }
        // Removing through the iterator avoids a ConcurrentModificationException during the loop.
        for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            String value = entry.getValue() == null ? "" : entry.getValue().trim();
            // A null value counts as empty; " null " trims to "null" and is removed, while " 5 "
            // is stored back as "5".
            if (value.isEmpty() || "null".equals(value)) {
                it.remove();
            } else {
                entry.setValue(value);
            }
        }
    }
}
