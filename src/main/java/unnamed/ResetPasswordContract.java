package unnamed;

/**
 * Views of the reset-password screen: the e-mailed code request and the reset itself ("200" on success).
 */
public interface ResetPasswordContract {

    interface SendCodeView {
        void setDataSuccess(String msg, boolean isFromCache, boolean isCallRefresh);

        void loadFail(int errorCode, String msg);
    }

    interface ResetView {
        void setDataSuccess(String code);

        void loadFail(String msg);
    }
}
