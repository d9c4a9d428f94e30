/*
 * Process-wide Handler bound to the main looper that fans each received Message out to the
 * listeners in the public Vector, so listeners run on the main thread. The single instance is
 * built when MessageDispatcherHolder is first loaded. handleMessage checks listenerCount, then
 * calls dispatch.
 */
package app.sdk.core.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.StringDecoder2;

import java.util.Vector;

public class MessageDispatcher extends Handler {

    public static final String tag = MessageDispatcher.class.getSimpleName();
    public Vector<MessageListener> listeners = new Vector<>();

    public MessageDispatcher() {
        super(Looper.getMainLooper());
        Log.e(tag, StringDecoder2.decode(new byte[]{}, 93));
    }

    public static MessageDispatcher getInstance() {
        return MessageDispatcherHolder.getInstance();
    }

    public interface MessageListener {
        void onMessage(Message msg);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (listenerCount() > 0) {
            dispatch(msg);
        } else {
            Log.e(tag, StringDecoder.decode(new byte[]{}, 54));
        }
    }

    public synchronized int listenerCount() {
        return listeners.size();
    }

    /**
     * Walks an array snapshot in reverse, so the listener added last is called first. A listener
     * that adds or removes listeners during the call does not disturb this pass.
     */
    public final void dispatch(Message msg) {
        Object[] arr = listeners.toArray();
        int size = arr.length - 1;
        for (int i = size; i >= 0; i--) {
            MessageListener l = (MessageListener) arr[i];
            l.onMessage(msg);
        }
    }

    public static class MessageDispatcherHolder {
        public static final MessageDispatcher instance = new MessageDispatcher();

        public static MessageDispatcher getInstance() {
            return instance;
        }
    }
}
