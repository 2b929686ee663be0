/*
 * Sends the phone number as a one-entry body under the key account, runs the request on the io
 * scheduler and reports back on the main thread. On success the server's message goes to the view.
 * On failure loadFail is called with no arguments, so the view gets neither the error code nor its
 * text. The Disposable goes to the view only if the view is a BasePage.
 */
package unnamed;

import com.aldazo.contutor.net.base.BaseHttpResult;
import com.aldazo.contutor.net.base.BaseObserver;

import java.util.Collections;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Requests an SMS login code for a phone number (the SMS login screen also takes an e-mail address).
 */
public class SmsCodePresenter {

    private final LoginContract.SmsCodeView view;

    public SmsCodePresenter(LoginContract.SmsCodeView view) {
        this.view = view;
    }

    public void refreshData(String phone) {
        ApiClient.getApiService()
                .sendSmsCode(Collections.singletonMap("account", phone))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Void>() {
                    @Override
                    public void onDisposable(Disposable d) {
                        if (view instanceof BasePage) ((BasePage) view).addNetDisposable(d);
                    }

                    @Override
                    public void onSuccess(BaseHttpResult<Void> result, boolean fromCache) {
                        view.setDataSuccess(result.getMsg(), fromCache, false);
                    }

                    @Override
                    public void onFail(ExceptionHandle.ApiException e) {
                        view.loadFail();
                    }
                });
    }
}
