/*
 * Computes the next SessionState and the commands to run as a pure function of the current state
 * and one AsrEvent. It keeps no state of its own, so the caller must store newState and pass it
 * back in with the next event. An event that does not fit the current state returns that state
 * unchanged with no commands, so repeated or late events change nothing.
 */
package unnamed

/**
 * The Home session's rules: Finished -> Idle (check preconditions) -> Connected (open the socket)
 * -> Listening (recognise) <-> Speaking (a final subtitle is being stored) -> Paused (stopping)
 * -> Finished. Failures land in Failed with a message for the user; retry starts over.
 */
class SessionStateMachine {
    data class Transition(val newState: SessionState, val commands: List<SessionCommand> = emptyList())

    fun transition(state: SessionState, event: AsrEvent): Transition {
        /**
         * Live means Idle, Connected, Listening or Speaking; it gates the socket-failure, network
         * and stop events, which are ignored in Paused, Finished and Failed.
         */
        val live = state == SessionState.Idle || state == SessionState.Connected ||
            state == SessionState.Listening || state == SessionState.Speaking
        return when (event) {
            // Start is accepted only from Finished or Failed. For example, Finished plus
            // StartRequested gives Idle with CheckPreconditions, then PreconditionsPassed gives
            // Connected with ConnectSocket, then SocketOpened gives Listening with
            // StartRecognition.
            AsrEvent.StartRequested, AsrEvent.RetryRequested ->
                if (live || state == SessionState.Paused) Transition(state)
                else Transition(SessionState.Idle, listOf(SessionCommand.CheckPreconditions))
            AsrEvent.PreconditionsPassed ->
                if (state == SessionState.Idle) Transition(SessionState.Connected, listOf(SessionCommand.ConnectSocket))
                else Transition(state)
            is AsrEvent.PreconditionsFailed -> fail(event.reason, disconnect = false)
            AsrEvent.SocketOpened ->
                if (state == SessionState.Connected) Transition(SessionState.Listening, listOf(SessionCommand.StartRecognition))
                else Transition(state)
            is AsrEvent.SocketOpenFailed -> if (live) fail(event.reason, disconnect = true) else Transition(state)
            is AsrEvent.NetworkUnavailable -> if (live) Transition(SessionState.Failed(event.state.name)) else Transition(state)
            is AsrEvent.SocketClosed, is AsrEvent.DeviceDisconnected,
            AsrEvent.StopRequested ->
                if (live) Transition(SessionState.Paused, listOf(SessionCommand.StopRecognition)) else Transition(state)
            // StopCompleted moves to Finished from any state, not only from Paused.
            AsrEvent.StopCompleted -> Transition(SessionState.Finished)
            is AsrEvent.Subtitle ->
                if (event.isFinal && (state == SessionState.Listening || state == SessionState.Speaking))
                    Transition(SessionState.Speaking, listOf(SessionCommand.PersistFinalMessage))
                else Transition(state)
            AsrEvent.FinalPersisted ->
                if (state == SessionState.Speaking) Transition(SessionState.Listening) else Transition(state)
            is AsrEvent.WebDelay, is AsrEvent.AsrFinal, is AsrEvent.AsrPartial -> Transition(state)
        }
    }

    /**
     * Commands come in a fixed order: DisconnectSocket first when asked for, then
     * EmitUserMessage(reason); for example, fail("x", true) gives [DisconnectSocket,
     * EmitUserMessage("x")].
     */
    private fun fail(reason: String, disconnect: Boolean): Transition {
        val commands = if (disconnect) listOf(SessionCommand.DisconnectSocket) else emptyList()
        return Transition(SessionState.Failed(reason), commands + SessionCommand.EmitUserMessage(reason))
    }
}
