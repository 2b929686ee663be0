/*
 * Runs the follow-read flow for one word in three network steps. Each step goes through call,
 * which blocks on the RxJava request on the IO dispatcher and turns a failure reply into an
 * exception. start fetches the example sentence once. toggleRecording alternates between recording
 * to a new MP3 file and stopping, and stopping hands the file to evaluate, which transcribes it,
 * has the guide judge the spoken text against the example, and deletes the file. All results go
 * into one UI-state flow, and error messages go to a separate side-effect flow.
 */
package com.aldazo.contutor.newproject.view.vocabulary.followread

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.aldazo.contutor.net.base.BaseHttpResult
import com.aldazo.contutor.newproject.view.vocabulary.followread.infra.FollowReadMp3Recorder
import com.aldazo.contutor.newproject.view.vocabulary.followread.model.FollowReadGuideRequest
import com.aldazo.contutor.newproject.view.vocabulary.followread.model.MakeSentenceRequest
import com.aldazo.contutor.newproject.view.vocabulary.followread.model.VocabularyFollowReadArgs
import com.aldazo.contutor.newproject.view.vocabulary.followread.model.VocabularyFollowReadUiState
import io.reactivex.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import unnamed.ApiClient
import unnamed.LearningWordRepository
import java.io.File

/**
 * Follow-read of one vocabulary word: an example sentence made for the word (ai/makeSentence), the
 * user's reading recorded as MP3, transcribed (ai/transcribeProfile) and scored against the
 * example (ai/guideFollowRead). Failures reach [sideEffects] as messages.
 */
class VocabularyFollowReadViewModel(application: Application) : AndroidViewModel(application) {

    private val aiApi = ApiClient.getAiApiService()
    private val recorder = FollowReadMp3Recorder(application)
    private val mutableUiState = MutableStateFlow(VocabularyFollowReadUiState())
    /**
     * The extra buffer lets tryEmit in the recorder's error callback succeed unless eight messages
     * are still waiting for a slow collector.
     */
    private val sideEffectFlow = MutableSharedFlow<String>(extraBufferCapacity = 8)
    /**
     * Null until start runs. It is both the once-only guard of start and the source of the word
     * and languages used in evaluate.
     */
    private var args: VocabularyFollowReadArgs? = null
    /**
     * The file of the recording most recently started; stopping sends it to evaluate.
     */
    private var recordingFile: File? = null

    val uiState: StateFlow<VocabularyFollowReadUiState> = mutableUiState.asStateFlow()
    val sideEffects: SharedFlow<String> = sideEffectFlow.asSharedFlow()

    /** Shows the word and asks for its example sentence; later calls (re-creation) change nothing. */
    fun start(wordArgs: VocabularyFollowReadArgs) {
        if (args != null) return
        args = wordArgs
        mutableUiState.value = VocabularyFollowReadUiState(
            word = wordArgs.word,
            phonetic = wordArgs.phonetic,
            translation = wordArgs.translation,
            isLoadingExample = true
        )
        viewModelScope.launch {
            val result = runCatching {
                call(aiApi.makeSentence(
                    MakeSentenceRequest(listOf(wordArgs.word), wordArgs.targetLanguage, wordArgs.language),
                    LearningWordRepository.buildHttpHeader()
                ))
            }
            // The failure message is emitted, and the state is still updated below so loading
            // always ends.
            result.exceptionOrNull()?.let { sideEffectFlow.emit(it.message.orEmpty()) }
            // Without an answer the sentence the word was saved from stands in.
            val sentence = result.getOrNull()
            mutableUiState.update {
                it.copy(
                    exampleSentence = sentence?.sentence.orEmpty().ifBlank { wordArgs.sourceSentence },
                    exampleTranslation = sentence?.translation.orEmpty().ifBlank { wordArgs.translatedSentence },
                    isLoadingExample = false
                )
            }
        }
    }

    /** Starts recording, or stops it and has the recording scored. */
    fun toggleRecording() {
        val state = mutableUiState.value
        // Taps while a recording is being scored are ignored.
        if (state.isProcessing) return
        if (state.isRecording) {
            // The recorder is stopped before the file is handed to evaluate, and isProcessing
            // stays true until evaluate finishes.
            recorder.stop()
            mutableUiState.update { it.copy(isRecording = false, isProcessing = true) }
            recordingFile?.let { evaluate(it) }
            return
        }
        // The millisecond timestamp gives each recording its own file, for example
        // follow_read_1700000000000.mp3 under cacheDir/follow_read.
        val file = File(getApplication<Application>().cacheDir, "follow_read/follow_read_${System.currentTimeMillis()}.mp3")
        recordingFile = file
        mutableUiState.update {
            // Clears the previous attempt's results so they don't show beside the new recording.
            it.copy(isRecording = true, recognizedText = "", explanation = "", comment = "",
                pronunciationComment = "", nativenessScore = null, followReadStatus = "")
        }
        // The error callback is not a suspend function, so it uses tryEmit rather than emit.
        recorder.start(file) { message ->
            mutableUiState.update { it.copy(isRecording = false) }
            sideEffectFlow.tryEmit(message)
        }
    }

    private fun evaluate(file: File) {
        val wordArgs = args ?: return
        viewModelScope.launch {
            runCatching {
                val part = MultipartBody.Part.createFormData(
                    "file", file.name, file.asRequestBody("audio/mpeg".toMediaType())
                )
                val transcript = call(aiApi.transcribeProfile(part, LearningWordRepository.buildHttpHeader()))
                // A null transcript counts as silence, an empty string.
                val spoken = transcript?.text.orEmpty()
                mutableUiState.update { it.copy(recognizedText = spoken) }
                // If no example sentence exists, the spoken text is judged against the word
                // itself.
                val example = mutableUiState.value.exampleSentence.ifBlank { wordArgs.word }
                // autoAssist: the guide always comments on the reading here.
                call(aiApi.guideFollowRead(
                    FollowReadGuideRequest(example, wordArgs.language, wordArgs.targetLanguage, true, spoken),
                    LearningWordRepository.buildHttpHeader()
                ))
            }.onSuccess { guide ->
                mutableUiState.update {
                    it.copy(
                        recognizedText = guide?.recognizedText ?: it.recognizedText,
                        explanation = guide?.explanation.orEmpty(),
                        comment = guide?.comment.orEmpty(),
                        pronunciationComment = guide?.pronunciationComment.orEmpty(),
                        nativenessScore = guide?.nativenessScore,
                        followReadStatus = guide?.followReadStatus.orEmpty(),
                        isProcessing = false
                    )
                }
            }.onFailure { error ->
                mutableUiState.update { it.copy(isProcessing = false) }
                sideEffectFlow.emit(error.message.orEmpty().ifBlank { "follow-read failed" })
            }
            // The recording is deleted after success and after failure alike.
            file.delete()
        }
    }

    /** Runs one request off the main thread; a reply with a failure code throws its message. */
    private suspend fun <T> call(request: Observable<BaseHttpResult<T>>): T? = withContext(Dispatchers.IO) {
        val reply = request.blockingFirst()
        // A blank message becomes the code; for example, a failed reply with code 500 throws
        // "error 500".
        if (!reply.isSuccess) throw IllegalStateException(reply.msg.orEmpty().ifBlank { "error ${reply.code}" })
        // May be null even on success, so every caller handles a null result.
        reply.data
    }

    override fun onCleared() {
        // Stops any recording still running when the view model is cleared.
        recorder.stop()
        super.onCleared()
    }
}
