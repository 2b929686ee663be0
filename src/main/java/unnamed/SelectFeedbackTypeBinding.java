/*
 * A view binding: bind finds the no-network view, the feedback type list, the title bar and the
 * retry view under the root and passes them to the private constructor. inflate inflates the
 * layout first, and getRoot returns the root LinearLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldazo.contutor.R;
import com.aldazo.contutor.widget.TitleBar;

/**
 * Binds the activity_select_feedback_type layout: layoutNoNet no-network view, rvFeedbackType type
 * list, titleBar title, tvRetry retry.
 */
public final class SelectFeedbackTypeBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final View layoutNoNet;
    @NonNull
    public final RecyclerView rvFeedbackType;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final View tvRetry;

    private SelectFeedbackTypeBinding(@NonNull LinearLayout rootView,
            @NonNull View layoutNoNet, @NonNull RecyclerView rvFeedbackType, @NonNull TitleBar titleBar, @NonNull View tvRetry) {
        this.rootView = rootView;
        this.layoutNoNet = layoutNoNet;
        this.rvFeedbackType = rvFeedbackType;
        this.titleBar = titleBar;
        this.tvRetry = tvRetry;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectFeedbackTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectFeedbackTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated detached, with the parent used only for layout params; addView
        // does the attaching, and it needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_select_feedback_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks the children up in a fixed order; the first one missing is named in the error. */
    @NonNull
    public static SelectFeedbackTypeBinding bind(@NonNull View view) {
        // The index of each id here is the index the constructor call reads from found, so adding
        // or reordering an id means changing both places.
        int[] ids = {R.id.layout_no_net, R.id.rv_feedback_type, R.id.title_bar, R.id.tv_retry};
        View[] found = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            found[i] = ViewBindings.findChildViewById(view, ids[i]);
            // Stops at the first missing child, so the children after it in the array are not
            // looked up.
            if (found[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // The root, found[1] and found[2] are cast, and a view of another type throws
        // ClassCastException; found[0] and found[3] are passed as plain views.
        return new SelectFeedbackTypeBinding((LinearLayout) view,
                found[0], (RecyclerView) found[1], (TitleBar) found[2], found[3]);
    }
}
