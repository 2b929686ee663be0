package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.plus

/**
 * Sends every element of this channel to a new [BroadcastChannel] of the given [capacity],
 * started lazily by default.
 * Exceptions are swallowed by an empty [CoroutineExceptionHandler]; on completion this channel
 * is cancelled with the completion cause.
 */
@Suppress("DEPRECATION", "DEPRECATION_ERROR")
@Deprecated(
    message = "BroadcastChannel is deprecated in the favour of SharedFlow and is no longer supported",
    level = DeprecationLevel.ERROR
)
/**
 * Runs in GlobalScope with an empty exception handler, so it belongs to no caller's scope and its
 * failures are swallowed. When it completes, the source channel is cancelled with the same cause.
 */
fun <E> ReceiveChannel<E>.broadcast(
    capacity: Int = 1,
    start: CoroutineStart = CoroutineStart.LAZY
): BroadcastChannel<E> =
    (GlobalScope + Dispatchers.Unconfined + CoroutineExceptionHandler { _, _ -> }).broadcast(
        capacity = capacity, start = start, onCompletion = { cancelConsumed(it) }) {
        // Ends once the source channel is closed.
        for (e in this@broadcast) send(e)
    }

/**
 * Launches a coroutine that runs [block] to send elements into a new broadcast channel of the
 * given [capacity]; [onCompletion], if given, is invoked when the coroutine completes.
 */
@Suppress("DEPRECATION", "DEPRECATION_ERROR")
@Deprecated(
    message = "BroadcastChannel is deprecated in the favour of SharedFlow and is no longer supported",
    level = DeprecationLevel.ERROR
)
fun <E> CoroutineScope.broadcast(
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 1,
    start: CoroutineStart = CoroutineStart.LAZY,
    onCompletion: ((Throwable?) -> Unit)? = null,
    block: suspend ProducerScope<E>.() -> Unit
): BroadcastChannel<E> {
    // Merges the scope's context with context.
    val newContext = newCoroutineContext(context)
    val channel = BroadcastChannel<E>(capacity)
    // A lazy coroutine keeps block and does not start until the channel is first subscribed to.
    val coroutine = if (start == CoroutineStart.LAZY) {
        LazyBroadcastCoroutine(newContext, channel, block)
    } else {
        BroadcastCoroutine(newContext, channel, active = true)
    }

    // Receives the completion cause, or null on normal completion.
    if (onCompletion != null) coroutine.invokeOnCompletion(handler = onCompletion)

    coroutine.start(start, coroutine, block)
    // The coroutine itself is returned as the channel, so cancelling it also stops the producer.
    return coroutine
}
