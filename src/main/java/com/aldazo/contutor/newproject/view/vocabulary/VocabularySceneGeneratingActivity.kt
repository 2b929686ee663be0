/*
 * Shows a waiting screen for a generation task and polls its status through LearningPracticeModel
 * until the task completes or fails. initParams reads the task id and preview words. restoreState
 * sets up the views and lays out up to three rows of word chips, and initData sends the first
 * status request. Each answer either closes the screen after clearing the stored generating flags,
 * or schedules another request POLL_INTERVAL_MS later on the main-thread handler. The destroyed
 * flag and the handler purge in onDestroy stop the loop once the activity is gone.
 */
package com.aldazo.contutor.newproject.view.vocabulary

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.aldazo.contutor.R
import com.aldazo.contutor.base.BaseActivity
import com.aldazo.contutor.net.base.BaseHttpResult
import com.aldazo.contutor.net.base.DataListener
import com.aldazo.contutor.request.practice.model.LearningPracticeModel
import com.aldazo.contutor.utils.SPUtils
import com.jieli.component.utils.ToastUtil
import io.reactivex.disposables.Disposable
import unnamed.SceneTabRouter
import unnamed.VocabularySceneGeneratingBinding

class VocabularySceneGeneratingActivity : BaseActivity<VocabularySceneGeneratingBinding>() {

    companion object {
        const val EXTRA_TASK_ID = "extra_task_id"
        const val EXTRA_PREVIEW_WORDS = "extra_preview_words"
        /**
         * Delay between status requests, 5 seconds. The next request is only scheduled after the
         * previous one has answered.
         */
        const val POLL_INTERVAL_MS = 5000L

        /**
         * The words are copied into an ArrayList for the intent extra; an empty list leaves the
         * chip area hidden.
         */
        fun start(context: Context, taskId: Long, previewWords: List<String> = emptyList()) {
            context.startActivity(Intent(context, VocabularySceneGeneratingActivity::class.java).apply {
                putExtra(EXTRA_TASK_ID, taskId)
                putStringArrayListExtra(EXTRA_PREVIEW_WORDS, ArrayList(previewWords))
            })
        }
    }

    /**
     * 0 marks a missing id; initData and requestStatus both refuse to run without a positive one.
     */
    private var taskId: Long = 0L
    /**
     * Set in onDestroy so that a poll which still runs afterwards returns without sending a
     * request.
     */
    private var destroyed = false
    private val practiceModel = LearningPracticeModel()
    private val handler = Handler(Looper.getMainLooper())
    private var previewWords: List<String> = emptyList()
    /**
     * A single instance lets scheduleNextPoll remove the pending run before posting, so at most
     * one poll is queued.
     */
    private val pollRunnable = Runnable {
        requestStatus()
    }

    /**
     * Resets the shared-preference entries that record a generation in progress. Only the
     * completed and failed answers call this; errors and the close button leave the entries in
     * place.
     */
    private fun clearGeneratingState() {
        SPUtils.getInstance().putBoolean("SP_KEY_PRACTICE_IS_GENERATING", false)
        SPUtils.getInstance().remove("SP_KEY_PRACTICE_GENERATING_ID")
        SPUtils.getInstance().remove("SP_KEY_PRACTICE_GENERATING_LANGUAGE")
        SPUtils.getInstance().remove("SP_KEY_PRACTICE_GENERATING_TARGET_LANGUAGE")
    }

    override fun getViewBinding(): VocabularySceneGeneratingBinding {
        return VocabularySceneGeneratingBinding.inflate(layoutInflater)
    }

    override fun initParams() {
        super.initParams()
        taskId = intent?.getLongExtra(EXTRA_TASK_ID, 0L) ?: 0L
        // Words are trimmed, blanks are dropped and duplicates removed keeping the first
        // occurrence, so [' cat', 'cat', ''] becomes ['cat'].
        previewWords = intent?.getStringArrayListExtra(EXTRA_PREVIEW_WORDS).orEmpty()
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .distinct()
    }

    /**
     * View setup is done here. renderPreviewWords defers its measuring with post and falls back to
     * the parent or screen width if the container still reports zero.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        super.restoreState(savedInstanceState)
        binding.titleBar.setTitle(getString(R.string.practice_generating_title))
        binding.titleBar.hideBottomLine()
        binding.extraView.visibility = View.GONE
        binding.tvUnderlined.paintFlags = binding.tvUnderlined.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        renderPreviewWords()
        binding.btnClose.setOnClickListener { finish() }
    }

    override fun initData() {
        super.initData()
        // Without a valid id nothing can be polled, so the screen closes at once.
        if (taskId <= 0L) {
            ToastUtil.showToastShort(getString(R.string.practice_generating_task_not_found))
            finish()
            return
        }
        requestStatus()
    }

    /**
     * A chip is wrap-content wide, at least dp_66, with a fixed dp_24 height; renderPreviewWords
     * measures it before deciding which row it goes on.
     */
    private fun createWordChip(word: String): AppCompatTextView {
        return AppCompatTextView(this).apply {
            text = word
            gravity = Gravity.CENTER
            minWidth = resources.getDimensionPixelSize(R.dimen.dp_66)
            setPadding(
                resources.getDimensionPixelSize(R.dimen.dp_10),
                0,
                resources.getDimensionPixelSize(R.dimen.dp_10),
                0
            )
            setTextColor(Color.parseColor("#3B73FF"))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.sp_12))
            setBackgroundResource(R.drawable.bg_practice_generating_chip)
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                resources.getDimensionPixelSize(R.dimen.dp_24)
            )
        }
    }

    private fun renderPreviewWords() {
        if (previewWords.isEmpty()) {
            binding.layoutWordChips.visibility = View.GONE
            return
        }
        binding.layoutWordChips.visibility = View.VISIBLE
        binding.layoutWordChips.post {
            val boxView = binding.layoutWordChips
            val parentView = boxView.parent as? View
            // The width comes from the container, else its parent, else the screen width minus
            // dp_48. Horizontal padding is subtracted whenever a view's width is used.
            val availableWidth = when {
                boxView.width > 0 -> boxView.width - boxView.paddingStart - boxView.paddingEnd
                parentView != null && parentView.width > 0 -> parentView.width - parentView.paddingStart - parentView.paddingEnd
                else -> resources.displayMetrics.widthPixels - resources.getDimensionPixelSize(R.dimen.dp_48)
            }
            if (availableWidth <= 0) {
                boxView.visibility = View.GONE
                return@post
            }
            boxView.removeAllViews()
            val itemSpacing = resources.getDimensionPixelSize(R.dimen.dp_8)
            var rowCount = 1
            var rowWidth = 0
            // Add chips until they would need more than three rows
            for (word in previewWords) {
                val chip = createWordChip(word)
                // AT_MOST caps the width, so an overlong word is measured no wider than one row.
                chip.measure(
                    View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                val chipWidth = chip.measuredWidth
                // Example with availableWidth 300, spacing 8 and chips 100, 120 and 90: the first
                // row grows to 100 and then 228. Adding the third gives 326, which overflows, so
                // that chip starts row two at 90. A chip that would open a fourth row is dropped,
                // along with every later word.
                val nextWidth = if (rowWidth == 0) chipWidth else rowWidth + itemSpacing + chipWidth
                if (nextWidth <= availableWidth) {
                    rowWidth = nextWidth
                } else {
                    rowCount++
                    if (rowCount > 3) {
                        break
                    }
                    rowWidth = chipWidth
                }
                boxView.addView(chip)
            }
            boxView.visibility = if (boxView.childCount == 0) View.GONE else View.VISIBLE
        }
    }

    private fun requestStatus() {
        // Both initData and a queued poll enter here; the guard ends polling after onDestroy.
        if (destroyed || taskId <= 0L) {
            return
        }
        binding.tvStatusTitle.text = getString(R.string.practice_generating_status_title_generating)
        binding.tvStatusDesc.text = getString(R.string.practice_generating_status_desc_generating)
        // The request's disposable is handed to the activity through addNetDisposable.
        practiceModel.getStatus(taskId, object : DataListener<Int> {
            override fun addNetDisposable(d: Disposable) {
                this@VocabularySceneGeneratingActivity.addNetDisposable(d)
            }

            // An error does not end the screen. The message is shown, or a retry hint if it is
            // blank, and another poll is scheduled.
            override fun onLoadError(errCode: Int, errorMessage: String) {
                binding.tvStatusTitle.text = getString(R.string.practice_generating_status_title_checking)
                binding.tvStatusDesc.text = errorMessage.ifBlank { getString(R.string.practice_generating_status_desc_retry) }
                scheduleNextPoll()
            }

            override fun onLoadSuccess(data: BaseHttpResult<Int>, isCache: Boolean) {
                // 30: completed, 40: failed, anything else: still generating
                when (data.data ?: 20) {
                    // A null status falls back to 20, so it takes the else branch and polling
                    // continues.
                    30 -> {
                        clearGeneratingState()
                        SceneTabRouter.markOpenSceneTab()
                        ToastUtil.showToastShort(getString(R.string.practice_generating_completed_tip))
                        finish()
                    }

                    40 -> {
                        clearGeneratingState()
                        ToastUtil.showToastShort(getString(R.string.practice_generating_failed_tip))
                        finish()
                    }

                    else -> {
                        binding.tvStatusTitle.text = getString(R.string.practice_generating_status_title_generating)
                        binding.tvStatusDesc.text = getString(R.string.practice_generating_status_desc_generating)
                        scheduleNextPoll()
                    }
                }
            }
        })
    }

    /**
     * Removing first keeps a single pending poll even if this is reached twice before the poll
     * fires.
     */
    private fun scheduleNextPoll() {
        handler.removeCallbacks(pollRunnable)
        handler.postDelayed(pollRunnable, POLL_INTERVAL_MS)
    }

    /**
     * The flag is set before the handler is cleared, so a response that still arrives and
     * reschedules posts a poll that exits at once.
     */
    override fun onDestroy() {
        destroyed = true
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
