/*
 * Supplies an InstanceCache whose map is keyed by service interface class, each value a
 * SparseArray of implementation objects indexed by integer. The static initializer fills the map
 * once when the class loads, so getInstanceMap hands every caller the same populated map.
 */
package com.melsanor;

import android.util.SparseArray;

import app.idcard.UpdateServiceImpl;
import sdk.runtime.component.registry.api.services.AdLauncher;
import sdk.runtime.component.registry.api.InstanceCache;

import java.util.HashMap;

public final class ServiceRegistry implements InstanceCache  {
  /**
   * The map is public and mutable, so entries added elsewhere are seen by every getInstanceMap
   * caller.
   */
  public static final HashMap<Class, SparseArray<Object>> factories =
      new HashMap<Class, SparseArray<Object>>();

  // Registers the implementation at index 0 for its service interface.
  static {
    SparseArray<Object> sparseArray;

    sparseArray = new SparseArray<Object>();
    // One instance is created here, so every lookup returns that same shared object.
    sparseArray.put(0, new UpdateServiceImpl());
    factories.put(AdLauncher.class, sparseArray);
  }

  @Override
  public HashMap<Class, SparseArray<Object>> getInstanceMap() {
    return factories;
  }
}
