/*
 * Holds the refresh text, the empty-state text and the scenes RecyclerView of
 * fragment_practice_tab under a LinearLayout root. inflate creates the root detached, adds it to
 * the parent when asked, and passes it to bind. bind resolves the three children and builds the
 * binding through the private constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldazo.contutor.R;

/**
 * Binds the fragment_practice_tab layout (the scenes page). Every field is a required child view.
 */
public final class FragmentPracticeTabBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView tvRefresh;
    @NonNull
    public final TextView tvEmpty;
    @NonNull
    public final RecyclerView rvScenes;

    private FragmentPracticeTabBinding(@NonNull LinearLayout rootView, @NonNull TextView tvRefresh,
            @NonNull TextView tvEmpty, @NonNull RecyclerView rvScenes) {
        this.rootView = rootView;
        this.tvRefresh = tvRefresh;
        this.tvEmpty = tvEmpty;
        this.rvScenes = rvScenes;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPracticeTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params here. With attachToParent true, the next lines
        // add the root and need a non-null parent.
        View root = inflater.inflate(R.layout.fragment_practice_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks the children up in a fixed order; the first one missing is named in the error. */
    @NonNull
    public static FragmentPracticeTabBinding bind(@NonNull View view) {
        // The index order here is the constructor's argument order: 0 is tvRefresh, 1 is tvEmpty
        // and 2 is rvScenes.
        int[] ids = {R.id.tvRefresh, R.id.tvEmpty, R.id.rvScenes};
        View[] found = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            found[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (found[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // A root that is not a LinearLayout, or a child of another class than its field, throws
        // ClassCastException, but only after all three ids were found.
        return new FragmentPracticeTabBinding((LinearLayout) view, (TextView) found[0], (TextView) found[1],
                (RecyclerView) found[2]);
    }
}
