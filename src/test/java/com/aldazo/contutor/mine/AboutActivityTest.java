/*
 * Drives AboutActivity under Robolectric against a server started once for the class. The first
 * test checks the logged-out screen and follows the user agreement row into StatementActivity. The
 * second logs in through ApiClient, stores the token in SPUtils and confirms logout in the dialog.
 * It then checks the request the server received, the cleared keys, and that the old token is
 * rejected.
 */
package com.aldazo.contutor.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.aldazo.contutor.R;
import com.aldazo.contutor.newproject.view.feature.mine.AboutActivity;
import com.aldazo.contutor.newproject.view.feature.web.StatementActivity;
import com.aldazo.contutor.support.Await;
import com.aldazo.contutor.utils.SPUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.AccountEndpoints;
import standin.StandInServer;
import unnamed.ApiClient;

/** About: the version, the statement pages, and a logout against the stand-in account endpoints. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Kept so the logout test can wait on the request the server records.
        server = StandInServer.start();
    }

    @Test
    public void versionAndStatementPagesWhileLoggedOut() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("Version 2.1.3-c", about.binding.versionText.getText().toString());
        // No token has been saved in this test, and the logout row is expected to be disabled.
        assertFalse(about.binding.rowLogout.isEnabled());

        about.binding.rowUserAgreement.performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(StatementActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getBooleanExtra("isUserAgreement", false));
        // The started intent is built into an activity by hand, since Robolectric only records it.
        StatementActivity statement = Robolectric.buildActivity(StatementActivity.class, page).setup().get();
        assertEquals("https://web.example/app-about-h5?code=user_agreement_en",
                shadowOf(statement.webView).getLastLoadedUrl());
    }

    @Test
    public void logoutEndsTheSessionAndClearsTheTokens() throws Exception {
        String phone = "13800138000";
        // Requesting a code makes AccountEndpoints hold one for this number; logging in with it
        // yields a token the server knows.
        ApiClient.getApiService().sendSmsCode(Collections.singletonMap("account", phone)).blockingFirst();
        Map<String, String> login = new HashMap<>();
        login.put("phone", phone);
        login.put("code", AccountEndpoints.codeFor(phone));
        String token = ApiClient.getApiService().loginBySms(login).blockingFirst().getData().getAccessToken();
        // These are the same keys that are checked as cleared after the logout.
        SPUtils.getInstance().putString("KEY_TOKEN", token);
        SPUtils.getInstance().putString("KEY_LOGIN_MOBILE", phone);

        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        about.binding.rowLogout.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        // await blocks up to 10 s for a request to the logout path and returns it, so its header
        // shows which token was sent.
        assertEquals(token, server.await("/api/user/logout", "", 10000).header("token"));
        // The stored values are read only after the activity finishes, once the logout has
        // completed.
        Await.until("the logout", 10000, about::isFinishing);
        assertEquals("", SPUtils.getInstance().getString("KEY_TOKEN"));
        assertEquals("", SPUtils.getInstance().getString("KEY_LOGIN_MOBILE"));
        assertTrue(SPUtils.getInstance().getBoolean("sp_key_user_is_logout", false));
        // the server ended that session: the old token no longer logs out
        assertEquals(401, ApiClient.getApiService().logout(token).blockingFirst().getCode());
    }
}
