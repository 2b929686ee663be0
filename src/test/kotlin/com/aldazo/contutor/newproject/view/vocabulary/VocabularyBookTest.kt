/*
 * Exercises the vocabulary page of LearningTabFragment hosted in a plain AppCompatActivity. Three
 * words in two languages are saved. The list, count text, search box, language popup and delete
 * action are then driven through the views, and the DAO is checked at the end. Rows are read from
 * the RecyclerView's laid-out children, so the tall screen qualifier keeps all of them on screen.
 * The vocabulary tables are cleared before each test.
 */
package com.aldazo.contutor.newproject.view.vocabulary

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.aldazo.contutor.newproject.database.vocabulary.VocabularyDatabase
import com.aldazo.contutor.newproject.database.vocabulary.VocabularyWord
import com.aldazo.contutor.newproject.view.learning.LearningTabFragment
import com.aldazo.contutor.support.Await
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.MainPagerAdapter
import unnamed.VocabularyItemBinding

/** The vocabulary page of the Learning tab, in a plain AppCompatActivity host. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp") // room for every row
class VocabularyBookTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val dao get() = VocabularyDatabase.getDatabase(app).vocabularyWordDao()

    /** The database stays open across tests: each starts from an empty book. */
    @Before
    fun emptyBook() = Thread { VocabularyDatabase.getDatabase(app).clearAllTables() }.run { start(); join() }

    /** Runs the main looper, its clock included, until [done]. */
    private fun waitFor(what: String, done: () -> Boolean) =
        Await.untilAdvancing(what, 10_000, Duration.ofMillis(50)) { done() }

    /**
     * Uses the language both as languageCode and language, with target zh; returns what insert
     * returns, which the caller casts to Long.
     */
    private fun save(word: String, translation: String, language: String) = runBlocking {
        dao.insert(VocabularyWord(word = word, normalizedWord = word, translation = translation, languageCode = language,
            language = language, targetLanguage = "zh"))
    }

    /**
     * Reads the word text of each attached child. childCount covers only laid-out rows, so the
     * order follows the screen and off-screen rows would be missed.
     */
    private fun RecyclerView.texts(): List<String> = (0 until childCount).map {
        VocabularyItemBinding.bind(getChildAt(it)).wordText.text.toString()
    }

    @Test
    fun savedWordsAreListedFilteredSearchedAndDeleted() {
        val ids = listOf(save("apple", "苹果", "en"), save("banana", "香蕉", "en"), save("gato", "猫", "es")).map { it as Long }
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tab = LearningTabFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        // Page 0 of the tab's pager is the vocabulary page.
        val page = (tab.binding.viewPager.adapter as MainPagerAdapter).getFragmentAt(0) as VocabularyTabFragment
        // page.view is checked first, since the page's binding may not exist before its view is
        // created.
        waitFor("the list") { page.view != null && page.binding.rvWords.childCount == 3 }
        assertEquals(setOf("apple", "banana", "gato"), page.binding.rvWords.texts().toSet())
        assertEquals("3 words", page.binding.tvCount.text.toString())

        page.binding.etSearch.setText("an")
        // "an" occurs in banana only, not in apple or gato, so one row and the count "1 words
        // found" remain.
        waitFor("the search") { page.binding.rvWords.texts() == listOf("banana") }
        assertEquals("1 words found", page.binding.tvCount.text.toString())
        // Cleared so the language filter below starts from the full list.
        page.binding.etSearch.setText("")

        // the language popup lists ALL, EN and ES; picking ES leaves the Spanish word
        tab.binding.languageFilter.performClick()
        val popup = shadowOf(app).latestPopupWindow
        val options = popup.contentView.findViewById<RecyclerView>(com.aldazo.contutor.R.id.rvLanguageOptions)!!
        // Three options, ALL, EN and ES: the saved words carry two distinct codes, en and es.
        waitFor("the options") { options.childCount == 3 }
        (0 until 3).map { options.getChildAt(it) as TextView }.first { it.text.startsWith("ES") }.performClick()
        waitFor("the filter") { page.binding.rvWords.texts() == listOf("gato") }
        assertEquals("ES", tab.binding.languageLabel.text.toString())

        // back to all languages; a long press selects banana, delete removes it
        tab.binding.languageFilter.performClick()
        // Reopening shows a new popup, so its option list is looked up again; child 0 is ALL.
        val all = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(com.aldazo.contutor.R.id.rvLanguageOptions)!!
        waitFor("the options") { all.childCount == 3 }
        all.getChildAt(0).performClick()
        waitFor("all words") { page.binding.rvWords.childCount == 3 }
        val rows = page.binding.rvWords
        // Row order is not fixed, so banana's row is found by its text.
        rows.getChildAt(page.binding.rvWords.texts().indexOf("banana")).performLongClick()
        // The bottom action bar appearing shows the long press entered select mode.
        waitFor("select mode") { page.binding.layoutBottomAction.visibility == View.VISIBLE }
        page.binding.btnDelete.performClick()
        waitFor("the deletion") { page.binding.rvWords.texts().toSet() == setOf("apple", "gato") }
        assertEquals("Deleted 1 words", ShadowToast.getTextOfLatestToast())
        // Only banana's id is gone; the names are sorted so the DAO's return order does not
        // matter.
        assertEquals(listOf("apple", "gato"), runBlocking { dao.getWordsByIds(ids) }.map { it.word }.sorted())
    }
}
