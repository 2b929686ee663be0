/*
 * Routes tagged log messages to logcat and to a per-session file through a single process-wide
 * object. init stores the configuration, removes expired files, creates the session file and swaps
 * in a new HhLogWriter. Only after that can file output happen; shutdown tears it down. Each
 * v/d/i/w/e call goes through log, which filters by minLevel, sends INFO and higher to logcat, and
 * passes a formatted line to the writer. The fields are written under @Synchronized but read
 * without a lock, so they are volatile.
 */
package com.galvanor.btutil.log

import android.content.Context
import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 业务日志入口
 *
 * 日志格式：时间戳 | 等级 | Tag | 线程名 | 消息内容
 */
object HhLog {

    const val LEVEL_VERBOSE = Log.VERBOSE  // 2
    const val LEVEL_DEBUG   = Log.DEBUG    // 3
    const val LEVEL_INFO    = Log.INFO     // 4
    const val LEVEL_WARN    = Log.WARN     // 5
    const val LEVEL_ERROR   = Log.ERROR    // 6

    private val timestampFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    @Volatile private var config = HhLogConfig()
    @Volatile private var writer: HhLogWriter? = null
    @Volatile private var initialized = false

    /**
     * 初始化日志系统
     * @param context 上下文
     * @param config 日志配置
     */
    @Synchronized
    fun init(context: Context, config: HhLogConfig = HhLogConfig()) {
        this.config = config
        // With logging disabled, the writer is torn down, but logcat output still follows
        // alsoLogcat and minLevel.
        if (!config.enabled) {
            writer?.shutdown()
            writer = null
            initialized = false
            return
        }

        // 1. 清理过期日志
        HhLogFileManager.cleanupExpiredFiles(context, config.retentionDays)

        // 2. 创建本次会话文件
        val file = HhLogFileManager.createSessionLogFile(context)
        // The previous writer is shut down before it is replaced, so calling init again leaves
        // only one writer in use.
        writer?.shutdown()
        writer = HhLogWriter(file, config.maxFileSizeBytes)
        initialized = true

        // This runs after initialized is set, so it reaches the new file unless minLevel is above
        // INFO (for example, WARN).
        i("Hh-Log", "日志初始化完成，文件: ${file.absolutePath}")
    }

    /** 关闭日志系统 */
    @Synchronized
    fun shutdown() {
        writer?.shutdown()
        writer = null
        initialized = false
    }

    // ========== 普通日志 ==========

    @JvmStatic
    @JvmOverloads
    fun v(tag: String, msg: String, e: Throwable? = null) = log(LEVEL_VERBOSE, tag, msg, e, true)

    @JvmStatic
    @JvmOverloads
    fun d(tag: String, msg: String, e: Throwable? = null) = log(LEVEL_DEBUG, tag, msg, e, true)

    @JvmStatic
    @JvmOverloads
    fun i(tag: String, msg: String, e: Throwable? = null) = log(LEVEL_INFO, tag, msg, e, true)

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, msg: String, e: Throwable? = null) = log(LEVEL_WARN, tag, msg, e, true)

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, msg: String, e: Throwable? = null) = log(LEVEL_ERROR, tag, msg, e, true)

    // ========== 无文件日志（仅logcat） ==========

    @JvmStatic
    @JvmOverloads
    fun vNoFile(tag: String, msg: String, e: Throwable? = null) =
        log(LEVEL_VERBOSE, tag, msg, e, writeFile = false)

    /**
     * writeFile = false sends output only to logcat. Because log's logcat branch has no VERBOSE or
     * DEBUG case, vNoFile and dNoFile produce no output at all.
     */
    @JvmStatic
    @JvmOverloads
    fun dNoFile(tag: String, msg: String, e: Throwable? = null) =
        log(LEVEL_DEBUG, tag, msg, e, writeFile = false)

    @JvmStatic
    @JvmOverloads
    fun iNoFile(tag: String, msg: String, e: Throwable? = null) =
        log(LEVEL_INFO, tag, msg, e, writeFile = false)

    @JvmStatic
    @JvmOverloads
    fun wNoFile(tag: String, msg: String, e: Throwable? = null) =
        log(LEVEL_WARN, tag, msg, e, writeFile = false)

    @JvmStatic
    @JvmOverloads
    fun eNoFile(tag: String, msg: String, e: Throwable? = null) =
        log(LEVEL_ERROR, tag, msg, e, writeFile = false)

    // ========== 核心逻辑 ==========

    private fun log(
        level: Int,
        tag: String,
        msg: String,
        e: Throwable?,
        writeFile: Boolean
    ) {
        // The config is copied to a local once, so a concurrent init cannot change it partway
        // through this call.
        val config = this.config

        // 过滤低级别
        if (level < config.minLevel) return

        // 拼接异常堆栈到消息
        val fullMsg = if (e != null) {
            "$msg\n${stackTraceToString(e)}"
        } else {
            msg
        }

        // 1. 写入logcat（可选，仅 INFO 及以上级别）
        if (config.alsoLogcat) {
            // The when has no VERBOSE or DEBUG branch, so those levels never reach logcat.
            when (level) {
                LEVEL_INFO    -> Log.i(tag, fullMsg)
                LEVEL_WARN    -> Log.w(tag, fullMsg)
                LEVEL_ERROR   -> Log.e(tag, fullMsg)
            }
        }

        // 2. 写入文件
        if (config.enabled && writeFile && initialized) {
            // The file line is built from msg and e separately, not from fullMsg, so the stack
            // trace appears once, after " | ".
            val fileLine = buildFileLine(level, tag, msg, e)
            // The safe call covers a shutdown on another thread that nulls the writer after the
            // initialized check.
            writer?.write(fileLine)
        }
    }

    private fun buildFileLine(
        level: Int,
        tag: String,
        msg: String,
        e: Throwable?
    ): String {
        // SimpleDateFormat keeps mutable state, so the shared instance is locked while formatting.
        val timestamp = synchronized(timestampFormat) { timestampFormat.format(Date()) }
        val levelStr = when (level) {
            LEVEL_VERBOSE -> "V"
            LEVEL_DEBUG   -> "D"
            LEVEL_INFO    -> "I"
            LEVEL_WARN    -> "W"
            LEVEL_ERROR   -> "E"
            else          -> "D"
        }
        val threadName = Thread.currentThread().name
        // printStackTrace output has line breaks, so an entry with an exception spans several
        // lines in the file.
        val exStr = if (e != null) " | ${stackTraceToString(e)}" else ""

        // 格式：时间戳 | 等级 | Tag | 线程名 | 消息内容
        return "$timestamp | $levelStr | $tag | $threadName | $msg$exStr"
    }

    private fun stackTraceToString(e: Throwable): String {
        val sw = StringWriter()
        // use closes the PrintWriter, which flushes it into the StringWriter before the text is
        // read.
        PrintWriter(sw).use { e.printStackTrace(it) }
        return sw.toString()
    }
}
