/*
 * Plays one message's audio file through the TTS port, then saves that file's absolute path as the
 * voice path for the message key.
 */
package unnamed

import java.io.File
import kotlinx.coroutines.CoroutineScope

public class AudioListPlaybackCoroutine(
    private val orchestrator: SessionOrchestrator,
    private val messageKey: String,
    private val file: File,
) {
    public suspend operator fun invoke(scope: CoroutineScope) {
        orchestrator.ttsPort.playMessage(messageKey, file.absolutePath)
        orchestrator.updateVoicePathByMessageKey(messageKey, file.absolutePath)
    }
}
