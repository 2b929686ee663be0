/*
 * Turns the current session state, device state and timeline data into one ViewState for display,
 * reading no other state. A when expression first picks the status text and the recording and
 * control flags from the session state alone. A copy then lays every other field over that base
 * the same way for all states. Device connectivity is derived from a single test in which
 * Connected and Ready both count as connected.
 */
package unnamed

object SessionStateReducer {
    fun reduce(
        sessionState: SessionState,
        timelineItems: List<StableIdProvider>,
        transcript: String?,
        segmentWordsByMessageKey: Map<String, List<String>>,
        fromLanguageLabel: String,
        toLanguageLabel: String,
        deviceState: DeviceState,
        connectedTipText: String,
        disconnectedTipText: String,
        activePlayingKey: String?,
        isAutoBroadcasting: Boolean,
        webDelayText: String,
    ): ViewState {
        // With no else branch, this when expression must cover every SessionState, so adding a
        // state without a branch here stops compilation; the copy after it then fills in the
        // shared fields for whichever branch matched.
        return when (sessionState) {
            // Idle and Connected both leave recording off but still allow control; only the status
            // text tells them apart.
            SessionState.Idle -> ViewState(
                sessionState = sessionState,
                statusText = "Checking preconditions",
                isRecording = false,
                canControl = true,
            )

            SessionState.Connected -> ViewState(
                sessionState = sessionState,
                statusText = "Connecting",
                isRecording = false,
                canControl = true,
            )

            // Listening and Speaking are the only states that set recording on, and both still
            // allow control.
            SessionState.Listening -> ViewState(
                sessionState = sessionState,
                statusText = "Listening",
                isRecording = true,
                canControl = true,
            )

            SessionState.Speaking -> ViewState(
                sessionState = sessionState,
                statusText = "Committing final",
                isRecording = true,
                canControl = true,
            )

            // From Paused onward, control is disabled; Failed puts its message into the text, so
            // "timeout" shows as "Recoverable error: timeout".
            SessionState.Paused -> ViewState(
                sessionState = sessionState,
                statusText = "Stopping",
                isRecording = false,
                canControl = false,
            )

            is SessionState.Failed -> ViewState(
                sessionState = sessionState,
                statusText = "Recoverable error: ${sessionState.message}",
                isRecording = false,
                canControl = false,
            )

            // Finished shows the text "Idle", while the Idle state itself shows "Checking
            // preconditions".
            SessionState.Finished -> ViewState(
                sessionState = sessionState,
                statusText = "Idle",
                isRecording = false,
                canControl = false,
            )
        }.copy(
            timelineItems = timelineItems,
            transcript = transcript,
            segmentWordsByMessageKey = segmentWordsByMessageKey,
            fromLanguageLabel = fromLanguageLabel,
            toLanguageLabel = toLanguageLabel,
            isConnected = deviceState == DeviceState.Connected || deviceState == DeviceState.Ready,
            isConnecting = deviceState == DeviceState.Connecting,
            hasTimeline = timelineItems.isNotEmpty(),
            isTimelineEmpty = timelineItems.isEmpty(),
            tipText = if (deviceState == DeviceState.Connected || deviceState == DeviceState.Ready) connectedTipText else disconnectedTipText,
            isReady = deviceState == DeviceState.Connected || deviceState == DeviceState.Ready,
            activePlayingKey = activePlayingKey,
            isAutoBroadcasting = isAutoBroadcasting,
            webDelayText = webDelayText,
        )
    }
}
