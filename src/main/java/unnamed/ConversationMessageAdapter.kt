/*
 * Binds conversation messages into a RecyclerView with two row types: a welcome row that shows
 * only text, and a message row with a guide card, translation, alternative text, scores, an
 * assistant reply and suggestions. Expanded and translation state come from the model unless a tap
 * has stored an override in a per-id map; each tap flips the entry and rebinds only that row. Each
 * audio button is identified by a "kind:id" key. On bind, that key is compared with
 * playingAudioKey to choose the icon, and clicks pass the item or text plus the key to host-set
 * listeners. submitList swaps the whole list and redraws every row without diffing.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.aldazo.contutor.R
import com.aldazo.contutor.newproject.view.conversation.model.ConversationMessageUiModel

class ConversationMessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val VIEW_TYPE_WELCOME = 0
        const val VIEW_TYPE_MESSAGE = 1
        const val KIND_USER = "user"
        const val KIND_TRANSLATED = "translated"
        const val KIND_ALTERNATIVE = "alternative"

        const val KIND_ORAL = "oral"
        const val KIND_WRITTEN = "written"

        /**
         * Public so callers can build the same key the adapter compares against, e.g. id 42 gives
         * "user:42".
         */
        fun userAudioKey(messageId: Long): String = audioKey(messageId, KIND_USER)

        private fun audioKey(messageId: Long, kind: String): String = "$kind:$messageId"
        private val COLOR_BLACK = Color.parseColor("#000000")
        private val COLOR_GREEN = Color.parseColor("#34C759")
        private val COLOR_ORANGE = Color.parseColor("#FF7613")
    }

    /**
     * Replaced wholesale by submitList; positions index straight into this list.
     */
    private var messages: List<ConversationMessageUiModel> = emptyList()

    // Per-message overrides of the model's expanded / translation state, set by user taps.
    private val expandedByMessageId = mutableMapOf<Long, Boolean>()
    private val translationShownByMessageId = mutableMapOf<Long, Boolean>()

    /**
     * Each bind compares this with a button's "kind:id" key; at most one button shows the playing
     * icon.
     */
    private var playingAudioKey: String? = null

    private var onUserAudioClickListener: ((ConversationMessageUiModel) -> Unit)? = null

    /**
     * Receives the item and the audio key. It is used for both the translated and the alternative
     * buttons, which are told apart only by the key's kind.
     */
    private var onTranslatedAudioClickListener: ((ConversationMessageUiModel, String) -> Unit)? = null
    /**
     * Receives the suggestion text to play and its oral or written key.
     */
    private var onSuggestionAudioClickListener: ((String, String) -> Unit)? = null
    private var onAssistantAudioClickListener: ((ConversationMessageUiModel) -> Unit)? = null

    fun setPlayingAudioKey(key: String?) {
        // Skips the full redraw when the key has not changed.
        if (playingAudioKey == key) return
        playingAudioKey = key
        notifyDataSetChanged()
    }

    fun setOnUserAudioClickListener(listener: (ConversationMessageUiModel) -> Unit) {
        onUserAudioClickListener = listener
    }

    fun setOnTranslatedAudioClickListener(listener: (ConversationMessageUiModel, String) -> Unit) {
        onTranslatedAudioClickListener = listener
    }

    fun setOnSuggestionAudioClickListener(listener: (String, String) -> Unit) {
        onSuggestionAudioClickListener = listener
    }

    fun setOnAssistantAudioClickListener(listener: (ConversationMessageUiModel) -> Unit) {
        onAssistantAudioClickListener = listener
    }

    fun submitList(newMessages: List<ConversationMessageUiModel>, commitCallback: (() -> Unit)? = null) {
        messages = newMessages
        notifyDataSetChanged()
        // Runs synchronously right after the swap and notify, before the RecyclerView has laid out
        // the new rows.
        commitCallback?.invoke()
    }

    override fun getItemCount(): Int = messages.size

    override fun getItemViewType(position: Int): Int {
        // Row type follows the model's isWelcome flag, and onCreateViewHolder picks the binding
        // from it.
        return if (messages[position].isWelcome) VIEW_TYPE_WELCOME else VIEW_TYPE_MESSAGE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_WELCOME) {
            val binding = WelcomeItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            WelcomeViewHolder(binding)
        } else {
            val binding = MessageItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            MessageViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = messages[position]
        when (holder) {
            is WelcomeViewHolder -> holder.bind(item.welcomeText)
            is MessageViewHolder -> holder.bind(item)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is MessageViewHolder) {
            // Stops the endless loading pulse so a recycled holder does not carry a running
            // animation onto another message.
            holder.clearAnimations()
        }
        super.onViewRecycled(holder)
    }

    inner class WelcomeViewHolder(
        private val binding: WelcomeItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(welcomeText: String) {
            binding.tvWelcomeText.text = welcomeText
        }
    }

    inner class MessageViewHolder(
        private val binding: MessageItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ConversationMessageUiModel) {
            val context = binding.root.context
            // The guide card and scores need at least one of the two fields to be non-blank. Fix
            // mode is chosen by status "ERROR" or tag "GRAMMAR_FIX"; otherwise the row shows the
            // polish variant.
            val hasGrammarInfo = item.grammarStatus.isNotBlank() || item.tagKey.isNotBlank()
            val isGrammarFix = item.grammarStatus == "ERROR" || item.tagKey == "GRAMMAR_FIX"
            // A tapped override wins over the model value, so rebinding after a new submitList
            // keeps the user's choice.
            val isExpanded = expandedByMessageId[item.id] ?: item.expanded
            val showTranslation = translationShownByMessageId[item.id] ?: item.showTranslation

            binding.tvRecognizedText.text = item.recognizedText
            val userAudioVisible = !item.userAudioPath.isNullOrBlank()
            binding.btnUserAudio.visibility = if (userAudioVisible) View.VISIBLE else View.GONE
            bindAudioIcon(binding.btnUserAudio, userAudioKey(item.id))
            binding.btnUserAudio.setOnClickListener {
                onUserAudioClickListener?.invoke(item)
            }
            binding.tvGuideAction.text = if (isGrammarFix) {
                context.getString(R.string.conversation_grammar_fix)
            } else {
                context.getString(R.string.conversation_polish)
            }
            binding.ivGuideActionIcon.setImageResource(
                if (isGrammarFix) {
                    R.drawable.ic_conversation_grammar_fix_action
                } else {
                    R.drawable.ic_conversation_polish_expand
                }
            )
            binding.ivGuideArrow.rotation = if (isExpanded) 180f else 0f

            binding.layoutGuideHeader.visibility = if (item.showGuideCard && hasGrammarInfo) View.VISIBLE else View.GONE
            // Copies the header's visibility, which was just set, so the divider appears and hides
            // with it.
            binding.viewGuideMiddleDivider.visibility = binding.layoutGuideHeader.visibility
            bindDottedDivider(binding.viewGuideMiddleDivider)
            // The expanded body also needs isExpanded in addition to the header's two conditions.
            binding.layoutGuideExpanded.visibility = if (item.showGuideCard && hasGrammarInfo && isExpanded) View.VISIBLE else View.GONE
            binding.tvTranslatedText.text = item.translatedText
            // Translation requires both the toggle to be on and non-blank text. For example,
            // showTranslation true with blank text hides the whole block.
            val showTranslationBlock = showTranslation && item.translatedText.isNotBlank()
            binding.layoutGuideTranslated.visibility = if (item.showGuideCard && hasGrammarInfo && showTranslationBlock) View.VISIBLE else View.GONE
            binding.layoutTranslated.visibility = if (showTranslationBlock) View.VISIBLE else View.GONE
            binding.viewTranslatedDivider.visibility = binding.layoutTranslated.visibility
            bindDottedDivider(binding.viewTranslatedDivider)
            // The audio button appears only when the guide audio text exactly equals the
            // translated text, e.g. "Hi" vs "Hi." hides it.
            val showPolishedAudio = item.guideAudioText.isNotBlank() && item.guideAudioText == item.translatedText
            binding.btnTranslatedAudio.visibility = if (showTranslationBlock && showPolishedAudio) View.VISIBLE else View.GONE
            bindAudioIcon(binding.btnTranslatedAudio, audioKey(item.id, KIND_TRANSLATED))
            binding.btnTranslatedAudio.setOnClickListener {
                onTranslatedAudioClickListener?.invoke(item, audioKey(item.id, KIND_TRANSLATED))
            }
            binding.btnToggleTranslation.visibility = if (item.translatedText.isBlank()) View.GONE else View.VISIBLE
            binding.viewTranslationToggleDivider.visibility = binding.btnToggleTranslation.visibility
            // The toggle stays visible when off but is dimmed to 35% opacity.
            binding.btnToggleTranslation.alpha = if (showTranslation) 1f else 0.35f
            binding.btnToggleTranslation.setOnClickListener {
                // Inverts the showTranslation value captured at bind time. This stays current
                // because each tap rebinds the row, which installs a fresh listener.
                translationShownByMessageId[item.id] = !showTranslation
                val adapterPosition = bindingAdapterPosition
                // The holder may already be detached from the adapter, in which case there is no
                // row to refresh.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    notifyItemChanged(adapterPosition)
                }
            }

            // Fix mode shows the corrected sentence, and polish mode shows the alternative.
            // Visibility then follows whichever text was chosen.
            binding.tvAlternativeText.text = if (isGrammarFix) item.correctedText else item.alternativeText
            binding.tvAlternativeText.isVisible = !binding.tvAlternativeText.text.isNullOrBlank()
            // As with the translation, audio is offered only when the guide audio text matches the
            // displayed alternative exactly.
            val canShowAlternativeAudio = item.guideAudioText.isNotBlank() && item.guideAudioText == binding.tvAlternativeText.text?.toString().orEmpty()
            binding.btnAlternativeAudio.visibility = if (canShowAlternativeAudio) View.VISIBLE else View.GONE
            bindAudioIcon(binding.btnAlternativeAudio, audioKey(item.id, KIND_ALTERNATIVE))
            binding.btnAlternativeAudio.setOnClickListener {
                onTranslatedAudioClickListener?.invoke(item, audioKey(item.id, KIND_ALTERNATIVE))
            }

            binding.tvExplanation.text = item.explanation
            binding.tvExplanation.isVisible = item.explanation.isNotBlank()
            binding.viewExpandedBottomDivider.visibility = if (item.showGuideCard && hasGrammarInfo && isExpanded) View.VISIBLE else View.GONE
            bindDottedDivider(binding.viewExpandedBottomDivider)
            // The loading pulse runs only while the guide card is enabled and the guide result is
            // still pending.
            bindGuideLoading(item.showGuideCard && item.isGuidePending)
            bindScores(item, isGrammarFix, hasGrammarInfo)
            bindAssistant(item)
            bindSuggestions(item)
            binding.layoutGuideHeader.setOnClickListener {
                // Same pattern as the translation toggle: flip the bind-time value, store it by
                // id, and rebind this row.
                expandedByMessageId[item.id] = !isExpanded
                val adapterPosition = bindingAdapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    notifyItemChanged(adapterPosition)
                }
            }
        }

        fun clearAnimations() {
            binding.viewGuideLoading.clearAnimation()
        }

        private fun bindGuideLoading(isLoading: Boolean) {
            binding.viewGuideLoading.isVisible = isLoading
            if (isLoading) {
                // Leaves an already attached animation running, so rebinding during loading does
                // not restart the pulse from its start.
                if (binding.viewGuideLoading.animation == null) {
                    // Fades from 25% to full opacity over 600 ms and back again, repeating until
                    // cleared. One full cycle takes 1200 ms.
                    val animation = AlphaAnimation(0.25f, 1f).apply {
                        duration = 600
                        repeatMode = Animation.REVERSE
                        repeatCount = Animation.INFINITE
                    }
                    binding.viewGuideLoading.startAnimation(animation)
                }
            } else {
                binding.viewGuideLoading.clearAnimation()
            }
        }

        private fun bindAudioIcon(imageView: ImageView, key: String) {
            // The white icon marks the button whose key equals playingAudioKey; every other button
            // gets the blue one.
            val isPlaying = playingAudioKey == key
            imageView.setImageResource(
                if (isPlaying) R.drawable.ic_conversation_voice_white else R.drawable.ic_conversation_voice_blue
            )
        }

        private fun bindDottedDivider(divider: View) {
            // Creates the drawable once per view; later binds reuse it instead of allocating a new
            // one.
            if (divider.background !is DottedDividerDrawable) {
                divider.background = DottedDividerDrawable(divider.resources.displayMetrics.density)
            }
        }

        private fun bindAssistant(item: ConversationMessageUiModel) {
            binding.tvReplyPrimary.text = item.replyPrimary
            // The block is shown if either reply is non-blank, so a secondary-only reply still
            // shows the block with an empty primary line.
            binding.layoutAssistant.isVisible = item.replyPrimary.isNotBlank() || item.replySecondary.isNotBlank()
            binding.tvReplySecondary.text = item.replySecondary
            // The secondary reply and its divider need both the bilingual flag and non-blank text.
            val showSecondary = item.showBilingualReply && item.replySecondary.isNotBlank()
            binding.viewAssistantDivider.isVisible = showSecondary
            bindDottedDivider(binding.viewAssistantDivider)
            binding.tvReplySecondary.isVisible = showSecondary
            // The assistant audio button is hidden on every bind.
            binding.btnAssistantAudio.isVisible = false
        }

        private fun bindSuggestions(item: ConversationMessageUiModel) {
            val context = binding.root.context
            val hasOral = item.oralSuggestion.isNotBlank()
            val hasWritten = item.writtenSuggestion.isNotBlank()

            // The section hides only when both suggestions are blank. Each row is then shown on
            // its own.
            binding.layoutSuggestions.isVisible = hasOral || hasWritten

            binding.layoutOralSuggestion.isVisible = hasOral
            binding.layoutWrittenSuggestion.isVisible = hasWritten

            // Text is set even for a hidden row, producing the label, a colon and an empty value.
            binding.tvOralSuggestion.text = "${context.getString(R.string.conversation_oral_label)}: ${item.oralSuggestion}"
            binding.tvWrittenSuggestion.text = "${context.getString(R.string.conversation_written_label)}: ${item.writtenSuggestion}"

            bindAudioIcon(binding.btnItemOralAudio, audioKey(item.id, KIND_ORAL))
            bindAudioIcon(binding.btnItemWrittenAudio, audioKey(item.id, KIND_WRITTEN))

            // The whole row is clickable. It passes the suggestion text along with the key so the
            // host can play it and report the key back through setPlayingAudioKey.
            binding.layoutOralSuggestion.setOnClickListener {
                onSuggestionAudioClickListener?.invoke(item.oralSuggestion, audioKey(item.id, KIND_ORAL))
            }

            binding.layoutWrittenSuggestion.setOnClickListener {
                onSuggestionAudioClickListener?.invoke(item.writtenSuggestion, audioKey(item.id, KIND_WRITTEN))
            }
        }

        private fun bindScores(
            item: ConversationMessageUiModel,
            isGrammarFix: Boolean,
            hasGrammarInfo: Boolean
        ) {
            binding.layoutScores.isVisible = hasGrammarInfo
            // Returns early with the hidden layout, leaving the score views holding whatever an
            // earlier bind set.
            if (!hasGrammarInfo) return

            val context = binding.root.context
            if (isGrammarFix) {
                binding.tvGrammarScore.text = buildScoreText(
                    label = context.getString(R.string.conversation_grammar_label),
                    value = context.getString(R.string.conversation_grammar_status_fix),
                    valueColor = COLOR_ORANGE
                )
                binding.tvGrammarScore.setBackgroundResource(R.drawable.bg_conversation_score_orange)
                binding.tvGrammarScore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_conversation_grammar_error, 0)
                binding.tvGrammarScore.compoundDrawablePadding = context.resources.getDimensionPixelSize(R.dimen.dp_4)
            } else {
                binding.tvGrammarScore.text = buildScoreText(
                    label = context.getString(R.string.conversation_grammar_label),
                    value = context.getString(R.string.conversation_grammar_status_correct),
                    valueColor = COLOR_GREEN
                )
                binding.tvGrammarScore.setBackgroundResource(R.drawable.bg_conversation_score_green)
                binding.tvGrammarScore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_conversation_grammar_correct, 0)
                binding.tvGrammarScore.compoundDrawablePadding = context.resources.getDimensionPixelSize(R.dimen.dp_4)
            }

            // Null or non-positive scores show as "0", e.g. 87 gives "87", and both -3 and null
            // give "0".
            val pronunciationScore = item.pronunciationScore?.takeIf { it > 0 }?.toString()
                ?: 0.toString()
            binding.tvPronunciationScore.text = buildScoreText(
                label = context.getString(R.string.conversation_pronunciation_label),
                value = pronunciationScore,
                valueColor = if (isGrammarFix) COLOR_ORANGE else COLOR_GREEN
            )
            // Sets the base color; the spans from buildScoreText still color the label and value
            // separately.
            binding.tvGrammarScore.setTextColor(COLOR_BLACK)
            binding.tvPronunciationScore.setTextColor(COLOR_BLACK)
        }

        private fun buildScoreText(label: String, value: String, valueColor: Int): SpannableString {
            // Label and value are joined by one space, which stays uncolored. For "Pron" and "80",
            // index 0..4 is black and 5..7 takes valueColor.
            val fullText = "$label $value"
            return SpannableString(fullText).apply {
                setSpan(ForegroundColorSpan(COLOR_BLACK), 0, label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(
                    ForegroundColorSpan(valueColor),
                    label.length + 1,
                    fullText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    /**
     * Draws one horizontal dashed line through the vertical center of its bounds, across the full
     * width. For density 2.0, dashes and gaps are 6 px with a 2 px stroke. For density 0.75,
     * dashes and gaps are 2.25 px, but the stroke is raised to 1 px.
     */
    private class DottedDividerDrawable(density: Float) : Drawable() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#0F000000")
            strokeWidth = density.coerceAtLeast(1f)
            style = Paint.Style.STROKE
            pathEffect = DashPathEffect(floatArrayOf(density * 3f, density * 3f), 0f)
        }

        override fun draw(canvas: Canvas) {
            val y = bounds.exactCenterY()
            canvas.drawLine(bounds.left.toFloat(), y, bounds.right.toFloat(), y, paint)
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
