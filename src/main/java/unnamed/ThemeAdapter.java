package unnamed;

import android.content.Context;

/** The rows of the theme list. */
public class ThemeAdapter extends SelectListAdapter {

    public ThemeAdapter(Context context) {
        super(context);
    }
}
