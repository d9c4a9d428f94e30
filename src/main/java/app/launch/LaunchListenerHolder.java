/*
 * Keeps one process-wide holder, created on first request, whose listener list is copy-on-write,
 * so listeners can be added or removed while another thread iterates over them.
 */
package app.launch;

import com.miui.zeus.landingpage.sdk.OnAppLaunchListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LaunchListenerHolder {
    public static LaunchListenerHolder instance;
    public List<OnAppLaunchListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating their own holder.
     */
    public static LaunchListenerHolder getInstance() {
        if (instance == null) {
            synchronized (LaunchListenerHolder.class) {
                if (instance == null) {
                    instance = new LaunchListenerHolder();
                }
            }
        }
        return instance;
    }
}
