/*
 * Inflates the guide layout and looks up its title bar, tab layout and pager once. The root is
 * always inflated unattached and added to the parent by hand, so the binding's root is the layout
 * itself.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.aldazo.contutor.R;
import com.aldazo.contutor.widget.TitleBar;
import com.google.android.material.tabs.TabLayout;

/** Binds the activity_new_student_guide layout (the operation guide opened from the Mine tab). */
public final class NewStudentGuideBinding implements ViewBinding {

    @NonNull
    private final View rootView;
    public final TitleBar titleBar;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;

    private NewStudentGuideBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // findViewById returns null for an id the layout lacks, so in that case these fields are
        // null rather than the constructor throwing.
        titleBar = rootView.findViewById(R.id.title_bar);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.view_pager);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static NewStudentGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewStudentGuideBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_new_student_guide, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) parent.addView(root);
        return new NewStudentGuideBinding(root);
    }
}
