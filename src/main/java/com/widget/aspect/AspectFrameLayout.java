/*
 * A FrameLayout that fixes one dimension from the other using a width-to-height ratio before
 * normal measuring. Orientation 0 derives width from height and 1 derives height from width. Any
 * other orientation, or a ratio of 0, leaves both specs unchanged.
 */
package com.widget.aspect;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.fcxx.pizza.hlpsd.ug.mig.R;

public class AspectFrameLayout extends FrameLayout {
    /**
     * Width divided by height; 0 means no ratio is applied.
     */
    private float aspectRatio = 0.0f;
    /**
     * -1 matches neither branch in onMeasure, so views built in code keep the parent's specs until
     * setOrientation is called; the XML constructor defaults it to 0 instead.
     */
    private int orientation = -1;

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public void setOrientation(int i) {
        this.orientation = i;
    }

    public float getAspectRatio() {
        return this.aspectRatio;
    }

    public void setAspectRatio(float f) {
        this.aspectRatio = f;
    }

    @Override
    public void onMeasure(int i, int i2) {
        int i3 = this.orientation;
        if (i3 == 0) {
            // width follows the height
            int size = MeasureSpec.getSize(i2);
            float f = this.aspectRatio;
            if (f != 0.0f) {
                // Example: height 400 and ratio 1.5 give an exact width of 600.
                i = MeasureSpec.makeMeasureSpec((int) (((float) size) * f), 1073741824);
            }
        } else if (i3 == 1) {
            // height follows the width
            int size = MeasureSpec.getSize(i);
            float f2 = this.aspectRatio;
            if (f2 != 0.0f) {
                // Example: width 600 and ratio 1.5 give an exact height of 400; the int cast
                // truncates any fraction.
                i2 = MeasureSpec.makeMeasureSpec((int) (((float) size) / f2), 1073741824);
            }
        }
        super.onMeasure(i, i2);
    }

    public AspectFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.AspectFrameLayout);
        this.aspectRatio = obtainStyledAttributes.getFloat(R.styleable.AspectFrameLayout_pej, 0.0f);
        this.orientation = obtainStyledAttributes.getInt(R.styleable.AspectFrameLayout_n4h, 0);
        obtainStyledAttributes.recycle();
    }
}
