/* Stand-in for JL's component library PreferencesHelper (vendor library, not served by any registry): the library's own SharedPreferences file. */
package com.jieli.component.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Gives the preferences file the JL component library keeps its settings in.
 */
public final class PreferencesHelper {
    /** The file name, the stand-in's pick. */
    private static final String PREFERENCES_NAME = "jl_component_preferences";

    private PreferencesHelper() {
    }

    /**
     * @param context any context of the app
     * @return the library's private preferences
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
