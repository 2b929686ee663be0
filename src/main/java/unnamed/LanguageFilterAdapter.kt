/*
 * Shows a list of CodeLanguageOption rows, each labelled with its popupLabel. submitOptions
 * replaces the list and the current code together and redraws every row. onBindViewHolder compares
 * each option's code with the stored one to choose the typeface.
 */
package unnamed

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Rows of the vocabulary language popup; the current language is shown in bold. A tap hands the
 * option to [onOptionClick].
 */
class LanguageFilterAdapter(
    private val onOptionClick: (CodeLanguageOption) -> Unit
) : RecyclerView.Adapter<LanguageFilterAdapter.OptionViewHolder>() {

    private var options: List<CodeLanguageOption> = emptyList()
    private var currentCode: String = ""

    class OptionViewHolder(val binding: LanguageDropdownBinding) : RecyclerView.ViewHolder(binding.root)

    fun submitOptions(options: List<CodeLanguageOption>, currentCode: String) {
        this.options = options
        this.currentCode = currentCode
        /**
         * The full-list notify is needed because a new current code can restyle rows whose option
         * did not change.
         */
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder =
        OptionViewHolder(LanguageDropdownBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val option = options[position]
        holder.binding.languageLabel.text = option.popupLabel
        holder.binding.languageLabel.setTypeface(
            null,
            if (option.code == currentCode) Typeface.BOLD else Typeface.NORMAL
        )
        // The listener captures the option bound at this moment, so a rebound holder reports its
        // new option.
        holder.binding.root.setOnClickListener { onOptionClick(option) }
    }

    override fun getItemCount(): Int = options.size
}
