// Part of the mediation SDK stand-in. No ad network is reachable, so every ad it loads is this plain
// creative: a grey panel reading "Ad" with a "Close" button. A tap on the panel is the ad's click,
// the button its close. It also checks requests and posts the SDK's answers to the main thread.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public final class AdPlaceholder {
    /** What the user does with the creative. */
    public interface Callback {
        void onClick();

        void onClose();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdPlaceholder() {
    }

    public static void post(Runnable answer) {
        MAIN.post(answer);
    }

    public static void postDelayed(Runnable answer, long delayMs) {
        MAIN.postDelayed(answer, delayMs);
    }

    /** The error a load gets before the SDK is initialised, or null when it may load. */
    public static MMAdError checkLoad() {
        return MiMoNewSdk.isInitialized() ? null
                : new MMAdError(MMAdError.ERROR_NOT_INITIALIZED, "mediation SDK not initialized");
    }

    public static View create(Context context, final Callback callback) {
        FrameLayout panel = new FrameLayout(context);
        panel.setBackgroundColor(Color.LTGRAY);
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.BLACK);
        panel.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        Button close = new Button(context);
        close.setText("Close");
        panel.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove((View) v.getParent());
                callback.onClose();
            }
        });
        return panel;
    }

    /** Shows the creative over the whole activity. */
    public static View showFullScreen(Activity activity, Callback callback) {
        View view = create(activity, callback);
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public static void remove(View view) {
        ViewParent parent = view == null ? null : view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
