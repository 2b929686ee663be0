package com.aldazo.contutor.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.viewbinding.ViewBinding;

import io.reactivex.disposables.Disposable;
import unnamed.BasePage;

/**
 * Common fragment shell, the counterpart of {@link BaseActivity}: the view binding, the page hooks and disposal of
 * network requests with the lifecycle. Hooks after the view is created: initView → initViews → initListener →
 * onPrepareData. A tab fragment is shown while it is resumed: onFragmentResume on every resume (its first resume
 * flagged), onFragmentPause on every pause.
 */
public abstract class BaseFragment<T extends ViewBinding> extends Fragment implements BasePage {

    public T binding;
    public BaseLifecycle lifecycle;
    private boolean resumedBefore;

    public abstract T provideViewBinding(ViewGroup container);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = provideViewBinding(container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycle = new BaseLifecycle();
        getViewLifecycleOwner().getLifecycle().addObserver(lifecycle);
        initView();
        initViews();
        initListener();
        onPrepareData();
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void initListener() {
    }

    public void onPrepareData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean first = !resumedBefore;
        resumedBefore = true;
        onFragmentResume(first);
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentPause();
    }

    public void onFragmentResume(boolean firstResume) {
        onFragmentResume();
    }

    public void onFragmentResume() {
    }

    public void onFragmentPause() {
    }

    @Override
    public void addNetDisposable(Disposable disposable) {
        lifecycle.addNetDisposable(disposable);
    }

    @Override
    public String getPageName() {
        return getClass().getName();
    }

    @Override
    public Lifecycle getViewLifecycle() {
        return getViewLifecycleOwner().getLifecycle();
    }
}
