/*
 * Holds one static map from a service class to a SparseArray of instances. The static block fills
 * it once at class load with a single ModuleLifecycleImpl at index 0 under QuestionH5Host.
 * getInstanceMap returns that same map object, so any change a caller makes is seen by every other
 * caller.
 */
package com.dralafen;

import android.util.SparseArray;

import app.device.module.lifecycle.QuestionH5Host;
import app.lifecycle.ModuleLifecycleImpl;
import sdk.runtime.component.registry.api.InstanceCache;

import java.util.HashMap;

public final class InstanceCacheImpl implements InstanceCache {
    public static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap();

    // Registers the implementation under index 0 for its service type.
    static {
        SparseArray sparseArray = new SparseArray();
        sparseArray.put(0, new ModuleLifecycleImpl());
        serviceMap.put(QuestionH5Host.class, sparseArray);
    }

    @Override // sdk.runtime.component.registry.api.InstanceCache
    public HashMap<Class, SparseArray<Object>> getInstanceMap() {
        return serviceMap;
    }
}
