/*
 * Holds typed references to every view of one conversation message item, each found once by id so
 * an adapter can fill and toggle them without repeated lookups. inflate creates the root
 * unattached. bind finds each child through find and passes them in a fixed order to the private
 * constructor, and getRoot hands back the root. A missing id fails at once in bind rather than
 * leaving a null field.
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
 * Binds item_conversation_message, one turn of the tutor chat (ConversationMessageAdapter): the user's line,
 * its translation, the guide card with scores, the tutor's reply and the suggestions.
 */
public final class MessageItemBinding implements ViewBinding {

    /**
     * Each field is final and set only by the private constructor. Its parameter order matches the
     * order of the find calls in bind, so a new view needs a field, a parameter, an assignment and
     * a find call in that same position.
     */
    @NonNull
    public final LinearLayout rootView;

    /**
     * Text and image fields are typed as TextView and ImageView to match the casts in bind.
     * Changing a view's type in the layout means changing the field, the parameter and the cast
     * together.
     */
    @NonNull
    public final TextView tvRecognizedText;

    @NonNull
    public final ImageView btnUserAudio;

    @NonNull
    public final View viewTranslationToggleDivider;

    @NonNull
    public final ImageView btnToggleTranslation;

    @NonNull
    public final View viewTranslatedDivider;

    @NonNull
    public final LinearLayout layoutTranslated;

    @NonNull
    public final TextView tvTranslatedText;

    @NonNull
    public final ImageView btnTranslatedAudio;

    @NonNull
    public final LinearLayout layoutGuideHeader;

    @NonNull
    public final ImageView ivGuideActionIcon;

    @NonNull
    public final TextView tvGuideAction;

    @NonNull
    public final View viewGuideLoading;

    @NonNull
    public final ImageView ivGuideArrow;

    @NonNull
    public final View viewGuideMiddleDivider;

    @NonNull
    public final LinearLayout layoutScores;

    @NonNull
    public final TextView tvGrammarScore;

    @NonNull
    public final TextView tvPronunciationScore;

    @NonNull
    public final LinearLayout layoutGuideExpanded;

    @NonNull
    public final TextView tvAlternativeText;

    @NonNull
    public final ImageView btnAlternativeAudio;

    @NonNull
    public final TextView tvExplanation;

    @NonNull
    public final View viewExpandedBottomDivider;

    @NonNull
    public final LinearLayout layoutGuideTranslated;

    @NonNull
    public final LinearLayout layoutAssistant;

    @NonNull
    public final TextView tvReplyPrimary;

    @NonNull
    public final View viewAssistantDivider;

    @NonNull
    public final TextView tvReplySecondary;

    @NonNull
    public final ImageView btnAssistantAudio;

    @NonNull
    public final LinearLayout layoutSuggestions;

    @NonNull
    public final LinearLayout layoutOralSuggestion;

    @NonNull
    public final TextView tvOralSuggestion;

    @NonNull
    public final ImageView btnItemOralAudio;

    @NonNull
    public final LinearLayout layoutWrittenSuggestion;

    @NonNull
    public final TextView tvWrittenSuggestion;

    @NonNull
    public final ImageView btnItemWrittenAudio;

    /**
     * Private, so instances only come from bind or inflate, which ensure every argument was found.
     * The constructor only stores references and does no checks.
     */
    private MessageItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvRecognizedText, @NonNull ImageView btnUserAudio, @NonNull View viewTranslationToggleDivider, @NonNull ImageView btnToggleTranslation, @NonNull View viewTranslatedDivider, @NonNull LinearLayout layoutTranslated, @NonNull TextView tvTranslatedText, @NonNull ImageView btnTranslatedAudio, @NonNull LinearLayout layoutGuideHeader, @NonNull ImageView ivGuideActionIcon, @NonNull TextView tvGuideAction, @NonNull View viewGuideLoading, @NonNull ImageView ivGuideArrow, @NonNull View viewGuideMiddleDivider, @NonNull LinearLayout layoutScores, @NonNull TextView tvGrammarScore, @NonNull TextView tvPronunciationScore, @NonNull LinearLayout layoutGuideExpanded, @NonNull TextView tvAlternativeText, @NonNull ImageView btnAlternativeAudio, @NonNull TextView tvExplanation, @NonNull View viewExpandedBottomDivider, @NonNull LinearLayout layoutGuideTranslated, @NonNull LinearLayout layoutAssistant, @NonNull TextView tvReplyPrimary, @NonNull View viewAssistantDivider, @NonNull TextView tvReplySecondary, @NonNull ImageView btnAssistantAudio, @NonNull LinearLayout layoutSuggestions, @NonNull LinearLayout layoutOralSuggestion, @NonNull TextView tvOralSuggestion, @NonNull ImageView btnItemOralAudio, @NonNull LinearLayout layoutWrittenSuggestion, @NonNull TextView tvWrittenSuggestion, @NonNull ImageView btnItemWrittenAudio) {
        // Assignments follow the parameter list. Many parameters share a type, so a swapped pair
        // compiles and points a field at the wrong view.
        this.rootView = rootView;
        this.tvRecognizedText = tvRecognizedText;
        this.btnUserAudio = btnUserAudio;
        this.viewTranslationToggleDivider = viewTranslationToggleDivider;
        this.btnToggleTranslation = btnToggleTranslation;
        this.viewTranslatedDivider = viewTranslatedDivider;
        this.layoutTranslated = layoutTranslated;
        this.tvTranslatedText = tvTranslatedText;
        this.btnTranslatedAudio = btnTranslatedAudio;
        this.layoutGuideHeader = layoutGuideHeader;
        this.ivGuideActionIcon = ivGuideActionIcon;
        this.tvGuideAction = tvGuideAction;
        this.viewGuideLoading = viewGuideLoading;
        this.ivGuideArrow = ivGuideArrow;
        this.viewGuideMiddleDivider = viewGuideMiddleDivider;
        this.layoutScores = layoutScores;
        this.tvGrammarScore = tvGrammarScore;
        this.tvPronunciationScore = tvPronunciationScore;
        this.layoutGuideExpanded = layoutGuideExpanded;
        this.tvAlternativeText = tvAlternativeText;
        this.btnAlternativeAudio = btnAlternativeAudio;
        this.tvExplanation = tvExplanation;
        this.viewExpandedBottomDivider = viewExpandedBottomDivider;
        this.layoutGuideTranslated = layoutGuideTranslated;
        this.layoutAssistant = layoutAssistant;
        this.tvReplyPrimary = tvReplyPrimary;
        this.viewAssistantDivider = viewAssistantDivider;
        this.tvReplySecondary = tvReplySecondary;
        this.btnAssistantAudio = btnAssistantAudio;
        this.layoutSuggestions = layoutSuggestions;
        this.layoutOralSuggestion = layoutOralSuggestion;
        this.tvOralSuggestion = tvOralSuggestion;
        this.btnItemOralAudio = btnItemOralAudio;
        this.layoutWrittenSuggestion = layoutWrittenSuggestion;
        this.tvWrittenSuggestion = tvWrittenSuggestion;
        this.btnItemWrittenAudio = btnItemWrittenAudio;
    }

    /** Looks up each child by id; a missing one throws with its resource name, as generated bindings do. */
    @NonNull
    public static MessageItemBinding bind(@NonNull View view) {
        // The root itself is cast to LinearLayout, so bind throws ClassCastException when given a
        // view of another type. Arguments reach the constructor by position, and each cast must
        // fit the view that the id names in the layout, or the cast throws. Lookups run in
        // argument order, so the first missing id is the one reported.
        return new MessageItemBinding((LinearLayout) view,
                (TextView) find(view, R.id.tvRecognizedText),
                (ImageView) find(view, R.id.btnUserAudio),
                (View) find(view, R.id.viewTranslationToggleDivider),
                (ImageView) find(view, R.id.btnToggleTranslation),
                (View) find(view, R.id.viewTranslatedDivider),
                (LinearLayout) find(view, R.id.layoutTranslated),
                (TextView) find(view, R.id.tvTranslatedText),
                (ImageView) find(view, R.id.btnTranslatedAudio),
                (LinearLayout) find(view, R.id.layoutGuideHeader),
                (ImageView) find(view, R.id.ivGuideActionIcon),
                (TextView) find(view, R.id.tvGuideAction),
                (View) find(view, R.id.viewGuideLoading),
                (ImageView) find(view, R.id.ivGuideArrow),
                (View) find(view, R.id.viewGuideMiddleDivider),
                (LinearLayout) find(view, R.id.layoutScores),
                (TextView) find(view, R.id.tvGrammarScore),
                (TextView) find(view, R.id.tvPronunciationScore),
                (LinearLayout) find(view, R.id.layoutGuideExpanded),
                (TextView) find(view, R.id.tvAlternativeText),
                (ImageView) find(view, R.id.btnAlternativeAudio),
                (TextView) find(view, R.id.tvExplanation),
                (View) find(view, R.id.viewExpandedBottomDivider),
                (LinearLayout) find(view, R.id.layoutGuideTranslated),
                (LinearLayout) find(view, R.id.layoutAssistant),
                (TextView) find(view, R.id.tvReplyPrimary),
                (View) find(view, R.id.viewAssistantDivider),
                (TextView) find(view, R.id.tvReplySecondary),
                (ImageView) find(view, R.id.btnAssistantAudio),
                (LinearLayout) find(view, R.id.layoutSuggestions),
                (LinearLayout) find(view, R.id.layoutOralSuggestion),
                (TextView) find(view, R.id.tvOralSuggestion),
                (ImageView) find(view, R.id.btnItemOralAudio),
                (LinearLayout) find(view, R.id.layoutWrittenSuggestion),
                (TextView) find(view, R.id.tvWrittenSuggestion),
                (ImageView) find(view, R.id.btnItemWrittenAudio));
    }

    private static View find(View view, int id) {
        // findChildViewById searches below the given view, so each id must belong to a descendant
        // of the root.
        View child = ViewBindings.findChildViewById(view, id);
        if (child == null) {
            // The message carries the full resource name, for example one ending in
            // :id/tvRecognizedText, so the crash names the id that the layout lacks.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // Returned as a plain View; the caller casts it to the field's type.
        return child;
    }

    @NonNull
    public static MessageItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so nothing is attached and the root's layout parameters are not
        // resolved against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MessageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the layout's own root instead
        // of the parent. The root is then added by hand when asked, and bind always receives the
        // inflated root.
        View root = inflater.inflate(R.layout.item_conversation_message, parent, false);
        // parent is used without a check in this branch, so attachToParent true needs a non-null
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing child fails after the root has already been
        // added to parent.
        return bind(root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        // Returns the same root passed to the constructor, typed as LinearLayout rather than View.
        return rootView;
    }
}
