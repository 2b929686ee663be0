/*
 * Asks the API service for the list of feedback types and hands the outcome to a TypeView. The
 * request runs on the io scheduler and its result is observed on the Android main thread. The
 * three overridden BaseObserver callbacks then route the subscription, the data or the error. The
 * only state is the view given at construction, and each refreshData call subscribes to a new
 * request.
 */
package unnamed;

import com.aldazo.contutor.bean.feedback.FeedbackTypeBean;
import com.aldazo.contutor.net.base.BaseHttpResult;
import com.aldazo.contutor.net.base.BaseObserver;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/** Loads the feedback types from the server; the answer reaches the view on the main thread. */
public class FeedbackTypePresenter {

    private final FeedbackContract.TypeView view;

    public FeedbackTypePresenter(FeedbackContract.TypeView view) {
        this.view = view;
    }

    public void refreshData() {
        ApiClient.getApiService().getFeedbackTypes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<FeedbackTypeBean>>() {
                    @Override
                    public void onDisposable(Disposable d) {
                        // A screen that is a page cancels the request when it is destroyed.
                        if (view instanceof BasePage) {
                            ((BasePage) view).addNetDisposable(d);
                        }
                    }

                    @Override
                    public void onSuccess(BaseHttpResult<List<FeedbackTypeBean>> result, boolean fromCache) {
                        // The third argument is the literal true, so every delivery reaches the
                        // view marked as a refresh; fromCache is passed through from BaseObserver.
                        view.setDataSuccess(result.getData(), fromCache, true);
                    }

                    @Override
                    public void onFail(ExceptionHandle.ApiException e) {
                        // The view gets only the exception's code and message.
                        view.loadFail(e.getCode(), e.getMessage());
                    }
                });
    }
}
