/*
 * Runs the password-reset screen, where the user gets an email verification code and sets a new
 * password. initParams fills the email field from the launching intent, and initView creates both
 * presenters and attaches the watchers, focus listeners and click handlers. Tapping the send-code
 * link calls sendCodePresenter. The three-argument setDataSuccess then starts a 60-second resend
 * countdown, while loadFail(int, String) puts the link back to idle. The submit button sends a
 * UserBean through resetPasswordPresenter, and setDataSuccess(String) closes the screen on "200".
 * The fields smsCounter, countDownTimer, isSendingCode and loadingDialog are shared by the
 * send-code path and the reset path.
 */
package com.aldazo.contutor.newproject.view.login;

import android.content.Intent;
import android.os.BaseBundle;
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
import com.aldazo.contutor.request.login.bean.SmsCounter;
import com.aldazo.contutor.utils.SPUtils;
import com.aldazo.contutor.widget.CustomTextWatcher;
import com.aldazo.contutor.widget.dialog.EmailCodeSentDialog;
import com.jieli.component.utils.ToastUtil;

import unnamed.ActivityFindPasswordBinding;
import com.aldazo.contutor.widget.dialog.CustomLoadingDialog;
import unnamed.NetworkMonitor;
import unnamed.ResetPasswordContract;
import unnamed.ResetPasswordPresenter;
import unnamed.SendCodePresenter;
import com.blankj.utilcode.util.StringUtils;
import unnamed.InputValidator;

/**
 * One activity serves as the view for both presenters, so callbacks from the send-code request and
 * the reset request both land here and are told apart only by their method signatures.
 */
public class FindPasswordActivity extends BaseActivity<ActivityFindPasswordBinding> implements ResetPasswordContract.SendCodeView, ResetPasswordContract.ResetView {
    /**
     * Key of the intent extra that initParams reads to fill the email field in advance.
     */
    public static final String EXTRA_EMAIL = "email";
    public SendCodePresenter sendCodePresenter;
    public ResetPasswordPresenter resetPasswordPresenter;
    /**
     * The last state passed to showSmsCounterUI: op 0 means idle, op 1 means counting down. It
     * stays null until the first call, and handleSendSmsCodeClick treats null the same as idle.
     */
    public SmsCounter smsCounter;
    /**
     * Holds a timer only while a countdown runs. onFinish and cancelEmailCodeTimer set it back to
     * null, so a non-null value means a live timer.
     */
    public CountDownTimer countDownTimer;
    /**
     * Created on first use and shared by the reset request and op 2 of showSmsCounterUI. The reset
     * callbacks and ops 3 and 4 dismiss it.
     */
    public CustomLoadingDialog loadingDialog;
    /**
     * When true, updateNewEditPwdState masks the field and shows the closed-eye icon. With the
     * starting value of true, the field begins masked.
     */
    public boolean isNewPasswordVisible = true;
    public boolean isConfirmPasswordVisible = true;
    public String email;

    /**
     * Set when a code request is sent and cleared by either send-code callback or by
     * resetEmailCodeButton.
     */
    public boolean isSendingCode;


    @Override
    public ActivityFindPasswordBinding getViewBinding() {
        return ActivityFindPasswordBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initParams() {
        super.initParams();
        Intent intent = getIntent();
        // With no intent the screen closes at once, and the return skips reading extras.
        if (intent == null) {
            finish();
            return;
        }
        BaseBundle extras = intent.getExtras();
        // If there are no extras or no "email" key, email stays null and the prefill below is
        // skipped.
        if (extras != null) {
            email = extras.getString(EXTRA_EMAIL);
        }
        if (!TextUtils.isEmpty(email)) {
            binding.etEmail.setText(email);
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Both presenters receive this activity as their view, so their results come back through
        // the overridden callbacks below.
        sendCodePresenter = new SendCodePresenter(this);
        resetPasswordPresenter = new ResetPasswordPresenter(this);
        binding.ivBack.setOnClickListener(clickListener);
        binding.etEmail.addTextChangedListener(emailWatcher);
        binding.etEmail.setOnFocusChangeListener(focusChangeListener);
        binding.etCode.addTextChangedListener(smsCodeWatcher);
        binding.etCode.setOnFocusChangeListener(focusChangeListener);
        binding.etNewPassword.addTextChangedListener(newPasswordWatcher);
        binding.etNewPassword.setOnFocusChangeListener(focusChangeListener);
        binding.etConfirmPassword.addTextChangedListener(confirmPasswordWatcher);
        binding.etConfirmPassword.setOnFocusChangeListener(focusChangeListener);
        binding.etNewPassword.setOnClickListener(clickListener);
        binding.etConfirmPassword.setOnClickListener(clickListener);
        // binding.btnModifyPassword is enabled or disabled only when binding.etNewPassword or
        // binding.etConfirmPassword changes. Edits to binding.etEmail or binding.etCode alone do
        // not recompute it.
        binding.etNewPassword.addTextChangedListener(passwordMatchWatcher);
        binding.etConfirmPassword.addTextChangedListener(passwordMatchWatcher);
        binding.btnModifyPassword.setOnClickListener(clickListener);
        binding.ivNewPwdEye.setOnClickListener(clickListener);
        binding.ivConfirmPwdEye.setOnClickListener(clickListener);
        binding.tvSendCode.setOnClickListener(v -> handleSendSmsCodeClick());
        // Both visibility flags start true, so these two calls mask both password fields and set
        // the closed-eye icons before any input.
        updateNewEditPwdState();
        updateConfirmEditPwdState();
    }

    public final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Validation here runs only when a field loses focus. An empty email or code shows no
            // error, but an empty password fails checkPassword and gets the format error.
            if (!hasFocus) {
                if (v == binding.etEmail) {
                    String account = binding.etEmail.getText().toString().trim();

                    if (!InputValidator.checkEmail(account) && !StringUtils.isEmpty(account)) {
                        showEditError(binding.etEmail, getString(R.string.phone_tips_format_err));
                    }
                } else if (v == binding.etCode) {
                    String smsCode = binding.etCode.getText().toString().trim();
                    if (!InputValidator.checkSmsCode(smsCode) && !StringUtils.isEmpty(binding.etCode.getText().toString().trim())) {
                        showEditError(binding.etCode, getString(R.string.sms_code_tips_format_err));
                    }
                } else if (v == binding.etNewPassword) {
                    String newPwd = binding.etNewPassword.getText().toString().trim();
                    if (!InputValidator.checkPassword(newPwd)) {
                        // A failing password of 6 to 12 characters gets the input hint. Any other
                        // length, for example 3 or 15, gets the format error. The return keeps the
                        // second message from overwriting the first.
                        if (newPwd.length() >= 6 && newPwd.length() <= 12) {
                            showEditError(binding.etNewPassword, getString(R.string.input_password_tips));
                            return;
                        }
                        showEditError(binding.etNewPassword, getString(R.string.password_tips_format_err));
                    }
                } else if (v == binding.etConfirmPassword) {
                    String confirmPwd = binding.etConfirmPassword.getText().toString().trim();
                    if (!InputValidator.checkPassword(confirmPwd)) {
                        if (confirmPwd.length() >= 6 && confirmPwd.length() <= 12) {
                            showEditError(binding.etConfirmPassword, getString(R.string.input_password_tips));
                            return;
                        }
                        showEditError(binding.etConfirmPassword, getString(R.string.password_tips_format_err));
                    }
                }
            }
        }
    };

    public final View.OnClickListener clickListener = v -> {
        // Dispatches on view identity, so this one listener serves the back arrow, both eye icons,
        // the submit button and the two password fields. The password fields match no branch.
        if (v == binding.ivBack) {
            finish();
        } else if (v == binding.ivNewPwdEye) {
            isNewPasswordVisible = !isNewPasswordVisible;
            updateNewEditPwdState();
        } else if (v == binding.ivConfirmPwdEye) {
            isConfirmPasswordVisible = !isConfirmPasswordVisible;
            updateConfirmEditPwdState();
        } else if (v == binding.btnModifyPassword) {
            // With no network the request is never built and no loading dialog appears; only a
            // toast is shown.
            if (!NetworkMonitor.isNetworkAvailable(this)) {
                ToastUtil.showToastShort(getString(R.string.loading_no_net_view_text_hint));
                return;
            }
            String registerEmail = binding.etEmail.getText().toString().trim();
            String verifyCode = binding.etCode.getText().toString().trim();
            String newPassword = binding.etNewPassword.getText().toString().trim();
            String confirmPassword = binding.etConfirmPassword.getText().toString().trim();
            // This only checks that the code and passwords are non-empty. Matching and format are
            // enforced by passwordMatchWatcher, which controls whether binding.btnModifyPassword is
            // enabled.
            if (InputValidator.checkEmail(registerEmail)
                    && !TextUtils.isEmpty(verifyCode)
                    && !TextUtils.isEmpty(newPassword)
                    && !TextUtils.isEmpty(confirmPassword)) {
                UserBean bean = new UserBean();
                bean.setEmail(registerEmail);
                bean.setCode(verifyCode);
                // Only confirmPassword is sent. The enabled state of binding.btnModifyPassword
                // requires it to equal newPassword.
                bean.setPassword(confirmPassword);
                // The loading dialog is shown after the request is handed to the presenter. Either
                // reset callback dismisses it.
                resetPasswordPresenter.refreshData(bean);
                if (loadingDialog == null) {
                    loadingDialog = new CustomLoadingDialog(this);
                }
                loadingDialog.show();
            }
        }
    };

    /**
     * Recomputes the submit button's enabled state from all four fields: a valid email, a valid
     * code, two valid passwords, and equal passwords after trimming. It is attached to both
     * password fields after their own watchers.
     */
    public final TextWatcher passwordMatchWatcher = new CustomTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            boolean canUpdate = InputValidator.checkEmail(binding.etEmail.getText().toString().trim())
                    && InputValidator.checkSmsCode(binding.etCode.getText().toString().trim())
                    && InputValidator.checkPassword(binding.etNewPassword.getText().toString().trim())
                    && InputValidator.checkPassword(binding.etConfirmPassword.getText().toString().trim())
                    && binding.etNewPassword.getText().toString().trim().equals(binding.etConfirmPassword.getText().toString().trim());
            // If any of the five checks fails, for example passwords "abc12345" and "abc1234", the
            // button is disabled.
            binding.btnModifyPassword.setEnabled(canUpdate);
        }
    };

    /**
     * Runs on each edit of the email field, using the untrimmed text. An empty field returns at
     * once without changing the current error.
     */
    public final TextWatcher emailWatcher = new CustomTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (StringUtils.isEmpty(s)) {
                return;
            }
            String account = s.toString();
            // Short input is not flagged, so "ab" clears the error. From three characters on, a
            // failing address such as "abc" shows the format error.
            if (!InputValidator.checkEmail(account) && account.length() >= 3) {
                showEditError(binding.etEmail, getString(R.string.phone_tips_format_err));
                return;
            }
            showEditError(binding.etEmail, null);

        }
    };

    /**
     * Works like emailWatcher but with a four-character threshold: "12" clears the error, and a
     * failing four-character code shows it.
     */
    public final TextWatcher smsCodeWatcher = new CustomTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (StringUtils.isEmpty(s)) {
                return;
            }
            String smsCode = s.toString();
            if (!InputValidator.checkSmsCode(smsCode) && smsCode.length() >= 4) {
                showEditError(binding.etCode, getString(R.string.sms_code_tips_format_err));
                return;
            }
            showEditError(binding.etCode, null);
        }
    };

    /**
     * Checks the untrimmed text. A valid password, or one under 6 characters, clears the error. A
     * failing password over 12 characters gets the format error, and a failing password of 6 to 12
     * characters gets the input hint.
     */
    public final TextWatcher newPasswordWatcher = new CustomTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (s == null) {
                return;
            }
            String pwd = s.toString();
            boolean pwdCheckOk = InputValidator.checkPassword(pwd);
            if (pwdCheckOk || pwd.length() < 6) {
                showEditError(binding.etNewPassword, null);
            } else if (!pwdCheckOk && pwd.length() > 12) {
                showEditError(binding.etNewPassword, getString(R.string.password_tips_format_err));
            } else if (!pwdCheckOk && pwd.length() >= 6 && pwd.length() <= 12) {
                showEditError(binding.etNewPassword, getString(R.string.input_password_tips));
            } else if (!binding.etConfirmPassword.getText().toString().trim().equals(binding.etNewPassword.getText().toString().trim())) {
                showEditError(binding.etNewPassword, getString(R.string.verify_same));
            }
        }
    };

    /**
     * Mirrors newPasswordWatcher for the confirm field, with the same length bands and messages.
     */
    public final TextWatcher confirmPasswordWatcher = new CustomTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (s == null) {
                return;
            }
            String pwd = s.toString();
            boolean pwdCheckOk = InputValidator.checkPassword(pwd);
            if (pwdCheckOk || pwd.length() < 6) {
                showEditError(binding.etConfirmPassword, null);
            } else if (!pwdCheckOk && pwd.length() > 12) {
                showEditError(binding.etConfirmPassword, getString(R.string.password_tips_format_err));
            } else if (!pwdCheckOk && pwd.length() >= 6 && pwd.length() <= 12) {
                showEditError(binding.etConfirmPassword, getString(R.string.input_password_tips));
            } else if (!binding.etConfirmPassword.getText().toString().trim().equals(binding.etNewPassword.getText().toString().trim())) {
                showEditError(binding.etConfirmPassword, getString(R.string.verify_same));
            }
        }
    };

    /**
     * 显示输入框错误提示
     */
    private void showEditError(EditText editText, String tips) {
        if (editText == null) return;
        // Passing null as tips clears any error shown on the field.
        editText.setError(tips);
    }

    /**
     * Applies isNewPasswordVisible to the new-password field. True masks the characters, and false
     * shows them in plain text through HideReturnsTransformationMethod.
     */
    private void updateNewEditPwdState() {
        if (isNewPasswordVisible) {
            binding.ivNewPwdEye.setImageResource(R.mipmap.ic_password_eye_close);
            binding.etNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            binding.ivNewPwdEye.setImageResource(R.mipmap.ic_password_eye_open);
            binding.etNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Moves the cursor to the end after the transformation is swapped, so typing goes on after
        // the last character.
        Editable text = binding.etNewPassword.getText();
        if (text != null) {
            Selection.setSelection(text, text.length());
        }
    }

    /**
     * Does the same as updateNewEditPwdState, but for the confirm field and
     * isConfirmPasswordVisible.
     */
    private void updateConfirmEditPwdState() {
        if (isConfirmPasswordVisible) {
            binding.ivConfirmPwdEye.setImageResource(R.mipmap.ic_password_eye_close);
            binding.etConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            binding.ivConfirmPwdEye.setImageResource(R.mipmap.ic_password_eye_open);
            binding.etConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        Editable text = binding.etConfirmPassword.getText();
        if (text != null) {
            Selection.setSelection(text, text.length());
        }
    }

    /**
     * Sends a code request only for a valid email. An invalid one shows a toast and leaves the
     * link state unchanged.
     */
    private void handleSendSmsCodeClick() {
        String register_account = binding.etEmail.getText().toString().trim();
        if (InputValidator.checkEmail(register_account)) {
            // isSendingCode blocks repeat taps while a request is pending. Op 0 (or no counter yet)
            // blocks sending during a countdown. binding.tvSendCode stays disabled until a callback
            // resets it.
            if (!isSendingCode && (smsCounter == null || smsCounter.getOp() == 0)) {
                isSendingCode = true;
                binding.tvSendCode.setEnabled(false);
                sendCodePresenter.refreshData(register_account);
            }
        } else {
            ToastUtil.showToastShort(getString(R.string.phone_tips_format_err));
        }
    }

    /**
     * Starts the 60-second wait before a resend. Each tick shows the remaining whole seconds on
     * binding.tvSendCode, and the finish puts it back to idle.
     */
    private void startCountDownActual() {
        // Cancels any running timer so two timers never drive binding.tvSendCode at once.
        cancelEmailCodeTimer();

        // Shows "60s" right away so the label changes as soon as the request succeeds.
        showSmsCounterUI(new SmsCounter(1, 60));

        // Runs 60,000 ms in total and ticks every 1,000 ms.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 59,400 ms remaining shows as 59.
                SmsCounter value = new SmsCounter(1, (int) (millisUntilFinished / 1000));
                showSmsCounterUI(value);
            }

            @Override
            public void onFinish() {
                Log.i("sms", "-onFinish- ");
                SmsCounter value = new SmsCounter(0, 0);
                // Cleared before the idle state is shown, so a later cancelEmailCodeTimer finds no
                // finished timer to cancel.
                countDownTimer = null;

                showSmsCounterUI(value);
            }
        };
        countDownTimer.start();
    }

    /**
     * Stops any countdown and marks no request pending, so the next tap on the link can send
     * again.
     */
    private void resetEmailCodeButton() {
        isSendingCode = false;
        cancelEmailCodeTimer();
        showSmsCounterUI(new SmsCounter(0, 0));
    }

    private void cancelEmailCodeTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Stores the value before updating the view, so handleSendSmsCodeClick always sees the latest
     * op. Ops 3 and 4 recurse with op 0, which makes idle the final stored state. Op 0 does not
     * reset the text color that op 1 sets.
     */
    private void showSmsCounterUI(SmsCounter value) {
        this.smsCounter = value;
        switch (value.getOp()) {
            case 0: // idle: the code can be requested
                binding.tvSendCode.setText(getString(R.string.auth_get_verification_code));
                binding.tvSendCode.setEnabled(true);
                break;
            case 1: // counting down before a resend is allowed
                binding.tvSendCode.setTextColor(getColor(R.color.auth_link_text_color));
                binding.tvSendCode.setEnabled(false);
                String seconds = Math.round(value.getTime()) + "s";
                // Fills the resend string with the seconds label, for example "45s".
                String sms_code_tips = getString(R.string.resend_sms_code, seconds);
                binding.tvSendCode.setText(sms_code_tips);
                break;
            case 2: // request in progress
                if (loadingDialog == null) {
                    loadingDialog = new CustomLoadingDialog(this);
                }
                loadingDialog.show();
                break;
            case 3:
            case 4: // request over: hide the dialog and go back to idle
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                showSmsCounterUI(new SmsCounter(0, 0));
                break;
        }
    }

    @Override
    public void setDataSuccess(String s, boolean isCache, boolean isRefresh) {
        // Clears the pending flag and starts the countdown. binding.tvSendCode, disabled at the
        // tap, stays disabled until onFinish re-enables it.
        isSendingCode = false;
        startCountDownActual();
        // The dialog shows the trimmed text in the email field at the time the callback runs.
        EmailCodeSentDialog.show(this, binding.etEmail.getText().toString().trim());
    }

    @Override
    public void loadFail(int loadType, String msg) {
        // A failed code request stops any countdown and returns binding.tvSendCode to idle, so the
        // user can retry at once.
        resetEmailCodeButton();
        EmailCodeSentDialog.showMessage(this, msg);
    }

    @Override
    public void loadFail(String msg) {
        // Dismisses the dialog and toasts the message only when it is non-empty, so a null or
        // empty message fails silently.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToastShort(msg);
        }
    }

    @Override
    public void setDataSuccess(String s) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Only the string "200" counts as success. Any other value just dismisses the dialog and
        // keeps the screen open.
        if (s.equals("200")) {
            ToastUtil.showToastLong(R.string.update_password_success);
            String email = binding.etEmail.getText().toString().trim();
            if (!TextUtils.isEmpty(email)) {
                // Stores the trimmed email under SP_KEY_REGISTER_EMAIL before the screen closes.
                SPUtils.getInstance().putString("SP_KEY_REGISTER_EMAIL", email);
            }
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Stops a running countdown so its callbacks do not touch the views of a destroyed
        // activity.
        cancelEmailCodeTimer();
        super.onDestroy();
    }
}
