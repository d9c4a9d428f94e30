/*
 * Supplies an InstanceCache that maps a service interface class to a SparseArray of
 * implementations by integer index. Loading the class runs the static initializer, which populates
 * the map once; getInstanceMap then returns that same map.
 */
package com.selrozo;

import android.util.SparseArray;

import analytics.bridge.AnalyticsBridge;
import sdk.runtime.component.registry.api.services.AnalyticsClient;
import sdk.runtime.component.registry.api.InstanceCache;

import java.util.HashMap;

public final class ModuleRegistry implements InstanceCache {

  /**
   * This map is public and mutable, so any change made through it is visible to every later
   * getInstanceMap call.
   */
  public static final HashMap<Class, SparseArray<Object>> factories =
      new HashMap<Class, SparseArray<Object>>();

  // Registers the implementation at index 0 for its service interface.
  static {
    SparseArray<Object> sparseArray;

    sparseArray = new SparseArray<Object>();
    // The bridge is built once at class load, and all lookups share that instance.
    sparseArray.put(0, new AnalyticsBridge());
    factories.put(AnalyticsClient.class, sparseArray);
  }

  @Override
  public HashMap<Class, SparseArray<Object>> getInstanceMap() {
    return factories;
  }
}
