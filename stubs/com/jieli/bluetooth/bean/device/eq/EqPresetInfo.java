/* Stand-in for the JL RCSP SDK's EqPresetInfo (vendor SDK, not served by any registry): the list of equaliser settings a device holds. */
package com.jieli.bluetooth.bean.device.eq;

import java.util.List;

/**
 * The equaliser settings a device holds, one per mode.
 */
public class EqPresetInfo {
    private final List<EqInfo> eqInfos;

    /**
     * @param eqInfos the settings
     */
    public EqPresetInfo(List<EqInfo> eqInfos) {
        this.eqInfos = eqInfos;
    }

    public List<EqInfo> getEqInfos() {
        return eqInfos;
    }

    @Override
    public String toString() {
        return "EqPresetInfo{eqInfos=" + eqInfos + "}";
    }
}
