/*
 * Hosts ConversationTabFragment in a bare AppCompatActivity and drives it through its binding
 * against a server started by StandInServer. It covers typed and spoken turns, tutor speech
 * playback, the settings screen and the language sheet. Each test starts from an emptied
 * conversationMessages table and a freshly attached fragment that shows only the welcome row. Rows
 * are read both from the RecyclerView, after forcing a layout, and straight from the table on a
 * background thread. Every wait goes through Await.until with a 10 s limit, because replies,
 * database writes and audio events arrive asynchronously.
 */
package com.aldazo.contutor.newproject.view.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.contutor.R;
import com.aldazo.contutor.newproject.database.conversation.ConversationDatabase;
import com.aldazo.contutor.support.Await;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.locks.LockSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import unnamed.AudioPlaybackEvent;
import unnamed.ConversationSettingsBinding;
import unnamed.ConversationTabBinding;
import unnamed.GlobalAudioPlaybackCoordinator;
import unnamed.PlaybackOwner;

/** The Conversation tab in a plain host activity, against the stand-in tutor. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTabFragmentTest {

    /**
     * Started anew in setUp for each test. Tests read which requests it received and can make a
     * path fail.
     */
    private StandInServer server;
    private ActivityController<AppCompatActivity> host;
    /**
     * Replaced by showNewFragment; every helper reads the current instance through this field.
     */
    private ConversationTabFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        showNewFragment();
        // The history is cleared through the fragment's view model. The wait below polls the table
        // itself until its count reaches 0.
        fragment.viewModel.clearHistory();
        Await.until("an empty history", 10000, () -> rowCount() == 0);
        // a fresh fragment, so that no history load begun before the clear can bring old rows back
        showNewFragment();
        // An item count of 1 is the welcome row alone.
        Await.until("an empty chat", 10000, () -> list().getAdapter().getItemCount() == 1);
    }

    private void showNewFragment() {
        // The old fragment is removed first, so only one is attached to android.R.id.content.
        // commitNow applies each transaction before returning, so the new binding is usable at
        // once.
        if (fragment != null) host.get().getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        fragment = new ConversationTabFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private ConversationTabBinding ui() {
        return fragment.binding;
    }

    private RecyclerView list() {
        return ui().rvMessages;
    }

    /** Rows in the conversation table, read off the main thread as Room requires. */
    private int rowCount() {
        return Integer.parseInt(column("COUNT(*)"));
    }

    /** The first row's value of {@code column} in the conversation table, read off the main thread. */
    private String column(String column) {
        // Room rejects queries on the main thread. The query therefore runs in a FutureTask on a
        // new thread while the caller blocks in get.
        FutureTask<String> count = new FutureTask<>(() -> {
            try (Cursor c = ConversationDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication())
                    .query("SELECT " + column + " FROM conversationMessages", null)) {
                // Only the first row is read. COUNT(*) always yields one row, but a plain column
                // on an empty table has none, and getString then throws; that surfaces as an
                // AssertionError below.
                c.moveToFirst();
                return c.getString(0);
            }
        });
        new Thread(count).start();
        try {
            return count.get();
        } catch (Exception e) {
            // Any query failure or interrupt becomes a test failure that carries the cause.
            throw new AssertionError(e);
        }
    }

    /** The view of chat row {@code position} (0 is the welcome row), laid out. */
    private View row(int position) {
        // An exact 1080 x 20000 size lays out every row these tests create, so
        // findViewHolderForAdapterPosition finds a holder. A position that was not laid out would
        // give null and a NullPointerException on itemView.
        list().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list().layout(0, 0, 1080, 20000);
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void typeAndSend(String sentence) {
        ui().etInput.setText(sentence);
        ui().btnSend.performClick();
    }

    /** Waits until {@code count} turns have their tutor reply on screen. */
    private void awaitReplies(int count) throws InterruptedException {
        // Row 0 is the welcome row, so count turns means count + 1 items. The reply text must also
        // be non-empty, which waits out a row whose reply is still blank. For count 2 this waits
        // for 3 items and a filled reply in row 2.
        Await.until(count + " tutor replies", 10000, () -> list().getAdapter().getItemCount() == count + 1
                && !text(row(count), R.id.tvReplyPrimary).isEmpty());
    }

    private void press(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, at (0, 0) with meta state 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }

    @Test
    public void typedAndSpokenTurnsGetRepliesThatOutliveTheFragment() throws Exception {
        typeAndSend("i want to go home");
        awaitReplies(1);
        View typed = row(1);
        assertEquals("i want to go home", text(typed, R.id.tvRecognizedText));
        // The reply shows the corrected sentence behind an [en-US] tag for the typed input.
        assertEquals("[en-US] I want to go home.", text(typed, R.id.tvTranslatedText));
        assertTrue(shown(typed, R.id.layoutTranslated) && shown(typed, R.id.layoutOralSuggestion));
        // For this ungrammatical sentence the guide action must carry the grammar-fix label.
        assertTrue(text(typed, R.id.tvGuideAction).equals(fragment.getString(R.string.conversation_grammar_fix)));

        // a spoken turn: hold to talk while the microphone hears a tone, release to send
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Every AudioRecord read is answered with a generated 440 Hz tone, so the recording holds
        // sound.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Parking 31,250 ns per byte paces reads at 32 bytes per ms, which is 16,000
                // 16-bit samples a second; a 3,200-byte read takes 100 ms.
                LockSupport.parkNanos(size * 31_250L); // 32 bytes a millisecond, as the microphone gives them
                // Samples are written little-endian, low byte first. i / 2 is the sample index
                // counted from the buffer's start, and a trailing odd byte is left as it was.
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    // Amplitude 8000 on a 16,000 Hz sample clock; for example, sample 10 is 8000 *
                    // sin(2π * 440 * 10 / 16000).
                    short s = (short) (8000 * Math.sin(i / 2 * 2 * Math.PI * 440 / 16000.0));
                    data[i] = (byte) s;
                    data[i + 1] = (byte) (s >> 8);
                }
                return size;
            }
        });
        press(ui().btnSpeak, MotionEvent.ACTION_DOWN);
        // Holding 300 ms records about 9,600 bytes at 32 bytes per ms.
        Thread.sleep(300);
        press(ui().btnSpeak, MotionEvent.ACTION_UP);
        awaitReplies(2);
        View spoken = row(2);
        assertTrue(shown(spoken, R.id.btnUserAudio) && !text(spoken, R.id.tvRecognizedText).isEmpty());
        assertTrue(text(spoken, R.id.tvTranslatedText).startsWith("[en-US] "));
        // Takes the transcription upload matched by filename=, waiting up to 1 s for it.
        int upload = server.await("/api/ai/transcribeProfile", "filename=", 1000).body.length;
        // The bounds are 100 ms to 1 s of audio at 32 bytes per ms, which brackets the roughly
        // 9,600 bytes recorded.
        assertTrue(String.valueOf(upload), upload > 3200 && upload < 32000); // about the 300 ms held
        // its recording plays back through the app's audio coordinator, the button marked while it plays
        spoken.findViewById(R.id.btnUserAudio).performClick();
        // The row is fetched again so the check sees the button's drawable after the click.
        assertEquals(R.drawable.ic_conversation_voice_white,
                shadowOf(((ImageView) row(2).findViewById(R.id.btnUserAudio)).getDrawable()).getCreatedFromResId());

        // a new fragment reads the same turns back from the database
        showNewFragment();
        awaitReplies(2);
        assertEquals("[en-US] I want to go home.", text(row(1), R.id.tvTranslatedText));
        // Two table rows, one per turn, show both turns were stored rather than only held by the
        // old fragment.
        assertEquals(2, rowCount());
    }

    @Test
    public void theTutorsLinesPlayTheirSpeechKeptAfterTheFirstRequest() throws Exception {
        // Every media source reports a 60 s duration and no preparation delay, so playback starts
        // at once and is still running while the test checks.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // Events may be added from another thread while the waits read the list, hence a
        // copy-on-write list.
        List<AudioPlaybackEvent> played = new CopyOnWriteArrayList<>();
        GlobalAudioPlaybackCoordinator.INSTANCE.registerListener("conversation-test", e -> {
            played.add(e);
            // The listener is a Kotlin function type, so it must return kotlin.Unit.
            return kotlin.Unit.INSTANCE;
        });
        typeAndSend("i want to go home");
        awaitReplies(1);
        // The only row's id. Playback events name lines as alternative:<id> or oral:<id>.
        String id = column("id");
        // The number of text-to-audio requests received before the first tap, counted so the later
        // check ignores any the reply caused.
        int requests = server.received("/api/ai/textToAudio").size();
        // the corrected line: synthesised, kept on the row and played, marked while it plays
        row(1).findViewById(R.id.btnAlternativeAudio).performClick();
        AudioPlaybackEvent line = new AudioPlaybackEvent.PlaybackStarted(PlaybackOwner.CONVERSATION, "alternative:" + id);
        Await.until("the line's speech", 10000, () -> played.contains(line));
        // The synthesis request for the corrected sentence must ask for en-US.
        assertTrue(server.await("/api/ai/textToAudio", "I want to go home.", 100).bodyText().contains("\"language\":\"en-US\""));
        assertEquals(R.drawable.ic_conversation_voice_white,
                shadowOf(((ImageView) row(1).findViewById(R.id.btnAlternativeAudio)).getDrawable()).getCreatedFromResId());
        // Waits until the kept file's path is both in the table and in the view model's messages,
        // so the second tap has it to use.
        Await.until("the kept speech", 10000, () -> column("translatedAudioPath") != null && fragment.viewModel.getUiState()
                .getValue().getMessages().stream().anyMatch(m -> m.getTranslatedAudioPath() != null));
        // Runs pending main-thread work, so the row is rebound with the kept path before the
        // second tap.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // a second tap plays the kept file without a new request
        row(1).findViewById(R.id.btnAlternativeAudio).performClick();
        Await.until("the second play", 10000, () -> played.stream().filter(line::equals).count() == 2);
        // Two taps made only one new request, so the second play reused the kept file.
        assertEquals(requests + 1, server.received("/api/ai/textToAudio").size());
        // a suggestion plays its own speech
        row(1).findViewById(R.id.layoutOralSuggestion).performClick();
        Await.until("the suggestion's speech", 10000,
                () -> played.contains(new AudioPlaybackEvent.PlaybackStarted(PlaybackOwner.CONVERSATION, "oral:" + id)));
        // Removed by its name so later tests' events are not collected.
        GlobalAudioPlaybackCoordinator.INSTANCE.unregisterListener("conversation-test");
    }

    @Test
    public void settingsHideTranslationsAndClearTheHistory() throws Exception {
        typeAndSend("Nice to meet you.");
        awaitReplies(1);
        // Translations are shown by default before the setting is changed.
        assertTrue(shown(row(1), R.id.layoutTranslated));

        ui().btnSettings.performClick();
        // Robolectric records the started activity without launching it, so the settings screen is
        // built from that intent by hand.
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        // The host is paused here and resumed after the settings screen is destroyed, so the
        // fragment passes through onResume as it would on returning.
        host.pause();
        ActivityController<ConversationSettingsActivity> settings =
                Robolectric.buildActivity(ConversationSettingsActivity.class, intent).setup();
        ConversationSettingsBinding screen = settings.get().binding;
        screen.switchTranslation.performClick();
        // One click turns the switch's drawable to ic_switch_off.
        assertEquals(R.drawable.ic_switch_off, shadowOf(screen.switchTranslation.getDrawable()).getCreatedFromResId());
        settings.pause().stop().destroy();
        host.resume();
        Await.until("translation hidden", 10000, () -> !shown(row(1), R.id.layoutTranslated));

        // A second settings screen from the same intent, this time used to clear the history.
        settings = Robolectric.buildActivity(ConversationSettingsActivity.class, intent).setup();
        settings.get().binding.btnClearHistory.performClick();
        // Both the table and the list must be emptied, leaving only the welcome row.
        Await.until("history cleared", 10000, () -> rowCount() == 0 && list().getAdapter().getItemCount() == 1);
        assertEquals(fragment.getString(R.string.conversation_clear_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLanguageSheetPicksTheLanguageTheTutorIsAskedFor() throws Exception {
        ui().tvToLanguage.performClick();
        RecyclerView languages = ShadowDialog.getLatestDialog().findViewById(R.id.rvLanguages);
        // The sheet's list is laid out by hand so that its option views exist to be searched.
        languages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        languages.layout(0, 0, 1080, 20000);
        View japanese = null;
        for (int i = 0; i < languages.getChildCount(); i++) {
            View option = languages.getChildAt(i);
            // Options are matched by their local name. If none matches, japanese stays null and
            // the click below throws.
            if ("日本語".contentEquals(((TextView) option.findViewById(R.id.tv_local_name)).getText())) japanese = option;
        }
        japanese.performClick();
        Await.until("the new pair", 10000, () -> ui().tvToLanguage.getText().toString().equals("Japanese"));
        // Picking a language also closes the sheet.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        typeAndSend("Good morning.");
        awaitReplies(1);
        // The guide request for this turn must name ja-JP as its target while its language field
        // is zh-CN.
        assertTrue(server.await("/api/ai/guideLanguage", "\"targetLanguage\":\"ja-JP\"", 1000)
                .bodyText().contains("\"language\":\"zh-CN\""));
    }

    @Test
    public void aServerErrorShowsTheAppsMessage() throws Exception {
        // Every guideLanguage request is answered with HTTP 500 until accept restores it.
        server.refuse("/api/ai/guideLanguage", 500);
        try {
            typeAndSend("Hello there.");
            String message = fragment.getString(R.string.conversation_request_failed);
            Await.until("the error toast", 10000, () -> message.equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored in finally, so the path answers normally even when the wait fails.
            server.accept("/api/ai/guideLanguage");
        }
    }
}
