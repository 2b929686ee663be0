/*
 * Holds typed references to the vocabulary book page's views from fragment_vocabulary_tab. These
 * are the search field, the count and select-all labels, the word list, the empty-state block, and
 * the bottom action bar with its two buttons. Both inflate overloads end in bind, which resolves
 * all ten required children through find before the private constructor runs. A LinearLayout root
 * is required.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.contutor.R;

/**
 * Binds the fragment_vocabulary_tab layout: the vocabulary book page.
 */
public final class VocabularyTabBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final EditText etSearch;
    @NonNull
    public final TextView tvCount;
    @NonNull
    public final TextView tvSelectAll;
    @NonNull
    public final RecyclerView rvWords;
    @NonNull
    public final LinearLayout layoutEmpty;
    @NonNull
    public final TextView tvEmptyTitle;
    @NonNull
    public final TextView tvEmptyDesc;
    @NonNull
    public final LinearLayout layoutBottomAction;
    @NonNull
    public final TextView btnDelete;
    @NonNull
    public final TextView btnGenerateScene;

    /**
     * Argument order must follow bind's find calls, since the generic find infers each view type
     * from the parameter it feeds.
     */
    private VocabularyTabBinding(@NonNull LinearLayout rootView,
            @NonNull EditText etSearch,
            @NonNull TextView tvCount,
            @NonNull TextView tvSelectAll,
            @NonNull RecyclerView rvWords,
            @NonNull LinearLayout layoutEmpty,
            @NonNull TextView tvEmptyTitle,
            @NonNull TextView tvEmptyDesc,
            @NonNull LinearLayout layoutBottomAction,
            @NonNull TextView btnDelete,
            @NonNull TextView btnGenerateScene) {
        this.rootView = rootView;
        this.etSearch = etSearch;
        this.tvCount = tvCount;
        this.tvSelectAll = tvSelectAll;
        this.rvWords = rvWords;
        this.layoutEmpty = layoutEmpty;
        this.tvEmptyTitle = tvEmptyTitle;
        this.tvEmptyDesc = tvEmptyDesc;
        this.layoutBottomAction = layoutBottomAction;
        this.btnDelete = btnDelete;
        this.btnGenerateScene = btnGenerateScene;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VocabularyTabBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with a null parent and no attaching, so the caller places the root
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VocabularyTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachToParent false so that this layout's root, not parent, reaches bind.
        // Attaching is then done by addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_vocabulary_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up each child by id; a missing one fails with the name of its id. */
    @NonNull
    public static VocabularyTabBinding bind(@NonNull View view) {
        // Children are looked up in argument order, so the first missing id in that order is the
        // one reported.
        return new VocabularyTabBinding((LinearLayout) view,
                find(view, R.id.etSearch),
                find(view, R.id.tvCount),
                find(view, R.id.tvSelectAll),
                find(view, R.id.rvWords),
                find(view, R.id.layoutEmpty),
                find(view, R.id.tvEmptyTitle),
                find(view, R.id.tvEmptyDesc),
                find(view, R.id.layoutBottomAction),
                find(view, R.id.btnDelete),
                find(view, R.id.btnGenerateScene));
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View view, int id) {
        // Searches the descendants of view. The unchecked cast to V is checked at the call site,
        // so a view of the wrong class under a matching id throws a ClassCastException in bind.
        View child = ViewBindings.findChildViewById(view, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return (V) child;
    }
}
