/*
 * Posts a SaveFeedbackBean on an I/O thread and answers the submit view on the main thread. On
 * success the view gets the server's string, on failure the error's code and message.
 */
package unnamed;

import com.aldazo.contutor.bean.feedback.SaveFeedbackBean;
import com.aldazo.contutor.net.base.BaseHttpResult;
import com.aldazo.contutor.net.base.BaseObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/** Sends a feedback to the server; the answer reaches the view on the main thread. */
public class FeedbackSubmitPresenter {

    private final FeedbackContract.SubmitView view;

    public FeedbackSubmitPresenter(FeedbackContract.SubmitView view) {
        this.view = view;
    }

    public void refreshData(SaveFeedbackBean bean) {
        ApiClient.getApiService().submitFeedback(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onDisposable(Disposable d) {
                        // A screen that is a page cancels the request when it is destroyed.
                        if (view instanceof BasePage) {
                            ((BasePage) view).addNetDisposable(d);
                        }
                    }

                    @Override
                    public void onSuccess(BaseHttpResult<String> result, boolean fromCache) {
                        // The third argument is always true here, so the view sees every
                        // successful submit as a refresh; fromCache comes from the observer.
                        view.setDataSuccess(result.getData(), fromCache, true);
                    }

                    @Override
                    public void onFail(ExceptionHandle.ApiException e) {
                        // An ApiException's code is the server's own code, the HTTP status, or one
                        // of ExceptionHandle's codes, such as 1003 for a timeout.
                        view.loadFail(e.getCode(), e.getMessage());
                    }
                });
    }
}
