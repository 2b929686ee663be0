package unnamed

import androidx.core.os.HandlerCompat

import android.os.Handler

/**
 * Handler 延迟执行
 */
fun Handler.postDelayed(
    delayInMillis: Long,
    token: Any? = null,
    action: () -> Unit
): Runnable = PostDelayedRunnable(action).also {
    // The returned Runnable lets callers cancel the post with removeCallbacks; a non-null token
    // goes through HandlerCompat.
    if (token == null) {
        postDelayed(it, delayInMillis)
    } else {
        HandlerCompat.postDelayed(this, it, token, delayInMillis)
    }
}

/**
 * Handler 预约时间执行
 */
fun Handler.postAtTime(
    uptimeMillis: Long,
    token: Any? = null,
    action: () -> Unit
): Runnable = PostAtTimeRunnable(action).also {
    postAtTime(it, token, uptimeMillis)
}
