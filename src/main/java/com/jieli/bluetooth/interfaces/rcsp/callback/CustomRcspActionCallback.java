/*
 * Turns one raw RCSP command reply into one outcome for an OnRcspActionCallback: either a success
 * carrying a value built by the parser, or a BaseError. onCommandResponse checks the reply's
 * status first and the parser's result code second, and calls obtainResult only when both are 0;
 * every failure path goes through onErrCode.
 */
package com.jieli.bluetooth.interfaces.rcsp.callback;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback;
import com.jieli.bluetooth.utils.BluetoothUtil;
import com.jieli.bluetooth.utils.CommonUtil;

import androidx.annotation.NonNull;

/**
 * 自定义的基础RCSP操作回调
 */
public class CustomRcspActionCallback<T> implements RcspCommandCallback {

    public final String tag;
    public final String method;

    /**
     * May be null; notifySuccess then silently drops the result.
     */
    public final OnRcspActionCallback<T> callback;
    @NonNull
    public final IResponseParser<T> parser;

    public CustomRcspActionCallback(String method, OnRcspActionCallback<T> callback, @NonNull IResponseParser<T> parser) {
        this("RcspCommandCallback", method, callback, parser);

    }

    public CustomRcspActionCallback(String tag, String method, OnRcspActionCallback<T> callback, @NonNull IResponseParser<T> parser) {
        this.tag = tag;
        this.method = method;
        this.callback = callback;
        this.parser = parser;
    }

    public final void notifySuccess(BluetoothDevice device, T t) {
        if (callback != null) {
            callback.onSuccess(device, t);
        }
    }

    @Override
    public void onCommandResponse(BluetoothDevice device, CommandBase command) {
        // A null reply is treated as a success, so obtainResult must cope with a null command.
        if (command == null) {
            notifySuccess(device, parser.obtainResult(device, null));
            return;
        }
        int status = command.getStatus();
        // Status is checked before the parser runs, so hasResult never sees a reply with a bad
        // status; e.g. status 1 is reported as a bad-status error and processing stops.
        if (status != 0) {
            onErrCode(device, BaseError.buildResponseBadStatus(status, command.getId(), command.getOpCodeSn())
                    .setMessage(CommonUtil.formatString("The device response a bad state : %s.", BluetoothUtil.printResponseStatus(status))));
            return;
        }
        int ret = parser.hasResult(device, command);
        // Any nonzero code, including a -1 for a missing response, becomes a bad-result error
        // carrying that code and the command id.
        if (ret != 0) {
            onErrCode(device, BaseError.buildResponseBadResult(ret, command.getId())
                    .setMessage(CommonUtil.formatString("The device response a bad result : %d.", ret)));
            return;
        }
        notifySuccess(device, parser.obtainResult(device, command));
    }

    /**
     * Overridable; every error is passed on with tag and method to CommonUtil.callbackErrorEvent.
     */
    @Override
    public void onErrCode(BluetoothDevice device, BaseError error) {
        CommonUtil.callbackErrorEvent(tag, method, callback, device, error);
    }
}
