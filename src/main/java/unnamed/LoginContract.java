package unnamed;

import com.aldazo.contutor.bean.login.UserTokenVO;

/**
 * Views of the two login screens: the login answer (tokens or the server's failure) and the SMS-code request.
 */
public interface LoginContract {

    interface LoginView {
        void loadFail(int errorCode, String msg);

        void setDataSuccess(UserTokenVO tokens, boolean isFromCache, boolean isCallRefresh);
    }

    interface SmsCodeView {
        void loadFail();

        void setDataSuccess(String msg, boolean isFromCache, boolean isCallRefresh);
    }
}
