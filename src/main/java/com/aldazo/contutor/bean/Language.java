package com.aldazo.contutor.bean;

import android.content.Context;
import android.text.TextUtils;

import com.aldazo.contutor.R;

/**
 * The app's display languages: the code saved under "CURRENT_LANGUAGE" and the name shown for it.
 */
public enum Language {
    ENGLISH("en", R.string.lang_english),
    CHINESE("zh", R.string.lang_chinese),
    JAPANESE("ja", R.string.lang_japanese),
    KOREAN("ko", R.string.lang_korean),
    FRENCH("fr", R.string.lang_french),
    GERMAN("de", R.string.lang_german),
    SPANISH("es", R.string.lang_spanish),
    RUSSIAN("ru", R.string.lang_russian);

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

    /** The name of the language with this code, or "" when no language has it. */
    public static String getLanguageString(String code, Context context) {
        for (Language language : values()) {
            if (TextUtils.equals(language.code, code)) {
                return context.getString(language.stringResId);
            }
        }
        return "";
    }
}
