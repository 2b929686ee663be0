/*
 * Resolves the permission screen's five views by id once, in the constructor. There is no
 * required-view check, so a field is null when its id is absent from the layout. The short inflate
 * delegates to the long one, which inflates unattached and adds the root to the parent only when
 * asked.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.aldazo.contutor.R;

/**
 * Binds the activity_permission layout under the field names the screen uses: btnPermissionAllow
 * the allow button, ivAgreementCheck the agreement checkbox, layoutAgreement the row around it,
 * tvAgreementText the agreement text, ivPermissionClose the close button.
 */
public final class ActivityPermissionBinding implements ViewBinding {

    @NonNull
    private final View rootView;
    /**
     * Typed TextView, so the view at this id must be a TextView or a subclass such as Button;
     * otherwise the generic findViewById cast throws ClassCastException during construction.
     */
    public final TextView btnPermissionAllow;
    public final ImageView ivAgreementCheck;
    public final View layoutAgreement;
    public final TextView tvAgreementText;
    /**
     * Typed plain View, so any view type at this id binds.
     */
    public final View ivPermissionClose;

    private ActivityPermissionBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // Each lookup searches the root and all of its descendants.
        btnPermissionAllow = rootView.findViewById(R.id.btn_permission_allow);
        ivAgreementCheck = rootView.findViewById(R.id.iv_agreement_check);
        layoutAgreement = rootView.findViewById(R.id.layout_agreement);
        tvAgreementText = rootView.findViewById(R.id.tv_agreement_text);
        ivPermissionClose = rootView.findViewById(R.id.iv_permission_close);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_permission, parent, false);
        // Throws NullPointerException when attachToParent is true but parent is null.
        if (attachToParent) parent.addView(root);
        return new ActivityPermissionBinding(root);
    }
}
