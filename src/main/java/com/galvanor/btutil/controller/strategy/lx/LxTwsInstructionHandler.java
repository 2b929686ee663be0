/*
 * Carries out the shared instruction-handler operations for LX earbuds. Each call builds a frame
 * with a fresh LxTwsInstruct and passes it, with a log label, to the context's sendAndLog. Besides
 * the common operations, it adds music transport and sleep mode. Bass boost, spatial audio, CTKD
 * connect and the box connection status only log. Blood-oxygen start and stop also toggle a flag
 * held in HHDeviceConfigurationConstants.
 */
package com.galvanor.btutil.controller.strategy.lx;

import com.galvanor.btutil.constants.HHDeviceConfigurationConstants;
import com.galvanor.btutil.controller.DeviceController;
import com.galvanor.btutil.controller.data.device.DeviceFindPhone;
import com.galvanor.btutil.controller.instruct.LxTwsInstruct;
import com.galvanor.btutil.controller.strategy.base.BaseInstructionHandler;
import com.galvanor.btutil.controller.strategy.base.InstructionContext;
import com.galvanor.btutil.utils.TypeConversion;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps no state besides the context, so each call is independent.
 */
public final class LxTwsInstructionHandler extends BaseInstructionHandler {

    public LxTwsInstructionHandler(@NotNull InstructionContext ctx) {
        super(ctx);
    }

    @Override
    public void clearPairRecord() {
        // A single frame clears the pairing records, where the JL handler needs a settings reset
        // plus a disconnect.
        getCtx().sendAndLog("清除配对记录", new LxTwsInstruct().clearPairRecord());
    }

    @Override
    public void connectForCTKD() {
        getCtx().logOnly("");
    }

    @Override
    public void disconnectPhoneConnect(@NotNull byte[] macByte) {
        // The MAC bytes go to the frame builder as given.
        getCtx().sendAndLog("断开指定手机的蓝牙连接", new LxTwsInstruct().disconnectPhoneConnect(macByte));
    }

    @Override
    public void fetchAllEqModeParams() {
        getCtx().sendAndLog("获取所有EQ模式参数", new LxTwsInstruct().getAllEqModeParams());
    }

    @Override
    public void fetchAncMode() {
        getCtx().sendAndLog("", new LxTwsInstruct().getAncMode());
    }

    @Override
    public void fetchBaseInfo() {
        // The base-info frame is sent first. Then three follow-up queries go through
        // DeviceController: heart-rate support, blood-oxygen support and sleep mode.
        getCtx().sendAndLog("", new LxTwsInstruct().getBaseInfo());
        DeviceController.INSTANCE.getSupportHeartRate();
        DeviceController.INSTANCE.getSupportBloodOxygen();
        DeviceController.INSTANCE.getSleepMode();
    }

    @Override
    public void fetchBluetoothName() {
        getCtx().sendAndLog("", new LxTwsInstruct().getBluetoothName());
    }

    @Override
    public void fetchCurrentEqConfig() {
        getCtx().sendAndLog("获取当前EQ配置", new LxTwsInstruct().getCurrentEqConfig());
    }

    @Override
    public void fetchDeviceBattery() {
        getCtx().sendAndLog("", new LxTwsInstruct().getDeviceBattery());
    }

    /**
     * Unlike the JL handler, this handler actually sends an MTU query.
     */
    @Override
    public void fetchDeviceMtu() {
        getCtx().sendAndLog("", new LxTwsInstruct().getDeviceMtu());
    }

    @Override
    public void fetchDeviceVolume() {
        getCtx().sendAndLog("", new LxTwsInstruct().getDeviceVolume());
    }

    @Override
    public void fetchKeyConfig() {
        getCtx().sendAndLog("", new LxTwsInstruct().getKeyConfig());
    }

    @Override
    public void findEarphone(byte code) {
        // The same code builds both the log label, through findAnalysis, and the frame.
        getCtx().sendAndLog(new DeviceFindPhone().findAnalysis(code), new LxTwsInstruct().findEarphone(code));
    }

    @Override
    public void getBassBoost() {
        // Bass boost and spatial audio get only a log line here, in both get and set.
        getCtx().logOnly("");
    }

    @Override
    public void getBoxConnectStatusToDevice() {
        getCtx().logOnly("获取屏幕与耳机的连接状态-无此功能");
    }

    @Override
    public void getCurrentConnectPhone() {
        getCtx().sendAndLog("获取当前与耳机连接的手机地址", new LxTwsInstruct().getCurrentConnectPhone());
    }

    @Override
    public void getIsSupportDoubleConnect() {
        getCtx().sendAndLog("获取是否支持一拖二", new LxTwsInstruct().getIsSupportDoubleConnect());
    }

    /**
     * Sleep mode and music control exist only in this handler; fetchBaseInfo also reaches
     * getSleepMode through DeviceController.
     */
    @Override
    public void getSleepMode() {
        getCtx().sendAndLog("", new LxTwsInstruct().getSleepMode());
    }

    @Override
    public void getSpatialAudio() {
        getCtx().logOnly("");
    }

    @Override
    public void getSupportBloodOxygen() {
        getCtx().sendAndLog("", new LxTwsInstruct().getSupportBloodOxygen());
    }

    @Override
    public void getSupportHeartRate() {
        getCtx().sendAndLog("查询是否支持心率检测", new LxTwsInstruct().getSupportHeartRate());
    }

    @Override
    public void getWorkMode() {
        getCtx().sendAndLog("获取工作模式", new LxTwsInstruct().getWorkMode());
    }

    @Override
    public void musicNext() {
        getCtx().sendAndLog("", new LxTwsInstruct().musicNext());
    }

    @Override
    public void musicPause() {
        getCtx().sendAndLog("", new LxTwsInstruct().musicPause());
    }

    @Override
    public void musicPlay() {
        getCtx().sendAndLog("", new LxTwsInstruct().musicPlay());
    }

    @Override
    public void musicPrev() {
        getCtx().sendAndLog("", new LxTwsInstruct().musicPrev());
    }

    @Override
    public void resetFactory() {
        getCtx().sendAndLog("恢复出厂设置", new LxTwsInstruct().resetFactory());
    }

    @Override
    public void setAncOff() {
        getCtx().sendAndLog("", new LxTwsInstruct().setAncOff());
    }

    @Override
    public void setAncOn() {
        getCtx().sendAndLog("", new LxTwsInstruct().setAncOn());
    }

    @Override
    public void setAncTransparent() {
        getCtx().sendAndLog("", new LxTwsInstruct().setAncTransparent());
    }

    @Override
    public void setBassBoost(boolean enable) {
        getCtx().logOnly("");
    }

    @Override
    public void setDeviceName(@NotNull String name, boolean flag) {
        // Only the name is encoded; the flag is ignored.
        getCtx().sendAndLog("" + name + ")", new LxTwsInstruct().setDeviceName(name));
    }

    @Override
    public void setDoubleConnect(boolean enable) {
        getCtx().sendAndLog("", new LxTwsInstruct().setDoubleConnect(enable));
    }

    @Override
    public void setEq(byte mode, @NotNull byte[] eqGains) {
        // The log label shows the gains as hex through bytes2HexString, next to the mode.
        getCtx().sendAndLog("设置EQ(mode=" + mode + ", gains=" + TypeConversion.INSTANCE.bytes2HexString(eqGains) + ")", new LxTwsInstruct().setEq(mode, eqGains));
    }

    @Override
    public void setKeyFunc(int keyId, int function) {
        // Both values are narrowed to a byte, so 300 becomes 44. The raw keyId is sent here,
        // whereas the JL handler splits it into a type and an index.
        getCtx().sendAndLog("设置按键功能(keyId=" + keyId + ", function=" + function + ")", new LxTwsInstruct().setKeyFunc((byte)keyId, (byte)function));
    }

    @Override
    public void setSleepMode(boolean enable) {
        getCtx().sendAndLog("", new LxTwsInstruct().setSleepMode(enable));
    }

    @Override
    public void setSpatialAudio(boolean enable) {
        getCtx().logOnly("");
    }

    @Override
    public void setVolume(int volume) {
        // The int volume goes to the frame builder unchanged.
        getCtx().sendAndLog("" + volume + ")", new LxTwsInstruct().setVolume(volume));
    }

    @Override
    public void setWorkMode(boolean enable) {
        getCtx().sendAndLog("设置工作模式", new LxTwsInstruct().setWorkMode(enable));
    }

    @Override
    public void startBloodOxygen() {
        // The oxygen flag is set to true before the start frame; stopBloodOxygen sets it to false
        // before its own frame.
        HHDeviceConfigurationConstants.INSTANCE.setOxygenStrat(true);
        getCtx().sendAndLog("开始血氧检测", new LxTwsInstruct().setBloodOxygen(new byte[]{}));
    }

    @Override
    public void startHeartRate(boolean isStatic) {
        byte[] instruct;
        // Static and dynamic start both use the setHeartRate builder, as stopHeartRate does; only
        // the payload and the log label can differ.
        if (isStatic) {
            instruct = new LxTwsInstruct().setHeartRate(new byte[]{});
        } else {
            instruct = new LxTwsInstruct().setHeartRate(new byte[]{});
        }
        getCtx().sendAndLog(isStatic ? "开始静态心率检测" : "开始动态心率检测", instruct);
    }

    @Override
    public void stopBloodOxygen() {
        HHDeviceConfigurationConstants.INSTANCE.setOxygenStrat(false);
        getCtx().sendAndLog("", new LxTwsInstruct().setBloodOxygen(new byte[]{}));
    }

    @Override
    public void stopHeartRate() {
        // Stopping reuses the same setHeartRate builder as starting, so the payload alone tells
        // the two apart.
        getCtx().sendAndLog("结束心率检测", new LxTwsInstruct().setHeartRate(new byte[]{}));
    }
}
