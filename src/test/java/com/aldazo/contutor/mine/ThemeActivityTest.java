package com.aldazo.contutor.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.graphics.ColorUtils;

import com.aldazo.contutor.newproject.view.feature.mine.ThemeActivity;
import com.aldazo.contutor.newproject.view.splash.SplashActivity;
import com.aldazo.contutor.utils.SPUtils;
import com.aldazo.contutor.view.mine.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;

/** The theme: picked on ThemeActivity, kept as THEMES_NEW, applied by every screen after the restart. */
@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    /**
     * A night-mode change recreates every AppCompat screen still registered, and screens of earlier tests that were
     * never destroyed stay registered: forget them first, so that only this test's screens take the change.
     */
    @Before
    public void forgetEarlierScreens() {
        ((Collection<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
    }

    private static boolean dark(Drawable background) {
        return ColorUtils.calculateLuminance(((ColorDrawable) background).getColor()) < 0.1;
    }

    @Test
    public void aThemeChoiceIsKeptAndAppliedAfterTheRestart() {
        ThemeActivity theme = Robolectric.setupActivity(ThemeActivity.class);
        LanguageActivityTest.tapRow(theme.binding.recyclerView, 2);
        assertEquals("dark", SPUtils.getInstance().getString("THEMES_NEW"));
        Intent restart = shadowOf(theme).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertTrue(theme.isFinishing());

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED); // as a new process starts
        Robolectric.setupActivity(SettingActivity.class);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // Dark draws dark: the window and the screen's own background of the screens that follow
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        assertTrue(dark(setting.getWindow().getDecorView().getBackground()));
        assertTrue(dark(((ViewGroup) setting.findViewById(android.R.id.content)).getChildAt(0).getBackground()));

        LanguageActivityTest.tapRow(Robolectric.setupActivity(ThemeActivity.class).binding.recyclerView, 0);
        assertEquals("isFollowSys", SPUtils.getInstance().getString("THEMES_NEW"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }
}
