/*
 * Runs LanguageLearningStrategy against the server's /speech websocket. connect registers
 * listener, which writes each final message, speech file, speech end, stop and error as one line
 * in heard, and opens the socket; bytesSent sums the binary frames the server has received on
 * /speech, so a test can measure the audio sent since its own start. tearDown releases the
 * strategy and resets the microphone source and the dump switch, which are global. One test
 * follows audio to text, translation, speech and a PCM dump; the other checks that a refused
 * handshake reaches the listener and is sent to the metrics endpoint.
 */
package com.aldazo.contutor.newproject.webscoket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.aldazo.contutor.newproject.webscoket.translatewebsocket.BaseNewWebSocketManager;
import com.aldazo.contutor.newproject.webscoket.translatewebsocket.RecordInputMode;
import com.aldazo.contutor.newproject.webscoket.translatewebsocket.strategy.LanguageLearningStrategy;
import com.aldazo.contutor.support.Await;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import standin.StandInServer;
import unnamed.ApiConfig;
import unnamed.GlobalSwitches;
import unnamed.PcmTestAudio;
import unnamed.PcmTestFileInfo;

/** The realtime speech session (phone microphone → websocket → text and speech) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SpeechSessionTest {

    private static StandInServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * CopyOnWriteArrayList because listener calls come from the socket's threads while the test
     * thread reads the list.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private LanguageLearningStrategy strategy;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        strategy.release();
        ShadowAudioRecord.clearSource();
        GlobalSwitches.websocketInputPcmDumpEnabled = false;
    }

    /** Records every listener call as one line. */
    private final BaseNewWebSocketManager.AsrDataListener listener = new BaseNewWebSocketManager.AsrDataListener() {
        @Override
        public void onMessageContinuous(String text, String trans, String ttsPath, String startTimeId, boolean isFinal) {
            // Only final messages are kept, so the last line of heard is the final result.
            if (isFinal) heard.add("final|" + text + "|" + trans + "|" + ttsPath);
        }

        @Override
        public void onTts(File file) {
            heard.add("tts|" + file);
        }

        @Override
        public void onTtsEnd() {
            heard.add("ttsEnd");
        }

        @Override
        public void onStopRecord() {
            heard.add("stopRecord");
        }

        @Override
        public void onError(int code, String message) {
            heard.add("error|" + code + "|" + message);
        }
    };

    private void connect() {
        Map<String, String> headers = new HashMap<>();
        headers.put("appVersion", "2.1.3-c");
        headers.put("uid", "u-1");
        strategy.setAsrDataListener(listener);
        // Headers sent with the socket request; the listener is set before the socket opens so no
        // early call is missed.
        strategy.startAsrSocket(context, ApiConfig.speechWsUrl, "", "", "", headers, 203);
    }

    private static long bytesSent() {
        // Only BINARY frames, the audio, are counted; text commands such as init are left out.
        return server.received("/speech").stream().filter(e -> e.method.equals("BINARY")).mapToLong(e -> e.body.length).sum();
    }

    @Test
    public void phoneAudioBecomesTextTranslationAndSpeechAndIsDumped() throws Exception {
        // the microphone hears a steady tone, 100 ms per read
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // i + 1 < offset + size keeps each two-byte pair inside the buffer; the level
                // flips every 16 bytes, that is every 8 samples, between +3276 and -3276, a square
                // wave.
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    short s = (short) (i % 32 < 16 ? 3276 : -3276);
                    buffer[i] = (byte) s;
                    buffer[i + 1] = (byte) (s >> 8);
                }
                return size;
            }
        });
        GlobalSwitches.setRecordInputMode(RecordInputMode.PHONE);
        // The mode and the dump switch are set before the strategy is built.
        GlobalSwitches.websocketInputPcmDumpEnabled = true;
        strategy = new LanguageLearningStrategy(context);
        // Taken before connecting, since the server keeps frames from earlier tests.
        long before = bytesSent();
        connect();
        strategy.sendInitCommand("en", "zh", "16000", "2", "", "", "watchfun", 203);
        strategy.startAsr("en", "zh", 60000); // held back until the session is initialised
        // 16000 bytes is 8000 16-bit samples, half a second at 16000 Hz.
        Await.until("half a second of audio", 10000, () -> bytesSent() - before >= 16000);
        strategy.stopAsr();
        Await.until("the final text", 10000, () -> heard.stream().anyMatch(h -> h.startsWith("final|")));

        // The init command must ask for PCM output at 16000 Hz.
        String init = server.await("/speech", "\"command\":\"init\"", 100).bodyText();
        assertTrue(init, init.contains("\"outputFormat\":\"pcm\"") && init.contains("\"sampleRate\":16000"));
        String[] last = heard.get(heard.size() - 1).split("\\|");
        // ms holds the bytes sent; at 32 bytes per millisecond (16000 samples a second, two bytes
        // each), ms / 32 is milliseconds, for example 16000 bytes give 500.
        long ms = bytesSent() - before;
        // The text and its translation report the duration and a level of 10 for the tone fed in.
        assertEquals("heard " + ms / 32 + " ms at level 10", last[1]);
        assertEquals("[zh] 10 level at ms " + ms / 32 + " heard", last[2]);
        assertTrue(heard.contains("ttsEnd"));
        // the speech came as PCM and is kept as MP3
        File speech = new File(last[3]);
        Await.until("the MP3 of the speech", 10000, () -> speech.length() > 0);

        List<PcmTestFileInfo> dumps = PcmTestAudio.INSTANCE.listPcmFiles(PcmTestAudio.INSTANCE.websocketInputDir(context));
        assertEquals(1, dumps.size());
        // The dump holds exactly the bytes that were sent, so its length equals ms.
        assertEquals(ms, dumps.get(0).getFile().length());
    }

    @Test
    public void refusedConnectionReachesTheListenerAsAnError() throws Exception {
        // The server answers the /speech handshake with 404.
        server.refuse("/speech", 404);
        try {
            strategy = new LanguageLearningStrategy(context);
            connect();
            Await.until("the error", 10000, () -> heard.stream().anyMatch(h -> h.startsWith("error|")));
            // The first line recorded must be the error carrying the handshake failure.
            assertTrue(heard.toString(), heard.get(0).startsWith("error|10004|InvalidHandshakeException"));
            // The same error code must also be posted to /stats/metrics.
            server.await("/stats/metrics", "\"code\":10004", 10000);
        } finally {
            // Restored in finally so that later tests can connect again.
            server.accept("/speech");
        }
    }
}
