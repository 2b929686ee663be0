package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Runs the given suspend function, ignoring `InterruptedException`s.
 */
fun <T> runBlockingUninterruptible(block: suspend CoroutineScope.() -> T): T {
    // Clears this thread's interrupt flag first so an interrupt raised before the call cannot
    // abort the outer wait.
    var interrupted = Thread.interrupted()
    return try { runBlocking {
        val interceptor = coroutineContext[ContinuationInterceptor]!!
        val childDeferred = CompletableDeferred<T>()

        // Runs the block in GlobalScope on the same interceptor and hands its result to childDeferred
        GlobalScope.launch(interceptor, start = CoroutineStart.UNDISPATCHED) {
            runCatching {
                block()
            }.let { childDeferred.completeWith(it) }
        }

        // Waits again whenever the blocking wait is interrupted
        while (!childDeferred.isCompleted) {
            try {
                // Waits on the same interceptor so the block keeps running. An interrupt escapes
                // only this inner wait, and the loop then waits again.
                return@runBlocking runBlocking(interceptor) {
                    childDeferred.await()
                }
            } catch (e: InterruptedException) {
                interrupted = true
            }
        }
        // Returns the block's result or rethrows its failure.
        childDeferred.getCompleted()
    } } finally {
        if (interrupted) Thread.currentThread().interrupt()
    }
}
