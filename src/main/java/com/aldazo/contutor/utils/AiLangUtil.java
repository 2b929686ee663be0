/*
 * Resolves language entries to localized display names and loads language lists from JSON files in
 * the app's assets. Display names come from string resources looked up by name at runtime, and
 * names with no matching resource become empty strings. Each loader reads one asset file through
 * AppUtil.getTextFromAssets and passes the text to parseLanguageList, which turns blank, malformed
 * or data-less JSON into an empty list, so the loaders never return null. getLanguageDataByCode
 * searches the list produced by parseLanguageData.
 */
package com.aldazo.contutor.utils;

import android.content.Context;

import com.aldazo.contutor.bean.ai.TransLanguageData;
import com.aldazo.contutor.bean.ai.TransLanguageList;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Description:Ai语言处理
 */
public class AiLangUtil {

    /**
     * Looks up a string resource named value in the app's own package; getIdentifier returns 0
     * when no such name exists, which gives "", and a null value also gives "".
     */
    public static String getValue(Context context, String value) {
        String keyName = "";
        if (value != null) {
            int resourceId = context.getResources().getIdentifier(value, "string", context.getPackageName());
            keyName = resourceId != 0 ? context.getString(resourceId) : "";
        }
        return keyName;
    }

    /**
     * Joins the localized name of each entry with " & ". An entry whose keyName has no string
     * resource adds an empty name, so separators can end up next to each other: names A and an
     * unknown one build "A &  & ", which trims to "A & ".
     */
    public static String getValue(Context context, List<TransLanguageData> codeList) {
        StringBuilder keyNames = new StringBuilder();
        if (codeList != null) {
            for (TransLanguageData code : codeList) {
                String keyNameValue = code.getKeyName();
                int resourceId = context.getResources().getIdentifier(keyNameValue, "string", context.getPackageName());
                String keyName = resourceId != 0 ? context.getString(resourceId) : "";
                keyNames.append(keyName).append(" & ");
            }
        }
        // Each entry leaves a trailing " & ", so deleting from its last occurrence removes exactly
        // one separator; for example "A & B & " becomes "A & B". A null or empty list skips this
        // and returns "".
        if (keyNames.length() > 0) {
            int lastIndex = keyNames.lastIndexOf(" & ");
            if (lastIndex != -1) {
                keyNames.delete(lastIndex, keyNames.length());
            }
        }
        return keyNames.toString();
    }

    /**
     * Re-reads and re-parses the asset on every call. Null elements are skipped, and the first
     * entry whose iatLanguage equals code is returned, or null when code is null or nothing
     * matches.
     */
    public static TransLanguageData getLanguageDataByCode(Context context, String code) {
        List<TransLanguageData> data = parseLanguageData(context)
                .stream()
                .filter(transLanguageData ->
                        transLanguageData != null && code != null
                                && code.equals(transLanguageData.getIatLanguage()))
                .collect(Collectors.toList());
        return data.size() > 0 ? data.get(0) : null;
    }

    public static List<TransLanguageData> parseLanguageChatGptBakData(Context context) {
        String myInfoList = AppUtil.getTextFromAssets(context, "select_chat_gpt_lang_json_bak.txt");
        return parseLanguageList(myInfoList);
    }

    public static List<TransLanguageData> parseLanguageChatGptData(Context context) {
        String myInfoList = AppUtil.getTextFromAssets(context, "select_chat_gpt_lang_json.txt");
        return parseLanguageList(myInfoList);
    }

    public static List<TransLanguageData> parseLanguageChatGptVoiceNoteData(Context context) {
        String myInfoList = AppUtil.getTextFromAssets(context, "select_chat_gpt_lang_json_voicenote.txt");
        return parseLanguageList(myInfoList);
    }

    public static List<TransLanguageData> parseLanguageData(Context context) {
        String myInfoList = AppUtil.getTextFromAssets(context, "select_google_gpt_lang_json_165_cn.txt");
        return parseLanguageList(myInfoList);
    }

    /**
     * Blank text, a null data field and any exception thrown while parsing all yield
     * Collections.emptyList, which is immutable, so callers must not add to the result.
     */
    private static List<TransLanguageData> parseLanguageList(String myInfoList) {
        List<TransLanguageData> config = null;
        if (myInfoList == null || myInfoList.trim().isEmpty()) {
            return Collections.emptyList();
        }
        try {
            Gson gson = new Gson();
            TransLanguageList tempsList = gson.fromJson(myInfoList, TransLanguageList.class);
            if (tempsList != null && tempsList.getData() != null) {
                config = tempsList.getData();
            }
            return config != null ? config : Collections.emptyList();
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }

    public static List<TransLanguageData> parseLanguagePhotoData(Context context) {
        String myInfoList = AppUtil.getTextFromAssets(context, "select_photo_lang_json.txt");
        return parseLanguageList(myInfoList);
    }

    public static List<TransLanguageData> parseLanguagePhotoLeftData(Context context) {
        String myInfoList = AppUtil.getTextFromAssets(context, "select_photo_left_lang_json.txt");
        return parseLanguageList(myInfoList);
    }

    public static List<TransLanguageData> parseSegmentLanguageData(Context context) {
        String myInfoList = AppUtil.getTextFromAssets(context, "select_google_gpt_lang_json_13.txt");
        return parseLanguageList(myInfoList);
    }
}
