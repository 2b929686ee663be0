/*
 * Provides a select clause that wins once a timeout elapses, built on internal kotlinx.coroutines
 * select APIs, hence the suppressed visibility checks. The select machinery calls register during
 * registration. A non-positive timeout selects at once; otherwise the select context's Delay
 * schedules a trySelect.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.selects.SelectClause0
import kotlinx.coroutines.selects.SelectClause0Impl
import kotlinx.coroutines.selects.SelectImplementation
import kotlinx.coroutines.selects.SelectInstance

/** Select clause that gets selected once [timeout] milliseconds have passed. */
class TimeoutSelectClause(
    private val timeout: Long
) {
    @Suppress("UNCHECKED_CAST")
    val selectClause: SelectClause0
        get() = SelectClause0Impl(
            clauseObject = this,
            regFunc = TimeoutSelectClause::register as (clauseObject: Any, select: SelectInstance<*>, param: Any?) -> Unit
        )

    private fun register(select: SelectInstance<*>, param: Any?) {
        if (timeout <= 0L) {
            select.selectInRegistrationPhase(Unit)
            return
        }

        val selectImpl = select as SelectImplementation<*>
        val coroutineContext = selectImpl.context
        val handle = coroutineContext.delay.invokeOnTimeout(
            timeMillis = timeout,
            block = Runnable {
                select.trySelect(this@TimeoutSelectClause, Unit)
            },
            context = coroutineContext
        )
        // The timer handle is disposed when the select completes, including when another clause
        // wins.
        select.disposeOnCompletion(handle)
    }
}
