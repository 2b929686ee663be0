package unnamed

/**
 * 设备鉴权状态。
 *
 * isAuthenticated: 是否已验证
 * verifyMessage: 验证的提示信息
 */
data class DeviceAuthState(
    val isAuthenticated: Boolean,
    val verifyMessage: String
)
