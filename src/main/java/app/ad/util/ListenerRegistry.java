/*
 * Process-wide registry that holds ad view helpers weakly and tells each live one when an app's
 * installed state changes. Registering and notifying both first purge entries whose helpers were
 * collected, so dead views do not pile up. The list is a plain ArrayList and no method is
 * synchronized.
 */
package app.ad.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ListenerRegistry {

    /**
     * The nested holder class makes the singleton lazy: INSTANCE is built when InstanceHolder is
     * first initialized.
     */
    public static class InstanceHolder {
        public static final ListenerRegistry INSTANCE = new ListenerRegistry();

        public static ListenerRegistry getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    public static ListenerRegistry getInstance() {
        return InstanceHolder.getInstance();
    }

    public final List<WeakReference<NativeAdViewHelper>> listeners = new ArrayList<>();

    /**
     * Calls helpers in registration order. A helper registered twice is notified twice, because
     * register does not check for duplicates.
     */
    public void notifyListeners(boolean appInstalled) {
        purgeCleared();
        for (int i = 0; i < listeners.size(); i++) {
            WeakReference<NativeAdViewHelper> weakRef = listeners.get(i);
            if (weakRef != null) {
                NativeAdViewHelper listener = weakRef.get();
                if (listener != null) {
                    listener.onStateChanged(appInstalled);
                }
            }
        }
    }

    public final void purgeCleared() {
        // 收集所有需要清理的对象
        List<Object> purgeList = new ArrayList<>();
        // removeAll drops every element equal to any purge entry, so this null clears null slots.
        // Weak references compare by identity, so only the cleared ones are removed.
        purgeList.add(null);  // 默认放入 null，同时清理 listeners 中的 null 元素
        for (int i = 0; i < listeners.size(); i++) {
            WeakReference<NativeAdViewHelper> weakRef = listeners.get(i);
            if (weakRef != null) {
                NativeAdViewHelper listener = weakRef.get();
                if (listener == null) {
                    // 引用已被回收，放入清理列表
                    purgeList.add(weakRef);
                }
            }
        }

        // 从 listeners 中移除
        listeners.removeAll(purgeList);
    }

    /**
     * The helper is held only weakly, so the caller must keep its own strong reference, or the
     * helper stops being notified once it is collected.
     */
    public void register(NativeAdViewHelper listener) {
        purgeCleared();
        listeners.add(new WeakReference<>(listener));
    }

}
