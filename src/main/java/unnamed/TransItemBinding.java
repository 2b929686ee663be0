package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aldazo.contutor.R;
import com.google.android.material.chip.ChipGroup;

/**
 * Binds the trans_item layout. Every field is a required child view, so a layout lacking any of
 * them cannot be bound.
 */
public final class TransItemBinding implements ViewBinding {

    @NotNullAnnotation
    public final LinearLayout cardContent;

    @NotNullAnnotation
    public final ImageView ivLanguagePair;

    @NotNullAnnotation
    public final LinearLayout layoutLanguagePair;

    @NotNullAnnotation
    public final LinearLayout layoutSegmentLoading;

    @NotNullAnnotation
    public final TextView phoneTransValue;

    @NotNullAnnotation
    public final TextView phoneValue;

    @NotNullAnnotation
    public final ImageView receiveImgVoiceBtn;

    @NotNullAnnotation
    public final ChipGroup segmentChipGroup;

    @NotNullAnnotation
    public final ConstraintLayout rootView;

    @NotNullAnnotation
    public final LinearLayout tvDeleteAction;

    @NotNullAnnotation
    public final TextView tvLanguageFrom;

    @NotNullAnnotation
    public final TextView tvLanguageTo;

    @NotNullAnnotation
    public final TextView tvMessageTime;

    @NotNullAnnotation
    public final LinearLayout tvSegmentAction;

    private TransItemBinding(
            @NotNullAnnotation ConstraintLayout rootView,
            @NotNullAnnotation LinearLayout cardContent,
            @NotNullAnnotation ImageView ivLanguagePair,
            @NotNullAnnotation LinearLayout layoutLanguagePair,
            @NotNullAnnotation LinearLayout layoutSegmentLoading,
            @NotNullAnnotation TextView phoneTransValue,
            @NotNullAnnotation TextView phoneValue,
            @NotNullAnnotation ImageView receiveImgVoiceBtn,
            @NotNullAnnotation ChipGroup segmentChipGroup,
            @NotNullAnnotation LinearLayout tvDeleteAction,
            @NotNullAnnotation TextView tvLanguageFrom,
            @NotNullAnnotation TextView tvLanguageTo,
            @NotNullAnnotation TextView tvMessageTime,
            @NotNullAnnotation LinearLayout tvSegmentAction) {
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

    /**
     * Looks up each child in a fixed order and stops at the first null. The casts assume the
     * layout declares these view types; a wrong type throws ClassCastException, not the
     * missing-view error.
     */
    @NotNullAnnotation
    public static TransItemBinding bind(@NotNullAnnotation View view) {
        // Each step assigns id before its lookup, so after a failed lookup id still names the view
        // that was not found. Reordering the steps only changes which id is reported when several
        // views are missing.
        int id = R.id.card_content;
        LinearLayout cardContent = (LinearLayout) ViewBindings.findChildViewById(
                view,
                id);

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
                                                            // The bound view itself must be a ConstraintLayout;
                                                            // any other root type fails with ClassCastException
                                                            // here.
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

        // Reached only after a lookup returned null, with id still set to that lookup.
        String missingId = view.getResources().getResourceName(id);
        // Callers see a missing required view as a NullPointerException carrying the resource
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NotNullAnnotation
    public static TransItemBinding inflate(@NotNullAnnotation LayoutInflater inflater) {
        // With no parent, the root's layout params from the XML are not applied.
        return inflate(inflater, null, false);
    }

    @NotNullAnnotation
    public static TransItemBinding inflate(
            @NotNullAnnotation LayoutInflater inflater,
            @NullableAnnotation ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attach set to false. The parent, if given, is still used to build
        // the root's layout params. Passing attachToParent true with a null parent throws at
        // addView.
        View root = inflater.inflate(R.layout.trans_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the view is attached, so a missing child still leaves the root added to
        // the parent.
        return bind(root);
    }

    @NotNullAnnotation
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
