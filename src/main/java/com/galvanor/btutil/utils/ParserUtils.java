package com.galvanor.btutil.utils;

/**
 * Bit helpers for the advertising-data parsers.
 */
public final class ParserUtils {

    private ParserUtils() {}

    /**
     * Returns bit {@code bit} of {@code value} (0 = least significant) as 0 or 1.
     * For example, value 0x05 gives 1 for bit 0, 0 for bit 1 and 1 for bit 2.
     */
    public static int getBitValue(byte value, int bit) {
        return (value >> bit) & 0x01;
    }
}
