package com.aldazo.contutor.utils;

import com.aldazo.contutor.bean.ai.TransLanguageData;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/** One shared Gson for the app's JSON. */
public final class GsonUtils {

    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** A language stored as JSON (e.g. the chosen from/to language), or null when absent or unreadable. */
    public static TransLanguageData getTransLanguageData(String json) {
        if (json == null || json.isEmpty()) return null;
        try {
            return GSON.fromJson(json, TransLanguageData.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
