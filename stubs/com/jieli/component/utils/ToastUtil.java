/* Stand-in for JL's component library ToastUtil (vendor library, not served by any registry): shows real Android toasts with the application context kept by init. */
package com.jieli.component.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Shows toasts from any thread, on the main thread, with the context given to
 * {@link #init(Context)}. Before init nothing is shown (a warning is logged).
 */
public final class ToastUtil {
    private static final String TAG = "ToastUtil";

    private static volatile Context appContext;

    private ToastUtil() {
    }

    /**
     * @param context any context of the app; its application context is kept
     */
    public static void init(Context context) {
        Context application = context.getApplicationContext();
        appContext = application != null ? application : context;
    }

    public static void showToastShort(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    /**
     * @param resId a string resource
     */
    public static void showToastLong(int resId) {
        Context context = appContext;
        if (context == null) {
            Log.w(TAG, "not initialised, toast dropped: " + resId);
            return;
        }
        show(context.getString(resId), Toast.LENGTH_LONG);
    }

    private static void show(CharSequence message, int duration) {
        Context context = appContext;
        if (context == null) {
            Log.w(TAG, "not initialised, toast dropped: " + message);
            return;
        }
        Runnable showToast = () -> Toast.makeText(context, message, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(showToast);
        }
    }
}
