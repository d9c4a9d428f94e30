/*
 * Shows a plain TextView built from the launching intent's extras: every String extra is appended,
 * with no separators, and other value types are skipped.
 */
package com.page;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The page the game opens by name (AdApi.openPage): shows the page it was given. */
public class PageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder page = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        // An intent with no extras gives an empty page.
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    page.append(value);
                }
            }
        }
        TextView text = new TextView(this);
        text.setText(page);
        setContentView(text);
    }
}
