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
 * Binds the activity_permission layout under the field names the screen uses: b the allow button, c the agreement
 * checkbox, e the row around it, f the agreement text, g the close button.
 */
public final class ActivityPermissionBinding implements ViewBinding {

    @NonNull
    private final View rootView;
    public final TextView b;
    public final ImageView c;
    public final View e;
    public final TextView f;
    public final View g;

    private ActivityPermissionBinding(@NonNull View rootView) {
        this.rootView = rootView;
        b = rootView.findViewById(R.id.btn_permission_allow);
        c = rootView.findViewById(R.id.iv_agreement_check);
        e = rootView.findViewById(R.id.layout_agreement);
        f = rootView.findViewById(R.id.tv_agreement_text);
        g = rootView.findViewById(R.id.iv_permission_close);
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
        if (attachToParent) parent.addView(root);
        return new ActivityPermissionBinding(root);
    }
}
