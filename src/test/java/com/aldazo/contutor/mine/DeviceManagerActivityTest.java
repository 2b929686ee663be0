/*
 * Drives DeviceManagerActivity through one connect and disconnect cycle. The Bluetooth adapter is
 * forced on and the connection library is set up first, then the test checks the idle rows,
 * connects a scanned device through BluetoothConnectManager and waits for the screen to show it,
 * and finally disconnects and waits for the idle status again. The screen is read only through its
 * view binding, and its asynchronous updates are polled with Await.until rather than asserted at
 * once.
 */
package com.aldazo.contutor.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.aldazo.contutor.R;
import com.aldazo.contutor.newproject.view.feature.mine.DeviceManagerActivity;
import com.aldazo.contutor.support.Await;
import com.galvanor.btutil.HhBluetoothUtils;
import com.galvanor.btutil.bluetooth.connect.BluetoothConnectManager;
import com.galvanor.btutil.database.historydevice.HhScanDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import unnamed.DeviceConnectionManager;

/** The device page follows a JL earphone that the JL SDK stand-in plays, connected through the library. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerActivityTest {

    @Test
    public void showsTheConnectedDevice() throws Exception {
        // The server is started before anything else, so calls made during set-up can reach it;
        // its handle is not kept because this test inspects no request.
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Marks the shadow adapter enabled, so code that checks BluetoothAdapter.isEnabled() sees
        // Bluetooth as on.
        shadowOf(adapter).setEnabled(true);
        // Both set-up calls run before setupActivity, so the activity finds the library and
        // DeviceConnectionManager ready when it is created.
        HhBluetoothUtils.INSTANCE.init(app, false, false);
        DeviceConnectionManager.attach(app);

        DeviceManagerActivity activity = Robolectric.setupActivity(DeviceManagerActivity.class);
        assertEquals(activity.getString(R.string.mine_status_disconnected), activity.binding.tvStatus.getText().toString());
        assertEquals("2.1.3-c", activity.binding.tvApp.getText().toString());
        // no device number or firmware is known: both rows show the dash
        String dash = activity.getString(R.string.mine_placeholder_dash);
        assertEquals(dash, activity.binding.tvDeviceNo.getText().toString());
        assertEquals(dash, activity.binding.tvFirmware.getText().toString());

        String mac = "11:22:33:44:55:66"; // a model the server supports (vid 0x8101): verified
        // The record carries the MAC in two fields, along with the display name that the name row
        // must show.
        BluetoothConnectManager.INSTANCE.connectDevice(
                new HhScanDevice(0, mac, 0x0001, 0x8101, 0, 0, "", mac, "JL buds", null, 1), 10000L);
        String connected = activity.getString(R.string.mine_status_connected);
        // Connecting completes asynchronously, so the status is polled for up to 10 s. Once it
        // flips, the four rows below are asserted at once, which relies on them being filled in
        // the same update.
        Await.until("the connected state", 10000, () -> connected.equals(activity.binding.tvStatus.getText().toString()));
        assertEquals(activity.getString(R.string.mine_connected_plain), activity.binding.tvConnectState.getText().toString());
        assertEquals("JL buds", activity.binding.tvName.getText().toString());
        assertEquals(mac, activity.binding.tvMac.getText().toString());
        assertEquals(mac, activity.binding.tvDeviceNo.getText().toString()); // the classic address stands in
        String verified = activity.getString(R.string.mine_auth_verified);
        // Verification finishes after the connection, so the auth row gets its own wait.
        Await.until("the verified device", 10000, () -> verified.equals(activity.binding.tvAuth.getText().toString()));

        // The status must return to disconnected, which shows the screen follows the library's
        // disconnect as well as its connect.
        BluetoothConnectManager.INSTANCE.disconnectCurrent();
        String disconnected = activity.getString(R.string.mine_status_disconnected);
        Await.until("the disconnected state", 10000, () -> disconnected.equals(activity.binding.tvStatus.getText().toString()));
    }
}
