/*
 * Lists the side effects a transition can ask for; all cases but EmitUserMessage carry no data,
 * and EmitUserMessage holds the text to show the user.
 */
package unnamed

/**
 * Work SessionStateMachine asks SessionOrchestrator to do after a transition.
 */
sealed interface SessionCommand {
    data object CheckPreconditions : SessionCommand
    data object ConnectSocket : SessionCommand
    data object StartRecognition : SessionCommand
    data object StopRecognition : SessionCommand
    data object DisconnectSocket : SessionCommand
    data object PersistFinalMessage : SessionCommand
    data class EmitUserMessage(val message: String) : SessionCommand
}
