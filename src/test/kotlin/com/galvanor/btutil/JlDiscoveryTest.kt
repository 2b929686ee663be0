/*
 * Checks the JL connection path with the SDK's simulated events. A device connects by its BLE
 * address. A discovery message then records its EDR address in JlBroadcastCache under that BLE
 * address. A later drop that the SDK reports only under the EDR address must still end the
 * session. The listener logs connection events so the drop can be awaited.
 */
package com.galvanor.btutil

import android.os.Looper
import com.aldazo.contutor.support.Await
import com.galvanor.btutil.bluetooth.connect.BluetoothConnectManager
import com.galvanor.btutil.bluetooth.connect.interfaces.BluetoothConnectListenerAdapter
import com.galvanor.btutil.bluetooth.connect.jl.JlBroadcastCache
import com.galvanor.btutil.database.historydevice.HhScanDevice
import com.jieli.bluetooth.bean.BleScanMessage
import com.jieli.bluetooth.impl.rcsp.RCSPController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The JL SDK's discovery fills the broadcast cache, which ties the earphone's EDR address to its BLE address. */
@RunWith(RobolectricTestRunner::class)
class JlDiscoveryTest {
    @Test
    fun dropReportedUnderTheDiscoveredEdrAddressEndsTheSession() {
        val adapter = BtHost.adapter()
        val events = mutableListOf<String>()
        // Events are logged in arrival order; only the "disconnected" entry is checked.
        BluetoothConnectManager.registerListener(object : BluetoothConnectListenerAdapter() {
            override fun onConnectionStateChanged(deviceType: Int, macAddress: String, isConnected: Boolean, state: Int) {
                events.add("connected=$isConnected")
            }
            override fun onDisconnected(deviceType: Int, macAddress: String) { events.add("disconnected") }
        })
        val ble = "11:22:33:44:55:77"
        BluetoothConnectManager.connectDevice(HhScanDevice(macAddress = ble, classicBtAddress = ble, deviceType = 1))
        Await.until("connected", 5000) { BluetoothConnectManager.isConnected() }

        val edr = "11:22:33:44:55:88"
        RCSPController.getInstance().simulateDiscovery(adapter.getRemoteDevice(ble),
            BleScanMessage().apply { edrAddr = edr; connectWay = 1 })
        shadowOf(Looper.getMainLooper()).idle() // SDK events arrive on the main thread
        // The cache is keyed by the BLE address and holds the EDR address from the message.
        assertEquals(edr, JlBroadcastCache.get(ble)?.edrAddress)

        // the SDK reports the drop under the EDR address: it belongs to this session
        RCSPController.getInstance().simulateConnection(adapter.getRemoteDevice(edr), 0)
        Await.until("drop", 5000) { events.contains("disconnected") }
        assertEquals(false, BluetoothConnectManager.isConnected())
    }
}
