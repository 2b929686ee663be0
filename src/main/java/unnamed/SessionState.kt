package unnamed

/**
 * Phase of the Home live-translation session, as SessionStateMachine moves it.
 */
sealed interface SessionState {
    data object Idle : SessionState
    data object Connected : SessionState
    data object Listening : SessionState
    data object Speaking : SessionState
    data object Paused : SessionState
    data object Finished : SessionState
    data class Failed(val message: String) : SessionState
}
