package com.galvanor.btutil.utils;

import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

/**
 * 时间戳转换工具类
 * 功能：1. 6字节转指定格式字符串；2. 6字节转时间戳(Long)
 */
public final class TimeUtil {
    // 单例实例
    @NotNull
    public static final TimeUtil INSTANCE = new TimeUtil();

    private TimeUtil() {}

    /**
     * 将6字节数组转换为指定格式的时间字符串
     * 格式：[0]年(偏移2000) [1]月 [2]日 [3]时 [4]分 [5]秒
     *
     * @param bytes 6字节数组
     * @return 格式化后的字符串 "yyyy-MM-dd HH:mm:ss"
     * @throws IllegalArgumentException 字节数组长度不为6
     */
    @NotNull
    public static final String convertBytesToDateString(@NotNull byte[] bytes) {
        // Each byte is used as a signed value, so year byte 24 gives 2024, while raw values
        // 0x80-0xFF come out negative. Fields are not range-checked here.
        Intrinsics.checkNotNullParameter(bytes, "bytes");
        if (bytes.length != 6) {
            throw new IllegalArgumentException("Byte array must contain exactly 6 elements.");
        }

        // 按固定格式解析时间
        int year = 2000 + bytes[0];  // 年份偏移
        int month = bytes[1];        // 月份
        int day = bytes[2];          // 日期
        int hour = bytes[3];         // 小时
        int minute = bytes[4];       // 分钟
        int second = bytes[5];       // 秒

        // 格式化为时间字符串
        return String.format("%04d-%02d-%02d %02d:%02d:%02d",
                year, month, day, hour, minute, second);
    }

    /**
     * 将6字节数组转换为时间戳（毫秒级Long）
     * 格式：[0]年(偏移2000) [1]月 [2]日 [3]时 [4]分 [5]秒
     *
     * @param bytes 6字节数组
     * @return 时间戳(Long) 毫秒级
     * @throws IllegalArgumentException 字节数组长度不为6
     */
    public static final long convertBytesToLong(@NotNull byte[] bytes) {
        Intrinsics.checkNotNullParameter(bytes, "bytes");
        if (bytes.length != 6) {
            throw new IllegalArgumentException("Byte array must contain exactly 6 elements.");
        }

        // 1. 解析时间字段（与字符串转换逻辑一致）
        int year = 2000 + bytes[0];  // 年份偏移
        int month = bytes[1] - 1;    // 注意：月份从0开始（0=1月，1=2月，...11=12月）
        int day = bytes[2];          // 日期
        int hour = bytes[3];         // 小时
        int minute = bytes[4];       // 分钟
        int second = bytes[5];       // 秒

        // 2. 生成时间戳
        Calendar calendar = Calendar.getInstance();
        // Calendar.getInstance uses the device's default time zone, so the same bytes give
        // different millis in different zones. Calendar is lenient by default, so out-of-range
        // fields roll over: day 32 of January becomes February 1.
        calendar.set(year, month, day, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, 0); // 毫秒设为0
        return calendar.getTimeInMillis();
    }
}
