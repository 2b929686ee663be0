/*
 * Sends one request per refreshData call asking the server to e-mail a code, with the code type
 * chosen from the kind of view the presenter was built with. The call runs on the io scheduler,
 * and its result comes back on the Android main thread. There it reaches the view as the server's
 * message, or as an error code and text. The request's Disposable goes to the view only when the
 * view is also a BasePage.
 */
package unnamed;

import com.aldazo.contutor.net.base.BaseHttpResult;
import com.aldazo.contutor.net.base.BaseObserver;
import com.aldazo.contutor.utils.common.Constant;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * E-mails a verification code: for registering when the view is the register screen, else for resetting the
 * password.
 */
public class SendCodePresenter {

    private final ResetPasswordContract.SendCodeView view;

    public SendCodePresenter(ResetPasswordContract.SendCodeView view) {
        this.view = view;
    }

    public void refreshData(String email) {
        Map<String, String> body = new HashMap<>();
        body.put("email", email);
        // The type depends on the view's class, not on a parameter: a SendCodeView that also
        // implements RegisterContract.EmailCodeView gets REG, and any other view gets FORGOT.
        body.put("type", view instanceof RegisterContract.EmailCodeView ? Constant.CodeType.REG : Constant.CodeType.FORGOT);
        ApiClient.getApiService()
                .sendEmailCode(body)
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
                        view.loadFail(e.getCode(), e.getMessage());
                    }
                });
    }
}
