/*
 * Hosts the guide as a full screen: a tab strip above a ViewPager2 whose pages, built by
 * GuidePagerAdapter, follow the visible tabs. initView sets the guide-dialog flag in SPUtils to
 * false and applies the saved language. It then builds the tab list from a LinkedHashMap, so
 * insertion order becomes page order, and links tabs and pages through TabLayoutMediator.
 */
package com.aldazo.contutor.newproject.guid;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.aldazo.contutor.R;
import com.aldazo.contutor.base.BaseActivity;
import com.aldazo.contutor.bean.guid.TabNameMode;
import com.aldazo.contutor.utils.LanguageUtil;
import com.aldazo.contutor.utils.SPUtils;
import com.aldazo.contutor.utils.StatusBarUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.GuidePagerAdapter;
import unnamed.NewStudentGuideBinding;

public class NewStudentGuideActivity extends BaseActivity<NewStudentGuideBinding> {

    @Override
    public NewStudentGuideBinding getViewBinding() {
        return NewStudentGuideBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.setStatusBarBlackText(this, false);
        SPUtils.getInstance().putBoolean("SP_KEY_SHOW_GUIDE_DIALOG", false);
        LanguageUtil.setLanguage(this);
        binding.titleBar.hideBottomLine();
        binding.titleBar.setTitle(R.string.operation_guide, this);
        // Entries mapped to true are shown. The LinkedHashMap keeps insertion order, which both
        // the tab loop and visibleTabs rely on.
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
            View customTabView = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            TextView tvTabText = customTabView.findViewById(R.id.tab_text);
            tvTabText.setText(getString(tab.getDescription()));
            newTab.setCustomView(customTabView);

            binding.tabLayout.addTab(newTab);
        }

        // 只将值为 true 的 TabNameMode 添加到列表
        List<TabNameMode> visibleTabs = new ArrayList<>();
        // Only true entries become pages. visibleTabs is shared with the mediator callback below,
        // so page n and tab n get the same description.
        for (Map.Entry<TabNameMode, Boolean> entry : tabVisibilityMap.entrySet()) {
            if (entry.getValue()) {
                visibleTabs.add(entry.getKey());
            }
        }

        //创建适配器
        GuidePagerAdapter guidePagerAdapter = new GuidePagerAdapter(this, visibleTabs);
        binding.viewPager.setAdapter(guidePagerAdapter);

        // 使用 TabLayoutMediator 关联 TabLayout 和 ViewPager2
        new TabLayoutMediator(binding.tabLayout, binding.viewPager, false, false,
                (tab, position) -> {
                    // Labels the tabs built by the mediator from visibleTabs by position. The two
                    // false flags stop the mediator from rebuilding tabs when the adapter changes
                    // and make tab taps jump without smooth scrolling.
                    View customTabView = LayoutInflater.from(NewStudentGuideActivity.this).inflate(R.layout.custom_tab, null);
                    TextView tvTabText = customTabView.findViewById(R.id.tab_text);
                    tvTabText.setText(getString(visibleTabs.get(position).getDescription()));
                    tab.setCustomView(customTabView);
                }).attach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
