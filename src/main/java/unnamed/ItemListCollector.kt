/*
 * Publishes each emitted timeline list to the orchestrator's timeline state as it is, replacing
 * the previous list.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

public class ItemListCollector(
    private val orchestrator: SessionOrchestrator,
) : FlowCollector<List<TimelineMessage>> {
    override suspend fun emit(items: List<TimelineMessage>) {
        orchestrator.mutableTimelineMessages.value = items
    }
}
