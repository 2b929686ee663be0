/*
 * Drives the vocabulary scene flow under Robolectric. Words are saved through the DAO, and
 * VocabularyGenerateSceneActivity is opened with their ids. Its confirm button sends a generate
 * request once a device is verified, and shows a connect prompt when there is none. In the success
 * path, the intent it starts is captured and used to build VocabularySceneGeneratingActivity,
 * whose polling finishes the screen; the Learning tab and the scene acknowledgement are checked
 * last, so no practice rows remain. The vocabulary tables are emptied before each test, and one
 * server serves the whole class.
 */
package com.aldazo.contutor.newproject.view.vocabulary

import com.aldazo.contutor.R
import com.aldazo.contutor.net.base.BaseHttpResult
import com.aldazo.contutor.net.base.DataListener
import com.aldazo.contutor.newproject.database.practice.PracticeDatabase
import com.aldazo.contutor.request.practice.model.LearningPracticeModel
import com.aldazo.contutor.support.Await
import io.reactivex.disposables.Disposable
import com.aldazo.contutor.newproject.database.vocabulary.VocabularyDatabase
import com.aldazo.contutor.newproject.database.vocabulary.VocabularyWord
import com.galvanor.btutil.BtHost
import com.galvanor.btutil.bluetooth.connect.BluetoothConnectManager
import com.galvanor.btutil.database.historydevice.HhScanDevice
import java.time.Duration
import kotlinx.coroutines.runBlocking
import androidx.appcompat.app.AppCompatActivity
import com.aldazo.contutor.newproject.view.learning.LearningTabFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import unnamed.DeviceConnectionManager
import unnamed.SceneTabRouter

/** Generating a practice scene from vocabulary words: device check, target language, task polling. */
@RunWith(RobolectricTestRunner::class)
class GenerateSceneTest {
    companion object {
        private lateinit var server: StandInServer

        @JvmStatic @BeforeClass fun startServer() { server = StandInServer.start() }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val dao get() = VocabularyDatabase.getDatabase(app).vocabularyWordDao()

    /** The database stays open across tests: each starts from an empty book. */
    @Before
    fun emptyBook() = Thread { VocabularyDatabase.getDatabase(app).clearAllTables() }.run { start(); join() }

    /** Runs the main looper, its clock included, until [done]. */
    private fun waitFor(what: String, step: Duration = Duration.ofMillis(50), done: () -> Boolean) =
        Await.untilAdvancing(what, 15_000, step) { done() }

    /**
     * Inserts the words in order and returns their ids as the LongArray that EXTRA_WORD_IDS
     * carries. Each word gets target language zh, which the generate request must then carry.
     */
    private fun saveWords(vararg words: String): LongArray = runBlocking {
        words.map {
            dao.insert(VocabularyWord(word = it, normalizedWord = it, translation = "[zh] $it", languageCode = "en",
                language = "en", targetLanguage = "zh", fromLanguageKey = "en", toLanguageKey = "zh")) as Long
        }.toLongArray()
    }

    @Test
    fun twoWordsWithAVerifiedDeviceBecomeAScene() {
        val adapter = BtHost.adapter()
        DeviceConnectionManager.attach(app)
        val mac = "11:22:33:44:55:77"
        // The BLE and classic addresses are the same MAC. The screen is opened only after
        // DeviceConnectionManager reports the device authenticated.
        BluetoothConnectManager.connectDevice(HhScanDevice(macAddress = mac, pid = 1, vid = 0x8101,
            classicBtAddress = mac, deviceNameFromDevice = "JL buds", deviceType = HhScanDevice.DEVICE_TYPE_JL_BLE_TWS), 10_000L)
        waitFor("a verified device") { DeviceConnectionManager.state.value.isAuthenticated }
        val ids = saveWords("apple", "river")

        val intent = android.content.Intent(app, VocabularyGenerateSceneActivity::class.java)
            .putExtra(VocabularyGenerateSceneActivity.EXTRA_WORD_IDS, ids)
        val screen = Robolectric.buildActivity(VocabularyGenerateSceneActivity::class.java, intent).setup().get()
        // The button turns enabled once the words behind the ids are loaded; the count text then
        // reads 2, one per id.
        waitFor("the words") { screen.binding.confirmButton.isEnabled }
        assertEquals(app.getString(R.string.vocabulary_scene_generate_selected_word_count, 2), screen.binding.wordCountText.text.toString())
        screen.binding.confirmButton.performClick()

        // nextStartedActivity removes the intent it returns, so also stores it in started before
        // the null check; a second read would give null.
        waitFor("the generating screen") { shadowOf(screen).nextStartedActivity?.also { started = it } != null }
        // This is the body of the request the server received on the generate path. The assertion
        // below prints it if the second word or the target language from saveWords is missing.
        val request = server.await("/api/practice/scenario/generate", "apple", 1000).bodyText()
        assertTrue(request, request.contains("\"river\"") && request.contains("\"targetLanguage\":\"zh\""))
        // Sending the request removes the chosen words from the book: a lookup by the same ids
        // returns nothing.
        assertEquals(emptyList<VocabularyWord>(), runBlocking { dao.getWordsByIds(ids.toList()) })

        // Robolectric only records a started intent, so the generating screen is built from it
        // here.
        val generating = Robolectric.buildActivity(VocabularySceneGeneratingActivity::class.java, started).setup().get()
        waitFor("the word chips") { generating.binding.layoutWordChips.childCount == 2 }
        // the first poll answers "generating", the one 5 s later "done"
        waitFor("the task done", Duration.ofSeconds(1)) { generating.isFinishing }
        assertEquals(app.getString(R.string.practice_generating_completed_tip), ShadowToast.getTextOfLatestToast())
        // the Learning tab, shown next, opens its scenes page
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // A fresh Learning tab must open on page 1, the scenes page. consumeOpenSceneTab then
        // returns false, so the request that moved the pager is not left pending.
        val tab = LearningTabFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        assertEquals(1, tab.binding.viewPager.currentItem)
        assertFalse(SceneTabRouter.consumeOpenSceneTab())
        // the scene is acknowledged and no scene stays stored, so later tests start clean
        val taskId = started!!.getLongExtra(VocabularySceneGeneratingActivity.EXTRA_TASK_ID, 0L)
        var acked = false
        // Success and error both set acked, so the wait ends either way and the call has finished
        // before the practice tables are cleared.
        LearningPracticeModel().updateSyncStatus(listOf(taskId), object : DataListener<Void> {
            override fun onLoadSuccess(result: BaseHttpResult<Void>, fromCache: Boolean) { acked = true }
            override fun onLoadError(code: Int, message: String) { acked = true }
            override fun addNetDisposable(disposable: Disposable) {}
        })
        waitFor("the acknowledgement") { acked }
        Thread { PracticeDatabase.getDatabase(app).clearAllTables() }.run { start(); join() }
    }

    /**
     * Filled at the generating-screen wait. JUnit makes a new instance per test, so it starts null
     * each time.
     */
    private var started: android.content.Intent? = null

    @Test
    fun withoutADeviceTheCodeAsksToConnect() {
        val ids = saveWords("pear")
        val intent = android.content.Intent(app, VocabularyGenerateSceneActivity::class.java)
            .putExtra(VocabularyGenerateSceneActivity.EXTRA_WORD_IDS, ids)
        val screen = Robolectric.buildActivity(VocabularyGenerateSceneActivity::class.java, intent).setup().get()
        waitFor("the words") { screen.binding.confirmButton.isEnabled }
        screen.binding.confirmButton.performClick()
        // Checked with no looper run: the prompt appears at once, and the word's row is still
        // stored.
        assertEquals(app.getString(R.string.device_status_tip), ShadowToast.getTextOfLatestToast())
        assertEquals(1, runBlocking { dao.getWordsByIds(ids.toList()) }.size)
    }
}
