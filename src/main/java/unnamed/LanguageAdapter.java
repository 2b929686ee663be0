package unnamed;

import android.content.Context;

/** The rows of the app-language list. */
public class LanguageAdapter extends SelectListAdapter {

    public LanguageAdapter(Context context) {
        super(context);
    }
}
