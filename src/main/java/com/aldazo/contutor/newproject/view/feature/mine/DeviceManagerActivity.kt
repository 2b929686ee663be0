/*
 * Shows the connected device's name, identifiers, firmware and app versions, phone and system
 * info, and authentication and connection status. restoreState sets the title, renders once from
 * the current DeviceConnectionManager.state value, then subscribes so every later emission
 * re-renders while the activity is at least STARTED. render keeps no state of its own: each call
 * overwrites every label, and blank fields fall back to the dash placeholder string.
 */
package com.aldazo.contutor.newproject.view.feature.mine

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.aldazo.contutor.R
import com.aldazo.contutor.base.BaseActivity
import kotlinx.coroutines.launch
import unnamed.ActivityDeviceManagerBinding
import unnamed.DeviceConnectionManager
import unnamed.GlobalDeviceState

/**
 * 设备管理页面：展示已连接设备的信息和状态。
 */
class DeviceManagerActivity : BaseActivity<ActivityDeviceManagerBinding>() {

    override fun getViewBinding() = ActivityDeviceManagerBinding.inflate(layoutInflater)

    override fun restoreState(savedInstanceState: Bundle?) {
        super.restoreState(savedInstanceState)
        binding.tvTitle.setTitle(R.string.mine_device_manager_title, this)
        binding.tvTitle.hideBottomLine()
        // Render the current value right away so the labels are filled before the coroutine starts
        // collecting.
        render(DeviceConnectionManager.state.value)
        observeDeviceState()
    }

    private fun observeDeviceState() {
        lifecycleScope.launch {
            // Collection is cancelled when the activity drops below STARTED and restarted when it
            // returns, so no rendering happens in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                DeviceConnectionManager.state.collect { render(it) }
            }
        }
    }

    private fun render(state: GlobalDeviceState) {
        val isConnected = state.isConnected
        val name = state.deviceName.ifBlank { getString(R.string.mine_placeholder_dash) }
        // The fallback order is deviceNo, then the classic Bluetooth address, then the MAC, then
        // the dash. The inner ifBlank { null } turns blank addresses into null so the elvis chain
        // moves past them. For example, a blank deviceNo, a null classic address and MAC "AA"
        // shows "AA".
        val deviceNo = state.deviceNo.ifBlank { state.classicBtAddress?.ifBlank { null } ?: state.macAddress?.ifBlank { null } ?: getString(R.string.mine_placeholder_dash) }
        // Uses the opposite order to the device number: MAC first, then the classic Bluetooth
        // address.
        val mac = state.macAddress?.ifBlank { null } ?: state.classicBtAddress?.ifBlank { null } ?: getString(R.string.mine_placeholder_dash)
        val firmware = state.firmwareVersion.ifBlank { getString(R.string.mine_placeholder_dash) }
        val app = state.appVersion.ifBlank { getString(R.string.mine_placeholder_dash) }
        // Joins brand and model with a space after dropping blanks. Brand "X" with a blank model
        // gives "X", and both blank gives the dash.
        val phone = listOf(state.phoneBrand, state.phoneModel).filter { it.isNotBlank() }.joinToString(" ").ifBlank { getString(R.string.mine_placeholder_dash) }
        val system = state.systemVersion.ifBlank { getString(R.string.mine_placeholder_dash) }

        binding.tvName.text = name
        binding.tvDeviceNo.text = deviceNo
        binding.tvMac.text = mac
        binding.tvFirmware.text = firmware
        binding.tvApp.text = app
        binding.tvPhone.text = phone
        binding.tvSystem.text = system
        binding.tvAuth.text = getString(if (state.isAuthenticated) R.string.mine_auth_verified else R.string.mine_auth_unverified)
        binding.tvAuth.setTextColor(ContextCompat.getColor(this, if (state.isAuthenticated) R.color.permission_promise_bullet_color else R.color.gray_999999))
        binding.tvConnectState.text = getString(if (isConnected) R.string.mine_connected_plain else R.string.mine_disconnected_plain)
        binding.tvConnectState.setTextColor(ContextCompat.getColor(this, if (isConnected) R.color.permission_promise_bullet_color else R.color.gray_999999))
        binding.tvStatus.text = getString(if (isConnected) R.string.mine_status_connected else R.string.mine_status_disconnected)
        binding.tvStatus.setTextColor(ContextCompat.getColor(this, if (isConnected) R.color.permission_promise_bullet_color else R.color.gray_999999))
    }
}
