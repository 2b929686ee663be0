package com.aldazo.contutor.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Applies the app language: the code saved under "CURRENT_LANGUAGE" (e.g. "en", "zh_CN"), or the system language
 * when none is saved.
 */
public final class LanguageUtil {

    private LanguageUtil() {
    }

    /** The locale the app shows: the saved language, else the system's. */
    private static Locale appLocale() {
        String code = SPUtils.getInstance().getString("CURRENT_LANGUAGE");
        if (TextUtils.isEmpty(code)) {
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        }
        return Locale.forLanguageTag(code.replace('_', '-'));
    }

    /** Sets the app language on this context's resources. */
    @SuppressWarnings("deprecation")
    public static void setLanguage(Context context) {
        Locale locale = appLocale();
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /** A context whose resources use the app language, for Activity.attachBaseContext. */
    public static Context attachBaseContext(Context context) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(appLocale());
        return context.createConfigurationContext(config);
    }

    /**
     * Saves the app language ({@code code}, e.g. "ja"; null or "" follows the system) and applies it to this context.
     * The country is not used: the code alone names the language.
     */
    public static void changeLanguage(Context context, String code, String country) {
        // Written at once (commit, not SPUtils' apply): LanguageActivity ends the process right after this call.
        context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putString("CURRENT_LANGUAGE", code == null ? "" : code).commit();
        setLanguage(context);
    }
}
