/*
 * Connects a type 1 JL earphone through BluetoothConnectManager and checks what the app gets as
 * DeviceInfoListener callbacks. The device info listener is registered only from the connected
 * callback, as the app does. RCSPController then simulates a broadcast with battery levels, a
 * settings reply with a new product id, and two record-button commands. Each value is waited for
 * until it reaches the listener. The test ends by disconnecting and waiting until isConnected
 * turns false.
 */
package com.galvanor.btutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.aldazo.contutor.support.Await;
import com.galvanor.btutil.bluetooth.connect.BluetoothConnectManager;
import com.galvanor.btutil.bluetooth.connect.interfaces.BluetoothConnectListenerAdapter;
import com.galvanor.btutil.bluetooth.connect.interfaces.DeviceInfoListenerAdapter;
import com.galvanor.btutil.controller.data.device.DeviceBatteryInfo;
import com.galvanor.btutil.database.historydevice.HhScanDevice;
import com.jieli.bluetooth.bean.command.custom.CustomCmd;
import com.jieli.bluetooth.bean.device.DevBroadcastMsg;
import com.jieli.bluetooth.bean.parameter.CustomParam;
import com.jieli.bluetooth.bean.response.ADVInfoResponse;
import com.jieli.bluetooth.impl.rcsp.RCSPController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A JL earphone (type 1) connected through the library facade; the JL SDK stand-in plays the device. */
@RunWith(RobolectricTestRunner.class)
public class JlEarphoneTest {

    @Test
    public void connectsAndDispatchesTheBroadcastBatteryAndTheRecordButton() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The adapter is switched on before init, so the library finds Bluetooth on.
        shadowOf(adapter).setEnabled(true);
        HhBluetoothUtils.INSTANCE.init(app, false, false);

        // Atomic holders and a copy-on-write list, because the callbacks can fill them from
        // another thread while the test thread polls.
        AtomicReference<String> connected = new AtomicReference<>();
        AtomicReference<DeviceBatteryInfo> battery = new AtomicReference<>();
        List<Boolean> recording = new CopyOnWriteArrayList<>();
        AtomicReference<String> project = new AtomicReference<>();
        DeviceInfoListenerAdapter infoListener = new DeviceInfoListenerAdapter() {
            @Override
            public void onBatteryChanged(int type, DeviceBatteryInfo info) {
                battery.set(info);
            }

            @Override
            public void onRecordingStateChanged(int type, boolean isRecording) {
                recording.add(isRecording);
            }

            @Override
            public void onDeviceProjectChanged(int type, int pid, int vid) {
                // Stored as "pid/vid", so one string comparison checks both ids.
                project.set(pid + "/" + vid);
            }
        };
        // as MainActivity does: device info listeners belong to a session, registered once it is connected
        BluetoothConnectManager.INSTANCE.registerListener(new BluetoothConnectListenerAdapter() {
            @Override
            public void onConnectionStateChanged(int type, String address, boolean isConnected, int stateCode) {
                if (isConnected) {
                    connected.set(type + "/" + address);
                    // Registering here ties the info listener to this connected session, so no
                    // callback can reach it before the connection.
                    BluetoothConnectManager.INSTANCE.registerDeviceInfoListener(infoListener);
                }
            }
        });

        String mac = "11:22:33:44:55:66";
        // Type 1 picks the JL path; the call returns before the connection is made, and the wait
        // below covers the gap.
        BluetoothConnectManager.INSTANCE.connectDevice(
                new HhScanDevice(0, mac, 0, 0, 0, 0, "", mac, "JL buds", null, 1), 10000L);
        Await.until("connection", 5000, () -> connected.get() != null);
        // "type/address" proves the callback gave the JL type and the address used to connect.
        assertEquals("1/" + mac, connected.get());
        assertTrue(BluetoothConnectManager.INSTANCE.isConnected());

        // the earbuds report their batteries; the case is charging, the earbuds are not
        RCSPController.getInstance().simulateBroadcast(adapter.getRemoteDevice(mac),
                new DevBroadcastMsg(80, 70, 60, false, false, true));
        // The six broadcast values pass through in the same order, so the received info must equal
        // one built from them.
        DeviceBatteryInfo expected = new DeviceBatteryInfo(80, 70, 60, false, false, true);
        Await.until("battery " + expected, 5000, () -> expected.equals(battery.get()));

        // the device reports a new product id under the same vendor id: it is taken and reported
        ADVInfoResponse settings = new ADVInfoResponse();
        // 0x12 is 18; the vendor id stays 0, so "18/0" is expected.
        settings.setPid(0x12);
        RCSPController.getInstance().simulateDeviceSettings(adapter.getRemoteDevice(mac), settings);
        Await.until("the new product id", 5000, () -> "18/0".equals(project.get()));

        // the record button: reply A5 5A 0C with payload 01 (recording), then 00 (stopped)
        for (int state = 1; state >= 0; state--) {
            // The loop sends payload 01 first, then 00, so the states must arrive as true, then
            // false.
            RCSPController.getInstance().simulateDeviceCommand(adapter.getRemoteDevice(mac),
                    new CustomCmd(1, new CustomParam(new byte[]{(byte) 0xA5, 0x5A, 0x0C, 0x01, 0x00, (byte) state})));
        }
        Await.until("two record-button states", 5000, () -> recording.size() == 2);
        // Exactly two entries in order: nothing else called onRecordingStateChanged.
        assertEquals(List.of(true, false), recording);

        BluetoothConnectManager.INSTANCE.disconnectCurrent();
        // The disconnect finishes some time after the call returns, so the state is polled.
        Await.until("disconnect", 5000, () -> !BluetoothConnectManager.INSTANCE.isConnected());
        assertFalse(BluetoothConnectManager.INSTANCE.isConnected());
    }
}
