/*
 * Typed references to the twelve child views of the follow-read screen, every one a TextView,
 * including the back and record controls. inflate creates the layout unattached, optionally adds
 * it to the parent, and calls bind. bind passes each find result straight into the constructor,
 * and find throws on the first missing id. Because Java evaluates arguments left to right, the
 * root cast runs first and btnBack is the first child checked.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldazo.contutor.R;

/**
 * Binds the activity_vocabulary_follow_read layout: the follow-read screen of one vocabulary word.
 */
public final class ActivityVocabularyFollowReadBinding implements ViewBinding {

    /**
     * The bound root; bind casts to LinearLayout before any child lookup.
     */
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView btnBack;
    @NonNull
    public final TextView tvWord;
    @NonNull
    public final TextView tvPhonetic;
    @NonNull
    public final TextView tvTranslation;
    @NonNull
    public final TextView tvExampleSentence;
    @NonNull
    public final TextView tvExampleTranslation;
    @NonNull
    public final TextView tvScore;
    @NonNull
    public final TextView tvRecognizedText;
    @NonNull
    public final TextView tvPronunciationComment;
    @NonNull
    public final TextView tvComment;
    @NonNull
    public final TextView tvExplanation;
    @NonNull
    public final TextView btnRecord;

    /**
     * Private: only bind constructs, through find, so no argument is ever null.
     */
    private ActivityVocabularyFollowReadBinding(@NonNull LinearLayout rootView,
            @NonNull TextView btnBack,
            @NonNull TextView tvWord,
            @NonNull TextView tvPhonetic,
            @NonNull TextView tvTranslation,
            @NonNull TextView tvExampleSentence,
            @NonNull TextView tvExampleTranslation,
            @NonNull TextView tvScore,
            @NonNull TextView tvRecognizedText,
            @NonNull TextView tvPronunciationComment,
            @NonNull TextView tvComment,
            @NonNull TextView tvExplanation,
            @NonNull TextView btnRecord) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.tvWord = tvWord;
        this.tvPhonetic = tvPhonetic;
        this.tvTranslation = tvTranslation;
        this.tvExampleSentence = tvExampleSentence;
        this.tvExampleTranslation = tvExampleTranslation;
        this.tvScore = tvScore;
        this.tvRecognizedText = tvRecognizedText;
        this.tvPronunciationComment = tvPronunciationComment;
        this.tvComment = tvComment;
        this.tvExplanation = tvExplanation;
        this.btnRecord = btnRecord;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVocabularyFollowReadBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root stays detached and its XML layout params are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVocabularyFollowReadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false makes inflate return the layout's own root; the parent, if any, only
        // supplies layout params.
        View root = inflater.inflate(R.layout.activity_vocabulary_follow_read, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up each child by id; a missing one fails with the name of its id. */
    @NonNull
    public static ActivityVocabularyFollowReadBinding bind(@NonNull View view) {
        // Arguments evaluate left to right, so a non-LinearLayout root fails with
        // ClassCastException before any lookup, and among missing children the earliest in this
        // list is reported.
        return new ActivityVocabularyFollowReadBinding((LinearLayout) view,
                find(view, R.id.btnBack),
                find(view, R.id.tvWord),
                find(view, R.id.tvPhonetic),
                find(view, R.id.tvTranslation),
                find(view, R.id.tvExampleSentence),
                find(view, R.id.tvExampleTranslation),
                find(view, R.id.tvScore),
                find(view, R.id.tvRecognizedText),
                find(view, R.id.tvPronunciationComment),
                find(view, R.id.tvComment),
                find(view, R.id.tvExplanation),
                find(view, R.id.btnRecord));
    }

    /**
     * V is inferred from the constructor parameter, here TextView. The cast is erased inside find,
     * and the real type check happens at the call site in bind, which throws ClassCastException if
     * the view is not a TextView.
     */
    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View view, int id) {
        View child = ViewBindings.findChildViewById(view, id);
        if (child == null) {
            // Names the missing view by its full resource name rather than the bare integer id.
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return (V) child;
    }
}
