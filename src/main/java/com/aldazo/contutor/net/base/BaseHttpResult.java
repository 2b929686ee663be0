/*
 * Wraps one server reply as a status code, a message and a payload of type T; isSuccess checks
 * only the code and ignores msg and data.
 */
package com.aldazo.contutor.net.base;

import com.aldazo.contutor.utils.common.Constant;

/**
 * The envelope of every server reply: {"code":..,"msg":..,"data":..}. Code 200 is success.
 */
public class BaseHttpResult<T> {

    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code == Constant.HttpCodeRule.RESPONSE_CODE_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
