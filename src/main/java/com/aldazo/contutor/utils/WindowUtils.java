package com.aldazo.contutor.utils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Helpers for values that travel in HTTP headers and report fields. */
public final class WindowUtils {

    private WindowUtils() {
    }

    /**
     * The value made safe for an HTTP header: characters outside printable ASCII are percent-encoded (UTF-8), the
     * rest is kept; null becomes "".
     */
    public static String getValueEncoded(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c > 0x1f && c < 0x7f) {
                out.append(c);
            } else {
                int end = Character.isHighSurrogate(c) && i + 1 < value.length() ? i + 2 : i + 1;
                out.append(URLEncoder.encode(value.substring(i, end), StandardCharsets.UTF_8));
                i = end - 1;
            }
        }
        return out.toString();
    }
}
