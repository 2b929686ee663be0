package com.aldazo.contutor.net.base;

import android.content.Context;

import com.aldazo.contutor.base.BaseApplication;

/** Keeps the last successful reply of a request, by cache key, in a private preferences file. */
public final class BaseCacheUtils {

    private BaseCacheUtils() {
    }

    private static android.content.SharedPreferences store() {
        return BaseApplication.getInstance().getSharedPreferences("http_cache", Context.MODE_PRIVATE);
    }

    /** The cached JSON for {@code key}, or "" when nothing is cached. */
    public static String getCacheData(String key) {
        return store().getString(key, "");
    }

    public static void putToCache(String key, String json) {
        store().edit().putString(key, json).apply();
    }
}
