/*
 * Offers three theme choices, follow system, light and dark, each held as a string resource ID. A
 * tap maps the chosen ID to a saved THEMES_NEW value and the matching AppCompat night mode. It
 * then restarts the UI from SplashActivity in a cleared task.
 */
package com.aldazo.contutor.newproject.view.feature.mine;

import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.aldazo.contutor.R;
import com.aldazo.contutor.base.BaseActivity;
import com.aldazo.contutor.newproject.view.splash.SplashActivity;
import com.aldazo.contutor.utils.SPUtils;

import unnamed.ThemeAdapter;
import unnamed.ThemeBinding;

public class ThemeActivity extends BaseActivity<ThemeBinding> {
    public int[] themeOptions;

    public ThemeActivity() {
        // This order is the list order, and the click position indexes this same array.
        themeOptions = new int[]{R.string.is_follow_system, R.string.theme_light, R.string.theme_dark};
    }

    @Override
    public ThemeBinding getViewBinding() {
        return ThemeBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        binding.titleBar.setTitle(R.string.title_theme, this);
        binding.titleBar.hideBottomLine();
        ThemeAdapter adapter = new ThemeAdapter(this);
        adapter.setData(themeOptions);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(position -> updateTheme(themeOptions[position]));
    }

    /**
     * Compares resource IDs rather than positions, so reordering themeOptions keeps each choice
     * mapped correctly.
     */
    private void updateTheme(int selectedTheme) {
        if (selectedTheme == R.string.theme_light) {
            SPUtils.getInstance().putString("THEMES_NEW", "light");
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if (selectedTheme == R.string.theme_dark) {
            SPUtils.getInstance().putString("THEMES_NEW", "dark");
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            SPUtils.getInstance().putString("THEMES_NEW", "isFollowSys");
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }

        // After recreate, SplashActivity starts in a new task with the old task cleared, and
        // finish removes this screen.
        recreate();
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
