/*
 * Checks what the application does at start-up, which Robolectric runs before each test. It stores
 * a uid, writes a start line to the log file, uploads the log with the build version, posts an
 * app_start metrics event and records the result of a public-IP lookup in the log. The second test
 * refuses the lookup and calls onCreate again to see the unknown case.
 */
package com.aldazo.contutor.newproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.aldazo.contutor.support.Await;
import com.aldazo.contutor.utils.SPUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import unnamed.LogManager;

/** AiStudyApplication's start-up, as Robolectric runs it from the manifest before each test. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    /**
     * Reads the whole log as UTF-8, or returns an empty string when there is no file yet, so a
     * polling caller simply sees no match.
     */
    private static String logText() throws Exception {
        File log = LogManager.getLogFile();
        return log != null && log.exists() ? new String(Files.readAllBytes(log.toPath()), "UTF-8") : "";
    }

    @Test
    public void startWritesTheLogAndReportsItWithTheUidAndVersion() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AiStudyApplication);
        String uid = SPUtils.getInstance().getString("KEY_UID");
        // The uid must already be stored and be 36 characters long before the log is searched for
        // it.
        assertEquals(36, uid.length());
        assertTrue(logText().contains("start: ConTutor uid=" + uid));

        // The upload is found by the uid in its body; the version is checked as a named form part
        // and as its value.
        String upload = server.await("/stats/app-logs", uid, 10000).bodyText();
        assertTrue(upload.contains("name=\"apkVer\"") && upload.contains("2.1.3-c"));
        assertTrue(upload.contains("start: ConTutor uid=" + uid));
        // The event is matched by its leading fields in this exact order, so reordering those JSON
        // fields breaks the match.
        String event = server.await("/stats/metrics", "\"event\":\"app_start\",\"appTag\":\"AiStudy\",\"uid\":\"" + uid, 10000).bodyText();
        assertTrue(event.contains("\"apkVer\":\"2.1.3-c\""));

        // the public-IP lookup answers this machine's address, which the log then records
        Await.until("ip in the log", 10000, () -> {
            // A read that fails while the log is being written counts as not found yet, so polling
            // continues.
            try {
                return logText().contains("ip: 127.0.0.1");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void ipIsUnknownWhenTheLookupIsRefused() throws Exception {
        // The lookup path answers 503, so the next start takes the lookup's failure branch.
        server.refuse("/ip", 503);
        try {
            ((AiStudyApplication) RuntimeEnvironment.getApplication()).onCreate(); // a start while the lookup refuses
            Await.until("unknown ip in the log", 10000, () -> {
                try {
                    return logText().contains("ip: unknown");
                } catch (Exception e) {
                    return false;
                }
            });
        } finally {
            // Re-accepted in finally, so later starts in the same process get their address again.
            server.accept("/ip");
        }
    }
}
