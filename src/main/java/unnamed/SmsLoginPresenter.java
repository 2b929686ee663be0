/*
 * Posts the phone number and code to the SMS login endpoint on the io scheduler and hands the
 * outcome to the LoginView on the main thread. Unlike the code-sending presenters, success passes
 * on the response's data, a UserTokenVO, rather than its message; failure passes the error code
 * and text.
 */
package unnamed;

import com.aldazo.contutor.bean.login.UserTokenVO;
import com.aldazo.contutor.net.base.BaseHttpResult;
import com.aldazo.contutor.net.base.BaseObserver;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Logs in with a phone number and its SMS code; the answer is the account's tokens.
 */
public class SmsLoginPresenter {

    private final LoginContract.LoginView view;

    public SmsLoginPresenter(LoginContract.LoginView view) {
        this.view = view;
    }

    public void refreshData(String phone, String code) {
        // Each refreshData call builds a new body and starts a new request; this method does not
        // cancel earlier requests.
        Map<String, String> body = new HashMap<>();
        body.put("phone", phone);
        body.put("code", code);
        ApiClient.getApiService()
                .loginBySms(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserTokenVO>() {
                    @Override
                    public void onDisposable(Disposable d) {
                        // The Disposable is passed on only when the view is also a BasePage;
                        // otherwise this presenter keeps no reference to it.
                        if (view instanceof BasePage) ((BasePage) view).addNetDisposable(d);
                    }

                    @Override
                    public void onSuccess(BaseHttpResult<UserTokenVO> result, boolean fromCache) {
                        view.setDataSuccess(result.getData(), fromCache, false);
                    }

                    @Override
                    public void onFail(ExceptionHandle.ApiException e) {
                        view.loadFail(e.getCode(), e.getMessage());
                    }
                });
    }
}
