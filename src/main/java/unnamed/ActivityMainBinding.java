/*
 * Wraps activity_main's root and looks up the pager and bottom bar once, in the constructor.
 * Unlike the bind-based bindings, nothing checks for missing views, so either field can be null.
 * Both inflate overloads build the binding directly from the inflated root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.aldazo.contutor.R;

/** Binds the activity_main layout: the tab pages and the bottom bar with one item per tab. */
public final class ActivityMainBinding implements ViewBinding {

    @NonNull
    private final View rootView;
    public final ViewPager viewPager;
    public final LinearLayout bottomBar;

    private ActivityMainBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // findViewById returns null when the id is absent, and no check follows.
        viewPager = rootView.findViewById(R.id.vp_content);
        bottomBar = rootView.findViewById(R.id.bottom_bar);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent, so the root is unattached and its XML layout params are not
        // applied.
        return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        // Throws NullPointerException when attachToParent is true and parent is null.
        if (attachToParent) parent.addView(root);
        return new ActivityMainBinding(root);
    }
}
