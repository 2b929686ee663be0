/*
 * Creates a SettingBinding either by inflating activity_setting or by binding an existing view
 * tree. Both paths end in bind, which finds the thirteen required children by id and casts each
 * one to its field type. The constructor is private, so bind is the only place an instance is
 * built, and every field is set once.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldazo.contutor.R;
import com.aldazo.contutor.widget.TitleBar;

/**
 * Binds the activity_setting layout: dividerVoiceSelect divider and rowVoiceSelect row of the voice
 * choice, rowLanguage language row, seekSpeechRate speech-rate bar,
 * ivAutoBroadcastVoice..ivShowPhonetic switches, titleBar title, tvLanguage language, tvVoice voice
 * and tvSpeechRate speech-rate texts.
 */
public final class SettingBinding implements ViewBinding {

    /**
     * The root must itself be a ScrollView, because bind casts the view it is given to this type.
     */
    @NonNull
    public final ScrollView rootView;
    @NonNull
    public final View dividerVoiceSelect;
    @NonNull
    public final View rowLanguage;
    @NonNull
    public final View rowVoiceSelect;
    @NonNull
    public final SeekBar seekSpeechRate;
    @NonNull
    public final ImageView ivAutoBroadcastVoice;
    @NonNull
    public final ImageView ivBackgroundRunning;
    @NonNull
    public final ImageView ivLockScreenBroadcast;
    @NonNull
    public final ImageView ivMuteInputDuringTts;
    @NonNull
    public final ImageView ivShowPhonetic;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView tvLanguage;
    @NonNull
    public final TextView tvVoice;
    @NonNull
    public final TextView tvSpeechRate;

    private SettingBinding(@NonNull ScrollView rootView,
            @NonNull View dividerVoiceSelect, @NonNull View rowLanguage, @NonNull View rowVoiceSelect, @NonNull SeekBar seekSpeechRate, @NonNull ImageView ivAutoBroadcastVoice,
            @NonNull ImageView ivBackgroundRunning, @NonNull ImageView ivLockScreenBroadcast, @NonNull ImageView ivMuteInputDuringTts, @NonNull ImageView ivShowPhonetic,
            @NonNull TitleBar titleBar, @NonNull TextView tvLanguage, @NonNull TextView tvVoice, @NonNull TextView tvSpeechRate) {
        this.rootView = rootView;
        this.dividerVoiceSelect = dividerVoiceSelect;
        this.rowLanguage = rowLanguage;
        this.rowVoiceSelect = rowVoiceSelect;
        this.seekSpeechRate = seekSpeechRate;
        this.ivAutoBroadcastVoice = ivAutoBroadcastVoice;
        this.ivBackgroundRunning = ivBackgroundRunning;
        this.ivLockScreenBroadcast = ivLockScreenBroadcast;
        this.ivMuteInputDuringTts = ivMuteInputDuringTts;
        this.ivShowPhonetic = ivShowPhonetic;
        this.titleBar = titleBar;
        this.tvLanguage = tvLanguage;
        this.tvVoice = tvVoice;
        this.tvSpeechRate = tvSpeechRate;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated with attachToParent false, so parent only supplies layout
        // parameters. Attaching is done by hand below, and a true flag needs a non-null parent
        // because addView is called on it.
        View root = inflater.inflate(R.layout.activity_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks the children up in a fixed order; the first one missing is named in the error. */
    @NonNull
    public static SettingBinding bind(@NonNull View view) {
        // The constructor call below relies on this array's order: found[3] must be the SeekBar,
        // found[9] the TitleBar, and so on. An id added or moved here has to be matched in the
        // indexes passed to the constructor.
        int[] ids = {R.id.divider_voice_select, R.id.row_language, R.id.row_voice_select, R.id.seek_speech_rate,
                R.id.iv_auto_broadcast_voice, R.id.iv_background_running, R.id.iv_lock_screen_broadcast,
                R.id.iv_mute_input_during_tts, R.id.iv_show_phonetic, R.id.title_bar, R.id.tv_language,
                R.id.tv_voice, R.id.tv_speech_rate};
        View[] found = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            found[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (found[i] == null) {
                // The loop stops at the first missing id and names its resource. For example, a
                // layout lacking seek_speech_rate fails there even if later ids are also missing,
                // and no partial binding is returned.
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // Each cast throws ClassCastException if a found view is not of the expected type, for
        // example a root that is not a ScrollView.
        return new SettingBinding((ScrollView) view,
                found[0], found[1], found[2], (SeekBar) found[3], (ImageView) found[4], (ImageView) found[5],
                (ImageView) found[6], (ImageView) found[7], (ImageView) found[8], (TitleBar) found[9],
                (TextView) found[10], (TextView) found[11], (TextView) found[12]);
    }
}
