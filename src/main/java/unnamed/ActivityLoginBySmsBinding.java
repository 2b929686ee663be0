/*
 * Holds typed references to the SMS login screen's views so callers do not look them up by id.
 * Both inflate overloads inflate the layout unattached, add it to the parent themselves when
 * asked, and hand the root to bind. bind checks every required child and constructs the binding
 * only when all five are found; otherwise it throws NullPointerException naming the first missing
 * id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldazo.contutor.R;

/**
 * Binds the activity_login_by_sms layout (the SMS login screen). Every field is a required child view, so a layout lacking any of
 * them cannot be bound.
 */
public final class ActivityLoginBySmsBinding implements ViewBinding {

    /**
     * The layout's root, cast to LinearLayout in bind, so a layout with another root type fails
     * there with ClassCastException.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final Button btnLogin;

    @NonNull
    public final EditText etPhone;

    @NonNull
    public final EditText etSmsCode;

    @NonNull
    public final TextView tvSendSmsCode;

    @NonNull
    public final TextView tvSkip;

    /**
     * Private: instances come only from bind, which has already checked that no argument is null.
     */
    private ActivityLoginBySmsBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnLogin,
            @NonNull EditText etPhone,
            @NonNull EditText etSmsCode,
            @NonNull TextView tvSendSmsCode,
            @NonNull TextView tvSkip) {
        this.rootView = rootView;
        this.btnLogin = btnLogin;
        this.etPhone = etPhone;
        this.etSmsCode = etSmsCode;
        this.tvSendSmsCode = tvSendSmsCode;
        this.tvSkip = tvSkip;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBySmsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout params from the XML are not applied until a caller
        // adds the view somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBySmsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching, so inflate returns the layout's own root
        // rather than the parent; the parent still supplies layout params.
        View root = inflater.inflate(R.layout.activity_login_by_sms, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child in a fixed order; the first one missing is reported by its id name.
     */
    @NonNull
    public static ActivityLoginBySmsBinding bind(@NonNull View rootView) {
        // Holds the id being checked, so after a break it still names the view that was missing.
        int id;
        // Any break leaves this block, skipping the return and falling through to the throw below.
        missingId: {
            id = R.id.btn_login;
            Button btnLogin = ViewBindings.findChildViewById(rootView, id);
            if (btnLogin == null) {
                break missingId;
            }
            id = R.id.et_phone;
            EditText etPhone = ViewBindings.findChildViewById(rootView, id);
            if (etPhone == null) {
                break missingId;
            }
            id = R.id.et_sms_code;
            EditText etSmsCode = ViewBindings.findChildViewById(rootView, id);
            if (etSmsCode == null) {
                break missingId;
            }
            id = R.id.tv_send_sms_code;
            TextView tvSendSmsCode = ViewBindings.findChildViewById(rootView, id);
            if (tvSendSmsCode == null) {
                break missingId;
            }
            id = R.id.tv_skip;
            TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
            if (tvSkip == null) {
                break missingId;
            }
            // Reached only when all five lookups succeeded.
            return new ActivityLoginBySmsBinding((LinearLayout) rootView, btnLogin, etPhone, etSmsCode, tvSendSmsCode, tvSkip);
        }
        // The id's full resource name, in package:type/entry form, goes into the message, e.g.
        // ending in id/et_phone when that field is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
