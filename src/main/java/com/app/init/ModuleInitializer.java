/*
 * Declares three abstract members and holds no state; the call order is set by the Application
 * that calls them, and what getVersion returns is left to each subclass.
 */
package com.app.init;

import android.app.Application;
import android.content.Context;

/** A module's start-up hook, run by the Application: onAttach from attachBaseContext, onApplicationCreate from onCreate. */
public abstract class ModuleInitializer {

    public abstract void onAttach(Application self, Context base);

    public abstract void onApplicationCreate(Application application);

    public abstract int getVersion();
}
