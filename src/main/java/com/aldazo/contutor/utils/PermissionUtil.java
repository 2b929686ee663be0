package com.aldazo.contutor.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/** The runtime permissions the recording screens check. */
public final class PermissionUtil {
    private PermissionUtil() {
    }

    public static boolean isRecordPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /** BLUETOOTH_CONNECT is a runtime permission from Android 12 on; before that it is always held. */
    public static boolean isHasConnectPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
    }
}
