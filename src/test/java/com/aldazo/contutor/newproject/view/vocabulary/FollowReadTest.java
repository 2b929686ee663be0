/*
 * Starts the server once for the class, feeds the microphone a 440 Hz tone at real-time pace, and
 * opens VocabularyFollowReadActivity for one word from the intent its companion builds. Two clicks
 * on the record button about 1.2 s apart make the recording; the test then waits for the score and
 * checks the upload the server received, the recognised text, the score and the comment on missed
 * words. The microphone source is cleared after each test.
 */
package com.aldazo.contutor.newproject.view.vocabulary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;

import com.aldazo.contutor.newproject.view.vocabulary.followread.VocabularyFollowReadActivity;
import com.aldazo.contutor.newproject.view.vocabulary.followread.model.VocabularyFollowReadArgs;
import com.aldazo.contutor.support.Await;


import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

import standin.StandInServer;

/** Follow-read of a word: example sentence, a real MP3 recording uploaded for transcription, and the score. */
@RunWith(RobolectricTestRunner.class)
public class FollowReadTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void clearMicrophone() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordingIsUploadedAsMp3AndScored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the microphone hears a 440 Hz tone in real time
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Running sample index, so the tone goes on without a break across reads.
            long sample;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, sample++) {
                    data[offset + i] = (short) (8000 * Math.sin(sample * 2 * Math.PI * 440 / 16000));
                }
                try {
                    // Sleeps as long as the samples take to play at 16000 Hz; for example, 1600
                    // samples sleep 100 ms.
                    Thread.sleep(size * 1000L / 16000);
                } catch (InterruptedException ignored) {
                }
                return size;
            }
        });
        // Arguments for the word cat, with its phonetic text, translation, languages and a given
        // example pair.
        VocabularyFollowReadArgs args = new VocabularyFollowReadArgs(7L, "cat", "/kæt/", "猫", "", "en", "zh",
                "the cat sat", "猫坐着");
        ActivityController<VocabularyFollowReadActivity> controller = Robolectric.buildActivity(
                VocabularyFollowReadActivity.class, VocabularyFollowReadActivity.Companion.createIntent(app, args)).setup();
        VocabularyFollowReadActivity activity = controller.get();

        // The example sentence shown comes from the server, not from the arguments, so the test
        // waits for it.
        Await.until("the example sentence", 10000,
                () -> activity.binding.tvExampleSentence.getText().toString().equals("I can say cat today."));
        assertEquals("cat", activity.binding.tvWord.getText().toString());
        assertEquals("[zh] cat", activity.binding.tvExampleTranslation.getText().toString());

        activity.binding.btnRecord.performClick();
        // 1.2 s of real time between the clicks, which the recognised text reports as between 1.0
        // and 1.9 seconds.
        Thread.sleep(1200);
        activity.binding.btnRecord.performClick();
        Await.until("the score", 15000, () -> activity.binding.tvScore.getVisibility() == View.VISIBLE);

        // the upload is the recorded MP3 file; the stand-in counted its MPEG frames
        String upload = new String(server.await("/api/ai/transcribeProfile", "follow_read_", 1000).body, "ISO-8859-1");
        assertTrue(upload.contains(".mp3\"") && upload.contains("audio/mpeg"));
        String heard = activity.binding.tvRecognizedText.getText().toString();
        // The message argument shows the actual text if the pattern does not match.
        assertTrue(heard, heard.matches("1\\.[0-9] seconds of audio in [0-9]+ frames"));
        // nothing the stand-in heard is a word of the example sentence
        assertEquals("0", activity.binding.tvScore.getText().toString());
        assertEquals("Not heard: i, can, say, cat, today", activity.binding.tvPronunciationComment.getText().toString());
        // Torn down here because the controller is not tracked anywhere else.
        controller.pause().stop().destroy();
    }
}
