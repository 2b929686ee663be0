/*
 * Holds the Learning tab's views under a LinearLayout root: the vocabulary and scene tab texts,
 * the language filter with its label, an action button and the ViewPager of the content pages.
 * Both inflate overloads create the root detached and end in bind. bind resolves each child
 * through the generic find helper and passes the results straight into the private constructor.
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
import androidx.viewpager.widget.ViewPager;

import com.aldazo.contutor.R;

/**
 * Binds the fragment_learning_tab layout: the Learning tab with its vocabulary / scenes pages.
 */
public final class LearningTabBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView vocabularyTab;
    @NonNull
    public final TextView sceneTab;
    @NonNull
    public final LinearLayout languageFilter;
    @NonNull
    public final TextView languageLabel;
    @NonNull
    public final TextView actionButton;
    @NonNull
    public final ViewPager viewPager;

    private LearningTabBinding(@NonNull LinearLayout rootView,
            @NonNull TextView vocabularyTab,
            @NonNull TextView sceneTab,
            @NonNull LinearLayout languageFilter,
            @NonNull TextView languageLabel,
            @NonNull TextView actionButton,
            @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.vocabularyTab = vocabularyTab;
        this.sceneTab = sceneTab;
        this.languageFilter = languageFilter;
        this.languageLabel = languageLabel;
        this.actionButton = actionButton;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LearningTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LearningTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only gives layout params. Attaching with attachToParent true happens below
        // and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_learning_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up each child by id; a missing one fails with the name of its id. */
    @NonNull
    public static LearningTabBinding bind(@NonNull View view) {
        // Java evaluates the arguments left to right, so the first missing id in this order is the
        // one reported. The ViewPager is looked up under vpLearningContent, not viewPager.
        return new LearningTabBinding((LinearLayout) view,
                find(view, R.id.vocabularyTab),
                find(view, R.id.sceneTab),
                find(view, R.id.languageFilter),
                find(view, R.id.languageLabel),
                find(view, R.id.actionButton),
                find(view, R.id.vpLearningContent));
    }

    /**
     * The unchecked cast lets each call return the type of its constructor parameter, inferred
     * from the argument position.
     */
    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View view, int id) {
        View child = ViewBindings.findChildViewById(view, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // The cast is erased, so a child of the wrong class fails only at the call site, when the
        // result is checked against the parameter type.
        return (V) child;
    }
}
