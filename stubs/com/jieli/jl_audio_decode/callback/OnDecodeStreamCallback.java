/* Stand-in for the JL audio-decode SDK's OnDecodeStreamCallback (vendor SDK, not served by any registry): receives the PCM a stream decoder produces. */
package com.jieli.jl_audio_decode.callback;

/**
 * Receives a stream decoder's output, on the thread that writes the stream.
 */
public interface OnDecodeStreamCallback {

    /** The stream started. */
    void onStart();

    /**
     * @param pcm decoded PCM, 16-bit little-endian, channels interleaved
     */
    void onDecodeStream(byte[] pcm);

    /**
     * @param outputPath the file the stream was written to, or null when none was
     */
    void onComplete(String outputPath);

    /**
     * @param code    the error code
     * @param message a readable description
     */
    void onError(int code, String message);
}
