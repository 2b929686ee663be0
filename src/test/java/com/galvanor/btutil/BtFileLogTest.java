/*
 * Seeds the log folder bt_logs with an 8-day-old and a 1-day-old .log file, starts the library,
 * and checks that the old file is removed, the recent one stays, and exactly one new session file
 * gets the logged line. Then HhLog is started again with an 800-byte cap and 30 lines are logged.
 * The test expects writing to stop before the last line, with the cap notice written once.
 * tearDown shuts HhLog down so the next test starts without an open log.
 */
package com.galvanor.btutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import com.aldazo.contutor.support.Await;
import com.galvanor.btutil.log.HhLog;
import com.galvanor.btutil.log.HhLogConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The library's file log as HhBluetoothUtils.init turns it on: one file a session under bt_logs/, age cleanup, size cap. */
@RunWith(RobolectricTestRunner.class)
public class BtFileLogTest {

    /**
     * The notice must appear exactly once in the capped file, and its length feeds the size bound
     * at the end of the test.
     */
    private static final String CAP_NOTICE = "[HhLog] 文件已达到大小上限";

    @After
    public void tearDown() {
        // HhLog is one shared INSTANCE, so without a shutdown its open file and settings would
        // carry into the next test.
        HhLog.INSTANCE.shutdown();
    }

    @Test
    public void writesOneFileASessionCleansUpOldFilesAndStopsAtTheSizeCap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getExternalFilesDir(null), "bt_logs");
        // mkdirs returns false when the folder already exists, so isDirectory accepts a folder
        // left from an earlier run.
        assertTrue(dir.mkdirs() || dir.isDirectory());
        // Both ages are taken from one instant, so 8 days and 1 day fall on either side of the
        // 7-day retention however long the setup takes.
        long now = System.currentTimeMillis();
        File old = new File(dir, "20200101_000000_000.log");
        Files.write(old.toPath(), "old".getBytes(StandardCharsets.UTF_8));
        // The assert makes sure the cleanup sees the age set here and not the time of the write.
        assertTrue(old.setLastModified(now - TimeUnit.DAYS.toMillis(8)));
        File recent = new File(dir, "20200102_000000_000.log");
        Files.write(recent.toPath(), "recent".getBytes(StandardCharsets.UTF_8));
        assertTrue(recent.setLastModified(now - TimeUnit.DAYS.toMillis(1)));

        HhBluetoothUtils.INSTANCE.init(app, false, true);
        HhLog.d("Test", "first session line");

        // files older than the 7 retention days go; the new session has its own file
        assertFalse(old.exists());
        assertTrue(recent.exists());
        // Every file except the recent seed counts; the old seed is gone by now, so one file means
        // init opened one session.
        List<File> sessions = sessionFiles(dir, recent);
        assertEquals(1, sessions.size());
        File session = sessions.get(0);
        // The file is polled for up to 5 s because the line can reach the file after HhLog.d
        // returns; the match needs level D, the tag, the thread name and the text, split by " | ".
        Await.until("the session line in " + session, 5000, () -> read(session).contains("| D | Test | "
                + Thread.currentThread().getName() + " | first session line"));

        // a small cap: lines stop at the cap, with one notice
        HhLog.INSTANCE.init(app, new HhLogConfig(true, false, Log.DEBUG, 7, 800));
        // The second init opens a new session file, so two files remain besides the recent seed,
        // and removing the first one leaves the capped one.
        List<File> next = sessionFiles(dir, recent);
        next.remove(session);
        File capped = next.get(0);
        for (int i = 0; i < 30; i++) {
            HhLog.i("Test", "line " + i);
        }
        Await.until("the cap notice", 5000, () -> read(capped).contains(CAP_NOTICE));
        String text = read(capped);
        // Equal first and last positions mean a single notice, since the wait above proved there
        // is at least one.
        assertEquals(text.indexOf(CAP_NOTICE), text.lastIndexOf(CAP_NOTICE));
        assertFalse(text.contains("line 29"));
        // length() counts bytes but CAP_NOTICE.length() counts chars, so the 64 spare also covers
        // the notice's multi-byte UTF-8 characters.
        assertTrue(capped.length() <= 800 + CAP_NOTICE.length() + 64);
    }

    private static List<File> sessionFiles(File dir, File recent) {
        return Arrays.stream(dir.listFiles()).filter(f -> !f.equals(recent)).collect(Collectors.toList());
    }

    /**
     * Returns "" when the read fails, so a file that is not readable yet just fails the Await
     * check and is tried again.
     */
    private static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
