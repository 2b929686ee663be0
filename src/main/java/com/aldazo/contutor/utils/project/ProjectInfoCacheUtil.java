/*
 * Moves device capability data into ProjectInfoCache and tells the rest of the app about it. On
 * connection, connectSuccessUpdateDeviceInfo copies a ProjectInfo's flags, publishes AI and tab
 * events, applies the EQ config, stores EQ and image URL in the device list repository, persists
 * last-device info and syncs verification. cleanDeviceSupport reverses most of this on disconnect
 * and also publishes a disconnect event. savePidOrVid separately stores model identity, address
 * and name, which updateLastDeviceInfo later persists. Events and syncs follow the field writes so
 * listeners read fresh values.
 */
package com.aldazo.contutor.utils.project;

import android.text.TextUtils;

import com.aldazo.contutor.R;
import com.aldazo.contutor.base.BaseApplication;
import com.aldazo.contutor.bean.ProjectInfo;
import com.aldazo.contutor.newproject.database.devicelist.DeviceListRepository;
import com.aldazo.contutor.utils.GsonUtils;
import com.aldazo.contutor.utils.SPUtils;
import com.aldazo.contutor.utils.notification.NotificationCenter;

import unnamed.AiMessageEvent;
import unnamed.BleDisconnectEvent;
import unnamed.DeviceConnectionManager;
import unnamed.EqConfigManager;
import unnamed.TabMessageEvent;

/**
 * 连接成功后，记录该mac地址有哪些功能支持，然后再跳转页面判断对应的情况
 */

public class ProjectInfoCacheUtil {
    public static boolean isTest;

    /**
     * 清除当前断开的设备支持信息
     */
    public static void cleanDeviceSupport(){
        // Resets identity, most feature flags and error info; supportLiveTranslation,
        // supportRealtime, the IS_SUPPORT_ flags, IS_HEADPHONESNUM, IS_POWERNUM, supportMall,
        // projectType and isShowCustomEq keep their last values.
        ProjectInfoCache.currentConnectBtMac = "";
        ProjectInfoCache.supportTranslation = false;
        ProjectInfoCache.supportAi = false;
        ProjectInfoCache.supportVoiceNotes = false;
        ProjectInfoCache.supportVoiceNoteNew = false;
        ProjectInfoCache.supportDoubleHeadset = false;
        ProjectInfoCache.supportVideoTranslation = false;
        ProjectInfoCache.supportPhotoTranslation = false;
        ProjectInfoCache.supportFreeTalk = false;
        ProjectInfoCache.supportHeadsetMobile = false;
        ProjectInfoCache.supportSimultaneousInterpretation = false;
        ProjectInfoCache.supportOffScreenUsable = false;
        ProjectInfoCache.supportVoiceCloning = false;
        ProjectInfoCache.supportOfflineTranslation = false;
        ProjectInfoCache.deviceUrl = "";
        ProjectInfoCache.aiModels = "";
        ProjectInfoCache.deviceType = 0;
        ProjectInfoCache.PROJECT = "";
        ProjectInfoCache.exceptionCode = -1;
        // The code returns to -1, but the message becomes the localized not-supported text rather
        // than empty, so the cache reports that text after a disconnect.
        ProjectInfoCache.exceptionMsg = BaseApplication.getInstance().getString(R.string.not_support_model);
        ProjectInfoCache.supportVoiceSelection = false;
        ProjectInfoCache.deviceName = "";
        ProjectInfoCache.deviceAddress = "";
        ProjectInfoCache.authCode = "";
        // Published only after every field is reset, so subscribers that read ProjectInfoCache see
        // the cleared state.
        sendTabMessageEvent();
        sendAiMessageEvent();
        sendBleDisconnectEvent();
        DeviceConnectionManager.syncVerificationFromProjectInfoCache();

    }

    /**
     * 使用该耳机后，更新该连接成功的耳机信息
     * @param projectInfo
     * @param macAddress
     */
    public static void connectSuccessUpdateDeviceInfo(ProjectInfo projectInfo,String macAddress){
        ProjectInfoCache.currentConnectBtMac = macAddress;
        ProjectInfoCache.supportTranslation = projectInfo.isSupportTranslation();
        ProjectInfoCache.supportAi = projectInfo.isSupportAi();
        ProjectInfoCache.supportVoiceNotes = projectInfo.isSupportVoiceNote();
        ProjectInfoCache.supportVoiceNoteNew = projectInfo.isSupportVoiceNoteNew();
        ProjectInfoCache.supportDoubleHeadset = projectInfo.isSupportDoubleHeadset();
        ProjectInfoCache.supportVideoTranslation = projectInfo.isSupportVideoTranslation();
        ProjectInfoCache.supportPhotoTranslation = projectInfo.isSupportPhotoTranslation();
        ProjectInfoCache.supportFreeTalk = projectInfo.isSupportFreeTalk();
        ProjectInfoCache.supportHeadsetMobile = projectInfo.isSupportHeadsetMobile();
        ProjectInfoCache.supportSimultaneousInterpretation = projectInfo.isSupportSimultaneousInterpretation();
        ProjectInfoCache.supportVoiceCloning = projectInfo.isSupportVoiceCloning();
        ProjectInfoCache.supportOffScreenUsable = projectInfo.isSupportOffScreenUsable();
        ProjectInfoCache.supportOfflineTranslation = projectInfo.isSupportOfflineTranslation();
        ProjectInfoCache.projectType = projectInfo.getProjectType();
        // aiModels is replaced only by a non-null, non-empty list; otherwise the previous JSON
        // stays, which is the empty string if cleanDeviceSupport ran since the last connection.
        if (null != projectInfo.getAiModels() && projectInfo.getAiModels().size() > 0) {
            ProjectInfoCache.aiModels = GsonUtils.toJson(projectInfo.getAiModels());
        }

        ProjectInfoCache.IS_SUPPORT_EQUALIZER = projectInfo.isSupportEqualizer();
        ProjectInfoCache.IS_SUPPORT_KEY_SETTING = projectInfo.isSupportKeySetting();
        ProjectInfoCache.IS_SUPPORT_EDIT_NAME = projectInfo.isSupportEditName();
        ProjectInfoCache.IS_HEADPHONESNUM = projectInfo.getHeadphonesNum();
        ProjectInfoCache.IS_POWERNUM = projectInfo.getPowerNum();
        ProjectInfoCache.supportMall = projectInfo.isSupportMall();
        ProjectInfoCache.authCode = projectInfo.getAuthCode();

        ProjectInfoCache.exceptionCode = projectInfo.isExceptionCode();
        ProjectInfoCache.exceptionMsg = projectInfo.getExceptionMsg();

        ProjectInfoCache.isShowCustomEq = projectInfo.isShowCustomEq();
        ProjectInfoCache.supportVoiceSelection = projectInfo.isSupportVoiceSelection();

        // Published before the EQ and repository updates below, so listeners see the new flags
        // while the repository may still hold the old EQ or image.
        sendAiMessageEvent();
        sendTabMessageEvent();

        //更新EQ配置
        if (projectInfo.getEqConfig()!=null){
            // A null EqConfig leaves the EqConfigManager's current bean in place.
            EqConfigManager.setEqConfigBean(projectInfo.getEqConfig());
        }

        //更新设备图片地址和EQ默认配置
        updateDeviceEqOrImage(projectInfo,macAddress);

        //更新最近一次连接的设备信息
        updateLastDeviceInfo();

        // Runs after every cache write in this method, as it does in cleanDeviceSupport.
        DeviceConnectionManager.syncVerificationFromProjectInfoCache();
    }


    /**
     * Caches pid-vid, MAC, type and name, and persists PROJECT and the MAC; for example pid 12 and
     * vid 34 give "12-34". When both are 0, PROJECT keeps its previous value, which is still
     * written to storage.
     */
    public static void savePidOrVid(int pid, int vid,String mac, int deviceType,String deviceName) {
        if (pid != 0 || vid != 0) {
            ProjectInfoCache.PROJECT = pid + "-" + vid;
        }
        ProjectInfoCache.deviceAddress = mac;
        ProjectInfoCache.deviceType = deviceType;
        ProjectInfoCache.deviceName = deviceName;
        SPUtils.getInstance().putString("KEY_DEVICE_PROJECT", ProjectInfoCache.PROJECT);
        SPUtils.getInstance().putString("KEY_MAC_ADDRESS",ProjectInfoCache.deviceAddress);
    }

    /**
     * 发送AI成功
     */
    private static void sendAiMessageEvent() {
        // Builds a new event with status 1 on each call; both the connect and disconnect paths
        // publish it.
        AiMessageEvent aiMessageEvent = new AiMessageEvent();
        aiMessageEvent.status = 1;
        NotificationCenter.defaultCenter().publish(aiMessageEvent);
    }

    /**
     * 发送蓝牙断开连接的消息
     */
    public static void sendBleDisconnectEvent(){
        BleDisconnectEvent bleDisconnectEvent = new BleDisconnectEvent();
        NotificationCenter.defaultCenter().publish(bleDisconnectEvent);
    }

    /**
     * 发送tab数据刷新消息
     */
    private static void sendTabMessageEvent() {
        // Tab 1 and mode 2 are fixed, and connect and disconnect send the same event, so receivers
        // must read ProjectInfoCache to tell the cases apart.
        TabMessageEvent tabMessageEvent = new TabMessageEvent();
        tabMessageEvent.tab = 1;
        tabMessageEvent.mode = 2;
        NotificationCenter.defaultCenter().publish(tabMessageEvent);
    }

    /**
     * Writes per-device data keyed by connectMac; an empty MAC writes nothing, a null EqConfig
     * skips the EQ JSON, and an empty image URL skips the image, so stored values survive.
     */
    public static void updateDeviceEqOrImage(ProjectInfo projectInfo,String connectMac){
        if (connectMac!=null&&!TextUtils.isEmpty(connectMac)){
            if (projectInfo.getEqConfig()!=null){
                String eq = GsonUtils.toJson(projectInfo.getEqConfig());
                DeviceListRepository.getInstance().updateDeviceEq(connectMac,eq);
            }
            if (!TextUtils.isEmpty(projectInfo.getImageUrl())){
                String imageUrl = projectInfo.getImageUrl();
                DeviceListRepository.getInstance().updateDeviceImageUrl(connectMac,imageUrl);
            }
        }
    }

    /**
     * Persists the cached deviceName and deviceAddress, which connectSuccessUpdateDeviceInfo does
     * not set; they hold what savePidOrVid last stored, or empty strings after cleanDeviceSupport.
     */
    private static void updateLastDeviceInfo(){
        SPUtils.getInstance().putString("sp_last_device_name", ProjectInfoCache.deviceName);
        SPUtils.getInstance().putString("sp_last_device_mac", ProjectInfoCache.deviceAddress);
    }
}
