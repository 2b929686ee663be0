/*
 * Recording input sources that PcmStreamProviderFactory maps to provider implementations.
 */
package com.aldazo.contutor.newproject.webscoket.translatewebsocket;

public enum RecordInputMode {
    PHONE,
    JIELI,
    DEVICE_AUDIO
}
