package com.aldazo.contutor.base;

import android.app.Application;

/**
 * The app's Application base: keeps the running instance so code without a Context (network layer, repositories,
 * preferences) can reach it.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    /** The running Application, or null before its onCreate. */
    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
