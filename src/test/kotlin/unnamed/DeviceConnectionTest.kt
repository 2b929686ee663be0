/*
 * Drives DeviceConnectionManager and GlobalDeviceReconnectManager over Robolectric's Bluetooth
 * shadows, while the class-wide server answers device config requests. Each test calls attach,
 * then plays the device's part by hand. For a BLE box that means GATT connection events. For the
 * reconnect loop it means bytes written into an SPP socket's input. For scan failures it means a
 * disabled adapter. State is read from DeviceConnectionManager.state. The config UI calls are
 * logged in order, showing whether the config request was loaded or refused.
 */
package unnamed

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothSocket
import android.os.Looper
import com.aldazo.contutor.support.Await
import com.aldazo.contutor.utils.project.ProjectInfoCache
import com.galvanor.btutil.BtHost
import com.galvanor.btutil.bluetooth.connect.BluetoothConnectManager
import com.galvanor.btutil.bluetooth.scan.BluetoothScanManager
import com.galvanor.btutil.bluetooth.scan.spp.verifyscan.SppSocketManager
import com.galvanor.btutil.database.historydevice.HhScanDevice
import java.time.Duration
import java.util.UUID
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothA2dp
import org.robolectric.util.ReflectionHelpers
import standin.StandInServer

/**
 * The app's device state (DeviceConnectionManager) and auto-reconnect (GlobalDeviceReconnectManager), attached as
 * MainActivity attaches them, over Robolectric's Bluetooth shadows and the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceConnectionTest {
    companion object {
        private lateinit var server: StandInServer

        @JvmStatic @BeforeClass fun startServer() { server = StandInServer.start() }
    }

    private val ui = mutableListOf<String>()
    /**
     * Records each config UI call in order; the tests assert whole sequences such as loading,
     * dismiss, error.
     */
    private val configUi = object : DeviceConnectionManager.DeviceConfigUi {
        override fun showDeviceConfigLoading() { ui.add("loading") }
        override fun showDeviceConfigError(message: String) { ui.add("error") }
        override fun dismissDeviceConfigLoading() { ui.add("dismiss") }
    }

    /** Runs the main looper, its clock included, until [done]. */
    private fun waitFor(what: String, done: () -> Boolean) =
        Await.untilAdvancing(what, 10_000, Duration.ofMillis(50)) { done() }

    /**
     * BtHost.adapter runs first, so the library is initialised before the manager attaches and the
     * config UI is registered.
     */
    private fun attach(): BluetoothAdapter {
        val adapter = BtHost.adapter()
        DeviceConnectionManager.attach(RuntimeEnvironment.getApplication())
        DeviceConnectionManager.registerDeviceConfigRequestUi(configUi)
        return adapter
    }

    /**
     * Read from the current state value on every access.
     */
    private val status get() = DeviceConnectionManager.state.value.connectionStatus

    @Test
    fun bleDeviceConnectsTakesBytesAndDrops() {
        val adapter = attach()
        // The config endpoint answers 503 for this test only. finally restores it, because the
        // server is shared by every test in the class.
        server.refuse("/api/device/config", 503)
        try {
            val mac = "C0:00:00:00:00:10"
            shadowOf(adapter.getRemoteDevice(mac)).setName("LX box")
            // With an empty classic address the box is reached over GATT, which the test waits for
            // below.
            BluetoothConnectManager.connectDevice(HhScanDevice(macAddress = mac, pid = 0x1234, vid = 0x8101,
                classicBtAddress = "", deviceNameFromDevice = "LX box", deviceType = HhScanDevice.DEVICE_TYPE_LX_BOX))
            val device = adapter.getRemoteDevice(mac)
            waitFor("GATT") { shadowOf(device).bluetoothGatts.isNotEmpty() }
            // The shadow lists every GATT opened for the device; the newest is the one driven
            // below.
            val gatt: BluetoothGatt = shadowOf(device).bluetoothGatts.last()
            // The UUIDs are random, so the connection and the write succeed without any particular
            // service or characteristic UUID.
            val service = BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY)
            service.addCharacteristic(BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY or BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE))
            // The service is made discoverable before the connection is reported, so it is there
            // when discovery runs.
            shadowOf(gatt).addDiscoverableService(service)
            shadowOf(gatt).notifyConnection(mac)

            // The wait covers both the link and the refused config request, which finish
            // separately.
            waitFor("connected") { status == ConnectionStatus.CONNECTED && ui.contains("error") }
            val state = DeviceConnectionManager.state.value
            assertEquals(listOf(mac, "LX box"), listOf(state.macAddress, state.deviceName))
            assertEquals(listOf("loading", "dismiss", "error"), ui) // the config request was refused
            assertFalse(state.isAuthenticated)

            val bytes = byteArrayOf(0x5A, 0x01, 0x02)
            assertTrue(BluetoothConnectManager.sendData(bytes))
            // latestWrittenBytes keeps only the last write, so this matches once these three bytes
            // were the most recent write.
            waitFor("bytes at the GATT") { shadowOf(gatt).latestWrittenBytes?.contentEquals(bytes) == true }

            shadowOf(gatt).notifyDisconnection(mac)
            waitFor("disconnected") { status == ConnectionStatus.DISCONNECTED }
            assertFalse(DeviceConnectionManager.isConnected())
        } finally {
            server.accept("/api/device/config")
        }
    }

    @Test
    fun reconnectLoopVerifiesConnectsOverSppAndReconnectsAfterADrop() {
        val adapter = attach()
        // an LX earphone whose audio (A2DP) is connected, as the reconnect loop expects of a known device
        val address = "D0:00:00:00:00:20"
        val earphone = adapter.getRemoteDevice(address)
        shadowOf(earphone).setName("LX buds")
        shadowOf(adapter).setBondedDevices(setOf(earphone))
        val a2dp = Shadow.newInstanceOf(BluetoothA2dp::class.java)
        Shadow.extract<ShadowBluetoothA2dp>(a2dp).addDevice(earphone, BluetoothProfile.STATE_CONNECTED)
        // setProfileProxy makes the adapter hand this A2DP proxy, with the earphone connected, to
        // the app.
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp)
        // Attaching starts the reconnect scan loop, which reaches the bonded earphone and opens an
        // SPP session with it.
        GlobalDeviceReconnectManager.attach(RuntimeEnvironment.getApplication())

        // the SPP verification: an MTU query, then the vid/pid handshake, answered as the earphone does
        waitFor("SPP session") { SppSocketManager.getSession(address) != null }
        // The session's socket is a private field, read by reflection to reach the shadow's
        // streams.
        val socket = ReflectionHelpers.getField<BluetoothSocket>(SppSocketManager.getSession(address), "socket")
        val sent = java.io.ByteArrayOutputStream()
        // Moves everything the app has written so far into sent, so the size and tail checks see
        // every byte in order.
        fun drain() { val sink = shadowOf(socket).outputStreamSink; while (sink.available() > 0) sent.write(sink.read()) }
        // The MTU query is at least 6 bytes; the three bytes fed next answer it.
        waitFor("MTU query") { drain(); sent.size() >= 6 }
        shadowOf(socket).inputStreamFeeder.write(byteArrayOf(0x01, 0x27, 0x00))
        // The handshake adds at least 5 more bytes, bringing sent to 11 or more.
        waitFor("handshake") { drain(); sent.size() >= 11 }
        // The six address bytes, parsed from the MAC's hex, end the handshake reply.
        val mac = address.split(":").map { it.toInt(16).toByte() }.toByteArray()
        shadowOf(socket).inputStreamFeeder.write(byteArrayOf(0x00, 0xAB.toByte(), 0x02, 0x00, 10, 0x81.toByte(), 0x01, 0x00, 0x22) + mac)

        waitFor("connected over SPP") { status == ConnectionStatus.CONNECTED && ui.lastOrNull() == "dismiss" }
        // 0x22 is 34 and 0x8101 is 33025, so PROJECT holds pid and vid in decimal.
        assertEquals("34-33025", ProjectInfoCache.PROJECT) // pid 0x22, vid 0x8101 from the handshake
        assertTrue(DeviceConnectionManager.state.value.isAuthenticated) // the stand-in knows vid 0x8101
        assertEquals(HhScanDevice.DEVICE_TYPE_LX_GATT_TWS, DeviceConnectionManager.state.value.deviceType)

        val bytes = byteArrayOf(0x01, 0x02, 0x03)
        assertTrue(BluetoothConnectManager.sendData(bytes))
        // The three bytes must be the tail of everything written, after the verification traffic.
        waitFor("bytes at the socket") { drain(); sent.toByteArray().takeLast(3).toByteArray().contentEquals(bytes) }

        // the earphone drops the link; the loop scans again and, knowing the device from history, reconnects
        shadowOf(socket).inputStreamFeeder.close()
        waitFor("drop reported") { status == ConnectionStatus.DISCONNECTED }
        waitFor("reconnected") { status == ConnectionStatus.CONNECTED }
        val again = ReflectionHelpers.getField<BluetoothSocket>(SppSocketManager.getSession(address), "socket")
        // The reconnect opened a new session, so its socket is a different object.
        assertTrue(again !== socket)
        // Stops the loop so it does not keep scanning after the test.
        GlobalDeviceReconnectManager.stopScanLoop()
    }

    @Test
    fun scanFailureReachesTheCallbackAndTheLoopRetries() {
        val adapter = attach()
        // Disabled after BtHost enabled it, so each scan the loop starts fails with 1001.
        shadowOf(adapter).setEnabled(false)
        val failures = mutableListOf<String>()
        GlobalDeviceReconnectManager.registerScanFailedCallback(object : GlobalDeviceReconnectManager.ScanFailedCallback {
            override fun onScanFailed(channel: BluetoothScanManager.ScanType, errorCode: Int) { failures.add("$channel/$errorCode") }
        })
        try {
            GlobalDeviceReconnectManager.attach(RuntimeEnvironment.getApplication())
            // Within 400 ms of looper time the first scan has failed once, with channel ALL.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            assertEquals(listOf("ALL/1001"), failures) // as MainActivity.scanFailed gets it: Bluetooth off
            // After 1 800 ms in total, exactly two failures have arrived: one retry about a second
            // after the first, and no third yet.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_400))
            assertEquals(listOf("ALL/1001", "ALL/1001"), failures) // retried one second later
        } finally {
            // Clears the callback and stops the loop, so neither outlives the test, even when an
            // assertion fails.
            GlobalDeviceReconnectManager.registerScanFailedCallback(null)
            GlobalDeviceReconnectManager.stopScanLoop()
        }
    }
}
