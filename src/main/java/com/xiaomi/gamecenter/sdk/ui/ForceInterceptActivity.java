/*
 * Shows the crash notice passed in the intent under EXTRA_CRASH_NOTICE, with a single button below
 * it. Both that button and Back call finishAffinity, which closes this activity together with
 * those beneath it in the task that share its affinity.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;

/** The platform's blocking notice: while it stands the game can't be played, only closed. */
public class ForceInterceptActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkInitResult.CrashNotice notice = (SdkInitResult.CrashNotice) getIntent().getSerializableExtra(MiCommplatform.EXTRA_CRASH_NOTICE);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        // A missing notice shows empty text instead of failing.
        text.setText(notice == null ? "" : notice.getMessage());
        Button close = new Button(this);
        close.setText("Close the game");
        close.setOnClickListener(v -> finishAffinity());
        layout.addView(text);
        layout.addView(close);
        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        // Back is overridden so that it cannot just drop this screen and reveal the game behind
        // it.
        finishAffinity();
    }
}
