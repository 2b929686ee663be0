package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldazo.contutor.R;

import unnamed.NotNullAnnotation;
import unnamed.NullableAnnotation;

/**
 * View binding for the activity_practice_scene_detail layout. Every field is non-null and is
 * resolved once in bind, so callers never need to look views up again.
 */
public final class PracticeSceneDetailBinding implements ViewBinding {
  @NotNullAnnotation
  public final RelativeLayout root;

  @NotNullAnnotation
  public final ImageView backIcon;

  @NotNullAnnotation
  public final ImageView micIcon;

  @NotNullAnnotation
  public final ImageView nextIcon;

  @NotNullAnnotation
  public final ImageView playIcon;

  @NotNullAnnotation
  public final ImageView prevIcon;

  @NotNullAnnotation
  public final LinearLayout micAction;

  @NotNullAnnotation
  public final LinearLayout nextAction;

  @NotNullAnnotation
  public final LinearLayout playAction;

  @NotNullAnnotation
  public final LinearLayout prevAction;

  @NotNullAnnotation
  public final LinearLayout resultCard;

  @NotNullAnnotation
  public final LinearLayout resultDots;

  @NotNullAnnotation
  public final LinearLayout sentenceTags;

  @NotNullAnnotation
  public final View progressFill;

  @NotNullAnnotation
  public final FrameLayout progressTrack;

  @NotNullAnnotation
  public final TextView learnedText;

  @NotNullAnnotation
  public final TextView micLabel;

  @NotNullAnnotation
  public final TextView navTitle;

  @NotNullAnnotation
  public final TextView nextLabel;

  @NotNullAnnotation
  public final TextView playLabel;

  @NotNullAnnotation
  public final TextView prevLabel;

  @NotNullAnnotation
  public final TextView progressText;

  @NotNullAnnotation
  public final TextView resultCn;

  @NotNullAnnotation
  public final TextView resultEn;

  @NotNullAnnotation
  public final TextView resultTitle;

  @NotNullAnnotation
  public final TextView sentenceCn;

  @NotNullAnnotation
  public final TextView sentenceEn;

  /**
   * Only stores the references and checks nothing; bind is the only caller and has already ensured
   * every view exists.
   */
  private PracticeSceneDetailBinding(@NotNullAnnotation RelativeLayout rootView,
      @NotNullAnnotation ImageView backIcon, @NotNullAnnotation ImageView micIcon,
      @NotNullAnnotation ImageView nextIcon, @NotNullAnnotation ImageView playIcon,
      @NotNullAnnotation ImageView prevIcon, @NotNullAnnotation LinearLayout micAction,
      @NotNullAnnotation LinearLayout nextAction, @NotNullAnnotation LinearLayout playAction,
      @NotNullAnnotation LinearLayout prevAction, @NotNullAnnotation LinearLayout resultCard,
      @NotNullAnnotation LinearLayout resultDots, @NotNullAnnotation LinearLayout sentenceTags,
      @NotNullAnnotation View progressFill, @NotNullAnnotation FrameLayout progressTrack,
      @NotNullAnnotation TextView learnedText, @NotNullAnnotation TextView micLabel,
      @NotNullAnnotation TextView navTitle, @NotNullAnnotation TextView nextLabel,
      @NotNullAnnotation TextView playLabel, @NotNullAnnotation TextView prevLabel,
      @NotNullAnnotation TextView progressText, @NotNullAnnotation TextView resultCn,
      @NotNullAnnotation TextView resultEn, @NotNullAnnotation TextView resultTitle,
      @NotNullAnnotation TextView sentenceCn, @NotNullAnnotation TextView sentenceEn) {
    this.root = rootView;
    this.backIcon = backIcon;
    this.micIcon = micIcon;
    this.nextIcon = nextIcon;
    this.playIcon = playIcon;
    this.prevIcon = prevIcon;
    this.micAction = micAction;
    this.nextAction = nextAction;
    this.playAction = playAction;
    this.prevAction = prevAction;
    this.resultCard = resultCard;
    this.resultDots = resultDots;
    this.sentenceTags = sentenceTags;
    this.progressFill = progressFill;
    this.progressTrack = progressTrack;
    this.learnedText = learnedText;
    this.micLabel = micLabel;
    this.navTitle = navTitle;
    this.nextLabel = nextLabel;
    this.playLabel = playLabel;
    this.prevLabel = prevLabel;
    this.progressText = progressText;
    this.resultCn = resultCn;
    this.resultEn = resultEn;
    this.resultTitle = resultTitle;
    this.sentenceCn = sentenceCn;
    this.sentenceEn = sentenceEn;
  }

  @Override
  @NotNullAnnotation
  public RelativeLayout getRoot() {
    // This is the same view that was passed to bind, so it is the layout's top-level
    // RelativeLayout.
    return root;
  }

  @NotNullAnnotation
  public static PracticeSceneDetailBinding inflate(@NotNullAnnotation LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached to any ViewGroup and the caller must
    // add it to the hierarchy.
    return inflate(inflater, null, false);
  }

  @NotNullAnnotation
  public static PracticeSceneDetailBinding inflate(@NotNullAnnotation LayoutInflater inflater,
      @NullableAnnotation ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view by hand afterwards, so bind receives the
    // inflated root rather than the parent. When attachToParent is true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.activity_practice_scene_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the required ids in a fixed order and stops at the first one missing. rootView must be
   * a RelativeLayout, or the cast on return throws ClassCastException.
   */
  @NotNullAnnotation
  public static PracticeSceneDetailBinding bind(@NotNullAnnotation View rootView) {
    // Holds the id of the first required view that could not be found.
    int id;
    // Any break skips the return, leaving id set to the view that was not found, which the error
    // message then names.
    missingId: {
      id = R.id.ivBack;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.ivMicIcon;
      ImageView micIcon = ViewBindings.findChildViewById(rootView, id);
      if (micIcon == null) {
        break missingId;
      }

      id = R.id.ivNextIcon;
      ImageView nextIcon = ViewBindings.findChildViewById(rootView, id);
      if (nextIcon == null) {
        break missingId;
      }

      id = R.id.ivPlayIcon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.ivPrevIcon;
      ImageView prevIcon = ViewBindings.findChildViewById(rootView, id);
      if (prevIcon == null) {
        break missingId;
      }

      id = R.id.layoutMicAction;
      LinearLayout micAction = ViewBindings.findChildViewById(rootView, id);
      if (micAction == null) {
        break missingId;
      }

      id = R.id.layoutNextAction;
      LinearLayout nextAction = ViewBindings.findChildViewById(rootView, id);
      if (nextAction == null) {
        break missingId;
      }

      id = R.id.layoutPlayAction;
      LinearLayout playAction = ViewBindings.findChildViewById(rootView, id);
      if (playAction == null) {
        break missingId;
      }

      id = R.id.layoutPrevAction;
      LinearLayout prevAction = ViewBindings.findChildViewById(rootView, id);
      if (prevAction == null) {
        break missingId;
      }

      id = R.id.layoutResultCard;
      LinearLayout resultCard = ViewBindings.findChildViewById(rootView, id);
      if (resultCard == null) {
        break missingId;
      }

      id = R.id.layoutResultDots;
      LinearLayout resultDots = ViewBindings.findChildViewById(rootView, id);
      if (resultDots == null) {
        break missingId;
      }

      id = R.id.layoutSentenceTags;
      LinearLayout sentenceTags = ViewBindings.findChildViewById(rootView, id);
      if (sentenceTags == null) {
        break missingId;
      }

      // The layout only needs this to be a plain View, so no narrower type is assumed.
      id = R.id.progressFill;
      View progressFill = ViewBindings.findChildViewById(rootView, id);
      if (progressFill == null) {
        break missingId;
      }

      id = R.id.progressTrack;
      FrameLayout progressTrack = ViewBindings.findChildViewById(rootView, id);
      if (progressTrack == null) {
        break missingId;
      }

      id = R.id.tvLearnedText;
      TextView learnedText = ViewBindings.findChildViewById(rootView, id);
      if (learnedText == null) {
        break missingId;
      }

      id = R.id.tvMicLabel;
      TextView micLabel = ViewBindings.findChildViewById(rootView, id);
      if (micLabel == null) {
        break missingId;
      }

      id = R.id.tvNavTitle;
      TextView navTitle = ViewBindings.findChildViewById(rootView, id);
      if (navTitle == null) {
        break missingId;
      }

      id = R.id.tvNextLabel;
      TextView nextLabel = ViewBindings.findChildViewById(rootView, id);
      if (nextLabel == null) {
        break missingId;
      }

      id = R.id.tvPlayLabel;
      TextView playLabel = ViewBindings.findChildViewById(rootView, id);
      if (playLabel == null) {
        break missingId;
      }

      id = R.id.tvPrevLabel;
      TextView prevLabel = ViewBindings.findChildViewById(rootView, id);
      if (prevLabel == null) {
        break missingId;
      }

      id = R.id.tvProgressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.tvResultCn;
      TextView resultCn = ViewBindings.findChildViewById(rootView, id);
      if (resultCn == null) {
        break missingId;
      }

      id = R.id.tvResultEn;
      TextView resultEn = ViewBindings.findChildViewById(rootView, id);
      if (resultEn == null) {
        break missingId;
      }

      id = R.id.tvResultTitle;
      TextView resultTitle = ViewBindings.findChildViewById(rootView, id);
      if (resultTitle == null) {
        break missingId;
      }

      id = R.id.tvSentenceCn;
      TextView sentenceCn = ViewBindings.findChildViewById(rootView, id);
      if (sentenceCn == null) {
        break missingId;
      }

      id = R.id.tvSentenceEn;
      TextView sentenceEn = ViewBindings.findChildViewById(rootView, id);
      if (sentenceEn == null) {
        break missingId;
      }

      // This is reached only when all 26 child lookups succeeded.
      return new PracticeSceneDetailBinding((RelativeLayout) rootView, backIcon, micIcon, nextIcon,
          playIcon, prevIcon, micAction, nextAction, playAction, prevAction, resultCard, resultDots,
          sentenceTags, progressFill, progressTrack, learnedText, micLabel, navTitle, nextLabel,
          playLabel, prevLabel, progressText, resultCn, resultEn, resultTitle, sentenceCn,
          sentenceEn);
    }
    // This is reached only after a failed lookup. getResourceName throws
    // Resources.NotFoundException if the id itself is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
