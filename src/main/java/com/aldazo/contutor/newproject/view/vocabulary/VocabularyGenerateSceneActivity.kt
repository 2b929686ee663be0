/*
 * Turns vocabulary words, passed in as database IDs, into a request for a generated practice
 * scenario. initParams reads the IDs. initData loads the words off the main thread, takes the
 * source language from the first word and proposes the other side of that word's language pair as
 * the target, then renderContent draws the screen. The user can pick another target through the
 * result launcher. Confirm runs submitGenerateScene, which validates, sends the request, and on a
 * positive task ID deletes the submitted words, stores the task state and opens the generating
 * screen. isSubmitting blocks repeat submissions while the asynchronous callback is pending.
 */
package com.aldazo.contutor.newproject.view.vocabulary

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.aldazo.contutor.R
import com.aldazo.contutor.base.BaseActivity
import com.aldazo.contutor.net.base.BaseHttpResult
import com.aldazo.contutor.net.base.DataListener
import com.aldazo.contutor.newproject.database.vocabulary.VocabularyDatabase
import com.aldazo.contutor.newproject.database.vocabulary.VocabularyWord
import com.aldazo.contutor.newproject.view.practice.model.GenerateScenarioRequest
import com.aldazo.contutor.request.practice.model.LearningPracticeModel
import com.aldazo.contutor.utils.AiLangUtil
import com.aldazo.contutor.utils.SPUtils
import com.jieli.component.utils.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DeviceConnectionManager
import io.reactivex.disposables.Disposable
import unnamed.VocabularyGenerateSceneBinding

class VocabularyGenerateSceneActivity : BaseActivity<VocabularyGenerateSceneBinding>() {

    companion object {
        const val EXTRA_WORD_IDS = "extra_word_ids"

        /**
         * Packs the IDs as a LongArray under EXTRA_WORD_IDS, which is the form initParams reads
         * back.
         */
        fun start(context: Context, wordIds: LongArray) {
            val intent = Intent(context, VocabularyGenerateSceneActivity::class.java)
            intent.putExtra(EXTRA_WORD_IDS, wordIds)
            context.startActivity(intent)
        }
    }

    /**
     * The DAO is created lazily, and its first use happens inside the IO context in initData.
     */
    private val vocabularyDao by lazy { VocabularyDatabase.getDatabase(this).vocabularyWordDao() }
    private val practiceModel: LearningPracticeModel = LearningPracticeModel()

    private var selectedWordIds: List<Long> = emptyList()
    private var words: List<VocabularyWord> = emptyList()
    private var sourceLanguageCode: String = ""
    private var sourceLanguageLabel: String = ""
    private var targetLanguageCode: String = ""
    private var targetLanguageLabel: String = ""
    /**
     * Set to true just before the network call and reset on each failure path and after the
     * success coroutine finishes; while it is true, confirm taps return immediately.
     */
    private var isSubmitting: Boolean = false

    /**
     * The network callback can arrive after the activity has finished, so the loading view is only
     * dismissed while the activity is still alive.
     */
    private fun dismissLoadingSafely() {
        if (!isFinishing && !isDestroyed) {
            dismissLoadingView()
        }
    }

    /**
     * Rejects a pick that matches the source language, keeping the previous target. For example,
     * source "en" and a picked "en-US" both normalize to "en", so only the toast appears.
     */
    private val targetLanguageSelector =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) {
                return@registerForActivityResult
            }
            val data = result.data ?: return@registerForActivityResult
            // A missing extra becomes "". isSameLanguage treats that as different from the source,
            // so it is stored and renderContent then disables confirm.
            val code = data.getStringExtra("result_language_code").orEmpty()
            val label = data.getStringExtra("result_language_label").orEmpty()
            if (isSameLanguage(sourceLanguageCode, code)) {
                ToastUtil.showToastShort(getString(R.string.trans_select_same_tip))
                return@registerForActivityResult
            }
            targetLanguageCode = code
            targetLanguageLabel = label
            renderContent()
        }

    override fun getViewBinding(): VocabularyGenerateSceneBinding {
        return VocabularyGenerateSceneBinding.inflate(layoutInflater)
    }

    override fun initParams() {
        super.initParams()
        // A null intent or a missing extra gives an empty list, and initData then finishes the
        // activity.
        selectedWordIds = intent?.getLongArrayExtra(EXTRA_WORD_IDS)?.toList().orEmpty()
    }

    override fun initView() {
        super.initView()
        binding.titleBar.setTitle(getString(R.string.vocabulary_generate_scene))
        binding.titleBar.hideBottomLine()
        binding.targetLanguageRow.setOnClickListener {
            // The source language is only set once the words have loaded, so taps before that, or
            // when the first word has a blank code, do nothing.
            if (sourceLanguageCode.isBlank()) {
                return@setOnClickListener
            }
            targetLanguageSelector.launch(
                SceneTargetLanguageSelectActivity.createIntent(
                    this,
                    targetLanguageCode,
                    targetLanguageLabel,
                    sourceLanguageCode
                )
            )
        }
        binding.confirmButton.setOnClickListener {
            submitGenerateScene()
        }
        binding.cancelButton.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        super.initData()
        if (selectedWordIds.isEmpty()) {
            ToastUtil.showToastShort(getString(R.string.vocabulary_scene_generate_select_words_first))
            finish()
            return
        }
        // The lookup runs on IO, and lifecycleScope cancels it if the activity is destroyed first.
        lifecycleScope.launch {
            val resolvedWords = withContext(Dispatchers.IO) {
                vocabularyDao.getWordsByIds(selectedWordIds)
            }
            if (resolvedWords.isEmpty()) {
                ToastUtil.showToastShort(getString(R.string.vocabulary_scene_generate_no_words_found))
                finish()
                return@launch
            }
            words = resolvedWords
            // Only the first word decides both languages; the language codes of the other words
            // are not compared.
            val first = resolvedWords.first()
            sourceLanguageCode = first.languageCode.trim()
            sourceLanguageLabel = resolveLanguageLabel(sourceLanguageCode)
            targetLanguageCode = resolveTargetLanguageLongCode(first)
            targetLanguageLabel = resolveLanguageLabel(targetLanguageCode)
            renderContent()
        }
    }

    private fun renderContent() {
        binding.wordCountText.text = getString(
            R.string.vocabulary_scene_generate_selected_word_count,
            words.size
        )
        // Falls back from the label, to the raw code, to the "unrecognized" text.
        binding.sourceLanguageText.text = sourceLanguageLabel.ifBlank { sourceLanguageCode }.ifBlank {
            getString(R.string.vocabulary_scene_generate_language_unrecognized)
        }
        binding.targetLanguageText.text = targetLanguageLabel.ifBlank {
            getString(R.string.vocabulary_scene_generate_target_language_placeholder)
        }
        // Built from the displayed texts, so the summary shows the same fallbacks as the rows
        // above it.
        binding.summaryText.text = getString(
            R.string.vocabulary_scene_generate_summary,
            binding.sourceLanguageText.text.toString(),
            binding.targetLanguageText.text.toString()
        )
        binding.confirmButton.text = if (targetLanguageCode.isBlank()) {
            getString(R.string.vocabulary_scene_generate_confirm_default)
        } else {
            getString(
                R.string.vocabulary_scene_generate_confirm_with_target,
                binding.targetLanguageText.text.toString()
            )
        }
        // The button stays dimmed and disabled until a target code exists.
        binding.confirmButton.alpha = if (targetLanguageCode.isBlank()) 0.5f else 1f
        binding.confirmButton.isEnabled = targetLanguageCode.isNotBlank()
    }

    /**
     * Looks up the first entry in the parsed language list whose iatLanguage equals the code
     * ignoring case, or shares its normalized base. That entry's keyName is turned into display
     * text, and the trimmed code is returned when nothing matches. For example, "zh-CN" can match
     * an "zh_TW" entry if it comes first, since both normalize to "zh".
     */
    private fun resolveLanguageLabel(code: String): String {
        val normalizedCode = code.trim()
        if (normalizedCode.isBlank()) {
            return ""
        }
        val normalized = normalizeLanguageCode(normalizedCode)
        val match = AiLangUtil.parseLanguageData(this).firstOrNull { data ->
            val iat = data.iatLanguage.orEmpty().trim()
            iat.equals(normalizedCode, ignoreCase = true) ||
                normalizeLanguageCode(iat) == normalized
        }?.let { data ->
            AiLangUtil.getValue(this, data.keyName)
        }.orEmpty()
        return match.ifBlank { normalizedCode }
    }

    /**
     * Returns the other side of the word's pair. For languageCode "en" with from "en" and to "zh",
     * the result is "zh"; for languageCode "zh" it is "en". If neither side matches, the result is
     * "", which leaves confirm disabled.
     */
    private fun resolveTargetLanguageLongCode(word: VocabularyWord): String {
        val current = word.languageCode.trim()
        val from = word.fromLanguageKey.trim()
        val to = word.toLanguageKey.trim()
        return when {
            current.equals(from, ignoreCase = true) -> to
            current.equals(to, ignoreCase = true) -> from
            else -> ""
        }
    }

    private fun isSameLanguage(first: String, second: String): Boolean {
        val a = first.trim()
        val b = second.trim()
        // A blank code never counts as the same language, so an empty pick is not rejected here.
        if (a.isBlank() || b.isBlank()) {
            return false
        }
        return a.equals(b, ignoreCase = true) || normalizeLanguageCode(a) == normalizeLanguageCode(b)
    }

    private fun normalizeLanguageCode(code: String): String {
        // Keeps only the base part, lowercased: " EN-us " becomes "en" and "zh_CN" becomes "zh".
        return code.trim().substringBefore("-").substringBefore("_").lowercase()
    }

    private fun submitGenerateScene() {
        if (isSubmitting) {
            return
        }
        // Checks run in order (connection, authentication, words, source, target), and the first
        // one that fails shows its toast and stops.
        if (!DeviceConnectionManager.isConnected()) {
            ToastUtil.showToastShort(getString(R.string.device_status_tip))
            return
        }
        val currentState = DeviceConnectionManager.state.value
        if (!currentState.isAuthenticated) {
            ToastUtil.showToastShort(currentState.verifyMessage)
            return
        }
        if (words.isEmpty()) {
            ToastUtil.showToastShort(getString(R.string.vocabulary_scene_generate_no_words_found))
            return
        }
        if (sourceLanguageCode.isBlank()) {
            ToastUtil.showToastShort(getString(R.string.vocabulary_scene_generate_source_language_missing))
            return
        }
        if (targetLanguageCode.isBlank()) {
            ToastUtil.showToastShort(getString(R.string.vocabulary_scene_generate_target_language_required))
            return
        }
        // Words are trimmed, blanks dropped and duplicates removed, so ["cat ", "cat", " "]
        // becomes ["cat"].
        val contentWords = words
            .map { it.word.trim() }
            .filter { it.isNotBlank() }
            .distinct()
        if (contentWords.isEmpty()) {
            ToastUtil.showToastShort(getString(R.string.vocabulary_scene_generate_no_valid_words))
            return
        }
        // The flag is set before the loading view and the request, so a second tap during the call
        // is ignored.
        isSubmitting = true
        showLoadingView()
        val request = GenerateScenarioRequest(
            sourceLanguageCode,
            targetLanguageCode,
            contentWords
        )
        practiceModel.generateScenario(request, object : DataListener<Long> {
            override fun addNetDisposable(disposable: Disposable) {
                this@VocabularyGenerateSceneActivity.addNetDisposable(disposable)
            }

            override fun onLoadError(code: Int, msg: String) {
                dismissLoadingSafely()
                isSubmitting = false
                ToastUtil.showToastShort(msg.ifBlank { getString(R.string.vocabulary_scene_generate_failed) })
            }

            override fun onLoadSuccess(t: BaseHttpResult<Long>, flag: Boolean) {
                dismissLoadingSafely()
                // Null data is treated as 0 and rejected in the same way as a non-positive ID.
                val taskId = t.data ?: 0L
                if (taskId <= 0L) {
                    isSubmitting = false
                    ToastUtil.showToastShort(getString(R.string.vocabulary_scene_generate_invalid_task_id))
                    return
                }
                // 任务创建成功后先删除已提交的词汇，再进入生成中页面
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        // Deletes every loaded word by ID, including words whose text was blank
                        // and was therefore not sent.
                        vocabularyDao.deleteByIds(words.map { it.id })
                    }
                    // Runs after the deletion and before the next screen opens, so the stored task
                    // state is in place when that screen starts.
                    persistGeneratingTask(taskId)
                    isSubmitting = false
                    // Rebuilt the same way as contentWords, so the generating screen receives the
                    // same words that were sent.
                    val generatingWords = words
                        .map { it.word.trim() }
                        .filter { it.isNotBlank() }
                        .distinct()
                    VocabularySceneGeneratingActivity.start(
                        this@VocabularyGenerateSceneActivity,
                        taskId,
                        generatingWords
                    )
                    finish()
                }
            }
        })
    }

    /**
     * Writes the task ID, both language codes and a generating flag under fixed preference keys.
     */
    private fun persistGeneratingTask(taskId: Long) {
        SPUtils.getInstance().apply {
            putLong("SP_KEY_PRACTICE_GENERATING_ID", taskId)
            putString("SP_KEY_PRACTICE_GENERATING_LANGUAGE", sourceLanguageCode)
            putString("SP_KEY_PRACTICE_GENERATING_TARGET_LANGUAGE", targetLanguageCode)
            putBoolean("SP_KEY_PRACTICE_IS_GENERATING", true)
        }
    }
}
