/*
 * Wraps the practice-scenario endpoints of the shared ApiService: starting scenario generation,
 * polling a scenario's status, fetching unsynced scenarios and marking scenarios as synced. Every
 * public method follows the same path: guard against a missing service, run the request on the io
 * scheduler, deliver on the Android main thread, and route the outcome through a BaseObserver into
 * the caller's DataListener. Subscriptions are handed to the listener through addNetDisposable, so
 * the caller holds the means to cancel them. A response reaches onLoadSuccess only when its
 * envelope reports isSuccess; otherwise its code and message go to onLoadError.
 */
package com.aldazo.contutor.request.practice.model;

import com.aldazo.contutor.net.base.BaseHttpResult;
import com.aldazo.contutor.net.base.BaseObserver;
import com.aldazo.contutor.net.base.DataListener;
import com.aldazo.contutor.newproject.view.practice.model.GenerateScenarioRequest;
import com.aldazo.contutor.newproject.view.practice.model.LearningPracticeScenario;

import java.util.List;

import unnamed.ApiClient;
import unnamed.ExceptionHandle;
import unnamed.ApiService;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Repository, responsible for interacting with HTTP. Passes the data through a {@link DataListener}
 * once the API request is completed.
 */
public class LearningPracticeModel {
    /**
     * Obtained once when the instance is built and may be null, which is why each request method
     * checks it before building a call and reports code -1 instead of throwing.
     */
    private final ApiService mApiService = ApiClient.getApiService();

    /**
     * Turns a null message into an empty string so listeners never receive null error text; for
     * example, an ApiException with no message yields "".
     */
    private String safeMessage(String msg) {
        return msg == null ? "" : msg;
    }

    /**
     * Sends the generation request and hands the listener the whole envelope, whose payload is a
     * Long.
     */
    public void generateScenario(GenerateScenarioRequest req, final DataListener<Long> listener) {
        // With no service, the error is reported synchronously on the calling thread and no
        // subscription is made, so the listener gets no disposable in this case.
        if (mApiService == null) {
            listener.onLoadError(-1, "ApiService is null");
            return;
        }
        mApiService
                .generatePracticeScenario(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new BaseObserver<Long>("", false, false) {
                            @Override
                            public void onDisposable(Disposable d) {
                                // Passing the Disposable up lets the listener's owner cancel the
                                // in-flight request.
                                listener.addNetDisposable(d);
                            }

                            @Override
                            public void onFail(ExceptionHandle.ApiException e) {
                                // Failures surfaced by BaseObserver keep their ApiException code;
                                // only the message is guarded against null.
                                listener.onLoadError(e.getCode(), safeMessage(e.getMessage()));
                            }

                            @Override
                            public void onSuccess(
                                    BaseHttpResult<Long> t, boolean isDataFromCache) {
                                // A delivered response can still be a failure at the envelope
                                // level; isSuccess decides, so onLoadSuccess never sees a failed
                                // envelope, and a failed one is reported with its own code and
                                // msg.
                                if (t.isSuccess()) {
                                    // The envelope is passed unchanged rather than just its data,
                                    // together with the cache flag, so the listener unpacks the
                                    // payload itself.
                                    listener.onLoadSuccess(t, isDataFromCache);
                                } else {
                                    listener.onLoadError(t.getCode(), safeMessage(t.getMsg()));
                                }
                            }
                        });
    }

    /**
     * Fetches the status of one scenario as an Integer payload, with the same guard, threading and
     * envelope check as generateScenario.
     */
    public void getStatus(long id, final DataListener<Integer> listener) {
        if (mApiService == null) {
            listener.onLoadError(-1, "ApiService is null");
            return;
        }
        mApiService
                .getPracticeScenarioStatus(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new BaseObserver<Integer>("", false, false) {
                            @Override
                            public void onDisposable(Disposable d) {
                                listener.addNetDisposable(d);
                            }

                            @Override
                            public void onFail(ExceptionHandle.ApiException e) {
                                listener.onLoadError(e.getCode(), safeMessage(e.getMessage()));
                            }

                            @Override
                            public void onSuccess(
                                    BaseHttpResult<Integer> t, boolean isDataFromCache) {
                                if (t.isSuccess()) {
                                    listener.onLoadSuccess(t, isDataFromCache);
                                } else {
                                    listener.onLoadError(t.getCode(), safeMessage(t.getMsg()));
                                }
                            }
                        });
    }

    /**
     * Needs no input and passes the list payload through unfiltered; an empty list still counts as
     * success when the envelope reports success.
     */
    public void listUnsynced(final DataListener<List<LearningPracticeScenario>> listener) {
        if (mApiService == null) {
            listener.onLoadError(-1, "ApiService is null");
            return;
        }
        mApiService
                .listUnsyncedPracticeScenarios()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new BaseObserver<List<LearningPracticeScenario>>("", false, false) {
                            @Override
                            public void onDisposable(Disposable d) {
                                listener.addNetDisposable(d);
                            }

                            @Override
                            public void onFail(ExceptionHandle.ApiException e) {
                                listener.onLoadError(e.getCode(), safeMessage(e.getMessage()));
                            }

                            @Override
                            public void onSuccess(
                                    BaseHttpResult<List<LearningPracticeScenario>> t,
                                    boolean isDataFromCache) {
                                if (t.isSuccess()) {
                                    listener.onLoadSuccess(t, isDataFromCache);
                                } else {
                                    listener.onLoadError(t.getCode(), safeMessage(t.getMsg()));
                                }
                            }
                        });
    }

    /**
     * Wraps the ids in a SyncStatusRequest body without checking them, so a null or empty list is
     * sent as given.
     */
    public void updateSyncStatus(List<Long> ids, final DataListener<Void> listener) {
        if (mApiService == null) {
            listener.onLoadError(-1, "ApiService is null");
            return;
        }
        mApiService
                .updatePracticeSyncStatus(new SyncStatusRequest(ids))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new BaseObserver<Void>("", false, false) {
                            @Override
                            public void onDisposable(Disposable d) {
                                listener.addNetDisposable(d);
                            }

                            @Override
                            public void onFail(ExceptionHandle.ApiException e) {
                                listener.onLoadError(e.getCode(), safeMessage(e.getMessage()));
                            }

                            @Override
                            public void onSuccess(BaseHttpResult<Void> t, boolean isDataFromCache) {
                                if (t.isSuccess()) {
                                    listener.onLoadSuccess(t, isDataFromCache);
                                } else {
                                    listener.onLoadError(t.getCode(), safeMessage(t.getMsg()));
                                }
                            }
                        });
    }
}
