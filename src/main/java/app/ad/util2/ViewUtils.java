/*
 * Static view helpers for inflating layouts, finding views, testing attachment and visibility, and
 * shortening a label that does not fit. Each inflate or find overload that takes a ClickAreaType
 * sends it to setClickArea when both the view and the type are non-null. setClickArea stores the
 * type's tag under a view id from ResourceUtils2, and getClickArea reads a String tag by id and
 * parses it back. Text shortening needs a real width, so ellipsizeWhenLaidOut waits for a layout
 * pass with a one-shot listener.
 */
package app.ad.util2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;

import app.text.codec.BaseSdk;
import app.text.codec.StringDecoder2;

public class ViewUtils {
    // shortens text that does not fit to six characters plus a suffix and resizes the view
    public static void ellipsizeText(final TextView textView) {
        CharSequence text = textView.getText();
        if (text == null) {
            return;
        }
        String charSequence = text.toString();
        if (TextUtils.isEmpty(charSequence)) {
            return;
        }
        TextPaint paint = textView.getPaint();
        if (paint == null) {
            return;
        }
        // Width 200 with padding 10 on each side leaves 180, so text measuring 150 fits and is
        // left alone. Text measuring 180 or more is shortened.
        final int measureText = (int) paint.measureText(charSequence);
        if (textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight() > measureText) {
            return;
        }
        int length = charSequence.length();
        // Text of six characters or fewer is kept as it is, but the view is still resized to fit
        // it.
        if (length > 6) {
            charSequence = charSequence.substring(0, 6) + BaseSdk.decode(new byte[]{}, 146);
        }
        final int measureText2      = (int) paint.measureText(charSequence);
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        if (layoutParams != null) {
            // The new width is the shortened text plus horizontal padding plus 6 dp of slack,
            // converted to pixels.
            layoutParams.width = measureText2 + textView.getPaddingLeft() + textView.getPaddingRight() + DeviceInfo.dpToPx(textView.getContext(), 6.0f);
        }
        textView.setLayoutParams(layoutParams);
        textView.setText(charSequence);
    }


    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }


    public static boolean isActivityAlive(Activity activity) {
        return !ActivityUtil.isActivityGone(activity);
    }


    /**
     * ellipsizeWhenLaidOut's deferred listener calls this method.
     */
    public static void ellipsizeTextNow(final TextView textView) {
        ellipsizeText(textView);
    }


    /**
     * d is the fraction of the measured height that must be on screen. For example, with a height
     * of 400 and d of 0.5, the visible rect must be at least 200 px tall. Only the height is
     * compared; the width just has to be positive.
     */
    public static boolean isVisibleEnough(View view, double d) {
        if (view == null) {
            return false;
        }
        // Window visibility 0 is View.VISIBLE. isAttachedToWindow only exists from API 19, so
        // older versions use isAttached.
        if ((Build.VERSION.SDK_INT >= 19 && (view.getWindowVisibility() != 0 || !view.isAttachedToWindow())) || (Build.VERSION.SDK_INT < 19 && (view.getWindowVisibility() != 0 || !isAttached(view)))) {
            return false;
        }
        Rect rect = new Rect();
        // getGlobalVisibleRect returns false when the view is fully clipped or off screen.
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();
        if (measuredHeight <= 0 || measuredWidth <= 0 || ((double) (rect.bottom - rect.top)) < ((double) measuredHeight) * d) {
            return false;
        }
        return true;
    }


    public static boolean isAttached(View view) {
        if (Build.VERSION.SDK_INT >= 19) {
            return view.isAttachedToWindow();
        }
        if (view.getWindowToken() != null) {
            return true;
        }
        return false;
    }


    public static View inflate(ViewGroup viewGroup, int i, boolean z) {
        return inflate(viewGroup, i, z, null);
    }


    public static View inflate(Context context, int i) {
        return inflate(context, i, null, null);
    }
    
    
    /**
     * When attachToRoot is true, LayoutInflater returns viewGroup itself, so the click area is
     * tagged on the parent and not on the new layout.
     */
    public static View inflate(ViewGroup viewGroup, int i, boolean z, ClickAreaType clickAreaType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(i, viewGroup, z);
        if (!(inflate == null || clickAreaType == null)) {
            setClickArea(inflate, clickAreaType);
        }
        return inflate;
    }


    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
     * assignment.
     */
    public static <T extends View> T findView(View view, int i) {
        return (T) view.findViewById(i);
    }

    /**
     * A non-null viewGroup makes the inflater attach to it and return viewGroup. A null one
     * returns the inflated root with no parent.
     */
    public static View inflate(Context context, int i, ViewGroup viewGroup, ClickAreaType clickAreaType) {
        View inflate = LayoutInflater.from(context).inflate(i, viewGroup);
        if (!(inflate == null || clickAreaType == null)) {
            setClickArea(inflate, clickAreaType);
        }
        return inflate;
    }


    public static <T extends View> void setClickArea(T t, ClickAreaType clickAreaType) {
        t.setTag(ResourceUtils2.getViewId(StringDecoder2.decode(new byte[]{}, 248)), clickAreaType.getTag());
    }


    public static <T extends View> ClickAreaType getClickArea(T t) {
        if (t != null) {
            Object tag = t.getTag(ResourceUtils2.getViewId(BaseSdk.decode(new byte[]{}, 12)));
            // A missing tag or a non-String tag gives null, without calling typeOf.
            if (!(tag instanceof String)) {
                return null;
            }
            return ClickAreaType.typeOf((String) tag);
        }
        return null;
    }


    public static <T extends View> T findView(Activity activity, int i) {
        return (T) activity.findViewById(i);
    }


    public static View inflate(ViewGroup viewGroup, int i) {
        return inflate(viewGroup, i, false, null);
    }


    public static <T extends View> T findViewWithClickArea(Activity activity, int i, ClickAreaType clickAreaType) {
        T t = (T) findView(activity, i);
        if (!(t == null || clickAreaType == null)) {
            setClickArea(t, clickAreaType);
        }
        return t;
    }


    public static View inflate(Context context, int i, ViewGroup viewGroup) {
        return inflate(context, i, viewGroup, null);
    }


    // ellipsizes now if the view has a width, otherwise after the next layout pass
    public static void ellipsizeWhenLaidOut(final TextView textView) {
        // The width is 0 before the first layout. Passes that still report 0 keep the listener,
        // and the first positive width removes it, so shortening runs only once.
        if (textView.getWidth() <= 0) {
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (textView.getWidth() > 0) {
                        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ViewUtils.ellipsizeTextNow(textView);
                    }
                }
            });
        } else {
            ellipsizeText(textView);
        }
    }


    public static View inflateWithClickArea(Context context, int i, ClickAreaType clickAreaType) {
        return inflate(context, i, null, clickAreaType);
    }


    public static <T extends View> T findViewWithClickArea(View view, int i, ClickAreaType clickAreaType) {
        T t = (T) findView(view, i);
        if (!(t == null || clickAreaType == null)) {
            setClickArea(t, clickAreaType);
        }
        return t;
    }
}
