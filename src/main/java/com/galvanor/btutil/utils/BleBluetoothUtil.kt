/*
 * Matches GATT services and characteristics by a case-insensitive substring of their UUID text, so
 * callers can find them with a short fragment instead of a full UUID. The find helpers return the
 * first match in iteration order, or null when nothing matches.
 */
package com.galvanor.btutil.utils

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import java.util.Locale
import java.util.UUID

object BleBluetoothUtil {

    @JvmStatic
    fun uuidContains(uuid: UUID, fragment: String): Boolean {
        // Both sides are lowercased with Locale.ROOT, so the match ignores case; an empty fragment
        // matches every UUID.
        return uuid.toString().lowercase(Locale.ROOT).contains(fragment.lowercase(Locale.ROOT))
    }

    @JvmStatic
    fun findServiceByFragment(services: Iterable<BluetoothGattService>, fragment: String): BluetoothGattService? {
        return services.firstOrNull { uuidContains(it.uuid, fragment) }
    }

    @JvmStatic
    fun hasServiceByFragment(services: Iterable<BluetoothGattService>, fragment: String): Boolean {
        return findServiceByFragment(services, fragment) != null
    }

    @JvmStatic
    fun findCharacteristicByFragment(service: BluetoothGattService, fragment: String): BluetoothGattCharacteristic? {
        return service.characteristics.firstOrNull { uuidContains(it.uuid, fragment) }
    }

}
