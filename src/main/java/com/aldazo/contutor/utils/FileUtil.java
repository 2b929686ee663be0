package com.aldazo.contutor.utils;

import com.aldazo.contutor.base.BaseApplication;

import java.io.File;

/** File helpers. */
public class FileUtil {

    /** The cache folder where files handed to other apps are kept while they are shared. */
    public static File getShareTempDir() {
        return new File(BaseApplication.getInstance().getCacheDir(), "share");
    }

    /** Deletes the files left in the share folder. */
    public static void clearShareTempFile() {
        File[] files = getShareTempDir().listFiles();
        if (files == null) return;
        for (File file : files) {
            file.delete();
        }
    }
}
