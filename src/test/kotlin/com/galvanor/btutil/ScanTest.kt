/*
 * Holds BtHost, the Bluetooth host set-up the other tests share, and ScanTest for
 * BluetoothScanManager. BtHost builds LX beacon scan results from raw advertising bytes. It hands
 * them straight to the scan callbacks registered with the shadow LE scanner. ScanTest registers
 * its listener after BtHost's init, then checks four things: the vid filter, the classic address
 * recovered from the beacon, found devices saved to history, and the synchronous 1001 failure when
 * Bluetooth is off.
 */
package com.galvanor.btutil

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import com.aldazo.contutor.support.Await
import com.galvanor.btutil.bluetooth.scan.BluetoothScanManager
import com.galvanor.btutil.database.historydevice.HhScanDevice
import com.galvanor.btutil.database.historydevice.HistoryDeviceDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** Host set-up shared by the Bluetooth tests: adapter on, permissions granted, GPS on, library initialised. */
object BtHost {
    /**
     * Each call re-applies the grants and re-initialises the library. In ScanTest that init also
     * releases the scan manager, so listeners must be registered after it.
     */
    fun adapter(): BluetoothAdapter {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        HhBluetoothUtils.init(app, false, false)
        return adapter
    }

    /** An LX (Bluetrum, company 0x0642) V2 earbuds beacon advertising [classicAddress]. */
    fun lxBeacon(adapter: BluetoothAdapter, bleAddress: String, classicAddress: String): ScanResult {
        // Each classic address byte is XORed with 0xAD; the scanner must undo this for ScanTest to
        // see the address it gave.
        val mac = classicAddress.split(":").map { (it.toInt(16) xor 0xAD).toByte() }
        // 5 fixed bytes, the 6 address bytes and 4 trailing bytes: 15 data bytes in all.
        val data = byteArrayOf(0x42, 0x06, 2, 0x34, 0x12) + mac + byteArrayOf(0, 1, 2, 3)
        // One advertising structure: a length byte of 16 (the 15 data bytes plus the type byte),
        // then 0xFF for manufacturer-specific data, then the data.
        val bytes = byteArrayOf((data.size + 1).toByte(), 0xFF.toByte()) + data
        // parseFromBytes is not public API, so it is reached through ReflectionHelpers.
        val record = ReflectionHelpers.callStaticMethod<ScanRecord>(ScanRecord::class.java, "parseFromBytes",
            ClassParameter.from(ByteArray::class.java, bytes))
        return ScanResult(adapter.getRemoteDevice(bleAddress), record, -50, 0L)
    }

    /** Delivers [result] to every scan the app has started, as the system's LE scanner does. */
    fun deliver(adapter: BluetoothAdapter, result: ScanResult) {
        // The callbacks are copied first, so one that starts or stops a scan while handling the
        // result does not change the collection being walked.
        shadowOf(adapter.bluetoothLeScanner).scanCallbacks.toList()
            .forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
    }
}

@RunWith(RobolectricTestRunner::class)
class ScanTest {
    private val found = mutableListOf<HhScanDevice>()
    private val failures = mutableListOf<Int>()
    private val listener = object : BluetoothScanManager.Listener {
        override fun onBleDeviceFound(device: HhScanDevice) { found.add(device) }
        override fun onSppDeviceFound(device: HhScanDevice) {}
        override fun onScanFailed(channel: BluetoothScanManager.ScanType, errorCode: Int) { failures.add(errorCode) }
    }

    private lateinit var adapter: BluetoothAdapter

    @Before fun register() {
        adapter = BtHost.adapter() // init releases the scan manager, listeners included
        BluetoothScanManager.registerListener(listener)
    }

    /**
     * Released after each test, so the next one starts with no scan running.
     */
    @After fun release() = BluetoothScanManager.release()

    @Test
    fun lxBeaconIsFoundFilteredByVidAndSaved() {
        BluetoothScanManager.setVerifyVId(true)
        BluetoothScanManager.setVidList(intArrayOf(0x8101)) // the V2 beacon carries no custom vid (0): filtered out
        BluetoothScanManager.startScan(BluetoothScanManager.ScanType.BLE)
        BtHost.deliver(adapter, BtHost.lxBeacon(adapter, "C0:00:00:00:00:02", "12:34:56:78:9A:BD"))
        // The looper is idled so any posted result would have arrived before found is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(found.isEmpty())

        BluetoothScanManager.stopScan()
        // After a restart with 0 in the vid list, the beacon's vid passes.
        BluetoothScanManager.setVidList(intArrayOf(0))
        BluetoothScanManager.startScan(BluetoothScanManager.ScanType.BLE)
        // A second BLE address lets the history check tell the filtered beacon from the accepted
        // one.
        BtHost.deliver(adapter, BtHost.lxBeacon(adapter, "C0:00:00:00:00:01", "12:34:56:78:9A:BC"))
        Await.until("LX device found", 5000) { found.isNotEmpty() }
        val device = found.single()
        assertEquals("12:34:56:78:9A:BC", device.classicBtAddress)
        assertEquals(HhScanDevice.DEVICE_TYPE_LX_BLE_TWS, device.deviceType)

        val dao = HistoryDeviceDatabase.getInstance(RuntimeEnvironment.getApplication()).historyDeviceDao()
        Await.until("device saved", 5000) { runBlocking { dao.findByMacAddress("C0:00:00:00:00:01") } != null }
        // The filtered beacon never reached history.
        assertNull(runBlocking { dao.findByMacAddress("C0:00:00:00:00:02") })
    }

    @Test
    fun scanWithBluetoothOffReports1001() {
        shadowOf(adapter).setEnabled(false)
        BluetoothScanManager.startScan(BluetoothScanManager.ScanType.ALL)
        // Checked straight after startScan with no looper run, so the 1001 failure is reported
        // synchronously.
        assertEquals(listOf(1001), failures)
    }
}
