package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class ChannelLimitedFlowMerge<T>(
    private val flows: Iterable<v64<T>>,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = -2,
    onBufferOverflow: lp0 = lp0.SUSPEND
) : r01<T>(
    context,
    capacity,
    onBufferOverflow
) {

    override suspend fun c(scope: db9<in T>) {
        val sendingCollector = wga(scope)
        // Each flow is collected in its own coroutine in scope, so all run concurrently and their
        // items interleave.
        flows.forEach {
            scope.launch {
                it.collect(sendingCollector)
            }
        }
    }

    /**
     * Rebuilds with new channel settings while keeping the same flows.
     */
    override fun d(
        context: CoroutineContext, capacity: Int, onBufferOverflow: lp0
    ): r01<T> = ChannelLimitedFlowMerge(flows, context, capacity, onBufferOverflow)

    override fun produceImpl(scope: uw1): bo9<T> =
        scope.produce(a, b, getCollectToFun())

}
