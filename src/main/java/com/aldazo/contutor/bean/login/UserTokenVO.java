package com.aldazo.contutor.bean.login;

/**
 * The tokens the server answers a login or a registration with (the "data" of the reply).
 */
public class UserTokenVO {

    private String accessToken;
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
