package com.aldazo.contutor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.aldazo.contutor.base.BaseApplication;

/**
 * The app's key-value settings, one SharedPreferences file. Writes are applied asynchronously; reads see them at
 * once.
 */
public final class SPUtils {

    private static volatile SPUtils instance;

    private final Context context;
    private final SharedPreferences sp;

    private SPUtils(Context context) {
        this.context = context;
        sp = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        SPUtils current = instance;
        Context app = BaseApplication.getInstance();
        // A new Application (a new process, or a new test) gets a new handle on its own files.
        if (current == null || current.context != app) {
            synchronized (SPUtils.class) {
                instance = current = new SPUtils(app);
            }
        }
        return current;
    }

    /** The stored string, or "" when there is none. */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public float getFloat(String key, float defaultValue) {
        return sp.getFloat(key, defaultValue);
    }

    public void putFloat(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
