/* Stand-in for the JL RCSP SDK's CommandBase (vendor SDK, not served by any registry): an RCSP command with its id, type, status, parameter and response. */
package com.jieli.bluetooth.bean.base;

/**
 * An RCSP command.
 *
 * <p>The status is typed {@link Number} because the callers use it three ways: Kotlin code assigns
 * it a {@code Byte} ({@code customCmd.status = 0.toByte()}) and an {@code Int}
 * ({@code customCmd.status = 0}) and compares it with an {@code Int} ({@code cmd.status != 0}).
 * The value is kept as an int and always read back as an {@link Integer}.
 *
 * @param <P> the parameter type
 * @param <R> the response type
 */
public abstract class CommandBase<P extends BaseParameter, R> {
    private final int id;
    private final String name;
    private final int type;
    private int status;
    private P param;
    private R response;

    /**
     * @param id   the command id
     * @param name a readable name, for logs
     * @param type the command type
     */
    protected CommandBase(int id, String name, int type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    /**
     * @return the status, as an {@link Integer}; 0 means success
     */
    public Number getStatus() {
        return status;
    }

    /**
     * @param status the new status; any integral number (a Byte or an Int from Kotlin)
     */
    public void setStatus(Number status) {
        this.status = status.intValue();
    }

    public P getParam() {
        return param;
    }

    public void setParam(P param) {
        this.param = param;
    }

    /**
     * @return the device's response, or null when the device answered without one
     */
    public R getResponse() {
        return response;
    }

    @Override
    public String toString() {
        return name + "{id=" + id + ", type=" + type + ", status=" + status + ", param=" + param
                + ", response=" + response + "}";
    }
}
