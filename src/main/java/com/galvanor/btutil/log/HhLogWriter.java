/*
 * Appends text lines to one file from a single daemon worker thread, so callers of write never
 * wait on disk I/O and lines land in the order they were submitted. Each queued task checks the
 * stopped flag and a byte-size cap before appending. A line that would push the file past the cap
 * is dropped, and a one-time notice is appended in its place. shutdown sets the flag first, so
 * tasks already in the queue return without writing.
 */
package com.galvanor.btutil.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings({"ConstantConditions", "resource", "SpellCheckingInspection"})
@SourceDebugExtension({"SMAP\nHhLogWriter.kt\nKotlin\n*S Kotlin\n*F\n+ 1 HhLogWriter.kt\ncom/galvanor/btutil/log/HhLogWriter\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,55:1\n1#2:56\n*E\n"})
public final class HhLogWriter {
    @NotNull
    private final File logFile;
    // Zero or negative disables the cap.
    private final long maxFileSizeBytes;

    @NotNull
    private final ExecutorService executor;

    private volatile boolean stopped;
    // Flips only once, so the notice appears at most once per writer. It is touched only on the
    // worker thread.
    private volatile boolean overLimitNotified;

    public HhLogWriter(@NotNull File logFile, long maxFileSizeBytes) {
        Intrinsics.checkNotNullParameter(logFile, "logFile");
        this.logFile = logFile;
        this.maxFileSizeBytes = maxFileSizeBytes;
        ExecutorService executor = Executors.newSingleThreadExecutor((Runnable r) -> {
            Thread thread = new Thread(r, "HhLogWriter");
            // A daemon thread does not keep the process alive, so lines still queued at exit can
            // be lost.
            thread.setDaemon(true);
            return thread;
        });
        Intrinsics.checkNotNullExpressionValue(executor, "newSingleThreadExecutor(...)");
        this.executor = executor;
    }

    public final void write(@NotNull String line) {
        Intrinsics.checkNotNullParameter(line, "line");
        if (stopped) {
            return;
        }
        executor.execute(() -> {
            // Second check, so tasks queued before shutdown still skip the write.
            if (stopped) {
                return;
            }
            try {
                String text = line + System.lineSeparator();
                byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                // Size is counted in UTF-8 bytes including the separator, the same bytes
                // writeInternal appends. With a cap of 1000, a 990-byte file and "hello world" (11
                // bytes plus a 1-byte separator), 1002 exceeds the cap and the line is dropped. A
                // later 5-byte line (996) still fits, because each line is checked on its own.
                if (maxFileSizeBytes > 0 && logFile.length() + bytes.length > maxFileSizeBytes) {
                    if (!overLimitNotified) {
                        overLimitNotified = true;
                        // The notice is appended without a size check, so the file can end up
                        // slightly over the cap.
                        writeInternal("[HhLog] 文件已达到大小上限，后续日志不再写入。");
                    }
                    return;
                }
                writeInternal(line);
            } catch (Exception ignored) {
                // Write errors are ignored.
            }
        });
    }

    // Opens the file in append mode for each line and closes it afterwards, so no handle stays
    // open between writes.
    private void writeInternal(@NotNull String line) throws IOException {
        OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(logFile, true), StandardCharsets.UTF_8);
        try {
            writer.append(line).append(System.lineSeparator());
            writer.flush();
            Unit unit = Unit.INSTANCE;
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                try {
                    writer.close();
                } catch (Throwable th2) {
                    // A failure while closing after a failed write is attached as suppressed, so
                    // the original error reaches the catch in write.
                    kotlin.ExceptionsKt.addSuppressed(th, th2);
                }
            }
        }
        writer.close();
    }

    public final void shutdown() {
        stopped = true;
        executor.shutdown();
    }
}
