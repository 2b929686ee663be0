/* Stand-in for the JL RCSP SDK's SearchDevParam (vendor SDK, not served by any registry): the state of a find-earphone search a device reports. */
package com.jieli.bluetooth.bean.parameter;

/**
 * A find-earphone state: {@code op} 1 starts ringing, 0 stops it; {@code way} names the side
 * (0 both, 1 left, 2 right), as the app's JlBleConnectManager reads them.
 */
public class SearchDevParam {
    private final int op;
    private final int way;

    /**
     * @param op  1 to start, 0 to stop
     * @param way 0 both, 1 left, 2 right
     */
    public SearchDevParam(int op, int way) {
        this.op = op;
        this.way = way;
    }

    public int getOp() {
        return op;
    }

    public int getWay() {
        return way;
    }

    @Override
    public String toString() {
        return "SearchDevParam{op=" + op + ", way=" + way + "}";
    }
}
