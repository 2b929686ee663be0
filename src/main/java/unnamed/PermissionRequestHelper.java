/*
 * Runs a Bluetooth permission flow for an Activity or a Fragment and reports the outcome through
 * PermissionCallback. checkAndRequestBluetoothPermissions grants at once when BluetoothUtil's
 * required permissions are all held; otherwise it shows an explanation dialog whose confirm leads
 * to requestPermissions. That method asks the system only for the missing permissions the first
 * time. Once a preference flag records that request, it offers the app settings page instead. The
 * host must forward its result with REQUEST_CODE to onRequestPermissionsResult, which closes the
 * tip dialog and then grants, denies or offers settings.
 */
package unnamed;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.aldazo.contutor.R;
import com.aldazo.contutor.newproject.widget.dialog.BleOpenDialog;
import com.aldazo.contutor.utils.SPUtils;
import com.aldazo.contutor.utils.Utils;
import com.galvanor.btutil.utils.BluetoothUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请封装类
 */
public class PermissionRequestHelper {

    /**
     * The runtime request and the settings launch both use this code, so a result from either
     * passes the check in onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE = 10002;
    /**
     * Preference key that showBluetoothPermissionDialog sets to false every time it runs.
     */
    public static final String FIRST_REQUEST_PERMISSION_KEY = "IS_FIRST_REQUEST_PERMISSION";
    public final Context context;
    public final Activity activity;
    public final Fragment fragment;
    public final PermissionCallback callback;
    public BluetoothTipDialog tipDialog;

    public PermissionRequestHelper(Context context, Activity activity, PermissionCallback callback) {
        this.context = context;
        this.activity = activity;
        this.fragment = null;  // 通过Activity调用时，fragment为null
        this.callback = callback;
    }

    /**
     * activity can end up null here if the fragment is detached and context is not an Activity.
     * Later steps then fall back to an AlertDialog or to onPermissionDenied.
     */
    public PermissionRequestHelper(Context context, Fragment fragment, PermissionCallback callback) {
        this.context = context;
        // 尝试获取Activity，优先从fragment获取，如果为空再从context获取
        this.activity = fragment.getActivity() != null
                ? fragment.getActivity() : (context instanceof Activity ? (Activity) context : null);
        this.fragment = fragment;
        this.callback = callback;
    }

    /**
     * Launches through the fragment if there is one, otherwise through the activity. With neither,
     * nothing can start the screen, so denial is reported.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        if (fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_CODE);
        } else if (activity != null) {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } else {
            callback.onPermissionDenied();
        }
    }

    public boolean firstRequestPermission = true;

    /**
     * Overwrites the field from preferences on every call, defaulting to true when the key is
     * unset. The cast expects getParam to return a Boolean.
     */
    public boolean isFirstRequestPermission() {
        firstRequestPermission = (Boolean) SharedPrefs.INSTANCE.getParam(FIRST_REQUEST_PERMISSION_KEY, true);
        return firstRequestPermission;
    }

    /**
     * Entry point: when every required permission is already held, no dialog is shown and the
     * callback fires immediately.
     */
    public void checkAndRequestBluetoothPermissions() {
        if (BluetoothUtil.INSTANCE.hasPermissions(context, BluetoothUtil.INSTANCE.getRequiredPermissions())) {
            callback.onPermissionGranted();
        } else {
            showBluetoothPermissionDialog();
        }
    }

    /**
     * Marks the first request as done before showing anything. It shows BleOpenDialog through the
     * fragment's child manager when the fragment is attached, or else through the support manager
     * of a live FragmentActivity. Failing both, it builds a plain AlertDialog whose confirm
     * requests permissions and whose cancel reports denial.
     */
    private void showBluetoothPermissionDialog() {
        // 首次申请完成改变值
        SharedPrefs.INSTANCE.setParam(FIRST_REQUEST_PERMISSION_KEY, false);
        DialogFragment dialog = new BleOpenDialog(new BleOpenDialog.BleOpenListener() {
            @Override
            public void onOk() {
                retryRequestPermissions(PermissionRequestHelper.this);
            }
        });
        if (fragment != null && fragment.isAdded()) {
            dialog.show(fragment.getChildFragmentManager(), "BleOpenDialog");
        } else if (activity instanceof FragmentActivity && !((FragmentActivity) activity).isFinishing() && !((FragmentActivity) activity).isDestroyed()) {
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "BleOpenDialog");
        } else {
            new AlertDialog.Builder(context)
                    .setTitle(Utils.getString(R.string.permission_tip1))
                    .setMessage(Utils.getString(R.string.open_gps_service_tip))
                    .setPositiveButton(Utils.getString(R.string.confirm), (dialog1, which) -> requestPermissions())
                    .setNegativeButton(Utils.getString(R.string.cancel), (dialog1, which) -> callback.onPermissionDenied())
                    .show();
        }
    }

    // 在单独的方法中处理 requestPermissions 的调用
    public static void retryRequestPermissions(PermissionRequestHelper requester) {
        requester.requestPermissions();
    }

    /**
     * Collects only the permissions not yet granted. For example, if three are required and two
     * are held, the system is asked for just the one.
     */
    private void requestPermissions() {
        List<String> permissions = new ArrayList<>();
        for (String permission : BluetoothUtil.INSTANCE.getRequiredPermissions()) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(permission);
            }
        }
        if (!permissions.isEmpty()) {
            //无有效权限
            boolean is_request_permission = SPUtils.getInstance().getBoolean("is_request_permission", false);
            // is_request_permission becomes true after the first system request. From then on this
            // path never shows the system prompt again; the user gets the settings dialog instead.
            if (is_request_permission) {
                showGoBluetoothSetDialog();
            } else {
                if (fragment != null && fragment.isAdded()) {
                    fragment.requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
                } else if (activity != null) {
                    ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), REQUEST_CODE);
                } else {
                    // With no fragment or activity to ask through, it returns early, so the flag
                    // stays unset and no tip dialog appears.
                    callback.onPermissionDenied();
                    return;
                }
                SPUtils.getInstance().putBoolean("is_request_permission", true);
                // The tip dialog is shown beside the system prompt and is closed again in
                // onRequestPermissionsResult.
                showBluetoothLocationDialog();
            }
        } else {
            callback.onPermissionGranted();
        }
    }

    private void showBluetoothLocationDialog() {

        // The tip dialog needs a live activity. Without one it is skipped and tipDialog keeps its
        // previous value.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;


        tipDialog = new BluetoothTipDialog(activity, new BluetoothTipDialog.OnOkListener() {
            @Override
            public void onOk() {

            }
        });
        tipDialog.show();

    }

    /**
     * Confirm opens the app settings page through openAppSettings; cancel reports denial.
     */
    private void showGoBluetoothSetDialog() {
        new AlertDialog.Builder(context)
                .setTitle(Utils.getString(R.string.string_bluetooth_permission))
                .setMessage(Utils.getString(R.string.user_denies_permissions))
                .setPositiveButton(Utils.getString(R.string.to_setting), (dialog, which) -> openAppSettings())
                .setNegativeButton(Utils.getString(R.string.cancel), (dialog, which) -> callback.onPermissionDenied())
                .show();
    }


    /**
     * Results with any other request code are ignored. It checks the actual grant state again
     * instead of reading result arrays. If permissions are still missing, isBack true reports
     * denial and false offers the settings dialog again.
     */
    public void onRequestPermissionsResult(int requestCode, boolean isBack) {
        if (requestCode == REQUEST_CODE) {
            dismissTipDialog();
            if (BluetoothUtil.INSTANCE.hasPermissions(context, BluetoothUtil.INSTANCE.getRequiredPermissions())) {
                callback.onPermissionGranted();
            } else {
                if (isBack) {
                    callback.onPermissionDenied();
                } else {
                    showGoBluetoothSetDialog();
                }
            }
        }
    }

    /**
     * Closes the dialog only if it is showing, then drops the reference so a second call does
     * nothing.
     */
    private void dismissTipDialog() {
        if (tipDialog != null) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            tipDialog = null;
        }
    }

}
