/*
 * Tests BluetoothPairUtils.startPair against Robolectric's device shadows. One device bonds when
 * the ACTION_BOND_STATE_CHANGED broadcast arrives, and is then found by BluetoothPairingUtils.
 * Another device gets no broadcast and fails once its time runs out. Both outcomes land in one
 * results list, in order.
 */
package com.galvanor.btutil

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Looper
import com.galvanor.btutil.bluetooth.bond.BluetoothPairUtils
import com.galvanor.btutil.bluetooth.bond.BluetoothPairingUtils
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Pairing as the library offers it: bond a device by MAC (any case), then find it among the paired classic devices. */
@RunWith(RobolectricTestRunner::class)
class PairTest {
    private val results = mutableListOf<String>()
    private val listener = object : BluetoothPairUtils.OnPairResultListener {
        override fun onPairSuccess(message: String) { results.add("ok") }
        override fun onPairFailed(message: String) { results.add("failed") }
    }

    @Test
    fun pairsOnTheBondBroadcastAndTimesOutWithoutOne() {
        val adapter = BtHost.adapter()
        val device = adapter.getRemoteDevice("A0:00:00:00:00:3C")
        // setCreatedBond(true) makes the shadow's createBond return true, so the request is
        // accepted and the result waits on the broadcast.
        shadowOf(device).setCreatedBond(true)
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC)
        shadowOf(device).setName("LX buds")

        // The MAC is given in lower case while the device was created in upper case: the match
        // ignores case.
        BluetoothPairUtils().startPair("a0:00:00:00:00:3c", listener)
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED)
        shadowOf(adapter).setBondedDevices(setOf(device))
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED))
        // Broadcast receivers run on the main looper, so it is idled before the result is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("ok"), results)
        assertEquals("LX buds", BluetoothPairingUtils.getPairedDeviceByMac("a0:00:00:00:00:3c")?.deviceName)

        // a device whose user never confirms: the request ends after 30 s
        val other = adapter.getRemoteDevice("A0:00:00:00:00:3D")
        shadowOf(other).setCreatedBond(true)
        BluetoothPairUtils().startPair("A0:00:00:00:00:3D", listener)
        // 31 s of looper time passes the 30 s limit with no broadcast, which adds "failed". The
        // device is not among the bonded ones, so the lookup returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertEquals(listOf("ok", "failed"), results)
        assertNull(BluetoothPairingUtils.getPairedDeviceByMac("A0:00:00:00:00:3D"))
    }
}
