package com.aldazo.contutor.newproject.webscoket.translatewebsocket.utils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gathers MP3 chunks per key (a segment's file path); merge() answers the chunks of the key added last, joined in
 * the order they came. MP3 frames stand alone, so joining the bytes makes one playable stream.
 */
public class DynamicNewMP3Merger {
    private final Map<String, List<byte[]>> fragments = new LinkedHashMap<>();
    private String lastKey;

    public synchronized void addFragment(String key, byte[] data) {
        List<byte[]> list = fragments.get(key);
        if (list == null) {
            list = new ArrayList<>();
            fragments.put(key, list);
        }
        list.add(data);
        lastKey = key;
    }

    public synchronized byte[] merge() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<byte[]> list = lastKey == null ? null : fragments.get(lastKey);
        if (list != null) {
            for (byte[] chunk : list) {
                out.write(chunk, 0, chunk.length);
            }
        }
        return out.toByteArray();
    }

    public synchronized void release() {
        fragments.clear();
        lastKey = null;
    }
}
