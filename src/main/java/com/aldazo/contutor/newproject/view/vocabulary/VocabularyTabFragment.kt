/*
 * Wires the vocabulary page's views to VocabularyViewModel. Each tap, long press, search edit and
 * bottom-bar button becomes a VocabularyAction, and the page redraws from uiState and reacts to
 * one-off VocabularyUiEvent values. Word audio is played here: the view model asks for it through
 * an event, VocabularyAudioController plays it, and the adapter marks the playing row. The mark is
 * cleared when playback stops or fails. The controller lives from initViews until onDestroyView,
 * and playback is stopped when the page pauses.
 */
package com.aldazo.contutor.newproject.view.vocabulary

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldazo.contutor.R
import com.aldazo.contutor.base.BaseFragment
import com.aldazo.contutor.newproject.view.vocabulary.followread.VocabularyFollowReadActivity
import com.aldazo.contutor.newproject.view.vocabulary.followread.model.VocabularyFollowReadArgs
import com.jieli.component.utils.ToastUtil
import kotlinx.coroutines.launch
import unnamed.VocabularyAction
import unnamed.VocabularyAdapter
import unnamed.VocabularyAudioController
import unnamed.VocabularyTabBinding
import unnamed.VocabularyUiEvent
import unnamed.VocabularyUiState
import unnamed.VocabularyViewModel

/**
 * The vocabulary page of the Learning tab: search, the word list, select mode with select all,
 * delete and generate scene. It shares the Learning tab's [VocabularyViewModel], so the language
 * filter and the select button of the tab bar act on this list.
 */
class VocabularyTabFragment : BaseFragment<VocabularyTabBinding>() {

    private lateinit var viewModel: VocabularyViewModel
    private lateinit var adapter: VocabularyAdapter
    private var audioController: VocabularyAudioController? = null

    override fun provideViewBinding(viewGroup: ViewGroup?): VocabularyTabBinding =
        VocabularyTabBinding.inflate(layoutInflater, viewGroup, false)

    override fun initViews() {
        // requireParentFragment throws unless this page is hosted inside another fragment.
        viewModel = ViewModelProvider(requireParentFragment())[VocabularyViewModel::class.java]
        // The callbacks are, in order, row click, long press (which passes only the word id) and
        // the play button.
        adapter = VocabularyAdapter(
            { viewModel.dispatch(VocabularyAction.ItemClick(it)) },
            { viewModel.dispatch(VocabularyAction.ItemLongPress(it.id)) },
            { viewModel.dispatch(VocabularyAction.PlayAudio(it)) }
        )
        binding.rvWords.layoutManager = LinearLayoutManager(requireContext())
        binding.rvWords.adapter = adapter
        audioController = VocabularyAudioController(requireContext()).also {
            // When the controller reports that playback ended, no row stays marked as playing.
            it.setPlaybackListener(object : VocabularyAudioController.PlaybackListener {
                override fun onPlaybackStopped() {
                    adapter.setPlayingWordId(null)
                }
            })
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The state collector runs in a child coroutine because collect never returns, and
                // otherwise events would never be handled.
                launch { viewModel.uiState.collect { render(it) } }
                viewModel.sideEffects.collect { handleEvent(it) }
            }
        }
    }

    override fun initListener() {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Sent on every edit, so the list follows each keystroke. A null text is sent as
                // an empty keyword.
                viewModel.dispatch(VocabularyAction.SearchKeywordChanged(s?.toString().orEmpty()))
            }
        })
        binding.tvSelectAll.setOnClickListener { viewModel.dispatch(VocabularyAction.ToggleSelectAll) }
        binding.btnDelete.setOnClickListener { viewModel.dispatch(VocabularyAction.DeleteSelected) }
        binding.btnGenerateScene.setOnClickListener { viewModel.dispatch(VocabularyAction.GenerateScene) }
    }

    private fun render(state: VocabularyUiState) {
        adapter.submitList(state.items)
        binding.tvCount.text = state.countText
        binding.tvSelectAll.text = state.selectAllText
        // Select all is shown only in select mode.
        binding.tvSelectAll.visibility = if (state.isSelectMode) View.VISIBLE else View.GONE
        binding.layoutEmpty.visibility = if (state.showEmpty) View.VISIBLE else View.GONE
        binding.tvEmptyTitle.text = state.emptyTitleText
        binding.tvEmptyDesc.text = state.emptyDescText
        binding.layoutBottomAction.visibility = if (state.showBottomActionBar) View.VISIBLE else View.GONE
        binding.btnGenerateScene.visibility = if (state.showGenerateScene) View.VISIBLE else View.GONE
        // A disabled generate button is only dimmed to 0.5. It stays clickable, and the view model
        // decides what a tap does.
        binding.btnGenerateScene.alpha = if (state.enableGenerateScene) 1f else 0.5f
    }

    private fun handleEvent(event: VocabularyUiEvent) {
        when (event) {
            is VocabularyUiEvent.ShowToast -> ToastUtil.showToastShort(event.message)
            // An object event, so it is matched by equality rather than by type.
            VocabularyUiEvent.ShowSelectEmptyTip ->
                ToastUtil.showToastShort(getString(R.string.vocabulary_select_empty_tip))
            is VocabularyUiEvent.ShowDeleteSuccess ->
                ToastUtil.showToastShort(getString(R.string.vocabulary_delete_success, event.count))
            is VocabularyUiEvent.PlayWordAudio -> playWordAudio(event.wordId, event.audioPath)
            is VocabularyUiEvent.NavigateToFollowRead -> {
                // Every field the follow-read screen needs is copied from the clicked item,
                // because that screen gets them only through its intent.
                val item = event.item
                VocabularyFollowReadActivity.start(
                    requireContext(),
                    VocabularyFollowReadArgs(
                        wordId = item.id,
                        word = item.wordText,
                        phonetic = item.phoneticText,
                        translation = item.translationText,
                        audioPath = item.audioPath,
                        language = item.language,
                        targetLanguage = item.targetLanguage,
                        sourceSentence = item.sourceSentence,
                        translatedSentence = item.translatedSentence
                    )
                )
            }
            is VocabularyUiEvent.NavigateToGenerateSceneConfig ->
                VocabularyGenerateSceneActivity.start(requireContext(), event.wordIds)
            is VocabularyUiEvent.ShowGenerateSceneSuccess ->
                VocabularySceneGeneratingActivity.start(requireContext(), event.taskId, event.previewWords)
        }
    }

    private fun playWordAudio(wordId: Long, audioPath: String) {
        // With no controller, result is null, which takes the failure branch: the mark is cleared
        // and a toast is shown.
        val result = audioController?.playAudio(audioPath)
        if (result == VocabularyAudioController.AudioResult.Success) {
            adapter.setPlayingWordId(wordId)
        } else {
            adapter.setPlayingWordId(null)
            ToastUtil.showToastShort(getString(R.string.vocabulary_audio_unavailable))
        }
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        // Audio stops whenever the page pauses, so no word keeps playing after the user leaves.
        audioController?.stopCurrentPlayback()
    }

    override fun onDestroyView() {
        // The listener is removed before the controller is dropped, so a late stop callback can't
        // reach the adapter after the view is gone.
        audioController?.setPlaybackListener(null)
        audioController = null
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(): VocabularyTabFragment = VocabularyTabFragment()
    }
}
