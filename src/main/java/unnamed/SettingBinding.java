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
 * Binds the activity_setting layout: b divider and d row of the voice choice, c language row, e speech-rate bar,
 * f..j switches, k title, l language, m voice and n speech-rate texts.
 */
public final class SettingBinding implements ViewBinding {

    @NonNull
    public final ScrollView rootView;
    @NonNull
    public final View b;
    @NonNull
    public final View c;
    @NonNull
    public final View d;
    @NonNull
    public final SeekBar e;
    @NonNull
    public final ImageView f;
    @NonNull
    public final ImageView g;
    @NonNull
    public final ImageView h;
    @NonNull
    public final ImageView i;
    @NonNull
    public final ImageView j;
    @NonNull
    public final TitleBar k;
    @NonNull
    public final TextView l;
    @NonNull
    public final TextView m;
    @NonNull
    public final TextView n;

    private SettingBinding(@NonNull ScrollView rootView,
            @NonNull View b, @NonNull View c, @NonNull View d, @NonNull SeekBar e, @NonNull ImageView f,
            @NonNull ImageView g, @NonNull ImageView h, @NonNull ImageView i, @NonNull ImageView j,
            @NonNull TitleBar k, @NonNull TextView l, @NonNull TextView m, @NonNull TextView n) {
        this.rootView = rootView;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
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
        View root = inflater.inflate(R.layout.activity_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks the children up in a fixed order; the first one missing is named in the error. */
    @NonNull
    public static SettingBinding bind(@NonNull View view) {
        int[] ids = {R.id.divider_voice_select, R.id.row_language, R.id.row_voice_select, R.id.seek_speech_rate,
                R.id.iv_auto_broadcast_voice, R.id.iv_background_running, R.id.iv_lock_screen_broadcast,
                R.id.iv_mute_input_during_tts, R.id.iv_show_phonetic, R.id.title_bar, R.id.tv_language,
                R.id.tv_voice, R.id.tv_speech_rate};
        View[] found = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            found[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (found[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        return new SettingBinding((ScrollView) view,
                found[0], found[1], found[2], (SeekBar) found[3], (ImageView) found[4], (ImageView) found[5],
                (ImageView) found[6], (ImageView) found[7], (ImageView) found[8], (TitleBar) found[9],
                (TextView) found[10], (TextView) found[11], (TextView) found[12]);
    }
}
