/*
 * Each refreshData call sends one register request on the IO scheduler. The answer comes back on
 * the main thread, where the view gets either the code and tokens or the error code and message.
 */
package unnamed;

import com.aldazo.contutor.bean.login.UserBean;
import com.aldazo.contutor.bean.login.UserTokenVO;
import com.aldazo.contutor.net.base.BaseHttpResult;
import com.aldazo.contutor.net.base.BaseObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Registers an account with e-mail, e-mailed code and password; the answer is the new account's tokens.
 */
public class RegisterPresenter {

    private final RegisterContract.View view;

    public RegisterPresenter(RegisterContract.View view) {
        this.view = view;
    }

    public void refreshData(UserBean user) {
        ApiClient.getApiService()
                .register(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserTokenVO>() {
                    @Override
                    public void onDisposable(Disposable d) {
                        // Only a BasePage view collects the disposable; for any other view the
                        // page does not track the request.
                        if (view instanceof BasePage) ((BasePage) view).addNetDisposable(d);
                    }

                    @Override
                    public void onSuccess(BaseHttpResult<UserTokenVO> result, boolean fromCache) {
                        // The reply's code goes along with the tokens, so the view can check it
                        // itself.
                        view.setDataSuccess(result.getCode(), result.getData());
                    }

                    @Override
                    public void onFail(ExceptionHandle.ApiException e) {
                        view.loadFail(e.getCode(), e.getMessage());
                    }
                });
    }
}
