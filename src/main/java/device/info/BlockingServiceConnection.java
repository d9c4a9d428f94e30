/*
 * Passes the binder that the framework hands to onServiceConnected over to a thread waiting in
 * takeBinder, using a blocking queue as the hand-off point.
 */
package device.info;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class BlockingServiceConnection implements ServiceConnection {

    /**
     * Set by the first takeBinder call, before it starts waiting, so any later call throws
     * IllegalStateException.
     */
    public boolean bound = false;

    /**
     * Unbounded queue, so put in onServiceConnected returns at once even when no thread is waiting
     * yet.
     */
    public final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>();

    // Blocks until the service delivers its binder; may be called only once.
    public IBinder takeBinder() throws InterruptedException {
        if (bound) {
            throw new IllegalStateException();
        }
        bound = true;
        return binderQueue.take();
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder binder) {
        try {
            binderQueue.put(binder);
        } catch (InterruptedException e) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }
}
