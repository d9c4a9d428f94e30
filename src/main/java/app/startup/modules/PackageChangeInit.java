/*
 * Background startup task that registers a PackageChangeReceiver for two actions, limited to one
 * data scheme. A flag ensures each instance registers it only once.
 */
package app.startup.modules;

import android.app.Application;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import ad.cache.PackageChangeReceiver;

import lib.text.StringDecoder2;

public class PackageChangeInit implements InitTask {

    /**
     * Set before registering, so a repeated init call on this same instance skips registration.
     */
    public boolean registered;

    @Override
    public boolean isMainThreadOnly() {
        return false;
    }

    @Override
    public void init(final Application application) {
        if (!registered) {
            registered = true;

            // 动态注册广播接收器
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder2.decode(new byte[]{}, 15));
            intentFilter.addAction(StringDecoder2.decode(new byte[]{}, 9));
            intentFilter.addDataScheme(StringDecoder2.decode(new byte[]{}, 139));
            // Registered as exported, so broadcasts from outside the app, including the system,
            // can reach the receiver.
            ContextCompat.registerReceiver(application, new PackageChangeReceiver(), intentFilter, ContextCompat.RECEIVER_EXPORTED);
        }
    }

}
