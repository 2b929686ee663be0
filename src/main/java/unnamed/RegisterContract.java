package unnamed;

import com.aldazo.contutor.bean.login.UserTokenVO;

/**
 * Views of the register screen: the registration answer (code and tokens) and the e-mailed code request.
 */
public interface RegisterContract {

    interface View {
        void setDataSuccess(int code, UserTokenVO tokens);

        void loadFail(int errorCode, String msg);
    }

    /** The same answers as the reset screen's code request, so one SendCodePresenter serves both. */
    interface EmailCodeView extends ResetPasswordContract.SendCodeView {
    }
}
