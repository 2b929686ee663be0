/*
 * Wraps the device-list DAO in a process-wide singleton that sends all writes and the blocking
 * reads through one background thread. Writes are fire-and-forget tasks. Synchronous getters
 * submit a task and block on its Future. Because the single thread runs tasks in submission order,
 * a getter sees every write queued before it. LiveData getters call the DAO directly and are not
 * queued. After release, tasks already queued still finish, but new ones are rejected.
 */
package com.aldazo.contutor.newproject.database.devicelist;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.aldazo.contutor.base.BaseApplication;
import com.aldazo.contutor.newproject.database.devicelist.bean.DeviceListInfo;
import com.aldazo.contutor.newproject.database.devicelist.dao.DeviceListDao;
import com.aldazo.contutor.newproject.database.devicelist.database.DeviceListDatabase;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DeviceListRepository {
    private final DeviceListDao deviceListDao;
    private final ExecutorService executorService;
    private static volatile DeviceListRepository INSTANCE;

    public static DeviceListRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (DeviceListRepository.class) {
                if (INSTANCE == null) {
                    // Built from the application instance, so getInstance needs no context from
                    // the caller.
                    INSTANCE = new DeviceListRepository(BaseApplication.getInstance());
                }
            }
        }
        return INSTANCE;
    }

    private DeviceListRepository(Context context) {
        // A single thread runs queued DAO calls one at a time in submission order, so the
        // read-then-write tasks below never interleave with each other.
        this.executorService = Executors.newSingleThreadExecutor();
        DeviceListDatabase db = DeviceListDatabase.getDatabase(context.getApplicationContext());
        this.deviceListDao = db.deviceListDao();
    }

    /**
     * 异步通过btAddress删除设备
     */
    public void deleteDeviceByBtAddress(String btAddress) {
        executorService.execute(() -> deviceListDao.deleteByBtAddress(btAddress));
    }

    /**
     * 同步获取所有 bleMac
     */
    public List<String> getAllBleMacs() {
        try {
            Future<List<String>> future = executorService.submit(deviceListDao::getAllBleMacs);
            // Blocks the caller until the task finishes. Calling any synchronous getter from a
            // task already running on this executor would wait forever, because the only thread is
            // busy. A failure, an interruption or a rejected submit after release all yield an
            // empty list.
            return future.get();
        } catch (Exception e) {
            Log.e("DeviceListRepository", "获取所有bleMac失败", e);
            return Collections.emptyList();
        }
    }

    /**
     * 同步获取所有 btAddress
     */
    public List<String> getAllBtAddresses() {
        try {
            Future<List<String>> future = executorService.submit(deviceListDao::getAllBtAddresses);
            return future.get();
        } catch (Exception e) {
            Log.e("DeviceListRepository", "获取所有btAddress失败", e);
            return Collections.emptyList();
        }
    }

    /**
     * 同步获取所有设备
     */
    public List<DeviceListInfo> getAllDevices() {
        try {
            Future<List<DeviceListInfo>> future = executorService.submit(deviceListDao::getAllDeviceInfo);
            // Same blocking pattern as above, but a failure returns an empty list without logging
            // anything.
            return future.get();
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }

    /**
     * 获取所有设备LiveData
     */
    public LiveData<List<DeviceListInfo>> getAllDevicesLiveData() {
        return deviceListDao.getAllDeviceInfoLiveData();
    }

    /**
     * 同步通过btAddress获取设备信息
     */
    public DeviceListInfo getDeviceByBtAddress(String btAddress) {
        try {
            Future<DeviceListInfo> future = executorService.submit(() ->
                deviceListDao.getDeviceInfo(btAddress)
            );
            return future.get();
        } catch (Exception e) {
            // Null here means either that no row exists for btAddress or that the lookup failed;
            // callers cannot tell the two apart.
            return null;
        }
    }

    /**
     * 获取设备数量的LiveData
     */
    public LiveData<Integer> getDeviceCountLiveData() {
        return deviceListDao.getDeviceCountLiveData();
    }

    /**
     * 异步通过btAddress插入或更新设备信息
     */
    public void insertOrUpdateByBtAddress(DeviceListInfo newDeviceInfo) {
        executorService.execute(() -> {
            long currentTime = System.currentTimeMillis();
            // The lookup and the write that follows run in the same task, so no other repository
            // write can slip between them.
            DeviceListInfo existingInfo = deviceListDao.getDeviceInfo(newDeviceInfo.getBtAddress());
            
            // Example: a device stored with createTime T0 and some eq is saved again at T1. It
            // keeps T0 and its eq, gets updateTime T1, and every other listed field, null ones
            // included, is overwritten from newDeviceInfo.
            if (existingInfo != null) {
                // 更新现有记录
                existingInfo.setBleMac(newDeviceInfo.getBleMac());
                existingInfo.setDeviceName(newDeviceInfo.getDeviceName());
                existingInfo.setPid(newDeviceInfo.getPid());
                existingInfo.setVid(newDeviceInfo.getVid());
                existingInfo.setChipType(newDeviceInfo.getChipType());
                existingInfo.setDeviceType(newDeviceInfo.getDeviceType());
                existingInfo.setImageUrl(newDeviceInfo.getImageUrl());
                existingInfo.setConnectState(newDeviceInfo.getConnectState());
                existingInfo.setUpdateTime(currentTime);
                // Eq 字段由单独方法 updateDeviceEq 异步更新
                deviceListDao.updateDevice(existingInfo);
            } else {
                // 创建新记录
                newDeviceInfo.setCreateTime(currentTime);
                newDeviceInfo.setUpdateTime(currentTime);
                deviceListDao.insert(newDeviceInfo);
            }
        });
    }

    /**
     * 释放资源
     */
    public void release() {
        // The singleton is not cleared, so after this, execute calls throw
        // RejectedExecutionException, while the getters land in their catch blocks.
        executorService.shutdown();
    }

    /**
     * 异步更新设备EQ数据
     */
    public void updateDeviceEq(String btAddress, String eqValue) {
        executorService.execute(() -> {
            DeviceListInfo existingInfo = deviceListDao.getDeviceInfo(btAddress);
            // Objects.equals treats two nulls as equal, so setting an already-null eq to null
            // writes nothing. An unknown btAddress is a no-op rather than an insert.
            if (existingInfo != null && !Objects.equals(existingInfo.getEq(), eqValue)) {
                deviceListDao.updateDeviceEq(btAddress, eqValue);
            }
        });
    }

    /**
     * 更新设备图片URL
     */
    public void updateDeviceImageUrl(String btAddress, String imageUrl) {
        executorService.execute(() -> {
            DeviceListInfo existingInfo = deviceListDao.getDeviceInfo(btAddress);
            // Same compare-before-write rule as updateDeviceEq, applied to imageUrl.
            if (existingInfo != null && !Objects.equals(existingInfo.getImageUrl(), imageUrl)) {
                deviceListDao.updateDeviceImageUrl(btAddress, imageUrl);
            }
        });
    }

    /**
     * 更新设备名称
     */
    public void updateDeviceName(String btAddress, String newName) {
        executorService.execute(() -> {
            DeviceListInfo existingInfo = deviceListDao.getDeviceInfo(btAddress);
            if (existingInfo != null && !Objects.equals(existingInfo.getDeviceName(), newName)) {
                deviceListDao.updateDeviceName(btAddress, newName);
            }
        });
    }
}
