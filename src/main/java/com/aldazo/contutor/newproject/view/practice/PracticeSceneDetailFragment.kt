/*
 * Steps through the sentences of one practice scene and lets the user record a reading of each
 * sentence and play it back. onCreate reads either a stored scene id or a built-in scene index
 * from the arguments. onViewCreated loads that scene, loading a built-in one on the IO dispatcher,
 * and shows its first sentence; after that, showSentence moves the current index and redraws the
 * text, progress and navigation. startRecording captures 16 kHz mono PCM on a worker thread that
 * feeds the waveform, and once stopRecording clears the shared recording flag, the thread writes
 * one WAV file per sentence. playRecording hands that file to the global playback coordinator,
 * whose events come back through handleGlobalPlaybackEvent to switch the speaker icon.
 */
package com.aldazo.contutor.newproject.view.practice

import android.Manifest
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.aldazo.contutor.R
import com.aldazo.contutor.base.BaseFragment
import com.aldazo.contutor.newproject.database.practice.PracticeDatabase
import com.aldazo.contutor.newproject.database.practice.PracticeSceneDao
import com.aldazo.contutor.newproject.database.practice.PracticeSentence
import com.aldazo.contutor.newproject.view.practice.widget.PcmWaveformView
import com.jieli.component.utils.ToastUtil
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.RandomAccessFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AudioPlaybackEvent
import unnamed.GlobalAudioPlaybackCoordinator
import unnamed.PlaybackOwner
import unnamed.PracticeSceneDetailBinding

/**
 * 场景详情：逐句练习一个场景（数据库中的场景按 id，预置场景按序号），上一句 / 下一句；
 * 录下自己读的句子（录音时画出波形），再通过全局播放协调器听回这一句的录音。
 */
class PracticeSceneDetailFragment : BaseFragment<PracticeSceneDetailBinding>() {

    /**
     * Set in onCreate, so it is ready before any view code runs.
     */
    lateinit var sceneDao: PracticeSceneDao
    /**
     * Which of these two is used follows sceneIndex: 0 or more selects a built-in scene and
     * sceneId is then ignored, while the default -1 selects the stored scene with sceneId.
     */
    var sceneId: Long = 0L
    var sceneIndex: Int = -1
    private var sentences: List<PracticeSentence> = emptyList()
    /**
     * Index into sentences of the sentence on screen. Only showSentence changes it, and only to an
     * index inside the list.
     */
    private var current = 0
    /**
     * hashCode makes the key differ between instances, so each fragment registers and later
     * removes only its own listener.
     */
    private val playbackKey = "PracticeSceneDetailFragment@${hashCode()}"
    private var waveformView: PcmWaveformView? = null
    private var recorder: AudioRecord? = null
    private var recordThread: Thread? = null
    /**
     * Written on the main thread and read by the recording thread's loop. Setting it to false is
     * what ends that loop.
     */
    @Volatile
    private var recording = false

    companion object {
        private const val ARG_SCENE_ID = "arg_scene_id"
        private const val ARG_SCENE_INDEX = "arg_scene_index"
        /**
         * The recorder, the WAV header and the duration shown after recording all rely on this one
         * rate.
         */
        private const val SAMPLE_RATE = 16000

        fun newInstance(sceneId: Long): PracticeSceneDetailFragment =
            PracticeSceneDetailFragment().apply { arguments = bundleOf(ARG_SCENE_ID to sceneId) }

        fun newDefaultInstance(index: Int): PracticeSceneDetailFragment =
            PracticeSceneDetailFragment().apply { arguments = bundleOf(ARG_SCENE_INDEX to index) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sceneDao = PracticeDatabase.getDatabase(requireContext()).practiceSceneDao()
        // Missing arguments leave the defaults 0 and -1, which select a stored scene with id 0.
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
        binding.playAction.setOnClickListener { playRecording() }
        // One button both starts and stops recording; the recording flag decides which.
        binding.micAction.setOnClickListener { if (recording) stopRecording() else startRecording() }
        // The waveform view is built in code and fills resultDots. startRecording clears it and
        // the recording thread appends samples to it.
        waveformView = PcmWaveformView(requireContext()).also {
            binding.resultDots.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        GlobalAudioPlaybackCoordinator.registerListener(playbackKey, PlaybackEventHandler(this))
        viewLifecycleOwner.lifecycleScope.launch {
            // A built-in scene is chosen by its index in the scenes page, a stored one by its id.
            val scene = if (sceneIndex >= 0) withContext(Dispatchers.IO) { loadSceneEntity() } else findSceneById()
            // If the scene can't be found, the screen is closed instead of being left empty.
            if (scene == null) {
                activity?.finish()
                return@launch
            }
            binding.navTitle.text = scene.title
            // sentences must be set before showSentence(0), because showSentence returns at once
            // while the list is empty.
            sentences = scene.sentences
            showSentence(0)
        }
    }

    override fun onDestroyView() {
        // Removes this instance's listener and stops practice playback. A recording still running
        // is stopped before super.onDestroyView, because stopRecording updates binding views.
        GlobalAudioPlaybackCoordinator.unregisterListener(playbackKey)
        GlobalAudioPlaybackCoordinator.stopOwner(PlaybackOwner.PRACTICE)
        if (recording) stopRecording()
        super.onDestroyView()
    }

    /** Called by [PlaybackEventHandler] for every event of the coordinator, on the thread that raised it. */
    fun handleGlobalPlaybackEvent(event: AudioPlaybackEvent) {
        // Events of other owners are ignored. For practice, only PlaybackStarted gives the active
        // icon, and every other event restores the idle one.
        if (event.owner != PlaybackOwner.PRACTICE) return
        val playing = event is AudioPlaybackEvent.PlaybackStarted
        // Posted to the view so the icon changes on the main thread. Once the view is gone, view
        // is null and nothing happens.
        view?.post {
            binding.playIcon.setImageResource(
                if (playing) R.drawable.ic_practice_detail_speaker_active else R.drawable.ic_practice_detail_speaker_idle
            )
        }
    }

    /** The recording of sentence [index] of this scene (stored scenes by id, built-in ones by index). */
    private fun recordingFile(index: Int): File {
        // For example, sentence 0 of built-in scene 3 is default_3_0.wav, and sentence 4 of stored
        // scene 12 is scene_12_4.wav, both under filesDir/practice_audio.
        val scene = if (sceneIndex >= 0) "default_$sceneIndex" else "scene_$sceneId"
        return File(File(requireContext().filesDir, "practice_audio"), "${scene}_$index.wav")
    }

    private fun playRecording() {
        val file = recordingFile(current)
        // Nothing is played until the current sentence has a recording.
        if (!file.isFile) {
            ToastUtil.showToastShort(getString(R.string.practice_detail_record_first))
            return
        }
        GlobalAudioPlaybackCoordinator.playFile(requireContext(), PlaybackOwner.PRACTICE, file.absolutePath, file)
    }

    private fun startRecording() {
        // Without the microphone permission, this tap only asks for it and does not start
        // recording.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), 1)
            return
        }
        // Any practice playback is stopped before the microphone opens.
        GlobalAudioPlaybackCoordinator.stopOwner(PlaybackOwner.PRACTICE)
        // 3200 bytes is 1600 samples, or 100 ms at 16 kHz. Because of maxOf, the buffer is never
        // smaller than that, even when getMinBufferSize returns a smaller size or a negative error
        // code.
        val bufferSize = maxOf(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 3200)
        val record = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize)
        // A recorder that failed to initialise is released and no state changes, so the screen
        // stays idle.
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            record.release()
            return
        }
        // Captured so the thread writes to the sentence that was current when recording began.
        val index = current
        val pcm = ByteArrayOutputStream()
        waveformView?.clearWave()
        recorder = record
        // The flag is set before the thread starts, so its loop runs from the first read.
        recording = true
        record.startRecording()
        recordThread = Thread({
            val buffer = ByteArray(bufferSize)
            while (recording) {
                val read = record.read(buffer, 0, buffer.size)
                if (read > 0) {
                    pcm.write(buffer, 0, read)
                    // buffer is reused by the next read, so the waveform gets its own copy of just
                    // the bytes read.
                    waveformView?.appendPcm(buffer.copyOf(read))
                }
            }
            // Runs after the loop ends, on this thread. stopRecording's join returns only after
            // this write.
            writeWav(recordingFile(index), pcm.toByteArray())
        }, "practice-record").also { it.start() }
        binding.micIcon.setImageResource(R.drawable.ic_practice_detail_mic_active)
        binding.micLabel.setText(R.string.practice_detail_stop)
        binding.resultCard.visibility = View.VISIBLE
        binding.resultTitle.setText(R.string.practice_detail_result_title)
        // getOrNull with orEmpty shows an empty line if the index is out of range.
        binding.resultEn.text = sentences.getOrNull(index)?.original.orEmpty()
        binding.resultCn.text = ""
    }

    private fun stopRecording() {
        recording = false
        // join waits until the loop has ended and the WAV file is written, so the recorder can be
        // stopped safely and the file length read below is final.
        recordThread?.join()
        recordThread = null
        recorder?.let {
            it.stop()
            it.release()
        }
        recorder = null
        binding.micIcon.setImageResource(R.drawable.ic_practice_detail_mic_idle)
        binding.micLabel.setText(R.string.practice_detail_record)
        val file = recordingFile(current)
        // 16-bit mono: two bytes a sample after the 44-byte header
        binding.resultCn.text = getString(R.string.practice_detail_result_seconds, (file.length() - 44) / 2f / SAMPLE_RATE)
        // The new file may raise the count of recorded sentences.
        showLearned()
    }

    /** A 16-bit mono PCM WAV file, which MediaPlayer plays. */
    private fun writeWav(file: File, pcm: ByteArray) {
        file.parentFile?.mkdirs()
        // setLength(0) truncates an older, longer recording of the same sentence before the new
        // header and samples are written.
        RandomAccessFile(file, "rw").use { out ->
            out.setLength(0)
            // Both helpers write little-endian, as WAV requires, keeping only the low 4 or 2 bytes
            // of v.
            fun int(v: Int) = out.write(byteArrayOf(v.toByte(), (v shr 8).toByte(), (v shr 16).toByte(), (v shr 24).toByte()))
            fun short(v: Int) = out.write(byteArrayOf(v.toByte(), (v shr 8).toByte()))
            // The RIFF size counts everything after its own field: 36 header bytes plus the
            // samples. For example, 32,000 PCM bytes give 32,036.
            out.writeBytes("RIFF"); int(36 + pcm.size); out.writeBytes("WAVEfmt ")
            // Writes the fmt chunk: PCM format 1, one channel, 16,000 samples a second, a byte
            // rate of 32,000, 2-byte frames and 16 bits a sample.
            int(16); short(1); short(1); int(SAMPLE_RATE); int(SAMPLE_RATE * 2); short(2); short(16)
            out.writeBytes("data"); int(pcm.size); out.write(pcm)
        }
    }

    private fun showLearned() {
        // Checks the file of every sentence, so recordings made in earlier visits count too.
        val recorded = sentences.indices.count { recordingFile(it).isFile }
        binding.learnedText.text = getString(R.string.practice_detail_learned, recorded, sentences.size)
    }

    private fun showSentence(index: Int) {
        // Out-of-range taps and any navigation during recording are ignored. This keeps current
        // equal to the index being recorded, which stopRecording relies on.
        if (sentences.isEmpty() || index !in sentences.indices || recording) return
        current = index
        binding.resultCard.visibility = View.GONE
        waveformView?.clearWave()
        showLearned()
        val sentence = sentences[index]
        binding.sentenceEn.text = sentence.original
        binding.sentenceCn.text = sentence.translation
        binding.sentenceTags.removeAllViews()
        if (sentence.tag.isNotBlank()) {
            binding.sentenceTags.addView(TextView(requireContext()).apply { text = sentence.tag })
        }
        binding.progressText.text = getString(R.string.practice_detail_progress, index + 1, sentences.size)
        // Posted so the track has been measured. For example, a 300 px track at sentence index 1
        // of 4 gives 300 * 2 / 4 = 150 px, using integer division.
        binding.progressTrack.post {
            val params = binding.progressFill.layoutParams
            params.width = binding.progressTrack.width * (index + 1) / sentences.size
            binding.progressFill.layoutParams = params
        }
        // The first sentence has no previous one and the last has no next one; the arrows are
        // disabled and shown with the disabled icons.
        val hasPrev = index > 0
        val hasNext = index < sentences.size - 1
        binding.prevAction.isEnabled = hasPrev
        binding.nextAction.isEnabled = hasNext
        binding.prevIcon.setImageResource(if (hasPrev) R.drawable.ic_practice_detail_prev_enabled else R.drawable.ic_practice_detail_prev_disabled)
        binding.nextIcon.setImageResource(if (hasNext) R.drawable.ic_practice_detail_next_enabled else R.drawable.ic_practice_detail_next_disabled)
    }
}
