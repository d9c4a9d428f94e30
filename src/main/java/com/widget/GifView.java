/*
 * Draws an android.graphics.Movie stretched to the size the parent offers, centred, and looped by
 * elapsed time. onMeasure computes the scale factors and the scaled size. onLayout centres that
 * size in the view. onDraw picks the current frame and draws it. Drawing happens only while
 * playing is true and movie is non-null, and both are set from outside through public fields.
 */
package com.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

@SuppressLint("AppCompatCustomView")
public class GifView extends View {
    public Movie movie;
    public Paint paint = new Paint();
    /**
     * Zero means "not started"; the first draw while playing stores the current uptime here.
     * Setting it back to 0 restarts the loop at the first frame.
     */
    public long startTime;
    public boolean playing;

    public float left;
    public float top;
    public float scaleX;
    public float scaleY;
    public int scaledWidth;
    public int scaledHeight;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.playing) {
            long now = SystemClock.uptimeMillis();
            if (startTime == 0) {
                startTime = now;
            }

            final Movie m = movie;
            if (m != null) {
                paint.setAntiAlias(true);
                int duration = m.duration();
                // A zero duration is replaced by 1000 ms so the modulo below never divides by
                // zero.
                if (duration == 0) {
                    duration = 1000;
                }

                // Example: startTime 10000, now 12500, duration 1000 gives frame time 500, so
                // playback wraps every duration.
                int relTime = (int) ((now - startTime) % duration);
                m.setTime(relTime);
                // API 21 and later use the overload without save flags, and older versions pass
                // ALL_SAVE_FLAG.
                if (Build.VERSION.SDK_INT >= 21) {
                    canvas.saveLayer(0.0F, 0.0F, (float) getWidth(), (float) getHeight(), this.paint);
                } else {
                    canvas.saveLayer(0.0F, 0.0F, (float) getWidth(), (float) getHeight(), this.paint, Canvas.ALL_SAVE_FLAG);
                }
                canvas.scale(scaleX, scaleY);
                // The offsets are divided by the scale because the canvas is already scaled. With
                // left 30 and scaleX 2, the movie draws at 15, which ends up 30 pixels in.
                m.draw(canvas, left / scaleX, top / scaleY);
                canvas.restore();
                // Requests the next frame, so the animation keeps redrawing for as long as playing
                // stays true and a movie is set.
                invalidate();
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Centres the scaled movie. scaledWidth comes from onMeasure and is 0 until a movie has
        // been measured, which puts left at half the view's width.
        left = (((float) getWidth()) - scaledWidth) / 2;
        top = (((float) getHeight()) - scaledHeight) / 2;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final Movie m = movie;
        int width;
        int height;
        if (m != null) {
            float scaleX = 1.0f;
            float scaleY = 1.0f;
            int movieW = m.width();
            int movieH = m.height();

            int mw = MeasureSpec.getMode(widthMeasureSpec);
            // Under EXACTLY or AT_MOST, the whole offered size becomes the scale, so the aspect
            // ratio is not kept. A 100x50 movie offered 300x300 gets scaleX 3 and scaleY 6, while
            // UNSPECIFIED keeps 1.
            if (mw != MeasureSpec.UNSPECIFIED) {
                int maximumW = MeasureSpec.getSize(widthMeasureSpec);
                scaleX = ((float) maximumW) / movieW;
            }
            int mh = MeasureSpec.getMode(heightMeasureSpec);
            if (mh != MeasureSpec.UNSPECIFIED) {
                int maximumH = MeasureSpec.getSize(heightMeasureSpec);
                scaleY = ((float) maximumH) / movieH;

            }

            this.scaleY = scaleY;
            this.scaleX = scaleX;
            // The size is truncated to int; with a movie width of 33 and scaleX 1.5, the result is
            // 49.
            width = (int) (movieW * scaleX);
            scaledWidth = width;
            height = (int) (movieH * scaleY);
            scaledHeight = height;
        } else {
            // With no movie, the scale fields and scaled sizes keep their earlier values.
            width = getSuggestedMinimumWidth();
            height = getSuggestedMinimumHeight();
        }

        setMeasuredDimension(width, height);
    }
}
