/*
 * Builds command frames for a second earbud protocol that covers spatial audio and bass boost.
 * createFrame lays out the start bytes A5 5A, the command, a 16-bit little-endian payload length
 * and the payload. It then appends a one-byte additive checksum over everything before it.
 */
package com.galvanor.btutil.controller.instruct;

import kotlin.collections.ArraysKt;
import org.jetbrains.annotations.NotNull;

public final class JLTwsInstruct {
    @NotNull
    private byte[] startBytes;

    public JLTwsInstruct() {
        byte[] startBytes = new byte[]{(byte) -91, (byte) 90};
        this.startBytes = startBytes;
    }

    private final byte[] createFrame(byte command, byte[] payload) {
        int length = payload.length;
        byte[] header = new byte[]{
                this.startBytes[0],
                this.startBytes[1],
                command,
                (byte) (length & 255),
                (byte) ((length >> 8) & 255)
        };

        byte[] frame = ArraysKt.plus(header, payload);

        // 计算校验和
        int checksum = 0;
        // The checksum is the sum of every header and payload byte read as unsigned, kept to its
        // low 8 bits. For example, getSpatialAudio gives A5 5A 06 01 00 00; 165+90+6+1+0+0 = 262,
        // and 262 & 0xFF = 0x06 is appended.
        for (byte b : frame) {
            checksum += (b & 0xFF);
        }

        byte checksumByte = (byte) (checksum & 0xFF);
        return ArraysKt.plus(frame, checksumByte);
    }

    @NotNull
    public final byte[] setSpatialAudio(boolean enable) {
        byte[] payload = new byte[]{enable ? (byte) 1 : (byte) 0};
        return createFrame((byte) 7, payload);
    }

    @NotNull
    public final byte[] getSpatialAudio() {
        // Queries also send one zero byte, so their length field is 1, not 0.
        byte[] payload = new byte[]{0x00};
        return createFrame((byte) 6, payload);
    }

    @NotNull
    public final byte[] setBassBoost(boolean enable) {
        byte[] payload = new byte[]{enable ? (byte) 1 : (byte) 0};
        return createFrame((byte) 9, payload);
    }

    @NotNull
    public final byte[] getBassBoost() {
        byte[] payload = new byte[]{0x00};
        return createFrame((byte) 8, payload);
    }
}
