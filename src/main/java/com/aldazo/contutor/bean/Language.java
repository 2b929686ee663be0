package com.aldazo.contutor.bean;

import android.content.Context;

import com.aldazo.contutor.R;

/**
 * The languages the app's own text can be shown in: the code kept under "CURRENT_LANGUAGE" and the
 * string that names the language.
 */
public enum Language {
    CHINESE("zh", R.string.ai_trans_zh),
    ENGLISH("en", R.string.ai_trans_en);

    private final String code;
    private final int stringResId;

    Language(String code, int stringResId) {
        this.code = code;
        this.stringResId = stringResId;
    }

    public String getCode() {
        return code;
    }

    public int getStringResId() {
        return stringResId;
    }

    /**
     * The name of the language with this code ("zh_CN" matches "zh"), or an empty string when the
     * code is none of these languages.
     */
    public static String getLanguageString(String code, Context context) {
        if (code == null) {
            return "";
        }
        String base = code.trim().replace('-', '_');
        for (Language language : values()) {
            if (base.equalsIgnoreCase(language.code) || base.toLowerCase().startsWith(language.code + "_")) {
                return context.getString(language.stringResId);
            }
        }
        return "";
    }
}
