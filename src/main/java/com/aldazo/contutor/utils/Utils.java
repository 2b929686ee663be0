package com.aldazo.contutor.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.aldazo.contutor.base.BaseApplication;

/** Small app-wide helpers. */
public final class Utils {

    private Utils() {
    }

    /** The app's version name (e.g. "2.1.3-c"), or "" when the package manager does not know it. */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The version shown on the About screen: the version name. */
    public static String getVersionAbout(Context context) {
        return getVersion(context);
    }

    /** A string resource of the app, for code that has no Context at hand. */
    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }
}
