package unnamed;

import android.app.Activity;

/**
 * Loads the main screen's start-up data. The tree names no start-up endpoint or data for it, so it loads nothing.
 */
public class StartupPresenter {

    public StartupPresenter(Activity activity) {
    }

    public void loadStartupData() {
    }
}
