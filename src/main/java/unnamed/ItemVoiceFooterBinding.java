/*
 * Holds the views of the trans_item_voice row: the language-pair container, the from and to
 * language texts, a status text and a voice text. inflate creates the root detached and adds it to
 * the parent when asked. bind then resolves the five children by id in a fixed order before
 * calling the private constructor. rootView is private and reachable only through getRoot.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldazo.contutor.R;

/**
 * View binding for the live-footer row of the Home timeline (layout trans_item_voice).
 */
public final class ItemVoiceFooterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout layoutLanguagePair;
    @NonNull
    public final TextView tvLanguageFrom;
    @NonNull
    public final TextView tvLanguageTo;
    @NonNull
    public final TextView tvStatus;
    @NonNull
    public final TextView tvVoice;

    private ItemVoiceFooterBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutLanguagePair,
            @NonNull TextView tvLanguageFrom, @NonNull TextView tvLanguageTo, @NonNull TextView tvStatus,
            @NonNull TextView tvVoice) {
        this.rootView = rootView;
        this.layoutLanguagePair = layoutLanguagePair;
        this.tvLanguageFrom = tvLanguageFrom;
        this.tvLanguageTo = tvLanguageTo;
        this.tvStatus = tvStatus;
        this.tvVoice = tvVoice;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVoiceFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent gives layout params only. Attaching happens below and needs a non-null parent
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.trans_item_voice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVoiceFooterBinding bind(@NonNull View rootView) {
        // The array order fixes the slots in views: 0 is layoutLanguagePair, 1 tvLanguageFrom, 2
        // tvLanguageTo, 3 tvStatus and 4 tvVoice, matching the constructor.
        int[] ids = {R.id.layout_language_pair, R.id.tv_language_from, R.id.tv_language_to, R.id.tv_status, R.id.tv_voice};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                // The loop stops at the first missing id, so only that one is named even when
                // several are absent.
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        // layout_language_pair must be a LinearLayout and the rest TextViews, or the cast throws
        // ClassCastException.
        return new ItemVoiceFooterBinding((LinearLayout) rootView, (LinearLayout) views[0], (TextView) views[1],
                (TextView) views[2], (TextView) views[3], (TextView) views[4]);
    }
}
