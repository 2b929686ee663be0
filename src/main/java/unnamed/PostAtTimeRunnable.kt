/*
 * Wraps a lambda as a Runnable for Handler.postAtTime.
 */
package unnamed

class PostAtTimeRunnable(
    private val action: () -> Unit
): Runnable {

    override fun run() = action()

}
