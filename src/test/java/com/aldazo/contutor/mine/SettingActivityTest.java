/*
 * Exercises SettingActivity against the preferences it reads. The first test checks the default
 * labels, checks that two rows start LanguageActivity and VoiceSelectActivity, and checks that a
 * voice picked there shows on a new SettingActivity. The second test flips the three switches and
 * checks the coupling between background running and the lock-screen broadcast. It then calls the
 * speech-rate seek bar's listener directly and confirms that a reopened screen restores the stored
 * rate.
 */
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
        // With nothing stored, the labels show the defaults, "Follow system" and "Female".
        assertEquals("Follow system", settings.binding.tvLanguage.getText().toString());
        assertEquals("Female", settings.binding.tvVoice.getText().toString());
        settings.binding.rowLanguage.performClick();
        assertEquals(LanguageActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.binding.rowVoiceSelect.performClick();
        assertEquals(VoiceSelectActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        VoiceSelectActivity voices = Robolectric.setupActivity(VoiceSelectActivity.class);
        // VoiceGenderProvider.MALE serves both as the row position and as the stored value, so the
        // list order must match the value constants.
        LanguageActivityTest.tapRow(voices.binding.recyclerView, VoiceGenderProvider.MALE);
        assertEquals(VoiceGenderProvider.MALE, VoiceGenderProvider.currentValue());
        // The label is read from a newly created screen, which shows the choice was stored rather
        // than held by the earlier instance.
        assertEquals("Male", Robolectric.setupActivity(SettingActivity.class).binding.tvVoice.getText().toString());
    }

    @Test
    public void backgroundAndLockScreenSwitchesHoldTogetherAndADraggedRateIsKept() {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        SPUtils sp = SPUtils.getInstance();
        settings.binding.ivBackgroundRunning.performClick(); // background off takes the lock screen with it
        // Each default passed is the opposite of the expected value, so an assertion fails if its
        // key was never written.
        assertFalse(sp.getBoolean("sp_key_background_running", true));
        assertFalse(sp.getBoolean("sp_key_lock_screen_broadcast", true));
        settings.binding.ivLockScreenBroadcast.performClick(); // lock screen on brings background back
        assertTrue(sp.getBoolean("sp_key_lock_screen_broadcast", false));
        assertTrue(sp.getBoolean("sp_key_background_running", false));
        settings.binding.ivMuteInputDuringTts.performClick();
        assertTrue(sp.getBoolean("sp_key_mute_input_during_tts", false));

        assertEquals(5, settings.binding.seekSpeechRate.getProgress()); // the default rate 1.0
        // The listener is called with fromUser true, as a drag would call it. Progress 5 stands
        // for 1.0 and progress 8 gives 1.3, so each step is 0.1.
        shadowOf(settings.binding.seekSpeechRate).getOnSeekBarChangeListener().onProgressChanged(settings.binding.seekSpeechRate, 8, true);
        assertEquals(1.3f, sp.getFloat("speed_preference", 0f), 0.001f);
        SettingActivity reopened = Robolectric.setupActivity(SettingActivity.class);
        // The reopened screen turns the stored 1.3 back into progress 8 and formats the label with
        // one decimal and a trailing "x".
        assertEquals(8, reopened.binding.seekSpeechRate.getProgress());
        assertEquals("1.3x", reopened.binding.tvSpeechRate.getText().toString());
    }
}
