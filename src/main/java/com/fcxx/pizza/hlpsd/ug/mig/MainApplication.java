/*
 * Starts every library the app bundles, in the two phases Android drives. attachBaseContext runs
 * first, before any content provider is created, and hands the base context to analytics, the
 * module hooks, the ad decoder and the order manager. onCreate then brings up, in a fixed order:
 * storage, the host ad singleton, timers, the service registries, time and location lookups, the
 * ad runtime, the native library, analytics, ads and pay. The moduleInitializers array is walked
 * in both phases, so a hook added there gets onAttach and later onApplicationCreate.
 */
package com.fcxx.pizza.hlpsd.ug.mig;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.work.Configuration;

import ad.sdk.bridge.AdSdkManager;

import app.ad.sdk.core.internal.runtime.AppHolder;

import com.evnotia.akxnsy;
import com.quarotor.zkgten;
import com.telvirix.NativeBridge;

import protect.sdk.app.core.helper.NativeAdViewHelper;

import com.xiaomi.ad.common.onetrack.OneTrackManager;
import com.tencent.mmkv.MMKV;

import app.device.util.PrefsHelper;
import app.ads.manager.ResponseDecoder;
import app.launch.LaunchState;
import app.device.util.IpCityLocator;
import app.device.util.TimeSyncUtils;
import app.device.util.UsageTimer;

import analytics.cache.StatsReporter;
import analytics.sdk.events.PluginManager;
import com.app.init.ModuleInitializer;
import com.deviceinfo.DeviceInfoCollector;
import app.ui.dialog.OrderPayManager;
import com.lannolin.AppLifecycleHook;
import com.oi.tracker.AnalyticsTracker;
import com.dralafen.InstanceCacheImpl;
import com.melsanor.ServiceRegistry;
import com.selrozo.ModuleRegistry;
import sdk.runtime.component.registry.Services;

/** The app's Application: runs the start-up hooks that the parts of the program carry. */
public class MainApplication extends Application implements Configuration.Provider {
    /** The modules' own start-up hooks. */
    private final ModuleInitializer[] moduleInitializers = {new AppLifecycleHook()};

    @Override
    protected void attachBaseContext(Context base) {
        // super.attachBaseContext must come first: until it runs the Application has no base
        // context, and any library calling context getters on this would fail.
        super.attachBaseContext(base);
        // Analytics: the plugin hub and the game tracker (which loads its plugins now), then the modules.
        PluginManager.getInstance().applicationAttachBaseContext(this, base);
        AnalyticsTracker.getInstance().applicationAttachBaseContext(this, base);
        for (ModuleInitializer module : moduleInitializers) {
            module.onAttach(this, base);
        }
        // The ads: AdManager reads its provider config and sets the providers up (through the lifecycle façade).
        ResponseDecoder.getInstance().applicationAttachBaseContext(this, base);
        OrderPayManager.getInstance().applicationAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The MMKV store is initialised before any other step in onCreate, so every later step
        // here can open it.
        MMKV.initialize(this);
        PrefsHelper.init(this);
        // A static field, so it holds the Application for the whole process; code that reads it
        // before this line sees its earlier value.
        LaunchState.appContext = this;
        // The host singleton: the app context and activities that the ad, pay and social parts read.
        AdSdkManager.getInstance().init(this);
        UsageTimer.getCurrent().init();
        // The service registries (reminder, analytics, app lifecycle), for whatever looks a service up.
        Services.register(new ServiceRegistry());
        Services.register(new ModuleRegistry());
        Services.register(new InstanceCacheImpl());
        TimeSyncUtils.getInstance().syncTime();
        IpCityLocator.getInstance().fetchLocation();
        // The ad runtime's context home; runs its start-up modules (activity tracking, asset cache, receivers, popups).
        AppHolder.init(this);
        // The native library: its log lines go to the app's log, its "loaded" report to NativeAdViewHelper.
        NativeBridge.setListener((level, tag, message) -> Log.println(level, tag, message));
        // Both listeners are set before akxnsy.initialize(), so anything reported during that call
        // already has a receiver.
        zkgten.setListener(NativeAdViewHelper.getInstance());
        akxnsy.initialize();
        OneTrackManager.getInstance().init(this);
        // Analytics, after the store and the native library: applicationOnCreate (plugins from the config),
        // the stats session and its cache, then init (the native analytics init, the launch events).
        DeviceInfoCollector.init(this);
        PluginManager.getInstance().applicationOnCreate(this);
        AnalyticsTracker.getInstance().applicationOnCreate(this);
        // Module hooks run after the analytics hubs' applicationOnCreate and before StatsReporter,
        // the same place they take among the attach-time calls.
        for (ModuleInitializer module : moduleInitializers) {
            module.onApplicationCreate(this);
        }
        StatsReporter.getInstance().init(this);
        PluginManager.getInstance().init();
        AnalyticsTracker.getInstance().init(this);
        // The ads: the providers' application hook, and the activities' lifecycle handed to AdManager.
        ResponseDecoder.getInstance().applicationOnCreate(this);
        // Pay and orders: the pay types and fee points the app offers.
        OrderPayManager.getInstance().applicationOnCreate(this);
        // OrderPayManager also gets applicationOnCreate before init, the two-step order the
        // analytics objects follow.
        OrderPayManager.getInstance().init(this);
    }

    /** WorkManager starts on demand with this (downloads, the exit dialog). */
    @Override
    public Configuration getWorkManagerConfiguration() {
        // An empty Builder gives WorkManager its default settings; this class supplies only the
        // Provider hook.
        return new Configuration.Builder().build();
    }
}
