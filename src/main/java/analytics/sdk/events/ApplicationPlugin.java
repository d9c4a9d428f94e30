/*
 * A plugin that receives the Application once at load, and whose result is ignored.
 */
package analytics.sdk.events;

import android.app.Application;

public abstract class ApplicationPlugin {

    public abstract boolean initWith(Application application);

}
