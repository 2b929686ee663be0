/*
 * Sets up the shared base for screens: before the window is built, it applies the saved night
 * mode, status bar text style and app language, then sets the subclass's view binding as content
 * and runs a fixed chain of overridable hooks. Subclasses must supply getViewBinding and may
 * override the empty hooks. Network disposables go to a BaseLifecycle observer registered on this
 * activity's lifecycle. One lazily created loading dialog is shared by the show and dismiss
 * methods and closed on destroy.
 */
package com.aldazo.contutor.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;

import com.aldazo.contutor.utils.LanguageUtil;
import com.aldazo.contutor.utils.SPUtils;
import com.aldazo.contutor.utils.StatusBarUtils;
import com.aldazo.contutor.widget.dialog.CustomLoadingDialog;

import unnamed.BasePage;
import androidx.viewbinding.ViewBinding;
import io.reactivex.disposables.Disposable;

public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity implements BasePage {

    public T binding;
    public BaseLifecycle lifecycle;
    public String pageKey;

    @Override
    public void addNetDisposable(Disposable disposable) {
        // lifecycle is assigned only in onCreate, so calling this earlier throws a
        // NullPointerException.
        lifecycle.addNetDisposable(disposable);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Hands the framework the context returned by LanguageUtil in place of newBase, so
        // resources load with the chosen language.
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase));
    }

    public void afterInitData() {

    }

    public void onPageReady() {

    }

    public void dismissLoadingView() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public CustomLoadingDialog loadingDialog;

    public void initParams() {

    }

    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public String getPageName() {
        return getClass().getName();
    }

    public abstract T getViewBinding();

    @Override
    public Lifecycle getViewLifecycle() {
        return getLifecycle();
    }

    public void initData() {

    }

    public void initView() {

    }

    /** Click and touch listeners of the subclass; runs once, right after initView. */
    public void addListener() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Apply the saved theme before the window is set up
        String themeStr = SPUtils.getInstance().getString("THEMES_NEW", "");
        // "light" forces day mode and "dark" forces night mode; any other value, including the
        // empty default, follows the system setting.
        if (TextUtils.equals(themeStr, "light")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if (TextUtils.equals(themeStr, "dark")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
        StatusBarUtils.setStatusBarBlackText(this, true);
        // Window features must be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LanguageUtil.setLanguage(this);
        super.onCreate(savedInstanceState);
        binding = getViewBinding();
        // With a null binding, this class sets no content view.
        if (binding != null) {
            setContentView(binding.getRoot());
        }
        // Created before the hooks run, so each hook may already call addNetDisposable.
        lifecycle = new BaseLifecycle();
        getLifecycle().addObserver(lifecycle);
        // savedInstanceState is null on a first launch, so restoreState must handle null.
        initParams();
        restoreState(savedInstanceState);
        initView();
        addListener();
        initData();
        afterInitData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, not only on create.
        LanguageUtil.setLanguage(this);
    }

    public void showLoadingView() {
        // Created only on the first call and reused after that.
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(this);
        }
        loadingDialog.show();
    }
}
