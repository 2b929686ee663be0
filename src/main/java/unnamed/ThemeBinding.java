/*
 * Builds a ThemeBinding by inflating activity_theme or by binding an existing tree. Both ways go
 * through bind, which looks up the title bar and the list by id and casts them. The root view
 * itself is cast to LinearLayout, so the layout's root must be one.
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
 * Binds the activity_theme layout (the theme list). Every field is a required child view.
 */
public final class ThemeBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final RecyclerView recyclerView;

    private ThemeBinding(@NonNull LinearLayout rootView,
            @NonNull TitleBar titleBar, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ThemeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The view is attached by hand below rather than by inflate; parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_theme, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks the children up in a fixed order; the first one missing is named in the error. */
    @NonNull
    public static ThemeBinding bind(@NonNull View view) {
        // Index 0 must stay title_bar and index 1 recycler_view, because the constructor call
        // below casts found[0] to TitleBar and found[1] to RecyclerView.
        int[] ids = {R.id.title_bar, R.id.recycler_view};
        View[] found = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            found[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (found[i] == null) {
                // If both views are missing, only title_bar is named, because the loop stops at
                // the first null.
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        return new ThemeBinding((LinearLayout) view,
                (TitleBar) found[0], (RecyclerView) found[1]);
    }
}
