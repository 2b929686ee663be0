/*
 * Gives typed access to the views of the practice scene detail layout, so callers never look them
 * up by id themselves. Both inflate overloads build a new view tree from the layout resource and
 * pass its root to bind. bind finds each required child by id in a fixed order and hands them all
 * to the private constructor. The binding keeps only final references and never searches the tree
 * again. If any child is absent, no binding is made, and an exception names the first id that was
 * not found.
 */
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Instances come only from bind, so every field holds a non-null view found under the root.
 */
public final class PracticeSceneDetailBinding implements ViewBinding {
  /**
   * This is the layout's top-level view. bind casts the view it receives to this type, and getRoot
   * returns it.
   */
  @NonNull
  public final RelativeLayout root;

  /**
   * Field names drop the iv, layout and tv prefixes of the ids that bind looks up: backIcon comes
   * from R.id.ivBack, micAction from R.id.layoutMicAction, and learnedText from
   * R.id.tvLearnedText.
   */
  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView micIcon;

  @NonNull
  public final ImageView nextIcon;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final ImageView prevIcon;

  @NonNull
  public final LinearLayout micAction;

  @NonNull
  public final LinearLayout nextAction;

  @NonNull
  public final LinearLayout playAction;

  @NonNull
  public final LinearLayout prevAction;

  @NonNull
  public final LinearLayout resultCard;

  @NonNull
  public final LinearLayout resultDots;

  @NonNull
  public final LinearLayout sentenceTags;

  /**
   * This field is declared as a plain View because bind looks it up as a View, so using methods of
   * a more specific type needs a cast.
   */
  @NonNull
  public final View progressFill;

  @NonNull
  public final FrameLayout progressTrack;

  @NonNull
  public final TextView learnedText;

  @NonNull
  public final TextView micLabel;

  @NonNull
  public final TextView navTitle;

  @NonNull
  public final TextView nextLabel;

  @NonNull
  public final TextView playLabel;

  @NonNull
  public final TextView prevLabel;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView resultCn;

  @NonNull
  public final TextView resultEn;

  @NonNull
  public final TextView resultTitle;

  @NonNull
  public final TextView sentenceCn;

  @NonNull
  public final TextView sentenceEn;

  /**
   * Only bind calls this constructor. The argument order must match the order in which bind passes
   * the views it found. Several neighbouring parameters share a type, so a swap would still
   * compile but would bind the wrong views.
   */
  private PracticeSceneDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backIcon, @NonNull ImageView micIcon,
      @NonNull ImageView nextIcon, @NonNull ImageView playIcon,
      @NonNull ImageView prevIcon, @NonNull LinearLayout micAction,
      @NonNull LinearLayout nextAction, @NonNull LinearLayout playAction,
      @NonNull LinearLayout prevAction, @NonNull LinearLayout resultCard,
      @NonNull LinearLayout resultDots, @NonNull LinearLayout sentenceTags,
      @NonNull View progressFill, @NonNull FrameLayout progressTrack,
      @NonNull TextView learnedText, @NonNull TextView micLabel,
      @NonNull TextView navTitle, @NonNull TextView nextLabel,
      @NonNull TextView playLabel, @NonNull TextView prevLabel,
      @NonNull TextView progressText, @NonNull TextView resultCn,
      @NonNull TextView resultEn, @NonNull TextView resultTitle,
      @NonNull TextView sentenceCn, @NonNull TextView sentenceEn) {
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

  /**
   * Returns the same RelativeLayout that bind received. The return type is narrower than the one
   * ViewBinding declares.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is not attached
   * to anything.
   */
  @NonNull
  public static PracticeSceneDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Each call builds a fresh view tree and returns a new binding for it.
   */
  @NonNull
  public static PracticeSceneDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed for attachment, so the inflater returns the layout root itself rather
    // than the parent. A non-null parent still supplies the layout params.
    View root = inflater.inflate(R.layout.activity_practice_scene_detail, parent, false);
    // The root is attached by hand after inflation and before binding, so when attachToParent is
    // true the returned binding's root is already in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds any view tree whose root is a RelativeLayout that contains every required id, whether
   * this class inflated it or code elsewhere did.
   */
  @NonNull
  public static PracticeSceneDetailBinding bind(@NonNull View rootView) {
    // Holds the id of the first required view that could not be found.
    int id;
    // If a lookup fails, the labelled block jumps past the constructor call to the error path,
    // with id still holding the id that failed. Only a run in which all lookups succeed reaches
    // the return.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing the error names the
      // earliest one. For example, if both ivMicIcon and tvNavTitle are absent, the message names
      // ivMicIcon.
      id = R.id.ivBack;
      // findChildViewById searches beneath rootView and returns null when no view there has the
      // id.
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.ivMicIcon;
      // If a view exists at the id but has an incompatible type, this assignment throws
      // ClassCastException instead of breaking to the missing-view path.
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

      // Reached only when all 26 lookups have succeeded. The cast throws ClassCastException if the
      // root is not a RelativeLayout, even though every child was found.
      return new PracticeSceneDetailBinding((RelativeLayout) rootView, backIcon, micIcon, nextIcon,
          playIcon, prevIcon, micAction, nextAction, playAction, prevAction, resultCard, resultDots,
          sentenceTags, progressFill, progressTrack, learnedText, micLabel, navTitle, nextLabel,
          playLabel, prevLabel, progressText, resultCn, resultEn, resultTitle, sentenceCn,
          sentenceEn);
    }
    // Converts the numeric id into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as a NullPointerException, and none of the views already found are
    // kept.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
