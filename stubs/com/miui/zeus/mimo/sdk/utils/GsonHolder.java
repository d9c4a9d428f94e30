// Stand-in for the ad SDK's shared Gson: getGson() is the Gson instance; b() gives the same under the
// SDK's short names: i1iiI1i(json, class) and iiIiiI1i(json, type) read JSON, IiiI1Ii(object) writes it.
package com.miui.zeus.mimo.sdk.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class GsonHolder {
    private static final Gson GSON = new Gson();
    private static final GsonHolder INSTANCE = new GsonHolder();

    private GsonHolder() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static GsonHolder b() {
        return INSTANCE;
    }

    public <T> T i1iiI1i(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public <T> T iiIiiI1i(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public String IiiI1Ii(Object object) {
        return GSON.toJson(object);
    }
}
