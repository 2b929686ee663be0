/*
 * Shows the About screen with the app version, two rows that open a statement page, and logout and
 * account-cancel rows. The last two rows get click handling and an AboutPresenter only when a
 * token is stored; otherwise they are greyed out and disabled. Confirming either dialog calls
 * presenter.refreshData. When the presenter calls setDataSuccess with type 200, the stored tokens
 * and mobile are cleared, the user is marked logged out and the screen closes.
 */
package com.aldazo.contutor.newproject.view.feature.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.aldazo.contutor.R;
import com.aldazo.contutor.base.BaseActivity;
import com.aldazo.contutor.newproject.view.feature.web.StatementActivity;
import com.aldazo.contutor.utils.SPUtils;
import com.aldazo.contutor.utils.Utils;
import com.jieli.component.utils.ToastUtil;

import unnamed.AboutBinding;
import unnamed.AboutContract;
import unnamed.AboutPresenter;
import androidx.core.content.ContextCompat;
import unnamed.LogoutDialog;

public class AboutActivity extends BaseActivity<AboutBinding> implements AboutContract.ContractView, View.OnClickListener {
    /**
     * Stays null when no token is stored, and showLogoutDialog checks for that before using it.
     */
    public AboutPresenter presenter;

    @Override
    public AboutBinding getViewBinding() {
        return AboutBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        binding.titleBar.setTitle(getString(R.string.mine_about_us_title));
        binding.titleBar.hideBottomLine();
        binding.versionText.setText(getString(R.string.mine_about_current_version_format, Utils.getVersionAbout(this)));
        binding.rowPrivacyPolicy.setOnClickListener(this);
        binding.rowUserAgreement.setOnClickListener(this);
        applyLogoutActionState();
    }

    private void applyLogoutActionState() {
        // An empty or missing KEY_TOKEN counts as logged out, so the rows are disabled and neither
        // the presenter nor the listeners are created.
        if (TextUtils.isEmpty(SPUtils.getInstance().getString("KEY_TOKEN"))) {
            disableLogoutActionRows();
            return;
        }

        presenter = new AboutPresenter(this);
        binding.rowLogout.setOnClickListener(this);
        binding.rowCancelAccount.setOnClickListener(this);
        // Reached only when a token is present; the login-skip flag is cleared here.
        SPUtils.getInstance().putBoolean("SP_KEY_LOGIN_SKIP", false);
    }

    private void disableLogoutActionRows() {
        binding.rowLogout.setEnabled(false);
        binding.rowLogout.setTextColor(ContextCompat.getColor(this, R.color.gray_8B8B8B));
        binding.rowCancelAccount.setEnabled(false);
        binding.rowCancelAccount.setTextColor(ContextCompat.getColor(this, R.color.gray_8B8B8B));
    }

    /**
     * Failures are ignored, so the rows and the stored tokens stay as they were.
     */
    @Override
    public void loadFail(int code, String message) {}

    @Override
    public void setDataSuccess(int type) {
        // Any other type value leaves the stored data and the screen untouched.
        if (type == 200) {
            SPUtils.getInstance().putBoolean("sp_key_user_is_logout", true);
            SPUtils.getInstance().putString("SP_KEY_REFRESH_TOKEN", "");
            SPUtils.getInstance().putString("KEY_TOKEN", "");
            SPUtils.getInstance().putString("KEY_LOGIN_MOBILE", "");
            disableLogoutActionRows();
            ToastUtil.showToastShort(getString(R.string.mine_logout_success));
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.row_privacy_policy) {
            openStatement(false);
        } else if (view.getId() == R.id.row_user_agreement) {
            openStatement(true);
        } else if (view.getId() == R.id.row_cancel_account) {
            // Account cancel and logout use the same dialog and the same confirm action; only the
            // title and message differ.
            showLogoutDialog(getString(R.string.log_off), getString(R.string.log_off_dialog));
        } else if (view.getId() == R.id.row_logout) {
            showLogoutDialog(getString(R.string.log_out), getString(R.string.log_out_dialog));
        }
    }

    private void showLogoutDialog(String title, String message) {
        LogoutDialog dialog = new LogoutDialog(this, title, message, new LogoutDialog.ConfirmListener() {
            @Override
            public void onAgree() {
                // With no presenter, confirming the dialog does nothing.
                if (presenter != null) {
                    presenter.refreshData();
                }
            }

            @Override
            public void onDisagree() {}
        });
        dialog.show();
    }

    private void openStatement(boolean userAgreement) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, StatementActivity.class);
        bundle.putBoolean("isUserAgreement", userAgreement);
        String baseUrl = "https://web.example/app-about-h5?code=";
        // The code parameter ends in either user_agreement_ or privacy_policy_, and
        // isUserAgreement tells StatementActivity which one was chosen.
        bundle.putString("url", userAgreement ? baseUrl + "user_agreement_" : baseUrl + "privacy_policy_");
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
