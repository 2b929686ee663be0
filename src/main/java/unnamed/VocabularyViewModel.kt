/*
 * Backs the vocabulary list screen. UI actions come in through dispatch and change a few
 * MutableStateFlows: language code, keyword, select mode, selected ids and the localized Context.
 * These are combined with the DAO's word and language queries into one uiState, built by
 * VocabularyUiStateFactory. The word query restarts whenever the code or keyword changes, and the
 * init collectors keep the language filter valid and prune selected ids. One-shot toasts,
 * navigation and audio requests go out on sideEffects, not through uiState.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.aldazo.contutor.R
import com.aldazo.contutor.newproject.database.vocabulary.VocabularyDatabase
import com.aldazo.contutor.newproject.database.vocabulary.VocabularyLanguageFilter
import com.aldazo.contutor.newproject.database.vocabulary.VocabularyWord
import com.aldazo.contutor.newproject.database.vocabulary.VocabularyWordDao
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 生词本页主 ViewModel：
 *
 * - 对接 [VocabularyWordDao] 的 Flow 查询，驱动 Chips 与列表实时更新；
 * - 维护筛选条件（当前语种、搜索关键字）及多选状态；
 * - 通过 [dispatch] 接收 UI 意图，通过 [uiState] 对外输出渲染数据；
 * - 通过一次性事件流（[sideEffects]）向页面推送 Toast、导航等副作用。
 */
class VocabularyViewModel(application: Application) : AndroidViewModel(application) {

    /** 负责访问生词表的 DAO，实际查询由 Flow 组合驱动。 */
    private val wordDao = VocabularyDatabase.getDatabase(application).vocabularyWordDao()

    /** 保存 Application，作为本地化 Context 的初始值。 */
    private val application = getApplication<Application>()

    /** 当前选中的语种编码；空字符串表示筛选“全部”。 */
    private val currentLanguageCode = MutableStateFlow("")

    /** 当前搜索关键字（已去除首尾空白）。 */
    private val keyword = MutableStateFlow("")

    /** 是否处于多选删除状态。 */
    private val selectMode = MutableStateFlow(false)

    /** 已勾选的单词 ID 集合，列表变化后会剔除已不在列表中的项。 */
    private val selectedWordIds = MutableStateFlow<Set<Long>>(emptySet())

    /** 当前生效的本地化 Context，用于获取列表项的最新文案。 */
    private val localizedContext = MutableStateFlow<Context>(this.application)

    /** 一次性事件通道，保证 Toast、导航等副作用只消费一次。 */
    private val sideEffectFlow = MutableSharedFlow<VocabularyUiEvent>()

    /** 语种筛选 Chips 实时数据源，提供可用语种集合。 */
    private val languageFilters: StateFlow<List<VocabularyLanguageFilter>> =
        wordDao.observeAvailableLanguages()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * 根据筛选条件实时驱动列表数据的 Flow。
     *
     * 当语种或关键字发生变化时，使用 `transformLatest` 自动取消上一组 Flow，
     * 只保留最新筛选条件对应的数据，保证 UI 不会出现脏数据。
     */
    private val words = combine(
        currentLanguageCode,
        keyword
    ) { code, query -> code to query }
        .transformLatest { (code, query) ->
            emitAll(wordDao.observeWords(code, query))
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** 合并列表、语种、筛选条件与多选状态的基础数据。 */
    private val baseUiData = combine(
        words,
        languageFilters,
        currentLanguageCode,
        keyword,
        selectMode
    ) { list, languages, code, query, isSelectMode ->
        VocabularyBaseUiData(
            words = list,
            languages = languages,
            currentLanguageCode = code,
            keyword = query,
            isSelectMode = isSelectMode
        )
    }

    /** 对外暴露的只读 UI 状态，负责将底层数据整合成渲染模型。 */
    val uiState: StateFlow<VocabularyUiState> =
        combine(baseUiData, selectedWordIds, localizedContext) { baseData, selectedIds, context ->
            VocabularyUiStateFactory.create(
                context = context,
                words = baseData.words,
                languages = baseData.languages,
                currentLanguageCode = baseData.currentLanguageCode,
                keyword = baseData.keyword,
                isSelectMode = baseData.isSelectMode,
                selectedIds = selectedIds
            )
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), VocabularyUiState())

    /** 对外提供的一次性事件流，方便页面在生命周期内消费副作用。 */
    val sideEffects: SharedFlow<VocabularyUiEvent> = sideEffectFlow.asSharedFlow()

    /** 初始化时监听语种集合变化，确保筛选条件合法；并在列表变化时剔除失效的已选项。 */
    init {
        // Collecting here keeps languageFilters subscribed while viewModelScope lives, so its
        // WhileSubscribed timeout never stops it.
        viewModelScope.launch {
            languageFilters.collect { languages ->
                val code = currentLanguageCode.value
                // An empty code means all languages and is always kept. Any other code must still
                // be among the available languages, so code "ja" with languages now only "en"
                // falls back to all.
                val exists = code.isEmpty() || languages.any { it.code == code }
                if (!exists) {
                    currentLanguageCode.value = ""
                }
            }
        }
        // This also keeps words active, which the synchronous words.value reads in
        // toggleSelectAllCurrentWords and generatePracticeScene depend on.
        viewModelScope.launch {
            words.collect { list ->
                val ids = list.map(VocabularyWord::id).toSet()
                // Drops selections that left the list, whether deleted or filtered out by a new
                // keyword or language: selected {1, 2, 5} with list ids {1, 2, 3} becomes {1, 2}.
                selectedWordIds.update { current -> current.intersect(ids) }
            }
        }
    }

    /** 接收页面转发的意图，逻辑分发至各个处理函数。 */
    fun dispatch(action: VocabularyAction) {
        when (action) {
            is VocabularyAction.SearchKeywordChanged -> keyword.value = action.value.trim()
            is VocabularyAction.LanguageChanged -> {
                // Only a real change of language leaves select mode and clears the selection.
                // Picking the current chip again keeps both, and the equal assignment below emits
                // nothing.
                if (action.code != currentLanguageCode.value && selectMode.value) {
                    setSelectMode(false)
                }
                currentLanguageCode.value = action.code
            }

            // Turning the mode off this way also clears the selection through setSelectMode.
            VocabularyAction.ToggleSelectMode -> setSelectMode(!selectMode.value)
            VocabularyAction.ToggleSelectAll -> toggleSelectAllCurrentWords()
            VocabularyAction.ExitSelectMode -> setSelectMode(false)
            VocabularyAction.DeleteSelected -> deleteSelectedWords()
            VocabularyAction.GenerateScene -> generatePracticeScene()

            is VocabularyAction.ItemClick -> {
                // In select mode a tap only toggles the item; navigation happens only outside it.
                if (selectMode.value) {
                    toggleWordSelection(action.item.id)
                } else {
                    emitSideEffect(VocabularyUiEvent.NavigateToFollowRead(action.item))
                }
            }

            is VocabularyAction.ItemLongPress -> {
                // Enters select mode if needed, then toggles the pressed item, so long-pressing an
                // already selected item deselects it.
                if (!selectMode.value) {
                    setSelectMode(true)
                }
                toggleWordSelection(action.itemId)
            }

            is VocabularyAction.PlayAudio -> {
                // Audio requests are ignored while in select mode, and no event is emitted.
                if (!selectMode.value) {
                    emitSideEffect(VocabularyUiEvent.PlayWordAudio(action.item.id, action.item.audioPath))
                }
            }
        }
    }

    /** 当系统语言或主题变化时调用，刷新 UI 本地化文案。 */
    fun reloadLocale(context: Context) {
        // If nothing visible changed, the stored Context is kept, so uiState is not rebuilt.
        val newConfiguration = context.resources.configuration
        val currentConfiguration = localizedContext.value.resources.configuration
        if (isSameLocaleConfiguration(currentConfiguration, newConfiguration)) return
        // Assigning the new Context re-runs the uiState combine, so the factory reads strings in
        // the new locale.
        localizedContext.value = context.createConfigurationContext(Configuration(newConfiguration))
    }

    /** 判断两份配置是否描述了同一视觉上下文（语言列表、夜间模式与布局方向）。 */
    private fun isSameLocaleConfiguration(current: Configuration, next: Configuration): Boolean {
        // Only these three fields count; a change limited to other fields, such as font scale,
        // does not refresh the Context.
        return current.locales == next.locales &&
            current.uiMode == next.uiMode &&
            current.layoutDirection == next.layoutDirection
    }

    /**
     * 切换或退出多选模式。
     *
     * @param enabled true 表示进入多选；false 退出并清空已选项。
     */
    private fun setSelectMode(enabled: Boolean) {
        // Entering keeps any existing selection; leaving always clears it.
        selectMode.value = enabled
        if (!enabled) {
            selectedWordIds.value = emptySet()
        }
    }

    /** 全选或清空当前列表内容：若当前列表已全部选中则清空，否则全选。 */
    private fun toggleSelectAllCurrentWords() {
        val currentWords = words.value
        // With no words, the current selection is left untouched.
        if (currentWords.isEmpty()) return
        val allIds = currentWords.map(VocabularyWord::id).toSet()
        // If every listed id is already selected, the set is cleared; otherwise it is replaced by
        // the listed ids. List {1, 2, 3} with selection {1, 2} becomes {1, 2, 3}, and a second
        // press gives {}.
        selectedWordIds.value = if (selectedWordIds.value.containsAll(allIds)) emptySet() else allIds
    }

    /**
     * 切换单个单词的选中状态。
     *
     * @param wordId 目标单词 ID。
     */
    private fun toggleWordSelection(wordId: Long) {
        // update applies the toggle atomically, so concurrent pruning by the init collector is not
        // lost.
        selectedWordIds.update { current ->
            if (current.contains(wordId)) current - wordId else current + wordId
        }
    }

    /** 删除当前选中的单词，若无选择则提示用户，完成后退出选择模式。 */
    private fun deleteSelectedWords() {
        // The ids are snapshotted before launching, so the deleted set and the count in the
        // success event match even if the selection changes meanwhile.
        val ids = selectedWordIds.value.toList()
        if (ids.isEmpty()) {
            emitSideEffect(VocabularyUiEvent.ShowSelectEmptyTip)
            return
        }
        viewModelScope.launch {
            wordDao.deleteByIds(ids)
            // Reached only after deleteByIds returns. If it throws, the reset and the success
            // event are skipped.
            selectedWordIds.value = emptySet()
            selectMode.value = false
            sideEffectFlow.emit(VocabularyUiEvent.ShowDeleteSuccess(ids.size))
        }
    }

    /** 根据当前选中的词条触发生成跟读场景的入口，校验语种与选择状态。 */
    private fun generatePracticeScene() {
        // Checks run in order, and each failure emits one event and stops: empty selection, the
        // all-languages filter, no selected word in the list, then a blank source language.
        val selectedIds = selectedWordIds.value
        if (selectedIds.isEmpty()) {
            emitSideEffect(VocabularyUiEvent.ShowSelectEmptyTip)
            return
        }
        val targetLanguage = currentLanguageCode.value
        // An empty code is the all-languages filter, which is rejected here with a localized
        // message.
        if (targetLanguage.isEmpty()) {
            val message = localizedContext.value.getString(R.string.vocabulary_generate_scene_single_language_required)
            emitSideEffect(VocabularyUiEvent.ShowToast(message))
            return
        }
        // Only selected words still in words.value count: selection {4, 7} with only 7 listed
        // yields wordIds [7].
        val selectedWords = words.value.filter { selectedIds.contains(it.id) }
        if (selectedWords.isEmpty()) {
            emitSideEffect(VocabularyUiEvent.ShowSelectEmptyTip)
            return
        }
        // The source language is read from the first selected word only.
        val sourceLanguage = selectedWords.firstOrNull()?.language.orEmpty()
        if (sourceLanguage.trim().isBlank()) {
            emitSideEffect(VocabularyUiEvent.ShowToast("未找到生词原语言，暂时无法生成场景"))
            return
        }
        emitSideEffect(
            VocabularyUiEvent.NavigateToGenerateSceneConfig(
                wordIds = selectedWords.map(VocabularyWord::id).toLongArray()
            )
        )
    }

    /** 通用副作用发送封装，避免在多处重复编写协程代码。 */
    private fun emitSideEffect(event: VocabularyUiEvent) {
        // MutableSharedFlow() has no replay or buffer, so emit waits for current collectors and
        // drops the event when none are collecting. Launching keeps dispatch from waiting.
        viewModelScope.launch {
            sideEffectFlow.emit(event)
        }
    }

    /** 列表渲染所需的基础数据：单词、语种、筛选条件与多选状态。 */
    data class VocabularyBaseUiData(
        val words: List<VocabularyWord>,
        val languages: List<VocabularyLanguageFilter>,
        val currentLanguageCode: String,
        val keyword: String,
        val isSelectMode: Boolean
    )

}
