/*
 * Runs an email registration screen: it checks the email and two password fields while the user
 * types and when a field loses focus, requests an email code, then submits the registration. A
 * send-code click sets codeSending and calls SendCodePresenter, which answers through
 * setDataSuccess(String, boolean, boolean) to start a 60-second countdown, or through loadFail. A
 * register click builds a UserBean for RegisterPresenter, whose answer arrives in
 * setDataSuccess(int, UserTokenVO) to store tokens and close the screen, or in loadFail.
 * codeSending and smsCounter together decide whether the send-code button may fire again.
 */
package com.aldazo.contutor.newproject.view.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.aldazo.contutor.R;
import com.aldazo.contutor.base.BaseActivity;
import com.aldazo.contutor.bean.login.UserBean;
import com.aldazo.contutor.bean.login.UserTokenVO;
import com.aldazo.contutor.request.login.bean.SmsCounter;
import com.aldazo.contutor.utils.SPUtils;
import com.aldazo.contutor.widget.CustomTextWatcher;
import com.aldazo.contutor.widget.dialog.EmailCodeSentDialog;
import com.jieli.component.utils.ToastUtil;

import unnamed.ActivityRegisterBinding;
import com.aldazo.contutor.widget.dialog.CustomLoadingDialog;
import unnamed.InputValidator;
import unnamed.RegisterContract;
import unnamed.RegisterPresenter;
import unnamed.SendCodePresenter;
import com.blankj.utilcode.util.StringUtils;

/**
 * @des 注册页面
 */
public class RegisterActivity extends BaseActivity<ActivityRegisterBinding> implements RegisterContract.View, RegisterContract.EmailCodeView {
    public SendCodePresenter sendCodePresenter;
    public RegisterPresenter registerPresenter;
    /**
     * Running countdown for the resend button; null when none runs, so cancelEmailCodeTimer can
     * skip it.
     */
    public CountDownTimer emailCodeTimer;
    /**
     * Last state drawn by showSmsCounterUI; null until first drawn, which the send-code click
     * treats as idle.
     */
    public SmsCounter smsCounter;
    /**
     * True from a send-code click until the presenter answers; loadFail reads it to tell a code
     * failure from a registration failure.
     */
    public boolean codeSending;
    /**
     * When true the new password is masked and the eye shows closed; starting true makes the field
     * open masked.
     */
    public boolean newPwdVisible = true;
    public boolean confirmPwdVisible = true;
    /**
     * Created lazily and shared by the register click and counter op 2.
     */
    public CustomLoadingDialog loadingDialog;

    @Override
    public ActivityRegisterBinding getViewBinding() {
        return ActivityRegisterBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        super.initView();
        // Both presenters report back to this activity through the RegisterContract views.
        sendCodePresenter = new SendCodePresenter(this);
        registerPresenter = new RegisterPresenter(this);
        // The watchers and listeners are field initializers, so they already exist when initView
        // attaches them.
        binding.emailEdit.addTextChangedListener(emailWatcher);
        binding.emailEdit.setOnFocusChangeListener(focusListener);
        binding.newPwdEdit.addTextChangedListener(newPwdWatcher);
        binding.newPwdEdit.setOnFocusChangeListener(focusListener);
        binding.confirmPwdEdit.addTextChangedListener(confirmPwdWatcher);
        binding.confirmPwdEdit.setOnFocusChangeListener(focusListener);
        binding.newPwdEdit.setOnClickListener(clickListener);
        binding.confirmPwdEdit.setOnClickListener(clickListener);
        binding.newPwdEdit.addTextChangedListener(buttonEnableWatcher);
        binding.confirmPwdEdit.addTextChangedListener(buttonEnableWatcher);
        binding.registerButton.setOnClickListener(clickListener);
        binding.newPwdEye.setOnClickListener(clickListener);
        binding.confirmPwdEye.setOnClickListener(clickListener);
        binding.loginText.setOnClickListener(clickListener);
        binding.sendCodeButton.setOnClickListener(clickListener);
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.registerButton.setEnabled(true);
        // Applies the starting masked state and eye icon to both password fields.
        updateNewEditPwdState();
        updateConfirmEditPwdState();
    }


    public final TextWatcher emailWatcher = new CustomTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            // An empty field returns before any setError call.
            if (StringUtils.isEmpty(editable)) {
                return;
            }

            String phoneNumber = editable.toString();
            // The error waits for at least 3 characters, e.g. "ab" shows nothing while an invalid
            // "abc" shows the format hint; a valid email clears it.
            if (!InputValidator.checkEmail(phoneNumber) && phoneNumber.length() >= 3) {
                showEditError(binding.emailEdit, getString(R.string.phone_tips_format_err));
            } else {
                showEditError(binding.emailEdit, null);
            }
        }
    };

    public final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Checks run only when a field loses focus, and on trimmed text.
            if (hasFocus) {
                return;
            }
            if (v == binding.emailEdit) {
                boolean checkCode = InputValidator.checkEmail(binding.emailEdit.getText().toString().trim());
                if (!checkCode && !StringUtils.isEmpty(binding.emailEdit.getText().toString().trim())) {
                    showEditError(binding.emailEdit, getString(R.string.phone_tips_format_err));
                }
            } else if (v == binding.newPwdEdit) {
                String newPwd = binding.newPwdEdit.getText().toString().trim();
                boolean checkPassword = InputValidator.checkPassword(newPwd);
                if (!checkPassword) {
                    // An invalid password of 6 to 12 characters gets input_password_tips and
                    // returns; other invalid lengths, e.g. 4 or 13 characters, get
                    // password_tips_format_err.
                    if (newPwd.length() >= 6 && newPwd.length() <= 12) {
                        showEditError(binding.newPwdEdit, getString(R.string.input_password_tips));
                        return;
                    }
                    showEditError(binding.newPwdEdit, getString(R.string.password_tips_format_err));
                }
            } else if (v == binding.confirmPwdEdit) {
                String confirmPwd = binding.confirmPwdEdit.getText().toString().trim();
                boolean checkPassword = InputValidator.checkPassword(confirmPwd);
                if (!checkPassword) {
                    // Same length split as the new-password branch.
                    if (confirmPwd.length() >= 6 && confirmPwd.length() <= 12) {
                        showEditError(binding.confirmPwdEdit, getString(R.string.input_password_tips));
                        return;
                    }
                    showEditError(binding.confirmPwdEdit, getString(R.string.password_tips_format_err));
                }
            } else if (v == binding.smsCodeEdit) {
                boolean checkCode = InputValidator.checkSmsCode(binding.smsCodeEdit.getText().toString().trim());
                if (!checkCode && !StringUtils.isEmpty(binding.smsCodeEdit.getText().toString().trim())) {
                    showEditError(binding.smsCodeEdit, getString(R.string.sms_code_tips_format_err));
                }
            }
        }
    };


    public final TextWatcher newPwdWatcher = new CustomTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (null == s) {
                return;
            }
            // Works on the untrimmed text, unlike the focus check.
            String password = s.toString();
            boolean checkPassword = InputValidator.checkPassword(password);
            // An empty or valid entry and anything under 6 characters clear the error, so the hint
            // only appears once the input is long enough to judge. An invalid password of 6 to 12
            // characters gets the input_password_tips hint, as in the focus check.
            if (checkPassword || password.length() < 6) {
                //只有输入错误的时候才有提示
                showEditError(binding.newPwdEdit, null);
            } else if (!checkPassword && password.length() > 12) {
                // More than 12 characters, e.g. 13, gets the format error rather than the input
                // hint.
                showEditError(binding.newPwdEdit, getString(R.string.password_tips_format_err));
            } else if (!checkPassword && password.length() >= 6 && password.length() <= 12) {
                showEditError(binding.newPwdEdit, getString(R.string.input_password_tips));
            } else {
                String pwd = binding.confirmPwdEdit.getText().toString().trim();
                String pwd1 = binding.newPwdEdit.getText().toString().trim();
                if (!pwd.equals(pwd1)) {
                    showEditError(binding.newPwdEdit, getString(R.string.verify_same));
                }
            }
        }
    };
    public final TextWatcher confirmPwdWatcher = new CustomTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (null == s) {
                return;
            }
            String password = s.toString();
            boolean checkPassword = InputValidator.checkPassword(password);
            // Mirrors newPwdWatcher for the confirm field.
            if (checkPassword || password.length() < 6) {
                //只有输入错误的时候才有提示
                showEditError(binding.confirmPwdEdit, null);
            } else if (!checkPassword && password.length() > 12) {
                showEditError(binding.confirmPwdEdit, getString(R.string.password_tips_format_err));
            } else if (!checkPassword && password.length() >= 6 && password.length() <= 12) {
                showEditError(binding.confirmPwdEdit, getString(R.string.input_password_tips));
            } else {
                String pwd = binding.newPwdEdit.getText().toString().trim();
                String pwd1 = binding.confirmPwdEdit.getText().toString().trim();
                if (!pwd.equals(pwd1)) {
                    showEditError(binding.confirmPwdEdit, getString(R.string.verify_same));
                }
            }
        }
    };


    /**
     * 注册按钮是否可点击
     */
    public final TextWatcher buttonEnableWatcher = new CustomTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            super.afterTextChanged(editable);
            // Enables the register button on every edit of either password field; the register
            // click does its own checks.
            binding.registerButton.setEnabled(true);
        }
    };


    private void toLogin() {
        // Opens LoginActivity without finishing this screen.
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void loadFail(int failCode, String message) {
        // Dismisses the loading dialog shown by a register click or by counter op 2.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // A code-send failure restores the send button and shows the message in a dialog; a
        // registration failure only toasts a non-empty message.
        if (codeSending) {
            resetEmailCodeButton();
            EmailCodeSentDialog.showMessage(this, message);
        } else {
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showToastLong(message);
            }
        }
        // For fail code 10023 the trimmed, non-empty email is saved under SP_KEY_REGISTER_EMAIL,
        // as on success.
        if (failCode == 10023) {
            String email = binding.emailEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(email)) {
                SPUtils.getInstance().putString("SP_KEY_REGISTER_EMAIL", email);
            }
        }
    }

    @Override
    public void setDataSuccess(String emailCode, boolean ok, boolean isOk) {
        // Clears the in-flight flag; from here the op-1 countdown alone blocks resending.
        codeSending = false;
        // 启动定时器并展示
        startCountDownActual();
        String email = binding.emailEdit.getText().toString().trim();
        // Shows the email the field holds at callback time, read afresh rather than kept from the
        // send click.
        EmailCodeSentDialog.show(this, email);

    }

    @Override
    public void setDataSuccess(int code, UserTokenVO tokenVO) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Only code 200 stores data and closes; any other code just dismisses the dialog and
        // leaves the screen open.
        if (code == 200) {
            //写入本地
            if (tokenVO != null) {
                SPUtils.getInstance().putString("KEY_TOKEN", tokenVO.getAccessToken());
                SPUtils.getInstance().putString("SP_KEY_REFRESH_TOKEN", tokenVO.getRefreshToken());
            }
            String email = binding.emailEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(email)) {
                SPUtils.getInstance().putString("SP_KEY_REGISTER_EMAIL", email);
            }
            finish();
        }
    }

    private void resetEmailCodeButton() {
        // Returns the send button to idle: flag off, timer stopped, and the op 0 redraw re-enables
        // it.
        codeSending = false;
        cancelEmailCodeTimer();
        showSmsCounterUI(new SmsCounter(0, 0));
    }

    private void showSmsCounterUI(SmsCounter counter) {
        // Records the counter first so the send-code click sees the current op.
        smsCounter = counter;
        // An op outside 0 to 4 only updates smsCounter and redraws nothing.
        switch (counter.getOp()) {
            case 1:
                binding.sendCodeButton.setEnabled(false);
                // Op 1 disables the button and shows the rounded seconds left, e.g. 59 as "59s".
                int time = Math.round(counter.getTime());
                String format = getString(R.string.resend_sms_code, time + "s");
                binding.sendCodeButton.setText(format);
                break;
            case 0:
                binding.sendCodeButton.setText(getString(R.string.send_sms_code));
                binding.sendCodeButton.setEnabled(true);
                break;
            case 2:
                // Op 2 shows the loading dialog without touching the button.
                if (loadingDialog == null) {
                    loadingDialog = new CustomLoadingDialog(this);
                }
                loadingDialog.show();
                break;
            case 3:
            // Ops 3 and 4 dismiss the dialog and recurse once with op 0, which ends the recursion.
            case 4:
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                showSmsCounterUI(new SmsCounter(0, 0));
                break;
        }
    }

    private void startCountDownActual() {
        // Cancels any earlier timer so two never drive the button at once.
        cancelEmailCodeTimer();
        // Draws the full 60s before the timer starts.
        showSmsCounterUI(new SmsCounter(1, (int) (60 * 1)));
        // Counts 60,000 ms in 1,000 ms steps.
        emailCodeTimer = new CountDownTimer(60 * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 59,400 ms left shows 59s.
                SmsCounter counter = new SmsCounter(1, (int) (millisUntilFinished / 1000));
                showSmsCounterUI(counter);
            }

            @Override
            public void onFinish() {
                Log.i("sms", "-onFinish- ");
                SmsCounter counter = new SmsCounter(0, 0);
                // Clears the reference before redrawing op 0 so a later cancel skips the finished
                // timer.
                emailCodeTimer = null;
                showSmsCounterUI(counter);
            }
        }.start();
    }

    private void cancelEmailCodeTimer() {
        if (emailCodeTimer != null) {
            emailCodeTimer.cancel();
            emailCodeTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        // Stops the timer before teardown so no tick redraws the button after destroy.
        cancelEmailCodeTimer();
        super.onDestroy();
    }

    public final View.OnClickListener clickListener = view -> {
        if (view == binding.newPwdEye) {
            // Each tap flips the mask flag and reapplies the icon and transformation.
            newPwdVisible = !newPwdVisible;
            updateNewEditPwdState();
        } else if (view == binding.confirmPwdEye) {
            confirmPwdVisible = !confirmPwdVisible;
            updateConfirmEditPwdState();
        } else if (view == binding.loginText) {
            toLogin();
        } else if (view == binding.registerButton) {
            // Checks run in order and the first failure toasts and returns: email format, then a
            // mismatch when both passwords are non-empty, then password format, then an empty
            // code; e.g. "abc123" against "abc124" stops at the mismatch toast.
            String email = binding.emailEdit.getText().toString().trim();
            String password = binding.newPwdEdit.getText().toString().trim();
            String confirmPwd = binding.confirmPwdEdit.getText().toString().trim();
            if (!InputValidator.checkEmail(email)) {
                ToastUtil.showToastShort(getString(R.string.phone_tips_format_err));
                return;
            }
            if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPwd)) {
                if (!password.equals(confirmPwd)) {
                    ToastUtil.showToastShort(getString(R.string.verify_same));
                    return;
                }
            }
            if (!InputValidator.checkPassword(password) || !InputValidator.checkPassword(confirmPwd)) {
                ToastUtil.showToastShort(getString(R.string.password_tips_format_err));
                return;
            }
            String code = binding.smsCodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showToastShort(getString(R.string.sms_code_tips_empty));
                return;
            }
            // Empty or malformed password fields have already returned with a message above.
            if (InputValidator.checkEmail(email) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPwd)) {
                UserBean login = new UserBean();
                login.setEmail(email);
                login.setCode(code);
                login.setPassword(password);
                // Sends email, code and new password; confirmPwd only served the checks. The
                // dialog stays up until loadFail or the register success callback dismisses it.
                registerPresenter.refreshData(login);
                if (loadingDialog == null) {
                    loadingDialog = new CustomLoadingDialog(this);
                }
                loadingDialog.show();
            }

        } else if (view == binding.sendCodeButton) {
            String email = binding.emailEdit.getText().toString().trim();
            boolean checkPhone = InputValidator.checkEmail(email);
            if (checkPhone) {
                // Idle means no request in flight and the counter never drawn or at op 0; during a
                // countdown (op 1) clicks do nothing.
                boolean counterIdle = !codeSending && (smsCounter == null || smsCounter.getOp() == 0);
                if (counterIdle) {
                    codeSending = true;
                    // Disabled at once so repeat taps are blocked while the request runs.
                    binding.sendCodeButton.setEnabled(false);
                    sendCodePresenter.refreshData(email);
                }
            } else {
                // An invalid email toasts without starting a request.
                ToastUtil.showToastShort(getString(R.string.phone_tips_format_err));
            }
        }
    };

    private void showEditError(EditText editText, String error) {
        // A null error clears the field's error icon.
        if (editText == null) {
            return;
        }
        editText.setError(error);
    }


    private void updateNewEditPwdState() {
        // True masks the text behind a closed-eye icon; false shows plain text with an open eye.
        if (newPwdVisible) {
            binding.newPwdEye.setImageResource(R.mipmap.ic_password_eye_close);
            binding.newPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            binding.newPwdEye.setImageResource(R.mipmap.ic_password_eye_open);
            binding.newPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end of the text after the transformation change.
        Editable pwdtext = binding.newPwdEdit.getText();
        if (pwdtext != null) {
            Selection.setSelection(pwdtext, pwdtext.length());
        }
    }

    private void updateConfirmEditPwdState() {
        if (confirmPwdVisible) {
            binding.confirmPwdEye.setImageResource(R.mipmap.ic_password_eye_close);
            binding.confirmPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            binding.confirmPwdEye.setImageResource(R.mipmap.ic_password_eye_open);
            binding.confirmPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Same cursor handling as the new-password field.
        Editable pwdtext = binding.confirmPwdEdit.getText();
        if (pwdtext != null) {
            Selection.setSelection(pwdtext, pwdtext.length());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume overwrites SP_KEY_REGISTER_EMAIL, so an email saved by loadFail or a
        // successful registration lasts only until this screen resumes again.
        SPUtils.getInstance().putString("SP_KEY_REGISTER_EMAIL", "");
    }
}
