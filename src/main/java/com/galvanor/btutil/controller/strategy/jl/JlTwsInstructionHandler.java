/*
 * Carries out the shared instruction-handler operations for JL earbuds, mostly by calling
 * high-level methods on the JlBleConnectManager singleton instead of building frames. Bass boost
 * and spatial audio are the exceptions: they send JLTwsInstruct frames through the context's
 * sendAndLog. The health queries and measurements write raw bytes through
 * BluetoothConnectManager.sendData. Each operation then logs through the InstructionContext, and
 * several operations do nothing but log.
 */
package com.galvanor.btutil.controller.strategy.jl;

import com.galvanor.btutil.bluetooth.connect.BluetoothConnectManager;
import com.galvanor.btutil.bluetooth.connect.jl.JlBleConnectManager;
import com.galvanor.btutil.constants.HHDeviceConfigurationConstants;
import com.galvanor.btutil.controller.DeviceController;
import com.galvanor.btutil.controller.data.device.DeviceFindPhone;
import com.galvanor.btutil.controller.instruct.JLTwsInstruct;
import com.galvanor.btutil.controller.strategy.base.BaseInstructionHandler;
import com.galvanor.btutil.controller.strategy.base.InstructionContext;
import com.jieli.bluetooth.bean.device.eq.EqInfo;

import org.jetbrains.annotations.NotNull;

/**
 * Holds no state of its own, only the context handed to the base class, so any number of instances
 * behave the same.
 */
public final class JlTwsInstructionHandler extends BaseInstructionHandler {

    public JlTwsInstructionHandler(@NotNull InstructionContext ctx) {
        super(ctx);
    }

    @Override
    public void clearPairRecord() {
        // recySetting runs before disconnectCurrent, so it is issued while the current connection
        // is still up.
        JlBleConnectManager.INSTANCE.recySetting();
        JlBleConnectManager.INSTANCE.disconnectCurrent();
        getCtx().logOnly("清除配对记录");
    }

    @Override
    public void connectForCTKD() {
        getCtx().logOnly("");
    }

    @Override
    public void disconnectPhoneConnect(@NotNull byte[] macByte) {
        getCtx().logOnly("断开指定手机的蓝牙连接-未实现");
    }

    @Override
    public void fetchAllEqModeParams() {
        // Sends the same getEqInfo request as fetchCurrentEqConfig; only the log text differs.
        JlBleConnectManager.INSTANCE.getEqInfo();
        getCtx().logOnly("获取所有EQ模式参数");
    }

    @Override
    public void fetchAncMode() {
        JlBleConnectManager.INSTANCE.getCurrentVoiceMode();
        getCtx().logOnly("");
    }

    @Override
    public void fetchBaseInfo() {
        // Sends the base-info request, then asks through DeviceController whether heart rate and
        // blood oxygen are supported. Unlike the LX handler, it does not also query sleep mode.
        JlBleConnectManager.INSTANCE.getBaseInfo();
        DeviceController.INSTANCE.getSupportHeartRate();
        DeviceController.INSTANCE.getSupportBloodOxygen();
        getCtx().logOnly("");
    }

    @Override
    public void fetchBluetoothName() {
        // Name, battery, key configuration and work mode are all fetched through this same
        // updateAdvInfo call, so any one of them refreshes them all.
        JlBleConnectManager.INSTANCE.updateAdvInfo();
        getCtx().logOnly("");
    }

    @Override
    public void fetchCurrentEqConfig() {
        JlBleConnectManager.INSTANCE.getEqInfo();
        getCtx().logOnly("获取当前EQ配置");
    }

    @Override
    public void fetchDeviceBattery() {
        JlBleConnectManager.INSTANCE.updateAdvInfo();
        getCtx().logOnly("");
    }

    @Override
    public void fetchDeviceMtu() {
        // Sends no request for the MTU; it only logs.
        getCtx().logOnly("");
    }

    @Override
    public void fetchDeviceVolume() {
        JlBleConnectManager.INSTANCE.getCurrentVolume();
        getCtx().logOnly("");
    }

    @Override
    public void fetchKeyConfig() {
        JlBleConnectManager.INSTANCE.updateAdvInfo();
        getCtx().logOnly("");
    }

    @Override
    public void findEarphone(byte code) {
        // The code goes to the manager unchanged, and the log text is its decoded form from
        // DeviceFindPhone.
        JlBleConnectManager.INSTANCE.findEarphone(code);
        getCtx().logOnly(new DeviceFindPhone().findAnalysis(code));
    }

    @Override
    public void getBassBoost() {
        // Bass boost and spatial audio are the only features this handler sends as JLTwsInstruct
        // frames through sendAndLog.
        getCtx().sendAndLog("", new JLTwsInstruct().getBassBoost());
    }

    @Override
    public void getBoxConnectStatusToDevice() {
        // The next three operations only log; nothing is sent to the device.
        getCtx().logOnly("获取屏幕与耳机的连接状态-无此功能");
    }

    @Override
    public void getCurrentConnectPhone() {
        getCtx().logOnly("获取当前与耳机连接的手机地址-未实现");
    }

    @Override
    public void getIsSupportDoubleConnect() {
        getCtx().logOnly("获取是否支持一拖二-暂无此指令");
    }

    @Override
    public void getSpatialAudio() {
        getCtx().sendAndLog("", new JLTwsInstruct().getSpatialAudio());
    }

    /**
     * Bypasses JlBleConnectManager and writes the two-byte query straight through
     * BluetoothConnectManager, as getSupportHeartRate does.
     */
    @Override
    public void getSupportBloodOxygen() {
        // As the LX query [A9, FF]; the JL parser reads the reply as custom data type 09.
        BluetoothConnectManager.INSTANCE.sendData(new byte[]{0x09, (byte) 0xFF});
        getCtx().logOnly("");
    }

    @Override
    public void getSupportHeartRate() {
        // As the LX query [A7, FF]; the JL parser reads the reply as custom data type 07.
        BluetoothConnectManager.INSTANCE.sendData(new byte[]{0x07, (byte) 0xFF});
        getCtx().logOnly("查询是否支持心率检测");
    }

    @Override
    public void getWorkMode() {
        JlBleConnectManager.INSTANCE.updateAdvInfo();
        getCtx().logOnly("获取工作模式");
    }

    @Override
    public void resetFactory() {
        // Runs the same recySetting step as clearPairRecord, but follows it with a reboot instead
        // of a disconnect.
        JlBleConnectManager.INSTANCE.recySetting();
        JlBleConnectManager.INSTANCE.rebootDevice();
        getCtx().logOnly("恢复出厂设置");
    }

    @Override
    public void setAncOff() {
        // The three ANC setters differ only in the voice mode they pass: 0 here, 1 for on, 2 for
        // transparent.
        JlBleConnectManager.INSTANCE.setCurrentVoiceMode(0);
        getCtx().logOnly("");
    }

    @Override
    public void setAncOn() {
        JlBleConnectManager.INSTANCE.setCurrentVoiceMode(1);
        getCtx().logOnly("");
    }

    @Override
    public void setAncTransparent() {
        JlBleConnectManager.INSTANCE.setCurrentVoiceMode(2);
        getCtx().logOnly("");
    }

    @Override
    public void setBassBoost(boolean enable) {
        getCtx().sendAndLog("", new JLTwsInstruct().setBassBoost(enable));
    }

    @Override
    public void setDeviceName(@NotNull String name, boolean flag) {
        // The flag is passed through to configDeviceName; the LX handler ignores it.
        JlBleConnectManager.INSTANCE.configDeviceName(name, flag);
        getCtx().logOnly("" + name + ")");
    }

    @Override
    public void setDoubleConnect(boolean enable) {
        getCtx().logOnly("设置设备一拖二状态-暂无此指令");
    }

    @Override
    public void setEq(byte mode, @NotNull byte[] eqGains) {
        // Wraps the mode and the gains array in an EqInfo and hands it to the manager in one call.
        EqInfo eqInfo = new EqInfo();
        eqInfo.setMode(mode);
        eqInfo.setValue(eqGains);
        JlBleConnectManager.INSTANCE.setEqInfo(eqInfo);
        getCtx().logOnly("设置EQ(mode=" + mode + ")");
    }

    @Override
    public void setKeyFunc(int keyId, int function) {
        // Odd key ids map to type 1, even ones to type 2; each pair shares one index
        int keyType = keyId % 2 == 1 ? 1 : 2;
        // Worked values: keyId 1 gives [1,1,f], 2 gives [2,1,f], 3 gives [1,2,f], 4 gives [2,2,f].
        // A negative keyId such as -1 has remainder -1, so it gets type 2 and index 0. The
        // function is cut to its low byte, so 300 is sent as 44.
        int keyIndex = (keyId + 1) / 2;
        JlBleConnectManager.INSTANCE.setKeySetting(new byte[]{(byte) keyType, (byte) keyIndex, (byte) function});
        getCtx().logOnly("设置按键功能(keyId=" + keyId + ", function=" + function + ")");
    }

    @Override
    public void setSpatialAudio(boolean enable) {
        getCtx().sendAndLog("", new JLTwsInstruct().setSpatialAudio(enable));
    }

    @Override
    public void setVolume(int volume) {
        // The volume is handed over unchanged; no range check is made here.
        JlBleConnectManager.INSTANCE.setVolume(volume);
        getCtx().logOnly("" + volume + ")");
    }

    @Override
    public void setWorkMode(boolean enable) {
        // The work-mode switch is carried out as the manager's game-mode setting.
        JlBleConnectManager.INSTANCE.setGame(enable);
        getCtx().logOnly("设置工作模式");
    }

    @Override
    public void startBloodOxygen() {
        // Raises the shared oxygen flag in HHDeviceConfigurationConstants before the frame goes
        // out.
        HHDeviceConfigurationConstants.INSTANCE.setOxygenStrat(true);
        BluetoothConnectManager.INSTANCE.sendData(new byte[]{});
        getCtx().logOnly("开始血氧检测");
    }

    @Override
    public void startHeartRate(boolean isStatic) {
        // isStatic chooses the payload and the log text; both payloads go out through
        // BluetoothConnectManager.
        byte[] instruct;
        if (isStatic) {
            instruct = new byte[]{};
        } else {
            instruct = new byte[]{};
        }
        BluetoothConnectManager.INSTANCE.sendData(instruct);
        getCtx().logOnly(isStatic ? "开始静态心率检测" : "开始动态心率检测");
    }

    @Override
    public void stopBloodOxygen() {
        getCtx().logOnly("");
    }

    @Override
    public void stopHeartRate() {
        // Stops measurement with a raw write through BluetoothConnectManager rather than through
        // the JL manager.
        BluetoothConnectManager.INSTANCE.sendData(new byte[]{});
        getCtx().logOnly("结束心率检测");
    }
}
