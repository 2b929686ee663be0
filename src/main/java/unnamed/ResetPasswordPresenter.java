/*
 * refreshData sends the reset request on the IO scheduler and reports back on the main thread.
 * Success reaches the view as the reply code turned into text, and failure as the message alone.
 */
package unnamed;

import com.aldazo.contutor.bean.login.UserBean;
import com.aldazo.contutor.net.base.BaseHttpResult;
import com.aldazo.contutor.net.base.BaseObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Sets a new password with e-mail and e-mailed code; the view gets the reply's code as text ("200" on success).
 */
public class ResetPasswordPresenter {

    private final ResetPasswordContract.ResetView view;

    public ResetPasswordPresenter(ResetPasswordContract.ResetView view) {
        this.view = view;
    }

    public void refreshData(UserBean user) {
        ApiClient.getApiService()
                .resetPassword(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onDisposable(Disposable d) {
                        // As in registration, the disposable is handed over only when the view is
                        // a BasePage.
                        if (view instanceof BasePage) ((BasePage) view).addNetDisposable(d);
                    }

                    @Override
                    public void onSuccess(BaseHttpResult<Void> result, boolean fromCache) {
                        // A reply code of 200 reaches the view as "200"; the body is Void, so the
                        // code is all the view gets.
                        view.setDataSuccess(String.valueOf(result.getCode()));
                    }

                    @Override
                    public void onFail(ExceptionHandle.ApiException e) {
                        // The error code is dropped, and only the message reaches the view.
                        view.loadFail(e.getMessage());
                    }
                });
    }
}
