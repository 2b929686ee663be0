package com.galvanor.btutil.log

import android.util.Log

/**
 * 日志配置
 * @param enabled 是否启用日志 false时仅输出到logcat
 * @param alsoLogcat 是否同时输出到logcat
 * @param minLevel 最低日志级别 过滤低于此级别的日志
 * @param retentionDays 日志保留天数
 * @param maxFileSizeBytes 单文件最大大小(字节)
 */
data class HhLogConfig(
    val enabled: Boolean = true,
    val alsoLogcat: Boolean = true,
    val minLevel: Int = Log.DEBUG,
    val retentionDays: Int = 7,
    val maxFileSizeBytes: Long = 10L * 1024 * 1024
)
