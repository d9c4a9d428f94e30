/*
 * Contract for modules that hook into the application and its activities. The application-level
 * callbacks receive the Application or a Context, the per-activity callbacks receive the Activity,
 * and prepare receives nothing.
 */
package app.device.module.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** A module's hooks into the application's and activities' lifecycle, found through the service registry. */
public interface QuestionH5Host {
    void onAttachBaseContext(Application application, Context base);

    void onInit(Context context);

    void onApplicationCreate(Application application);

    void prepare();

    void onActivityResume(Activity activity);

    void onActivityStop(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityCreate(Activity activity);
}
