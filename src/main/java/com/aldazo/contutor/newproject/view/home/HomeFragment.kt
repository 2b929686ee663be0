/*
 * Runs the live translation tab. It inflates fragment_earjoy_home without a binding class, looks
 * its views up by id, and turns every tap into a ChatAction passed to HomeViewModel.onIntent.
 * renderState keeps the latest ViewState in the state field, which the start button reads to
 * choose Retry, Stop or Start, matching its label. The language pair lives in fromLanguage and
 * toLanguage: it is loaded from SPUtils or the session defaults, and every change goes through
 * applyLanguages, which stores it and sends LanguageChanged. MainActivity calls the public hooks
 * for tab visibility, earphone battery and the earphone's record button.
 */
package com.aldazo.contutor.newproject.view.home

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.aldazo.contutor.base.BaseFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldazo.contutor.R
import com.aldazo.contutor.bean.ai.TransLanguageData
import com.aldazo.contutor.utils.AiLangUtil
import com.aldazo.contutor.utils.GsonUtils
import com.aldazo.contutor.utils.SPUtils
import kotlinx.coroutines.launch
import unnamed.ChatAction
import unnamed.HomeLanguageSheetAdapter
import unnamed.HomeTimelineAdapter
import unnamed.HomeViewModel
import unnamed.LanguageSelectorDialogBinding
import unnamed.MessageRow
import unnamed.SessionOrchestrator
import unnamed.SessionState
import unnamed.ViewState

/**
 * Tab 0 of the main screen: the live translation timeline. Start / Stop / Retry, auto play and the language pair
 * go to [HomeViewModel] as ChatActions; rows can be replayed, deleted (swipe), split into words and a word saved.
 * MainActivity forwards the tab's visibility, the earphone battery and the earphone's record button.
 */
class HomeFragment : BaseFragment<ViewBinding>() {

    /** The tab has no binding class: its views are looked up in fragment_earjoy_home. */
    override fun provideViewBinding(container: ViewGroup?): ViewBinding {
        // Inflated with attachToRoot false, so this view becomes the binding's root.
        val root = layoutInflater.inflate(R.layout.fragment_earjoy_home, container, false)
        // A lambda for the Java interface ViewBinding, whose getRoot returns the inflated view.
        return ViewBinding { root }
    }

    /**
     * Created on first access and scoped to this fragment.
     */
    internal val viewModel: HomeViewModel by lazy { ViewModelProvider(this)[HomeViewModel::class.java] }
    private val timelineAdapter = HomeTimelineAdapter()
    /**
     * The default ViewState until the first renderState, so a Start tap before any render sends
     * StartClicked.
     */
    private var state = ViewState()
    private lateinit var startButton: TextView
    private lateinit var autoButton: TextView
    private lateinit var statusView: TextView
    private lateinit var tipView: TextView
    private lateinit var batteryView: TextView
    private lateinit var fromView: TextView
    private lateinit var toView: TextView
    /**
     * Null only if both the stored JSON and the default-code lookup fail. applyLanguages then
     * refuses every change.
     */
    private var fromLanguage: TransLanguageData? = null
    private var toLanguage: TransLanguageData? = null
    /**
     * Holds the most recently shown sheet. It is replaced on each showLanguageSheet and not
     * cleared on dismiss.
     */
    internal var languageSheet: Dialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startButton = view.findViewById(R.id.btn_home_start)
        autoButton = view.findViewById(R.id.btn_audio_status)
        statusView = view.findViewById(R.id.tv_home_status)
        tipView = view.findViewById(R.id.tv_home_tip)
        batteryView = view.findViewById(R.id.tv_home_battery)
        fromView = view.findViewById(R.id.btn_from_trans)
        toView = view.findViewById(R.id.btn_to_trans)
        view.findViewById<RecyclerView>(R.id.rv_home_timeline).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = timelineAdapter
        }
        timelineAdapter.setOnItemClickListener(object : HomeTimelineAdapter.OnItemClickListener {
            // Rows are identified to the view model by stableId rather than by adapter position.
            override fun onItemChatPlayVoice(view: View, position: Int, item: MessageRow) =
                viewModel.onIntent(ChatAction.PlayMessageClicked(item.stableId, item.voicePath))

            override fun onItemDeleteClick(position: Int, item: MessageRow) =
                viewModel.onIntent(ChatAction.DeleteMessageSwiped(item.stableId))

            override fun onItemSegmentAction(position: Int, item: MessageRow) =
                viewModel.onIntent(ChatAction.SegmentClicked(item.stableId, sentenceOf(item)))

            override fun onItemSegmentWordClick(position: Int, item: MessageRow, selectedWord: String) =
                viewModel.onIntent(ChatAction.WordClicked(item.stableId, selectedWord, sentenceOf(item)))
        })
        // Order matters: Failed is checked before canControl, so a failed session always gets
        // RetryClicked, even when canControl is true.
        startButton.setOnClickListener {
            viewModel.onIntent(
                when {
                    state.sessionState is SessionState.Failed -> ChatAction.RetryClicked
                    state.canControl -> ChatAction.StopClicked
                    else -> ChatAction.StartClicked
                }
            )
        }
        autoButton.setOnClickListener { viewModel.onIntent(ChatAction.ToggleAutoBroadcast) }
        fromView.setOnClickListener { showLanguageSheet(editFrom = true) }
        toView.setOnClickListener { showLanguageSheet(editFrom = false) }
        // Swapping passes the current pair reversed, and does nothing if either side is null.
        view.findViewById<View>(R.id.btnSwapLanguage).setOnClickListener { applyLanguages(toLanguage, fromLanguage) }
        // Both sides are loaded before collection starts, so the sheet and swap work from the
        // first frame.
        fromLanguage = savedLanguage("language_from_freedom_talk_new", SessionOrchestrator.DEFAULT_FROM_LANGUAGE)
        toLanguage = savedLanguage("language_to_freedom_talk_new", SessionOrchestrator.DEFAULT_TO_LANGUAGE)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeRenderState() }
                observeEffects()
            }
        }
    }

    fun renderState(newState: ViewState) {
        // Stored first, so taps handled after this call act on the newest state.
        state = newState
        timelineAdapter.submitList(newState.timelineItems)
        timelineAdapter.setPlayingMessageKey(newState.activePlayingKey)
        // Status and delay text are joined with two spaces, e.g. "Live" and "120 ms" become "Live
        // 120 ms".
        statusView.text = "${newState.statusText}  ${newState.webDelayText}"
        tipView.text = newState.tipText
        fromView.text = newState.fromLanguageLabel
        toView.text = newState.toLanguageLabel
        // Uses the same order of checks as the start button's listener, so the label always names
        // the action a tap sends.
        startButton.text = when {
            newState.sessionState is SessionState.Failed -> "Retry"
            newState.canControl -> "Stop"
            else -> "Start"
        }
        autoButton.setBackgroundResource(
            if (newState.isAutoBroadcasting) R.drawable.bg_home_item_segment_chip_selected
            else R.drawable.bg_home_item_segment_chip_unselected
        )
    }

    /** MainActivity: the Home tab was shown or hidden; settings changed elsewhere apply when it shows. */
    fun onMainTabVisibilityChanged(visible: Boolean) {
        // Hiding the tab does nothing here.
        if (visible) viewModel.refreshRuntimeSettings()
    }

    /** MainActivity: the earphone's battery in percent, null once it is gone. */
    fun onDeviceBatteryChanged(battery: Int?) {
        // Calls with no view are dropped, which also keeps batteryView from being read before
        // onViewCreated assigns it.
        if (view == null) return
        // 80 shows as "80%", and null clears the text.
        batteryView.text = battery?.let { "$it%" } ?: ""
    }

    /** MainActivity: the earphone's record button asks to start or stop the session. */
    fun onDeviceRecordingToggleRequested(isOn: Boolean) {
        // The earphone only starts or stops; it never sends RetryClicked.
        viewModel.onIntent(if (isOn) ChatAction.StartClicked else ChatAction.StopClicked)
    }

    /**
     * Falls back to the original text when the translation is blank.
     */
    private fun sentenceOf(item: MessageRow) = item.translatedText.ifBlank { item.originalText }

    /**
     * The stored JSON is tried first, and the default code is looked up only if parsing yields
     * null.
     */
    private fun savedLanguage(key: String, defaultCode: String): TransLanguageData? =
        GsonUtils.getTransLanguageData(SPUtils.getInstance().getString(key))
            ?: AiLangUtil.getLanguageDataByCode(requireContext(), defaultCode)

    private fun showLanguageSheet(editFrom: Boolean) {
        val context = requireContext()
        val sheet = LanguageSelectorDialogBinding.inflate(layoutInflater)
        // A full-screen translucent dialog: the mask view stands in for the outside area and
        // dismisses it on click.
        val dialog = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar)
        // Changed by the From/To tabs and read by the adapter callback when a language is picked,
        // so the pick goes to whichever side is active at that moment.
        var editingFrom = editFrom
        val languages = AiLangUtil.parseLanguageData(context)
        val adapter = HomeLanguageSheetAdapter { picked ->
            if (editingFrom) applyLanguages(picked, toLanguage) else applyLanguages(fromLanguage, picked)
            dialog.dismiss()
        }
        // Rebuilds the whole sheet each time: both headers, both tab backgrounds and the list. The
        // list is filtered case-insensitively on the trimmed query, against either the default or
        // the localized name, so " ab " matches "Arabic" through "ab".
        fun refresh() {
            val query = sheet.searchEdit.text.toString().trim()
            sheet.tvLanguageSheetFromDefaultName.text = fromLanguage?.defaultName.orEmpty()
            sheet.tvLanguageSheetFromLocalizedName.text = fromLanguage?.let { AiLangUtil.getValue(context, it.keyName) }.orEmpty()
            sheet.tvLanguageSheetToDefaultName.text = toLanguage?.defaultName.orEmpty()
            sheet.tvLanguageSheetToLocalizedName.text = toLanguage?.let { AiLangUtil.getValue(context, it.keyName) }.orEmpty()
            sheet.btnLanguageSheetFrom.setBackgroundResource(tabBackground(editingFrom))
            sheet.btnLanguageSheetTo.setBackgroundResource(tabBackground(!editingFrom))
            val shown = languages.filter {
                query.isEmpty() || it.defaultName.orEmpty().contains(query, true) ||
                    AiLangUtil.getValue(context, it.keyName).orEmpty().contains(query, true)
            }
            // Highlights the current language of the side being edited.
            adapter.submitLanguages(shown, (if (editingFrom) fromLanguage else toLanguage)?.keyName)
        }
        sheet.rvLanguageSelector.layoutManager = LinearLayoutManager(context)
        sheet.rvLanguageSelector.adapter = adapter
        sheet.btnLanguageSheetFrom.setOnClickListener { editingFrom = true; refresh() }
        sheet.btnLanguageSheetTo.setOnClickListener { editingFrom = false; refresh() }
        // refresh runs after the swap, so the headers show the new pair at once.
        sheet.btnLanguageSheetExchange.setOnClickListener { applyLanguages(toLanguage, fromLanguage); refresh() }
        sheet.searchEdit.doAfterTextChanged { refresh() }
        // Clearing the text fires doAfterTextChanged, which refreshes the list unfiltered.
        sheet.ivClearEdit.setOnClickListener { sheet.searchEdit.setText("") }
        sheet.btnCloseLanguageSelector.setOnClickListener { dialog.dismiss() }
        sheet.viewLanguageSelectorMask.setOnClickListener { dialog.dismiss() }
        // Filled before show, so the sheet opens already populated.
        refresh()
        dialog.setContentView(sheet.root)
        dialog.show()
        languageSheet = dialog
    }

    private fun tabBackground(selected: Boolean) =
        if (selected) R.drawable.bg_home_item_segment_chip_selected else R.drawable.bg_home_item_segment_chip_unselected

    /** Keeps the pair for the next session (and the next start of the app) and hands it to the session. */
    private fun applyLanguages(from: TransLanguageData?, to: TransLanguageData?) {
        // If either side is null, nothing is stored or sent.
        if (from == null || to == null) return
        fromLanguage = from
        toLanguage = to
        val fromJson = GsonUtils.toJson(from)
        val toJson = GsonUtils.toJson(to)
        // These are the keys savedLanguage reads in onViewCreated, so the pair is restored on the
        // next start.
        SPUtils.getInstance().putString("language_from_freedom_talk_new", fromJson)
        SPUtils.getInstance().putString("language_to_freedom_talk_new", toJson)
        val context = requireContext()
        // Sends localized labels, iat codes, key names and both JSON strings; a null code or key
        // name is sent as an empty string.
        viewModel.onIntent(
            ChatAction.LanguageChanged(
                AiLangUtil.getValue(context, from.keyName), AiLangUtil.getValue(context, to.keyName),
                from.iatLanguage.orEmpty(), to.iatLanguage.orEmpty(), from.keyName.orEmpty(), to.keyName.orEmpty(),
                fromJson, toJson
            )
        )
    }
}
