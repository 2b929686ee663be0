/* Stand-in for JL's component library SystemUtil (vendor library, not served by any registry): facts about the phone. */
package com.jieli.component.utils;

import android.os.Build;

/**
 * Facts about the phone.
 */
public final class SystemUtil {

    private SystemUtil() {
    }

    /**
     * @return the phone's manufacturer, {@link Build#MANUFACTURER}
     */
    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }
}
