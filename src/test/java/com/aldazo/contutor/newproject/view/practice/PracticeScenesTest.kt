/*
 * Tests the Learning tab's scenes page and the scene detail against a server started once for the
 * class. call turns a LearningPracticeModel callback into a blocking return, generate uses it to
 * create a scene and poll its status, and openScenesPage hosts PracticeTabFragment in a bare
 * AppCompatActivity. cardTitles lays the list out tall enough to bind every card and reads their
 * titles. One test follows a generated scene into the list and the local database; the other opens
 * a built-in scene, records a paced tone and plays the recording through
 * GlobalAudioPlaybackCoordinator.
 */
package com.aldazo.contutor.newproject.view.practice

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.aldazo.contutor.R
import com.aldazo.contutor.net.base.BaseHttpResult
import com.aldazo.contutor.net.base.DataListener
import com.aldazo.contutor.newproject.database.practice.PracticeDatabase
import com.aldazo.contutor.newproject.view.practice.model.GenerateScenarioRequest
import com.aldazo.contutor.newproject.view.practice.widget.PcmWaveformView
import com.aldazo.contutor.request.practice.model.LearningPracticeModel
import com.aldazo.contutor.support.Await
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaPlayer
import standin.StandInServer
import unnamed.AudioPlaybackEvent
import unnamed.GlobalAudioPlaybackCoordinator
import unnamed.PlaybackOwner
import java.io.File
import kotlin.math.sin

/** The scenes page of the Learning tab and the scene detail, in a plain AppCompatActivity host. */
@RunWith(RobolectricTestRunner::class)
class PracticeScenesTest {

    companion object {
        /**
         * Kept so that a test can wait for a request the server has received.
         */
        private lateinit var server: StandInServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StandInServer.start()
        }
    }

    /** Runs one LearningPracticeModel call and returns its data. */
    private fun <T> call(run: (DataListener<T>) -> Unit): T? {
        // Unit marks no answer yet, since a successful call may deliver null data; an error is
        // kept as an AssertionError and thrown on the test thread after the wait.
        var outcome: Any? = Unit
        run(object : DataListener<T> {
            override fun onLoadSuccess(result: BaseHttpResult<T>, fromCache: Boolean) { outcome = result.data }
            override fun onLoadError(code: Int, message: String) { outcome = AssertionError("$code $message") }
            override fun addNetDisposable(disposable: Disposable) {}
        })
        Await.until("the server", 10000) { outcome != Unit }
        (outcome as? AssertionError)?.let { throw it }
        // onLoadSuccess stored result.data, which is of type T, so the cast holds.
        @Suppress("UNCHECKED_CAST")
        return outcome as T?
    }

    /** Generates a scene from words the way the vocabulary flow does and polls until it is done. */
    private fun generate(vararg words: String): Long {
        val model = LearningPracticeModel()
        // !! fails the test at once if the server sent back no task id.
        val taskId = call<Long> { model.generateScenario(GenerateScenarioRequest("en", "zh", words.toList()), it) }!!
        // The first status poll must return 20 and the second 30, so each poll moves the task on
        // one step and the scene is done after two.
        assertEquals(20, call<Int> { model.getStatus(taskId, it) })
        assertEquals(30, call<Int> { model.getStatus(taskId, it) })
        return taskId
    }

    private fun openScenesPage(): AppCompatActivity {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow adds the fragment synchronously, so its view exists when this returns.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, PracticeTabFragment.newInstance()).commitNow()
        return host
    }

    private fun cardTitles(list: RecyclerView): List<String> {
        // 4000 px tall so that every card, built-in or generated, is bound as a child; childCount
        // counts only views that have been laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it).requireViewById<TextView>(R.id.title).text.toString() }
    }

    @Test
    fun pageListsBuiltInScenesAndSyncsAGeneratedOne() {
        val taskId = generate("apple", "pear")
        val host = openScenesPage()
        val list = host.requireViewById<RecyclerView>(R.id.rvScenes)
        // The title a generated scene is expected to carry: the task id and its words.
        val title = "Practice $taskId: apple, pear"
        // the shared stand-in may also hold a scene an earlier test class generated (GenerateSceneTest)
        Await.until("the synced scene", 10000) { cardTitles(list).containsAll(listOf(title, "At the café", "At the airport")) }
        // The empty-state view is hidden once cards are shown.
        assertEquals(View.GONE, host.requireViewById<View>(R.id.tvEmpty).visibility)

        // the server got the scene's id back, and the stored scene's remote id was cleared after that
        server.await("/api/practice/scenario/syncStatus", "[$taskId]", 5000)
        val dao = PracticeDatabase.getDatabase(RuntimeEnvironment.getApplication()).practiceSceneDao()
        // Polled because the remote id is cleared only after the acknowledgement, off the main
        // thread; runBlocking calls the suspending DAO function from the test.
        Await.until("the acknowledged scene", 10000) { runBlocking { dao.findByTitle(title) }?.remoteId == 0L }
        val scene = runBlocking { dao.findByTitle(title) }!!
        // Each word becomes one sentence tagged with it, in the order given.
        assertEquals(listOf("apple", "pear"), scene.sentences.map { it.tag })
        assertEquals("ai", scene.badgeType)
    }

    @Test
    fun builtInSceneShowsItsSentencesRecordsWithAWaveformAndPlaysTheRecording() {
        val host = openScenesPage()
        val list = host.requireViewById<RecyclerView>(R.id.rvScenes)
        Await.until("the built-in scenes", 10000) { cardTitles(list).contains("At the airport") }
        // The card is found by the index of its title, so the test does not rely on where the
        // airport scene sits in the list.
        list.getChildAt(cardTitles(list).indexOf("At the airport")).requireViewById<View>(R.id.actionButton).performClick()
        Await.until("the detail screen", 5000) { shadowOf(host).peekNextStartedActivity() != null }

        // The detail screen is built from the intent the card's button started.
        val detail = Robolectric.buildActivity(PracticeSceneDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val sentence = { detail.requireViewById<TextView>(R.id.tvSentenceCn).text.toString() }
        Await.until("the first sentence", 5000) { sentence() == "Here is my passport." }
        assertEquals("At the airport", detail.requireViewById<TextView>(R.id.tvNavTitle).text.toString())
        // 1 / 3 shows that the scene has three sentences and that the first one is current.
        assertEquals("1 / 3", detail.requireViewById<TextView>(R.id.tvProgressText).text.toString())
        detail.requireViewById<View>(R.id.layoutNextAction).performClick()
        assertEquals("Where is gate twelve?", sentence())
        // After moving forward, the button for the previous sentence is enabled.
        assertTrue(detail.requireViewById<View>(R.id.layoutPrevAction).isEnabled)
    
        // recording draws the microphone's PCM (a paced 440 Hz tone) as a waveform and stores the sentence's audio
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // t counts samples across reads, so the sine carries on where the last read stopped.
            var t = 0
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, isBlocking: Boolean): Int {
                Thread.sleep(20)
                for (i in 0 until size / 2) {
                    // Sample t of a 440 Hz sine at 16000 Hz with amplitude 8000; for example, t =
                    // 10 gives 8000·sin(1.728) ≈ 7902.
                    val v = (8000 * sin(2 * Math.PI * 440 * t++ / 16000)).toInt()
                    // Little-endian 16-bit: the low byte first, then the high byte.
                    data[offset + 2 * i] = v.toByte()
                    data[offset + 2 * i + 1] = (v shr 8).toByte()
                }
                // An odd size is rounded down to whole two-byte samples.
                return size / 2 * 2
            }
        })
        // The first click starts recording and the second, below, stops it.
        detail.requireViewById<View>(R.id.layoutMicAction).performClick()
        val wave = detail.requireViewById<ViewGroup>(R.id.layoutResultDots).getChildAt(0) as PcmWaveformView
        // Reads bars while synchronized on it, since it is filled while the recording runs; any
        // bar above zero means the tone reached the waveform.
        Await.until("the waveform", 5000) { synchronized(wave.bars) { wave.bars.any { it > 0 } } }
        detail.requireViewById<View>(R.id.layoutMicAction).performClick()
        // More than 44 bytes means the WAV file holds data past a standard 44-byte header.
        val recording = File(detail.filesDir, "practice_audio/default_1_1.wav")
        assertTrue(recording.length() > 44)
        assertEquals("Recorded 1 of 3", detail.requireViewById<TextView>(R.id.tvLearnedText).text.toString())

        // playing the sentence hands its recording to the global coordinator, which plays it to the end
        val events = mutableListOf<AudioPlaybackEvent>()
        GlobalAudioPlaybackCoordinator.registerListener("test") { synchronized(events) { events.add(it) } }
        // Every media item is reported as 300 ms long, so playback has an end to reach.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300, 0) }
        detail.requireViewById<View>(R.id.layoutPlayAction).performClick()
        val key = recording.absolutePath
        // The start event is published by the time the click returns.
        assertTrue(synchronized(events) { events.contains(AudioPlaybackEvent.PlaybackStarted(PlaybackOwner.PRACTICE, key)) })
        // Each round also moves the looper's clock on by 100 ms, so the 300 ms playback reaches
        // its end.
        Await.untilAdvancing("the played recording", 5000, java.time.Duration.ofMillis(100)) {
            synchronized(events) { events.contains(AudioPlaybackEvent.CompletedEvent(PlaybackOwner.PRACTICE, key)) }
        }
        // The listener is removed so that a later test does not collect events into this list.
        GlobalAudioPlaybackCoordinator.unregisterListener("test")
    }
}
