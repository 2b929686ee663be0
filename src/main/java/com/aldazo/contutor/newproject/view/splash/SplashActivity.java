/*
 * Splash screen that waits one second and then routes the user. Until the device privacy-policy
 * flag is stored it shows the policy dialog, and agreeing stores the flag and retries the routing.
 * After consent it clears shared temporary files in the background. It then opens the main screen
 * when login was skipped, a token exists or the logout flag is set, and otherwise opens SMS login.
 */
package com.aldazo.contutor.newproject.view.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.aldazo.contutor.base.BaseActivity;
import com.aldazo.contutor.newproject.view.login.LoginBySmsActivity;
import com.aldazo.contutor.newproject.view.main.MainActivity;
import com.aldazo.contutor.utils.FileUtil;
import com.aldazo.contutor.utils.LanguageUtil;
import com.aldazo.contutor.utils.SPUtils;
import com.aldazo.contutor.utils.StatusBarUtils;
import com.aldazo.contutor.widget.dialog.PrivacyPolicyDialog;

import io.reactivex.Observable;

import java.util.UUID;

import unnamed.DataContract;
import unnamed.SplashBinding;
import io.reactivex.disposables.Disposable;
import unnamed.DataPresenter;
import unnamed.ProduceManager;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import unnamed.GlobalSwitches;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SplashActivity extends BaseActivity<SplashBinding> implements DataContract.DataView {

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public DataPresenter presenter;

    private void clearShareTeamFileDir() {
        // Clearing runs on the io scheduler; all callbacks are empty, so results and errors are
        // discarded and only the side effect matters.
        Observable.create(emitter -> FileUtil.clearShareTempFile()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }
                    @Override
                    public void onNext(Object bean) {
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }


    private void showDialog() {
        new PrivacyPolicyDialog(this, new PrivacyPolicyDialog.OnDialogClickListener() {
            @Override
            public void onAgree() {
                // The flag is written before updateView runs again, so that call proceeds to
                // routing instead of reopening the dialog.
                SPUtils.getInstance().putBoolean("KEY_DEVICE_PRIVACY_POLICY", true);
                String uid = SPUtils.getInstance().getString("KEY_UID");
                // An existing non-empty UID is kept; otherwise a random UUID is generated, and the
                // value is written back in both cases.
                if (TextUtils.isEmpty(uid)) {
                    uid = UUID.randomUUID().toString();
                }
                SPUtils.getInstance().putString("KEY_UID", uid);
                presenter.refreshData();
                ProduceManager.initStatistics(SplashActivity.this);
                updateView();
            }

            @Override
            public void onDisagree() {
                // Declining closes the splash without routing anywhere.
                finish();
            }
        }).show();

    }

    private void toLoginActivity() {
        Intent intent = new Intent(this, LoginBySmsActivity.class);
        // Starts login in mode 1; finish removes the splash from the back stack, as in
        // toMainActivity.
        intent.putExtra(com.aldazo.contutor.utils.common.Constant.IS_OTHER_LOGIN, 1);
        startActivity(intent);
        finish();
    }

    private void toMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void updateView() {
        boolean b = SPUtils.getInstance().getBoolean("KEY_DEVICE_PRIVACY_POLICY", false);
        if (!b) {
            showDialog();
            return;
        }
        clearShareTeamFileDir();

        // 跳过了登录
        boolean skip = SPUtils.getInstance().getBoolean("SP_KEY_LOGIN_SKIP", false);
        boolean logout = SPUtils.getInstance().getBoolean("sp_key_user_is_logout", false);
        String token = SPUtils.getInstance().getString("KEY_TOKEN");
        // Truth table: skip alone leads to main; without skip, a non-empty token or the logout
        // flag leads to main, and only empty token with no logout flag leads to login.
        if (skip) {
            toMainActivity();
        } else {
            if (!TextUtils.isEmpty(token) || logout) {
                toMainActivity();
            } else {
                toLoginActivity();
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.setStatusBarBlackText(this, true);
        presenter = new DataPresenter(this);
        // Routing is delayed 1000 ms on the main looper, so the splash stays visible for at least
        // that long.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateView();
            }
        }, 1000);
    }

    @Override
    public SplashBinding getViewBinding() {
        return SplashBinding.inflate(getLayoutInflater());
    }

    @Override
    public void loadFail() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarBlackText(this, true);
        LanguageUtil.setLanguage(this);
    }

    @Override
    public void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void setDataSuccess(String data, boolean isCache, boolean cancel) {

    }
}
