/*
 * Checks sign-in against one StandInServer for the class. SMS-code login and e-mail registration
 * and login are driven straight through their presenters with small recording views; the
 * password-reset screen is driven through its binding. Presenters answer asynchronously, so each
 * view stores the outcome in an AtomicReference and the test waits until it is set. Codes the
 * server issued are read from AccountEndpoints by phone number or e-mail, and each test uses its
 * own address.
 */
package com.aldazo.contutor.newproject.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.aldazo.contutor.R;
import com.aldazo.contutor.bean.login.UserBean;
import com.aldazo.contutor.bean.login.UserTokenVO;
import com.aldazo.contutor.support.Await;
import com.aldazo.contutor.utils.SPUtils;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import standin.AccountEndpoints;
import standin.StandInServer;
import unnamed.EmailLoginPresenter;
import unnamed.LoginContract;
import unnamed.RegisterContract;
import unnamed.RegisterPresenter;
import unnamed.SendCodePresenter;
import unnamed.SmsCodePresenter;
import unnamed.SmsLoginPresenter;

/**
 * Sign-in against the stand-in account endpoints: the reset-password screen, and the presenters of the login and
 * register screens (those screens wait for MainActivity, see left-out.txt).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    /** A login view that records "token:<access token>" or "fail:<code>:<message>". */
    private static final class LoginOutcome implements LoginContract.LoginView {
        /**
         * Set from whichever thread the presenter calls back on. A later answer would overwrite an
         * earlier one.
         */
        final AtomicReference<String> outcome = new AtomicReference<>();

        @Override
        public void loadFail(int errorCode, String msg) {
            // For example, "fail:400:wrong verification code".
            outcome.set("fail:" + errorCode + ":" + msg);
        }

        @Override
        public void setDataSuccess(UserTokenVO tokens, boolean isFromCache, boolean isCallRefresh) {
            outcome.set("token:" + tokens.getAccessToken());
        }

        /**
         * Blocks for up to 10 s until the first answer; any non-null value ends the wait.
         */
        String await() throws InterruptedException {
            Await.until("the login answer", 10000, () -> outcome.get() != null);
            return outcome.get();
        }
    }

    private static String emailLogin(String email, String password) throws InterruptedException {
        LoginOutcome view = new LoginOutcome();
        // A fresh view for each call, so each answer is read on its own.
        new EmailLoginPresenter(view).refreshData(email, password);
        return view.await();
    }

    /** Registers through the register screen's presenters: e-mailed code, then account; answers the failing code or 200. */
    private static int register(String email, String password) throws InterruptedException {
        AtomicReference<Integer> sent = new AtomicReference<>();
        new SendCodePresenter(new RegisterContract.EmailCodeView() {
            @Override
            public void setDataSuccess(String msg, boolean isFromCache, boolean isCallRefresh) {
                sent.set(200);
            }

            @Override
            public void loadFail(int errorCode, String msg) {
                sent.set(errorCode);
            }
        }).refreshData(email);
        // 200 stands for a sent code. Any other value is the failing code, returned at once
        // without trying to register.
        Await.until("the register code", 10000, () -> sent.get() != null);
        if (sent.get() != 200) {
            return sent.get();
        }
        UserBean user = new UserBean();
        user.setEmail(email);
        // The code the server issued for this address; this point is reached only after sending
        // succeeded.
        user.setCode(AccountEndpoints.codeFor(email));
        user.setPassword(password);
        AtomicReference<Integer> code = new AtomicReference<>();
        new RegisterPresenter(new RegisterContract.View() {
            @Override
            public void setDataSuccess(int c, UserTokenVO tokens) {
                code.set(c);
            }

            @Override
            public void loadFail(int errorCode, String msg) {
                code.set(errorCode);
            }
        }).refreshData(user);
        // Registration's own success code or failing code is returned, whichever the view
        // receives.
        Await.until("the registration", 10000, () -> code.get() != null);
        return code.get();
    }

    @Test
    public void smsCodeLogsInAndAWrongCodeGetsTheServersMessage() throws Exception {
        String phone = "13800000001";
        AtomicReference<String> sent = new AtomicReference<>();
        new SmsCodePresenter(new LoginContract.SmsCodeView() {
            @Override
            public void loadFail() {
                sent.set("fail");
            }

            @Override
            public void setDataSuccess(String msg, boolean isFromCache, boolean isCallRefresh) {
                sent.set("ok");
            }
        }).refreshData(phone);
        Await.until("the SMS code", 10000, () -> sent.get() != null);
        String code = AccountEndpoints.codeFor(phone);
        assertNotNull(code);

        LoginOutcome wrong = new LoginOutcome();
        // A code sure to differ from the issued one.
        new SmsLoginPresenter(wrong).refreshData(phone, code.equals("000000") ? "111111" : "000000");
        // The server's 400 and its message reach the view unchanged.
        assertEquals("fail:400:wrong verification code", wrong.await());

        LoginOutcome right = new LoginOutcome();
        new SmsLoginPresenter(right).refreshData(phone, code);
        assertTrue(right.await().startsWith("token:"));
        // After the login the number is known to the server as an account.
        assertTrue(AccountEndpoints.exists(phone));
    }

    @Test
    public void registerThenLogInWithTheNewPasswordAndASecondRegistrationIsRefused() throws Exception {
        assertEquals(200, register("new@example.com", "abc123"));
        assertTrue(emailLogin("new@example.com", "abc123").startsWith("token:"));
        // A password one character off is refused with 401.
        assertEquals("fail:401:wrong e-mail or password", emailLogin("new@example.com", "abc124"));
        // register returns the first failing code, from either step. For an address that is
        // already taken it must be ACCOUNT_EXISTS.
        assertEquals(AccountEndpoints.ACCOUNT_EXISTS, register("new@example.com", "abc123"));
    }

    @Test
    public void resetPasswordByEmailCodeThenLogInWithTheNewOne() throws Exception {
        String email = "reset@example.com";
        assertEquals(200, register(email, "abc123"));
        // The address comes in as the email extra, so sending the code needs no typing.
        FindPasswordActivity screen = Robolectric.buildActivity(FindPasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FindPasswordActivity.class).putExtra("email", email))
                .setup().get();
        screen.binding.tvSendCode.performClick();
        Await.until("the e-mailed code", 10000, () -> AccountEndpoints.codeFor(email) != null);
        // Waits until smsCounter exists and getOp() returns 1; only then is the send button
        // checked as disabled.
        Await.until("the countdown", 10000, () -> screen.smsCounter != null && screen.smsCounter.getOp() == 1);
        assertFalse(screen.binding.tvSendCode.isEnabled());

        screen.binding.etCode.setText(AccountEndpoints.codeFor(email));
        screen.binding.etNewPassword.setText("xyz789");
        screen.binding.etConfirmPassword.setText("xyz789");
        assertTrue(screen.binding.btnModifyPassword.isEnabled());
        // the emulated device is online: its active network reaches the internet
        ConnectivityManager cm = screen.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        screen.binding.btnModifyPassword.performClick();
        // Any toast ends the wait; the next line checks that it is the success message.
        Await.until("the reset", 10000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.update_password_success), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // The reset also stores the address under SP_KEY_REGISTER_EMAIL.
        assertEquals(email, SPUtils.getInstance().getString("SP_KEY_REGISTER_EMAIL"));

        assertTrue(emailLogin(email, "xyz789").startsWith("token:"));
        // After the reset the old password is refused.
        assertEquals("fail:401:wrong e-mail or password", emailLogin(email, "abc123"));
    }

    @Test
    public void anInvalidEmailIsRefusedBeforeAnyRequest() {
        FindPasswordActivity screen = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        screen.binding.etEmail.setText("not-an-email");
        int before = server.received("/api/user/sendEmailCode").size();
        screen.binding.tvSendCode.performClick();
        // The e-mail format check shows the phone_tips_format_err string.
        assertEquals(screen.getString(R.string.phone_tips_format_err), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.received("/api/user/sendEmailCode").size());
        // isSendingCode stays false, so no send was started.
        assertFalse(screen.isSendingCode);
    }
}
