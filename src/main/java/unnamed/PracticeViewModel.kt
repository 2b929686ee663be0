/*
 * Two launches in init feed the page. Each emission of the DAO's scene stream goes to
 * NonBlankScenesCollector, and LoadDefaultScenesTask runs on the IO dispatcher. A sync runs
 * refresh, then listUnsynced, then RefreshUnsyncedScenesTask, with syncCompletedScenes and
 * ackSyncedScenes (then AckSyncedScenesTask) for storing and acknowledging; each error path ends
 * in failSync. The syncing flag and isRefreshing belong to all these steps, and finishSync resets
 * both together. Navigation and toasts go out as one-off side effects, and state as a StateFlow.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.aldazo.contutor.net.base.BaseHttpResult
import com.aldazo.contutor.net.base.DataListener
import com.aldazo.contutor.newproject.database.practice.PracticeDatabase
import com.aldazo.contutor.newproject.database.practice.PracticeSceneDao
import com.aldazo.contutor.newproject.view.practice.model.LearningPracticeScenario
import com.aldazo.contutor.newproject.view.practice.model.PRACTICE_STATUS_COMPLETED
import com.aldazo.contutor.newproject.view.practice.model.PracticeAction
import com.aldazo.contutor.newproject.view.practice.model.PracticeSideEffect
import com.aldazo.contutor.newproject.view.practice.model.PracticeUiState
import com.aldazo.contutor.newproject.view.practice.model.toPracticeSceneEntity
import com.aldazo.contutor.request.practice.model.LearningPracticeModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The scenes page: built-in scenes from the assets, the generated scenes of the practice database, and their sync
 * with the server (list the finished scenes not yet synced, store them, acknowledge their remote ids).
 */
class PracticeViewModel(application: Application) : AndroidViewModel(application) {

    val sceneDao: PracticeSceneDao = PracticeDatabase.getDatabase(application).practiceSceneDao()

    val mutableUiState = MutableStateFlow(PracticeUiState())
    val uiState: StateFlow<PracticeUiState> = mutableUiState.asStateFlow()

    /**
     * tryEmit never suspends. With no collector the effect is dropped, and when 8 effects already
     * wait for a slow collector it returns false and the new one is lost.
     */
    private val sideEffectFlow = MutableSharedFlow<PracticeSideEffect>(extraBufferCapacity = 8)
    val sideEffects: SharedFlow<PracticeSideEffect> = sideEffectFlow.asSharedFlow()

    private val practiceModel = LearningPracticeModel()
    private val disposables = CompositeDisposable()

    /** True from a listUnsynced request until finishSync, so refreshes do not overlap. */
    private var syncing = false

    init {
        viewModelScope.launch {
            // The collection runs in viewModelScope and stops when the view model is cleared.
            sceneDao.observeScenes().collect { NonBlankScenesCollector(this@PracticeViewModel, it) }
        }
        viewModelScope.launch(Dispatchers.IO) { LoadDefaultScenesTask(application, this@PracticeViewModel) }
    }

    fun dispatch(action: PracticeAction) {
        when (action) {
            is PracticeAction.DefaultSceneClicked ->
                sideEffectFlow.tryEmit(PracticeSideEffect.NavigateToDefaultSceneDetail(action.sceneIndex))
            is PracticeAction.SceneClicked ->
                sideEffectFlow.tryEmit(PracticeSideEffect.NavigateToSceneDetail(action.item.id))
            is PracticeAction.RefreshRequested -> refresh(action.showRefreshing)
        }
    }

    private fun refresh(showRefreshing: Boolean) {
        // A refresh while another is in flight is ignored. Only finishSync clears the flag, and in
        // this class only failSync calls it, so after a successful listing the flag stays set
        // until some caller calls finishSync.
        if (syncing) return
        syncing = true
        // With showRefreshing false the sync runs without the refreshing indicator.
        mutableUiState.update { it.copy(isRefreshing = showRefreshing) }
        practiceModel.listUnsynced(object : DataListener<List<LearningPracticeScenario>> {
            override fun onLoadSuccess(result: BaseHttpResult<List<LearningPracticeScenario>>, fromCache: Boolean) {
                // A reply without data counts as an empty list; the callback's result is handed to
                // viewModelScope so that the suspending task can run.
                viewModelScope.launch { RefreshUnsyncedScenesTask(this@PracticeViewModel, result.data ?: emptyList()) }
            }

            override fun onLoadError(code: Int, message: String) = failSync(message)

            override fun addNetDisposable(disposable: Disposable) {
                // Kept so that onCleared can dispose of the request if the page goes away first.
                disposables.add(disposable)
            }
        })
    }

    /**
     * Stores the finished scenes (a title already stored is kept as it is) and returns the remote ids to acknowledge.
     */
    suspend fun syncCompletedScenes(scenes: List<LearningPracticeScenario>): List<Long> {
        // Only finished scenes with a title count; the others are neither stored nor returned, so
        // their ids are not acknowledged.
        val completed = scenes.filter { it.status == PRACTICE_STATUS_COMPLETED && it.title.isNotBlank() }
        var sortOrder = sceneDao.countScenes()
        // New rows go after the stored ones. With 3 scenes stored and 2 finished ones, the new
        // rows get sort orders 3 and 4 in list order, and the returned ids keep that order.
        return completed.map { scene ->
            sceneDao.insert(scene.toPracticeSceneEntity(getApplication(), sortOrder++))
            scene.id
        }
    }

    /** Tells the server the scenes with these remote ids are stored, then clears them locally. */
    fun ackSyncedScenes(ids: List<Long>) {
        practiceModel.updateSyncStatus(ids, object : DataListener<Void> {
            override fun onLoadSuccess(result: BaseHttpResult<Void>, fromCache: Boolean) {
                viewModelScope.launch { AckSyncedScenesTask(this@PracticeViewModel, ids) }
            }

            override fun onLoadError(code: Int, message: String) = failSync(message)

            override fun addNetDisposable(disposable: Disposable) {
                disposables.add(disposable)
            }
        })
    }

    fun finishSync() {
        syncing = false
        mutableUiState.update { it.copy(isRefreshing = false) }
    }

    private fun failSync(message: String) {
        finishSync()
        // A blank error message ends the sync without a toast.
        if (message.isNotBlank()) sideEffectFlow.tryEmit(PracticeSideEffect.ShowToast(message))
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
