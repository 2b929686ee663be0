package com.jieli.bluetooth.interfaces.rcsp.translation;

import com.jieli.bluetooth.bean.translation.AudioData;
import com.jieli.bluetooth.bean.translation.TranslationMode;

import androidx.annotation.NonNull;

/**
 * AI翻译接口
 */
public interface IAITranslationApi {

    /**
     * 开始翻译
     *
     * @param translationMode    翻译模式信息
     * @param callback     回调
     */
    void startTranslating(@NonNull TranslationMode translationMode, @NonNull AITranslationCallback callback);

    /**
     * 结束翻译
     */
    void stopTranslating();

    /**
     * 写音频数据
     *
     * @param data      翻译的数据
     */
    void writeAudio(@NonNull AudioData data);

    /**
     * 是否在工作
     *
     * @return true-工作中，false-未工作。
     */
    boolean isWorking();
}
