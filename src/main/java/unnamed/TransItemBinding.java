/*
 * Gives typed access to the views of the trans_item layout. Both inflate overloads inflate that
 * layout and hand its root to bind. bind looks up thirteen required child views by ID in a fixed
 * order, stops at the first one that is missing, and only then calls the private constructor. That
 * constructor stores the root, cast to ConstraintLayout, together with each child in final fields,
 * so a binding always refers to one fixed view tree.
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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aldazo.contutor.R;
import com.google.android.material.chip.ChipGroup;

public final class TransItemBinding implements ViewBinding {

    @NonNull
    public final LinearLayout cardContent;

    @NonNull
    public final ImageView ivLanguagePair;

    @NonNull
    public final LinearLayout layoutLanguagePair;

    @NonNull
    public final LinearLayout layoutSegmentLoading;

    @NonNull
    public final TextView phoneTransValue;

    @NonNull
    public final TextView phoneValue;

    @NonNull
    public final ImageView receiveImgVoiceBtn;

    @NonNull
    public final ChipGroup segmentChipGroup;

    /**
     * This is the same view that was passed to bind, cast to ConstraintLayout, and getRoot returns
     * it.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Despite its prefix this is a LinearLayout, and bind casts the view with this ID to
     * LinearLayout, so changing its type in the layout means changing this field and that cast
     * too.
     */
    @NonNull
    public final LinearLayout tvDeleteAction;

    @NonNull
    public final TextView tvLanguageFrom;

    @NonNull
    public final TextView tvLanguageTo;

    @NonNull
    public final TextView tvMessageTime;

    @NonNull
    public final LinearLayout tvSegmentAction;

    /**
     * Private, so instances come only from bind; it checks nothing and relies on bind having
     * rejected every null child first.
     */
    private TransItemBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull LinearLayout cardContent,
            @NonNull ImageView ivLanguagePair,
            @NonNull LinearLayout layoutLanguagePair,
            @NonNull LinearLayout layoutSegmentLoading,
            @NonNull TextView phoneTransValue,
            @NonNull TextView phoneValue,
            @NonNull ImageView receiveImgVoiceBtn,
            @NonNull ChipGroup segmentChipGroup,
            @NonNull LinearLayout tvDeleteAction,
            @NonNull TextView tvLanguageFrom,
            @NonNull TextView tvLanguageTo,
            @NonNull TextView tvMessageTime,
            @NonNull LinearLayout tvSegmentAction) {
        this.rootView = rootView;
        this.cardContent = cardContent;
        this.ivLanguagePair = ivLanguagePair;
        this.layoutLanguagePair = layoutLanguagePair;
        this.layoutSegmentLoading = layoutSegmentLoading;
        this.phoneTransValue = phoneTransValue;
        this.phoneValue = phoneValue;
        this.receiveImgVoiceBtn = receiveImgVoiceBtn;
        this.segmentChipGroup = segmentChipGroup;
        this.tvDeleteAction = tvDeleteAction;
        this.tvLanguageFrom = tvLanguageFrom;
        this.tvLanguageTo = tvLanguageTo;
        this.tvMessageTime = tvMessageTime;
        this.tvSegmentAction = tvSegmentAction;
    }

    @NonNull
    public static TransItemBinding bind(@NonNull View view) {
        // id is reassigned before each lookup, so when a lookup returns null and the nested checks
        // fall through, it still holds the ID that failed and the error below can name it.
        int id = R.id.card_content;
        // If a view with this ID exists but has another type, the cast throws ClassCastException
        // instead of reaching the missing-view error.
        LinearLayout cardContent = (LinearLayout) ViewBindings.findChildViewById(
                view,
                id);

        // Each check wraps the next lookup, so lookups stop at the first gap: if iv_language_pair
        // is absent, id stays R.id.iv_language_pair and none of the later eleven IDs is searched.
        if (cardContent != null) {
            id = R.id.iv_language_pair;
            ImageView ivLanguagePair = (ImageView) ViewBindings.findChildViewById(view, id);

            if (ivLanguagePair != null) {
                id = R.id.layout_language_pair;
                LinearLayout layoutLanguagePair = (LinearLayout) ViewBindings.findChildViewById(
                        view,
                        id);

                if (layoutLanguagePair != null) {
                    id = R.id.layout_segment_loading;
                    LinearLayout layoutSegmentLoading = (LinearLayout) ViewBindings.findChildViewById(
                            view,
                            id);

                    if (layoutSegmentLoading != null) {
                        id = R.id.phone_trans_value;
                        TextView phoneTransValue = (TextView) ViewBindings.findChildViewById(view, id);

                        if (phoneTransValue != null) {
                            id = R.id.phone_value;
                            TextView phoneValue = (TextView) ViewBindings.findChildViewById(view, id);

                            if (phoneValue != null) {
                                id = R.id.receive_img_voice_btn;
                                ImageView receiveImgVoiceBtn = (ImageView) ViewBindings.findChildViewById(
                                        view,
                                        id);

                                if (receiveImgVoiceBtn != null) {
                                    id = R.id.segment_chip_group;
                                    ChipGroup segmentChipGroup = (ChipGroup) ViewBindings.findChildViewById(
                                            view,
                                            id);

                                    if (segmentChipGroup != null) {
                                        id = R.id.tv_delete_action;
                                        LinearLayout tvDeleteAction = (LinearLayout) ViewBindings.findChildViewById(
                                                view,
                                                id);

                                        if (tvDeleteAction != null) {
                                            id = R.id.tv_language_from;
                                            TextView tvLanguageFrom = (TextView) ViewBindings.findChildViewById(
                                                    view,
                                                    id);

                                            if (tvLanguageFrom != null) {
                                                id = R.id.tv_language_to;
                                                TextView tvLanguageTo = (TextView) ViewBindings.findChildViewById(
                                                        view,
                                                        id);

                                                if (tvLanguageTo != null) {
                                                    id = R.id.tv_message_time;
                                                    TextView tvMessageTime = (TextView) ViewBindings.findChildViewById(
                                                            view,
                                                            id);

                                                    if (tvMessageTime != null) {
                                                        id = R.id.tv_segment_action;
                                                        LinearLayout tvSegmentAction = (LinearLayout) ViewBindings.findChildViewById(
                                                                view,
                                                                id);

                                                        if (tvSegmentAction != null) {
                                                            // Reached only when all thirteen lookups succeed;
                                                            // the passed view itself must be a ConstraintLayout
                                                            // or this cast throws ClassCastException.
                                                            return new TransItemBinding((ConstraintLayout) view,
                                                                    cardContent,
                                                                    ivLanguagePair,
                                                                    layoutLanguagePair,
                                                                    layoutSegmentLoading,
                                                                    phoneTransValue,
                                                                    phoneValue,
                                                                    receiveImgVoiceBtn,
                                                                    segmentChipGroup,
                                                                    tvDeleteAction,
                                                                    tvLanguageFrom,
                                                                    tvLanguageTo,
                                                                    tvMessageTime,
                                                                    tvSegmentAction);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached after any failed lookup; getResourceName turns the ID left in id into its full
        // resource name for the message, and the unchecked NullPointerException does not force
        // callers to catch it.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static TransItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the new tree stays detached and the caller must add
        // it to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TransItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, so LayoutInflater returns the layout's own root
        // rather than parent, which bind needs; a non-null parent is still used to build the
        // root's layout parameters.
        View root = inflater.inflate(R.layout.trans_item, parent, false);
        if (attachToParent) {
            // Attaching is done by hand after inflating; attachToParent true with a null parent
            // throws NullPointerException at this call.
            parent.addView(root);
        }
        // The inflated tree is checked right away, so a layout missing a required ID fails here
        // rather than when a field is first used.
        return bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the root stored at construction, typed as ConstraintLayout rather than plain
        // View.
        return rootView;
    }
}
