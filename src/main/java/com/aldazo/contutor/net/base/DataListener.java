/*
 * Receives a loaded result flagged as cached or fresh, an error code and message, or a request's
 * disposable.
 */
package com.aldazo.contutor.net.base;

import io.reactivex.disposables.Disposable;

public interface DataListener<T> {

    void onLoadSuccess(BaseHttpResult<T> result,boolean fromCache);

    void onLoadError(int code, String message);

    void addNetDisposable(Disposable disposable);
}
