/*
 * Tags the current thread's name with the coroutine's name and id while the coroutine runs, then
 * puts the old name back. The coroutine machinery calls updateThreadContext on each resume and
 * hands its return value to restoreThreadContext on suspend or finish.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.ThreadContextElement

data class CoroutineId(val id: Long) :
    AbstractCoroutineContextElement(CoroutineId),
    ThreadContextElement<String> {
    companion object Key : CoroutineContext.Key<CoroutineId>

    override fun updateThreadContext(context: CoroutineContext): String {
        // 获取 coroutine name
        val coroutineNameKey = context[CoroutineName.Key]
        /**
         * Unnamed coroutines are tagged as "coroutine".
         */
        val coroutineName = coroutineNameKey?.name ?: "coroutine"

        // 先把 thread 原来的 name 拿一下
        val thread = Thread.currentThread()
        val oldName = thread.name

        // 把当前协程的名字更新到 thread 的名字上
        var lastIndex = oldName.lastIndexOf(" @")
        if (lastIndex < 0) lastIndex = oldName.length
        thread.name = StringBuilder(coroutineName.length + lastIndex + 10)
            .append(oldName.substring(0, lastIndex))
            .append(" @")
            .append(coroutineName)
            .append('#')
            .append(id)
            .toString()

        /**
         * The untouched name is the state that restoreThreadContext writes back.
         */
        return oldName
    }

    override fun restoreThreadContext(context: CoroutineContext, oldState: String) {
        Thread.currentThread().name = oldState
    }

    override fun toString(): String = "CoroutineId($id)"

}
