/*
 * Calls LearningWordRepository.generateWords against StandInServer and turns the DataListener
 * callbacks into a single string, so success and error compare with one assertEquals. The first
 * test checks the returned words, the signing headers on the recorded request and the metrics
 * report posted afterwards. The second test checks that an error reply and an HTTP failure both
 * reach onLoadError, each with its own metrics code. Metrics are posted asynchronously, so both
 * tests poll the server's list of received requests.
 */
package com.aldazo.contutor.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.aldazo.contutor.net.base.BaseHttpResult;
import com.aldazo.contutor.net.base.DataListener;
import com.aldazo.contutor.newproject.languagelearning.segment.LearningMachineRequest;
import com.aldazo.contutor.support.Await;
import com.aldazo.contutor.utils.MD5Util;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import unnamed.LearningWordRepository;

/** The AI REST calls: Retrofit service, signing headers, BaseObserver routing and the API metrics report. */
@RunWith(RobolectricTestRunner.class)
public class AiApiTest {

    /**
     * Shared by both tests, so a refusal must be undone before the test that set it ends.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    /** Runs generateWords and returns "ok:<words>" or "error:<code>:<message>". */
    private static String generateWords(String sentence) throws Exception {
        // Set by whichever callback fires; null means the call is still pending.
        AtomicReference<String> outcome = new AtomicReference<>();
        new LearningWordRepository().generateWords(new LearningMachineRequest(sentence, "en", "zh", null, null),
                new DataListener<List<String>>() {
                    @Override
                    public void onLoadSuccess(BaseHttpResult<List<String>> result, boolean fromCache) {
                        outcome.set("ok:" + result.getData());
                    }

                    @Override
                    public void onLoadError(int code, String message) {
                        outcome.set("error:" + code + ":" + message);
                    }

                    @Override
                    public void addNetDisposable(Disposable disposable) {
                    }
                });
        Await.until("generateWords", 10000, () -> outcome.get() != null);
        return outcome.get();
    }

    @Test
    public void generateWordsIsSignedAndReportedToMetrics() throws Exception {
        // For "The cat sat, the cat" the reply is [the, cat, sat]: lower-case, without
        // punctuation, each word once.
        assertEquals("ok:" + Arrays.asList("the", "cat", "sat"), generateWords("The cat sat, the cat"));

        // The request is found by the sentence in its body; 1000 ms is enough because the call has
        // already completed.
        StandInServer.Exchange call = server.await("/api/ai/generateWords", "The cat sat", 1000);
        String time = call.header("x-request-timestamp");
        // The signature is the MD5 of the app secret followed by the timestamp, so the test
        // recomputes it from the timestamp actually sent.
        assertEquals(MD5Util.stringToMD5("YOUR_APP_SECRET" + time), call.header("x-request-sign"));
        assertEquals("YOUR_APP_ID", call.header("x-request-appid"));

        // The slash in the function URL arrives escaped as \/ in the JSON, and a success is
        // reported with code 10000.
        Await.until("the API metrics report", 10000, () -> server.received("/stats/metrics").stream()
                .map(StandInServer.Exchange::bodyText)
                .anyMatch(m -> m.contains("\"kind\":\"api\"") && m.contains("\"functionUrl\":\"ai\\/generateWords\"")
                        && m.contains("\"code\":10000")));
    }

    /** Waits for the API metrics report of generateWords with this result code. */
    private static void awaitMetricsCode(int code) throws Exception {
        // The trailing comma makes the match exact, so looking for code 1000 cannot match
        // "code":10001 or "code":10004.
        Await.until("metrics code " + code, 10000, () -> server.received("/stats/metrics").stream()
                .map(StandInServer.Exchange::bodyText)
                .anyMatch(m -> m.contains("\"functionUrl\":\"ai\\/generateWords\"") && m.contains("\"code\":" + code + ",")));
    }

    @Test
    public void serverErrorReachesOnFailWithItsCode() throws Exception {
        // Blank text is answered with code 400 and a message, and onLoadError receives both
        // unchanged.
        assertEquals("error:400:sentence is empty", generateWords("  "));
        awaitMetricsCode(10004); // a reply whose code is not 200 is a server error
        // a refused call is an HTTP error: BaseObserver.onError turns it into the same error type
        server.refuse("/api/ai/generateWords", 500);
        try {
            assertTrue(generateWords("hello").startsWith("error:500:"));
            awaitMetricsCode(10001); // any HTTP status but 200 is reported as a client error
        } finally {
            // Re-accepted in finally, so a failed assertion cannot leave the shared server
            // refusing calls.
            server.accept("/api/ai/generateWords");
        }
    }
}
