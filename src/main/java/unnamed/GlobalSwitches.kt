package unnamed

import com.aldazo.contutor.newproject.webscoket.translatewebsocket.RecordInputMode

/**
 * App-wide switches: the microphone source of the speech session, the debug dump of the PCM sent over the
 * websocket, and the intent keys of the login screens.
 */
object GlobalSwitches {
    /** Splash → LoginBySmsActivity, which reads this value under Constant.IS_OTHER_LOGIN. */
    const val EXTRA_LOGIN_MODE = "isOtherLogin"
    const val LOGIN_SOURCE = "loginSource"
    const val LOGIN_MODE = "loginMode"

    /** When on, every PCM block sent to the speech websocket is also written under PcmTestAudio.websocketInputDir. */
    @JvmField
    @Volatile
    var websocketInputPcmDumpEnabled: Boolean = false

    /** Which microphone feeds the speech session (PcmStreamProviderFactory). */
    @JvmStatic
    @Volatile
    var recordInputMode: RecordInputMode = RecordInputMode.JIELI
}
