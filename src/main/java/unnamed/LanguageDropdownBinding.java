/*
 * Binds the vocabulary language dropdown item layout, whose root is a single TextView, so that one
 * view is exposed both as root and as languageLabel. inflate always inflates unattached, adds the
 * view to the parent itself when asked, then hands it to bind for the cast.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldazo.contutor.R;

public final class LanguageDropdownBinding implements ViewBinding {

    @NonNull
    public final TextView languageLabel;

    @NonNull
    public final TextView root;

    @Override
    @NonNull
    public TextView getRoot() {
        return this.root;
    }

    private LanguageDropdownBinding(@NonNull TextView rootView, @NonNull TextView languageLabel) {
        this.root = rootView;
        this.languageLabel = languageLabel;
    }

    @NonNull
    public static LanguageDropdownBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LanguageDropdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the item view itself rather than the
        // parent, which bind needs.
        View root = inflater.inflate(R.layout.item_vocabulary_language_dropdown, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LanguageDropdownBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The root view itself is the label.
        TextView textView = (TextView) rootView;
        return new LanguageDropdownBinding(textView, textView);
    }
}
