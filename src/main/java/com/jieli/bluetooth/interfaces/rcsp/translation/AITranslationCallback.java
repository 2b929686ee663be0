package com.jieli.bluetooth.interfaces.rcsp.translation;

import com.jieli.bluetooth.bean.translation.TranslationResult;

import androidx.annotation.NonNull;

/**
 * AI翻译接口反馈
 */
public interface AITranslationCallback {
    /**
     * 开始转译
     */
    void onStart();

    /**
     * 结束转译
     *
     * @param status     结束翻译状态
     * @param message    结束信息
     */
    void onStop(int status, String message);

    /**
     * 翻译结果
     *
     * @param result {@link TranslationResult}
     */
    void onTranslateResult(@NonNull TranslationResult result);

    /**
     * 错误回调
     *
     * @param sessionId   会话id
     * @param code        错误码
     * @param msg         错误信息
     */
    void onTranslateError(long sessionId, int code, String msg);

}
