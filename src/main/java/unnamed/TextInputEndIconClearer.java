/*
 * Overrides n() to pass null to b's end-icon long-click listener setter, clearing it.
 */
package unnamed;

import androidx.annotation.NonNull;

public class TextInputEndIconClearer extends dd3 {
    public TextInputEndIconClearer(@NonNull com.google.android.material.textfield.a textInputLayout) {
        super(textInputLayout);
    }

    @Override
    public void n()
    {
        b.setEndIconOnLongClickListener(null);
    }
}
