/*
 * Settings screen with links to the language and voice screens and five on/off switches stored as
 * SPUtils booleans. It also has a speech-rate seek bar whose 0–10 progress maps to a float rate
 * from 0.5 to 1.5, stored under "speed_preference". Each toggle writes the flipped value and then
 * redraws every switch from storage, so the icons always show the stored values. onResume reads
 * the language, voice name, voice-row visibility and switches again, so changes made on the
 * screens opened from here appear on return. Background running and lock-screen broadcast are
 * linked: lock-screen on requires background running on.
 */
package com.aldazo.contutor.view.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import com.aldazo.contutor.R;
import com.aldazo.contutor.base.BaseActivity;
import com.aldazo.contutor.bean.Language;
import com.aldazo.contutor.newproject.view.feature.mine.LanguageActivity;
import com.aldazo.contutor.newproject.view.feature.mine.VoiceSelectActivity;
import com.aldazo.contutor.utils.SPUtils;
import com.aldazo.contutor.utils.project.ProjectInfoCache;

import unnamed.SettingBinding;
import unnamed.VoiceGenderProvider;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity<SettingBinding> {
    /**
     * Rate range 0.5–1.5 spread over progress 0–10, so each step is 0.1.
     */
    public static final float MIN_OUTPUT_RATE = 0.5f;
    public static final float MAX_OUTPUT_RATE = 1.5f;
    public static final int MAX_PROGRESS = 10;

    @Override
    public SettingBinding getViewBinding() {
        return SettingBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        super.initView();
        binding.titleBar.setTitle(R.string.mine_setting, this);
        binding.titleBar.hideBottomLine();
        binding.rowLanguage.setOnClickListener(v -> {
            startActivity(new Intent(this, LanguageActivity.class));
        });
        binding.rowVoiceSelect.setOnClickListener(v -> {
            startActivity(new Intent(this, VoiceSelectActivity.class));
        });
        binding.ivAutoBroadcastVoice.setOnClickListener(v -> toggleAutoBroadcastVoice());
        binding.ivShowPhonetic.setOnClickListener(v -> toggleShowPhonetic());
        binding.ivBackgroundRunning.setOnClickListener(v -> toggleBackgroundRunning());
        binding.ivLockScreenBroadcast.setOnClickListener(v -> toggleLockScreenBroadcast());
        binding.ivMuteInputDuringTts.setOnClickListener(v -> toggleMuteInputDuringTts());
        binding.seekSpeechRate.setMax(MAX_PROGRESS);
        binding.seekSpeechRate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float outputRate = progressToOutputRate(progress);
                binding.tvSpeechRate.setText(getString(R.string.mine_setting_speed_value_format, outputRate));
                // Only user drags are saved. The setProgress call in renderSwitchStates reaches
                // this listener with fromUser false, so it updates the label without writing the
                // value back.
                if (fromUser) {
                    SPUtils.getInstance().putFloat("speed_preference", outputRate);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        renderVoiceSelectRow();
        renderSwitchStates();
    }

    @Override
    public void onResume() {
        super.onResume();
        String language = SPUtils.getInstance().getString("CURRENT_LANGUAGE");
        // An empty stored language means the app follows the system language.
        if (TextUtils.isEmpty(language)) {
            binding.tvLanguage.setText(R.string.is_follow_system);
        } else {
            binding.tvLanguage.setText(Language.getLanguageString(language, this));
        }
        binding.tvVoice.setText(VoiceGenderProvider.currentDisplayName());
        renderVoiceSelectRow();
        renderSwitchStates();
    }

    private void renderVoiceSelectRow() {
        // Hides or shows binding.rowVoiceSelect and binding.dividerVoiceSelect together. It runs
        // again on resume so the current flag value is used.
        int visibility = ProjectInfoCache.supportVoiceSelection ? View.VISIBLE : View.GONE;
        binding.rowVoiceSelect.setVisibility(visibility);
        binding.dividerVoiceSelect.setVisibility(visibility);
    }

    private void renderSwitchStates() {
        // These defaults match those in the toggle methods, so tapping a switch whose key is unset
        // flips the value it currently shows.
        boolean autoBroadcast = SPUtils.getInstance().getBoolean("sp_key_auto_broadcast_voice", true);
        boolean showPhonetic = SPUtils.getInstance().getBoolean("sp_key_show_phonetic", true);
        boolean backgroundRunning = SPUtils.getInstance().getBoolean("sp_key_background_running", true);
        boolean lockScreenBroadcast = SPUtils.getInstance().getBoolean("sp_key_lock_screen_broadcast", true);
        boolean muteInputDuringTts = SPUtils.getInstance().getBoolean("sp_key_mute_input_during_tts", false);
        binding.ivAutoBroadcastVoice.setImageResource(autoBroadcast ? R.drawable.ic_switch_on : R.drawable.ic_switch_off);
        binding.ivShowPhonetic.setImageResource(showPhonetic ? R.drawable.ic_switch_on : R.drawable.ic_switch_off);
        binding.ivBackgroundRunning.setImageResource(backgroundRunning ? R.drawable.ic_switch_on : R.drawable.ic_switch_off);
        binding.ivLockScreenBroadcast.setImageResource(lockScreenBroadcast ? R.drawable.ic_switch_on : R.drawable.ic_switch_off);
        binding.ivMuteInputDuringTts.setImageResource(muteInputDuringTts ? R.drawable.ic_switch_on : R.drawable.ic_switch_off);
        // The long literal 1L widens to 1.0f. Clamping means a stored 2.0 displays as 1.5 with
        // progress 10.
        float outputRate = normalizeOutputRate(SPUtils.getInstance().getFloat("speed_preference", 1L));
        binding.seekSpeechRate.setProgress(outputRateToProgress(outputRate));
        // The text is set directly because setProgress may not call the listener when the progress
        // does not change.
        binding.tvSpeechRate.setText(getString(R.string.mine_setting_speed_value_format, outputRate));
    }

    private void toggleAutoBroadcastVoice() {
        boolean currentValue = SPUtils.getInstance().getBoolean("sp_key_auto_broadcast_voice", true);
        SPUtils.getInstance().putBoolean("sp_key_auto_broadcast_voice", !currentValue);
        renderSwitchStates();
    }

    private void toggleShowPhonetic() {
        boolean currentValue = SPUtils.getInstance().getBoolean("sp_key_show_phonetic", true);
        SPUtils.getInstance().putBoolean("sp_key_show_phonetic", !currentValue);
        renderSwitchStates();
    }

    private void toggleBackgroundRunning() {
        boolean currentValue = SPUtils.getInstance().getBoolean("sp_key_background_running", true);
        SPUtils.getInstance().putBoolean("sp_key_background_running", !currentValue);
        // Turning background running off also forces lock-screen broadcast off; turning it on
        // leaves lock-screen broadcast unchanged.
        if (currentValue) {
            SPUtils.getInstance().putBoolean("sp_key_lock_screen_broadcast", false);
        }
        renderSwitchStates();
    }

    private void toggleLockScreenBroadcast() {
        boolean currentValue = SPUtils.getInstance().getBoolean("sp_key_lock_screen_broadcast", true);
        SPUtils.getInstance().putBoolean("sp_key_lock_screen_broadcast", !currentValue);
        // Turning lock-screen broadcast on forces background running on; turning it off leaves
        // background running unchanged.
        if (!currentValue) {
            SPUtils.getInstance().putBoolean("sp_key_background_running", true);
        }
        renderSwitchStates();
    }

    private void toggleMuteInputDuringTts() {
        boolean currentValue = SPUtils.getInstance().getBoolean("sp_key_mute_input_during_tts", false);
        SPUtils.getInstance().putBoolean("sp_key_mute_input_during_tts", !currentValue);
        renderSwitchStates();
    }

    private float progressToOutputRate(int progress) {
        // Example: progress 3 gives 0.5 + 0.3 = 0.8, and progress 10 gives 1.5.
        return normalizeOutputRate(MIN_OUTPUT_RATE + progress / (float) MAX_PROGRESS);
    }

    private int outputRateToProgress(float outputRate) {
        // Example: rate 1.0 gives round(0.5 × 10) = 5. A rate of 0.84 gives round(3.4) = 3, so
        // off-step rates snap to the nearest step while the label still shows the stored rate.
        return Math.round((normalizeOutputRate(outputRate) - MIN_OUTPUT_RATE) * MAX_PROGRESS);
    }

    /**
     * Clamps to [0.5, 1.5]; values inside the range pass through unchanged.
     */
    private float normalizeOutputRate(float outputRate) {
        if (outputRate < MIN_OUTPUT_RATE) {
            return MIN_OUTPUT_RATE;
        }
        if (outputRate > MAX_OUTPUT_RATE) {
            return MAX_OUTPUT_RATE;
        }
        return outputRate;
    }
}
