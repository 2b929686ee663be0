/*
 * Turns each InstructionHandler command into a BoxTwsInstruct packet and sends it through the
 * shared InstructionContext, logging it under a Chinese label. Commands the box cannot perform are
 * only logged through logOnly, and nothing goes to the device. Sleep mode, bass boost and the four
 * music controls are not overridden, so they fall through to the base no-ops. findEarphone instead
 * writes straight to BluetoothConnectManager, and fetchBaseInfo fans out through DeviceController
 * rather than building packets itself.
 */
package com.galvanor.btutil.controller.strategy.box;

import com.galvanor.btutil.bluetooth.connect.BluetoothConnectManager;
import com.galvanor.btutil.constants.HHDeviceConfigurationConstants;
import com.galvanor.btutil.controller.DeviceController;
import com.galvanor.btutil.controller.data.device.DeviceFindPhone;
import com.galvanor.btutil.controller.instruct.BoxTwsInstruct;
import com.galvanor.btutil.controller.strategy.base.BaseInstructionHandler;
import com.galvanor.btutil.controller.strategy.base.InstructionContext;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class BoxInstructionHandler extends BaseInstructionHandler {
    public BoxInstructionHandler(@NotNull InstructionContext ctx) {
        super(ctx);
    }

    @Override
    public void clearPairRecord() {
        // Sends the same packet as resetFactory, so clearing pair records restores factory
        // settings on this device.
        getCtx().sendAndLog("清除配对记录-实际为恢复出厂设置", new BoxTwsInstruct().resetFactory());
    }

    @Override
    public void connectForCTKD() {
        getCtx().sendAndLog("CTKD自动连接", new BoxTwsInstruct().connectForCTKD());
    }

    @Override
    public void disconnectPhoneConnect(@NotNull byte[] macByte) {
        Intrinsics.checkNotNullParameter(macByte, "macByte");
        // Only logged; the address bytes are null-checked and then unused.
        getCtx().logOnly("断开指定手机的蓝牙连接-未实现");
    }

    @Override
    public void findEarphone(byte target) {
        // Maps the selector to one or two device codes: 0 sends codes 1 and 3, 1 sends 0 and 2,
        // and 2 through 5 send the single codes 0, 1, 2 and 3. Any other value sends nothing but
        // is still logged. These sends bypass the context's sender.
        if (target == 0) {
            BluetoothConnectManager.INSTANCE.sendData(new BoxTwsInstruct().findEarphone((byte) 1));
            BluetoothConnectManager.INSTANCE.sendData(new BoxTwsInstruct().findEarphone((byte) 3));
        } else if (target == 1) {
            BluetoothConnectManager.INSTANCE.sendData(new BoxTwsInstruct().findEarphone((byte) 0));
            BluetoothConnectManager.INSTANCE.sendData(new BoxTwsInstruct().findEarphone((byte) 2));
        } else if (target == 2) {
            BluetoothConnectManager.INSTANCE.sendData(new BoxTwsInstruct().findEarphone((byte) 0));
        } else if (target == 3) {
            BluetoothConnectManager.INSTANCE.sendData(new BoxTwsInstruct().findEarphone((byte) 1));
        } else if (target == 4) {
            BluetoothConnectManager.INSTANCE.sendData(new BoxTwsInstruct().findEarphone((byte) 2));
        } else if (target == 5) {
            BluetoothConnectManager.INSTANCE.sendData(new BoxTwsInstruct().findEarphone((byte) 3));
        }
        // The log text is built from the unmapped target, not from the codes actually sent.
        getCtx().logOnly(new DeviceFindPhone().findAnalysis(target));
    }

    @Override
    public void getCurrentConnectPhone() {
        getCtx().logOnly("获取当前与耳机连接的手机地址-未实现");
    }

    @Override
    public void fetchDeviceMtu() {
        getCtx().sendAndLog("获取设备MTU", new BoxTwsInstruct().getDeviceMtu());
    }

    @Override
    public void fetchBaseInfo() {
        // Issues each query through DeviceController in this order, so they go through whatever
        // handler that controller currently holds. The summary entry is logged only after all of
        // them have been dispatched.
        DeviceController.INSTANCE.fetchDeviceMtu();
        DeviceController.INSTANCE.fetchDeviceBattery();
        DeviceController.INSTANCE.fetchBluetoothName();
        DeviceController.INSTANCE.fetchAncMode();
        DeviceController.INSTANCE.fetchDeviceVolume();
        DeviceController.INSTANCE.fetchCurrentEqConfig();
        DeviceController.INSTANCE.fetchKeyConfig();
        DeviceController.INSTANCE.getWorkMode();
        DeviceController.INSTANCE.getBoxConnectStatusToDevice();
        DeviceController.INSTANCE.getSupportHeartRate();
        DeviceController.INSTANCE.getSupportBloodOxygen();
        DeviceController.INSTANCE.getDouyinMode();
        getCtx().logOnly("获取设备基础信息");
    }

    @Override
    public void fetchDeviceBattery() {
        getCtx().sendAndLog("获取设备电量", new BoxTwsInstruct().getDeviceBattery());
    }

    @Override
    public void fetchBluetoothName() {
        getCtx().sendAndLog("获取蓝牙名称", new BoxTwsInstruct().getBluetoothName());
    }

    @Override
    public void setDeviceName(@NotNull String name, boolean flag) {
        Intrinsics.checkNotNullParameter(name, "name");
        // flag is ignored, and the name is embedded in the log label as well as in the packet.
        getCtx().sendAndLog("设置设备蓝牙名称(" + name + ')', new BoxTwsInstruct().setBoxName(name));
    }

    @Override
    public void getBoxConnectStatusToDevice() {
        getCtx().sendAndLog("获取屏幕与耳机的连接状态", new BoxTwsInstruct().getBoxConnectStatusToDevice());
    }

    @Override
    public void getWorkMode() {
        // The work-mode query and setter both use the box's game-mode instructions.
        getCtx().sendAndLog("获取工作模式", new BoxTwsInstruct().getGameMode());
    }

    @Override
    public void setWorkMode(boolean enabled) {
        getCtx().sendAndLog("设置工作模式", new BoxTwsInstruct().setGameMode(enabled));
    }

    @Override
    public void getDyMode() {
        getCtx().sendAndLog("获取是否在抖音模式", new BoxTwsInstruct().getDouyinMode());
    }

    @Override
    public void setDyMode(boolean enabled) {
        getCtx().sendAndLog("设置抖音模式", new BoxTwsInstruct().setDouyinMode(enabled));
    }

    @Override
    public void setEq(byte mode, @NotNull byte[] eqGains) {
        Intrinsics.checkNotNullParameter(eqGains, "eqGains");
        // Only the mode byte reaches the packet; the gain array is checked for null and then
        // discarded.
        getCtx().sendAndLog("设置EQ(mode=" + ((int) mode) + ')', new BoxTwsInstruct().setEq(mode));
    }

    @Override
    public void fetchAllEqModeParams() {
        getCtx().logOnly("获取所有EQ模式参数-仓当前不支持");
    }

    @Override
    public void fetchCurrentEqConfig() {
        getCtx().sendAndLog("获取当前EQ配置", new BoxTwsInstruct().getCurrentEqConfig());
    }

    @Override
    public void fetchAncMode() {
        getCtx().sendAndLog("获取降噪模式", new BoxTwsInstruct().getCurrentAncMode());
    }

    @Override
    public void setAncOn() {
        // The three ANC calls differ only in the mode byte: 1 for on here, 0 for off and 2 for
        // transparent below.
        getCtx().sendAndLog("打开降噪", new BoxTwsInstruct().setAncMode((byte) 1));
    }

    @Override
    public void setAncOff() {
        getCtx().sendAndLog("关闭降噪", new BoxTwsInstruct().setAncMode((byte) 0));
    }

    @Override
    public void setAncTransparent() {
        getCtx().sendAndLog("通透模式", new BoxTwsInstruct().setAncMode((byte) 2));
    }

    @Override
    public void fetchDeviceVolume() {
        getCtx().sendAndLog("获取设备音量", new BoxTwsInstruct().getDeviceVolume());
    }

    @Override
    public void setVolume(int volume) {
        getCtx().sendAndLog("设置音量(" + volume + ')', new BoxTwsInstruct().setDeviceVolume(volume));
    }

    @Override
    public void startHeartRate(boolean staticMode) {
        // Static mode sends payload 0 and dynamic mode sends 1; stopHeartRate uses 2.
        byte[] heartRate = new BoxTwsInstruct().setHeartRate(staticMode ? new byte[]{0} : new byte[]{1});
        String name = staticMode ? "开始静态心率检测" : "开始动态心率检测";
        getCtx().sendAndLog(name, heartRate);
    }

    @Override
    public void stopHeartRate() {
        getCtx().sendAndLog("结束心率检测", new BoxTwsInstruct().setHeartRate(new byte[]{2}));
    }

    @Override
    public void getIsSupportDoubleConnect() {
        getCtx().logOnly("获取是否支持一拖二-暂无此指令");
    }

    @Override
    public void setDoubleConnect(boolean enabled) {
        getCtx().logOnly("设置设备一拖二状态-暂无此指令");
    }

    @Override
    public void getSpatialAudio() {
        getCtx().sendAndLog("获取空间音频状态", new BoxTwsInstruct().getSpatialAudio());
    }

    @Override
    public void setSpatialAudio(boolean enabled) {
        getCtx().sendAndLog("设置空间音频状态", new BoxTwsInstruct().setSpatialAudio(enabled));
    }

    @Override
    public void fetchKeyConfig() {
        getCtx().sendAndLog("获取按键配置", new BoxTwsInstruct().getKeyConfig());
    }

    @Override
    public void getHistoryHeartRateData() {
        getCtx().sendAndLog("获取历史心率数据", new BoxTwsInstruct().getHistoryHeartRateData());
    }

    @Override
    public void getSupportHeartRate() {
        getCtx().sendAndLog("查询是否支持心率检测", new BoxTwsInstruct().getSupportHeartRate());
    }

    @Override
    public void getSupportBloodOxygen() {
        getCtx().sendAndLog("查询是否支持血氧检测", new BoxTwsInstruct().getSupportBloodOxygen());
    }

    @Override
    public void getHistoryBloodOxygenData() {
        getCtx().sendAndLog("获取历史血氧数据", new BoxTwsInstruct().getHistoryBloodOxygenData());
    }

    @Override
    public void startBloodOxygen() {
        // The shared flag is set before the start packet is sent, so a reply that arrives
        // immediately already sees it as true.
        HHDeviceConfigurationConstants.INSTANCE.setOxygenStrat(true);
        getCtx().sendAndLog("开始血氧检测", new BoxTwsInstruct().setBloodOxygen(new byte[]{1}));
    }

    @Override
    public void resetFactory() {
        getCtx().sendAndLog("恢复出厂设置", new BoxTwsInstruct().resetFactory());
    }

    @Override
    public void stopBloodOxygen() {
        // The flag is cleared before the stop packet; start and stop send payloads 1 and 2.
        HHDeviceConfigurationConstants.INSTANCE.setOxygenStrat(false);
        getCtx().sendAndLog("结束血氧检测", new BoxTwsInstruct().setBloodOxygen(new byte[]{2}));
    }

    @Override
    public void setKeyFunc(int keyId, int function) {
        // Odd key ids map to keyId / 2, even ones to keyId / 2 + 3
        int mappedKeyId = keyId % 2 != 0 ? keyId / 2 : (keyId / 2) + 3;
        // For example, keyId 3 maps to 1, keyId 4 to 5, and keyId 0 to 3. Both values are cast to
        // byte, so a function above 127 wraps, for instance 200 becomes -56.
        getCtx().sendAndLog("设置按键功能(keyId=" + keyId + ", function=" + function + ')', new BoxTwsInstruct().setKeyFunc((byte) mappedKeyId, (byte) function));
    }
}
