/* Stand-in for the JL RCSP SDK's CommandBuilder (vendor SDK, not served by any registry): builds custom commands. */
package com.jieli.bluetooth.utils;

import com.jieli.bluetooth.bean.command.custom.CustomCmd;
import com.jieli.bluetooth.bean.parameter.CustomParam;

/**
 * Builds commands.
 */
public final class CommandBuilder {
    /**
     * The type of built custom commands: 2, an answer is expected. This is the stand-in's pick;
     * it is the type the app's JlBleConnectManager.sendData uses by default.
     */
    private static final int CUSTOM_CMD_TYPE = 2;

    private CommandBuilder() {
    }

    /**
     * @param data the payload
     * @return a custom command carrying it
     */
    public static CustomCmd buildCustomCmd(byte[] data) {
        return new CustomCmd(CUSTOM_CMD_TYPE, new CustomParam(data));
    }
}
