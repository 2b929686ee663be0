/*
 * Drives one Bluetooth bonding attempt at a time for a device given by MAC address, and reports
 * the outcome once through an OnPairResultListener. startPair checks the address and records the
 * target, listener and pairing flag. It then either answers at once from the device's current bond
 * state, or calls createBond, registers a bond-state receiver and arms a 30-second timeout. The
 * receiver and the timeout both end in finishPair, which clears the flag, cancels the timeout and
 * unregisters the receiver before it notifies the listener. release tears down the same state
 * without any callback.
 */
package com.galvanor.btutil.bluetooth.bond

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import com.galvanor.btutil.HhBluetoothUtils
import com.galvanor.btutil.log.HhLog

@SuppressLint("MissingPermission")
class BluetoothPairUtils {

    private companion object {
        private const val TAG = "Hh-BluetoothPairUtils"
        const val PAIR_TIMEOUT_MS = 30_000L // 配对超时时间：30秒
        const val ACTION_BOND_STATE_CHANGED = BluetoothDevice.ACTION_BOND_STATE_CHANGED
    }


    // 蓝牙适配器（创建实例时获取）
    private val bluetoothAdapter: BluetoothAdapter? = HhBluetoothUtils.bluetoothAdapter

    // 配对状态广播接收器（仅在配对时注册）
    private var pairingReceiver: PairingReceiver? = null

    // 配对超时处理器（主线程Handler）
    private val timeoutHandler = Handler(Looper.getMainLooper())
    /**
     * Posted on the main looper only when createBond succeeds. The isPairing guard means it
     * reports only while an attempt is still open. With no decisive broadcast within 30_000 ms,
     * the log shows PAIR_TIMEOUT_MS / 1000 = 30 seconds and the listener gets onPairFailed.
     */
    private val timeoutRunnable = Runnable {
        if (isPairing) {
            HhLog.w(TAG, "配对超时（${PAIR_TIMEOUT_MS / 1000}秒），自动取消")
            finishPair(false, "配对超时，请重试")
        }
    }

    // 配对状态标识
    private var isPairing = false

    // 目标配对MAC地址
    private var targetMac: String = ""

    // 配对结果监听器
    private var resultListener: OnPairResultListener? = null
    interface OnPairResultListener {
        fun onPairSuccess(message: String)  // 配对成功回调
        fun onPairFailed(message: String)    // 配对失败回调（含超时）
    }

    /**
     * This is the single exit for every outcome. State is reset before the listener runs, so a
     * listener that calls startPair again from inside its callback is not refused as a duplicate.
     * The listener field is kept, not cleared.
     */
    private fun finishPair(success: Boolean, message: String) {
        isPairing = false
        timeoutHandler.removeCallbacks(timeoutRunnable)
        unregisterPairingReceiver()

        resultListener?.let {
            if (success) it.onPairSuccess(message) else it.onPairFailed(message)
        }
    }

    /**
     * Creates and registers the receiver only if none exists yet. When the Application is missing,
     * it ends the attempt through finishPair and leaves pairingReceiver null, which startPair
     * checks right after the call.
     */
    private fun registerPairingReceiver() {
        if (pairingReceiver == null) {
            val context = HhBluetoothUtils.getApplication()
            if (context == null) {
                HhLog.e(TAG, "registerPairingReceiver: Application 未初始化，无法注册广播")
                finishPair(false, "蓝牙框架未初始化")
                return
            }
            
            pairingReceiver = PairingReceiver()
            val intentFilter = IntentFilter(ACTION_BOND_STATE_CHANGED)
            // 注册广播接收器（Application级别）
            context.registerReceiver(pairingReceiver, intentFilter)

        }
    }

    /**
     * Logs any exception from a receiver the system no longer holds, and drops the reference in
     * both cases, so a later registration creates a fresh receiver.
     */
    private fun unregisterPairingReceiver() {
        pairingReceiver?.let {
            try {
                HhBluetoothUtils.getApplication()?.unregisterReceiver(it)
            } catch (e: Exception) {
                HhLog.w(TAG, "unregisterPairingReceiver: ${e.message}")
            }
            pairingReceiver = null
        }
    }

    /**
     * 释放所有资源
     */
    fun release() {
        // Unlike finishPair, this reports nothing and also forgets the listener, so no callback
        // fires after release returns.
        isPairing = false
        timeoutHandler.removeCallbacks(timeoutRunnable)
        unregisterPairingReceiver()
        resultListener = null

    }

    /**
     * 启动配对（核心方法）
     * 
     * @param targetMac 目标设备MAC地址（格式：XX:XX:XX:XX:XX:XX）
     * @param listener 配对结果监听器
     */
    fun startPair(targetMac: String, listener: OnPairResultListener) {
        // A second call during an open attempt is answered only on the new listener. The stored
        // listener and target stay untouched.
        if (isPairing) {
            listener.onPairFailed("正在配对中，请勿重复发起")
            return
        }

        // 验证MAC地址格式
        val mac = targetMac.trim().uppercase()
        // Accepts any 17 characters made of hex digits and colons after trimming and upper-casing.
        // For example, " aa:bb:cc:dd:ee:ff " becomes "AA:BB:CC:DD:EE:FF" and passes.
        if (mac.isEmpty() || !mac.matches(Regex("[0-9A-Fa-f:]{17}"))) {
            listener.onPairFailed("MAC地址格式错误（正确格式：XX:XX:XX:XX:XX:XX）")
            return
        }

        // 初始化配对状态
        this.targetMac = mac
        this.resultListener = listener
        // State is set before the device lookup, so every failure below can go through finishPair
        // and reach this listener.
        this.isPairing = true

        // 获取目标设备
        val bluetoothDevice = try {
            // A null adapter is turned into the same IllegalArgumentException that getRemoteDevice
            // throws for a bad address, so one catch covers both.
            bluetoothAdapter?.getRemoteDevice(mac)
                ?: throw IllegalArgumentException("蓝牙适配器为空")
        } catch (e: IllegalArgumentException) {
            finishPair(false, "无效的MAC地址，未找到对应设备")
            return
        }

        when (bluetoothDevice.bondState) {
            BluetoothDevice.BOND_NONE -> {
                registerPairingReceiver()
                // Null here means registration failed, and finishPair has already reported that
                // failure.
                if (pairingReceiver == null) return

                // createBond only starts the process. The receiver or the timeout delivers the
                // outcome later.
                val result = bluetoothDevice.createBond()
                if (result) {
                    timeoutHandler.postDelayed(timeoutRunnable, PAIR_TIMEOUT_MS)
                } else {
                    unregisterPairingReceiver()
                    finishPair(false, "配对请求发起失败")
                }
            }

            BluetoothDevice.BOND_BONDING -> {
                finishPair(false, "设备正在配对中")
            }

            BluetoothDevice.BOND_BONDED -> {
                finishPair(true, "设备已配对成功")
            }
        }
    }

    /**
     * 配对状态广播接收器（内部类，持有外部引用）
     */
    inner class PairingReceiver : BroadcastReceiver() {
        /**
         * Dispatched on the main thread, as is timeoutRunnable, so the two paths into finishPair
         * do not interleave.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action != ACTION_BOND_STATE_CHANGED) return

            val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE) ?: return

            // startPair stores targetMac upper-cased, the form the system reports addresses in.
            if (device.address != targetMac) return

            // BOND_BONDING broadcasts fall through and keep the attempt waiting. Only BONDED or
            // NONE close it.
            when (device.bondState) {
                BluetoothDevice.BOND_BONDED -> {
                    finishPair(true, "配对成功")
                }
                BluetoothDevice.BOND_NONE -> {
                    finishPair(false, "配对失败或用户取消")
                }
            }
        }
    }
}
