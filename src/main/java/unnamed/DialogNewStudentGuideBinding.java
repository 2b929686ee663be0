/*
 * Holds the views of the first-run guide dialog. Unlike the other bindings here, it looks each
 * child up with findViewById and checks nothing, so a child the layout lacks leaves its field null
 * instead of failing when the dialog is inflated.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.aldazo.contutor.R;
import com.google.android.material.tabs.TabLayout;

/** Binds the dialog_new_student_guide layout (the first-run guide dialog). */
public final class DialogNewStudentGuideBinding implements ViewBinding {

    @NonNull
    private final View rootView;
    public final ImageView ivClose;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;
    public final TextView btnSkip;
    public final TextView btnNext;

    private DialogNewStudentGuideBinding(@NonNull View rootView) {
        this.rootView = rootView;
        ivClose = rootView.findViewById(R.id.iv_close);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.view_pager);
        btnSkip = rootView.findViewById(R.id.btn_skip);
        btnNext = rootView.findViewById(R.id.btn_next);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogNewStudentGuideBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds the view itself when asked, so parent only supplies layout
        // params; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_new_student_guide, parent, false);
        if (attachToParent) parent.addView(root);
        return new DialogNewStudentGuideBinding(root);
    }
}
