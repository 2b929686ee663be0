/* Stand-in for the JL audio-decode SDK's OpusException (vendor SDK, not served by any registry): an Opus decoder could not be made. */
package com.jieli.jl_audio_decode.exceptions;

/**
 * An Opus decoder could not be made.
 */
public class OpusException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * @param message why
     */
    public OpusException(String message) {
        super(message);
    }
}
