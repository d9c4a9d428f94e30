/*
 * Services looks each service class up in this map and takes the value at the smallest index.
 */
package sdk.runtime.component.registry.api;

import android.util.SparseArray;

import java.util.HashMap;

/** A registry of service implementations: for each service type, its implementations by index. */
public interface InstanceCache {
    HashMap<Class, SparseArray<Object>> getInstanceMap();
}
