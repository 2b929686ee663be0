/* Stand-in for the JL RCSP SDK's CustomResponse (vendor SDK, not served by any registry): the payload a device answers a custom command with. */
package com.jieli.bluetooth.bean.response;

import java.util.Arrays;

/**
 * The payload of a device's answer to a custom command.
 */
public class CustomResponse {
    private final byte[] data;

    /**
     * @param data the answer's payload
     */
    public CustomResponse(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return "CustomResponse{data=" + Arrays.toString(data) + "}";
    }
}
