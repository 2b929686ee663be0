/*
 * Holds the views of one scene card from item_practice_scene. inflate creates the layout and
 * passes its root to bind. bind finds each child by id, fails on the first one missing and casts
 * each to its field's type. The root itself must be a LinearLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldazo.contutor.R;

/**
 * Binds the item_practice_scene layout (one scene card of the scenes page). Every field is a required child view.
 */
public final class DefaultPracticeSceneBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final LinearLayout card;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView metaText;
    @NonNull
    public final TextView actionButton;
    @NonNull
    public final TextView deleteButton;

    private DefaultPracticeSceneBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout card,
            @NonNull ImageView icon, @NonNull TextView title, @NonNull TextView subtitle, @NonNull TextView metaText,
            @NonNull TextView actionButton, @NonNull TextView deleteButton) {
        this.rootView = rootView;
        this.card = card;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.metaText = metaText;
        this.actionButton = actionButton;
        this.deleteButton = deleteButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DefaultPracticeSceneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates detached so the parent only supplies layout params, then adds the view itself,
        // so bind always receives the inflated root; attachToParent true needs a non-null parent,
        // as addView is called on it.
        View root = inflater.inflate(R.layout.item_practice_scene, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks the children up in a fixed order; the first one missing is named in the error. */
    @NonNull
    public static DefaultPracticeSceneBinding bind(@NonNull View view) {
        // The order must match the constructor's parameters: found[0] is the card through found[6]
        // the delete button, and reordering either side breaks the casts below.
        int[] ids = {R.id.card, R.id.icon, R.id.title, R.id.subtitle, R.id.metaText, R.id.actionButton, R.id.deleteButton};
        View[] found = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            found[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (found[i] == null) {
                // getResourceName turns the id into its full resource name, so the message says
                // which view the layout lacks.
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // A child, or the root, whose view type differs from its field's makes these casts throw
        // ClassCastException.
        return new DefaultPracticeSceneBinding((LinearLayout) view, (LinearLayout) found[0], (ImageView) found[1],
                (TextView) found[2], (TextView) found[3], (TextView) found[4], (TextView) found[5], (TextView) found[6]);
    }
}
