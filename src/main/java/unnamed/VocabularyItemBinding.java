/*
 * Holds typed references to the views of one vocabulary word row, built from an inflated
 * item_vocabulary_word tree. inflate creates the tree and passes its root to bind. bind resolves
 * each required child through find and hands them all to the private constructor, so a binding
 * exists only once every view has been found. The root must be a FrameLayout.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldazo.contutor.R;

/**
 * Binds the item_vocabulary_word layout: one word row of the vocabulary book.
 */
public final class VocabularyItemBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final LinearLayout card;
    @NonNull
    public final ImageView checkbox;
    @NonNull
    public final TextView wordText;
    @NonNull
    public final TextView phoneticText;
    @NonNull
    public final TextView translationText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final ImageView ivPlayAudio;

    /**
     * Private, so instances come only from bind, after every lookup has succeeded.
     */
    private VocabularyItemBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout card,
            @NonNull ImageView checkbox, @NonNull TextView wordText, @NonNull TextView phoneticText,
            @NonNull TextView translationText, @NonNull TextView timeText, @NonNull ImageView ivPlayAudio) {
        this.rootView = rootView;
        this.card = card;
        this.checkbox = checkbox;
        this.wordText = wordText;
        this.phoneticText = phoneticText;
        this.translationText = translationText;
        this.timeText = timeText;
        this.ivPlayAudio = ivPlayAudio;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VocabularyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToParent false returns this row's own root rather than the parent,
        // which bind needs; the root is then added by hand when asked.
        View root = inflater.inflate(R.layout.item_vocabulary_word, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up each child by id; a missing one fails with the name of its id. */
    @NonNull
    public static VocabularyItemBinding bind(@NonNull View view) {
        // The cast requires the root to be a FrameLayout. Each find result is cast to the
        // constructor parameter it feeds, so a child of another class fails here with a
        // ClassCastException.
        return new VocabularyItemBinding((FrameLayout) view, find(view, R.id.card), find(view, R.id.checkbox),
                find(view, R.id.wordText), find(view, R.id.phoneticText), find(view, R.id.translationText),
                find(view, R.id.timeText), find(view, R.id.ivPlayAudio));
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View view, int id) {
        // findChildViewById searches only below the given view, so the root's own id is never
        // matched.
        View child = ViewBindings.findChildViewById(view, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return (V) child;
    }
}
