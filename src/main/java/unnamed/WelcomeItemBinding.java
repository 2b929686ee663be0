/*
 * Holds the single text view of the item_conversation_welcome greeting row. inflate ends in bind,
 * which finds the tvWelcomeText child under a LinearLayout root and wraps both in the private
 * constructor.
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
import android.widget.TextView;

import com.aldazo.contutor.R;

/**
 * Binds item_conversation_welcome, the tutor's greeting at the top of the chat.
 */
public final class WelcomeItemBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvWelcomeText;

    private WelcomeItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvWelcomeText) {
        this.rootView = rootView;
        this.tvWelcomeText = tvWelcomeText;
    }

    /** Looks up each child by id; a missing one throws with its resource name, as generated bindings do. */
    @NonNull
    public static WelcomeItemBinding bind(@NonNull View view) {
        return new WelcomeItemBinding((LinearLayout) view,
                (TextView) find(view, R.id.tvWelcomeText));
    }

    /**
     * Returns a plain View, so bind does the cast. A view of another class under this id then
     * fails there with a ClassCastException.
     */
    private static View find(View view, int id) {
        View child = ViewBindings.findChildViewById(view, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return child;
    }

    @NonNull
    public static WelcomeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WelcomeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Unattached inflation returns this layout's root for bind. addView needs parent to be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_conversation_welcome, parent, false);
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
