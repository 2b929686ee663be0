/*
 * Typed references to the register screen's ten views: text fields, icon images, a button and text
 * controls. Both inflate overloads create the layout unattached and pass the root to bind, adding
 * it to the parent first when asked. bind looks each child up in a fixed order through one
 * labelled block, returning the binding only when all ten exist. Otherwise it throws
 * NullPointerException with the resource name of the first missing id.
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
 * Binds the activity_register layout (the register screen). Every field is a required child view, so a layout lacking any of
 * them cannot be bound.
 */
public final class ActivityRegisterBinding implements ViewBinding {

    /**
     * Cast from the root passed to bind, so the layout's root must be a LinearLayout or binding
     * fails with ClassCastException.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final EditText confirmPwdEdit;

    @NonNull
    public final ImageView confirmPwdEye;

    @NonNull
    public final EditText emailEdit;

    @NonNull
    public final TextView loginText;

    @NonNull
    public final EditText newPwdEdit;

    @NonNull
    public final ImageView newPwdEye;

    /**
     * Typed Button, while sendCodeButton and loginText are TextView; a layout view of another type
     * fails in bind with ClassCastException at the generic lookup.
     */
    @NonNull
    public final Button registerButton;

    @NonNull
    public final TextView sendCodeButton;

    @NonNull
    public final EditText smsCodeEdit;

    /**
     * Private: only bind calls this, with every argument already checked for null.
     */
    private ActivityRegisterBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView backButton,
            @NonNull EditText confirmPwdEdit,
            @NonNull ImageView confirmPwdEye,
            @NonNull EditText emailEdit,
            @NonNull TextView loginText,
            @NonNull EditText newPwdEdit,
            @NonNull ImageView newPwdEye,
            @NonNull Button registerButton,
            @NonNull TextView sendCodeButton,
            @NonNull EditText smsCodeEdit) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.confirmPwdEdit = confirmPwdEdit;
        this.confirmPwdEye = confirmPwdEye;
        this.emailEdit = emailEdit;
        this.loginText = loginText;
        this.newPwdEdit = newPwdEdit;
        this.newPwdEye = newPwdEye;
        this.registerButton = registerButton;
        this.sendCodeButton = sendCodeButton;
        this.smsCodeEdit = smsCodeEdit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, leaving the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout's root, not the parent; the parent
        // only supplies layout params.
        View root = inflater.inflate(R.layout.activity_register, parent, false);
        if (attachToParent) {
            // parent must be non-null here, or this throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child in a fixed order; the first one missing is reported by its id name.
     */
    @NonNull
    public static ActivityRegisterBinding bind(@NonNull View rootView) {
        // Tracks the id under test so the throw after the block can name it.
        int id;
        // Any break jumps past the return to the throw below.
        missingId: {
            // Lookups run in this order, so if both back_button and email_edit are missing, only
            // back_button is reported.
            id = R.id.back_button;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }
            id = R.id.confirm_pwd_edit;
            EditText confirmPwdEdit = ViewBindings.findChildViewById(rootView, id);
            if (confirmPwdEdit == null) {
                break missingId;
            }
            id = R.id.confirm_pwd_eye;
            ImageView confirmPwdEye = ViewBindings.findChildViewById(rootView, id);
            if (confirmPwdEye == null) {
                break missingId;
            }
            id = R.id.email_edit;
            EditText emailEdit = ViewBindings.findChildViewById(rootView, id);
            if (emailEdit == null) {
                break missingId;
            }
            id = R.id.login_text;
            TextView loginText = ViewBindings.findChildViewById(rootView, id);
            if (loginText == null) {
                break missingId;
            }
            id = R.id.new_pwd_edit;
            EditText newPwdEdit = ViewBindings.findChildViewById(rootView, id);
            if (newPwdEdit == null) {
                break missingId;
            }
            id = R.id.new_pwd_eye;
            ImageView newPwdEye = ViewBindings.findChildViewById(rootView, id);
            if (newPwdEye == null) {
                break missingId;
            }
            id = R.id.register_button;
            Button registerButton = ViewBindings.findChildViewById(rootView, id);
            if (registerButton == null) {
                break missingId;
            }
            id = R.id.send_code_button;
            TextView sendCodeButton = ViewBindings.findChildViewById(rootView, id);
            if (sendCodeButton == null) {
                break missingId;
            }
            id = R.id.sms_code_edit;
            EditText smsCodeEdit = ViewBindings.findChildViewById(rootView, id);
            if (smsCodeEdit == null) {
                break missingId;
            }
            // Reached only when all ten lookups found a view.
            return new ActivityRegisterBinding((LinearLayout) rootView, backButton, confirmPwdEdit, confirmPwdEye, emailEdit, loginText, newPwdEdit, newPwdEye, registerButton, sendCodeButton, smsCodeEdit);
        }
        // For example, with sms_code_edit absent the message ends in the resource name
        // package:id/sms_code_edit.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
