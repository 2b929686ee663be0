/*
 * Runs a producer block as a channel-backed flow and, after the block returns, throws
 * IllegalStateException if the producer scope's channel is still open for sending. create rebuilds
 * the same builder with a new context, capacity or overflow policy, so flows derived from it keep
 * the same check.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.internal.ChannelFlow

private class CallbackFlowBuilder<T>(
    private val block: suspend ProducerScope<T>.() -> Unit,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = Channel.BUFFERED,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : ChannelFlowBuilder<T>(block, context, capacity, onBufferOverflow) {

    override suspend fun collectTo(scope: ProducerScope<T>) {
        super.collectTo(scope)
        // The check runs only when super.collectTo returns normally, so a block that ends without
        // closing its channel fails at this point.
        if (!scope.isClosedForSend)
            throw IllegalStateException(
                "'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
                        "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                        "See callbackFlow API documentation for the details."
            )
    }

    override fun create(
        context: CoroutineContext,
        capacity: Int, onBufferOverflow: BufferOverflow
    ): ChannelFlow<T> = CallbackFlowBuilder(block, context, capacity, onBufferOverflow)
}
