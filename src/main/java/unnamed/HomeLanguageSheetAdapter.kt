/*
 * Shows translation languages in a RecyclerView with one marked as selected. Callers pass the full
 * language list and the selected key name to submitLanguages. It wraps each language with a
 * selected flag and hands the list to ListAdapter, whose DiffUtil callback matches rows by
 * keyName. Each row shows two names, is colored by its selection state, and reports taps with the
 * raw language data through the constructor callback.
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

class HomeLanguageSheetAdapter(
    private val onItemClick: (TransLanguageData) -> Unit
) : ListAdapter<HomeLanguageSheetAdapter.LanguageSheetItem, HomeLanguageSheetAdapter.LanguageViewHolder>(
    LanguageDiffCallback()
) {
    data class LanguageSheetItem(
        val language: TransLanguageData,
        val isSelected: Boolean
    )

    inner class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val localNameView: TextView = itemView.findViewById(R.id.tv_local_name)
        private val englishNameView: TextView = itemView.findViewById(R.id.tv_english_name)
        private val selectedMarkView: ImageView = itemView.findViewById(R.id.tv_selected_mark)

        fun bind(item: TransLanguageData, selected: Boolean) {
            val englishName = AiLangUtil.getValue(itemView.context, item.keyName)
            localNameView.text = item.defaultName
            englishNameView.text = englishName
            localNameView.setTextColor(
                itemView.context.getColor(
                    if (selected) R.color.permission_primary_button_color
                    else R.color.text_important_color
                )
            )
            englishNameView.setTextColor(
                itemView.context.getColor(
                    if (selected) R.color.permission_primary_button_color
                    else R.color.text_important_color_02
                )
            )
            selectedMarkView.visibility = if (selected) View.VISIBLE else View.GONE
            // The listener is replaced on every bind, so a recycled row reports the item it now
            // shows rather than an earlier one.
            itemView.setOnClickListener { onItemClick(item) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_home_language_option, parent, false)
        return LanguageViewHolder(view)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item.language, item.isSelected)
    }

    /**
     * Scans currentList, the last committed list, and returns the first index whose keyName
     * matches. Until a submitted list is committed, this reflects the old list.
     */
    fun findPositionByKeyName(keyName: String?): Int {
        // A null or empty key returns -1 without scanning, the same result as no match.
        if (keyName.isNullOrEmpty()) return -1
        currentList.forEachIndexed { index, item ->
            if (item.language.keyName == keyName) return index
        }
        return -1
    }

    fun submitLanguages(
        languages: List<TransLanguageData>,
        selectedKeyName: String?,
        onCommitted: (() -> Unit)? = null
    ) {
        // Every language whose keyName equals selectedKeyName is flagged. If selectedKeyName is
        // "en", each entry with keyName "en" is marked.
        val items = languages.map { language ->
            LanguageSheetItem(
                language = language,
                isSelected = language.keyName == selectedKeyName
            )
        }
        // submitList diffs asynchronously. The callback runs only after the new list is committed,
        // so findPositionByKeyName is reliable there.
        submitList(items) {
            onCommitted?.invoke()
        }
    }

    private class LanguageDiffCallback : DiffUtil.ItemCallback<LanguageSheetItem>() {
        override fun areItemsTheSame(
            oldItem: LanguageSheetItem,
            newItem: LanguageSheetItem
        ): Boolean {
            // Identity is the keyName alone, so a change in selection rebinds the row in place
            // instead of removing and reinserting it.
            return oldItem.language.keyName == newItem.language.keyName
        }

        override fun areContentsTheSame(
            oldItem: LanguageSheetItem,
            newItem: LanguageSheetItem
        ): Boolean {
            // Only selection, keyName and defaultName are compared. A change to any other field of
            // the language data does not trigger a rebind.
            return oldItem.isSelected == newItem.isSelected &&
                oldItem.language.keyName == newItem.language.keyName &&
                oldItem.language.defaultName == newItem.language.defaultName
        }
    }
}
