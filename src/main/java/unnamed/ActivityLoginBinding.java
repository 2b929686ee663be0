/*
 * Wraps an inflated activity_login view tree in typed references to its e-mail and password
 * fields, the password eye icon, the login button and three text links. inflate creates the tree,
 * optionally adds it to a parent and passes it to bind. bind finds the seven children one after
 * another in a labeled block and builds the binding only if none is missing; otherwise it throws a
 * NullPointerException with the missing id's resource name.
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
 * Binds the activity_login layout (the e-mail login screen). Every field is a required child view, so a layout lacking any of
 * them cannot be bound.
 */
public final class ActivityLoginBinding implements ViewBinding {

    /**
     * Root of the layout and the view getRoot returns; bind casts the view it receives to
     * LinearLayout.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final Button btnLogin;

    @NonNull
    public final EditText etEmail;

    @NonNull
    public final EditText etPassword;

    @NonNull
    public final ImageView ivPwdEye;

    @NonNull
    public final TextView tvForgetPwd;

    @NonNull
    public final TextView tvRegister;

    @NonNull
    public final TextView tvSkip;

    private ActivityLoginBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnLogin,
            @NonNull EditText etEmail,
            @NonNull EditText etPassword,
            @NonNull ImageView ivPwdEye,
            @NonNull TextView tvForgetPwd,
            @NonNull TextView tvRegister,
            @NonNull TextView tvSkip) {
        this.rootView = rootView;
        this.btnLogin = btnLogin;
        this.etEmail = etEmail;
        this.etPassword = etPassword;
        this.ivPwdEye = ivPwdEye;
        this.tvForgetPwd = tvForgetPwd;
        this.tvRegister = tvRegister;
        this.tvSkip = tvSkip;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached returns the layout's own root while parent still provides layout
        // params. The addView below needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child in a fixed order; the first one missing is reported by its id name.
     */
    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // id holds the id of the lookup currently being tried, so after a break it names the view
        // that was not found.
        int id;
        // Each break skips the return and falls through to the error after the block.
        missingId: {
            id = R.id.btn_login;
            Button btnLogin = ViewBindings.findChildViewById(rootView, id);
            if (btnLogin == null) {
                break missingId;
            }
            id = R.id.et_email;
            EditText etEmail = ViewBindings.findChildViewById(rootView, id);
            if (etEmail == null) {
                break missingId;
            }
            id = R.id.et_password;
            EditText etPassword = ViewBindings.findChildViewById(rootView, id);
            if (etPassword == null) {
                break missingId;
            }
            id = R.id.iv_pwd_eye;
            ImageView ivPwdEye = ViewBindings.findChildViewById(rootView, id);
            if (ivPwdEye == null) {
                break missingId;
            }
            id = R.id.tv_forget_pwd;
            TextView tvForgetPwd = ViewBindings.findChildViewById(rootView, id);
            if (tvForgetPwd == null) {
                break missingId;
            }
            id = R.id.tv_register;
            TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
            if (tvRegister == null) {
                break missingId;
            }
            id = R.id.tv_skip;
            TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
            if (tvSkip == null) {
                break missingId;
            }
            // Reached only when all seven lookups returned a view. The root is cast to
            // LinearLayout only now, so a wrong root type shows up after the children were found.
            return new ActivityLoginBinding((LinearLayout) rootView, btnLogin, etEmail, etPassword, ivPwdEye, tvForgetPwd, tvRegister, tvSkip);
        }
        // For example, if tv_register is the first absent view, the checks pass for btn_login
        // through tv_forget_pwd and then break with id equal to R.id.tv_register. getResourceName
        // turns that id into the name in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
