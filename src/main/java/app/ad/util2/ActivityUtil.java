/*
 * Finds a view's host activity and tests whether an activity is no longer usable.
 */
package app.ad.util2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

public final class ActivityUtil {
    /** The activity that hosts the view, unwrapping context wrappers; null if there is none. */
    public static Activity findActivity(View view) {
        Context context = view == null ? null : view.getContext();
        // Activity is itself a ContextWrapper, so it is checked inside the loop; the walk ends
        // with null at the first context that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static boolean isActivityGone(Activity activity) {
        // Null, finishing and destroyed activities all count as gone.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
