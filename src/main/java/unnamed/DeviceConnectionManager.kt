/*
 * Keeps one app-wide snapshot of the Bluetooth connection in a state flow and rewrites it from the
 * connect manager's listener callbacks and from the explicit mark calls. attach must run first,
 * because it fills the phone and app fields and registers the listener. On a successful
 * connection, the current device's identifiers are saved to the project cache and an image request
 * starts. Progress of that request is reported to an optional screen, which is held only weakly.
 */
package unnamed

import android.app.Application
import android.os.Build
import com.aldazo.contutor.utils.Utils
import com.aldazo.contutor.utils.project.ProjectInfoCache
import com.aldazo.contutor.utils.project.ProjectInfoCacheUtil
import com.galvanor.btutil.bluetooth.connect.BluetoothConnectManager
import com.galvanor.btutil.bluetooth.connect.interfaces.BluetoothConnectListenerAdapter
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 全局共享的蓝牙连接状态管理器。
 */
object DeviceConnectionManager {
    /**
     * Every update copies the current value, so any field an update does not name keeps its
     * earlier value.
     */
    private val _state = MutableStateFlow(GlobalDeviceState())
    val state: StateFlow<GlobalDeviceState> = _state.asStateFlow()

    /**
     * Only one UI is held, and a new registration replaces the old one. The weak reference lets a
     * registered screen be collected without unregistering.
     */
    private var deviceConfigUiRef: WeakReference<DeviceConfigUi>? = null

    interface DeviceConfigUi {
        fun showDeviceConfigLoading()
        fun showDeviceConfigError(message: String)
        fun dismissDeviceConfigLoading()
    }

    private val connectionListener = object : BluetoothConnectListenerAdapter() {
        override fun onConnectionStateChanged(
            deviceType: Int,
            macAddress: String,
            isConnected: Boolean,
            state: Int,
        ) {
            // Name and addresses come from the connect manager's current device, not from the
            // callback's macAddress argument.
            if (isConnected) {
                updateState(
                    _state.value.copy(
                        connectionStatus = ConnectionStatus.CONNECTED,
                        isConnected = true,
                        deviceType = deviceType,
                        deviceName = currentDeviceName(),
                        macAddress = currentMacAddress(),
                        classicBtAddress = currentClassicBtAddress(),
                    )
                )
                // With no current device, the state still reads connected, but nothing is saved
                // and no image request is made.
                BluetoothConnectManager.getCurrentDevice()?.let { device ->
                    ProjectInfoCacheUtil.savePidOrVid(
                        device.pid,
                        device.vid,
                        device.classicBtAddress,
                        device.deviceType,
                        device.deviceNameFromDevice,
                    )
                    // 连接成功后触发设备图片请求。
                    requestDeviceConfig(device.classicBtAddress)
                }
                return
            }
            // The device support cache is cleared before the address filter runs, so even an
            // ignored failure clears it.
            ProjectInfoCacheUtil.cleanDeviceSupport()
            // A failure reported for another device's address leaves the state unchanged.
            if (shouldIgnoreFailedState(macAddress)) return
            updateState(
                _state.value.copy(
                    connectionStatus = ConnectionStatus.CONNECT_FAILED,
                    isConnected = false,
                    deviceType = deviceType,
                    deviceName = currentDeviceName(),
                    macAddress = currentMacAddress(),
                    classicBtAddress = currentClassicBtAddress(),
                )
            )
        }

        override fun onDisconnected(deviceType: Int, macAddress: String) {
            updateState(
                _state.value.copy(
                    connectionStatus = ConnectionStatus.DISCONNECTED,
                    isConnected = false,
                    deviceType = deviceType,
                    deviceName = currentDeviceName(),
                    macAddress = currentMacAddress(),
                    classicBtAddress = currentClassicBtAddress(),
                )
            )
            ProjectInfoCacheUtil.cleanDeviceSupport()
        }
    }

    @JvmStatic
    fun attach(application: Application) {
        initializeStaticInfo(application)
        BluetoothConnectManager.registerListener(connectionListener)
    }

    @JvmStatic
    fun registerDeviceConfigRequestUi(ui: DeviceConfigUi) {
        deviceConfigUiRef = WeakReference(ui)
    }

    @JvmStatic
    fun unregisterDeviceConfigRequestUi(ui: DeviceConfigUi) {
        // Compares against the held UI, so an older screen unregistering late cannot drop a newer
        // one's registration.
        if (deviceConfigUiRef?.get() == ui) {
            deviceConfigUiRef = null
        }
    }

    @JvmStatic
    fun markConnecting() {
        // Only the status and flag change here; device fields from the last connection stay in the
        // state.
        updateState(
            _state.value.copy(
                connectionStatus = ConnectionStatus.CONNECTING,
                isConnected = false,
            )
        )
    }

    @JvmStatic
    fun markConnectFailed() {
        updateState(
            _state.value.copy(
                connectionStatus = ConnectionStatus.CONNECT_FAILED,
                isConnected = false,
            )
        )
    }

    @JvmStatic
    fun syncVerificationFromProjectInfoCache() {
        updateState(
            _state.value.copy(
                isAuthenticated = isProjectVerified(),
                verifyMessage = ProjectInfoCache.exceptionMsg ?: "",
            )
        )
    }

    @JvmStatic
    fun isConnected(): Boolean = _state.value.isConnected

    private fun initializeStaticInfo(application: Application) {
        updateState(
            _state.value.copy(
                phoneBrand = Build.BRAND ?: "",
                phoneModel = Build.MODEL ?: "",
                systemVersion = Build.VERSION.RELEASE ?: "",
                appVersion = Utils.getVersion(application),
            )
        )
    }

    private fun updateState(pv: GlobalDeviceState) {
        // Assigning to the StateFlow notifies collectors only when the new value differs from the
        // old one.
        _state.value = pv
    }

    private fun isProjectVerified(): Boolean = ProjectInfoCache.exceptionCode == 0

    private fun currentDeviceName(): String =
        BluetoothConnectManager.getCurrentDevice()?.deviceNameFromDevice ?: ""

    private fun currentMacAddress(): String =
        BluetoothConnectManager.getCurrentDevice()?.macAddress ?: ""

    private fun currentClassicBtAddress(): String? =
        BluetoothConnectManager.getCurrentDevice()?.classicBtAddress

    private fun requestDeviceConfig(macAddress: String?) {
        // The UI is read once, when the request starts. Both callbacks use that captured instance,
        // even if it unregisters in the meantime. With no UI, the request still runs without
        // showing anything.
        val ui = deviceConfigUiRef?.get()
        ui?.showDeviceConfigLoading()

        DeviceImageLoader.updateDeviceImage(
            macAddress,
            object : DeviceImageLoader.DeviceImageCallback {
                override fun onSuccess(imageUrl: String) {
                    ui?.dismissDeviceConfigLoading()
                }

                override fun onError(msg: String) {
                    ui?.dismissDeviceConfigLoading()
                    ui?.showDeviceConfigError(msg)
                }
            }
        )
    }

    private fun shouldIgnoreFailedState(macAddress: String): Boolean {
        // 按地址过滤，只认当前设备的失败消息。
        val currentDevice = BluetoothConnectManager.getCurrentDevice() ?: return false
        // Returns false when there is no current device, so the failure is then applied. Example:
        // a callback address "aa:bb:cc:dd:ee:ff" matches a stored "AA:BB:CC:DD:EE:FF" because case
        // is ignored; a match on either the device address or the classic address counts.
        val currentMatches = currentDevice.macAddress.equals(macAddress, ignoreCase = true) ||
            currentDevice.classicBtAddress.equals(macAddress, ignoreCase = true)
        return !currentMatches
    }
}
