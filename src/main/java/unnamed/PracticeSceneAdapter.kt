/*
 * Shows a diffed list of PracticeSceneEntity rows in DefaultPracticeSceneBinding cards.
 * DiffCallback compares each submitted list with the last one, each bind fills the title, subtitle
 * and meta text, and a tap on the card or its action button passes the row's entity to
 * onItemClick.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.aldazo.contutor.R
import com.aldazo.contutor.newproject.database.practice.PracticeSceneEntity

/**
 * The generated scenes of the practice database on the scenes page, in the card of the built-in scenes
 * ([DefaultPracticeSceneAdapter]); the badge text stands where a built-in card has none.
 */
class PracticeSceneAdapter(
    private val onItemClick: (PracticeSceneEntity) -> Unit
) : ListAdapter<PracticeSceneEntity, PracticeSceneAdapter.ViewHolder>(DiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(DefaultPracticeSceneBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        val binding = holder.binding
        val context = binding.root.context
        binding.title.text = item.title
        // Empty pieces are dropped, so "a,,b," yields two words; pieces are not trimmed, so "a, b"
        // keeps the space before "b".
        val words = item.words.split(",").filter { it.isNotBlank() }
        binding.subtitle.text = if (words.isNotEmpty()) {
            // At most three words show: "a,b,c,d" becomes "a · b · c".
            context.getString(R.string.practice_sync_subtitle_words, words.take(3).joinToString(" · "))
        } else {
            item.badgeText
        }
        binding.metaText.text = context.getString(R.string.practice_scene_meta_format, item.durationMinutes, item.sentenceCount)
        // Set on every bind, so no reused card shows a delete button for these rows.
        binding.deleteButton.visibility = View.GONE
        binding.card.setOnClickListener { onItemClick(item) }
        binding.actionButton.setOnClickListener { onItemClick(item) }
    }

    class ViewHolder(val binding: DefaultPracticeSceneBinding) : RecyclerView.ViewHolder(binding.root)

    private object DiffCallback : DiffUtil.ItemCallback<PracticeSceneEntity>() {
        /**
         * The same id means the same scene, so a changed row is redrawn in place rather than
         * removed and inserted; contents are compared with the entity's equals.
         */
        override fun areItemsTheSame(oldItem: PracticeSceneEntity, newItem: PracticeSceneEntity) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: PracticeSceneEntity, newItem: PracticeSceneEntity) = oldItem == newItem
    }
}
