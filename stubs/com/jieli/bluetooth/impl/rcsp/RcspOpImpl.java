/* Stand-in for the JL RCSP SDK's RcspOpImpl (vendor SDK, not served by any registry): the RCSP link to the stand-in device; keeps the connected devices and the event callbacks, delivers commands and records what was sent. */
package com.jieli.bluetooth.impl.rcsp;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.BTRcspEventCallback;
import com.jieli.jl_bt_ota.util.JL_Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The RCSP link. No device exists here: a command sent to a connected device is recorded (see
 * {@link RCSPController#getSentCommands()}) and answered with status 0 (success) and no response
 * payload; a command to a device that is not connected fails. Answers and events are delivered
 * on the main thread.
 */
public class RcspOpImpl {
    private static final String TAG = "RcspOpImpl";

    /** Error code: the device is not connected (the stand-in's value). */
    static final int ERR_NOT_CONNECTED = 0x1001;
    /** Error code: a parameter is missing or out of range (the stand-in's value). */
    static final int ERR_INVALID_PARAM = 0x1002;

    /** How many sent commands and responses are kept. */
    private static final int SENT_LOG_LIMIT = 100;

    private final List<BluetoothDevice> connectedDevices = new CopyOnWriteArrayList<>();
    private volatile BluetoothDevice usingDevice;
    private volatile BluetoothDevice connectingDevice;
    private final CopyOnWriteArrayList<BTRcspEventCallback> eventCallbacks = new CopyOnWriteArrayList<>();
    private final Deque<CommandBase<?, ?>> sentCommands = new ArrayDeque<>();
    private final Deque<CommandBase<?, ?>> sentResponses = new ArrayDeque<>();

    protected RcspOpImpl() {
    }

    /**
     * @return the device in use, or null when none is connected
     */
    public BluetoothDevice getConnectedDevice() {
        return usingDevice;
    }

    /**
     * @param device a device
     * @return whether it is connected
     */
    public boolean isDeviceConnected(BluetoothDevice device) {
        if (device == null) {
            return false;
        }
        for (BluetoothDevice connected : connectedDevices) {
            if (sameDevice(connected, device)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends a command to the device. The stand-in device answers it with status 0.
     *
     * @param device   the device
     * @param cmd      the command
     * @param callback receives the answer; may be null
     */
    public void sendRcspCommand(BluetoothDevice device, CommandBase<?, ?> cmd, RcspCommandCallback callback) {
        if (cmd == null) {
            failCommand(callback, device, ERR_INVALID_PARAM, "command is null");
            return;
        }
        if (!isDeviceConnected(device)) {
            failCommand(callback, device, ERR_NOT_CONNECTED, "device not connected");
            return;
        }
        remember(sentCommands, cmd);
        JL_Log.d(TAG, "command to " + device.getAddress() + ": " + cmd);
        postMain(() -> {
            cmd.setStatus(0);
            if (callback != null) {
                callback.onCommandResponse(device, cmd);
            }
        });
    }

    /**
     * Sends the app's response to a command the device sent.
     *
     * @param device   the device
     * @param response the command, with the app's status and parameter
     */
    public void sendRcspResponse(BluetoothDevice device, CommandBase<?, ?> response) {
        if (response == null || !isDeviceConnected(device)) {
            JL_Log.w(TAG, "response not sent, device not connected or response null: " + response);
            return;
        }
        remember(sentResponses, response);
        JL_Log.d(TAG, "response to " + device.getAddress() + ": " + response);
    }

    BluetoothDevice getUsingDevice() {
        return usingDevice;
    }

    boolean isConnecting() {
        return connectingDevice != null;
    }

    BluetoothDevice getConnectingDevice() {
        return connectingDevice;
    }

    synchronized void setConnecting(BluetoothDevice device) {
        connectingDevice = device;
    }

    synchronized void markConnected(BluetoothDevice device) {
        if (!isDeviceConnected(device)) {
            connectedDevices.add(device);
        }
        usingDevice = device;
        if (sameDevice(connectingDevice, device)) {
            connectingDevice = null;
        }
    }

    synchronized void markDisconnected(BluetoothDevice device) {
        for (BluetoothDevice connected : connectedDevices) {
            if (sameDevice(connected, device)) {
                connectedDevices.remove(connected);
            }
        }
        if (sameDevice(usingDevice, device)) {
            usingDevice = connectedDevices.isEmpty() ? null : connectedDevices.get(connectedDevices.size() - 1);
        }
        if (sameDevice(connectingDevice, device)) {
            connectingDevice = null;
        }
    }

    List<BluetoothDevice> getConnectedDevices() {
        return new ArrayList<>(connectedDevices);
    }

    void addEventCallback(BTRcspEventCallback callback) {
        if (callback != null) {
            eventCallbacks.addIfAbsent(callback);
        }
    }

    void removeEventCallback(BTRcspEventCallback callback) {
        eventCallbacks.remove(callback);
    }

    /**
     * Raises an event, on the main thread, to the callbacks registered now.
     */
    void raise(Consumer<BTRcspEventCallback> event) {
        List<BTRcspEventCallback> targets = new ArrayList<>(eventCallbacks);
        postMain(() -> {
            for (BTRcspEventCallback callback : targets) {
                event.accept(callback);
            }
        });
    }

    List<CommandBase<?, ?>> getSentCommands() {
        synchronized (sentCommands) {
            return new ArrayList<>(sentCommands);
        }
    }

    List<CommandBase<?, ?>> getSentResponses() {
        synchronized (sentResponses) {
            return new ArrayList<>(sentResponses);
        }
    }

    /**
     * Drops every link, callback and record.
     */
    synchronized void reset() {
        connectedDevices.clear();
        usingDevice = null;
        connectingDevice = null;
        eventCallbacks.clear();
        synchronized (sentCommands) {
            sentCommands.clear();
        }
        synchronized (sentResponses) {
            sentResponses.clear();
        }
    }

    static void postMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static void postMainDelayed(Runnable runnable, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }

    static boolean sameDevice(BluetoothDevice a, BluetoothDevice b) {
        return a != null && b != null && a.getAddress().equalsIgnoreCase(b.getAddress());
    }

    private static void remember(Deque<CommandBase<?, ?>> log, CommandBase<?, ?> cmd) {
        synchronized (log) {
            log.addLast(cmd);
            while (log.size() > SENT_LOG_LIMIT) {
                log.removeFirst();
            }
        }
    }

    private static void failCommand(RcspCommandCallback callback, BluetoothDevice device, int code, String message) {
        JL_Log.w(TAG, "command failed: " + message);
        if (callback != null) {
            postMain(() -> callback.onErrCode(device, new BaseError(code, message)));
        }
    }
}
