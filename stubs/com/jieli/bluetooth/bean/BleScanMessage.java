/* Stand-in for the JL RCSP SDK's BleScanMessage (vendor SDK, not served by any registry): what a JL device advertises in a BLE scan (EDR address, connect way, product ids, LE Audio flags). */
package com.jieli.bluetooth.bean;

/**
 * The data a JL device advertises, read from one scan result.
 */
public class BleScanMessage {
    private String edrAddr;
    private int connectWay;
    private int edrStatus;
    private int action;
    private int deviceType;
    private int pid;
    private int uid;
    private int vid;
    private boolean supportLeAudio;
    private boolean leAudioConnected;
    private boolean reuseLeAudioAddress;

    /**
     * @return the device's classic (EDR) address, or null
     */
    public String getEdrAddr() {
        return edrAddr;
    }

    public void setEdrAddr(String edrAddr) {
        this.edrAddr = edrAddr;
    }

    /**
     * @return how to connect: 0 BLE, 1 or 2 classic (SPP/EDR), as the app reads it
     */
    public int getConnectWay() {
        return connectWay;
    }

    public void setConnectWay(int connectWay) {
        this.connectWay = connectWay;
    }

    public int getEdrStatus() {
        return edrStatus;
    }

    public void setEdrStatus(int edrStatus) {
        this.edrStatus = edrStatus;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public boolean isSupportLeAudio() {
        return supportLeAudio;
    }

    public void setSupportLeAudio(boolean supportLeAudio) {
        this.supportLeAudio = supportLeAudio;
    }

    public boolean isLeAudioConnected() {
        return leAudioConnected;
    }

    public void setLeAudioConnected(boolean leAudioConnected) {
        this.leAudioConnected = leAudioConnected;
    }

    public boolean isReuseLeAudioAddress() {
        return reuseLeAudioAddress;
    }

    public void setReuseLeAudioAddress(boolean reuseLeAudioAddress) {
        this.reuseLeAudioAddress = reuseLeAudioAddress;
    }

    @Override
    public String toString() {
        return "BleScanMessage{edrAddr='" + edrAddr + "', connectWay=" + connectWay + ", edrStatus=" + edrStatus
                + ", action=" + action + ", deviceType=" + deviceType + ", pid=" + pid + ", uid=" + uid
                + ", vid=" + vid + ", supportLeAudio=" + supportLeAudio + ", leAudioConnected=" + leAudioConnected
                + ", reuseLeAudioAddress=" + reuseLeAudioAddress + "}";
    }
}
