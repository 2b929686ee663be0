/*
 * Adapts the base RCSP action callback to external-flash IO-control replies by swapping in a
 * success check that reads the result code from the command's ExternalFlashIOCtrlResponse.
 * Building the delivered value is still left to the caller's parser: only its obtainResult is
 * used, and its hasResult is never called.
 */
package com.jieli.bluetooth.interfaces.rcsp.callback;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.external_flash.ExternalFlashIOCtrlCmd;
import com.jieli.bluetooth.bean.response.flash.ExternalFlashIOCtrlResponse;

import androidx.annotation.NonNull;

/**
 * 自定义的Flash操作回调
 */
public class CustomFlashOpCallback<T> extends CustomRcspActionCallback<T> {

    public CustomFlashOpCallback(String method, OnRcspActionCallback<T> callback, @NonNull IResponseParser<T> parser) {
        this("CustomFlashOpCallback", method, callback, parser);
    }

    public CustomFlashOpCallback(String tag, String method, OnRcspActionCallback<T> callback, @NonNull IResponseParser<T> parser) {
        super(tag, method, callback,
                new IResponseParser<T>() {
                    @Override
                    public int hasResult(BluetoothDevice device, CommandBase command) {
                        // Any other command type, or a command with no response (next check),
                        // yields -1, which the base callback reports as a bad result rather than a
                        // success.
                        if (!(command instanceof ExternalFlashIOCtrlCmd)) return -1;
                        ExternalFlashIOCtrlResponse response = ((ExternalFlashIOCtrlCmd) command).getResponse();
                        if (response == null) return -1;
                        // The device's own result code; only 0 lets the base class go on to
                        // obtainResult, e.g. 3 becomes a bad-result error with code 3.
                        return response.getResult();
                    }

                    @Override
                    public T obtainResult(BluetoothDevice device, CommandBase command) {
                        // The base class also calls this with a null command when the reply itself
                        // is null, so the wrapped parser must accept that.
                        return parser.obtainResult(device, command);
                    }
                }
        );
    }
}
