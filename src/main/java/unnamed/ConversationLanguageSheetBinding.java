/*
 * Holds the views of the Conversation tab's language list. inflate creates the layout and hands
 * its root to bind, which casts the root and finds the RecyclerView below it, so a wrong layout
 * fails at once rather than on first use.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.contutor.R;

/**
 * Binds dialog_conversation_language_selector, the language list of the Conversation tab.
 */
public final class ConversationLanguageSheetBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvLanguages;

    private ConversationLanguageSheetBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvLanguages) {
        this.rootView = rootView;
        this.rvLanguages = rvLanguages;
    }

    /** Looks up each child by id; a missing one throws with its resource name, as generated bindings do. */
    @NonNull
    public static ConversationLanguageSheetBinding bind(@NonNull View view) {
        // The root is cast, not looked up, so bind needs a view whose root is a LinearLayout; any
        // other type throws ClassCastException.
        return new ConversationLanguageSheetBinding((LinearLayout) view,
                (RecyclerView) find(view, R.id.rvLanguages));
    }

    private static View find(View view, int id) {
        // Searches the root's children and their descendants by id, but not the root itself.
        View child = ViewBindings.findChildViewById(view, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return child;
    }

    @NonNull
    public static ConversationLanguageSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConversationLanguageSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached, so the parent only lends layout params; attaching is done by
        // hand afterwards, which throws if attachToParent is true and the parent is null.
        View root = inflater.inflate(R.layout.dialog_conversation_language_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
