/* Stand-in for the JL RCSP SDK's JL_BluetoothManager (vendor SDK, not served by any registry): the one RCSP link, shared with RCSPController. */
package com.jieli.bluetooth.impl;

import android.content.Context;

import com.jieli.bluetooth.impl.rcsp.RcspOpImpl;

/**
 * The process-wide RCSP link; {@code RCSPController.getInstance().getRcspOp()} is the same
 * object, so commands sent through either reach the same stand-in device.
 */
public class JL_BluetoothManager extends RcspOpImpl {
    private static final JL_BluetoothManager INSTANCE = new JL_BluetoothManager();

    private JL_BluetoothManager() {
        super();
    }

    /**
     * @param context any context of the app, or null; the stand-in needs none
     * @return the link
     */
    public static JL_BluetoothManager getInstance(Context context) {
        return INSTANCE;
    }
}
