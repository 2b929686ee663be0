/*
 * Lists the string keys used for analytics: event names for adding devices, tool actions and the
 * sleep section, plus common attribute keys for the user, network, app, connected device and
 * phone. The values are the literal strings that get reported, so changing one renames that event
 * or attribute in the collected data.
 */
package com.aldazo.contutor.utils.statics;

/**
 * 统计事件
 */
public class StatisticData {
    //添加设备
    public static final String SEARCH_DEVICE = "search_device";//搜索设备
    public static final String SEARCH_DEVICE_YES = "yes_device";//搜索到的设备
    public static final String SEARCH_DEVICE_NO = "no_device";//未搜索到的设备
    public static final String ADD_DEVICE_CLICK = "add_device_click";//点击添加设备
    public static final String ADD_DEVICE_SUCCESS = "add_device_success";//添加设备成功
    public static final String ADD_DEVICE_FAIL = "add_device_fail";//添加设备失败
    public static final String ADD_DEVICE_FAIL_STATUS = "add_device_fail_status";//添加设备失败状态码

    //工具
    public static final String TOOLS_CLEAN = "tools_clean";//一键清理
    public static final String TOOLS_DRAINAGE = "tools_drainage";//一键排水

    //睡眠
    public static final String B_BANNER = "b_banner";//点击睡眠顶部广告
    public static final String SLEEP_LIST = "sleep_list";//点击睡眠中间设备列表
    public static final String SLEEP_BANNER = "sleep_banner";//点击睡眠底部广告
    /**
     * The sleep music keys drop the sleep_ prefix in their values, for example "music_click", so
     * collected data shows them under music_ rather than sleep_.
     */
    public static final String SLEEP_MUSIC_CLICK = "music_click";//点击播放音乐
    public static final String SLEEP_MUSIC_DOWNLOAD_SUCCESS = "music_download_success";//音乐下载成功
    public static final String SLEEP_MUSIC_DOWNLOAD_FAIL = "music_download_fail";//音乐下载失败
    public static final String SLEEP_MUSIC_PLAYER = "music_player";//音乐播放器
    public static final String SLEEP_MUSIC_NAME = "music_name";//音乐名称
    public static final String SLEEP_MUSIC_ID = "music_id";//音乐ID
    public static final String SLEEP_BANNER_ID = "sleep_banner_id";
    public static final String SLEEP_BANNER_URL = "sleep_banner_url";

    //通用
    public static final String USER_ID = "userId";
    public static final String APP_NET_STATUS = "net_status";//网络状态
    public static final String APP_PROJECT = "project";//连接的设备型号
    public static final String APP_VERSION = "app_version";//app版本
    public static final String DEVICE_NAME = "device_name";//蓝牙名称
    public static final String DEVICE_ADDRESS = "device_address";//蓝牙mac地址
    public static final String BRAND = "brand";//手机品牌
    public static final String MODEL = "model";//手机型号
    public static final String ANDROID_VERSION = "android_version";//AND版本
}
