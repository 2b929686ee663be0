package com.aldazo.contutor.newproject.view.practice

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.aldazo.contutor.R
import com.aldazo.contutor.base.BaseFragment
import com.aldazo.contutor.newproject.database.practice.PracticeDatabase
import com.aldazo.contutor.newproject.database.practice.PracticeSceneDao
import com.aldazo.contutor.newproject.database.practice.PracticeSentence
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.PracticeSceneDetailBinding

/**
 * 场景详情：逐句练习一个场景（数据库中的场景按 id，预置场景按序号），上一句 / 下一句。
 */
class PracticeSceneDetailFragment : BaseFragment<PracticeSceneDetailBinding>() {

    lateinit var sceneDao: PracticeSceneDao
    var sceneId: Long = 0L
    var sceneIndex: Int = -1
    private var sentences: List<PracticeSentence> = emptyList()
    private var current = 0

    companion object {
        private const val ARG_SCENE_ID = "arg_scene_id"
        private const val ARG_SCENE_INDEX = "arg_scene_index"

        fun newInstance(sceneId: Long): PracticeSceneDetailFragment =
            PracticeSceneDetailFragment().apply { arguments = bundleOf(ARG_SCENE_ID to sceneId) }

        fun newDefaultInstance(index: Int): PracticeSceneDetailFragment =
            PracticeSceneDetailFragment().apply { arguments = bundleOf(ARG_SCENE_INDEX to index) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sceneDao = PracticeDatabase.getDatabase(requireContext()).practiceSceneDao()
        sceneId = arguments?.getLong(ARG_SCENE_ID, 0L) ?: 0L
        sceneIndex = arguments?.getInt(ARG_SCENE_INDEX, -1) ?: -1
    }

    override fun provideViewBinding(container: ViewGroup?): PracticeSceneDetailBinding =
        PracticeSceneDetailBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.backIcon.setOnClickListener { activity?.finish() }
        binding.prevAction.setOnClickListener { showSentence(current - 1) }
        binding.nextAction.setOnClickListener { showSentence(current + 1) }
        viewLifecycleOwner.lifecycleScope.launch {
            // A built-in scene is chosen by its index in the scenes page, a stored one by its id.
            val scene = if (sceneIndex >= 0) withContext(Dispatchers.IO) { loadSceneEntity() } else findSceneById()
            if (scene == null) {
                activity?.finish()
                return@launch
            }
            binding.navTitle.text = scene.title
            sentences = scene.sentences
            showSentence(0)
        }
    }

    private fun showSentence(index: Int) {
        if (sentences.isEmpty() || index !in sentences.indices) return
        current = index
        val sentence = sentences[index]
        binding.sentenceEn.text = sentence.original
        binding.sentenceCn.text = sentence.translation
        binding.sentenceTags.removeAllViews()
        if (sentence.tag.isNotBlank()) {
            binding.sentenceTags.addView(TextView(requireContext()).apply { text = sentence.tag })
        }
        binding.progressText.text = getString(R.string.practice_detail_progress, index + 1, sentences.size)
        binding.progressTrack.post {
            val params = binding.progressFill.layoutParams
            params.width = binding.progressTrack.width * (index + 1) / sentences.size
            binding.progressFill.layoutParams = params
        }
        val hasPrev = index > 0
        val hasNext = index < sentences.size - 1
        binding.prevAction.isEnabled = hasPrev
        binding.nextAction.isEnabled = hasNext
        binding.prevIcon.setImageResource(if (hasPrev) R.drawable.ic_practice_detail_prev_enabled else R.drawable.ic_practice_detail_prev_disabled)
        binding.nextIcon.setImageResource(if (hasNext) R.drawable.ic_practice_detail_next_enabled else R.drawable.ic_practice_detail_next_disabled)
    }
}
