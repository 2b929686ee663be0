/*
 * Builds command frames for the charging-case protocol, with one public method per command. Every
 * method hands a command code and a payload to createFrame, which puts the two fixed start bytes,
 * the command, a constant 1 and the payload length in front of the payload. Nothing is sent here;
 * the caller transmits the returned array. Most getters send an empty payload, while setters send
 * their parameter bytes.
 */
package com.galvanor.btutil.controller.instruct;

import kotlin.collections.ArraysKt;
import org.jetbrains.annotations.NotNull;

import kotlin.text.Charsets;

/**
 * 充电仓协议
 */
public final class BoxTwsInstruct {
    @NotNull
    private byte[] startBytes;

    public BoxTwsInstruct() {
        // Both start bytes are -120, that is 0x88, and every frame built by this instance begins
        // with them.
        byte[] startBytes = new byte[]{(byte) -120, (byte) -120};
        this.startBytes = startBytes;
    }

    /**
     * The length byte is the payload length cast to byte, so only its low 8 bits survive: a
     * 300-byte payload is labelled 44. For example, setDeviceVolume(10) yields 88 88 0C 01 01 0A.
     */
    private final byte[] createFrame(byte command, byte[] payload) {
        byte[] header = new byte[]{this.startBytes[0], this.startBytes[1], command, 1, (byte) payload.length};
        return ArraysKt.plus(header, payload);
    }

    @NotNull
    public final byte[] setDeviceVolume(int volume) {
        // The int is narrowed to a byte, so values above 127 keep their low 8 bits (200 becomes
        // 0xC8) and values above 255 wrap around.
        byte[] payload = new byte[]{(byte) volume};
        return createFrame((byte) 12, payload);
    }

    @NotNull
    public final byte[] getDeviceVolume() {
        return createFrame((byte) 11, new byte[0]);
    }

    @NotNull
    public final byte[] setEq(byte type) {
        byte[] payload = new byte[]{type};
        return createFrame((byte) 6, payload);
    }

    @NotNull
    public final byte[] getCurrentEqConfig() {
        return createFrame((byte) 2, new byte[0]);
    }

    @NotNull
    public final byte[] setKeyFunc(byte position, byte type) {
        byte[] payload = new byte[]{position, type};
        return createFrame((byte) 8, payload);
    }

    @NotNull
    public final byte[] getKeyConfig() {
        return createFrame((byte) 5, new byte[0]);
    }

    @NotNull
    public final byte[] setAncMode(byte anc) {
        byte[] payload = new byte[]{anc};
        return createFrame((byte) 7, payload);
    }

    @NotNull
    public final byte[] getCurrentAncMode() {
        return createFrame((byte) 4, new byte[0]);
    }

    @NotNull
    public final byte[] getSupportAnc() {
        return createFrame((byte) 3, new byte[0]);
    }

    @NotNull
    public final byte[] getSpatialAudio() {
        return createFrame((byte) 27, new byte[0]);
    }

    @NotNull
    public final byte[] setSpatialAudio(boolean enable) {
        return createFrame((byte) 28, new byte[]{enable ? (byte) 1 : (byte) 0});
    }

    @NotNull
    public final byte[] getGameMode() {
        return createFrame((byte) 36, new byte[0]);
    }

    @NotNull
    public final byte[] setGameMode(boolean enable) {
        // The mode byte as the 0x24 reply reads it: 2 = game mode, 1 = normal.
        return createFrame((byte) 37, new byte[]{enable ? (byte) 2 : (byte) 1});
    }

    /**
     * The text bytes are passed through as given, so the caller chooses their encoding and must
     * keep them within 255 bytes for the length byte to be exact.
     */
    @NotNull
    public final byte[] appSendTextToBox(@NotNull byte[] text) {
        return createFrame((byte) 17, text);
    }

    @NotNull
    public final byte[] appSendTextToBoxForAi(@NotNull byte[] text) {
        return createFrame((byte) 38, text);
    }

    @NotNull
    public final byte[] appSendTextToBoxForAiForType(@NotNull byte[] text) {
        return createFrame((byte) 53, text);
    }

    @NotNull
    public final byte[] getDouyinMode() {
        return createFrame((byte) 39, new byte[0]);
    }

    @NotNull
    public final byte[] setDouyinMode(boolean enable) {
        // Unlike the spatial-audio setter, disabling sends 2 rather than 0.
        byte param = enable ? (byte) 1 : (byte) 2;
        return createFrame((byte) 49, new byte[]{param});
    }

    @NotNull
    public final byte[] getDeviceBattery() {
        return createFrame((byte) 1, new byte[0]);
    }

    @NotNull
    public final byte[] getSupportHeartRate() {
        // This query carries a single 0xFF byte instead of an empty payload, as
        // getSupportBloodOxygen does.
        return createFrame((byte) 30, new byte[]{(byte) -1});
    }

    @NotNull
    public final byte[] setHeartRate(@NotNull byte[] value) {
        return createFrame((byte) 31, value);
    }

    @NotNull
    public final byte[] getHistoryHeartRateData() {
        return createFrame((byte) 34, new byte[0]);
    }

    @NotNull
    public final byte[] getSupportBloodOxygen() {
        return createFrame((byte) 32, new byte[]{(byte) -1});
    }

    @NotNull
    public final byte[] setBloodOxygen(@NotNull byte[] value) {
        return createFrame((byte) 33, value);
    }

    @NotNull
    public final byte[] getHistoryBloodOxygenData() {
        return createFrame((byte) 35, new byte[0]);
    }

    @NotNull
    public final byte[] startSleepMusic() {
        return createFrame((byte) 19, new byte[0]);
    }

    @NotNull
    public final byte[] stopSleepMusic() {
        return createFrame((byte) 20, new byte[0]);
    }

    @NotNull
    public final byte[] switchSleepMode(boolean enable) {
        // The mapping is the reverse of the other boolean setters: enabling sends 0 and disabling
        // sends 1.
        byte param = enable ? (byte) 0 : (byte) 1;
        return createFrame((byte) 22, new byte[]{param});
    }

    @NotNull
    public final byte[] sendWallPageUploadInfo(@NotNull byte[] value) {
        return createFrame((byte) 25, value);
    }

    @NotNull
    public final byte[] sendWallPageBinInfo(@NotNull byte[] value) {
        return createFrame((byte) 26, value);
    }

    @NotNull
    public final byte[] findEarphone(byte side) {
        return createFrame((byte) 10, new byte[]{side});
    }

    @NotNull
    public final byte[] getBluetoothBoxInfo() {
        return createFrame((byte) 24, new byte[0]);
    }

    @NotNull
    public final byte[] resetFactory() {
        return createFrame((byte) 18, new byte[0]);
    }

    @NotNull
    public final byte[] getBluetoothName() {
        return createFrame((byte) 16, new byte[0]);
    }

    @NotNull
    public final byte[] setBoxName(@NotNull String name) {
        // The length byte counts UTF-8 bytes, not characters, so each Chinese character adds
        // three; names longer than 255 bytes wrap as described in createFrame.
        byte[] bytes = name.getBytes(Charsets.UTF_8);
        return createFrame((byte) 9, bytes);
    }

    @NotNull
    public final byte[] getBoxConnectStatusToDevice() {
        return createFrame((byte) 14, new byte[0]);
    }

    @NotNull
    public final byte[] getDeviceMtu() {
        return createFrame((byte) 23, new byte[0]);
    }

    @NotNull
    public final byte[] connectForCTKD() {
        // Always sends a payload of 1; no other value can be requested through this method.
        return createFrame((byte) 48, new byte[]{(byte) 1});
    }
}
