/*
 * Base for Bluetooth helper classes. The constructor guarantees a non-null context, sets the
 * shared main context and the device-address manager once if they are not set yet, and always
 * holds a non-null option. It offers shared checks of permissions and adapter state, timeout tasks
 * keyed by message id on a main-looper Handler, and main-thread execution. Subclasses override
 * handleTaskMessage to react when a timeout fires, and destroy drops every pending message.
 */
package com.jieli.bluetooth.impl;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jieli.bluetooth.bean.BluetoothOption;
import com.jieli.bluetooth.tool.DeviceAddrManager;
import com.jieli.bluetooth.utils.BluetoothUtil;
import com.jieli.bluetooth.utils.CommonUtil;
import com.jieli.bluetooth.utils.JL_Log;

import androidx.annotation.NonNull;

/**
 * 蓝牙基类
 */
class BluetoothBase {
    /**
     * Uses the runtime class, so log lines name the concrete subclass rather than this base.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * 上下文变量
     */
    protected final Context mContext;
    /**
     * 配置选项
     */
    protected BluetoothOption mBluetoothOption;
    /**
     * 操作超时时长
     */
    protected static final int OPERATION_TIMEOUT = 6000;
    /**
     * Bound to the main looper, so timeout callbacks and posted runnables run on the main thread
     * whatever thread scheduled them. Every message is routed to handleTaskMessage as the Handler
     * callback.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper(), this::handleTaskMessage);

    /**
     * 构造蓝牙基类
     * @param context 上下文
     */
    public BluetoothBase(Context context) {
        // Passing null makes the main constructor fall back to the default option.
        this(context, null);
    }

    /**
     * 构造蓝牙基类
     * @param context 上下文
     * @param bluetoothOption 配置选项
     */
    public BluetoothBase(Context context, BluetoothOption bluetoothOption) {
        mContext = CommonUtil.checkNotNull(context);
        // Only the first instance created, while no main context exists yet, sets it; later
        // instances leave it as is.
        if(CommonUtil.getMainContext() == null) {
            CommonUtil.setMainContext(context);
        }
        if(!DeviceAddrManager.isInit()) {
            DeviceAddrManager.init(context);
        }
        // Replacing null here, as setBluetoothOption also does, keeps mBluetoothOption non-null
        // for the object's whole life.
        if(bluetoothOption == null) {
            bluetoothOption = BluetoothOption.createDefaultOption();
        }
        mBluetoothOption = bluetoothOption;
        JL_Log.d(TAG, "init", "clazz : " + this + " " + bluetoothOption);
    }

    public boolean checkBtEnvIsInvalid(String msg, BluetoothDevice device) {
        return checkBtEnvIsInvalid(msg, true, device);
    }

    public boolean checkBtEnvIsInvalid(String msg, boolean checkEnable, BluetoothDevice device) {
        // A missing device is reported invalid before the permission and adapter checks run.
        if (device == null) {
            JL_Log.d(TAG, msg, "Invalid device.");
            return true;
        }
        return checkBtEnvIsInvalid(msg, checkEnable);
    }

    public boolean checkBtEnvIsInvalid(String msg) {
        return checkBtEnvIsInvalid(msg, true);
    }

    /**
     * Returns true when the environment is unusable, so callers abort on true. Connect permission
     * is checked first; the adapter's on state is checked only when checkEnable is true.
     */
    public boolean checkBtEnvIsInvalid(String msg, boolean checkEnable) {
        if (isBtConnectPermissionDenied()) {
            JL_Log.w(TAG, msg, "Missing Bluetooth Connect Permission.");
            return true;
        }
        if (checkEnable && !BluetoothUtil.isBluetoothEnable()) {
            JL_Log.w(TAG, msg, "Bluetooth is off.");
            return true;
        }
        return false;
    }

    public void destroy() {
        // A null token removes every pending timeout and every posted runnable on this Handler.
        mHandler.removeCallbacksAndMessages(null);
        JL_Log.i(TAG, "destroy", "clazz : " + this);
    }

    public BluetoothOption getBluetoothOption() {
        return mBluetoothOption;
    }

    public void setBluetoothOption(BluetoothOption bluetoothOption) {
        if (bluetoothOption == null) {
            bluetoothOption = BluetoothOption.createDefaultOption();
        }
        JL_Log.d(TAG, "setBluetoothOption", bluetoothOption.toString());
        mBluetoothOption = bluetoothOption;
    }

    public Context getContext() {
        return mContext;
    }

    public String printDeviceInfo(BluetoothDevice device, boolean canDetails) {
        return BluetoothUtil.printBtDeviceInfo(getContext(), device, canDetails);
    }

    public String printDeviceInfo(BluetoothDevice device) {
        return printDeviceInfo(device, true);
    }

    public BluetoothDevice getRemoteDevice(String address) {
        return BluetoothUtil.getRemoteDevice(address);
    }

    public void startTimeoutTask(int msg, BluetoothDevice device, long timeout) {
        // Clearing first keeps at most one pending message per id, so restarting resets the timer.
        // For example, calls at t=0 and t=2000 with timeout 6000 fire once at t=8000.
        removeTimeTask(msg);
        if (device == null) {
            mHandler.sendEmptyMessageDelayed(msg, timeout);
        } else {
            // The device travels as Message.obj, so handleTaskMessage can tell which device timed
            // out.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(msg, device), timeout);
        }
    }

    public void removeTimeTask(int msg) {
        // Removes all pending messages with this id, whatever device they carry.
        mHandler.removeMessages(msg);
    }

    public boolean runInMainThread(Runnable runnable) {
        if (runnable == null) return false;
        // Already on the main thread, the runnable runs inline and the method returns true.
        // Otherwise it is posted, and the result is the Handler's post result.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return true;
        }
        return mHandler.post(runnable);
    }

    public boolean isBtScanPermissionDenied() {
        return !CommonUtil.checkHasScanPermission(getContext());
    }

    public boolean isBtConnectPermissionDenied() {
        return !CommonUtil.checkHasConnectPermission(getContext());
    }

    public boolean handleTaskMessage(@NonNull Message msg) {
        // By default every message is consumed and ignored. Subclasses override this to act on
        // msg.what and msg.obj when a timeout fires.
        return true;
    }
}
