/*
 * Merges several flows into one channel-backed flow. For each source flow, c launches a coroutine
 * in the producer scope, and each coroutine collects into one collector built from that scope. d
 * builds a new instance over the same flows with the requested context, capacity and overflow
 * policy.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.internal.ChannelFlow

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class ChannelLimitedFlowMerge<T>(
    private val flows: Iterable<Flow<T>>,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = -2,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : ChannelFlow<T>(
    context,
    capacity,
    onBufferOverflow
) {

    override suspend fun c(scope: ProducerScope<in T>) {
        val sendingCollector = wga(scope)
        // A separate coroutine for each flow lets the sources be collected concurrently instead of
        // one after another.
        flows.forEach {
            scope.launch {
                it.collect(sendingCollector)
            }
        }
    }

    override fun d(
        context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow
    ): ChannelFlow<T> = ChannelLimitedFlowMerge(flows, context, capacity, onBufferOverflow)

    override fun produceImpl(scope: CoroutineScope): ReceiveChannel<T> =
        scope.produce(a, b, getCollectToFun())

}
