package com.galvanor.btutil.utils;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * BLE 字节数组工具类
 * 支持：数组相等判断、子数组截取
 */
public final class ByteUtils {

    /**
     * 单例实例
     */
    @NotNull
    public static final ByteUtils INSTANCE = new ByteUtils();

    /**
     * The private constructor leaves INSTANCE as the only instance.
     */
    private ByteUtils() {}

    /**
     * 判断两个 byte[] 数组的内容是否相等（兼容空数组）
     * @param arr1 byte 数组1
     * @param arr2 byte 数组2
     * @return 内容相等返回 true，否则返回 false
     */
    public static final boolean equals(@Nullable byte[] arr1, @Nullable byte[] arr2) {
        // 1. 先判断两个数组引用是否相同（包括都为 null 的情况）
        if (arr1 == arr2) {
            // Arrays.equals also handles null and unequal lengths, so these early returns give the
            // same results as that call alone.
            return true;
        }

        // 2. 判断任一数组为 null，另一个不为 null → 不相等
        if (arr1 == null || arr2 == null) {
            return false;
        }

        // 3. 判断数组长度是否相等，不相等直接返回 false
        if (arr1.length != arr2.length) {
            return false;
        }

        // 4. 判断内容是否相等
        // 该方法天然兼容空数组：[] 与 [] 会返回 true（两个空数组长度相等，内容都为空）
        return Arrays.equals(arr1, arr2);
    }

    /**
     * byte[] 截取函数
     * 若源数组长度小于起始+长度，则自动截取到数组末尾，无异常
     *
     * @param source 源字节数组
     * @param start  截取起始位置（从0开始）
     * @param length 要截取的字节长度
     * @return 截取后的字节数组
     * @throws IllegalArgumentException 起始位置为负数、长度≤0
     * @throws IndexOutOfBoundsException 起始位置超出数组边界（start >= source.length）
     */
    @NotNull
    public static final byte[] subBytes(@NotNull byte[] source, int start, int length) {
        // 1. 空值校验
        Intrinsics.checkNotNullParameter(source, "source");
        // An empty source returns before the argument checks, so any start or length is accepted
        // in that case.
        if (source.length == 0) {
            return new byte[0]; // 空源数组直接返回空数组
        }

        // 2. 参数合法性校验（避免无效参数）
        if (start < 0) {
            throw new IllegalArgumentException("起始位置不能为负数：" + start);
        }
        if (length <= 0) {
            throw new IllegalArgumentException("截取长度必须大于0：" + length);
        }

        // 3. 边界校验：起始位置超出数组长度，抛IndexOutOfBounds（调用方可按需捕获）
        if (start >= source.length) {
            throw new IndexOutOfBoundsException("起始位置超出数组长度：start=" + start + ", 数组长度=" + source.length);
        }

        // 4. 计算实际截取长度（取「预期长度」和「最大可截取长度」的最小值）
        int actualLength = start + length > source.length ? source.length - start : length;

        // 5. 执行截取
        byte[] result = new byte[actualLength];
        // actualLength is cut to what remains after start. Example: source length 10, start 8,
        // length 5 copies only bytes 8 and 9.
        System.arraycopy(source, start, result, 0, actualLength);
        return result;
    }
}
