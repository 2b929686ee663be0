/* Stand-in for the JL RCSP SDK's RcspCommandCallback (vendor SDK, not served by any registry): the device's answer to one command. */
package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;

/**
 * Receives the device's answer to one command, on the main thread.
 */
public interface RcspCommandCallback {

    /**
     * @param device the device that answered
     * @param cmd    the command, with the device's status (0 success) and response
     */
    void onCommandResponse(BluetoothDevice device, CommandBase<?, ?> cmd);

    /**
     * @param device the device the command was for
     * @param error  why the command failed
     */
    void onErrCode(BluetoothDevice device, BaseError error);
}
