/*
 * The window is sized only after super.show(), once the dialog is showing and has its window.
 * Sizes given in dp are turned into pixels with the screen density.
 */
package app.dialog.popup;

import android.content.Context;
import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;

/** A dialog of a given size in dp (a negative size wraps its content) with the given layout and style. */
public class PopupDialog extends Dialog {
    private final float widthDp;
    private final float heightDp;

    public PopupDialog(Context context, float widthDp, float heightDp, int layout, int style) {
        super(context, style);
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        setContentView(layout);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            float density = getContext().getResources().getDisplayMetrics().density;
            window.setLayout(size(widthDp, density), size(heightDp, density));
        }
    }

    /**
     * Rounds to the nearest pixel. For example, 101 dp at density 1.5 gives 151.5, which plus 0.5
     * truncates to 152. Any negative dp, such as -1, gives WRAP_CONTENT.
     */
    private static int size(float dp, float density) {
        return dp < 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (dp * density + 0.5f);
    }
}
