/*
 * Phone-number and SMS-code sign-in screen built on two presenters: SmsCodePresenter requests a
 * code and SmsLoginPresenter exchanges phone and code for tokens. Both report back through this
 * activity's view callbacks, which share one loading dialog. An SmsCounter drives the send-code
 * button through showSmsCounterUI, where op 1 counts down, op 2 shows the dialog, and ops 3 and 4
 * dismiss it and reset the counter to op 0 (idle). A send-code click starts a 60-second
 * CountDownTimer that pushes a new counter every second, and onDestroy cancels it. A successful
 * login stores the phone and tokens through SPUtils, then opens MainActivity or finishes,
 * depending on loginSource.
 */
package com.aldazo.contutor.newproject.view.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.aldazo.contutor.R;
import com.aldazo.contutor.base.BaseActivity;
import com.aldazo.contutor.bean.login.UserTokenVO;
import com.aldazo.contutor.newproject.view.main.MainActivity;
import com.aldazo.contutor.request.login.bean.SmsCounter;
import com.aldazo.contutor.utils.SPUtils;
import com.aldazo.contutor.utils.common.Constant;
import com.aldazo.contutor.widget.CustomTextWatcher;
import com.jieli.component.utils.ToastUtil;

import unnamed.ActivityLoginBySmsBinding;
import unnamed.InputValidator;
import com.aldazo.contutor.widget.dialog.CustomLoadingDialog;
import unnamed.LoginContract;
import unnamed.SmsCodePresenter;
import unnamed.SmsLoginPresenter;
import com.blankj.utilcode.util.StringUtils;

public class LoginBySmsActivity extends BaseActivity<ActivityLoginBySmsBinding> implements LoginContract.SmsCodeView, LoginContract.LoginView {

    public SmsCodePresenter smsPresenter;
    public SmsLoginPresenter loginPresenter;
    /**
     * The last state passed to showSmsCounterUI. While it is still null, before any send,
     * handleSendSmsCodeClick treats it as idle.
     */
    public SmsCounter smsCounter;
    /**
     * Non-null while a countdown runs; onFinish and onDestroy set it back to null.
     */
    public CountDownTimer countDownTimer;
    /**
     * Read from Constant.IS_OTHER_LOGIN; only 1 sends success and skip to MainActivity.
     */
    public int loginSource;
    public CustomLoadingDialog loadingDialog;
    public int aiLogin;

    public TextWatcher inputWatcher = new CustomTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            boolean checkPhone = InputValidator.checkPhoneNumber(binding.etPhone.getText().toString().trim());
            // The code is checked only when the phone passes, so the button needs both fields
            // valid.
            boolean checkSmsCode = checkPhone && InputValidator.checkSmsCode(binding.etSmsCode.getText().toString().trim());
            binding.btnLogin.setEnabled(checkPhone && checkSmsCode);
        }
    };
    /**
     * One listener serves both fields and tells them apart by identity. An error appears only on
     * focus loss with non-empty text that fails its own check.
     */
    public final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                if (v == binding.etPhone) {
                    if (!InputValidator.checkPhoneNumber(binding.etPhone.getText().toString().trim()) && !StringUtils.isEmpty(binding.etPhone.getText().toString().trim())) {
                        showEditError(
                                binding.etPhone,
                                getString(R.string.phone_tips_format_err)
                        );
                    }
                } else if (v == binding.etSmsCode) {
                    if (!InputValidator.checkSmsCode(binding.etSmsCode.getText().toString().trim()) && !StringUtils.isEmpty(binding.etSmsCode.getText().toString().trim())) {
                        showEditError(
                                binding.etSmsCode,
                                getString(R.string.sms_code_tips_format_err)
                        );
                    }
                }
            }
        }
    };

    @Override
    public void loadFail(int errorCode, String msg) {
        // The dialog is dismissed either way; a null or empty message shows no toast at all.
        Dialog dialog = loadingDialog;
        if (dialog != null) dialog.dismiss();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToastLong(msg);
        }
    }

    @Override
    public void setDataSuccess(String phone, boolean isFromCache, boolean isCallRefresh) {
        // Code-request success maps to op 3, which dismisses the dialog and resets the counter to
        // idle. A running timer is not cancelled, so its next tick sets op 1 again.
        showSmsCounterUI(new SmsCounter(3, 0));
    }

    @Override
    public void setDataSuccess(UserTokenVO list, boolean isFromCache, boolean isCallRefresh) {
        // 处理数据
        if (list != null) {
            Dialog dialog = loadingDialog;
            if (dialog != null) dialog.dismiss();
            String phone = binding.etPhone.getText().toString().trim();
            SPUtils.getInstance().putString("KEY_LOGIN_MOBILE", phone);
            SPUtils.getInstance().putString("KEY_TOKEN", list.getAccessToken());
            SPUtils.getInstance().putString("SP_KEY_REFRESH_TOKEN", list.getRefreshToken());
            if (loginSource == 1) {
                toHomeActivity();
            } else {
                finish();
            }
        }
    }

    @Override
    public void loadFail() {
        // Failure maps to op 4, which is handled exactly like op 3.
        showSmsCounterUI(new SmsCounter(4, 0));
    }

    @Override
    public void initParams() {
        super.initParams();
        Intent intent = getIntent();
        // With no intent the screen finishes and both flags stay 0.
        if (intent == null) finish();
        else {
            loginSource = intent.getIntExtra(Constant.IS_OTHER_LOGIN, 0);
            aiLogin = intent.getIntExtra(Constant.IS_AI_LOGIN, 0);
        }
    }

    @Override
    public void initView() {
        super.initView();
        loginPresenter = new SmsLoginPresenter(this);
        smsPresenter = new SmsCodePresenter(this);
        binding.tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.getInstance().putBoolean("SP_KEY_LOGIN_SKIP", true);
                SPUtils.getInstance().putString("SP_KEY_REGISTER_EMAIL", "");
                if (loginSource == 1) {
                    toHomeActivity();
                } else {
                    finish();
                }
            }
        });
        binding.etPhone.addTextChangedListener(inputWatcher);
        binding.etPhone.setOnFocusChangeListener(focusListener);
        binding.etSmsCode.addTextChangedListener(inputWatcher);
        binding.etSmsCode.setOnFocusChangeListener(focusListener);
        binding.tvSendSmsCode.setOnClickListener(v -> handleSendSmsCodeClick());
        binding.btnLogin.setOnClickListener(v -> {
            String phone = binding.etPhone.getText().toString().trim();
            String smsCode = binding.etSmsCode.getText().toString().trim();
            // Only emptiness is checked here, with a separate toast for each field; format checks
            // are left to the watcher, which enables the button.
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showToastShort(getString(R.string.hint_input_phone_number));
                return;
            }
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtil.showToastShort(getString(R.string.sms_code_tips_empty));
                return;
            }
            loginPresenter.refreshData(phone, smsCode);
            if (loadingDialog == null) {
                loadingDialog = new CustomLoadingDialog(this);
            }
            loadingDialog.show();
        });
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled before super.onDestroy so no later tick updates the views of a
        // destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    private void handleSendSmsCodeClick(){
        String phone = binding.etPhone.getText().toString().trim();
        // Input shaped like a phone number or like an email is accepted. The request itself sends
        // the trimmed field text.
        if (InputValidator.checkPhoneNumber(phone) || InputValidator.checkEmail(phone)) {
            // Only request a new code while the counter is idle
            if (smsCounter == null || smsCounter.getOp() == 0) {
                smsPresenter.refreshData(phone);
                // The countdown starts as soon as the request is sent, without waiting for its
                // result.
                startCountDownActual();
            }
        } else {
            ToastUtil.showToastShort(getString(R.string.phone_tips_format_err));
        }
    }

    @Override
    public ActivityLoginBySmsBinding getViewBinding() {
        return ActivityLoginBySmsBinding.inflate(getLayoutInflater());
    }

    private void showEditError(EditText editText, String errorText) {
        if (editText == null) return;
        editText.setError(errorText);
    }

    private void showSmsCounterUI(SmsCounter smsCounter) {
        // The new counter is stored first; ops 3 and 4 then overwrite it with idle, and any other
        // op is kept as given.
        this.smsCounter = smsCounter;
        switch (smsCounter.getOp()) {
            case 0: // idle
                binding.tvSendSmsCode.setText(getString(R.string.send_sms_code));
                binding.tvSendSmsCode.setEnabled(true);
                break;
            case 1: // counting down
                binding.tvSendSmsCode.setEnabled(false);
                // Example: a tick with 45 seconds left sets the text to the resend string with
                // "45s" and keeps the button disabled.
                long time = Math.round(smsCounter.getTime());
                binding.tvSendSmsCode.setText(
                        getString(R.string.resend_sms_code, time + "s")
                );
                break;
            case 2: // request started
                if (loadingDialog == null) {
                    loadingDialog = new CustomLoadingDialog(this);
                }
                loadingDialog.show();
                break;
            case 4: // request failed
            case 3: // request succeeded
                Dialog dialog = loadingDialog;
                if (dialog != null) dialog.dismiss();
                // Back to idle so the next send click passes the op check. The button's text and
                // enabled state are not changed in this case.
                this.smsCounter = new SmsCounter(0, 0);
                break;
        }
    }

    private void startCountDownActual() {
        // Shows 60s at once, before the timer's first tick.
        showSmsCounterUI(
                new SmsCounter(1, 60)
        );

        // 60000 ms in total with 1000 ms steps. onTick gets the remaining milliseconds, and the
        // integer division floors them, so 59999 shows as 59.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                SmsCounter smsCounter = new SmsCounter(1, (int) (millisUntilFinished / 1000));
                showSmsCounterUI(smsCounter);
            }

            @Override
            public void onFinish() {
                Log.i("sms", "-onFinish- ");
                SmsCounter smsCounter = new SmsCounter(0, 0);
                // Cleared before the idle state is shown, so onDestroy finds no finished timer to
                // cancel.
                countDownTimer = null;
                showSmsCounterUI(smsCounter);
            }
        };
        countDownTimer.start();
    }

    private void toHomeActivity() {
        // This activity is not finished, so it stays on the back stack under MainActivity.
        startActivity(new Intent(LoginBySmsActivity.this, MainActivity.class));
    }

}
