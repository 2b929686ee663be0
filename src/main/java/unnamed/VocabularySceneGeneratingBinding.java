/*
 * Holds typed references to the views of the activity_practice_generating screen, the page shown
 * while a practice scene is generated. Either inflate overload ends in bind, and the one-argument
 * form inflates with no parent. bind looks up seven required children through find. It passes
 * them, with a root that must be a LinearLayout, to the private constructor, so a binding is never
 * partly filled.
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
import com.google.android.material.chip.ChipGroup;

import com.aldazo.contutor.R;

/**
 * Binds the activity_practice_generating layout: the waiting screen while a practice scene is generated.
 */
public final class VocabularySceneGeneratingBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TitleBar titleBar;
    /**
     * Typed as a plain View, so any view class under this id is accepted.
     */
    @NonNull
    public final View extraView;
    @NonNull
    public final TextView tvStatusTitle;
    @NonNull
    public final TextView tvStatusDesc;
    @NonNull
    public final TextView tvUnderlined;
    @NonNull
    public final ChipGroup layoutWordChips;
    @NonNull
    public final TextView btnClose;

    /**
     * Reached only from bind, once every child has been found.
     */
    private VocabularySceneGeneratingBinding(@NonNull LinearLayout rootView,
            @NonNull TitleBar titleBar,
            @NonNull View extraView,
            @NonNull TextView tvStatusTitle,
            @NonNull TextView tvStatusDesc,
            @NonNull TextView tvUnderlined,
            @NonNull ChipGroup layoutWordChips,
            @NonNull TextView btnClose) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.extraView = extraView;
        this.tvStatusTitle = tvStatusTitle;
        this.tvStatusDesc = tvStatusDesc;
        this.tvUnderlined = tvUnderlined;
        this.layoutWordChips = layoutWordChips;
        this.btnClose = btnClose;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VocabularySceneGeneratingBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VocabularySceneGeneratingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflated unattached, so the returned view is this layout's root. When
        // attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.activity_practice_generating, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up each child by id; a missing one fails with the name of its id. */
    @NonNull
    public static VocabularySceneGeneratingBinding bind(@NonNull View view) {
        return new VocabularySceneGeneratingBinding((LinearLayout) view,
                find(view, R.id.titleBar),
                find(view, R.id.extraView),
                find(view, R.id.tvStatusTitle),
                find(view, R.id.tvStatusDesc),
                find(view, R.id.tvUnderlined),
                find(view, R.id.layoutWordChips),
                find(view, R.id.btnClose));
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View view, int id) {
        // A null result means the id is absent under the root. The message carries the id's full
        // resource name, so a layout edit that dropped a view is traced to that id.
        View child = ViewBindings.findChildViewById(view, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return (V) child;
    }
}
