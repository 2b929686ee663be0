/*
 * Holds the required child views of the fragment_mine layout, whose root is a ScrollView. Both
 * inflate overloads end in bind, which finds twelve children by id and passes them to the private
 * constructor, so every public field is set once a binding exists. The one-argument inflate builds
 * a detached root with no parent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldazo.contutor.R;

/**
 * Binds the fragment_mine layout. businessInfoLayout is the login entry, view login_layout: MineFragment registers
 * its click on this field and handles it as R.id.login_layout.
 */
public final class FragmentMineBinding implements ViewBinding {

    @NonNull
    public final ScrollView rootView;
    @NonNull
    public final View businessInfoLayout;
    @NonNull
    public final TextView tvOperationGuide;
    @NonNull
    public final TextView rowDeviceManager;
    @NonNull
    public final TextView rowSetting;
    @NonNull
    public final TextView rowFeedback;
    @NonNull
    public final TextView btnAbout;
    @NonNull
    public final TextView rowOperationGuide;
    @NonNull
    public final TextView rowDeviceRecordTest;
    @NonNull
    public final TextView rowTheme;
    @NonNull
    public final TextView tvDeviceStatus;
    @NonNull
    public final TextView tvPhone;
    @NonNull
    public final TextView tvRegisterLogin;

    /**
     * The parameter order matches the ids array in bind, index for index. Reordering one side
     * without the other would put views in the wrong fields or fail a cast.
     */
    private FragmentMineBinding(@NonNull ScrollView rootView,
            @NonNull View businessInfoLayout, @NonNull TextView tvOperationGuide,
            @NonNull TextView rowDeviceManager, @NonNull TextView rowSetting, @NonNull TextView rowFeedback,
            @NonNull TextView btnAbout, @NonNull TextView rowOperationGuide,
            @NonNull TextView rowDeviceRecordTest, @NonNull TextView rowTheme, @NonNull TextView tvDeviceStatus,
            @NonNull TextView tvPhone, @NonNull TextView tvRegisterLogin) {
        this.rootView = rootView;
        this.businessInfoLayout = businessInfoLayout;
        this.tvOperationGuide = tvOperationGuide;
        this.rowDeviceManager = rowDeviceManager;
        this.rowSetting = rowSetting;
        this.rowFeedback = rowFeedback;
        this.btnAbout = btnAbout;
        this.rowOperationGuide = rowOperationGuide;
        this.rowDeviceRecordTest = rowDeviceRecordTest;
        this.rowTheme = rowTheme;
        this.tvDeviceStatus = tvDeviceStatus;
        this.tvPhone = tvPhone;
        this.tvRegisterLogin = tvRegisterLogin;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater gets false, so the parent only supplies layout params. When attachToParent
        // is true, the next lines add the root themselves and need a non-null parent.
        View root = inflater.inflate(R.layout.fragment_mine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks the children up in a fixed order; the first one missing is named in the error. */
    @NonNull
    public static FragmentMineBinding bind(@NonNull View view) {
        // A position in this array is the position in found and decides the constructor slot. For
        // example, index 0 (login_layout) becomes businessInfoLayout and index 11
        // (tv_register_login) becomes tvRegisterLogin.
        int[] ids = {R.id.login_layout, R.id.tv_operation_guide, R.id.row_device_manager, R.id.row_setting,
                R.id.row_feedback, R.id.btn_about, R.id.row_operation_guide, R.id.row_device_record_test,
                R.id.row_theme, R.id.tv_device_status, R.id.tv_phone, R.id.tv_register_login};
        View[] found = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // The search runs below the given view, so the root itself is never matched.
            // getResourceName runs only on failure, turning the numeric id into its resource name
            // for the message.
            found[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (found[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // The root must be a ScrollView and every child but the first a TextView, or a
        // ClassCastException ends the bind; found[0] is kept as a plain View.
        return new FragmentMineBinding((ScrollView) view,
                found[0], (TextView) found[1], (TextView) found[2], (TextView) found[3], (TextView) found[4],
                (TextView) found[5], (TextView) found[6], (TextView) found[7], (TextView) found[8],
                (TextView) found[9], (TextView) found[10], (TextView) found[11]);
    }
}
