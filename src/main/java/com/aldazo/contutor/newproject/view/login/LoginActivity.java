/*
 * Email-and-password sign-in screen. Text watchers keep the login button enabled only while the
 * email passes InputValidator and the trimmed password is non-empty. A click hands both values to
 * EmailLoginPresenter and shows a shared loading dialog, which the LoginView callbacks
 * setDataSuccess and loadFail dismiss. On success the email and both tokens are written through
 * SPUtils, and the screen either opens MainActivity (loginSource 1) or finishes. onResume prefills
 * the email from SP_KEY_REGISTER_EMAIL, which the skip action and onDestroy clear.
 */
package com.aldazo.contutor.newproject.view.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.aldazo.contutor.R;
import com.aldazo.contutor.base.BaseActivity;
import com.aldazo.contutor.bean.login.UserTokenVO;
import com.aldazo.contutor.newproject.view.main.MainActivity;
import com.aldazo.contutor.utils.SPUtils;
import com.aldazo.contutor.widget.CustomTextWatcher;
import com.jieli.component.utils.ToastUtil;

import unnamed.ActivityLoginBinding;
import unnamed.EmailLoginPresenter;
import unnamed.GlobalSwitches;
import unnamed.InputValidator;
import com.aldazo.contutor.widget.dialog.CustomLoadingDialog;
import unnamed.LoginContract;
import com.blankj.utilcode.util.StringUtils;

public class LoginActivity extends BaseActivity<ActivityLoginBinding> implements LoginContract.LoginView {

    /**
     * Created in initView with this activity as its view, so the login click must not run before
     * initView.
     */
    public EmailLoginPresenter presenter;
    /**
     * Taken from the launching intent. Only the value 1 routes success and skip to MainActivity;
     * any other value just finishes this screen.
     */
    public int loginSource;
    public int loginMode;
    /**
     * Created lazily on the first login click and then reused, so it can still be null when a
     * callback arrives; hence the null checks before dismiss.
     */
    public CustomLoadingDialog loadingDialog;
    /**
     * Starts true, so the password is masked; the eye icon flips it.
     */
    public boolean passwordHidden = true;
    public TextWatcher inputWatcher = new CustomTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            boolean checkEmail = InputValidator.checkEmail(binding.etEmail.getText().toString().trim());
            boolean checkPassword = !TextUtils.isEmpty(binding.etPassword.getText().toString().trim());
            binding.btnLogin.setEnabled(checkEmail && checkPassword);
        }
    };
    public final View.OnFocusChangeListener emailFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Fires only when the email field loses focus, and only for non-empty text that fails
            // the check, so a cleared field never shows an error.
            if (!hasFocus && v == binding.etEmail && !InputValidator.checkEmail(binding.etEmail.getText().toString().trim()) && !StringUtils.isEmpty(binding.etEmail.getText().toString().trim())) {
                showEditError(
                        binding.etEmail,
                        getString(R.string.phone_tips_format_err)
                );
            }
        }
    };

    @Override
    public void initParams() {
        super.initParams();
        Intent intent = getIntent();
        // With no intent the screen finishes and loginSource keeps its default 0, the non-home
        // route.
        if (intent == null) finish();
        else {
            loginSource = intent.getIntExtra(GlobalSwitches.LOGIN_SOURCE, 0);
            loginMode = intent.getIntExtra(GlobalSwitches.LOGIN_MODE, 0);
        }
    }

    @Override
    public void initView() {
        super.initView();
        presenter = new EmailLoginPresenter(this);
        binding.etEmail.addTextChangedListener(inputWatcher);
        binding.etEmail.setOnFocusChangeListener(emailFocusListener);
        binding.etPassword.addTextChangedListener(inputWatcher);
        // Applies the masked state and icon before any eye click.
        updateNewEditPwdState();
        binding.btnLogin.setOnClickListener(v -> {
            String email = binding.etEmail.getText().toString().trim();
            String password = binding.etPassword.getText().toString().trim();
            // Repeats the watcher's rule, so a click with invalid input sends nothing and shows no
            // dialog.
            if ( ! InputValidator.checkEmail(email) ||  TextUtils.isEmpty(password)) return;
            presenter.refreshData(
                    email, password
            );
            if (loadingDialog == null) {
                loadingDialog = new CustomLoadingDialog(this);
            }
            loadingDialog.show();
        });
        binding.tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the register email stops onResume from refilling the field later.
                SPUtils.getInstance().putBoolean("SP_KEY_LOGIN_SKIP", true);
                SPUtils.getInstance().putString("SP_KEY_REGISTER_EMAIL", "");
                if (loginSource == 1) {
                    toHomeActivity();
                }else {
                    finish();
                }
            }
        });
        binding.ivPwdEye.setOnClickListener(v -> {
            passwordHidden = !passwordHidden;
            updateNewEditPwdState();
        });
        binding.tvForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toForgetPasswordActivity();
            }
        });
        binding.tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toRegisterActivity();
            }
        });
    }

    @Override
    public void loadFail(int errorCode, String msg) {
        // A null or empty message falls back to the no-network hint, shown as a short toast
        // instead of a long one.
        Dialog dialog = loadingDialog;
        if (dialog != null) dialog.dismiss();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToastLong(msg.toString());
        } else {
            ToastUtil.showToastShort(getString(R.string.loading_no_net_view_text_hint));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SPUtils.getInstance().putString("SP_KEY_REGISTER_EMAIL", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so an email stored while this screen was in the background appears
        // on return; an empty value leaves the current text alone.
        String email = SPUtils.getInstance().getString("SP_KEY_REGISTER_EMAIL");
        if (!TextUtils.isEmpty(email)){
            binding.etEmail.setText(email);
        }
    }

    @Override
    public void setDataSuccess(UserTokenVO list, boolean isFromCache, boolean isCallRefresh) {
        // 处理数据
        if (list != null) {
            Dialog dialog = loadingDialog;
            if (dialog != null) dialog.dismiss();
            SPUtils.getInstance().putBoolean("sp_key_user_is_logout", false);
            // The email is read from the field at callback time, not captured at click time.
            String email = binding.etEmail.getText().toString().trim();
            SPUtils.getInstance().putString("KEY_LOGIN_EMAIL", email);
            SPUtils.getInstance().putString("KEY_TOKEN", list.getAccessToken());
            SPUtils.getInstance().putString("SP_KEY_REFRESH_TOKEN", list.getRefreshToken());
            // On the home route this activity is not finished, so it stays on the back stack under
            // MainActivity.
            if (loginSource == 1) {
                toHomeActivity();
            } else {
                finish();
            }
        }
    }

    @Override
    public ActivityLoginBinding getViewBinding() {
        return ActivityLoginBinding.inflate(getLayoutInflater());
    }

    private void showEditError(EditText editText, String errorText) {
        if (editText == null) return;
        editText.setError(errorText);
    }

    /**
     * Passes the current trimmed email under the "email" key to FindPasswordActivity.
     */
    private void toForgetPasswordActivity() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, FindPasswordActivity.class);
        bundle.putString("email",binding.etEmail.getText().toString().trim());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void toHomeActivity() {
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
    }

    private void toRegisterActivity() {
        startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
    }

    /**
     * Swapping the transformation method can move the cursor, so the selection is put back at the
     * end of the text and typing continues after the last character.
     */
    private void updateNewEditPwdState() {
        if (passwordHidden) {
            binding.ivPwdEye.setImageResource(R.mipmap.ic_password_eye_close);
            binding.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            binding.ivPwdEye.setImageResource(R.mipmap.ic_password_eye_open);
            binding.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        Editable text = binding.etPassword.getText();
        if (text != null) {
            Selection.setSelection(text, text.length());
        }
    }
}
