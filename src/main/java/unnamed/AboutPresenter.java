/*
 * Sends a logout request with the token stored under KEY_TOKEN and runs it on the IO scheduler.
 * The outcome reaches the view on the main thread: the server's code on success, or the failure's
 * code and message otherwise.
 */
package unnamed;

import com.aldazo.contutor.net.base.BaseHttpResult;
import com.aldazo.contutor.net.base.BaseObserver;
import com.aldazo.contutor.utils.SPUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Ends the user's session on the server with the stored token (the About screen's logout and account-cancel rows);
 * the answer code reaches the view on the main thread.
 */
public class AboutPresenter {

    private final AboutContract.ContractView view;

    public AboutPresenter(AboutContract.ContractView view) {
        this.view = view;
    }

    public void refreshData() {
        ApiClient.getApiService().logout(SPUtils.getInstance().getString("KEY_TOKEN"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onDisposable(Disposable d) {
                        // Only a view that is a BasePage receives the subscription; for any other
                        // view nothing here keeps it.
                        if (view instanceof BasePage) {
                            ((BasePage) view).addNetDisposable(d);
                        }
                    }

                    @Override
                    public void onSuccess(BaseHttpResult<Void> result, boolean fromCache) {
                        // Passes the result code through unchecked, so the view decides what a
                        // non-200 code means.
                        view.setDataSuccess(result.getCode());
                    }

                    @Override
                    public void onFail(ExceptionHandle.ApiException e) {
                        view.loadFail(e.getCode(), e.getMessage());
                    }
                });
    }
}
