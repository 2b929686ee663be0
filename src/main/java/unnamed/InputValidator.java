package unnamed;

import java.util.regex.Pattern;

/**
 * Format checks of the sign-in fields (e-mail, phone number, verification code, password). A null value fails.
 */
public final class InputValidator {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9]{7,15}$");
    private static final Pattern SMS_CODE = Pattern.compile("^[0-9]{4,6}$");
    /** 6 to 12 characters with at least one letter and one digit. */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*[0-9])\\S{6,12}$");

    private InputValidator() {
    }

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean checkPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean checkSmsCode(String code) {
        return code != null && SMS_CODE.matcher(code).matches();
    }

    public static boolean checkPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
