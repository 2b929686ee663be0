/*
 * Holds the views of the Conversation tab. inflate creates the layout, bind casts the root and
 * finds the nine children by id, and the fields give the tab's code direct access to the language
 * pair, the settings button, the message list, the suggestion line, the input box and the send and
 * speak buttons. Any missing id stops bind with an exception that names it.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.contutor.R;

/**
 * Binds fragment_conversation_tab, the Conversation tab: language pair, settings, the chat list, the
 * "you can say" line, the text input with its send button and the hold-to-talk button.
 */
public final class ConversationTabBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvFromLanguage;

    @NonNull
    public final ImageView btnSwapLanguage;

    @NonNull
    public final TextView tvToLanguage;

    @NonNull
    public final ImageView btnSettings;

    /**
     * bind only finds this list; its adapter and layout manager are not set here.
     */
    @NonNull
    public final RecyclerView rvMessages;

    @NonNull
    public final TextView tvSuggestion;

    @NonNull
    public final EditText etInput;

    @NonNull
    public final TextView btnSend;

    @NonNull
    public final TextView btnSpeak;

    private ConversationTabBinding(@NonNull LinearLayout rootView, @NonNull TextView tvFromLanguage, @NonNull ImageView btnSwapLanguage, @NonNull TextView tvToLanguage, @NonNull ImageView btnSettings, @NonNull RecyclerView rvMessages, @NonNull TextView tvSuggestion, @NonNull EditText etInput, @NonNull TextView btnSend, @NonNull TextView btnSpeak) {
        this.rootView = rootView;
        this.tvFromLanguage = tvFromLanguage;
        this.btnSwapLanguage = btnSwapLanguage;
        this.tvToLanguage = tvToLanguage;
        this.btnSettings = btnSettings;
        this.rvMessages = rvMessages;
        this.tvSuggestion = tvSuggestion;
        this.etInput = etInput;
        this.btnSend = btnSend;
        this.btnSpeak = btnSpeak;
    }

    /** Looks up each child by id; a missing one throws with its resource name, as generated bindings do. */
    @NonNull
    public static ConversationTabBinding bind(@NonNull View view) {
        // Arguments follow the constructor's order; a view of the wrong type under a right id
        // fails the cast with ClassCastException, not with the NullPointerException from find.
        return new ConversationTabBinding((LinearLayout) view,
                (TextView) find(view, R.id.tvFromLanguage),
                (ImageView) find(view, R.id.btnSwapLanguage),
                (TextView) find(view, R.id.tvToLanguage),
                (ImageView) find(view, R.id.btnSettings),
                (RecyclerView) find(view, R.id.rvMessages),
                (TextView) find(view, R.id.tvSuggestion),
                (EditText) find(view, R.id.etInput),
                (TextView) find(view, R.id.btnSend),
                (TextView) find(view, R.id.btnSpeak));
    }

    /**
     * Each child is searched for below the root; null means the layout lacks the id, and the
     * exception carries its full resource name.
     */
    private static View find(View view, int id) {
        View child = ViewBindings.findChildViewById(view, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return child;
    }

    @NonNull
    public static ConversationTabBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from one; callers that need them use the
        // three-argument form.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConversationTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attached during inflation; attaching afterwards with attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_conversation_tab, parent, false);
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
