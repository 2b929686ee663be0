package unnamed;

import com.aldazo.contutor.utils.common.Constant;

/** Intent keys shared by the screens. */
public final class AppConstants {

    /**
     * LoginBySmsActivity's extra telling where it was opened from (read there as Constant.IS_OTHER_LOGIN): 1 opens
     * the main screen after the login, 0 goes back to the opener.
     */
    public static final String EXTRA_LOGIN_TYPE = Constant.IS_OTHER_LOGIN;

    private AppConstants() {
    }
}
