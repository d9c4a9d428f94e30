/*
 * Keeps registries in registration order; get returns the lowest-index implementation of the type
 * from the first registry holding any.
 */
package sdk.runtime.component.registry;

import android.util.SparseArray;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sdk.runtime.component.registry.api.InstanceCache;

/** Where the program's services are looked up: the registries that the start hands over, by service type. */
public final class Services {
    /**
     * Copy-on-write, so get can iterate without locking while register adds.
     */
    private static final List<InstanceCache> registries = new CopyOnWriteArrayList<>();

    private Services() {
    }

    /** Hands a registry over; a second one of the same class is not added again. */
    public static synchronized void register(InstanceCache registry) {
        // Runs under the class lock, so two threads cannot both pass this check and add the same
        // class twice.
        for (InstanceCache known : registries) {
            if (known.getClass() == registry.getClass()) {
                return;
            }
        }
        registries.add(registry);
    }

    /** The first implementation registered for the type; null when none is. */
    public static <T> T get(Class<T> type) {
        for (InstanceCache registry : registries) {
            SparseArray<Object> implementations = registry.getInstanceMap().get(type);
            if (implementations != null && implementations.size() > 0) {
                // SparseArray keeps keys ascending, so valueAt(0) is the smallest index; a value
                // of another type makes cast throw ClassCastException.
                return type.cast(implementations.valueAt(0));
            }
        }
        return null;
    }
}
