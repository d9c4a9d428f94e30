/*
 * Shows a small window pinned to the top of the screen that displays a text message from the
 * launching intent. It closes when the close view is tapped or when the user touches outside it.
 * onCreate sets the window's flags, position and size before calling super.onCreate, using the
 * orientation value from PromoConfig. For 0 the window spans the full width at y 0 with a smaller,
 * left-aligned message. For any other value it sits below the status bar height from
 * getStatusBarHeight. After the message is set, a true boolean is stored through PrefsHelper.
 */
package com.daldavel;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.pizza.client.ui.main.R;

import app.lib.common.text.codec.StringCipher;
import app.lib.common.text.codec.StringDecoder;
import app.ad.util2.DeviceInfo;
import app.sdk.core.util.log.Logger2;
import app.device.util.PrefsHelper;
import app.config.PromoConfig;

public class SplashActivity extends Activity {
    public TextView messageView;
    public String message;

    /**
     * Asks getResources().getIdentifier for a resource from three decoded strings (name, type,
     * package). It returns that dimension in pixels, 0 when the identifier is not positive, or
     * 30dp converted to pixels if anything throws.
     */
    public int getStatusBarHeight() {
        int i = 0;
        try {
            int identifier = getResources().getIdentifier(StringCipher.decode(new byte[0], 225), StringDecoder.decode(new byte[0], 238), StringDecoder.decode(new byte[0], 142));
            if (identifier > 0) {
                i = getResources().getDimensionPixelSize(identifier);
            }
            return i;
        } catch (Exception unused) {
            return DeviceInfo.dpToPx(this, 30.0f);
        }
    }

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        int i;
        int i2 = getApplicationInfo().targetSdkVersion;
        int orientation = PromoConfig.getInstance().getOrientation();
        // With a target SDK of 28 or more on Android 26 or 27, the orientation request is replaced
        // by a debug log. In every other case the configured orientation is requested.
        if (i2 >= 28 && (i = Build.VERSION.SDK_INT) >= 26 && i < 28) {
            Logger2.debug(StringCipher.decode(new byte[0], 135), StringCipher.decode(new byte[0], 126));
        } else {
            setRequestedOrientation(orientation);
        }
        // FLAG_NOT_TOUCH_MODAL and FLAG_WATCH_OUTSIDE_TOUCH
        getWindow().setFlags(32, 32);
        getWindow().setFlags(262144, 262144);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Gravity.TOP
        attributes.gravity = 48;
        attributes.horizontalMargin = 0.0f;
        // Example: orientation 0 gives y 0. Any other value gives the status bar height, or 30dp
        // in pixels if the lookup threw.
        attributes.y = orientation == 0 ? 0 : getStatusBarHeight();
        if (orientation == 0) {
            // -1 is MATCH_PARENT, so only orientation 0 forces a full-width window with no
            // vertical margin.
            attributes.width = -1;
            attributes.verticalMargin = 0.0f;
        }
        window.setAttributes(attributes);
        // The window attributes are applied before super.onCreate and setContentView, so the
        // content is laid out in the adjusted window.
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                SplashActivity.this.finish();
            }
        });
        // This is null when the extra is absent; TextView.setText treats null as empty text.
        this.message = getIntent().getStringExtra(StringDecoder.decode(new byte[0], 46));
        this.messageView = (TextView) findViewById(R.id.message_text);
        if (orientation == 0) {
            Logger2.info(StringDecoder.decode(new byte[0], 4), StringCipher.decode(new byte[0], 208));
            // Unit 2 is scaled pixels, so 10sp; gravity 3 is left. The new params (full width,
            // wrap height, 10dp side margins, 2dp top) replace those from the layout file.
            this.messageView.setTextSize(2, 10.0f);
            this.messageView.setGravity(3);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
            layoutParams.leftMargin = DeviceInfo.dpToPx(this, 10.0f);
            layoutParams.rightMargin = DeviceInfo.dpToPx(this, 10.0f);
            layoutParams.topMargin = DeviceInfo.dpToPx(this, 2.0f);
            this.messageView.setLayoutParams(layoutParams);
        }
        this.messageView.setText(this.message);
        // Written each time the activity is created, after the message text is set.
        PrefsHelper.putBoolean(StringCipher.decode(new byte[0], 194), StringDecoder.decode(new byte[0], 39), true);
    }

    @Override // android.app.Activity
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // MotionEvent.ACTION_OUTSIDE
        if (4 == action) {
            finish();
            return true;
        }
        return super.onTouchEvent(motionEvent);
    }
}
