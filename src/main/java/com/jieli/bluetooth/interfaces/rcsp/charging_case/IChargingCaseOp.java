package com.jieli.bluetooth.interfaces.rcsp.charging_case;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.charging_case.ChargingCaseInfo;
import com.jieli.bluetooth.bean.command.health.message.Weather;
import com.jieli.bluetooth.bean.message.MessageInfo;
import com.jieli.bluetooth.bean.settings.v0.BoundDeviceState;
import com.jieli.bluetooth.bean.settings.v0.ResourceInfo;
import com.jieli.bluetooth.bean.settings.v0.SDKMessage;
import com.jieli.bluetooth.bean.settings.v0.ScreenInfo;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;
import com.jieli.filebrowse.bean.RegFile;
import com.jieli.filebrowse.bean.SDCardBean;
import com.jieli.filebrowse.interfaces.DeleteCallback;

import java.util.List;

import androidx.annotation.NonNull;

/**
 * 充电仓操作接口
 */
public interface IChargingCaseOp {

    /**
     * 是否已初始化
     * @param device 目标设备
     * @return 是否成功
     */
    boolean isInit(BluetoothDevice device);

    /**
     * 获取在线的储存设备
     * @param device 目标设备
     * @return 在线的存储列表
     */
    List<SDCardBean> getOnlineStorages(BluetoothDevice device);

    /**
     * 充电仓信息
     * @param device 目标设备
     * @return 充电仓信息
     */
    ChargingCaseInfo getChargingCaseInfo(BluetoothDevice device);

    /**
     * 设置充电仓的LCD背光亮度
     * @param device 目标设备
     * @param lightness 亮度
     * @param callback 操作回调
     */
    void setBrightness(BluetoothDevice device, int lightness, OnRcspActionCallback<Boolean> callback);

    /**
     * 获取充电仓的LCD背光亮度
     * @param device 目标设备
     * @param callback 操作回调
     */
    void getBrightness(BluetoothDevice device, OnRcspActionCallback<Integer> callback);

    /**
     * 读取充电仓的手电筒状态
     * @param device 目标设备
     * @param callback 操作回调
     */
    void getFlashlightState(BluetoothDevice device, OnRcspActionCallback<Boolean> callback);

    /**
     * 设置充电仓的手电筒
     * @param device 目标设备
     * @param open 手电筒开关状态
     * @param callback 操作回调
     */
    void setFlashlightState(BluetoothDevice device, boolean open, OnRcspActionCallback<Boolean> callback);

    /**
     * 读取充电仓的开机动画
     * @param device 目标设备
     * @param callback 操作回调
     */
    void getCurrentBootAnim(BluetoothDevice device, OnRcspActionCallback<ResourceInfo> callback);

    /**
     * 设置充电仓的开机动画
     * @param device 目标设备
     * @param location 位置
     * @param fileName 文件名
     * @param callback 操作回调
     */
    void setCurrentBootAnim(BluetoothDevice device, int location, @NonNull String fileName, OnRcspActionCallback<Boolean> callback);

    /**
     * 读取充电仓的当前壁纸
     * @param device 目标设备
     * @param callback 操作回调
     */
    void getCurrentWallPaper(BluetoothDevice device, OnRcspActionCallback<ResourceInfo> callback);

    /**
     * 设置充电仓的当前壁纸
     * @param device 目标设备
     * @param location 位置
     * @param fileName 文件名
     * @param callback 操作回调
     */
    void setCurrentWallPaper(BluetoothDevice device, int location, @NonNull String fileName, OnRcspActionCallback<Boolean> callback);

    /**
     * 浏览壁纸文件列表
     * @param device 目标设备
     * @param location 位置
     * @param callback 操作回调
     */
    void browseWallPapers(BluetoothDevice device, int location, OnRcspActionCallback<List<RegFile>> callback);

    /**
     * 获取屏保的信息
     * @param device 目标设备
     * @param callback 操作回调
     */
    void getCurrentScreenSaver(BluetoothDevice device, OnRcspActionCallback<ResourceInfo> callback);

    /**
     * 设置屏保的信息
     * @param device 目标设备
     * @param location 位置
     * @param fileName 文件名
     * @param callback 操作回调
     */
    void setCurrentScreenSaver(BluetoothDevice device, int location, @NonNull String fileName, OnRcspActionCallback<Boolean> callback);

    /**
     * 浏览屏保列表
     * @param device 目标设备
     * @param location 位置
     * @param callback 操作回调
     */
    void browseScreenSavers(BluetoothDevice device, int location, OnRcspActionCallback<List<RegFile>> callback);

    /**
     * 删除资源
     * @param device 目标设备
     * @param deleteFiles 待删除资源
     * @param callback 删除资源回调
     */
    void deleteResources(BluetoothDevice device, @NonNull List<ResourceInfo> deleteFiles, DeleteCallback callback);

    /**
     * 读取系统消息
     * @param device 目标设备
     * @param callback 操作回调
     */
    void readSDKMessage(BluetoothDevice device, OnRcspActionCallback<SDKMessage> callback);

    /**
     * 读取屏幕信息
     * @param device 目标设备
     * @param callback 操作回调
     */
    void readScreenInfo(BluetoothDevice device, OnRcspActionCallback<ScreenInfo> callback);

    /**
     * 同步天气数据
     * @param device 目标设备
     * @param weather 天气数据
     * @param callback 操作回调
     */
    void syncWeatherInfo(BluetoothDevice device, Weather weather, OnRcspActionCallback<Boolean> callback);

    /**
     * 推送信息
     * @param device 目标设备
     * @param messageInfo 推送信息
     * @param callback 操作回调
     */
    void pushMessageInfo(BluetoothDevice device, MessageInfo messageInfo, OnRcspActionCallback<Boolean> callback);

    /**
     * 删除信息
     * @param device 目标设备
     * @param messageInfo 删除信息
     * @param callback 操作回调
     */
    void removeMessageInfo(BluetoothDevice device, MessageInfo messageInfo, OnRcspActionCallback<Boolean> callback);

    /**
     * 绑定设备状态查询
     * @param device 目标设备
     * @param callback 操作回调
     */
    void getBoundDeviceState(BluetoothDevice device, OnRcspActionCallback<BoundDeviceState> callback);

    /**
     * 添加充电仓监听器
     * @param l 充电仓监听器
     */
    void addOnChargingCaseListener(OnChargingCaseListener l);

    /**
     * 移除充电仓监听器
     * @param l 充电仓监听器
     */
    void removeOnChargingCaseListener(OnChargingCaseListener l);

}
