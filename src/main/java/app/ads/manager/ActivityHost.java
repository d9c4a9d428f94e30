package app.ads.manager;

import android.app.Activity;
import android.view.View;

/**
 * Host activity that receives actions from views.
 */
public interface ActivityHost {
    /**
     * Returns activity.
     *
     * @return Activity.
     */
    Activity getActivity();

    /**
     * Passes an action coming from a view to the host.
     *
     * @param v      The view
     * @param action The action
     */
    void onViewAction(View v, String action);
}
