/*
 * A Dialog that closes on a touch outside it; its content and showing are left to the callers.
 */
package app.approve.view;

import android.app.Dialog;
import android.content.Context;

/** The approval notice over the game: a plain dialog that the player closes. */
public class ApproveDialog extends Dialog {
    public ApproveDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
    }
}
