/* Stand-in for the JL RCSP SDK's RCSPController (vendor SDK, not served by any registry): plays one connected JL earphone; keeps the connected device, the callbacks and the device state (volume, EQ, noise-control mode, name, settings, battery), and lets tests raise device events through its simulate* methods. */
package com.jieli.bluetooth.impl.rcsp;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.bean.BluetoothOption;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.base.VoiceMode;
import com.jieli.bluetooth.bean.device.DevBroadcastMsg;
import com.jieli.bluetooth.bean.device.DeviceInfo;
import com.jieli.bluetooth.bean.device.eq.EqInfo;
import com.jieli.bluetooth.bean.device.eq.EqPresetInfo;
import com.jieli.bluetooth.bean.device.voice.VolumeInfo;
import com.jieli.bluetooth.bean.parameter.SearchDevParam;
import com.jieli.bluetooth.bean.response.ADVInfoResponse;
import com.jieli.bluetooth.impl.JL_BluetoothManager;
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.BTRcspEventCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;
import com.jieli.jl_bt_ota.util.JL_Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * The RCSP controller. No device exists here, so the controller plays one JL earphone:
 *
 * <ul>
 * <li>{@link #connectDevice(BluetoothDevice)} reports "connecting" (3) and then "connected"
 * (1) through {@link BTRcspEventCallback#onConnection}; {@link #disconnectDevice} and
 * {@link #rebootDevice} report "disconnected" (0). Status codes: 0 disconnected, 1 connected,
 * 2 failed, 3 connecting, 4 connected, as the app reads them.</li>
 * <li>Set-calls change the held device state and get-calls answer it through the caller's
 * {@link OnRcspActionCallback}; both raise the matching event (onVolumeChange, onEqChange,
 * onCurrentVoiceMode, ...), as a device reports its state.</li>
 * <li>Custom commands are recorded ({@link #getSentCommands()}, {@link #getSentResponses()})
 * and answered with status 0.</li>
 * <li>Tests raise what a device would send with {@link #simulateConnection},
 * {@link #simulateBroadcast}, {@link #simulateDeviceCommand} and
 * {@link #simulateDeviceSettings}.</li>
 * </ul>
 *
 * <p>Answers and events are delivered on the main thread. A request for a device that is not
 * connected fails with a {@link BaseError}.
 *
 * <p>{@link #getInstance()} always answers the one controller, before {@link #init} too, so an
 * object that cached it keeps working across {@link #destroy()} and a later {@link #init}.
 */
public class RCSPController {
    private static final String TAG = "RCSPController";

    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_OK = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_CONNECTING = 3;
    private static final int STATE_CONNECTED = 4;

    /** The result code of a successful setting change (the stand-in's value). */
    private static final int RESULT_OK = 0;
    /** Device-settings id of the key settings, as the app's JlBleConnectManager.setKeySetting sends it. */
    private static final int SETTING_KEY = 2;
    /** Device-settings id of the work mode, as the app's JlBleConnectManager.setGame sends it. */
    private static final int SETTING_WORK_MODEL = 5;
    /** onDeviceRequestOp op asking the app to read the device settings, as the app reads it. */
    private static final int REQUEST_OP_SETTINGS = 0;

    /** The stand-in device's highest volume. */
    private static final int MAX_VOLUME = 16;
    /** The stand-in device's volume when it starts. */
    private static final int INITIAL_VOLUME = 8;
    /** The equaliser bands, Hz: the defaults of the app's DeviceCurrentEqInfo. */
    private static final int[] EQ_FREQS = {31, 63, 125, 250, 500, 1000, 2000, 4000, 8000, 16000};
    /** The noise-control modes: 0 off, 1 noise cancelling, 2 transparency, as the app sets them. */
    private static final int[] VOICE_MODES = {0, 1, 2};
    /** The stand-in device's work mode when it starts: it has work modes, the normal one is on. */
    private static final int INITIAL_WORK_MODEL = 1;
    /** The stand-in device's battery when it starts, percent. */
    private static final int INITIAL_QUANTITY = 100;

    private static final RCSPController INSTANCE = new RCSPController();
    private static volatile boolean initialised;

    private final RcspOpImpl rcspOp = JL_BluetoothManager.getInstance(null);
    private volatile BluetoothOption option = BluetoothOption.createDefaultOption();

    // The held device state, guarded by this.
    private int volume;
    private int eqMode;
    private byte[] eqGains;
    private final Map<Integer, byte[]> eqGainsByMode = new TreeMap<>();
    private int voiceMode;
    private String deviceName;
    private int workModel;
    private final List<ADVInfoResponse.KeySettings> keySettings = new ArrayList<>();
    private int pid;
    private int uid;
    private int leftQuantity;
    private int rightQuantity;
    private int binQuantity;
    private boolean leftCharging;
    private boolean rightCharging;
    private boolean binCharging;

    private RCSPController() {
        resetDeviceState();
    }

    /**
     * @return whether {@link #init} was called since the last {@link #destroy()}
     */
    public static boolean isInit() {
        return initialised;
    }

    /**
     * Starts the SDK with the given option.
     *
     * @param context any context of the app; the stand-in needs none
     * @param option  the connection settings
     */
    public static void init(Context context, BluetoothOption option) {
        JL_BluetoothManager.getInstance(context);
        INSTANCE.configure(option);
        initialised = true;
    }

    /**
     * @return the controller
     */
    public static RCSPController getInstance() {
        return INSTANCE;
    }

    /**
     * Disconnects every device (raising "disconnected"), drops the callbacks, the records and
     * the held device state, and returns to the uninitialised state.
     */
    public void destroy() {
        for (BluetoothDevice device : rcspOp.getConnectedDevices()) {
            disconnectDevice(device);
        }
        rcspOp.reset();
        synchronized (this) {
            resetDeviceState();
        }
        option = BluetoothOption.createDefaultOption();
        initialised = false;
    }

    /**
     * @param option the new connection settings; null keeps the current ones
     */
    public void configure(BluetoothOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public BluetoothOption getBluetoothOption() {
        return option;
    }

    /**
     * @return the link, shared with {@code JL_BluetoothManager.getInstance(context)}
     */
    public RcspOpImpl getRcspOp() {
        return rcspOp;
    }

    public void addBTRcspEventCallback(BTRcspEventCallback callback) {
        rcspOp.addEventCallback(callback);
    }

    public void removeBTRcspEventCallback(BTRcspEventCallback callback) {
        rcspOp.removeEventCallback(callback);
    }

    // ---------------------------------------------------------------------------------------
    // Connection
    // ---------------------------------------------------------------------------------------

    /**
     * @return the device in use (the last one connected), or null when none is connected
     */
    public BluetoothDevice getUsingDevice() {
        return rcspOp.getUsingDevice();
    }

    /**
     * @return whether a connection is under way
     */
    public boolean isConnecting() {
        return rcspOp.isConnecting();
    }

    public boolean isDeviceConnected(BluetoothDevice device) {
        return rcspOp.isDeviceConnected(device);
    }

    /**
     * Connects a device with the default protocol.
     *
     * @param device the device
     */
    public void connectDevice(BluetoothDevice device) {
        connect(device, "DEFAULT");
    }

    /**
     * Connects a device.
     *
     * @param device       the device
     * @param protocolType 0 BLE, 1 SPP
     */
    public void connectDevice(BluetoothDevice device, int protocolType) {
        connect(device, String.valueOf(protocolType));
    }

    /**
     * Disconnects a device; raises "disconnected" when it was connected or connecting.
     *
     * @param device the device; null does nothing
     */
    public void disconnectDevice(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        boolean linked;
        synchronized (rcspOp) {
            linked = rcspOp.isDeviceConnected(device) || RcspOpImpl.sameDevice(rcspOp.getConnectingDevice(), device);
            rcspOp.markDisconnected(device);
        }
        if (linked) {
            JL_Log.i(TAG, "disconnected " + device.getAddress());
            raiseConnection(device, STATE_DISCONNECTED);
        }
    }

    private void connect(BluetoothDevice device, String protocol) {
        if (device == null) {
            JL_Log.w(TAG, "connectDevice: device is null");
            return;
        }
        JL_Log.i(TAG, "connectDevice " + device.getAddress() + ", protocol " + protocol);
        synchronized (rcspOp) {
            if (rcspOp.isDeviceConnected(device)) {
                rcspOp.markConnected(device);
                raiseConnection(device, STATE_OK);
                return;
            }
            if (rcspOp.isConnecting()) {
                JL_Log.w(TAG, "connectDevice: another connection is under way");
                raiseConnection(device, STATE_FAILED);
                return;
            }
            if (!option.isUseMultiDevice()) {
                for (BluetoothDevice other : rcspOp.getConnectedDevices()) {
                    rcspOp.markDisconnected(other);
                    raiseConnection(other, STATE_DISCONNECTED);
                }
            }
            rcspOp.setConnecting(device);
        }
        raiseConnection(device, STATE_CONNECTING);
        RcspOpImpl.postMain(() -> {
            synchronized (rcspOp) {
                if (!RcspOpImpl.sameDevice(rcspOp.getConnectingDevice(), device)) {
                    return;
                }
                rcspOp.markConnected(device);
            }
            raiseConnection(device, STATE_OK);
        });
    }

    private void raiseConnection(BluetoothDevice device, int state) {
        rcspOp.raise(callback -> callback.onConnection(device, state));
    }

    // ---------------------------------------------------------------------------------------
    // Device information and settings
    // ---------------------------------------------------------------------------------------

    /**
     * @return the device in use's information, or null when none is connected
     */
    public DeviceInfo getDeviceInfo() {
        if (getUsingDevice() == null) {
            return null;
        }
        synchronized (this) {
            return deviceInfo();
        }
    }

    /**
     * @param device   the device
     * @param mask     which parts to read (-1 all); the stand-in answers all
     * @param callback receives the information
     */
    public void requestDeviceInfo(BluetoothDevice device, int mask, OnRcspActionCallback<DeviceInfo> callback) {
        if (!checkConnected(device, callback)) {
            return;
        }
        DeviceInfo info;
        synchronized (this) {
            info = deviceInfo();
        }
        succeed(callback, device, info);
    }

    /**
     * @param device   the device
     * @param mask     which parts to read (-1 all); the stand-in answers all
     * @param callback receives the settings, built from the held state
     */
    public void getDeviceSettingsInfo(BluetoothDevice device, int mask, OnRcspActionCallback<ADVInfoResponse> callback) {
        if (!checkConnected(device, callback)) {
            return;
        }
        ADVInfoResponse response;
        synchronized (this) {
            response = advInfo();
        }
        succeed(callback, device, response);
    }

    /**
     * Changes one device setting. Id 2 takes (key, gesture, function) byte triples and replaces
     * the setting of the same key and gesture; id 5 takes the work mode in its first byte. Other
     * ids, and values these cannot read, fail.
     *
     * @param device   the device
     * @param id       the setting id
     * @param value    the new value
     * @param callback receives 0 on success
     */
    public void modifyDeviceSettingsInfo(BluetoothDevice device, int id, byte[] value, OnRcspActionCallback<Integer> callback) {
        if (!checkConnected(device, callback)) {
            return;
        }
        synchronized (this) {
            if (id == SETTING_KEY && value != null && value.length > 0 && value.length % 3 == 0) {
                for (int i = 0; i < value.length; i += 3) {
                    putKeySetting(new ADVInfoResponse.KeySettings(value[i] & 0xFF, value[i + 1] & 0xFF, value[i + 2] & 0xFF));
                }
            } else if (id == SETTING_WORK_MODEL && value != null && value.length > 0) {
                workModel = value[0] & 0xFF;
            } else {
                fail(callback, device, RcspOpImpl.ERR_INVALID_PARAM, "cannot apply setting " + id);
                return;
            }
        }
        succeed(callback, device, RESULT_OK);
    }

    /**
     * @param device   the device
     * @param name     the new name
     * @param callback receives 0 on success
     */
    public void configDeviceName(BluetoothDevice device, String name, OnRcspActionCallback<Integer> callback) {
        if (!checkConnected(device, callback)) {
            return;
        }
        if (name == null || name.isEmpty()) {
            fail(callback, device, RcspOpImpl.ERR_INVALID_PARAM, "empty name");
            return;
        }
        synchronized (this) {
            deviceName = name;
        }
        succeed(callback, device, RESULT_OK);
    }

    // ---------------------------------------------------------------------------------------
    // EQ, volume, noise control
    // ---------------------------------------------------------------------------------------

    /**
     * Reads the EQ: answers true, then raises onEqChange with the current setting and
     * onEqPresetChange with the setting of every mode used so far.
     */
    public void getEqInfo(BluetoothDevice device, OnRcspActionCallback<Boolean> callback) {
        if (!checkConnected(device, callback)) {
            return;
        }
        EqInfo current;
        EqPresetInfo presets;
        synchronized (this) {
            current = new EqInfo(eqMode, eqGains.clone(), EQ_FREQS.clone());
            List<EqInfo> list = new ArrayList<>();
            for (Map.Entry<Integer, byte[]> entry : eqGainsByMode.entrySet()) {
                list.add(new EqInfo(entry.getKey(), entry.getValue().clone(), EQ_FREQS.clone()));
            }
            presets = new EqPresetInfo(list);
        }
        succeed(callback, device, Boolean.TRUE);
        rcspOp.raise(cb -> cb.onEqChange(device, current));
        rcspOp.raise(cb -> cb.onEqPresetChange(device, presets));
    }

    /**
     * Sets the EQ mode and gains; raises onEqChange.
     */
    public void configEqInfo(BluetoothDevice device, EqInfo eqInfo, OnRcspActionCallback<Boolean> callback) {
        if (!checkConnected(device, callback)) {
            return;
        }
        if (eqInfo == null || eqInfo.getValue() == null) {
            fail(callback, device, RcspOpImpl.ERR_INVALID_PARAM, "no EQ gains");
            return;
        }
        EqInfo current;
        synchronized (this) {
            eqMode = eqInfo.getMode();
            eqGains = eqInfo.getValue().clone();
            eqGainsByMode.put(eqMode, eqGains.clone());
            current = new EqInfo(eqMode, eqGains.clone(), EQ_FREQS.clone());
        }
        succeed(callback, device, Boolean.TRUE);
        rcspOp.raise(cb -> cb.onEqChange(device, current));
    }

    /**
     * Reads the volume: answers it and raises onVolumeChange.
     */
    public void getCurrentVolume(BluetoothDevice device, OnRcspActionCallback<VolumeInfo> callback) {
        if (!checkConnected(device, callback)) {
            return;
        }
        VolumeInfo info;
        synchronized (this) {
            info = new VolumeInfo(volume, MAX_VOLUME, true);
        }
        succeed(callback, device, info);
        rcspOp.raise(cb -> cb.onVolumeChange(device, info));
    }

    /**
     * Sets the volume, kept within 0 and the device's maximum; raises onVolumeChange.
     */
    public void adjustVolume(BluetoothDevice device, int value, OnRcspActionCallback<Boolean> callback) {
        if (!checkConnected(device, callback)) {
            return;
        }
        VolumeInfo info;
        synchronized (this) {
            volume = Math.max(0, Math.min(MAX_VOLUME, value));
            info = new VolumeInfo(volume, MAX_VOLUME, true);
        }
        succeed(callback, device, Boolean.TRUE);
        rcspOp.raise(cb -> cb.onVolumeChange(device, info));
    }

    /**
     * Reads the supported noise-control modes: answers them and raises onVoiceModeList.
     */
    public void getAllVoiceModes(BluetoothDevice device, OnRcspActionCallback<List<VoiceMode>> callback) {
        if (!checkConnected(device, callback)) {
            return;
        }
        List<VoiceMode> modes = voiceModes();
        succeed(callback, device, modes);
        rcspOp.raise(cb -> cb.onVoiceModeList(device, modes));
    }

    /**
     * Reads the noise-control mode: answers it and raises onCurrentVoiceMode.
     */
    public void getCurrentVoiceMode(BluetoothDevice device, OnRcspActionCallback<VoiceMode> callback) {
        if (!checkConnected(device, callback)) {
            return;
        }
        VoiceMode mode;
        synchronized (this) {
            mode = new VoiceMode(voiceMode);
        }
        succeed(callback, device, mode);
        rcspOp.raise(cb -> cb.onCurrentVoiceMode(device, mode));
    }

    /**
     * Sets the noise-control mode, one of those {@link #getAllVoiceModes} lists; raises
     * onCurrentVoiceMode.
     */
    public void setCurrentVoiceMode(BluetoothDevice device, VoiceMode voiceMode, OnRcspActionCallback<Boolean> callback) {
        if (!checkConnected(device, callback)) {
            return;
        }
        if (voiceMode == null || !isSupportedVoiceMode(voiceMode.getMode())) {
            fail(callback, device, RcspOpImpl.ERR_INVALID_PARAM, "unsupported voice mode " + voiceMode);
            return;
        }
        VoiceMode mode;
        synchronized (this) {
            this.voiceMode = voiceMode.getMode();
            mode = new VoiceMode(this.voiceMode);
        }
        succeed(callback, device, Boolean.TRUE);
        rcspOp.raise(cb -> cb.onCurrentVoiceMode(device, mode));
    }

    // ---------------------------------------------------------------------------------------
    // Find, reboot, commands
    // ---------------------------------------------------------------------------------------

    /**
     * Starts (op 1) or stops (op 0) the earphones ringing; the device reports the new state
     * through onSearchDevice. A start with a positive timeout reports a stop when it runs out.
     *
     * @param device     the device
     * @param op         1 start, 0 stop
     * @param timeoutSec how long to ring, seconds; 0 until stopped
     * @param way        0 both, 1 left, 2 right
     * @param player     who plays the sound
     * @param callback   receives true
     */
    public void searchDev(BluetoothDevice device, int op, int timeoutSec, int way, int player,
                          OnRcspActionCallback<Boolean> callback) {
        if (!checkConnected(device, callback)) {
            return;
        }
        succeed(callback, device, Boolean.TRUE);
        SearchDevParam param = new SearchDevParam(op, way);
        rcspOp.raise(cb -> cb.onSearchDevice(device, param));
        if (op == 1 && timeoutSec > 0) {
            RcspOpImpl.postMainDelayed(() -> {
                if (rcspOp.isDeviceConnected(device)) {
                    SearchDevParam stop = new SearchDevParam(0, way);
                    rcspOp.raise(cb -> cb.onSearchDevice(device, stop));
                }
            }, timeoutSec * 1000L);
        }
    }

    /**
     * Reboots the device: answers true, then the device drops the link ("disconnected"). The
     * held state (name, settings, ...) survives the reboot.
     */
    public void rebootDevice(BluetoothDevice device, OnRcspActionCallback<Boolean> callback) {
        if (!checkConnected(device, callback)) {
            return;
        }
        succeed(callback, device, Boolean.TRUE);
        disconnectDevice(device);
    }

    /**
     * Sends a command to the device; see {@link RcspOpImpl#sendRcspCommand}.
     *
     * @param timeoutMs the answer timeout; the stand-in answers at once
     */
    public void sendCommandAsync(BluetoothDevice device, CommandBase<?, ?> cmd, int timeoutMs, RcspCommandCallback callback) {
        rcspOp.sendRcspCommand(device, cmd, callback);
    }

    /**
     * @return the commands sent to the device, oldest first (the last 100)
     */
    public List<CommandBase<?, ?>> getSentCommands() {
        return rcspOp.getSentCommands();
    }

    /**
     * @return the responses the app sent to the device's commands, oldest first (the last 100)
     */
    public List<CommandBase<?, ?>> getSentResponses() {
        return rcspOp.getSentResponses();
    }

    // ---------------------------------------------------------------------------------------
    // What a device sends (for tests and a start harness)
    // ---------------------------------------------------------------------------------------

    /**
     * Plays a connection change reported by a device: 1 and 4 mark it connected (and in use),
     * 0 and 2 mark it disconnected, 3 marks it connecting; then raises onConnection(device, state).
     *
     * @param device the device
     * @param state  the status code
     */
    public void simulateConnection(BluetoothDevice device, int state) {
        Objects.requireNonNull(device, "device");
        synchronized (rcspOp) {
            if (state == STATE_OK || state == STATE_CONNECTED) {
                rcspOp.markConnected(device);
            } else if (state == STATE_DISCONNECTED || state == STATE_FAILED) {
                rcspOp.markDisconnected(device);
            } else if (state == STATE_CONNECTING) {
                rcspOp.setConnecting(device);
            }
        }
        raiseConnection(device, state);
    }

    /** Plays the SDK's BLE discovery finding a JL device: raises onDiscovery(device, message). */
    public void simulateDiscovery(BluetoothDevice device, BleScanMessage message) {
        rcspOp.raise(cb -> cb.onDiscovery(device, message));
    }

    /**
     * Plays a battery broadcast: the held battery state takes its values, then onDeviceBroadcast
     * is raised.
     */
    public void simulateBroadcast(BluetoothDevice device, DevBroadcastMsg message) {
        synchronized (this) {
            leftQuantity = message.getLeftDeviceQuantity();
            rightQuantity = message.getRightDeviceQuantity();
            binQuantity = message.getChargingBinQuantity();
            leftCharging = message.isLeftCharging();
            rightCharging = message.isRightCharging();
            binCharging = message.isDeviceCharging();
        }
        rcspOp.raise(cb -> cb.onDeviceBroadcast(device, message));
    }

    /**
     * Plays a command the device sends to the app (e.g. a CustomCmd carrying the device's bytes);
     * raises onDeviceCommand. The app's answer lands in {@link #getSentResponses()}.
     */
    public void simulateDeviceCommand(BluetoothDevice device, CommandBase<?, ?> cmd) {
        rcspOp.raise(cb -> cb.onDeviceCommand(device, cmd));
    }

    /**
     * Plays a change of the device's own settings (battery, name, work mode, keys, product ids):
     * the held state takes the given values, then the device asks the app to read them again
     * (onDeviceRequestOp with op 0).
     */
    public void simulateDeviceSettings(BluetoothDevice device, ADVInfoResponse settings) {
        synchronized (this) {
            leftQuantity = settings.getLeftDeviceQuantity();
            rightQuantity = settings.getRightDeviceQuantity();
            binQuantity = settings.getChargingBinQuantity();
            leftCharging = settings.isLeftCharging();
            rightCharging = settings.isRightCharging();
            binCharging = settings.isDeviceCharging();
            workModel = settings.getWorkModel();
            deviceName = settings.getDeviceName();
            keySettings.clear();
            if (settings.getKeySettingsList() != null) {
                keySettings.addAll(settings.getKeySettingsList());
            }
            pid = settings.getPid();
            uid = settings.getUid();
        }
        rcspOp.raise(cb -> cb.onDeviceRequestOp(device, REQUEST_OP_SETTINGS));
    }

    // ---------------------------------------------------------------------------------------
    // Helpers
    // ---------------------------------------------------------------------------------------

    private void resetDeviceState() {
        volume = INITIAL_VOLUME;
        eqMode = 0;
        eqGains = new byte[EQ_FREQS.length];
        eqGainsByMode.clear();
        eqGainsByMode.put(eqMode, eqGains.clone());
        voiceMode = VOICE_MODES[0];
        deviceName = null;
        workModel = INITIAL_WORK_MODEL;
        keySettings.clear();
        pid = 0;
        uid = 0;
        leftQuantity = INITIAL_QUANTITY;
        rightQuantity = INITIAL_QUANTITY;
        binQuantity = INITIAL_QUANTITY;
        leftCharging = false;
        rightCharging = false;
        binCharging = false;
    }

    private DeviceInfo deviceInfo() {
        return new DeviceInfo(new VoiceMode(voiceMode), voiceModes());
    }

    private ADVInfoResponse advInfo() {
        ADVInfoResponse response = new ADVInfoResponse();
        response.setLeftDeviceQuantity(leftQuantity);
        response.setRightDeviceQuantity(rightQuantity);
        response.setChargingBinQuantity(binQuantity);
        response.setLeftCharging(leftCharging);
        response.setRightCharging(rightCharging);
        response.setDeviceCharging(binCharging);
        response.setWorkModel(workModel);
        response.setKeySettingsList(new ArrayList<>(keySettings));
        response.setDeviceName(deviceName);
        response.setPid(pid);
        response.setUid(uid);
        return response;
    }

    private void putKeySetting(ADVInfoResponse.KeySettings setting) {
        keySettings.removeIf(old -> old.getKeyNum() == setting.getKeyNum() && old.getAction() == setting.getAction());
        keySettings.add(setting);
    }

    private static List<VoiceMode> voiceModes() {
        List<VoiceMode> modes = new ArrayList<>();
        for (int mode : VOICE_MODES) {
            modes.add(new VoiceMode(mode));
        }
        return Collections.unmodifiableList(modes);
    }

    private static boolean isSupportedVoiceMode(int mode) {
        for (int supported : VOICE_MODES) {
            if (supported == mode) {
                return true;
            }
        }
        return false;
    }

    private boolean checkConnected(BluetoothDevice device, OnRcspActionCallback<?> callback) {
        if (rcspOp.isDeviceConnected(device)) {
            return true;
        }
        fail(callback, device, RcspOpImpl.ERR_NOT_CONNECTED, "device not connected");
        return false;
    }

    private static <T> void succeed(OnRcspActionCallback<T> callback, BluetoothDevice device, T result) {
        if (callback != null) {
            RcspOpImpl.postMain(() -> callback.onSuccess(device, result));
        }
    }

    private static void fail(OnRcspActionCallback<?> callback, BluetoothDevice device, int code, String message) {
        JL_Log.w(TAG, message);
        if (callback != null) {
            RcspOpImpl.postMain(() -> callback.onError(device, new BaseError(code, message)));
        }
    }
}
