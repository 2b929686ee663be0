/*
 * Creates the binding by inflating activity_vocabulary_generate_scene or by wrapping an existing
 * tree. bind passes each of the eight children through find, which checks the child and casts it
 * to the type of the matching constructor parameter. The constructor is private, and every field
 * is assigned once.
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
import com.aldazo.contutor.widget.TitleBar;

import com.aldazo.contutor.R;

/**
 * Binds the activity_vocabulary_generate_scene layout: generating a practice scene from the selected words.
 */
public final class VocabularyGenerateSceneBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView wordCountText;
    @NonNull
    public final TextView sourceLanguageText;
    /**
     * This is a LinearLayout, not a TextView like the fields around it, so the layout's view with
     * the id targetLanguageRow must be a LinearLayout.
     */
    @NonNull
    public final LinearLayout targetLanguageRow;
    @NonNull
    public final TextView targetLanguageText;
    @NonNull
    public final TextView summaryText;
    @NonNull
    public final TextView cancelButton;
    @NonNull
    public final TextView confirmButton;

    private VocabularyGenerateSceneBinding(@NonNull LinearLayout rootView,
            @NonNull TitleBar titleBar,
            @NonNull TextView wordCountText,
            @NonNull TextView sourceLanguageText,
            @NonNull LinearLayout targetLanguageRow,
            @NonNull TextView targetLanguageText,
            @NonNull TextView summaryText,
            @NonNull TextView cancelButton,
            @NonNull TextView confirmButton) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.wordCountText = wordCountText;
        this.sourceLanguageText = sourceLanguageText;
        this.targetLanguageRow = targetLanguageRow;
        this.targetLanguageText = targetLanguageText;
        this.summaryText = summaryText;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VocabularyGenerateSceneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VocabularyGenerateSceneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent gives only layout parameters here. When attachToParent is true the root is added
        // afterwards, and parent must then be non-null.
        View root = inflater.inflate(R.layout.activity_vocabulary_generate_scene, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up each child by id; a missing one fails with the name of its id. */
    @NonNull
    public static VocabularyGenerateSceneBinding bind(@NonNull View view) {
        // Arguments are evaluated left to right, so the root is cast to LinearLayout first and
        // then titleBar is checked. The first missing id stops the build.
        return new VocabularyGenerateSceneBinding((LinearLayout) view,
                find(view, R.id.titleBar),
                find(view, R.id.wordCountText),
                find(view, R.id.sourceLanguageText),
                find(view, R.id.targetLanguageRow),
                find(view, R.id.targetLanguageText),
                find(view, R.id.summaryText),
                find(view, R.id.cancelButton),
                find(view, R.id.confirmButton));
    }

    /**
     * V is inferred from the target type; in bind it is the type of the constructor parameter, for
     * example TitleBar for the first call.
     */
    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View view, int id) {
        View child = ViewBindings.findChildViewById(view, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // This cast is not checked here at run time. A wrong view type surfaces as a
        // ClassCastException at the matching constructor argument in bind.
        return (V) child;
    }
}
