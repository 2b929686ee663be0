/*
 * Caches broadcast data from BLE scans so that either the BLE or the classic (EDR) address of a
 * device finds the same record. `records` maps a primary key to the info, and `addressIndex` maps
 * each normalized address to that key. Records expire lazily: `get` drops one only when it reads
 * it past its TTL.
 */
package com.galvanor.btutil.bluetooth.connect.jl

import com.galvanor.btutil.database.historydevice.HhScanDevice
import com.jieli.bluetooth.bean.BleScanMessage
import java.util.concurrent.ConcurrentHashMap

object JlBroadcastCache {

    private const val DEFAULT_TTL_MS = 60_000L

    private val records = ConcurrentHashMap<String, JlBroadcastInfo>()
    private val addressIndex = ConcurrentHashMap<String, String>()

    fun get(address: String?, ttlMs: Long = DEFAULT_TTL_MS): JlBroadcastInfo? {
        val normalized = normalizeAddress(address) ?: return null
        val key = addressIndex[normalized] ?: return null
        val record = records[key] ?: return null
        // With the default 60,000 ms TTL, a record updated 59,000 ms ago is returned, and one
        // updated 61,000 ms ago is removed and null is returned.
        if (System.currentTimeMillis() - record.updateTimeMillis <= ttlMs) {
            return record
        }
        // `remove(key, record)` only succeeds while this exact record is still stored, so a newer
        // `put` that raced in is not discarded. The index entries are likewise dropped only if
        // they still point to this key.
        if (records.remove(key, record)) {
            normalizeAddress(record.bleAddress)?.let { addressIndex.remove(it, key) }
            normalizeAddress(record.edrAddress)?.let { addressIndex.remove(it, key) }
        }
        return null
    }

    fun get(scanDevice: HhScanDevice, ttlMs: Long = DEFAULT_TTL_MS): JlBroadcastInfo? {
        // Tries the BLE MAC first and falls back to the classic address.
        return get(scanDevice.macAddress, ttlMs) ?: get(scanDevice.classicBtAddress, ttlMs)
    }

    fun put(bleAddress: String, message: BleScanMessage) {
        put(
            JlBroadcastInfo(
                bleAddress = bleAddress,
                edrAddress = message.edrAddr,
                connectWay = message.connectWay,
                edrStatus = message.edrStatus,
                action = message.action,
                deviceType = message.deviceType,
                pid = message.pid,
                uid = message.uid,
                vid = message.vid,
                supportLeAudio = message.isSupportLeAudio,
                leAudioConnected = message.isLeAudioConnected,
                reuseLeAudioAddress = message.isReuseLeAudioAddress,
                updateTimeMillis = System.currentTimeMillis(),
            )
        )
    }

    fun put(info: JlBroadcastInfo) {
        val bleAddress = normalizeAddress(info.bleAddress) ?: return
        val edrAddress = normalizeAddress(info.edrAddress)
        // Records already linked to either address are removed first, so a device whose EDR
        // address appears or changes leaves no stale record. `toSet` keeps the same key from being
        // removed twice.
        val oldKeys = listOfNotNull(addressIndex[bleAddress], edrAddress?.let { addressIndex[it] }).toSet()
        oldKeys.forEach { removeRecord(it) }

        val normalizedInfo = info.copy(
            bleAddress = bleAddress,
            edrAddress = edrAddress,
        )
        // EDR `11:22:33:44:55:66` with BLE `AA:BB:CC:DD:EE:FF` gives key `11:22:33:44:55:66`, and
        // both addresses index to it. Without an EDR address, the BLE address is the key.
        val key = edrAddress ?: bleAddress
        records[key] = normalizedInfo
        addressIndex[bleAddress] = key
        if (edrAddress != null) {
            addressIndex[edrAddress] = key
        }
    }

    private fun normalizeAddress(address: String?): String? {
        val normalized = address?.trim()
            ?.replace("-", "")
            ?.replace(":", "")
            ?.uppercase()
            ?: return null
        // `" aa-bb-cc-dd-ee-ff "` becomes `AABBCCDDEEFF`, then `AA:BB:CC:DD:EE:FF`. Any other
        // length after stripping gives null, so `put` ignores the entry and `get` returns null.
        // Length is the only check.
        if (normalized.length != 12) return null
        return normalized.chunked(2).joinToString(":")
    }

    private fun removeRecord(address: String) {
        val removed = records.remove(address) ?: return
        normalizeAddress(removed.bleAddress)?.let { addressIndex.remove(it, address) }
        normalizeAddress(removed.edrAddress)?.let { addressIndex.remove(it, address) }
    }

    fun clear() {
        records.clear()
        addressIndex.clear()
    }

    /**
     * Counts records, not indexed addresses.
     */
    fun size(): Int = records.size
}
