package com.aldazo.contutor.utils.statics;

import android.content.Context;
import android.os.Bundle;
import android.util.ArrayMap;

import java.util.Map;

/**
 * 统计所有Page页面的接口
 *
 */
public interface IStatistics {
    /**
     * 初始化
     */
    void init(Context context);

    /**
     *
     * @param context 上下文
     * @param eventId 事件ID
     * @param hashMap 事件中的属性和属性值 非须
     */
    void onEvent(Context context, String eventId, ArrayMap<String,String> hashMap);

    /**
     *
     * @param context 上下文
     * @param eventId 事件ID
     *
     */
    void onEvent(Context context,String eventId);

    /**
     *
     * @param context 上下文
     * @param eventId 事件ID
     * @param bundle 数据
     *
     */
    void onEvent(Context context, String eventId, Bundle bundle);

    /**
     * 无context参数的 Event
     */
    void onEvent(String type, Map<String,Object> map);
    /**
     * A single event id with one string value and no Context. Implementations must accept it even
     * when setEnable(false) has turned statistics off.
     */
    void onEvent(String eventId, String value);

    /**
     * 设置开启/关闭统计服务
     * @param enable
     */
    void setEnable(boolean enable);

}
