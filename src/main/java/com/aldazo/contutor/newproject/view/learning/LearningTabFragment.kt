/*
 * Hosts a two-page pager of vocabulary and practice fragments under a segmented header, plus a
 * popup list for choosing the vocabulary language. initViews creates the view model, wires the
 * popup adapter, starts state collection, reloads the locale, then builds the pager and paints the
 * header; initListener adds the clicks and a page listener. The sceneTabSelected flag is set by
 * page changes or by tapping the segment already shown, and drives renderChrome, which swaps
 * segment styling and hides the language controls on the scene page. Collected state is cached in
 * uiState and languageOptions, which the popup and its click callback read later.
 */
package com.aldazo.contutor.newproject.view.learning

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldazo.contutor.R
import com.aldazo.contutor.base.BaseFragment
import com.aldazo.contutor.newproject.view.practice.PracticeTabFragment
import com.aldazo.contutor.newproject.view.vocabulary.VocabularyTabFragment
import kotlinx.coroutines.launch
import unnamed.CodeLanguageOption
import unnamed.LanguageFilterAdapter
import unnamed.LearningTabBinding
import unnamed.MainPagerAdapter
import unnamed.SceneTabRouter
import unnamed.VocabularyAction
import unnamed.VocabularyUiState
import unnamed.VocabularyViewModel

/**
 * 学习 Tab：负责语言筛选弹层和“词汇 / 场景”根导航。
 */
class LearningTabFragment :
    BaseFragment<LearningTabBinding>() {

    /**
     * Assigned in initViews; the action button and resume paths check isInitialized before using
     * it.
     */
    private lateinit var viewModel: VocabularyViewModel
    /**
     * Created once in setupLanguageFilter and reused by every popup; while null,
     * renderLanguageFilter submits nothing.
     */
    private var languageFilterAdapter: LanguageFilterAdapter? = null
    /**
     * The popup last shown, or null after dismissLanguagePopup.
     */
    private var languagePopup: PopupWindow? = null
    /**
     * Options from the latest state; while empty the popup will not open.
     */
    private var languageOptions: List<CodeLanguageOption> = emptyList()
    /**
     * Written by LanguageFilterCollector; read by the option click callback to skip choosing the
     * current language again.
     */
    internal var uiState = VocabularyUiState()
    /**
     * True while the scene page (index 1) is current; renderChrome styles the header from it.
     */
    private var sceneTabSelected = false

    private fun dismissLanguagePopup() {
        languagePopup?.dismiss()
        // Cleared so the next toggle builds a fresh popup.
        languagePopup = null
    }

    private fun hideKeyboard() {
        val hostActivity = activity ?: return
        // Falls back to the fragment's root view when the activity has no focused view.
        val focusView = hostActivity.currentFocus ?: view
        focusView?.clearFocus()
        // Prefers the focused view's token; returns without hiding if neither view has a window.
        val windowToken = focusView?.windowToken ?: view?.windowToken ?: return
        val inputMethodManager =
            hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
    }

    private fun showLanguagePopup() {
        if (languageOptions.isEmpty()) {
            return
        }
        val context = context ?: return
        val popupView = LayoutInflater.from(context)
            .inflate(R.layout.popup_vocabulary_language_filter, null, false)
        // Non-null asserted, so a layout without this list throws here.
        val recyclerView = popupView.findViewById<RecyclerView>(R.id.rvLanguageOptions)!!
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The shared adapter already holds the options from renderLanguageFilter, so a new popup
        // shows current data without resubmitting.
        recyclerView.adapter = languageFilterAdapter

        val triggerWidth = resources.getDimensionPixelSize(R.dimen.dp_210)
        val triggerGap = resources.getDimensionPixelSize(R.dimen.dp_24)
        val anchorLocation = IntArray(2)
        binding.languageFilter.getLocationOnScreen(anchorLocation)
        // Offset from the anchor's left edge that puts the popup's right edge triggerGap pixels
        // from the screen edge; e.g. screen 1080, gap 24, anchor x 600, width 210 gives
        // 1080-24-600-210 = 246, so the popup spans 846 to 1056.
        val targetLeft =
            resources.displayMetrics.widthPixels - triggerGap - anchorLocation[0] - triggerWidth
        // The final true makes the popup focusable.
        val popupWindow = PopupWindow(
            popupView,
            triggerWidth,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            isOutsideTouchable = true
            elevation = resources.getDimension(R.dimen.dp_8)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // Shown below the language filter, shifted right by targetLeft and down by 8dp.
        popupWindow.showAsDropDown(
            binding.languageFilter,
            targetLeft,
            resources.getDimensionPixelSize(R.dimen.dp_8)
        )
        languagePopup = popupWindow
    }

    private fun toggleLanguagePopup() {
        // A popup closed by an outside touch stays in the field but is not showing, so the next
        // tap opens a new one.
        if (languagePopup?.isShowing == true) {
            dismissLanguagePopup()
        } else {
            showLanguagePopup()
        }
    }

    /**
     * Moving the pager fires onPageSelected, which updates the flag and header; on the current
     * page no event fires, so the same work is done here.
     */
    private fun switchToSceneTab(selectScene: Boolean, smoothScroll: Boolean = true) {
        val targetItem = if (selectScene) TAB_SCENE else TAB_VOCABULARY
        if (binding.viewPager.currentItem == targetItem) {
            sceneTabSelected = selectScene
            hideKeyboard()
            renderChrome()
            return
        }
        binding.viewPager.setCurrentItem(targetItem, smoothScroll)
    }

    /**
     * Exactly one segment gets the selected background and white text; the other has no background
     * and the title colour.
     */
    private fun renderChrome() {
        binding.vocabularyTab.background = if (sceneTabSelected) {
            null
        } else {
            ContextCompat.getDrawable(requireContext(), R.drawable.bg_learning_segment_selected)
        }
        binding.sceneTab.background = if (sceneTabSelected) {
            ContextCompat.getDrawable(requireContext(), R.drawable.bg_learning_segment_selected)
        } else {
            null
        }

        binding.vocabularyTab.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (sceneTabSelected) R.color.permission_title_color else R.color.white
            )
        )
        binding.sceneTab.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (sceneTabSelected) R.color.white else R.color.permission_title_color
            )
        )

        // Both controls belong to the vocabulary page only, so they are gone on the scene page.
        val secondaryVisibility = if (sceneTabSelected) View.GONE else View.VISIBLE
        binding.languageFilter.visibility = secondaryVisibility
        binding.actionButton.visibility = secondaryVisibility
        if (sceneTabSelected) {
            // Otherwise an open popup would stay over the scene page.
            dismissLanguagePopup()
        }
    }

    /**
     * 渲染语言筛选态：更新选项列表、语言标签和弹层选项。
     */
    internal fun renderLanguageFilter(state: VocabularyUiState) {
        languageOptions = state.languageOptions
        binding.languageLabel.text = state.currentLanguageLabel
        // Skipped while the adapter is still null.
        languageFilterAdapter?.submitOptions(state.languageOptions, state.currentLanguageCode)
    }

    private fun setupChildFragments() {
        // An existing adapter is kept; only the flag is resynced from its current page.
        if (binding.viewPager.adapter != null) {
            sceneTabSelected = binding.viewPager.currentItem == TAB_SCENE
            return
        }
        val fragments = listOf<BaseFragment<*>>(
            VocabularyTabFragment.newInstance(),
            PracticeTabFragment.newInstance(),
        )
        // Keeps both pages alive so switching does not recreate them.
        binding.viewPager.offscreenPageLimit = fragments.size
        binding.viewPager.adapter = MainPagerAdapter(fragments, childFragmentManager)
        // A newly attached adapter starts on page 0, the vocabulary page.
        sceneTabSelected = false
    }

    private fun setupLanguageFilter() {
        languageFilterAdapter = LanguageFilterAdapter { option ->
            dismissLanguagePopup()
            // Picking the active language only closes the popup.
            if (option.code != uiState.currentLanguageCode) {
                viewModel.dispatch(VocabularyAction.LanguageChanged(option.code))
            }
        }
        binding.languageFilter.setOnClickListener { toggleLanguagePopup() }
    }

    private fun observeUiState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collects only while the view is at least started, restarting each time it returns to
            // started.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect(LanguageFilterCollector(this@LearningTabFragment))
            }
        }
    }

    override fun initViews() {
        viewModel = ViewModelProvider(this)[VocabularyViewModel::class.java]
        setupLanguageFilter()
        observeUiState()
        // Later reloads happen in onFragmentResume on non-first resumes.
        viewModel.reloadLocale(requireContext())
        // The pager is set up before renderChrome so the header matches its page.
        setupChildFragments()
        renderChrome()
    }

    override fun initListener() {
        super.initListener()
        binding.actionButton.setOnClickListener {
            // Guards clicks that arrive before initViews has assigned the view model.
            if (!::viewModel.isInitialized) {
                return@setOnClickListener
            }
            viewModel.dispatch(VocabularyAction.ToggleSelectMode)
        }
        binding.vocabularyTab.setOnClickListener {
            switchToSceneTab(selectScene = false)
        }
        binding.sceneTab.setOnClickListener {
            switchToSceneTab(selectScene = true)
        }
        binding.viewPager.addOnPageChangeListener(object :
            androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Index 1 is TAB_SCENE; any other page counts as vocabulary.
                sceneTabSelected = position == 1
                hideKeyboard()
                dismissLanguagePopup()
                renderChrome()
            }
        })
    }

    override fun provideViewBinding(
        viewGroup: ViewGroup?,
    ): LearningTabBinding =
        LearningTabBinding.inflate(layoutInflater, viewGroup, false)

    override fun onDestroyView() {
        // Dismissed before the view goes so the popup does not outlive its anchor.
        dismissLanguagePopup()
        super.onDestroyView()
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        hideKeyboard()
        dismissLanguagePopup()
    }

    override fun onFragmentResume(isFirstResume: Boolean) {
        super.onFragmentResume(isFirstResume)
        // The first resume is skipped because initViews has just reloaded the locale.
        if (::viewModel.isInitialized && !isFirstResume) {
            viewModel.reloadLocale(requireContext())
        }
        // A pending request is consumed once and jumps straight to the scene page without
        // animation.
        if (SceneTabRouter.consumeOpenSceneTab()) {
            switchToSceneTab(selectScene = true, smoothScroll = false)
        }
    }

    companion object {
        /**
         * Pager indices, matching the order of fragments in setupChildFragments.
         */
        private const val TAB_VOCABULARY = 0
        private const val TAB_SCENE = 1

        @JvmStatic
        fun newInstance(): LearningTabFragment = LearningTabFragment()
    }
}
