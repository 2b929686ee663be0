/*
 * Holds the views of the conversation settings screen: inflate creates the layout, bind casts the
 * root and looks up each of the eight children by id, and the fields expose them for the screen to
 * wire up. A layout missing any of the ids fails in bind with that id's resource name, so a new
 * field also needs its id in the layout.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldazo.contutor.R;

/**
 * Binds activity_conversation_settings: btnBack back, btnClearHistory clear history, btnStyleOral /
 * btnStyleWritten the oral and written style segments, switchAutoAssist auto-assist,
 * switchAutoCorrect auto-correct and polish, switchBilingual bilingual reply, switchTranslation
 * show translation.
 */
public final class ConversationSettingsBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    /**
     * Back and clear-history are kept as plain View, so the layout may use any view type for them.
     */
    @NonNull
    public final View btnBack;

    @NonNull
    public final View btnClearHistory;

    @NonNull
    public final TextView btnStyleOral;

    @NonNull
    public final TextView btnStyleWritten;

    /**
     * The four switches are ImageViews, which have no checked state of their own; their on or off
     * look has to be set from outside.
     */
    @NonNull
    public final ImageView switchAutoAssist;

    @NonNull
    public final ImageView switchAutoCorrect;

    @NonNull
    public final ImageView switchBilingual;

    @NonNull
    public final ImageView switchTranslation;

    private ConversationSettingsBinding(@NonNull LinearLayout rootView, @NonNull View btnBack, @NonNull View btnClearHistory, @NonNull TextView btnStyleOral, @NonNull TextView btnStyleWritten, @NonNull ImageView switchAutoAssist, @NonNull ImageView switchAutoCorrect, @NonNull ImageView switchBilingual, @NonNull ImageView switchTranslation) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnClearHistory = btnClearHistory;
        this.btnStyleOral = btnStyleOral;
        this.btnStyleWritten = btnStyleWritten;
        this.switchAutoAssist = switchAutoAssist;
        this.switchAutoCorrect = switchAutoCorrect;
        this.switchBilingual = switchBilingual;
        this.switchTranslation = switchTranslation;
    }

    /** Looks up each child by id; a missing one throws with its resource name, as generated bindings do. */
    @NonNull
    public static ConversationSettingsBinding bind(@NonNull View view) {
        // The arguments follow the constructor's order; the casts only check each found view's
        // type, so a view of another type under the right id throws ClassCastException.
        return new ConversationSettingsBinding((LinearLayout) view,
                (View) find(view, R.id.btnBack),
                (View) find(view, R.id.btnClearHistory),
                (TextView) find(view, R.id.btnStyleOral),
                (TextView) find(view, R.id.btnStyleWritten),
                (ImageView) find(view, R.id.switchAutoAssist),
                (ImageView) find(view, R.id.switchAutoCorrect),
                (ImageView) find(view, R.id.switchBilingual),
                (ImageView) find(view, R.id.switchTranslation));
    }

    private static View find(View view, int id) {
        View child = ViewBindings.findChildViewById(view, id);
        // A null child means the id is absent below the root; the message gives its full resource
        // name, ending for example in id/btnBack.
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return child;
    }

    @NonNull
    public static ConversationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConversationSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false, so layout params come from the parent without adding
        // the root to it; a true flag then adds the root by hand and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_conversation_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
