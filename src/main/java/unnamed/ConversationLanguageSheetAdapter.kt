/*
 * Shows a list of translation languages with one marked as selected and reports taps back to the
 * caller. Callers pass plain languages plus the selected key name to submitLanguages, which wraps
 * each language in an item carrying a selected flag and hands the list to ListAdapter's background
 * diffing. The diff callback matches rows by keyName, so changing the selection rebinds only the
 * rows whose flag flipped. findPositionByKeyName reads the committed list, so it sees new items
 * only once the onCommitted callback has run.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.aldazo.contutor.R
import com.aldazo.contutor.bean.ai.TransLanguageData
import com.aldazo.contutor.utils.AiLangUtil

class ConversationLanguageSheetAdapter(
    private val onItemClick: (TransLanguageData) -> Unit
) : ListAdapter<ConversationLanguageSheetAdapter.LanguageSheetItem, ConversationLanguageSheetAdapter.LanguageViewHolder>(DIFF_CALLBACK) {

    /**
     * Puts the selection into the diffed data rather than into adapter state, so a selection
     * change shows up as changed contents.
     */
    data class LanguageSheetItem(
        val language: TransLanguageData,
        val isSelected: Boolean
    )

    inner class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val localNameView: TextView = itemView.findViewById(R.id.tv_local_name)
        private val englishNameView: TextView = itemView.findViewById(R.id.tv_english_name)
        private val selectedMarkView: ImageView = itemView.findViewById(R.id.tv_selected_mark)

        /**
         * Selected rows use the primary button colour for both names and show the mark. Other rows
         * use two separate text colours and hide the mark with GONE, so it takes no space.
         */
        fun bind(item: TransLanguageData, selected: Boolean) {
            val englishName = AiLangUtil.getValue(itemView.context, item.keyName)
            localNameView.text = item.defaultName
            englishNameView.text = englishName
            localNameView.setTextColor(
                itemView.context.getColor(
                    if (selected) R.color.permission_primary_button_color else R.color.text_important_color
                )
            )
            englishNameView.setTextColor(
                itemView.context.getColor(
                    if (selected) R.color.permission_primary_button_color else R.color.text_important_color_02
                )
            )
            selectedMarkView.visibility = if (selected) View.VISIBLE else View.GONE
            // The listener is set again on every bind, so a recycled view reports the language it
            // now shows.
            itemView.setOnClickListener { onItemClick(item) }
        }
    }

    fun submitLanguages(
        languages: List<TransLanguageData>,
        selectedKeyName: String?,
        onCommitted: (() -> Unit)? = null
    ) {
        // Example: with selectedKeyName "fr", only items whose keyName equals "fr" are flagged. A
        // key that matches no language leaves every row unselected.
        val items = languages.map { language ->
            LanguageSheetItem(language = language, isSelected = language.keyName == selectedKeyName)
        }
        // The callback runs after diffing finishes and currentList has been replaced.
        submitList(items) { onCommitted?.invoke() }
    }

    /**
     * Scans in order and returns the first match. A null or empty key, or no match, returns
     * NO_POSITION.
     */
    fun findPositionByKeyName(keyName: String?): Int {
        if (keyName.isNullOrEmpty()) return RecyclerView.NO_POSITION
        currentList.forEachIndexed { index, item ->
            if (item.language.keyName == keyName) {
                return index
            }
        }
        return RecyclerView.NO_POSITION
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_conversation_language_option, parent, false)
        return LanguageViewHolder(view)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item.language, item.isSelected)
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<LanguageSheetItem>() {
            // Row identity is keyName alone, so two languages that share a key count as the same
            // row.
            override fun areItemsTheSame(oldItem: LanguageSheetItem, newItem: LanguageSheetItem): Boolean {
                return oldItem.language.keyName == newItem.language.keyName
            }

            // The English name comes from AiLangUtil and is not compared here, so a change only
            // there does not rebind the row.
            override fun areContentsTheSame(oldItem: LanguageSheetItem, newItem: LanguageSheetItem): Boolean {
                return oldItem.isSelected == newItem.isSelected &&
                    oldItem.language.keyName == newItem.language.keyName &&
                    oldItem.language.defaultName == newItem.language.defaultName
            }
        }
    }
}
