package com.dralafen;

import android.util.SparseArray;

import app.sdk.core.base.registry.InstanceCache;
import app.sdk.core.base.registry.api.RegisteredService;
import app.sdk.impl.service.RegisteredServiceImpl;

import java.util.HashMap;

public final class InstanceCacheImpl implements InstanceCache {
    public static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap();

    // Registers the implementation under index 0 for its service type.
    static {
        SparseArray sparseArray = new SparseArray();
        sparseArray.put(0, new RegisteredServiceImpl());
        serviceMap.put(RegisteredService.class, sparseArray);
    }

    @Override // app.sdk.core.base.registry.InstanceCache
    public HashMap<Class, SparseArray<Object>> getInstanceMap() {
        return serviceMap;
    }
}
