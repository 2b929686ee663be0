/* Stand-in for the JL RCSP SDK's CustomCmd (vendor SDK, not served by any registry): the custom RCSP command (id 255) that carries the app's own bytes. */
package com.jieli.bluetooth.bean.command.custom;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.parameter.CustomParam;
import com.jieli.bluetooth.bean.response.CustomResponse;

/**
 * A custom command. Its id is 255, the id the app's JlBleConnectManager checks for custom
 * commands. Types 0 and 2 expect an answer, as the app reads them.
 */
public class CustomCmd extends CommandBase<CustomParam, CustomResponse> {
    /** The id of custom commands. */
    private static final int CUSTOM_ID = 255;

    /**
     * @param type  the command type
     * @param param the payload
     */
    public CustomCmd(int type, CustomParam param) {
        super(CUSTOM_ID, "CustomCmd", type);
        setParam(param);
    }
}
