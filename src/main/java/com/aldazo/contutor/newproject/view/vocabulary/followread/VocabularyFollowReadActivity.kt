/*
 * Hosts the follow-read screen for one word and draws whatever VocabularyFollowReadViewModel
 * reports. The word's fields travel as nine intent extras: createIntent writes them, and readArgs
 * reads them back and hands them to the view model's start. The record button toggles recording in
 * the view model only once the microphone permission is granted. State and side effects are
 * collected while the activity is at least started, and renderState maps each state onto the
 * views.
 */
package com.aldazo.contutor.newproject.view.vocabulary.followread

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.aldazo.contutor.base.BaseActivity
import com.aldazo.contutor.newproject.view.vocabulary.followread.model.VocabularyFollowReadArgs
import com.aldazo.contutor.newproject.view.vocabulary.followread.model.VocabularyFollowReadUiState
import kotlinx.coroutines.launch
import unnamed.ActivityVocabularyFollowReadBinding

/**
 * Follow-read of one vocabulary word: the word, an example sentence, a record button, and the
 * recognised text with its score and comments.
 */
class VocabularyFollowReadActivity : BaseActivity<ActivityVocabularyFollowReadBinding>() {

    lateinit var viewModel: VocabularyFollowReadViewModel

    override fun getViewBinding(): ActivityVocabularyFollowReadBinding =
        ActivityVocabularyFollowReadBinding.inflate(layoutInflater)

    override fun initView() {
        super.initView()
        viewModel = ViewModelProvider(this)[VocabularyFollowReadViewModel::class.java]
        // Called on every initView; the view model ignores calls after the first, so re-creation
        // doesn't refetch the example.
        viewModel.start(readArgs(intent))
        binding.btnBack.setOnClickListener { finish() }
        binding.btnRecord.setOnClickListener {
            // Without the microphone permission, this tap only asks for it and doesn't toggle
            // recording.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_RECORD)
                return@setOnClickListener
            }
            viewModel.toggleRecording()
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { UiStateCollectorCoroutine(this@VocabularyFollowReadActivity).collect() }
                SideEffectCollectorCoroutine(this@VocabularyFollowReadActivity).collect()
            }
        }
    }

    fun renderState(state: VocabularyFollowReadUiState) {
        binding.tvWord.text = state.word
        binding.tvPhonetic.text = state.phonetic
        binding.tvTranslation.text = state.translation
        // While the example sentence is loading, an ellipsis stands in for it.
        binding.tvExampleSentence.text = if (state.isLoadingExample) "…" else state.exampleSentence
        binding.tvExampleTranslation.text = state.exampleTranslation
        binding.tvRecognizedText.text = state.recognizedText
        binding.tvScore.text = state.nativenessScore?.toString().orEmpty()
        // The score view is hidden until a score exists; a score of 0 is still shown.
        binding.tvScore.visibility = if (state.nativenessScore == null) View.GONE else View.VISIBLE
        binding.tvPronunciationComment.text = state.pronunciationComment
        binding.tvComment.text = state.comment
        binding.tvExplanation.text = state.explanation
        // Recording takes precedence over processing when choosing the label.
        binding.btnRecord.text = when {
            state.isRecording -> "Stop"
            state.isProcessing -> "…"
            else -> "Record"
        }
        // The button can't be pressed while a recording is being scored.
        binding.btnRecord.isEnabled = !state.isProcessing
    }

    companion object {
        /**
         * Request code of the microphone permission request made by the record button.
         */
        private const val REQUEST_RECORD = 3001
        private const val EXTRA_WORD_ID = "extra_word_id"
        private const val EXTRA_WORD = "extra_word"
        private const val EXTRA_PHONETIC = "extra_phonetic"
        private const val EXTRA_TRANSLATION = "extra_translation"
        private const val EXTRA_AUDIO_PATH = "extra_audio_path"
        private const val EXTRA_LANGUAGE = "extra_language"
        private const val EXTRA_TARGET_LANGUAGE = "extra_target_language"
        private const val EXTRA_SOURCE_SENTENCE = "extra_source_sentence"
        private const val EXTRA_TRANSLATED_SENTENCE = "extra_translated_sentence"

        fun start(context: Context, args: VocabularyFollowReadArgs) {
            context.startActivity(createIntent(context, args))
        }

        /**
         * Writes all nine fields. readArgs must read the same keys.
         */
        fun createIntent(context: Context, args: VocabularyFollowReadArgs): Intent =
            Intent(context, VocabularyFollowReadActivity::class.java)
                .putExtra(EXTRA_WORD_ID, args.wordId)
                .putExtra(EXTRA_WORD, args.word)
                .putExtra(EXTRA_PHONETIC, args.phonetic)
                .putExtra(EXTRA_TRANSLATION, args.translation)
                .putExtra(EXTRA_AUDIO_PATH, args.audioPath)
                .putExtra(EXTRA_LANGUAGE, args.language)
                .putExtra(EXTRA_TARGET_LANGUAGE, args.targetLanguage)
                .putExtra(EXTRA_SOURCE_SENTENCE, args.sourceSentence)
                .putExtra(EXTRA_TRANSLATED_SENTENCE, args.translatedSentence)

        /**
         * Missing extras become 0 for the id and empty strings for the rest.
         */
        private fun readArgs(intent: Intent): VocabularyFollowReadArgs = VocabularyFollowReadArgs(
            wordId = intent.getLongExtra(EXTRA_WORD_ID, 0L),
            word = intent.getStringExtra(EXTRA_WORD).orEmpty(),
            phonetic = intent.getStringExtra(EXTRA_PHONETIC).orEmpty(),
            translation = intent.getStringExtra(EXTRA_TRANSLATION).orEmpty(),
            audioPath = intent.getStringExtra(EXTRA_AUDIO_PATH).orEmpty(),
            language = intent.getStringExtra(EXTRA_LANGUAGE).orEmpty(),
            targetLanguage = intent.getStringExtra(EXTRA_TARGET_LANGUAGE).orEmpty(),
            sourceSentence = intent.getStringExtra(EXTRA_SOURCE_SENTENCE).orEmpty(),
            translatedSentence = intent.getStringExtra(EXTRA_TRANSLATED_SENTENCE).orEmpty()
        )
    }
}
