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
 * Binds activity_conversation_settings: b back, c clear history, d / e the oral and written style segments,
 * h auto-assist, i auto-correct and polish, j bilingual reply, k show translation.
 */
public final class ConversationSettingsBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final View b;

    @NonNull
    public final View c;

    @NonNull
    public final TextView d;

    @NonNull
    public final TextView e;

    @NonNull
    public final ImageView h;

    @NonNull
    public final ImageView i;

    @NonNull
    public final ImageView j;

    @NonNull
    public final ImageView k;

    private ConversationSettingsBinding(@NonNull LinearLayout rootView, @NonNull View b, @NonNull View c, @NonNull TextView d, @NonNull TextView e, @NonNull ImageView h, @NonNull ImageView i, @NonNull ImageView j, @NonNull ImageView k) {
        this.rootView = rootView;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
    }

    /** Looks up each child by id; a missing one throws with its resource name, as generated bindings do. */
    @NonNull
    public static ConversationSettingsBinding bind(@NonNull View view) {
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
