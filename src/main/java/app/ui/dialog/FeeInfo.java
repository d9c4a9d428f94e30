package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.fcxx.pizza.hlpsd.ug.mig.R;

import java.util.HashMap;

/**
 * A pay channel's fee points: what each fee point id costs, its name and its extra data. The app's table is the
 * string array pay_fee_points, one "id|amount|name|extra" line each.
 */
public class FeeInfo {
    private final HashMap<Integer, FeeItem> items = new HashMap<>();

    public static class FeeItem {
        private final int amount;
        private final String name;
        private final String extra;

        FeeItem(int amount, String name, String extra) {
            this.amount = amount;
            this.name = name;
            this.extra = extra;
        }

        public int getAmount() {
            return amount;
        }

        public String getName() {
            return name;
        }

        public String getExtra() {
            return extra;
        }
    }

    /** The app's fee table; a line that doesn't read as "id|amount|name|extra" is left out. */
    public static FeeInfo load(Context context) {
        FeeInfo info = new FeeInfo();
        for (String line : context.getResources().getStringArray(R.array.pay_fee_points)) {
            String[] parts = line.split("\\|", -1);
            if (parts.length == 4 && TextUtils.isDigitsOnly(parts[0]) && TextUtils.isDigitsOnly(parts[1])
                    && parts[0].length() > 0 && parts[1].length() > 0) {
                info.items.put(Integer.parseInt(parts[0]), new FeeItem(Integer.parseInt(parts[1]), parts[2], parts[3]));
            }
        }
        return info;
    }

    /** The fee point with this id, null when the table has none. */
    public FeeItem getItem(int id) {
        return items.get(id);
    }
}
