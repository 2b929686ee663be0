/* Stand-in for the JL RCSP SDK's base class of command parameters (vendor SDK, not served by any registry): gives the bytes a command carries. */
package com.jieli.bluetooth.bean.base;

/**
 * The parameter of a {@link CommandBase}. Callers read {@code cmd.param.paramData} on a
 * {@code CommandBase<*, *>}, so the command's parameter type is bounded by this class.
 */
public abstract class BaseParameter {

    /**
     * @return the bytes this parameter puts on the wire
     */
    public abstract byte[] getParamData();
}
