/*
 * Builds a Thread whose run calls the given block, applies the optional settings, then starts it
 * if asked. Also lazily creates and stores a ThreadLocal value the first time it is read.
 */
package unnamed

private inline fun <T : Any> ThreadLocal<T>.getOrSet(default: () -> T): T {
    val current = get()
    if (current == null) {
        val created = default()
        set(created)
        return created
    }
    return current
}

fun thread(
    start: Boolean = true,
    isDaemon: Boolean = false,
    contextClassLoader: ClassLoader? = null,
    name: String? = null,
    priority: Int = -1,
    block: () -> Unit
): Thread {
    val thread = object : Thread() {
        override fun run() {
            /**  注意这里不是 递归调用，而是直接调用 block 函数 */
            block()
        }
    }
    if (isDaemon)
        thread.isDaemon = true
    // The default of -1, or any value of zero or less, leaves the thread's own priority unchanged.
    if (priority > 0)
        thread.priority = priority
    if (name != null)
        thread.name = name
    if (contextClassLoader != null)
        thread.contextClassLoader = contextClassLoader
    if (start)
        thread.start()
    return thread
}
