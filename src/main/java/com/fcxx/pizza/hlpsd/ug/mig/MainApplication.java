package com.fcxx.pizza.hlpsd.ug.mig;

import android.app.Application;
import android.content.Context;

/** The app's Application: runs the start-up hooks that the parts of the program carry. */
public class MainApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
