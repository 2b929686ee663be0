package com.jieli.bluetooth.interfaces.rcsp.small_file;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.file.small.SmallFileData;
import com.jieli.bluetooth.bean.file.small.SmallFileInfo;
import com.jieli.bluetooth.impl.rcsp.task.small_file.CreateSmallFileTask;
import com.jieli.bluetooth.impl.rcsp.task.small_file.ReadSmallFileTask;
import com.jieli.bluetooth.impl.rcsp.task.small_file.UpdateSmallFileTask;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnFlowStateCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;

import java.util.List;

import androidx.annotation.NonNull;

/**
 * 小文件接口
 */
public interface ISmallFileOp {

    /**
     * 创建小文件
     *
     * @param device    目标设备
     * @param param     参数
     * @param flowStateCallback 流程状态回调
     */
    void createSmallFile(BluetoothDevice device, @NonNull CreateSmallFileTask.Param param, OnFlowStateCallback<SmallFileInfo> flowStateCallback);

    /**
     * 读小文件数据
     *
     * @param device    目标设备
     * @param param     参数
     * @param flowStateCallback 流程状态回调
     */
    void readSmallFile(BluetoothDevice device, @NonNull ReadSmallFileTask.Param param, OnFlowStateCallback<SmallFileData> flowStateCallback);

    /**
     * 更新小文件数据
     *
     * @param device    目标设备
     * @param param     参数
     * @param flowStateCallback 流程状态回调
     */
    void updateSmallFile(BluetoothDevice device, @NonNull UpdateSmallFileTask.Param param, OnFlowStateCallback<SmallFileInfo> flowStateCallback);

    /**
     * 删除小文件数据
     *
     * @param device   目标设备
     * @param deleteType    删除的方式
     * @param fileId        文件ID
     * @param callback   RCSP设备响应状态结果回调
     */
    void deleteSmallFile(BluetoothDevice device, int deleteType, int fileId, OnRcspActionCallback<Integer> callback);

    /**
     * 查询小文件
     *
     * @param device   目标设备
     * @param queryType    查询的方式
     * @param callback   RCSP设备响应状态结果回调
     */
    void querySmallFiles(BluetoothDevice device, int queryType, OnRcspActionCallback<List<SmallFileInfo>> callback);

    /**
     * 是否正在操作
     *
     * @param device    目标设备
     * @return true 正在操作 ，false 没有操作
     */
    boolean isOperating(BluetoothDevice device);

    /**
     * 添加小文件监听器
     *
     * @param l 小文件监听器
     */
    void addOnSmallFileListener(OnSmallFileListener l);

    /**
     * 移除小文件监听器
     *
     * @param l 小文件监听器
     */
    void removeOnSmallFileListener(OnSmallFileListener l);
}
