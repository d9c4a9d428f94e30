/*
 * Builds one centred TextView inside the frame with a single GradientDrawable as its background,
 * so setBgColor recolours that shape and setTextColor the text; getButton hands out the TextView
 * for its text and clicks.
 */
package com.ctabutton;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A call-to-action button: a rounded coloured background around its text. */
public class CallToActionView extends FrameLayout {
    private final TextView button;
    private final GradientDrawable background = new GradientDrawable();

    public CallToActionView(Context context) {
        this(context, null);
    }

    public CallToActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        // The padding and the 12f corner radius below are raw pixels, not dp, so the button looks
        // smaller on denser screens.
        button.setPadding(24, 8, 24, 8);
        background.setCornerRadius(12f);
        button.setBackground(background);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public TextView getButton() {
        return button;
    }

    public void setBgColor(int color) {
        background.setColor(color);
    }

    public void setTextColor(int color) {
        button.setTextColor(color);
    }
}
