package com.aldazo.contutor.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/** Owns a page's network disposables and disposes them when the page is destroyed. */
public class BaseLifecycle implements DefaultLifecycleObserver {

    private final CompositeDisposable disposables = new CompositeDisposable();

    public void addNetDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        disposables.dispose();
    }
}
