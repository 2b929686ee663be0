/* Stand-in for the JL RCSP SDK's CustomParam (vendor SDK, not served by any registry): the payload of a custom command. */
package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;

import java.util.Arrays;

/**
 * The payload of a custom command: the bytes are sent as they are.
 */
public class CustomParam extends BaseParameter {
    private final byte[] data;

    /**
     * @param data the payload
     */
    public CustomParam(byte[] data) {
        this.data = data;
    }

    /**
     * @return the payload
     */
    public byte[] getData() {
        return data;
    }

    @Override
    public byte[] getParamData() {
        return data;
    }

    @Override
    public String toString() {
        return "CustomParam{data=" + Arrays.toString(data) + "}";
    }
}
