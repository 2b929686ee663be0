package com.aldazo.contutor.bean.login;

/**
 * The account fields sent to register or to reset a password: e-mail, the e-mailed code and the password.
 */
public class UserBean {

    private String email;
    private String code;
    private String password;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
