package com.aldazo.contutor.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.aldazo.contutor.newproject.view.feature.mine.LanguageActivity;
import com.aldazo.contutor.newproject.view.feature.mine.VoiceSelectActivity;
import com.aldazo.contutor.utils.SPUtils;
import com.aldazo.contutor.view.mine.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.VoiceGenderProvider;

/** Settings: its rows, the voice choice, the switches and the speech rate, kept in preferences. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void rowsOpenTheirScreensAndAVoiceChoiceIsKept() {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        assertEquals("Follow system", settings.binding.l.getText().toString());
        assertEquals("Female", settings.binding.m.getText().toString());
        settings.binding.c.performClick();
        assertEquals(LanguageActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.binding.d.performClick();
        assertEquals(VoiceSelectActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        VoiceSelectActivity voices = Robolectric.setupActivity(VoiceSelectActivity.class);
        LanguageActivityTest.tapRow(voices.binding.recyclerView, VoiceGenderProvider.MALE);
        assertEquals(VoiceGenderProvider.MALE, VoiceGenderProvider.currentValue());
        assertEquals("Male", Robolectric.setupActivity(SettingActivity.class).binding.m.getText().toString());
    }

    @Test
    public void backgroundAndLockScreenSwitchesHoldTogetherAndADraggedRateIsKept() {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        SPUtils sp = SPUtils.getInstance();
        settings.binding.g.performClick(); // background off takes the lock screen with it
        assertFalse(sp.getBoolean("sp_key_background_running", true));
        assertFalse(sp.getBoolean("sp_key_lock_screen_broadcast", true));
        settings.binding.h.performClick(); // lock screen on brings background back
        assertTrue(sp.getBoolean("sp_key_lock_screen_broadcast", false));
        assertTrue(sp.getBoolean("sp_key_background_running", false));
        settings.binding.i.performClick();
        assertTrue(sp.getBoolean("sp_key_mute_input_during_tts", false));

        assertEquals(5, settings.binding.e.getProgress()); // the default rate 1.0
        shadowOf(settings.binding.e).getOnSeekBarChangeListener().onProgressChanged(settings.binding.e, 8, true);
        assertEquals(1.3f, sp.getFloat("speed_preference", 0f), 0.001f);
        SettingActivity reopened = Robolectric.setupActivity(SettingActivity.class);
        assertEquals(8, reopened.binding.e.getProgress());
        assertEquals("1.3x", reopened.binding.n.getText().toString());
    }
}
