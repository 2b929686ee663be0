/*
 * Shows practice scenes as RecyclerView cards and reports taps by adapter position. ListAdapter
 * diffs each submitted list with SceneDiffCallback. That callback treats scenes with equal title,
 * language and targetLanguage as the same row, and compares whole values to detect content
 * changes. Each bind resets text colors, visibility and alpha, so a recycled view keeps nothing
 * from an earlier item. Click listeners look up the position at tap time rather than capturing it
 * at bind time.
 */
package unnamed

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.aldazo.contutor.R
import com.aldazo.contutor.newproject.view.practice.model.DefaultPracticeScene

/**
 * onItemClick receives the adapter position, not the scene itself.
 */
class DefaultPracticeSceneAdapter(
    private val onItemClick: (Int) -> Unit
) : ListAdapter<DefaultPracticeScene, DefaultPracticeSceneAdapter.DefaultPracticeSceneViewHolder>(SceneDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DefaultPracticeSceneViewHolder {
        val binding = DefaultPracticeSceneBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return DefaultPracticeSceneViewHolder(binding, onItemClick)
    }

    override fun onBindViewHolder(holder: DefaultPracticeSceneViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class DefaultPracticeSceneViewHolder(
        private val binding: DefaultPracticeSceneBinding,
        private val onItemClick: (Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: DefaultPracticeScene) {
            binding.title.text = item.title
            binding.title.setTextColor(Color.parseColor("#2F3944"))
            binding.subtitle.text = resolveSubtitle(item)
            binding.subtitle.setTextColor(Color.parseColor("#959CA5"))
            binding.icon.visibility = View.VISIBLE
            binding.actionButton.visibility = View.VISIBLE
            binding.deleteButton.visibility = View.VISIBLE
            // A positive sentenceNum wins; zero or a negative value falls back to the list size,
            // so sentenceNum 0 with 5 sentences shows 5.
            val sentenceTotal = item.sentenceNum.takeIf { it > 0 } ?: item.sentence.size
            // A time that does not parse as an integer, such as "5.5" or a blank string, is shown
            // as 0.
            binding.metaText.text = binding.root.context.getString(
                R.string.practice_scene_meta_format,
                item.time.toIntOrNull() ?: 0,
                sentenceTotal
            )
            binding.card.alpha = 1.0f
            binding.actionButton.alpha = 1.0f
            binding.card.setOnClickListener { notifyClick() }
            binding.actionButton.setOnClickListener { notifyClick() }
        }

        private fun resolveSubtitle(item: DefaultPracticeScene): String {
            // Splits on ASCII or full-width commas, trims spaces and dots, and drops empties and
            // duplicates, so "cafe, menu., menu,," gives cafe and menu.
            val keywords = item.words
                .split(",", "，")
                .map { it.trim().trim('.') }
                .filter { it.isNotEmpty() }
                .distinct()
            // Fallback order is up to three keywords joined by a middle dot, then difficulty, then
            // the title itself.
            return when {
                keywords.isNotEmpty() -> binding.root.context.getString(
                    R.string.practice_sync_subtitle_words,
                    keywords.take(3).joinToString(" · ")
                )

                !item.difficulty.isBlank() -> binding.root.context.getString(
                    R.string.practice_sync_subtitle_fallback,
                    item.difficulty
                )

                else -> item.title
            }
        }

        private fun notifyClick() {
            // The position is read when the tap happens; NO_POSITION, as during a removal
            // animation, means the tap is ignored.
            val position = bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                onItemClick(position)
            }
        }
    }

    private object SceneDiffCallback : DiffUtil.ItemCallback<DefaultPracticeScene>() {
        override fun areItemsTheSame(
            oldItem: DefaultPracticeScene,
            newItem: DefaultPracticeScene
        ): Boolean {
            // Other fields are ignored here, so two scenes sharing a title and both languages
            // count as one item to the diff.
            return oldItem.title == newItem.title &&
                oldItem.language == newItem.language &&
                oldItem.targetLanguage == newItem.targetLanguage
        }

        /**
         * Scenes that count as the same item rebind only when DefaultPracticeScene equality
         * reports a difference.
         */
        override fun areContentsTheSame(
            oldItem: DefaultPracticeScene,
            newItem: DefaultPracticeScene
        ): Boolean = oldItem == newItem
    }
}
