/*
 * Checks and reports Android runtime permissions for app startup. It builds the startup permission
 * list, adding Bluetooth scan and connect only on API 31 and above, and tests whether that list is
 * held. It also turns the arrays from a permission request result into display names of denied
 * groups. Two filters, any denial and denial without a rationale, share one mapping helper. It
 * also reports whether the GPS provider is on, using the application context from a Bluetooth
 * utility.
 */
package com.aldazo.contutor.utils.permission;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.aldazo.contutor.R;
import com.galvanor.btutil.HhBluetoothUtils;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Suppresses lint's missing-permission warnings for the whole class.
 */
@SuppressLint("MissingPermission")
public final class PermissionUtil {

    /**
     * Instance methods are reached through this single shared object, since the constructor is
     * private; the two static checks need no instance.
     */
    @NotNull
    public static final PermissionUtil INSTANCE = new PermissionUtil();

    private PermissionUtil() {
    }

    public final boolean areAllPermissionsGranted(@NotNull int[] grantResults) {
        // An empty result array, which Android delivers when the request dialog is interrupted,
        // counts as not granted. For example {0,0} gives true, {0,-1} gives false and {} gives
        // false.
        if (!(grantResults.length == 0)) {
            for (int i : grantResults) {
                // 0 is the granted result; any other value, such as -1 for denied, ends the check.
                if (i != 0) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @NotNull
    public final String[] getStartupPermissions() {
        List<String> list = CollectionsKt.createListBuilder();
        list.add("android.permission.RECORD_AUDIO");
        list.add("android.permission.ACCESS_FINE_LOCATION");
        list.add("android.permission.ACCESS_COARSE_LOCATION");
        // From API 31 the list has five entries; below it only the three audio and location
        // permissions are requested.
        if (Build.VERSION.SDK_INT >= 31) {
            list.add("android.permission.BLUETOOTH_SCAN");
            list.add("android.permission.BLUETOOTH_CONNECT");
        }
        return CollectionsKt.build(list).toArray(new String[0]);
    }

    public final boolean hasPermissions(@Nullable Context context, @Nullable String[] permissions) {
        // A null context or array gives false, while an empty array gives true because the loop
        // never runs.
        if (context == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != 0) {
                return false;
            }
        }
        return true;
    }

    /** Whether the microphone may be recorded (the recording screens check it). */
    public static boolean isRecordPermission(@NotNull Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == 0;
    }

    /** BLUETOOTH_CONNECT is a runtime permission from Android 12 on; before that it is always held. */
    public static boolean isHasConnectPermission(@NotNull Context context) {
        return Build.VERSION.SDK_INT < 31 || ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == 0;
    }

    public final boolean hasStartupPermissions(@Nullable Context context) {
        // The list is rebuilt on each call, so the API-level check is applied every time.
        return hasPermissions(context, getStartupPermissions());
    }

    @NotNull
    public final List<String> getDeniedStartupPermissionNames(@NotNull Context context, @NotNull String[] permissions, @NotNull int[] grantResults) {
        return buildDeniedPermissionNames(context, permissions, grantResults, new Function2<String, Integer, Boolean>() {
            @Override
            public Boolean invoke(String permission, Integer result) {
                return result != 0;
            }
        });
    }

    @NotNull
    public final List<String> getPermanentlyDeniedStartupPermissionNames(@NotNull AppCompatActivity activity, @NotNull String[] permissions, @NotNull int[] grantResults) {
        return buildDeniedPermissionNames(activity, permissions, grantResults, new Function2<String, Integer, Boolean>() {
            @Override
            public Boolean invoke(String permission, Integer result) {
                // A denial for which the system would show no rationale is counted as permanent.
                return result != 0 && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        });
    }

    /**
     * Maps the permissions accepted by the filter to the display names of their groups
     * (bluetooth, location, microphone), each group listed at most once.
     */
    private final List<String> buildDeniedPermissionNames(Context context, String[] permissions, int[] grantResults, Function2<? super String, ? super Integer, Boolean> isDenied) {
        boolean bluetoothDenied = false;
        boolean locationDenied = false;
        boolean microphoneDenied = false;
        int index = 0;
        for (String permission : permissions) {
            // getOrNull covers a results array shorter than the permissions array. For example,
            // with three permissions and two results, the third permission is skipped.
            Integer result = ArraysKt.getOrNull(grantResults, index++);
            if (result != null && isDenied.invoke(permission, result)) {
                // Both location permissions set the same flag, so the location name appears once;
                // permissions not listed here are ignored.
                switch (permission) {
                    case Manifest.permission.ACCESS_FINE_LOCATION:
                        locationDenied = true;
                        break;
                    case Manifest.permission.BLUETOOTH_CONNECT:
                        bluetoothDenied = true;
                        break;
                    case Manifest.permission.ACCESS_COARSE_LOCATION:
                        locationDenied = true;
                        break;
                    case Manifest.permission.RECORD_AUDIO:
                        microphoneDenied = true;
                        break;
                    case Manifest.permission.BLUETOOTH_SCAN:
                        bluetoothDenied = true;
                        break;
                    default:
                        break;
                }
            }
        }
        List<String> list = CollectionsKt.createListBuilder();
        // Names always come out in the order bluetooth, location, microphone, whatever the request
        // order. For example, denied RECORD_AUDIO and BLUETOOTH_SCAN give [bluetooth name,
        // microphone name].
        if (bluetoothDenied) {
            list.add(context.getString(R.string.startup_permission_item_name_bluetooth));
        }
        if (locationDenied) {
            list.add(context.getString(R.string.startup_permission_item_name_location));
        }
        if (microphoneDenied) {
            list.add(context.getString(R.string.startup_permission_item_name_mic));
        }
        return CollectionsKt.build(list);
    }

    public final boolean isGpsEnabled() {
        Context context = HhBluetoothUtils.INSTANCE.getApplication();
        // Without an application context GPS is reported as off.
        if (context == null) {
            return false;
        }
        // "location" is the Context.LOCATION_SERVICE name; the instanceof check turns an
        // unexpected service object into false instead of a cast failure.
        Object object = context.getSystemService("location");
        LocationManager locationManager = object instanceof LocationManager ? (LocationManager) object : null;
        if (locationManager == null) {
            return false;
        }
        // "gps" is the GPS provider name, and any exception from the query is reported as GPS off.
        try {
            return locationManager.isProviderEnabled("gps");
        } catch (Exception e) {
            return false;
        }
    }
}
