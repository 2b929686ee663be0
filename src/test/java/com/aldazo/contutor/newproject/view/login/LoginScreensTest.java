/*
 * Drives the SMS login, e-mail login and register activities through their view bindings against
 * one StandInServer for the whole class, reading issued codes back from AccountEndpoints.
 * Successful logins are checked through the keys written to SPUtils and through the activity
 * started or the screen finishing. Refused input is checked through the toast shown and an
 * unchanged request count. Each test that talks to the server uses its own phone number or e-mail,
 * so codes recorded by address cannot be mixed up between tests.
 */
package com.aldazo.contutor.newproject.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.aldazo.contutor.R;
import com.aldazo.contutor.newproject.view.main.MainActivity;
import com.aldazo.contutor.support.Await;
import com.aldazo.contutor.utils.SPUtils;
import com.aldazo.contutor.utils.common.Constant;
import com.aldazo.contutor.widget.dialog.EmailCodeSentDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AccountEndpoints;
import standin.StandInServer;

/** The SMS login, e-mail login and register screens against the stand-in account endpoints. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    /**
     * One server for every test in the class, started before any of them run.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @Test
    public void smsLoginFromSplashStoresTheTokensAndGoesOnToMain() throws Exception {
        String phone = "13800000002";
        LoginBySmsActivity screen = Robolectric.buildActivity(LoginBySmsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginBySmsActivity.class)
                        .putExtra(Constant.IS_OTHER_LOGIN, 1)).setup().get();
        screen.binding.etPhone.setText(phone);
        screen.binding.tvSendSmsCode.performClick();
        // The wait ends once a code is recorded for this number.
        Await.until("the SMS code", 10000, () -> AccountEndpoints.codeFor(phone) != null);
        String code = AccountEndpoints.codeFor(phone);

        // A code sure to differ from the real one: 111111 if the real one is 000000, otherwise
        // 000000.
        screen.binding.etSmsCode.setText(code.equals("000000") ? "111111" : "000000");
        screen.binding.btnLogin.performClick();
        Await.until("the refusal", 10000, () -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login starts no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.binding.etSmsCode.setText(code);
        screen.binding.btnLogin.performClick();
        // The tokens arrive asynchronously, so KEY_TOKEN is polled until it is non-empty.
        Await.until("the login", 10000, () -> !SPUtils.getInstance().getString("KEY_TOKEN").isEmpty());
        assertEquals(phone, SPUtils.getInstance().getString("KEY_LOGIN_MOBILE"));
        assertFalse(SPUtils.getInstance().getString("SP_KEY_REFRESH_TOKEN").isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anInvalidPhoneNumberIsRefusedBeforeAnyRequest() {
        LoginBySmsActivity screen = Robolectric.buildActivity(LoginBySmsActivity.class).setup().get();
        screen.binding.etPhone.setText("12ab");
        // The count is taken just before the click, so the check holds whatever earlier tests sent
        // to this path.
        int before = server.received("/api/user/sendSmsCode").size();
        screen.binding.tvSendSmsCode.performClick();
        // The format error is a local toast shown during the click itself.
        assertEquals(screen.getString(R.string.phone_tips_format_err), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.received("/api/user/sendSmsCode").size());
    }

    @Test
    public void aPhoneNumberTypedWithSpacesIsSentTrimmed() throws Exception {
        String phone = "13800000003";
        LoginBySmsActivity screen = Robolectric.buildActivity(LoginBySmsActivity.class).setup().get();
        // Spaces around the number: the wait succeeds only if a code was recorded under the
        // trimmed number.
        screen.binding.etPhone.setText(" " + phone + " ");
        screen.binding.tvSendSmsCode.performClick();
        Await.until("the SMS code", 10000, () -> AccountEndpoints.codeFor(phone) != null);
    }

    @Test
    public void aMalformedPasswordGetsItsHintAndIsNotSentToRegister() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.binding.emailEdit.setText("malformed@example.com");
        register.binding.smsCodeEdit.setText("123456");
        // six letters and no digit
        register.binding.newPwdEdit.setText("abcdef");
        // The hint appears on the field as soon as the text is set, before any click.
        assertEquals(register.getString(R.string.input_password_tips), register.binding.newPwdEdit.getError().toString());
        register.binding.confirmPwdEdit.setText("abcdef");
        register.binding.registerButton.performClick();
        assertEquals(register.getString(R.string.password_tips_format_err), ShadowToast.getTextOfLatestToast());
        // A null loadingDialog is the check that registration never began.
        assertNull(register.loadingDialog);
    }

    @Test
    public void aMessageFromAWorkerThreadShowsItsDialog() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // showMessage is called from a thread other than the main one. join, then idling the main
        // looper, runs whatever it posted, after which the dialog must be showing.
        Thread worker = new Thread(() -> EmailCodeSentDialog.showMessage(register, "The code is on its way"));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof EmailCodeSentDialog && dialog.isShowing());
    }

    @Test
    public void registerThenLogInWithTheNewPassword() throws Exception {
        String email = "screens@example.com";
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.binding.emailEdit.setText(email);
        register.binding.sendCodeButton.performClick();
        Await.until("the e-mailed code", 10000, () -> AccountEndpoints.codeFor(email) != null);
        register.binding.smsCodeEdit.setText(AccountEndpoints.codeFor(email));
        register.binding.newPwdEdit.setText("abc123");
        register.binding.confirmPwdEdit.setText("abc123");
        register.binding.registerButton.performClick();
        // The register screen finishing is the sign that registration succeeded.
        Await.until("the registration", 10000, register::isFinishing);
        assertEquals(email, SPUtils.getInstance().getString("SP_KEY_REGISTER_EMAIL"));

        // the login screen takes the registered e-mail; a login opened without a source just closes
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(email, login.binding.etEmail.getText().toString());
        login.binding.etPassword.setText("abc123");
        // With the e-mail filled from the registration and a password typed, the login button is
        // enabled.
        assertTrue(login.binding.btnLogin.isEnabled());
        login.binding.btnLogin.performClick();
        Await.until("the login", 10000, login::isFinishing);
        assertEquals(email, SPUtils.getInstance().getString("KEY_LOGIN_EMAIL"));
        assertFalse(SPUtils.getInstance().getString("KEY_TOKEN").isEmpty());
    }
}
