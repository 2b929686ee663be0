package com.galvanor.btutil.bluetooth.scan.spp.verifyscan

/**
 * SPP 校验扫描配置。
 */
data class SppVerifyConfig(
    /**
     * SPP 校验握手命令。
     * 设备应返回符合 [responseValidator] 的响应。
     */
    val handshakeCommand: ByteArray = byteArrayOf(),

    /**
     * 自定义响应校验函数。
     * 返回 true 表示为目标设备。默认: 收到任意数据即匹配。
     */
    val responseValidator: (ByteArray) -> Boolean = { it.isNotEmpty() },

    /** SPP 连接超时 (ms)，默认 7 秒 */
    val connectTimeoutMs: Long = 7_000L,

    /** SPP 读响应超时 (ms)，默认 3 秒 */
    val readTimeoutMs: Long = 3_000L,

    /** 最大并发 SPP 校验数，默认 4 */
    val maxConcurrentVerifications: Int = 4,

    // ===== 设备信息默认值 =====
    val defaultPid: Int = 0,
    val defaultVid: Int = 0,
    val defaultChipType: Int = 0,
    val defaultDeviceType: Int = 5,
) {
    // This is a prefix match: expected {0x01, 0x02} accepts {0x01, 0x02, 0x7F} but rejects {0x01}.
    // An empty expected response accepts any data, even empty, unlike the default validator. All
    // other fields keep their defaults.
    companion object {
        /** 创建带期望响应模式的配置：响应以期望字节开头即匹配 */
        fun withExpectedResponse(
            handshake: ByteArray,
            expectedResponse: ByteArray,
        ): SppVerifyConfig = SppVerifyConfig(
            handshakeCommand = handshake,
            responseValidator = { data: ByteArray ->
                data.size >= expectedResponse.size &&
                        expectedResponse.indices.all { i -> data[i] == expectedResponse[i] }
            },
        )
    }
}
