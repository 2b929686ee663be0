/*
 * Shows the tutor conversation settings. Each of the four switch images flips a boolean stored in
 * the TutorSettings singleton and then redraws all four switches from that singleton, so the
 * images follow the stored values and not the click itself. The two style buttons change only
 * their own backgrounds and text colours, and initView always starts with the written style
 * highlighted. Clearing history is passed to ConversationViewModel.
 */
package com.aldazo.contutor.newproject.view.conversation;

import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;

import com.aldazo.contutor.R;
import com.aldazo.contutor.base.BaseActivity;

import unnamed.ConversationSettingsBinding;
import unnamed.ConversationViewModel;
import unnamed.TutorSettings;

public final class ConversationSettingsActivity extends BaseActivity<ConversationSettingsBinding> {
    public ConversationViewModel viewModel;

    @Override
    public ConversationSettingsBinding getViewBinding() {
        return ConversationSettingsBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        super.initView();
        // The view model must be set before any click can reach the clear-history listener. A
        // provider scoped to this activity returns the same instance across configuration changes.
        viewModel = new ViewModelProvider(this).get(ConversationViewModel.class);
        renderSettings();
        selectStyle(false);
    }

    @Override
    public void addListener() {
        super.addListener();
        binding.btnBack.setOnClickListener(v -> finish());
        binding.switchAutoAssist.setOnClickListener(v -> toggleAutoAssist());
        binding.switchAutoCorrect.setOnClickListener(v -> toggleAutoCorrectPolish());
        binding.switchTranslation.setOnClickListener(v -> toggleShowTranslation());
        binding.switchBilingual.setOnClickListener(v -> toggleShowBilingual());
        binding.btnStyleOral.setOnClickListener(v -> selectStyle(true));
        binding.btnStyleWritten.setOnClickListener(v -> selectStyle(false));
        binding.btnClearHistory.setOnClickListener(v -> viewModel.clearHistory());
    }

    private void toggleAutoAssist() {
        // Reads the current value, writes its negation, then redraws. For example, a stored true
        // becomes false and the switch shows ic_switch_off.
        TutorSettings.INSTANCE.setAutoAssistEnabled(!TutorSettings.INSTANCE.isAutoAssistEnabled());
        renderSettings();
    }

    private void toggleAutoCorrectPolish() {
        TutorSettings.INSTANCE.setAutoCorrectPolishEnabled(!TutorSettings.INSTANCE.isAutoCorrectPolishEnabled());
        renderSettings();
    }

    private void toggleShowTranslation() {
        TutorSettings.INSTANCE.setTranslationEnabled(!TutorSettings.INSTANCE.isTranslationEnabled());
        renderSettings();
    }

    private void toggleShowBilingual() {
        TutorSettings.INSTANCE.setBilingualReplyEnabled(!TutorSettings.INSTANCE.isBilingualReplyEnabled());
        renderSettings();
    }

    /**
     * When casual is true, the oral button gets the selected background and white text, and the
     * written button gets the normal background and permission_desc_color text. False gives the
     * mirror image.
     */
    private void selectStyle(boolean casual) {
        binding.btnStyleOral.setBackgroundResource(casual ? R.drawable.bg_conversation_segment_selected : R.drawable.bg_conversation_segment_normal);
        binding.btnStyleWritten.setBackgroundResource(casual ? R.drawable.bg_conversation_segment_normal : R.drawable.bg_conversation_segment_selected);
        binding.btnStyleOral.setTextColor(getColor(casual ? android.R.color.white : R.color.permission_desc_color));
        binding.btnStyleWritten.setTextColor(getColor(casual ? R.color.permission_desc_color : android.R.color.white));
    }

    /**
     * Re-reads all four values instead of changing one image, so a single call after any toggle
     * keeps every switch in step with TutorSettings.
     */
    private void renderSettings() {
        renderSwitch(binding.switchAutoAssist, TutorSettings.INSTANCE.isAutoAssistEnabled());
        renderSwitch(binding.switchAutoCorrect, TutorSettings.INSTANCE.isAutoCorrectPolishEnabled());
        renderSwitch(binding.switchTranslation, TutorSettings.INSTANCE.isTranslationEnabled());
        renderSwitch(binding.switchBilingual, TutorSettings.INSTANCE.isBilingualReplyEnabled());
    }

    private void renderSwitch(ImageView view, boolean enabled) {
        view.setImageResource(enabled ? R.drawable.ic_switch_on : R.drawable.ic_switch_off);
    }
}
