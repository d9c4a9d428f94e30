/*
 * Forwards host activity lifecycle callbacks into an AndroidX LifecycleRegistry and into
 * ActivityEventDispatcher, so observers of getLifecycle see the same events the host activity
 * sees. onNewIntent and onResume both pass an intent to handleDeeplink. handleDeeplink gathers
 * extras and URI query parameters from intents aimed at the entry class configured in PromoConfig,
 * then hands them to SdkBridge. The registry's state advances only through the events delivered
 * here, so the host should call these methods in normal activity order. onActivityCreated also
 * sets the Reporter level and attaches the activity to PromoConfig.
 */
package app.sdk.bridge;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.common.util.text.codec.BaseSdk;
import app.common.util.text.codec.StringDecoder2;
import app.ads.manager.PromoManager;
import app.sdk.core.util.log.Logger2;
import app.config.PromoConfig;
import app.sdk.core.runtime.hook.ActivityEventDispatcher;
import ad.sdk.bridge.Reporter;

import java.util.HashMap;
import java.util.Set;

/**
 * 生命周期分发器
 */
public class LifecycleBridge {
    /**
     * Holds the provider as its owner, so observers get that LifecycleOwner; its state follows the
     * handleLifecycleEvent calls in this class.
     */
    public LifecycleRegistry registry;

    public LifecycleBridge(LifecycleOwner provider) {
        this.registry = new LifecycleRegistry(provider);
    }

    public void onActivityCreated(Bundle savedInstanceState, Activity currentActivity) {
        // ON_CREATE reaches registry observers before the dispatcher and PromoConfig see the
        // activity.
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        ActivityEventDispatcher.onCreate(currentActivity);
        Reporter.setLevel(4);
        PromoConfig.getInstance().attach(currentActivity);
    }

    public void onStart() {
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        Logger2.d(StringDecoder2.decode(new byte[]{}, 173), StringDecoder2.decode(new byte[]{}, 37));
    }

    public void onNewIntent(Activity targetActivity, Intent intent) {
        ActivityEventDispatcher.onNewIntent(targetActivity,intent);
        Logger2.d(BaseSdk.decode(new byte[]{}, 60), StringDecoder2.decode(new byte[]{}, 59) + intent);
        // The new intent is checked right away; onResume later reads getIntent, which still
        // returns the old intent unless the host calls setIntent.
        this.handleDeeplink(intent);
    }

    public void onResume(Activity targetActivity) {
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        ActivityEventDispatcher.onResume(targetActivity);
        Logger2.d(BaseSdk.decode(new byte[]{}, 210), StringDecoder2.decode(new byte[]{}, 150));
        // The current intent is parsed again on every resume, so the same deeplink parameters are
        // sent to SdkBridge each time the activity returns to the foreground.
        Intent intent = targetActivity.getIntent();
        this.handleDeeplink(intent);
    }

    /**
     * Hides ads only when hide is true and SdkBridge's flag is not 1; a flag of 1, or hide false,
     * leaves ads unchanged.
     */
    public void handleHideAdFlag(boolean hide){
        int value = SdkBridge.getInstance().getHideAdFlag();
        if(hide && value != 1){
            PromoManager.getInstance().hideAds();
            return;
        }
    }

    /**
     * Does nothing, and Lifecycle.Event has no restart event; the registry moves to started again
     * through onStart.
     */
    public void onRestart() {
    }

    public void onPause(Activity targetActivity) {
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        ActivityEventDispatcher.onPause(targetActivity);
    }

    public void onStop() {
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onActivityResult(Activity targetActivity, int requestCode, int resultCode, Intent data) {
        ActivityEventDispatcher.onActivityResult(targetActivity,requestCode,resultCode,data);
    }

    public void onDestroy() {
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    /**
     * Collects extras and query parameters of an intent aimed at the entry activity as deeplink parameters.
     */
    public final void handleDeeplink(Intent data) {
        if (data != null) {
            ComponentName componentName = data.getComponent();
            if (componentName != null) {
                // Only intents with an explicit component are read, so implicit intents are
                // skipped. The match is a substring test: an entry name "MainActivity" also
                // matches "com.x.MainActivity".
                if (componentName.getClassName().contains(PromoConfig.getInstance().getEntryClassName())) {
                    Bundle bundle = data.getExtras();
                    HashMap<String, String> params = new HashMap<>();

                    if (bundle != null) {
                        for (String key : bundle.keySet()) {
                            Logger2.d(StringDecoder2.decode(new byte[]{}, 102), StringDecoder2.decode(new byte[]{}, 149)
                                    + key + BaseSdk.decode(new byte[]{}, 233) + bundle.get(key));
                            // getString yields null for an extra that is not a String, so an int
                            // extra is stored with a null value even though the log above prints
                            // its real value.
                            params.put(key, bundle.getString(key));
                        }
                    }

                    Uri uri = data.getData();
                    if (uri != null) {
                        Set<String> params2 = uri.getQueryParameterNames();
                        for (String paramName : params2) {
                            String paramValue = uri.getQueryParameter(paramName);
                            // Query parameters are put after extras, so a query name equal to an
                            // extra key replaces that value; a repeated name keeps only the first
                            // value from getQueryParameter.
                            params.put(paramName, paramValue);
                            Logger2.d(StringDecoder2.decode(new byte[]{}, 23), BaseSdk.decode(new byte[]{}, 170)
                                    + paramName + StringDecoder2.decode(new byte[]{}, 199) + paramValue);
                        }
                    }
                    // An entry intent with no extras and no query does not call SdkBridge at all.
                    if (params.size() > 0) {
                        SdkBridge.getInstance().setDeeplinkParams(params);
                    }
                }
            }
        }
    }


    /**
     * Returns the registry object itself, so observers added through it receive the events
     * dispatched above.
     */
    public Lifecycle getLifecycle() {
        return this.registry;
    }


}
