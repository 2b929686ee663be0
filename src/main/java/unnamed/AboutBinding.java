/*
 * Wraps an inflated activity_about view tree in typed, non-null references to its title bar,
 * version text and four text rows. Both inflate overloads inflate the layout and then hand the
 * root to bind. bind resolves each child by id and throws a NullPointerException naming the first
 * id it cannot find, so a binding exists only when all six children are present.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldazo.contutor.R;
import com.aldazo.contutor.widget.TitleBar;

/**
 * Binds the activity_about layout: the title bar, the version, the statement rows and the logout and cancel-account
 * rows.
 */
public final class AboutBinding implements ViewBinding {

    /**
     * Root of the layout and the view getRoot returns. bind casts the view it receives to
     * LinearLayout, so any other root type fails with ClassCastException.
     */
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView versionText;
    @NonNull
    public final TextView rowPrivacyPolicy;
    @NonNull
    public final TextView rowUserAgreement;
    @NonNull
    public final TextView rowLogout;
    @NonNull
    public final TextView rowCancelAccount;

    private AboutBinding(@NonNull LinearLayout rootView,
            @NonNull TitleBar titleBar, @NonNull TextView versionText, @NonNull TextView rowPrivacyPolicy,
            @NonNull TextView rowUserAgreement, @NonNull TextView rowLogout, @NonNull TextView rowCancelAccount) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.versionText = versionText;
        this.rowPrivacyPolicy = rowPrivacyPolicy;
        this.rowUserAgreement = rowUserAgreement;
        this.rowLogout = rowLogout;
        this.rowCancelAccount = rowCancelAccount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToParent false, inflate returns the layout's own root rather than parent,
        // while parent still supplies its layout params. The root is then added by hand below,
        // which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks the children up in a fixed order; the first one missing is named in the error. */
    @NonNull
    public static AboutBinding bind(@NonNull View view) {
        // The index order of ids must match the casts and constructor arguments below. found[0] is
        // cast to TitleBar and the other five to TextView, so reordering one side alone binds the
        // wrong view or throws ClassCastException.
        int[] ids = {R.id.title_bar, R.id.version_text, R.id.row_privacy_policy, R.id.row_user_agreement,
                R.id.row_logout, R.id.row_cancel_account};
        View[] found = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            found[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (found[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        return new AboutBinding((LinearLayout) view,
                (TitleBar) found[0], (TextView) found[1], (TextView) found[2], (TextView) found[3],
                (TextView) found[4], (TextView) found[5]);
    }
}
