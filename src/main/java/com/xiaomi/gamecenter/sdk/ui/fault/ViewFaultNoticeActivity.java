/*
 * Builds a plain screen in code from the launching intent's extras: a FaultInfo's message, with an
 * OK button that closes the activity.
 */
package com.xiaomi.gamecenter.sdk.ui.fault;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.protocol.login.FaultInfo;

/** Shows the platform's fault notice handed in the extras. */
public class ViewFaultNoticeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The message stays empty when there are no extras or none of them is a FaultInfo, so the
        // screen then shows only the button.
        String message = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Every extra is checked by type, not by key, so the key's name doesn't matter; if
            // several are FaultInfo, the one met last in the loop wins.
            for (String key : extras.keySet()) {
                if (extras.get(key) instanceof FaultInfo) {
                    message = ((FaultInfo) extras.get(key)).getMessage();
                }
            }
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText(message);
        Button close = new Button(this);
        close.setText("OK");
        close.setOnClickListener(v -> finish());
        layout.addView(text);
        layout.addView(close);
        setContentView(layout);
    }
}
