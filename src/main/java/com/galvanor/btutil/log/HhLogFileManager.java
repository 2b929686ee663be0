/*
 * Keeps log files in one directory, resolved on each call: the app's external files area when
 * available, otherwise internal storage. createSessionLogFile names a new file from the current
 * time to the millisecond and makes sure it exists on disk. cleanupExpiredFiles removes plain
 * files in that directory whose last-modified time falls outside a retention window. Both methods
 * are static and share only the directory rule and the formatter.
 */
package com.galvanor.btutil.log;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;

import org.jetbrains.annotations.NotNull;

/**
 * Creates and cleans up the per-session log files in the app's bt_logs directory.
 */
@SourceDebugExtension({"SMAP\nHhLogFileManager.kt\nKotlin\n*S Kotlin\n*F\n+ 1 HhLogFileManager.kt\ncom/galvanor/btutil/log/HhLogFileManager\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,48:1\n13805#2,2:49\n*S KotlinDebug\n*F\n+ 1 HhLogFileManager.kt\ncom/galvanor/btutil/log/HhLogFileManager\n*L\n41#1:49,2\n*E\n"})
public final class HhLogFileManager {
    @NotNull
    public static final HhLogFileManager INSTANCE = new HhLogFileManager();

    @NotNull
    private static final String LOG_DIR_NAME = "bt_logs";

    // Fixed-width fields (year, month, day, then hour, minute, second, then milliseconds) make
    // file names sort lexically in creation order. Locale.US keeps the digits ASCII.
    @NotNull
    private static final SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US);

    private HhLogFileManager() {
    }

    @NotNull
    private static final File resolveLogDir(@NotNull Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, hence the fallback
        // to internal storage.
        File externalDir = context.getExternalFilesDir(null);
        if (externalDir != null) {
            return new File(externalDir, LOG_DIR_NAME);
        }
        return new File(context.getFilesDir(), LOG_DIR_NAME);
    }

    public static final void cleanupExpiredFiles(@NotNull Context context, int retentionDays) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A zero or negative retention turns cleanup off.
        if (retentionDays <= 0) {
            return;
        }
        File logDir = resolveLogDir(context);
        if (!logDir.exists() || !logDir.isDirectory()) {
            return;
        }

        // For example, retentionDays 7 gives a cutoff of now minus 604,800,000 ms. Only files
        // strictly older than that are deleted; subdirectories are left alone.
        long expirationTimestamp = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(retentionDays);
        File[] files = logDir.listFiles();
        // listFiles returns null on an I/O error.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && file.lastModified() < expirationTimestamp) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        }
    }

    @NotNull
    public static final File createSessionLogFile(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        File logDir = resolveLogDir(context);
        if (!logDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            logDir.mkdirs();
        }

        String fileName = fileNameFormat.format(new Date()) + ".log";
        File logFile = new File(logDir, fileName);
        // Two calls in the same millisecond produce the same name; the second call then returns
        // the existing file, and both sessions share it.
        if (!logFile.exists()) {
            try {
                //noinspection ResultOfMethodCallIgnored
                logFile.createNewFile();
            } catch (IOException e) {
                // The IOException reaches the caller unchanged even though the method declares no
                // throws clause. Writing it as throw marks the end of the path, so no return value
                // is needed after it.
                throw sneakyThrow(e);
            }
        }
        return logFile;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
