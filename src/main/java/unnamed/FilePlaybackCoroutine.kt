/*
 * Plays a file by its absolute path through the TTS port, without linking it to any message.
 */
package unnamed

import java.io.File
import kotlinx.coroutines.CoroutineScope

public class FilePlaybackCoroutine(
    private val orchestrator: SessionOrchestrator,
    private val file: File,
) {
    public suspend operator fun invoke(scope: CoroutineScope) {
        orchestrator.ttsPort.playFile(file.absolutePath)
    }
}
