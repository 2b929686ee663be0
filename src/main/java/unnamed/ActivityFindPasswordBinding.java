/*
 * Wraps an inflated activity_find_password view tree in typed references: the back icon, the
 * e-mail, code and two password fields, two eye icons, a send-code text and the modify button.
 * inflate creates the tree, attaches it to a parent only on request, and passes it to bind. bind
 * resolves the nine children inside a labeled block and either returns the binding or leaves the
 * block to throw, so it never returns a binding with a null field.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldazo.contutor.R;

/**
 * Binds the activity_find_password layout (the reset-password screen). Every field is a required child view, so a layout lacking any of
 * them cannot be bound.
 */
public final class ActivityFindPasswordBinding implements ViewBinding {

    /**
     * Root of the layout and the view getRoot returns; it is the same view bind received.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final Button btnModifyPassword;

    @NonNull
    public final EditText etConfirmPassword;

    @NonNull
    public final EditText etEmail;

    @NonNull
    public final EditText etNewPassword;

    @NonNull
    public final EditText etCode;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivConfirmPwdEye;

    @NonNull
    public final ImageView ivNewPwdEye;

    @NonNull
    public final TextView tvSendCode;

    private ActivityFindPasswordBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnModifyPassword,
            @NonNull EditText etConfirmPassword,
            @NonNull EditText etEmail,
            @NonNull EditText etNewPassword,
            @NonNull EditText etCode,
            @NonNull ImageView ivBack,
            @NonNull ImageView ivConfirmPwdEye,
            @NonNull ImageView ivNewPwdEye,
            @NonNull TextView tvSendCode) {
        this.rootView = rootView;
        this.btnModifyPassword = btnModifyPassword;
        this.etConfirmPassword = etConfirmPassword;
        this.etEmail = etEmail;
        this.etNewPassword = etNewPassword;
        this.etCode = etCode;
        this.ivBack = ivBack;
        this.ivConfirmPwdEye = ivConfirmPwdEye;
        this.ivNewPwdEye = ivNewPwdEye;
        this.tvSendCode = tvSendCode;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFindPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFindPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view the layout's own root, while parent still supplies
        // layout params. The addView below needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_find_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child in a fixed order; the first one missing is reported by its id name.
     */
    @NonNull
    public static ActivityFindPasswordBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so when a lookup returns null and the block is left, id
        // holds exactly the id that failed.
        int id;
        // Every break jumps past the return to the error below; reaching the return means all nine
        // lookups succeeded.
        missingId: {
            id = R.id.btn_modify_password;
            Button btnModifyPassword = ViewBindings.findChildViewById(rootView, id);
            if (btnModifyPassword == null) {
                break missingId;
            }
            id = R.id.et_confirm_password;
            EditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
            if (etConfirmPassword == null) {
                break missingId;
            }
            id = R.id.et_email;
            EditText etEmail = ViewBindings.findChildViewById(rootView, id);
            if (etEmail == null) {
                break missingId;
            }
            id = R.id.et_new_password;
            EditText etNewPassword = ViewBindings.findChildViewById(rootView, id);
            if (etNewPassword == null) {
                break missingId;
            }
            id = R.id.et_code;
            EditText etCode = ViewBindings.findChildViewById(rootView, id);
            if (etCode == null) {
                break missingId;
            }
            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.iv_confirm_pwd_eye;
            ImageView ivConfirmPwdEye = ViewBindings.findChildViewById(rootView, id);
            if (ivConfirmPwdEye == null) {
                break missingId;
            }
            id = R.id.iv_new_pwd_eye;
            ImageView ivNewPwdEye = ViewBindings.findChildViewById(rootView, id);
            if (ivNewPwdEye == null) {
                break missingId;
            }
            id = R.id.tv_send_code;
            TextView tvSendCode = ViewBindings.findChildViewById(rootView, id);
            if (tvSendCode == null) {
                break missingId;
            }
            // The root is cast to LinearLayout only here, after the children are found, so a wrong
            // root type shows up only when every child exists.
            return new ActivityFindPasswordBinding((LinearLayout) rootView, btnModifyPassword, etConfirmPassword, etEmail, etNewPassword, etCode, ivBack, ivConfirmPwdEye, ivNewPwdEye, tvSendCode);
        }
        // For example, with btn_modify_password and et_confirm_password present but et_email
        // absent, the third check breaks with id equal to R.id.et_email, and the message names
        // that resource. The views already found are dropped.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
