/*
 * Holds process-wide static state about the connected earphone: feature flags, identifiers, EQ and
 * key settings, error info and watch-face size. No access is synchronized. ProjectInfoCacheUtil
 * writes these values on connect and disconnect, and other code reads them. isShowAiMode turns ten
 * of the flags into a single visibility answer.
 */
package com.aldazo.contutor.utils.project;

public class ProjectInfoCache {
    /**
     * 是否是FLAVOR打包
     */
    public static boolean isProductFlavors = false;

    public static String deviceVersion = "";

    /**
     * 支持AI或功能按键
     */

    public static boolean supportTranslation;//其中一个支持，这个tab就需要显示
    public static boolean supportAi;//其中一个支持，这个tab就需要显示
    public static boolean supportVoiceNotes;//其中一个支持，这个tab就需要显示
    public static boolean supportVoiceNoteNew;//云录音配置
    public static boolean supportDoubleHeadset;//其中一个支持，这个tab就需要显示
    public static boolean supportVideoTranslation;//其中一个支持，这个tab就需要显示
    public static boolean supportPhotoTranslation;//其中一个支持，这个tab就需要显示
    public static boolean supportFreeTalk;//其中一个支持，这个tab就需要显示
    public static boolean supportHeadsetMobile;//其中一个支持，这个tab就需要显示
    public static boolean supportSimultaneousInterpretation;//其中一个支持，这个tab就需要显示
    /**
     * isShowAiMode does not check this flag, nor supportRealtime, supportOffScreenUsable,
     * supportVoiceCloning, supportVoiceSelection or supportOfflineTranslation, so setting only
     * these still makes it return false.
     */
    public static boolean supportLiveTranslation = false;
    public static boolean supportRealtime;
    public static boolean supportOffScreenUsable=false;//屏幕熄灭
    public static boolean supportVoiceCloning;

    public static boolean supportVoiceSelection;

    public static boolean supportOfflineTranslation;

    /**
     * 是否支持播放音乐
     */
    public static boolean IS_SUPPORT_PLAY_MUSIC = false;
    /**
     * 是否支持均衡器
     */
    public static boolean IS_SUPPORT_EQUALIZER = true;
    /**
     * 是否支持编辑设备名称
     */
    public static boolean IS_SUPPORT_EDIT_NAME = true;
    /**
     * 是否支持按键设置
     */
    public static boolean IS_SUPPORT_KEY_SETTING = true;
    /**
     * 是否支持多设备查找
     */
    public static boolean IS_SUPPORT_FIND_HEADPHONES = true;

    /**
     * 当前连接的设备mac地址
     */
    public static String currentConnectBtMac = "";
    /**
     * 耳机商城地址
     */
    public static String deviceUrl = "";
    /**
     * 当前连接耳机数量
     */
    public static int IS_HEADPHONESNUM = 2;

    /**
     * 设置音量步长
     */
    public static int IS_POWERNUM = 2;

    public static boolean supportMall = false;
    /**
     * AI模型
     */
    public static String aiModels = "";


    public static String MAC_ADDRESS = "";
    public static String SP_FIRST_MAC_ADDRESS = "";
    public static String BT_MAC_ADDRESS = "";
    public static String PROJECT = "";
    public static String customerId = "";
    /**
     * Ten EQ gain bytes, all zero by default; the array object is shared, so changing an element
     * changes it for every reader.
     */
    public static byte[] currentEqGain = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static int eqMode = 0;
    public static int leftOneClickKeyFunction = 0;
    public static int rightOneClickKeyFunction = 0;
    public static String deviceAddress = "";
    public static String deviceName = "";
    public static String deviceColor = "blue";//黑色black 香槟色champagne
    /*************耳机唯一标示*******************/
    public static int deviceType = 0;


    public static String authCode = "";

    /**
     * Holds -1 until device info is loaded; cleanDeviceSupport restores -1 and
     * connectSuccessUpdateDeviceInfo copies the value from ProjectInfo.
     */
    public static int exceptionCode = -1;
    public static String exceptionMsg = "";

    public static boolean isShowCustomEq = false;

    public static int projectType = 1;//1为模版1 2是模板2

    public static String appType = "";//app类型

    public static boolean isSupportWallpaper;//是否支持设置表盘
    //表盘尺寸变量
    public static  Integer wallpaperSizeWidth = 296;
    public static  Integer wallpaperSizeHeight = 240;

    /**
     * True as soon as any one of the ten listed flags is set; for example supportFreeTalk true
     * with the other nine false gives true, while all ten false gives false.
     */
    public static boolean isShowAiMode(){
        return supportTranslation || supportAi || supportVoiceNotes || supportVoiceNoteNew || supportDoubleHeadset  || supportVideoTranslation || supportPhotoTranslation || supportFreeTalk || supportHeadsetMobile || supportSimultaneousInterpretation;
    }

}
