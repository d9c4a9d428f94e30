/*
 * A TextView that keeps a second TextView, held in the public textView field, in step with itself.
 * Its text and layout params are copied across, it is measured and laid out with the same values,
 * and it is drawn beneath this view's own text.
 */
package com.dalvoza;

import android.content.Context;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.TextView;

public class MirrorTextView extends TextView {

    /**
     * Must be assigned before the view is measured, laid out, drawn or given layout params, since
     * every override dereferences it.
     */
    public TextView textView;

    protected MirrorTextView(Context context) {

        super(context);

    }

    @Override

    public void onDraw(Canvas canvas) {

        textView.draw(canvas);

        super.onDraw(canvas);

    }

    @Override

    public void onLayout(boolean changed, int left, int top, int right,

                            int bottom) {

        super.onLayout(changed, left, top, right, bottom);

        textView.layout(left, top, right, bottom);

    }

    @Override

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        CharSequence text = textView.getText();

        if (text == null || !text.equals(getText())) {

            textView.setText(getText());

            postInvalidate();

        }

        textView.measure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override

    public void setLayoutParams(ViewGroup.LayoutParams params) {

        super.setLayoutParams(params);

        textView.setLayoutParams(params);

    }

}
