/*
 * Wraps a lambda as a Runnable for Handler.postDelayed.
 */
package unnamed

class PostDelayedRunnable(
    private val block: () -> Unit
) : Runnable {
    override fun run() {
        block()
    }
}
