package unnamed

import java.util.concurrent.atomic.AtomicBoolean

/**
 * One-shot request to open the scenes page of the Learning tab: set when a generated scene is
 * ready, taken by the Learning tab when it resumes.
 */
object SceneTabRouter {
    private val openSceneTab = AtomicBoolean(false)

    fun markOpenSceneTab() {
        openSceneTab.set(true)
    }

    /** True once after [markOpenSceneTab]; false until it is marked again. */
    fun consumeOpenSceneTab(): Boolean = openSceneTab.getAndSet(false)
}
