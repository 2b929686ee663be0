/*
 * Shows HomeFragment in a plain AppCompatActivity under Robolectric, against one StandInServer
 * shared by all tests. A session test first marks the network as online. It then feeds the
 * microphone through ShadowAudioRecord, with loudness set by the speech counter, and connects a JL
 * device until DeviceConnectionManager reports it verified. Clicks on the fragment then drive it,
 * and the checks look at requests the server received, stored LanguageLearningMessage rows,
 * GlobalAudioPlaybackCoordinator events, log lines and toasts. waitFor moves the main looper's
 * clock as it polls, so timers in the code under test can fire.
 */
package com.aldazo.contutor.newproject.view.home

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.aldazo.contutor.R
import com.aldazo.contutor.newproject.database.languageLearning.LanguageLearningDatabase
import com.aldazo.contutor.newproject.database.languageLearning.LanguageLearningMessage
import com.aldazo.contutor.newproject.database.vocabulary.VocabularyDatabase
import com.aldazo.contutor.newproject.webscoket.translatewebsocket.RecordInputMode
import com.aldazo.contutor.support.Await
import com.aldazo.contutor.utils.SPUtils
import com.aldazo.contutor.utils.Utils
import com.galvanor.btutil.BtHost
import com.galvanor.btutil.bluetooth.connect.BluetoothConnectManager
import com.galvanor.btutil.database.historydevice.HhScanDevice
import java.io.File
import java.time.Duration
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import unnamed.AudioPlaybackEvent
import unnamed.DeviceConnectionManager
import unnamed.GlobalAudioPlaybackCoordinator
import unnamed.GlobalSwitches
import unnamed.PlaybackOwner
import unnamed.SessionOrchestrator

/** The Home tab in a plain host activity: live session against the stand-in, replay, delete, words. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    companion object {
        /**
         * Started once before every test of the class and shared by them, so tests count requests
         * after a baseline instead of from zero.
         */
        private lateinit var server: StandInServer

        @JvmStatic @BeforeClass fun startServer() { server = StandInServer.start() }
    }

    /**
     * Both are getters, so each access reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val messages get() = LanguageLearningDatabase.getDatabase(app).messageDao()

    @Before
    fun setUp() {
        // Granted first, so starting a session can open the microphone.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Every media file reports 300 ms and no prepare delay, so playback of stored speech
        // finishes soon.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300, 0) }
        runBlocking { messages.deleteAll() } // the database instance outlives a test's application
    }

    private fun online() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Gives the active network the INTERNET capability; without it, starting shows the
        // network-error toast, as the last test checks.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Runs the main looper, its clock included, until [done]. */
    private fun waitFor(what: String, done: () -> Boolean) =
        Await.untilAdvancing(what, 20_000, Duration.ofMillis(50)) { done() }

    private fun showHome(): HomeFragment {
        // A bare host activity, so only the fragment's own views and logic are involved.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        // commitNow adds the fragment at once, so requireView works right after showHome returns.
        return HomeFragment().also { host.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() }
    }

    /** Bytes of speech that the phone microphone still has to say, at the audio's pace; it is quiet after them. */
    private val speech = AtomicLong()

    private fun microphoneAndVerifiedDevice() {
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(buffer: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                // Each read takes 100 ms, so audio comes at a steady pace rather than as fast as
                // the reader can take it.
                Thread.sleep(100)
                // getAndAdd returns the count before subtracting, so level 12 lasts until the
                // counter drops to 0 or below, then silence (level 0) follows until the test sets
                // speech again.
                val level: Byte = if (speech.getAndAdd(-size.toLong()) > 0) 12 else 0
                // Only the second byte of each pair is set: +level for 16 bytes, then -level for
                // 16, a square wave whose size is the level.
                for (i in offset until offset + size - 1 step 2) buffer[i + 1] = if (i % 32 < 16) level else (-level).toByte()
                return size
            }
        })
        // Sessions record from the phone microphone, not the earphones.
        GlobalSwitches.recordInputMode = RecordInputMode.PHONE
        BtHost.adapter()
        DeviceConnectionManager.attach(app)
        val mac = "11:22:33:44:55:88"
        BluetoothConnectManager.connectDevice(HhScanDevice(macAddress = mac, pid = 1, vid = 0x8101, classicBtAddress = mac,
            deviceNameFromDevice = "JL buds", deviceType = HhScanDevice.DEVICE_TYPE_JL_BLE_TWS), 10_000L)
        // Sessions need a verified device, so setup waits for authentication, not just the
        // connection.
        waitFor("a verified device") { DeviceConnectionManager.state.value.isAuthenticated }
    }

    private fun rows(home: HomeFragment): RecyclerView = home.requireView().findViewById(R.id.rv_home_timeline)

    /**
     * "" when there is no first row or the view is missing, so checks can poll before the list
     * fills.
     */
    private fun rowText(home: HomeFragment, id: Int): String =
        rows(home).getChildAt(0)?.findViewById<TextView>(id)?.text?.toString().orEmpty()

    @Test
    fun sessionWithANewLanguagePairBringsRowsThatReplayAndDelete() {
        online()
        // Long.MAX_VALUE never runs out, so the microphone never goes quiet.
        speech.set(Long.MAX_VALUE) // no pause: the round ends at its time limit
        microphoneAndVerifiedDevice()
        val home = showHome()
        val view = home.requireView()

        // the language sheet: the target side becomes Japanese
        view.findViewById<TextView>(R.id.btn_to_trans).performClick()
        val list = home.languageSheet!!.findViewById<RecyclerView>(R.id.rv_language_selector)
        // Waits until child 2 exists before clicking it.
        waitFor("the languages") { list.adapter!!.itemCount > 3 && list.childCount > 2 }
        list.getChildAt(2).performClick() // 日本語
        waitFor("the new pair") { view.findViewById<TextView>(R.id.btn_to_trans).text == "Japanese" }

        // The server is shared, so only requests after this count are looked at.
        val before = server.received("/speech").size
        view.findViewById<TextView>(R.id.btn_home_start).performClick()
        waitFor("audio on the socket") {
            // 16,000 bytes of binary frames are half of the 32,000 bytes that the second test
            // counts as a second of speech.
            server.received("/speech").drop(before).filter { it.method == "BINARY" }.sumOf { it.body.size } >= 16000
        }
        assertTrue("recording while it listens", home.viewModel.uiState.value.isRecording)
        val init = server.received("/speech").drop(before).first { it.bodyText().contains("\"command\":\"init\"") }.bodyText()
        // The init command names Japanese as the target and zh-CN as the other side.
        assertTrue(init, init.contains("\"targetLanguage\":\"ja-JP\"") && init.contains("zh-CN"))
        // Moving the clock 61 s passes the round's time limit, so the round ends without any pause
        // in the speech.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)) // the round ends
        // The row's text comes from the server's reply, whose heard text starts with "heard ".
        waitFor("the row") { rowText(home, R.id.phone_value).startsWith("heard ") }
        assertTrue(rowText(home, R.id.phone_trans_value), rowText(home, R.id.phone_trans_value).startsWith("[ja-JP] "))
        view.findViewById<TextView>(R.id.btn_home_start).performClick() // stop
        // The button shows "Start" again once the session has stopped.
        waitFor("the stopped session") { view.findViewById<TextView>(R.id.btn_home_start).text == "Start" }

        // Exactly one stored row: the whole session produced one message.
        val stored = runBlocking { messages.getAll() as List<*> }.single() as LanguageLearningMessage
        waitFor("the speech file") { File(stored.voicePath!!).length() > 0 }
        val played = mutableListOf<AudioPlaybackEvent>()
        GlobalAudioPlaybackCoordinator.registerListener("home-test") { played.add(it) }
        // Files now report 60 s, so the replay is still playing when something else cuts it off.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        // A replay from Home is marked by its owner and "id_" plus the message id.
        val replay = AudioPlaybackEvent.PlaybackStarted(PlaybackOwner.HOME, "id_${stored.id}")
        rows(home).getChildAt(0).findViewById<android.view.View>(R.id.receive_img_voice_btn).performClick()
        waitFor("the replay") { replay in played }
        // a word played elsewhere cuts the replay off: its mark clears, so the next tap plays it again
        GlobalAudioPlaybackCoordinator.playFile(app, PlaybackOwner.VOCABULARY, "word", File(stored.voicePath!!))
        // Lets the coordinator deliver the cut-off before the second tap.
        shadowOf(Looper.getMainLooper()).idle()
        rows(home).getChildAt(0).findViewById<android.view.View>(R.id.receive_img_voice_btn).performClick()
        // Two identical start events prove that the second tap played the file again instead of
        // treating it as still playing.
        waitFor("the second replay") { played.count { it == replay } == 2 }
        // The coordinator is global, so the listener is removed before the next test.
        GlobalAudioPlaybackCoordinator.unregisterListener("home-test")

        rows(home).getChildAt(0).findViewById<android.view.View>(R.id.tv_delete_action).performClick()
        waitFor("the row gone") { rows(home).childCount == 0 }
        // The delete also removes the stored message, not just the row on screen.
        assertEquals(0, runBlocking { messages.getAll() as List<*> }.size)
    }

    @Test
    fun aSentenceSpeaksItsTranslationWithAutoPlayAndTheInputMuteEndsAfterIt() {
        online()
        // Turns on muting of audio input while speech plays, which the log check below looks for.
        SPUtils.getInstance().putBoolean("sp_key_mute_input_during_tts", true)
        // 32,000 bytes count as one second of speech; after that the microphone is silent, which
        // ends the sentence.
        speech.set(32_000) // a second of speech, then a pause
        microphoneAndVerifiedDevice()
        val home = showHome()
        // Playback events arrive while the test thread polls, hence a copy-on-write list.
        val played = java.util.concurrent.CopyOnWriteArrayList<AudioPlaybackEvent>()
        GlobalAudioPlaybackCoordinator.registerListener("home-test") { played.add(it) }
        home.requireView().findViewById<TextView>(R.id.btn_home_start).performClick()
        // DrainedEvent for HOME means the translation's speech finished playing.
        waitFor("the sentence's speech played") { AudioPlaybackEvent.DrainedEvent(PlaybackOwner.HOME) in played }
        // Built from the app version and the stored uid, so the metrics must name this user.
        val user = "\"appVersion\":\"${Utils.getVersion(app)}\",\"uid\":\"${SPUtils.getInstance().getString("KEY_UID")}\""
        waitFor("the websocket metrics naming the user") {
            server.received("/stats/metrics").any { it.bodyText().contains("\"kind\":\"ws\"") && it.bodyText().contains(user) }
        }
        waitFor("the input mute begun for the row to end after the speech") {
            val flow = ShadowLog.getLogsForTag(SessionOrchestrator.LOG_TAG).map { it.msg }
            // The search starts at the mute that was logged when the final message was saved.
            val muted = flow.indexOfFirst { it.contains("mute audio input for tts reason=final message persisted") }
            // The unmute must come after that mute and give playback finished as its reason.
            muted >= 0 && flow.drop(muted).any { it.contains("muted=false reason=playback finished") }
        }

        // auto play off: the next sentence brings its row and plays nothing
        home.requireView().findViewById<TextView>(R.id.btn_audio_status).performClick()
        // Lets the toggle take effect before played is cleared for the second sentence.
        shadowOf(Looper.getMainLooper()).idle()
        played.clear()
        // Another second of speech, after which the second sentence ends and is stored.
        speech.set(32_000)
        waitFor("the second row") { runBlocking { messages.getAll() as List<*> }.size == 2 }
        val end = System.currentTimeMillis() + 1500 // longer than a stream takes to drain
        // Waits 1.5 s on the wall clock, so a second-row speech would have had time to play.
        waitFor("a while") { System.currentTimeMillis() > end }
        GlobalAudioPlaybackCoordinator.unregisterListener("home-test")
        // No HOME event: with auto play off, the second row played nothing.
        assertFalse(played.toString(), played.any { it.owner == PlaybackOwner.HOME })
        home.requireView().findViewById<TextView>(R.id.btn_home_start).performClick() // stop
        waitFor("the stopped session") { home.requireView().findViewById<TextView>(R.id.btn_home_start).text == "Start" }
    }

    @Test
    fun segmentedMessageSavesAWordWithItsAudio() {
        online()
        runBlocking {
            // Inserted straight into the database, with no speech file stored.
            messages.insert(LanguageLearningMessage(result = "早上好", transResult = "Good morning river", messageTime = 1000L,
                fromLanguageKey = "lang_english", toLanguageKey = "lang_chinese",
                fromLanguageKeyName = "lang_english", toLanguageKeyName = "lang_chinese"))
        }
        val home = showHome()
        waitFor("the row") { rowText(home, R.id.phone_trans_value) == "Good morning river" }
        rows(home).getChildAt(0).findViewById<android.view.View>(R.id.tv_segment_action).performClick()
        val chips = { rows(home).getChildAt(0).findViewById<android.view.ViewGroup>(R.id.segment_chip_group) }
        // Three chips, one per word of "Good morning river".
        waitFor("the word chips") { chips().childCount == 3 }
        // The server must get a request for this text marked en-US.
        assertTrue(server.await("/api/ai/generateWords", "Good morning river", 100).bodyText().contains("\"language\":\"en-US\""))
        chips().getChildAt(2).performClick() // river
        // The toast names the saved word, so the tap on "river" was handled.
        waitFor("the saved word") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.home_word_collected, "river") }
        // Looks up the saved word by the text, its language and the translation language.
        val word = runBlocking { VocabularyDatabase.getDatabase(app).vocabularyWordDao().findByUniqueKey("river", "en-US", "zh-CN") }
            as com.aldazo.contutor.newproject.database.vocabulary.VocabularyWord
        assertEquals("[zh-CN] river", word.translation)
        // The word's audio was saved to a file that is not empty.
        assertTrue(File(word.audioStream).length() > 0)

        // the message has no speech file: its replay synthesises the translation, keeps it and plays it
        val played = java.util.concurrent.CopyOnWriteArrayList<AudioPlaybackEvent>()
        GlobalAudioPlaybackCoordinator.registerListener("home-test") { played.add(it) }
        rows(home).getChildAt(0).findViewById<android.view.View>(R.id.receive_img_voice_btn).performClick()
        waitFor("the synthesised replay") { played.any { it is AudioPlaybackEvent.PlaybackStarted && it.owner == PlaybackOwner.HOME } }
        GlobalAudioPlaybackCoordinator.unregisterListener("home-test")
        // With no speech file, the replay asks the server to turn the translation into audio, as
        // en-US.
        assertTrue(server.await("/api/ai/textToAudio", "Good morning river", 100).bodyText().contains("\"language\":\"en-US\""))
        val stored = runBlocking { messages.getAll() as List<*> }.single() as LanguageLearningMessage
        // The synthesised audio is kept as the message's speech file.
        assertTrue(File(stored.voicePath!!).length() > 0)
    }

    @Test
    fun startingWithoutNetworkShowsTheToast() {
        // online() is not called, so the network has no INTERNET capability.
        val home = showHome()
        home.requireView().findViewById<TextView>(R.id.btn_home_start).performClick()
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.practice_sync_toast_network_error) }
        // After the failure the start button shows "Retry".
        waitFor("the retry button") { home.requireView().findViewById<TextView>(R.id.btn_home_start).text == "Retry" }
        // The failed start must not leave recording on.
        assertFalse("the failed session records nothing", home.viewModel.uiState.value.isRecording)
    }
}
