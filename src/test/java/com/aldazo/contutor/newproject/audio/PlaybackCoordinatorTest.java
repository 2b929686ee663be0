/*
 * Tests GlobalAudioPlaybackCoordinator, the shared singleton that lets one owner play at a time,
 * by recording each event it sends to a listener registered in setUp. A small file is written for
 * each test, and ShadowMediaPlayer is told that every source lasts 300 ms, so file playback
 * advances only as the test idles the main looper. tearDown unregisters the listener and stops all
 * playback, so the singleton carries nothing into the next test.
 */
package com.aldazo.contutor.newproject.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.aldazo.contutor.support.Await;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import unnamed.AudioPlaybackEvent;
import unnamed.GlobalAudioPlaybackCoordinator;
import unnamed.PlaybackOwner;
import unnamed.VocabularyAudioController;

/** One owner plays at a time: the word audio of the vocabulary book gives way to the Home TTS stream. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackCoordinatorTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Copy-on-write so that the polling conditions can read the list while events are still being
     * added.
     */
    private final List<AudioPlaybackEvent> events = new CopyOnWriteArrayList<>();
    private File word;

    @Before
    public void setUp() throws Exception {
        // MediaInfo(300, 0) gives each source a 300 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        word = new File(context.getCacheDir(), "word.mp3");
        // Four bytes are enough because the shadow player never decodes them; the file only has to
        // exist.
        Files.write(word.toPath(), new byte[]{1, 2, 3, 4});
        // Events are appended in the order they are sent, which lets the tests check positions 0
        // and 1.
        GlobalAudioPlaybackCoordinator.INSTANCE.registerListener("test", e -> {
            events.add(e);
            return Unit.INSTANCE;
        });
    }

    @After
    public void tearDown() {
        GlobalAudioPlaybackCoordinator.INSTANCE.unregisterListener("test");
        // stopAll leaves the singleton idle for the next test.
        GlobalAudioPlaybackCoordinator.INSTANCE.stopAll();
    }

    @Test
    public void homeStreamStopsTheWordAudioAndDrains() throws Exception {
        VocabularyAudioController controller = new VocabularyAudioController(context);
        AtomicInteger stopped = new AtomicInteger();
        // The listener call is counted to show that the controller learns its playback was
        // stopped.
        controller.setPlaybackListener(stopped::incrementAndGet);
        assertEquals(VocabularyAudioController.AudioResult.Success.INSTANCE, controller.playAudio(word.getPath()));
        assertEquals(new AudioPlaybackEvent.PlaybackStarted(PlaybackOwner.VOCABULARY, word.getAbsolutePath()), events.get(0));

        // A true result means the HOME stream took over; 3200 bytes of silence are enough to start
        // it.
        assertTrue(GlobalAudioPlaybackCoordinator.INSTANCE.playStreamPcm(context, PlaybackOwner.HOME, new byte[3200]));
        assertEquals(new AudioPlaybackEvent.PlaybackPaused(PlaybackOwner.VOCABULARY, word.getAbsolutePath()), events.get(1));
        // The controller's listener is told asynchronously, hence the wait for exactly one call.
        Await.until("the vocabulary listener", 2000, () -> stopped.get() == 1);

        // finishStream ends the input, and a DrainedEvent for HOME must follow once the buffered
        // audio has played out.
        GlobalAudioPlaybackCoordinator.INSTANCE.finishStream(PlaybackOwner.HOME);
        Await.until("the drained stream", 5000, () -> events.contains(new AudioPlaybackEvent.DrainedEvent(PlaybackOwner.HOME)));
    }

    @Test
    public void fileCompletesAndItsOwnersStreamIsIgnoredMeanwhile() throws Exception {
        // The last argument 2 plays the file twice, which with the 300 ms duration takes about 600
        // ms.
        assertTrue(GlobalAudioPlaybackCoordinator.INSTANCE.playFile(context, PlaybackOwner.HOME, "m1", word, 2));
        // the owner's own stream does not cut its file short
        assertTrue(!GlobalAudioPlaybackCoordinator.INSTANCE.playStreamPcm(context, PlaybackOwner.HOME, new byte[320]));
        // Idling 400 ms covers the first 300 ms play but not the second, so no completion is
        // expected yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the first of two plays
        assertTrue(!events.contains(new AudioPlaybackEvent.CompletedEvent(PlaybackOwner.HOME, "m1")));
        // Another 400 ms takes the clock to 800 ms, past the end of the second play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Await.until("the completed file", 5000, () -> events.contains(new AudioPlaybackEvent.CompletedEvent(PlaybackOwner.HOME, "m1")));
        // a missing file is an error and leaves nothing playing
        assertTrue(!GlobalAudioPlaybackCoordinator.INSTANCE.playFile(context, PlaybackOwner.VOCABULARY, "x", new File(word.getParent(), "none.mp3"), 1));
        // The failed call leaves an error as the latest event, so nothing was started after it.
        assertTrue(events.get(events.size() - 1) instanceof AudioPlaybackEvent.ErrorEvent);
    }
}
