/*
 * Shows vocabulary word items in a RecyclerView list. ListAdapter diffs each submitted list,
 * treating items with equal ids as the same row and using equals to decide whether a row must be
 * rebound. onBindViewHolder fills the row's views from one item and the shown phonetic preference,
 * and picks the play icon by comparing the item id with playingWordId. Clicks go to the three
 * callbacks given to the constructor. setPlayingWordId is the only way the playing row changes,
 * and it rebinds every row.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.Unit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.contutor.R;
import com.aldazo.contutor.utils.SPUtils;

public final class VocabularyAdapter extends ListAdapter<VocabularyWordItemUiModel, VocabularyAdapter.WordViewHolder> {
   @NotNull
   public static final Companion Companion = new Companion(null);
   @NotNull
   public static final DiffUtil.ItemCallback<VocabularyWordItemUiModel> DIFF_CALLBACK = new DiffUtil.ItemCallback<VocabularyWordItemUiModel>() {
      @Override
      public boolean areItemsTheSame(VocabularyWordItemUiModel oldItem, VocabularyWordItemUiModel newItem) {
         Intrinsics.checkNotNullParameter(oldItem, "oldItem");
         Intrinsics.checkNotNullParameter(newItem, "newItem");
         return oldItem.getId() == newItem.getId();
      }

      @Override
      public boolean areContentsTheSame(VocabularyWordItemUiModel oldItem, VocabularyWordItemUiModel newItem) {
         Intrinsics.checkNotNullParameter(oldItem, "oldItem");
         Intrinsics.checkNotNullParameter(newItem, "newItem");
         return Intrinsics.areEqual(oldItem, newItem);
      }
   };
   @NotNull
   public final Function1<VocabularyWordItemUiModel, Unit> onItemClick;
   @NotNull
   public final Function1<VocabularyWordItemUiModel, Unit> onItemLongClick;
   @NotNull
   public final Function1<VocabularyWordItemUiModel, Unit> onPlayClick;
   /**
    * Null means no word is playing, and every row then shows the idle icon.
    */
   @Nullable
   public Long playingWordId;

   public VocabularyAdapter(@NotNull Function1<? super VocabularyWordItemUiModel, Unit> onItemClick, @NotNull Function1<? super VocabularyWordItemUiModel, Unit> onItemLongClick, @NotNull Function1<? super VocabularyWordItemUiModel, Unit> onPlayClick) {
      super(DIFF_CALLBACK);
      Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
      Intrinsics.checkNotNullParameter(onItemLongClick, "onItemLongClick");
      Intrinsics.checkNotNullParameter(onPlayClick, "onPlayClick");
      this.onItemClick = (Function1<VocabularyWordItemUiModel, Unit>) onItemClick;
      this.onItemLongClick = (Function1<VocabularyWordItemUiModel, Unit>) onItemLongClick;
      this.onPlayClick = (Function1<VocabularyWordItemUiModel, Unit>) onPlayClick;
   }

   @Override
   public void onBindViewHolder(@NotNull WordViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      VocabularyWordItemUiModel item = this.getItem(position);
      VocabularyItemBinding binding = holder.getBinding();
      // The preference is read on every bind, defaulting to true, so changing it takes effect only
      // as rows are rebound.
      boolean showPhonetic = SPUtils.getInstance().getBoolean("sp_key_show_phonetic", true);
      binding.wordText.setText(item.getWordText());
      // Phonetic text shows only when both the global preference and the item's own flag are true.
      binding.phoneticText.setVisibility(showPhonetic && item.getShowPhonetic() ? View.VISIBLE : View.GONE);
      binding.phoneticText.setText(item.getPhoneticText());
      binding.translationText.setText(item.getTranslationText());
      binding.timeText.setText(item.getTimeText());
      binding.checkbox.setVisibility(item.getShowCheckbox() ? View.VISIBLE : View.GONE);
      binding.checkbox.setImageResource(item.isChecked() ? R.drawable.ic_vocabulary_select_checked : R.drawable.ic_vocabulary_select_unchecked);
      binding.ivPlayAudio.setVisibility(item.getShowPlayButton() ? View.VISIBLE : View.GONE);
      // A disabled play button is drawn at half opacity as well as made unclickable.
      binding.ivPlayAudio.setAlpha(item.getPlayEnabled() ? 1.0F : 0.5F);
      binding.ivPlayAudio.setEnabled(item.getPlayEnabled());
      ImageView playAudio = binding.ivPlayAudio;
      Intrinsics.checkNotNullExpressionValue(playAudio, "ivPlayAudio");
      Long playingId = this.playingWordId;
      // Example: with playingWordId 5, only the row whose item id is 5 gets the playing icon; with
      // null, none does.
      boolean isPlaying = playingId != null && item.getId() == playingId.longValue();

      this.bindPlayAudioState(playAudio, isPlaying);
      binding.card.setBackgroundResource(item.getHighlighted() ? R.drawable.bg_vocabulary_card_selected : R.drawable.bg_vocabulary_card);
      // Listeners are set again on every bind and capture this position's item, replacing those
      // left on a recycled view.
      binding.getRoot().setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            Function1<VocabularyWordItemUiModel, Unit> callback = VocabularyAdapter.this.onItemClick;
            Intrinsics.checkNotNull(item);
            callback.invoke(item);
         }
      });
      binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
         public final boolean onLongClick(View it) {
            Function1<VocabularyWordItemUiModel, Unit> callback = VocabularyAdapter.this.onItemLongClick;
            Intrinsics.checkNotNull(item);
            callback.invoke(item);
            // Returning true consumes the long press, so no ordinary click fires after it.
            return true;
         }
      });
      // Clicking the checkbox calls onItemClick, the same callback as clicking the row, so one
      // handler covers both.
      binding.checkbox.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            Function1<VocabularyWordItemUiModel, Unit> callback = VocabularyAdapter.this.onItemClick;
            Intrinsics.checkNotNull(item);
            callback.invoke(item);
         }
      });
      binding.ivPlayAudio.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            Function1<VocabularyWordItemUiModel, Unit> callback = VocabularyAdapter.this.onPlayClick;
            Intrinsics.checkNotNull(item);
            callback.invoke(item);
         }
      });
   }

   @Override
   @NotNull
   public WordViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      // The view is not attached to parent here; RecyclerView attaches it itself.
      VocabularyItemBinding binding = VocabularyItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
      Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
      return new WordViewHolder(binding);
   }

   /**
    * Passing the current value does nothing; any other value, null included, rebinds every row so
    * that the old and new playing rows both refresh.
    */
   public final void setPlayingWordId(@Nullable Long wordId) {
      if (!Intrinsics.areEqual(this.playingWordId, wordId)) {
         this.playingWordId = wordId;
         this.notifyDataSetChanged();
      }
   }

   private final void bindPlayAudioState(ImageView imageView, boolean isPlaying) {
      imageView.setImageResource(isPlaying ? R.drawable.ic_vocabulary_audio_playing : R.drawable.ic_vocabulary_audio_idle);
   }

   /**
    * An inner class, so every holder keeps a reference to the adapter that created it.
    */
   public final class WordViewHolder extends RecyclerView.ViewHolder {
      @NotNull
      public final VocabularyItemBinding binding;

      @NotNull
      public final VocabularyItemBinding getBinding() {
         return this.binding;
      }

      public WordViewHolder(@NotNull VocabularyItemBinding binding) {
         super(binding.getRoot());
         Intrinsics.checkNotNullParameter(binding, "binding");
         this.binding = binding;
      }
   }

   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      private Companion() {
      }
   }
}
