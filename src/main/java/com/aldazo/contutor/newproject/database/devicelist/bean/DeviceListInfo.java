/*
 * Holds one remembered Bluetooth device as a Room row in table beifa_device_list_info, which
 * DeviceListDao reads and writes. The seven-argument constructor fills the identity and connection
 * fields. The other fields are filled through setters after construction, or by Room when it loads
 * a row. Room assigns id on insert, while btAddress is the key the DAO queries use to find, edit
 * and delete a row.
 */
package com.aldazo.contutor.newproject.database.devicelist.bean;

import androidx.room.Ignore;
import androidx.room.Entity;
import androidx.annotation.NonNull;
import androidx.room.PrimaryKey;

@Entity(tableName = "beifa_device_list_info")
public class DeviceListInfo {
    /**
     * With autoGenerate, an id of 0 on insert tells Room to assign the next rowid, so new objects
     * should keep the default 0.
     */
    @PrimaryKey(autoGenerate = true)
    @NonNull //非空注解
    public long id;
    /**
     * Public and not declared unique; the DAO's lookups, deletes and single-field updates match on
     * this value rather than on id.
     */
    public String btAddress;  //蓝牙地址

    private String bleMac; //ble mac地址
    private String deviceName;
    private int pid;
    private int vid;
    private int deviceType;
    private int connectState;
    private int chipType;
    private String eq;
    private String imageUrl;

    /**
     * Neither constructor sets these, so both stay 0 until set; the DAO sorts device lists by
     * updateTime, newest first.
     */
    private long createTime;
    private long updateTime;

    // 默认构造函数
    @Ignore
    public DeviceListInfo() {
    }

    // 带参构造函数，设置初始值
    public DeviceListInfo(String btAddress, String bleMac, String deviceName,int pid, int vid, int deviceType, int connectState) {
        // Room builds rows through this constructor because the no-argument one is ignored, then
        // fills chipType, eq, imageUrl and the two times through their setters.
        this.btAddress = btAddress;
        this.bleMac = bleMac;
        this.deviceName = deviceName;
        this.pid = pid;
        this.vid = vid;
        this.deviceType = deviceType;
        this.connectState = connectState;
    }

    public String getBleMac() {
        return bleMac;
    }

    public String getBtAddress() {
        return btAddress;
    }

    public int getChipType() {
        return chipType;
    }

    public int getConnectState() {
        return connectState;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getEq() {
        return eq;
    }

    public long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPid() {
        return pid;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getVid() {
        return vid;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public void setBtAddress(String btAddress) {
        this.btAddress = btAddress;
    }

    public void setChipType(int chipType) {
        this.chipType = chipType;
    }

    public void setConnectState(int connectState) {
        this.connectState = connectState;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setEq(String eq) {
        this.eq = eq;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }
}
