/*
 * Factory functions that build int-to-long maps from zero to five key/value pairs. Each non-empty
 * factory creates a fresh MutableIntLongMap with constructor arguments (0, 1, null) and calls set
 * once per pair, in argument order. Each read-only form and its mutable twin have identical bodies
 * and differ only in declared return type. The two empty read-only factories return one shared
 * static map instead of allocating.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class IntLongMapKt {

    /**
     * Built once in the static initializer with the single argument 0. Both intLongMapOf() and
     * emptyIntLongMap() return this same object, so every caller of either one holds the same map.
     */
    @NotNull
    public static final MutableIntLongMap EMPTY_MAP;

    static {
        EMPTY_MAP = new MutableIntLongMap(0);
    }

    @NotNull
    public static final IntLongMap intLongMapOf() {
        return EMPTY_MAP;
    }

    /**
     * Unlike the empty read-only factories, this returns a new map on each call, so callers can
     * change it without affecting each other.
     */
    @NotNull
    public static final MutableIntLongMap mutableIntLongMapOf() {
        return new MutableIntLongMap(0, 1, null);
    }

    /**
     * Although typed as IntLongMap, the result is a new MutableIntLongMap owned by this caller
     * alone. It is not the shared empty map.
     */
    @NotNull
    public static final IntLongMap intLongMapOf(int k1, long v1) {
        MutableIntLongMap mutableIntLongMap = new MutableIntLongMap(0, 1, null);
        mutableIntLongMap.set(k1, v1);
        return mutableIntLongMap;
    }

    @NotNull
    public static final MutableIntLongMap mutableIntLongMapOf(int k1, long v1) {
        MutableIntLongMap mutableIntLongMap = new MutableIntLongMap(0, 1, null);
        mutableIntLongMap.set(k1, v1);
        return mutableIntLongMap;
    }

    /**
     * Pairs go in through set in argument order: k1 first, then k2.
     */
    @NotNull
    public static final IntLongMap intLongMapOf(int k1, long v1, int k2, long v2) {
        MutableIntLongMap mutableIntLongMap = new MutableIntLongMap(0, 1, null);
        mutableIntLongMap.set(k1, v1);
        mutableIntLongMap.set(k2, v2);
        return mutableIntLongMap;
    }

    @NotNull
    public static final MutableIntLongMap mutableIntLongMapOf(int k1, long v1, int k2, long v2) {
        MutableIntLongMap mutableIntLongMap = new MutableIntLongMap(0, 1, null);
        mutableIntLongMap.set(k1, v1);
        mutableIntLongMap.set(k2, v2);
        return mutableIntLongMap;
    }

    @NotNull
    public static final IntLongMap intLongMapOf(int k1, long v1, int k2, long v2, int k3, long v3) {
        MutableIntLongMap mutableIntLongMap = new MutableIntLongMap(0, 1, null);
        mutableIntLongMap.set(k1, v1);
        mutableIntLongMap.set(k2, v2);
        mutableIntLongMap.set(k3, v3);
        return mutableIntLongMap;
    }

    @NotNull
    public static final MutableIntLongMap mutableIntLongMapOf(int k1, long v1, int k2, long v2, int k3, long v3) {
        MutableIntLongMap mutableIntLongMap = new MutableIntLongMap(0, 1, null);
        mutableIntLongMap.set(k1, v1);
        mutableIntLongMap.set(k2, v2);
        mutableIntLongMap.set(k3, v3);
        return mutableIntLongMap;
    }

    @NotNull
    public static final IntLongMap intLongMapOf(int k1, long v1, int k2, long v2, int k3, long v3, int k4, long v4) {
        MutableIntLongMap mutableIntLongMap = new MutableIntLongMap(0, 1, null);
        mutableIntLongMap.set(k1, v1);
        mutableIntLongMap.set(k2, v2);
        mutableIntLongMap.set(k3, v3);
        mutableIntLongMap.set(k4, v4);
        return mutableIntLongMap;
    }

    @NotNull
    public static final MutableIntLongMap mutableIntLongMapOf(int k1, long v1, int k2, long v2, int k3, long v3, int k4, long v4) {
        MutableIntLongMap mutableIntLongMap = new MutableIntLongMap(0, 1, null);
        mutableIntLongMap.set(k1, v1);
        mutableIntLongMap.set(k2, v2);
        mutableIntLongMap.set(k3, v3);
        mutableIntLongMap.set(k4, v4);
        return mutableIntLongMap;
    }

    /**
     * Five pairs is the largest fixed-arity form; the five set calls run k1 through k5 in order.
     */
    @NotNull
    public static final IntLongMap intLongMapOf(int k1, long v1, int k2, long v2, int k3, long v3, int k4, long v4,
            int k5, long v5) {
        MutableIntLongMap mutableIntLongMap = new MutableIntLongMap(0, 1, null);
        mutableIntLongMap.set(k1, v1);
        mutableIntLongMap.set(k2, v2);
        mutableIntLongMap.set(k3, v3);
        mutableIntLongMap.set(k4, v4);
        mutableIntLongMap.set(k5, v5);
        return mutableIntLongMap;
    }

    @NotNull
    public static final MutableIntLongMap mutableIntLongMapOf(int k1, long v1, int k2, long v2, int k3, long v3, int k4, long v4,
            int k5, long v5) {
        MutableIntLongMap mutableIntLongMap = new MutableIntLongMap(0, 1, null);
        mutableIntLongMap.set(k1, v1);
        mutableIntLongMap.set(k2, v2);
        mutableIntLongMap.set(k3, v3);
        mutableIntLongMap.set(k4, v4);
        mutableIntLongMap.set(k5, v5);
        return mutableIntLongMap;
    }

    /**
     * Returns the very object that intLongMapOf() returns.
     */
    @NotNull
    public static final IntLongMap emptyIntLongMap() {
        return EMPTY_MAP;
    }

}
