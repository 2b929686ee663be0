/* Stand-in for the JL RCSP SDK's RecordOpImpl (vendor SDK, not served by any registry): device voice recording; start/stop mark the recording and notify record states, and tests feed the device's voice blocks through simulateRecordData. */
package com.jieli.bluetooth.impl.rcsp.record;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.record.RecordParam;
import com.jieli.bluetooth.bean.record.RecordState;
import com.jieli.bluetooth.impl.rcsp.RcspOpImpl;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;
import com.jieli.bluetooth.interfaces.rcsp.record.OnRecordStateCallback;
import com.jieli.jl_bt_ota.util.JL_Log;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Voice recording on a connected device. No device exists here, so no voice arrives by itself:
 * {@link #startRecord} marks the device recording and notifies state 1 (started);
 * {@link #simulateRecordData} delivers a voice block the way the device would (state 2);
 * {@link #stopRecord} and {@link #simulateRecordStop} end the recording with state 0, carrying
 * every block of the recording in {@link RecordState#getVoiceData()}. States and answers are
 * delivered on the main thread. A recording ends silently when its device disconnects.
 */
public class RecordOpImpl {
    private static final String TAG = "RecordOpImpl";

    private static final int STATE_IDLE = 0;
    private static final int STATE_START = 1;
    private static final int STATE_WORKING = 2;

    /** Error codes, the stand-in's values. */
    private static final int ERR_NOT_CONNECTED = 0x1001;
    private static final int ERR_INVALID_PARAM = 0x1002;
    private static final int ERR_BUSY = 0x1003;
    private static final int ERR_NOT_RECORDING = 0x1004;

    private static RecordOpImpl instance;

    private final RcspOpImpl rcspOp;
    private final CopyOnWriteArrayList<OnRecordStateCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Map<String, Recording> recordings = new HashMap<>();

    private RecordOpImpl(RcspOpImpl rcspOp) {
        this.rcspOp = rcspOp;
    }

    /**
     * @param rcspOp the link
     * @return the recorder of that link (the same object for the same link), or null for none
     */
    public static synchronized RecordOpImpl getInstance(RcspOpImpl rcspOp) {
        if (rcspOp == null) {
            return null;
        }
        if (instance == null || instance.rcspOp != rcspOp) {
            instance = new RecordOpImpl(rcspOp);
        }
        return instance;
    }

    public void addOnRecordStateCallback(OnRecordStateCallback callback) {
        if (callback != null) {
            callbacks.addIfAbsent(callback);
        }
    }

    public void removeOnRecordStateCallback(OnRecordStateCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * @param device a device
     * @return whether it is recording
     */
    public synchronized boolean isRecording(BluetoothDevice device) {
        return activeRecording(device) != null;
    }

    /**
     * Starts recording: answers true, then notifies state 1 with the settings.
     *
     * @param device   a connected device that is not recording
     * @param param    the recording settings
     * @param callback receives true, or the error
     */
    public void startRecord(BluetoothDevice device, RecordParam param, OnRcspActionCallback<Boolean> callback) {
        synchronized (this) {
            if (!rcspOp.isDeviceConnected(device)) {
                fail(callback, device, ERR_NOT_CONNECTED, "device not connected");
                return;
            }
            if (param == null) {
                fail(callback, device, ERR_INVALID_PARAM, "no record param");
                return;
            }
            if (activeRecording(device) != null) {
                fail(callback, device, ERR_BUSY, "already recording");
                return;
            }
            recordings.put(key(device), new Recording(param));
        }
        JL_Log.i(TAG, "record started on " + device.getAddress() + ": " + param);
        succeed(callback, device);
        notifyState(device, new RecordState(STATE_START, param, null, null, 0, null));
    }

    /**
     * Stops recording: answers true, then notifies state 0 with the whole recording.
     *
     * @param device   the recording device
     * @param reason   why it stops (the app passes 0)
     * @param callback receives true, or the error
     */
    public void stopRecord(BluetoothDevice device, int reason, OnRcspActionCallback<Boolean> callback) {
        Recording recording;
        synchronized (this) {
            recording = activeRecording(device);
            if (recording == null) {
                fail(callback, device, ERR_NOT_RECORDING, "not recording");
                return;
            }
            recordings.remove(key(device));
        }
        succeed(callback, device);
        notifyState(device, recording.end(reason, "stopped by the app"));
    }

    /**
     * Delivers a voice block from the device, as state 2; the block is also kept for the end
     * state's whole recording.
     *
     * @param device the recording device
     * @param block  the voice block, in the recording's codec
     * @throws IllegalStateException when the device is not recording
     */
    public void simulateRecordData(BluetoothDevice device, byte[] block) {
        Recording recording;
        byte[] copy = block.clone();
        synchronized (this) {
            recording = activeRecording(device);
            if (recording == null) {
                throw new IllegalStateException("not recording: " + device);
            }
            recording.data.write(copy, 0, copy.length);
        }
        notifyState(device, new RecordState(STATE_WORKING, recording.param, copy, null, 0, null));
    }

    /**
     * Ends the recording from the device side (for example its voice detection ended it), as
     * state 0 with the given reason (the app reads 1 as "ended by the device").
     *
     * @param device the recording device
     * @param reason why it ended
     * @throws IllegalStateException when the device is not recording
     */
    public void simulateRecordStop(BluetoothDevice device, int reason) {
        Recording recording;
        synchronized (this) {
            recording = activeRecording(device);
            if (recording == null) {
                throw new IllegalStateException("not recording: " + device);
            }
            recordings.remove(key(device));
        }
        notifyState(device, recording.end(reason, "ended by the device"));
    }

    private Recording activeRecording(BluetoothDevice device) {
        if (device == null) {
            return null;
        }
        Recording recording = recordings.get(key(device));
        if (recording != null && !rcspOp.isDeviceConnected(device)) {
            recordings.remove(key(device));
            return null;
        }
        return recording;
    }

    private void notifyState(BluetoothDevice device, RecordState state) {
        for (OnRecordStateCallback callback : callbacks) {
            post(() -> callback.onStateChange(device, state));
        }
    }

    private static String key(BluetoothDevice device) {
        return device.getAddress().toUpperCase(Locale.ROOT);
    }

    private static void succeed(OnRcspActionCallback<Boolean> callback, BluetoothDevice device) {
        if (callback != null) {
            post(() -> callback.onSuccess(device, Boolean.TRUE));
        }
    }

    private static void fail(OnRcspActionCallback<Boolean> callback, BluetoothDevice device, int code, String message) {
        JL_Log.w(TAG, message);
        if (callback != null) {
            post(() -> callback.onError(device, new BaseError(code, message)));
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** One recording under way. */
    private static final class Recording {
        final RecordParam param;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();

        Recording(RecordParam param) {
            this.param = param;
        }

        RecordState end(int reason, String message) {
            return new RecordState(STATE_IDLE, param, null, data.toByteArray(), reason, message);
        }
    }
}
