/*
 * Runs the tutor chat tab: typed text and hold-to-talk recordings go to ConversationViewModel,
 * whose UI state and toast side effects are collected only while the view is at least STARTED and
 * drawn by render. Audio goes through GlobalAudioPlaybackCoordinator under the CONVERSATION owner.
 * The user's own recordings play as one PCM stream. Translated and suggestion lines are first
 * synthesized to a cache mp3 and then played as files. The adapter's playing mark is set when
 * playback is accepted and cleared by the coordinator listener. The recordingFile field pairs
 * startVoice with stopVoice, and touch release, onFragmentPause and hiding the tab each end a
 * recording in progress.
 */
package com.aldazo.contutor.newproject.view.conversation

import android.annotation.SuppressLint
import android.content.Intent
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldazo.contutor.R
import com.aldazo.contutor.base.BaseFragment
import com.aldazo.contutor.newproject.view.conversation.infra.ConversationPcmRecorder
import com.aldazo.contutor.newproject.view.conversation.model.ConversationMessageUiModel
import com.aldazo.contutor.newproject.view.conversation.model.ConversationSideEffect
import com.aldazo.contutor.newproject.view.conversation.model.ConversationUiState
import com.aldazo.contutor.utils.AiLangUtil
import com.aldazo.contutor.view.ai.gpt.GPTContract
import com.aldazo.contutor.view.ai.gpt.presenter.GptAiTextToAudioPresenter
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.reactivex.disposables.Disposable
import java.io.File
import kotlinx.coroutines.launch
import unnamed.AudioPlaybackEvent
import unnamed.ConversationLanguageSheetAdapter
import unnamed.ConversationLanguageSheetBinding
import unnamed.ConversationMessageAdapter
import unnamed.ConversationTabBinding
import unnamed.ConversationViewModel
import unnamed.GlobalAudioPlaybackCoordinator
import unnamed.PlaybackOwner

/**
 * Tab 1 of the main screen: the AI tutor chat. Type and send, or hold the talk button to record a
 * turn; the rows come from [ConversationViewModel], the switches from the settings screen.
 */
class ConversationTabFragment : BaseFragment<ConversationTabBinding>() {

    /**
     * Assigned at the start of initView, so every listener and collector below reads the same
     * fragment-scoped instance.
     */
    lateinit var viewModel: ConversationViewModel
    private val messageAdapter = ConversationMessageAdapter()
    /**
     * Created on the first startVoice and reused for every later recording.
     */
    private var recorder: ConversationPcmRecorder? = null

    /** The file of the turn being recorded; null while not recording. */
    private var recordingFile: File? = null

    override fun provideViewBinding(container: ViewGroup?): ConversationTabBinding =
        ConversationTabBinding.inflate(layoutInflater, container, false)

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        // Scoped to the fragment rather than its view, so the chat state survives a view rebuild.
        viewModel = ViewModelProvider(this)[ConversationViewModel::class.java]
        binding.rvMessages.layoutManager = LinearLayoutManager(requireContext())
        binding.rvMessages.adapter = messageAdapter
        binding.btnSettings.setOnClickListener {
            startActivity(Intent(requireContext(), ConversationSettingsActivity::class.java))
        }
        binding.btnSend.setOnClickListener {
            viewModel.sendText(binding.etInput.text.toString())
            binding.etInput.setText("")
        }
        // Returning true consumes ACTION_DOWN, which Android needs before it delivers the later UP
        // or CANCEL to this view; ACTION_MOVE and other actions fall through and do nothing.
        binding.btnSpeak.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> startVoice()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> stopVoice()
            }
            true
        }
        messageAdapter.setOnUserAudioClickListener { playUserAudio(it) }
        // The translated and the alternative line voice the same text (guideAudioText), kept as translatedAudioPath.
        messageAdapter.setOnTranslatedAudioClickListener { message, key ->
            val stored = message.translatedAudioPath?.let(::File)?.takeIf { it.isFile && it.length() > 0 }
            if (stored != null) {
                playLine(key, stored)
            } else {
                synthesize(message.guideAudioText, key) {
                    viewModel.setTranslatedAudioPath(message.id, it.absolutePath)
                    playLine(key, it)
                }
            }
        }
        // Suggestion audio has no stored path, so each tap synthesizes it again into a new file.
        messageAdapter.setOnSuggestionAudioClickListener { text, key -> synthesize(text, key) { playLine(key, it) } }
        // The listener is keyed by PLAYBACK_LISTENER and removed in onDestroyView, so a rebuilt
        // view registers it under the same key again.
        GlobalAudioPlaybackCoordinator.registerListener(PLAYBACK_LISTENER) { event ->
            // Events come from the player's threads; the playing mark is cleared on the main thread.
            if (event.owner == PlaybackOwner.CONVERSATION && event !is AudioPlaybackEvent.PlaybackStarted) {
                // view?.post drops the update if the view is already gone.
                view?.post { messageAdapter.setPlayingAudioKey(null) }
            }
        }
        binding.btnSwapLanguage.setOnClickListener { viewModel.swapLanguages() }
        binding.tvFromLanguage.setOnClickListener { showLanguageSheet(fromSide = true) }
        binding.tvToLanguage.setOnClickListener { showLanguageSheet(fromSide = false) }
        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors are cancelled when the view drops below STARTED and relaunched on
            // return, so render runs again with the current state.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.uiState.collect { render(it) } }
                launch {
                    viewModel.sideEffects.collect { effect ->
                        when (effect) {
                            is ConversationSideEffect.Toast ->
                                Toast.makeText(requireContext(), effect.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }

    /** Back from the settings screen: map the rows again with the stored switches. */
    override fun onFragmentResume() {
        viewModel.refreshSettings()
    }

    override fun onFragmentPause() {
        // Any recording in progress is stopped and sent, and any conversation playback is stopped.
        stopVoice()
        GlobalAudioPlaybackCoordinator.stopOwner(PlaybackOwner.CONVERSATION)
    }

    override fun onDestroyView() {
        // Unregistered before super tears down the view, so the listener is removed before the
        // view is gone.
        GlobalAudioPlaybackCoordinator.unregisterListener(PLAYBACK_LISTENER)
        super.onDestroyView()
    }

    /** The user's recording is 16 kHz mono PCM: it plays as one finished stream. */
    private fun playUserAudio(message: ConversationMessageUiModel) {
        // Returns quietly on a null path or a missing file.
        val file = File(message.userAudioPath ?: return)
        if (!file.isFile) return
        val bytes = file.readBytes()
        // The whole recording is handed over in one call. Only if the coordinator accepts it is
        // the stream finished and the row marked as playing.
        if (GlobalAudioPlaybackCoordinator.playStreamPcm(requireContext(), PlaybackOwner.CONVERSATION, bytes)) {
            GlobalAudioPlaybackCoordinator.finishStream(PlaybackOwner.CONVERSATION)
            messageAdapter.setPlayingAudioKey(ConversationMessageAdapter.userAudioKey(message.id))
        }
    }

    /** The speech of [text] in the target language, from the server's text-to-speech, into a cache file. */
    private fun synthesize(text: String, key: String, onReady: (File) -> Unit) {
        // The key's colons become underscores and the current millis are appended, so key "a:7" at
        // millis 1000 gives "conversation/a_7_1000.mp3", and repeated requests never reuse a name.
        val file = File(requireContext().cacheDir, "conversation/${key.replace(':', '_')}_${System.currentTimeMillis()}.mp3")
        GptAiTextToAudioPresenter(object : GPTContract.AiGPTTextToAudioView {
            override fun loadAudioListSuccess(audioPath: File?) {
                // A null result, or one that arrives after the view is destroyed, is dropped, so
                // onReady never touches a dead view.
                if (audioPath != null && view != null) onReady(audioPath)
            }

            override fun getPageName(): String = "Conversation"

            override fun addNetDisposable(disposable: Disposable?) = this@ConversationTabFragment.addNetDisposable(disposable)
        }).refreshData(requireContext(), text, viewModel.toLanguageCode, file.absolutePath)
    }

    private fun playLine(key: String, file: File) {
        // The playing mark is set only when the coordinator accepts the file.
        if (GlobalAudioPlaybackCoordinator.playFile(requireContext(), PlaybackOwner.CONVERSATION, key, file)) {
            messageAdapter.setPlayingAudioKey(key)
        }
    }

    /** Called by MainActivity when the pager shows or leaves this tab. */
    fun onMainTabVisibilityChanged(visible: Boolean) {
        if (visible) {
            // Showing the tab reloads settings, and hiding it does the same cleanup as
            // onFragmentPause.
            viewModel.refreshSettings()
        } else {
            stopVoice()
            GlobalAudioPlaybackCoordinator.stopOwner(PlaybackOwner.CONVERSATION)
        }
    }

    private fun render(state: ConversationUiState) {
        binding.tvFromLanguage.text = state.fromLanguageLabel
        binding.tvToLanguage.text = state.toLanguageLabel
        // Computed before submitList because itemCount changes once the new list is applied. Going
        // from 4 to 5 messages scrolls to index 4, while an edit that keeps the count at 5 does
        // not scroll.
        val grew = state.messages.size > messageAdapter.itemCount
        messageAdapter.submitList(state.messages) {
            if (grew) binding.rvMessages.scrollToPosition(state.messages.size - 1)
        }
        // The suggestion text is set even when it is blank, but it is shown only when it is not
        // blank.
        binding.tvSuggestion.isVisible = state.oralSuggestion.isNotBlank()
        binding.tvSuggestion.text = getString(R.string.conversation_you_can_say, state.oralSuggestion)
        binding.btnSpeak.setBackgroundResource(
            if (state.isVoiceRecording) R.drawable.bg_conversation_recording else R.drawable.bg_conversation_segment_selected
        )
    }

    private fun startVoice() {
        // A second ACTION_DOWN while a recording is running is ignored.
        if (recordingFile != null) return
        val file = File(requireContext().cacheDir, "conversation/voice_${System.currentTimeMillis()}.pcm")
        // Set before the recorder starts, so a very quick release still finds the file in
        // stopVoice.
        recordingFile = file
        viewModel.setVoiceRecording(true)
        val pcmRecorder = recorder ?: ConversationPcmRecorder(requireContext()).also { recorder = it }
        // Live audio chunks are ignored. On error the file is forgotten, so the next stopVoice
        // sends nothing, and the view model is told that voice input is unavailable.
        pcmRecorder.start(outputFile = file, onAudio = {}, onError = {
            recordingFile = null
            viewModel.setVoiceUnavailable(getString(R.string.conversation_record_unavailable))
        })
    }

    private fun stopVoice() {
        val file = recordingFile ?: return
        // Cleared first, so a second call (for example a pause right after the release) returns at
        // the guard above.
        recordingFile = null
        recorder?.stop()
        viewModel.setVoiceRecording(false)
        // The file is sent only after the recorder has been told to stop.
        viewModel.sendVoice(file)
    }

    private fun showLanguageSheet(fromSide: Boolean) {
        val dialog = BottomSheetDialog(requireContext())
        val sheet = ConversationLanguageSheetBinding.inflate(layoutInflater)
        // A pick replaces only the side being edited and keeps the other side's current code.
        val adapter = ConversationLanguageSheetAdapter { language ->
            if (fromSide) {
                viewModel.setLanguages(language.iatLanguage, viewModel.toLanguageCode)
            } else {
                viewModel.setLanguages(viewModel.fromLanguageCode, language.iatLanguage)
            }
            dialog.dismiss()
        }
        sheet.rvLanguages.layoutManager = LinearLayoutManager(requireContext())
        sheet.rvLanguages.adapter = adapter
        val selectedCode = if (fromSide) viewModel.fromLanguageCode else viewModel.toLanguageCode
        val languages = AiLangUtil.parseLanguageChatGptData(requireContext())
        // The row to highlight is the language whose iatLanguage equals the current code. With no
        // match the key is null and the list is not scrolled.
        val selectedKey = languages.firstOrNull { it.iatLanguage == selectedCode }?.keyName
        adapter.submitLanguages(languages, selectedKey) {
            val position = adapter.findPositionByKeyName(selectedKey)
            if (position != RecyclerView.NO_POSITION) sheet.rvLanguages.scrollToPosition(position)
        }
        dialog.setContentView(sheet.root)
        dialog.show()
    }

    companion object {
        private const val PLAYBACK_LISTENER = "ConversationTabFragment"
    }
}
