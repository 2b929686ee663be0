/*
 * Declares file operations on a connected device's storage: per-device busy checks, listing online
 * storages and the current folder, formatting, creating, reading and deleting files, playing a
 * music file, cancelling a transfer and paging through a folder. The state queries return at once,
 * while each action reports its result later through the callback passed to it.
 */
package com.jieli.bluetooth.interfaces.rcsp;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.file.BrowseResult;
import com.jieli.bluetooth.bean.file.op.CreateFileParam;
import com.jieli.bluetooth.bean.file.op.DeleteFileParam;
import com.jieli.bluetooth.bean.file.op.ReadFileParam;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnFlowStateCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnTaskStateListener;
import com.jieli.filebrowse.bean.Folder;
import com.jieli.filebrowse.bean.RegFile;
import com.jieli.filebrowse.bean.SDCardBean;
import com.jieli.filebrowse.interfaces.DeleteCallback;

import java.util.List;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

public interface IFileOp {

    boolean isFileOperating(BluetoothDevice device);

    boolean isFileTransferring(BluetoothDevice device);

    /**
     * Unlike the per-device checks above, the storage list and the current-folder lookup take no
     * device, so the storage object itself selects what is queried.
     */
    List<SDCardBean> getOnlineStorage();

    Folder getCurrentFolder(@NonNull SDCardBean storage);

    void formatStorage(@NonNull SDCardBean storage, OnFlowStateCallback<Integer> callback);

    /**
     * Create and read take a parameter object and report progress through OnTaskStateListener,
     * whereas delete reports through the file-browse DeleteCallback.
     */
    void createBigFile(@NonNull CreateFileParam param, OnTaskStateListener callback);

    void deleteFile(@NonNull DeleteFileParam param, DeleteCallback callback);

    void readBigFile(@NonNull ReadFileParam param, OnTaskStateListener callback);

    void playMusic(@NonNull BluetoothDevice device, @NonNull RegFile regFile, OnRcspActionCallback<Boolean> callback);


    /**
     * 取消文件传输
     * @param device 蓝牙设备
     * @param sdCardType sd卡存储
     */
    void cancelBigFileTransfer(@NonNull BluetoothDevice device, int sdCardType, OnRcspActionCallback<Boolean> callback);

    /**
     * 浏览文件夹下的文件
     * @param device
     * @param callback
     */
    void listFiles(@NonNull BluetoothDevice device, @NonNull Folder parentFolder,int page,@IntRange(from = 1L, to = 30L) int pageSize, OnFlowStateCallback<BrowseResult> callback);
}
