/*
 * Hosts MineFragment in a bare AppCompatActivity and checks what its rows open and what its header
 * shows. show commits the fragment synchronously, so its binding is ready on return. opened clicks
 * a view and returns the class name of the next activity the host started, or null when none was
 * started. The login test changes preferences and cycles the host through pause and resume, where
 * the fragment reads the login state again.
 */
package com.aldazo.contutor.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.aldazo.contutor.R;
import com.aldazo.contutor.newproject.guid.NewStudentGuideActivity;
import com.aldazo.contutor.newproject.view.feature.mine.AboutActivity;
import com.aldazo.contutor.newproject.view.feature.mine.DeviceManagerActivity;
import com.aldazo.contutor.newproject.view.feature.mine.MineFragment;
import com.aldazo.contutor.newproject.view.feature.mine.ThemeActivity;
import com.aldazo.contutor.newproject.view.login.LoginBySmsActivity;
import com.aldazo.contutor.newproject.view.practice.DeviceRecordTestActivity;
import com.aldazo.contutor.newproject.view.practice.PracticeTestActivity;
import com.aldazo.contutor.utils.SPUtils;
import com.aldazo.contutor.utils.common.Constant;
import com.aldazo.contutor.view.feedback.FeedbackActivity;
import com.aldazo.contutor.view.mine.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The Mine tab in a plain host activity: its rows, the login state and the device state. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * commitNow runs the transaction immediately, so the fragment's view and binding exist when
     * this method returns; a plain commit would leave them unset until the looper runs.
     */
    private static MineFragment show(ActivityController<AppCompatActivity> host) {
        MineFragment mine = MineFragment.newInstance();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        return mine;
    }

    private static String opened(MineFragment mine, View row) {
        row.performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only what this
        // click started.
        Intent intent = shadowOf(mine.requireActivity()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void eachRowOpensItsScreen() {
        MineFragment mine = show(Robolectric.buildActivity(AppCompatActivity.class).setup());
        // Pairs each clickable view with the activity it must start; the loop compares class
        // names.
        Object[][] rows = {{mine.binding.rowDeviceManager, DeviceManagerActivity.class},
                {mine.binding.rowSetting, SettingActivity.class}, {mine.binding.rowFeedback, FeedbackActivity.class},
                {mine.binding.btnAbout, AboutActivity.class}, {mine.binding.rowTheme, ThemeActivity.class},
                {mine.binding.rowOperationGuide, PracticeTestActivity.class},
                {mine.binding.rowDeviceRecordTest, DeviceRecordTestActivity.class},
                {mine.binding.tvOperationGuide, NewStudentGuideActivity.class}};
        for (Object[] row : rows) {
            assertEquals(((Class<?>) row[1]).getName(), opened(mine, (View) row[0]));
        }
        // logged out, the login entry opens the SMS login, which returns here afterwards
        mine.binding.businessInfoLayout.performClick();
        // The login entry is checked apart from the table because its intent must also carry
        // IS_OTHER_LOGIN set to 0. Using -1 as the default makes a missing extra fail.
        Intent login = shadowOf(mine.requireActivity()).getNextStartedActivity();
        assertEquals(LoginBySmsActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(0, login.getIntExtra(Constant.IS_OTHER_LOGIN, -1));
    }

    @Test
    public void showsTheLoginStateOnEachResume() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        MineFragment mine = show(host);
        // Fresh preferences hold no token, so the header shows the login/register prompt and the
        // device row shows disconnected.
        assertEquals(mine.getString(R.string.mine_login_register), mine.binding.tvPhone.getText().toString());
        assertEquals(View.VISIBLE, mine.binding.tvRegisterLogin.getVisibility());
        assertEquals(mine.getString(R.string.mine_status_disconnected), mine.binding.tvDeviceStatus.getText().toString());

        // an e-mail login (LoginActivity keeps the address, not a mobile) counts as logged in
        SPUtils.getInstance().putString("KEY_TOKEN", "token-1");
        // Only an e-mail is stored, no mobile number, and the header shows that address instead.
        SPUtils.getInstance().putString("KEY_LOGIN_EMAIL", "me@example.com");
        // Pausing and then resuming the host runs the fragment's resume path, where the login
        // state is read again.
        host.pause().resume();
        assertEquals("me@example.com", mine.binding.tvPhone.getText().toString());
        assertEquals(View.GONE, mine.binding.tvRegisterLogin.getVisibility());
        // Once logged in, the header starts no screen, so opened returns null.
        assertNull(opened(mine, mine.binding.businessInfoLayout));

        // the About screen's logout blanks the token: back on the tab, logged out
        SPUtils.getInstance().putString("KEY_TOKEN", "");
        // The empty token counts as logged out even though the e-mail key is still set.
        host.pause().resume();
        assertEquals(mine.getString(R.string.mine_login_register), mine.binding.tvPhone.getText().toString());
    }
}
