/*
 * Formats MACs for log output by passing them through TypeConversion's colon-to-hyphen
 * replacement; it is package-private, so only the verifyscan package can call it.
 */
package com.galvanor.btutil.bluetooth.scan.spp.verifyscan;

import com.galvanor.btutil.utils.TypeConversion;

public final class SppVerifyScannerKt {

    /**
     * 日志中使用的MAC地址格式：冒号替换为连字符，转换失败时返回原值
     */
    static final String logMac(String mac) {
        String anonymized = TypeConversion.INSTANCE.replaceColonWithHyphen(mac);
        if (anonymized == null) {
            return mac;
        }
        return anonymized;
    }
}
