/*
 * Shows the guide as a dialog anchored to the bottom and covering 92% of the screen height, with
 * the same tab and pager setup as the full-screen guide plus close, skip and next controls. Back
 * presses and outside taps are disabled, so the only ways out are close, skip, or next on the last
 * page, and each of these runs dismissWithAnimation. onCreateView inflates the binding that
 * onViewCreated wires up, and onStart then fixes the window height and gravity. Opening the dialog
 * sets the guide-dialog flag in SPUtils to true.
 */
package com.aldazo.contutor.newproject.guid;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.aldazo.contutor.R;
import com.aldazo.contutor.bean.guid.TabNameMode;
import com.aldazo.contutor.utils.LanguageUtil;
import com.aldazo.contutor.utils.SPUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.DialogNewStudentGuideBinding;
import unnamed.GuidePagerAdapter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NewStudentGuideDialogFragment extends DialogFragment {
    /**
     * Set in onCreateView; every later callback reaches its views through it.
     */
    public DialogNewStudentGuideBinding binding;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // The width spans the screen. The WRAP_CONTENT height is replaced by the fixed height
            // that onStart sets later.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.DialogAnimation);
        }
        LanguageUtil.setLanguage(requireContext());
        SPUtils.getInstance().putBoolean("SP_KEY_SHOW_GUIDE_DIALOG", true);
        binding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissWithAnimation();
            }
        });
        // The LinkedHashMap keeps insertion order, which the tabs, the pages and the last-page
        // check all depend on.
        Map<TabNameMode, Boolean> tabVisibilityMap = new LinkedHashMap<>();
        tabVisibilityMap.put(TabNameMode.DEVICE_PAIR, true);
        tabVisibilityMap.put(TabNameMode.HOME_TRANSLATE, true);
        tabVisibilityMap.put(TabNameMode.TUTOR_CONVERSATION, true);
        tabVisibilityMap.put(TabNameMode.VOCABULARY_GENERATE, true);
        tabVisibilityMap.put(TabNameMode.SCENE_PRACTICE, true);
        TabNameMode[] tabsToShow = TabNameMode.getTabNameModes(tabVisibilityMap);
        // 初始化 TabLayout
        for (TabNameMode tab : tabsToShow) {
            TabLayout.Tab newTab = binding.tabLayout.newTab();
            View customTabView = LayoutInflater.from(requireContext()).inflate(R.layout.custom_tab, null);
            TextView tvTabText = customTabView.findViewById(R.id.tab_text);
            tvTabText.setText(getString(tab.getDescription()));
            newTab.setCustomView(customTabView);
            binding.tabLayout.addTab(newTab);
        }

        // 只将值为 true 的 TabNameMode 添加到列表
        List<TabNameMode> visibleTabs = new ArrayList<>();
        for (Map.Entry<TabNameMode, Boolean> entry : tabVisibilityMap.entrySet()) {
            if (entry.getValue()) {
                visibleTabs.add(entry.getKey());
            }
        }

        //创建适配器
        GuidePagerAdapter guidePagerAdapter = new GuidePagerAdapter(getActivity(), visibleTabs);
        binding.viewPager.setAdapter(guidePagerAdapter);

        // 使用 TabLayoutMediator 关联 TabLayout 和 ViewPager2
        new TabLayoutMediator(binding.tabLayout, binding.viewPager, false, false,
                (tab, position) -> {
                    View customTabView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
                    TextView tvTabText = customTabView.findViewById(R.id.tab_text);
                    tvTabText.setText(getString(visibleTabs.get(position).getDescription()));
                    tab.setCustomView(customTabView);
                }).attach();
        // Relabels the next button on each page change: the last page (index size-1, e.g. 4 of 5)
        // reads experience_now, and every other page reads next_step.
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (position == visibleTabs.size() - 1) {
                    binding.btnNext.setText(R.string.experience_now);
                } else {
                    binding.btnNext.setText(R.string.next_step);
                }
            }
        });
        binding.btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissWithAnimation();
            }
        });
        binding.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next moves forward one page without animation; on the last page it closes the
                // dialog instead.
                int currentItem = binding.viewPager.getCurrentItem();
                if (currentItem < visibleTabs.size() - 1) {
                    binding.viewPager.setCurrentItem(currentItem + 1, false);
                } else {
                    dismissWithAnimation();
                }
            }
        });
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogNewStudentGuideBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Sizes the window each time the dialog starts: on a 2000 px tall screen the height is
     * int(2000 × 0.92) = 1840 px, anchored to the bottom.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.height = (int) (screenHeight * 0.92);
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(attributes);
        }
    }

    /**
     * Slides the whole window toward the top-right corner while fading it out over 500 ms, then
     * dismisses it. Example: on a 1080×2000 screen with the window at x 0, it moves 1060 px right
     * and 2020 px up. Without a window the method returns and the dialog stays open.
     */
    private void dismissWithAnimation() {
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        View decorView = getDialog().getWindow().getDecorView();
        DisplayMetrics dm = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int[] location = new int[2];
        decorView.getLocationOnScreen(location);
        int targetX = screenWidth - location[0] - 20;
        int targetY = -screenHeight - 20;
        ObjectAnimator translationX = ObjectAnimator.ofFloat(decorView, "translationX", 0F, targetX);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(decorView, "translationY", 0F, targetY);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(decorView, "alpha", 1.0F, 0.0F);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationX, translationY, alpha);
        animatorSet.setDuration(500L);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The animation can end after the fragment is gone, so dismiss is called only
                // while the fragment is still added.
                if (isAdded()) {
                    dismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }
}
