/*
 * Shrinks a text view's font so its text fits the measured width. onMeasure stores the width spec
 * size minus horizontalPadding. onDraw then measures the text, scales the size down in proportion
 * when the text overflows, clamps it between minTextSize and maxTextSize, and applies it in pixels
 * before drawing. initAttributes sets dp defaults, which any layout XML values override.
 */
package app.ui.autosize;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.fcxx.pizza.hlpsd.ug.mig.R;

import app.sdk.core.util.log.Logger2;
import app.ad.util2.DeviceInfo;
import app.lib.core.text.codec.StringDecoder;
import app.lib.core.text.codec.StringDecoder2;

@SuppressWarnings("ALL")
@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {
    public int availableWidth;//可用宽度
    public float minTextSize = 4;//最小字号
    public float maxTextSize = 10;//最大字号
    public float horizontalPadding = 6;//文字与View的左右间距
    
    /**
     * Each constructor in the chain calls initAttributes, so it can run up to three times. It
     * recomputes everything from the context each time, so repeated runs give the same result, and
     * it always overwrites the field initializers.
     */
    public AutoSizeTextView(Context context) {
        this(context, null);
        initAttributes(context, null);
    }
    
    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }
    
    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }
    
    /**
     * 设置最大字号
     */
    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }
    
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }
    
    public void setHorizontalPadding(float horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }
    
    /**
     * Sums each character's width rounded up, so widths 3.2, 4.0 and 5.1 give 4 + 4 + 6 = 14; the
     * rounding errs toward a smaller font. Null or empty text gives 0.
     */
    public int measureTextWidth(Paint paint, String str) {
        int width = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                width += (int) Math.ceil(widths[j]);
            }
        }
        return width;
    }
    
    /**
     * 获取属性信息
     */
    @SuppressLint("CustomViewStyleable")
    public final void initAttributes(Context context, AttributeSet attrs) {
        minTextSize = DeviceInfo.dpToPx(context, 8.0F);
        maxTextSize = DeviceInfo.dpToPx(context, 14.0F);
        horizontalPadding = DeviceInfo.dpToPx(context, 6.0F);
        if (attrs != null) {
            // TypedArray indices follow this array's order: index 0 sets horizontalPadding, 1 the
            // maximum size and 2 the minimum. The array must not be read after recycle.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.fy, R.attr.nnc, R.attr.o4o});
            minTextSize = typedArray.getDimension(2, minTextSize);
            maxTextSize = typedArray.getDimension(1, maxTextSize);
            horizontalPadding = typedArray.getDimension(0, horizontalPadding);
            typedArray.recycle();
        }
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        float textSize = getTextSize();
        float textWidth = measureTextWidth(getPaint(), getText().toString());
        // Width scales linearly with size, so size 40 with text 500 px wide and 300 px available
        // gives 300 / (500 / 40) = 24. Before the first onMeasure availableWidth is 0, so any
        // non-empty text drops to minTextSize. The starting size is the one set by the previous
        // draw, so a shrunk size is raised here only up to minTextSize.
        if (textWidth > availableWidth) {
            textSize = availableWidth / (textWidth / textSize);
        }
        if (textSize < minTextSize) textSize = minTextSize;
        if (textSize > maxTextSize) textSize = maxTextSize;
        Logger2.log(StringDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 193) + textSize);
        Logger2.log(StringDecoder2.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 243) + maxTextSize);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        super.onDraw(canvas);
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);//获取宽
        // Padding is subtracted once and the result truncated, so a 300 px spec with 18.5 px
        // padding gives 281.
        availableWidth = (int) (widthSize - horizontalPadding);
    }
}
