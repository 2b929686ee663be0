package com.aldazo.contutor.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** App-level helpers. */
public class AppUtil {

    /** The UTF-8 text of an asset file, or null when it can't be read. */
    public static String getTextFromAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
