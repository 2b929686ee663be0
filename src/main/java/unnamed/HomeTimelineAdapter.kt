/*
 * Renders a timeline of message rows followed by an optional live voice footer row, using
 * `ListAdapter` diffing keyed on each item's `stableId`. The adapter keeps two pieces of state,
 * both holding a `stableId`: the row whose voice button shows the playing icon, and the single row
 * currently swiped open to reveal its delete action. When either changes, the affected rows are
 * found in `currentList` and rebound, and binding restores their icon and swipe offset. Message
 * rows also build or reuse a row of word chips. Clicks are routed to `OnItemClickListener` with
 * the position current at click time.
 */
package unnamed

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.aldazo.contutor.R
import com.bumptech.glide.Glide
import kotlin.math.abs

/**
 * Each item is routed by its runtime type: `LiveFooterTimelineItem` gets the footer layout, and
 * every other item gets the message layout.
 */
class HomeTimelineAdapter :
    ListAdapter<StableIdProvider, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Each callback receives the holder's `bindingAdapterPosition` as read at click time, together
     * with the row captured when the holder was last bound.
     */
    interface OnItemClickListener {
        fun onItemChatPlayVoice(view: View, position: Int, item: MessageRow)
        fun onItemDeleteClick(position: Int, item: MessageRow)
        fun onItemSegmentAction(position: Int, item: MessageRow)
        fun onItemSegmentWordClick(position: Int, item: MessageRow, selectedWord: String)
    }

    class MessageViewHolder(val binding: TransItemBinding) : RecyclerView.ViewHolder(binding.root)

    class VoiceFooterViewHolder(val binding: ItemVoiceFooterBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Stored in each chip layout's `tag` so that rebinding can reach the text and icon children
     * without searching the view tree.
     */
    data class SegmentChipRefs(val textView: AppCompatTextView, val iconView: ImageView)

    private var itemClickListener: OnItemClickListener? = null
    private var voiceFooterClickListener: (() -> Unit)? = null
    /**
     * Holds the `stableId` of the row showing the playing icon; null means no row is playing.
     */
    private var playingMessageKey: String? = null
    /**
     * Holds the `stableId` of the row swiped open, so at most one row is open at a time. Holders
     * are recycled, so binding reads this value to restore the offset.
     */
    private var openSwipeStableId: String? = null

    companion object {
        private const val MESSAGE_VIEW_TYPE = 0
        private const val VOICE_FOOTER_VIEW_TYPE = 1
        private const val ANIMATION_DURATION_MS = 160L
        /**
         * Rows are treated as the same item when their `stableId` matches, and unchanged only when
         * the item type's `equals` reports them equal.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<StableIdProvider>() {
            override fun areItemsTheSame(oldItem: StableIdProvider, newItem: StableIdProvider): Boolean {
                return oldItem.stableId == newItem.stableId
            }

            override fun areContentsTheSame(oldItem: StableIdProvider, newItem: StableIdProvider): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any row other than the live footer is a message row.
        return when (getItem(position)) {
            is LiveFooterTimelineItem -> VOICE_FOOTER_VIEW_TYPE
            else -> MESSAGE_VIEW_TYPE
        }
    }

    /**
     * The casts rely on `getItemViewType` having created the matching holder type. An item that is
     * neither type is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is MessageRow -> bindMessageItem(holder as MessageViewHolder, item)
            is LiveFooterTimelineItem -> bindVoiceFooterItem(holder as VoiceFooterViewHolder, item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VOICE_FOOTER_VIEW_TYPE) {
            VoiceFooterViewHolder(ItemVoiceFooterBinding.inflate(inflater, parent, false))
        } else {
            MessageViewHolder(TransItemBinding.inflate(inflater, parent, false))
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    fun setOnVoiceFooterClickListener(listener: (() -> Unit)?) {
        voiceFooterClickListener = listener
    }

    /**
     * Returns early on the same key to avoid redundant rebinds. Otherwise both the old and new
     * rows are refreshed, so the old row reverts to the idle icon. Example: with A playing,
     * passing B rebinds A and B; passing null rebinds only A, because null keys are skipped.
     */
    fun setPlayingMessageKey(messageKey: String?) {
        if (playingMessageKey == messageKey) return
        val previousKey = playingMessageKey
        playingMessageKey = messageKey
        notifyMessageItemChanged(previousKey)
        notifyMessageItemChanged(messageKey)
    }

    private fun bindMessageItem(holder: MessageViewHolder, item: MessageRow) {
        val binding = holder.binding
        bindLanguagePair(
            layout = binding.layoutLanguagePair,
            fromView = binding.tvLanguageFrom,
            toView = binding.tvLanguageTo,
            languagePairText = item.languagePairText,
            showLanguagePair = item.showLanguagePair,
        )
        binding.tvMessageTime.text = item.timeText
        binding.phoneValue.text = item.originalText
        binding.phoneTransValue.text = item.translatedText
        // The icon is decided only by comparing this row's `stableId` with `playingMessageKey`, so
        // a rebind is enough to switch it.
        binding.receiveImgVoiceBtn.setImageResource(
            if (item.stableId == playingMessageKey) {
                R.drawable.ic_home_item_audio_playing
            } else {
                R.drawable.ic_home_item_audio_idle
            },
        )
        binding.tvSegmentAction.isVisible = item.showSegmentAction
        binding.layoutSegmentLoading.isVisible = item.showSegmentLoading
        binding.segmentChipGroup.isVisible = item.segmentWords.isNotEmpty()
        bindSegmentChips(binding.root.context, holder, item)
        bindSwipeDelete(holder, item)
        // Listeners are replaced on every bind so they capture the current row. `NO_POSITION` is
        // returned while the holder is detached from the adapter, and the click is then dropped.
        binding.receiveImgVoiceBtn.setOnClickListener { view ->
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                itemClickListener?.onItemChatPlayVoice(view, position, item)
            }
        }
        binding.tvSegmentAction.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                itemClickListener?.onItemSegmentAction(position, item)
            }
        }
    }

    private fun bindVoiceFooterItem(holder: VoiceFooterViewHolder, item: LiveFooterTimelineItem) {
        val binding = holder.binding
        bindLanguagePair(
            layout = binding.layoutLanguagePair,
            fromView = binding.tvLanguageFrom,
            toView = binding.tvLanguageTo,
            languagePairText = item.languagePairText,
            showLanguagePair = item.showLanguagePair,
        )
        binding.tvStatus.text = item.statusText
        binding.tvVoice.text = item.voiceText
        // The footer callback is read when the click happens, so it may be set or cleared after
        // binding.
        binding.root.setOnClickListener { voiceFooterClickListener?.invoke() }
    }

    /**
     * The pair text is parsed and assigned even when the layout is hidden.
     */
    private fun bindLanguagePair(
        layout: View,
        fromView: TextView,
        toView: TextView,
        languagePairText: String,
        showLanguagePair: Boolean,
    ) {
        layout.isVisible = showLanguagePair
        val (from, to) = parseLanguagePair(languagePairText)
        fromView.text = from
        toView.text = to
    }

    /**
     * Reconciles the chip count with `segmentWords` first, then fills each child in order.
     * Dimensions are read from resources on every bind.
     */
    private fun bindSegmentChips(context: Context, holder: MessageViewHolder, item: MessageRow) {
        val group = holder.binding.segmentChipGroup
        val chipHorizontalPadding = context.resources.run {
            getDimensionPixelSize(R.dimen.dp_8)
        }
        val chipVerticalPadding = context.resources.getDimensionPixelSize(R.dimen.dp_4)
        val iconSize = context.resources.getDimensionPixelSize(R.dimen.dp_12)
        val iconMargin = context.resources.getDimensionPixelSize(R.dimen.dp_2)
        val textSize = context.resources.getDimension(R.dimen.sp_12)

        ensureSegmentChipCount(
            group = group,
            count = item.segmentWords.size,
            context = context,
            chipHorizontalPadding = chipHorizontalPadding,
            chipVerticalPadding = chipVerticalPadding,
            iconSize = iconSize,
            iconMargin = iconMargin,
            textSize = textSize,
        )

        item.segmentWords.forEachIndexed { index, segmentWord ->
            val layout = group.getChildAt(index) as? LinearLayout ?: return@forEachIndexed
            val refs = layout.tag as? SegmentChipRefs ?: return@forEachIndexed
            refs.textView.text = segmentWord.word
            updateSegmentChipStyle(layout, segmentWord.isCollected, segmentWord.isCollecting)
            updateSegmentChipContent(
                textView = refs.textView,
                iconView = refs.iconView,
                isCollected = segmentWord.isCollected,
                isCollecting = segmentWord.isCollecting,
            )
            layout.isClickable = !segmentWord.isCollected && !segmentWord.isCollecting
            // The guard uses the flags captured at bind time, so the callback is skipped for words
            // that are already collected or being collected.
            layout.setOnClickListener {
                if (!segmentWord.isCollected && !segmentWord.isCollecting) {
                    val position = holder.bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        itemClickListener?.onItemSegmentWordClick(
                            position = position,
                            item = item,
                            selectedWord = segmentWord.word,
                        )
                    }
                }
            }
        }
    }

    /**
     * Restores the open or closed offset from `openSwipeStableId` before wiring the touch
     * handling. `revealWidth` is the drag limit in pixels, and `touchSlop` is the minimum movement
     * before a drag starts.
     */
    private fun bindSwipeDelete(holder: MessageViewHolder, item: MessageRow) {
        val binding = holder.binding
        val revealWidth = binding.root.context.resources.run {
            getDimensionPixelSize(R.dimen.dp_80)
        }.toFloat()
        val touchSlop = ViewConfiguration.get(binding.root.context).scaledTouchSlop
        val isOpened = openSwipeStableId == item.stableId
        // `INVISIBLE` keeps the delete action in the layout while the card covers it.
        binding.tvDeleteAction.visibility = if (isOpened) View.VISIBLE else View.INVISIBLE
        binding.cardContent.translationX = if (isOpened) -revealWidth else 0f

        binding.tvDeleteAction.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                // The open state is cleared before notifying, so a row rebound afterwards comes
                // back closed.
                openSwipeStableId = null
                itemClickListener?.onItemDeleteClick(position, item)
            }
        }

        // Per-row drag state captured by the touch listener
        var swipeStartX = 0f
        // These variables are captured by the touch listener and created fresh on each bind, so
        // each holder tracks its own gesture.
        var swipeStartY = 0f
        var swipeStartTranslationX = 0f
        var swipeDragging = false
        binding.cardContent.setOnTouchListener { view, event ->
            when (event.actionMasked) {
                // Returning true on `ACTION_DOWN` is what lets the listener receive the following
                // events. Touching any row closes a different row that is open.
                MotionEvent.ACTION_DOWN -> {
                    swipeStartX = event.rawX
                    swipeStartY = event.rawY
                    swipeStartTranslationX = view.translationX
                    swipeDragging = false
                    if (openSwipeStableId != null && openSwipeStableId != item.stableId) {
                        closeOpenSwipeItem()
                    }
                    true
                }

                MotionEvent.ACTION_MOVE -> {
                    val deltaX = event.rawX - swipeStartX
                    val deltaY = event.rawY - swipeStartY
                    // A drag starts only when horizontal movement passes the slop and outweighs
                    // vertical movement. With a slop of 16, deltaX -20 and deltaY 5 start a drag,
                    // while deltaX -20 and deltaY 30 do not, leaving the list free to scroll.
                    // Blocking the parent's interception keeps the list from taking over mid-drag.
                    if (!swipeDragging && abs(deltaX) > touchSlop && abs(deltaX) > abs(deltaY)) {
                        swipeDragging = true
                        view.parent?.requestDisallowInterceptTouchEvent(true)
                    }
                    if (swipeDragging) {
                        binding.tvDeleteAction.isVisible = true
                        // Clamped to the range `[-revealWidth, 0]`. With `revealWidth` 220,
                        // starting closed and moving by -250 gives -220, and moving by +50 gives
                        // 0. Starting open at -220 and moving by +100 gives -120.
                        view.translationX = (swipeStartTranslationX + deltaX).coerceIn(-revealWidth, 0f)
                        true
                    } else {
                        false
                    }
                }

                // The parent is always released on up or cancel. A finished drag is settled. A tap
                // on the open row closes it.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    view.parent?.requestDisallowInterceptTouchEvent(false)
                    if (swipeDragging) {
                        settleSwipeItem(item.stableId, view, revealWidth)
                        true
                    } else if (openSwipeStableId == item.stableId) {
                        closeOpenSwipeItem()
                        true
                    } else {
                        false
                    }
                }

                else -> false
            }
        }
    }

    /**
     * Snaps the row to fully open or fully closed around the halfway point. With `revealWidth`
     * 220, -120 is at or below -110, so the row opens; -100 closes it. The delete view is looked
     * up in the card's parent by id.
     */
    private fun settleSwipeItem(stableId: String, view: View, revealWidth: Float) {
        val deleteView = (view.parent as? ViewGroup)?.findViewById<View>(R.id.tv_delete_action)
        if (view.translationX <= -revealWidth / 2f) {
            openSwipeStableId = stableId
            deleteView?.isVisible = true
            view.animate()
                .translationX(-revealWidth)
                .setDuration(ANIMATION_DURATION_MS)
                .start()
        } else {
            // This row's id is cleared only if it is the one recorded as open, so another row's
            // open state is left untouched.
            if (openSwipeStableId == stableId) {
                openSwipeStableId = null
            }
            view.animate()
                .translationX(0f)
                .setDuration(ANIMATION_DURATION_MS)
                .withEndAction { deleteView?.visibility = View.INVISIBLE }
                .start()
        }
    }

    /**
     * Clearing the id and then rebinding snaps that row to offset 0 without animation, because
     * binding sets `translationX` directly.
     */
    private fun closeOpenSwipeItem() {
        val stableId = openSwipeStableId ?: return
        openSwipeStableId = null
        notifyMessageItemChanged(stableId)
    }

    /**
     * Existing chips are reused. Example: 3 children and 5 words adds 2 chips; 3 children and 1
     * word removes 2 chips from the end. A count of 0 empties the group.
     */
    private fun ensureSegmentChipCount(
        group: ViewGroup,
        count: Int,
        context: Context,
        chipHorizontalPadding: Int,
        chipVerticalPadding: Int,
        iconSize: Int,
        iconMargin: Int,
        textSize: Float,
    ) {
        while (group.childCount < count) {
            group.addView(
                createSegmentChipView(
                    context = context,
                    chipHorizontalPadding = chipHorizontalPadding,
                    chipVerticalPadding = chipVerticalPadding,
                    iconSize = iconSize,
                    iconMargin = iconMargin,
                    textSize = textSize,
                ),
            )
        }
        while (group.childCount > count) {
            group.removeViewAt(group.childCount - 1)
        }
    }

    /**
     * The text view is added first and the icon second, and the tag records both references for
     * `bindSegmentChips`.
     */
    private fun createSegmentChipView(
        context: Context,
        chipHorizontalPadding: Int,
        chipVerticalPadding: Int,
        iconSize: Int,
        iconMargin: Int,
        textSize: Float,
    ): LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(
            chipHorizontalPadding,
            chipVerticalPadding,
            chipHorizontalPadding,
            chipVerticalPadding,
        )

        val textView = AppCompatTextView(context).apply {
            // `textSize` comes from `getDimension` already converted to pixels, so it is applied
            // as pixels to avoid scaling it a second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            setTypeface(null, android.graphics.Typeface.BOLD)
        }
        val iconView = ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                iconSize,
                iconSize,
            ).apply {
                marginStart = iconMargin
            }
        }
        addView(textView)
        addView(iconView)
        tag = SegmentChipRefs(textView = textView, iconView = iconView)
    }

    /**
     * The collecting state takes precedence over collected, so a word flagged as both shows the
     * loading background.
     */
    private fun updateSegmentChipStyle(
        layout: LinearLayout,
        isCollected: Boolean,
        isCollecting: Boolean,
    ) {
        if (isCollecting) {
            layout.setBackgroundResource(R.drawable.bg_home_item_segment_chip_loading)
        } else if (isCollected) {
            layout.setBackgroundResource(R.drawable.bg_home_item_segment_chip_selected)
        } else {
            layout.setBackgroundResource(R.drawable.bg_home_item_segment_chip_unselected)
        }
    }

    private fun updateSegmentChipContent(
        textView: AppCompatTextView,
        iconView: ImageView,
        isCollected: Boolean,
        isCollecting: Boolean,
    ) {
        // Clears any Glide load from a previous bind of this recycled chip, so a pending GIF
        // cannot overwrite the static icon set below.
        Glide.with(iconView).clear(iconView)
        // Every branch sets the same text color; only the icon differs. Collecting shows an
        // animated GIF, collected shows a check, and the default shows an add icon.
        when {
            isCollecting -> {
                textView.setTextColor(0xFF2A343D.toInt())
                Glide.with(iconView)
                    .asGif()
                    .load(R.drawable.ic_follow_read_analyzing)
                    .into(iconView)
            }

            isCollected -> {
                textView.setTextColor(0xFF2A343D.toInt())
                iconView.setImageResource(R.drawable.ic_home_item_segment_checked)
            }

            else -> {
                textView.setTextColor(0xFF2A343D.toInt())
                iconView.setImageResource(R.drawable.ic_home_item_segment_add)
            }
        }
    }

    /**
     * Null or empty keys are ignored. The search is linear and matches only `MessageRow` items.
     * `indexOfFirst` returns -1 when nothing matches, which equals `NO_POSITION`, so no
     * notification is sent.
     */
    private fun notifyMessageItemChanged(messageKey: String?) {
        if (messageKey.isNullOrEmpty()) return
        val index = currentList.indexOfFirst { it is MessageRow && it.stableId == messageKey }
        if (index != RecyclerView.NO_POSITION) {
            notifyItemChanged(index)
        }
    }

    /**
     * Splits on the first `->` only, then trims both sides. "English -> Spanish" gives ("English",
     * "Spanish"), "a->b->c" gives ("a", "b->c"), and text with no arrow gives (trimmed text, "").
     */
    private fun parseLanguagePair(languagePairText: String): Pair<String, String> {
        val parts = languagePairText.split("->", limit = 2)
        return parts.getOrNull(0)?.trim().orEmpty() to parts.getOrNull(1)?.trim().orEmpty()
    }
}
