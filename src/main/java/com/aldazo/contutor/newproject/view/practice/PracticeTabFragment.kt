/*
 * Shows the scene tab as one list, with generated scenes first and built-in scenes after them,
 * each coming from its own adapter joined by a ConcatAdapter. The fragment changes nothing itself:
 * clicks and refreshes go to PracticeViewModel through dispatch. It renders uiState and acts on
 * one-off side effects, such as toasts and opening the detail screen, and both are collected only
 * while the view is at least started. Every onResume asks for a refresh without the refreshing
 * look, and the refresh button asks for one with it.
 */
package com.aldazo.contutor.newproject.view.practice

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldazo.contutor.base.BaseFragment
import com.aldazo.contutor.newproject.view.practice.model.PracticeAction
import com.aldazo.contutor.newproject.view.practice.model.PracticeSideEffect
import com.aldazo.contutor.newproject.view.practice.model.PracticeUiState
import com.jieli.component.utils.ToastUtil
import kotlinx.coroutines.launch
import unnamed.DefaultPracticeSceneAdapter
import unnamed.FragmentPracticeTabBinding
import unnamed.PracticeSceneAdapter
import unnamed.PracticeViewModel

/**
 * 场景 Tab：生成的练习场景（数据库）与预置场景（assets）。每次回到页面都与服务器同步一次生成完成的场景。
 */
class PracticeTabFragment : BaseFragment<FragmentPracticeTabBinding>() {

    private lateinit var viewModel: PracticeViewModel
    /**
     * The lambdas read viewModel only when a row is clicked, which happens after onViewCreated has
     * set it.
     */
    private val sceneAdapter = PracticeSceneAdapter { viewModel.dispatch(PracticeAction.SceneClicked(it)) }
    private val defaultSceneAdapter = DefaultPracticeSceneAdapter { viewModel.dispatch(PracticeAction.DefaultSceneClicked(it)) }

    companion object {
        @JvmStatic
        fun newInstance(): PracticeTabFragment = PracticeTabFragment()
    }

    override fun provideViewBinding(container: ViewGroup?): FragmentPracticeTabBinding =
        FragmentPracticeTabBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the same view model survives re-creation of the view.
        viewModel = ViewModelProvider(this)[PracticeViewModel::class.java]
        binding.rvScenes.layoutManager = LinearLayoutManager(requireContext())
        binding.rvScenes.adapter = ConcatAdapter(sceneAdapter, defaultSceneAdapter)
        binding.tvRefresh.setOnClickListener { viewModel.dispatch(PracticeAction.RefreshRequested()) }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The state collector runs in a child coroutine because collect never returns, and
                // otherwise the side-effect collection below would never start.
                launch { viewModel.uiState.collect { render(it) } }
                viewModel.sideEffects.collect { handleSideEffect(it) }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every return to the page with showRefreshing false; the tap on tvRefresh
        // uses the default of RefreshRequested.
        viewModel.dispatch(PracticeAction.RefreshRequested(showRefreshing = false))
    }

    private fun render(state: PracticeUiState) {
        sceneAdapter.submitList(state.items)
        defaultSceneAdapter.submitList(state.defaultItems)
        binding.tvEmpty.visibility = if (state.showEmpty) View.VISIBLE else View.GONE
        // While a refresh runs, the button is disabled and dimmed to 0.4.
        binding.tvRefresh.isEnabled = !state.isRefreshing
        binding.tvRefresh.alpha = if (state.isRefreshing) 0.4f else 1.0f
    }

    private fun handleSideEffect(effect: PracticeSideEffect) {
        // The Java static field; as a qualifier the same name would mean the nested class.
        val detail: PracticeSceneDetailActivity.Companion = PracticeSceneDetailActivity.Companion
        when (effect) {
            is PracticeSideEffect.ShowToast -> ToastUtil.showToastShort(effect.message)
            is PracticeSideEffect.NavigateToSceneDetail ->
                detail.start(requireContext(), effect.sceneId)
            is PracticeSideEffect.NavigateToDefaultSceneDetail ->
                detail.startDefault(requireContext(), effect.sceneIndex)
        }
    }
}
