/* Stand-in for the JL audio-decode SDK's OpusManager (vendor SDK, not served by any registry): stream Opus decoding, handed on to Concentus (io.github.jaredmdobson:concentus), a pure-Java Opus decoder. */
package com.jieli.jl_audio_decode.opus;

import com.jieli.jl_audio_decode.callback.OnDecodeStreamCallback;
import com.jieli.jl_audio_decode.exceptions.OpusException;
import com.jieli.jl_audio_decode.opus.model.OpusOption;

import io.github.jaredmdobson.concentus.OpusDecoder;

import java.io.ByteArrayOutputStream;

/**
 * Decodes a stream of Opus packets to PCM with the Concentus decoder.
 *
 * <p>Stream layout (the stand-in's rules; the vendor's framing is not known here):
 * <ul>
 * <li>without a head ({@code setHasHead(false)}, as the app uses it), each
 * {@link #writeAudioStream(byte[])} call carries exactly one Opus packet;</li>
 * <li>with a head, the stream is the opus_demo bitstream layout: every packet is preceded by
 * its length and the encoder's final range, each a 4-byte big-endian int; a packet may span
 * several writes.</li>
 * </ul>
 * A sample rate below 1000 is read as kHz (the device reports 16 for 16 kHz). Decoding runs on
 * the writing thread; each decoded packet goes to {@link OnDecodeStreamCallback#onDecodeStream}
 * as 16-bit little-endian PCM. No file is written, so {@code onComplete} gets a null path.
 */
public class OpusManager {
    /** Error code: the decoder could not be made (the stand-in's value). */
    private static final int ERR_DECODER_INIT = 1;
    /** Error code: a packet could not be decoded (the stand-in's value). */
    private static final int ERR_DECODE = 2;
    /** Error code: a packet header is not valid (the stand-in's value). */
    private static final int ERR_BAD_HEAD = 3;

    private static final int HEAD_SIZE = 8;
    /** The longest Opus packet: 48 frames of at most 1275 bytes. */
    private static final int MAX_PACKET_SIZE = 48 * 1275;
    /** The longest Opus packet duration, ms. */
    private static final int MAX_PACKET_MS = 120;

    private OpusDecoder decoder;
    private OnDecodeStreamCallback callback;
    private int channels;
    private int maxFrameSamples;
    private boolean hasHead;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    /**
     * @throws OpusException when the Concentus decoder is not on the class path
     */
    public OpusManager() throws OpusException {
        try {
            Class.forName("io.github.jaredmdobson.concentus.OpusDecoder");
        } catch (ClassNotFoundException e) {
            throw new OpusException("Opus decoder library (Concentus) not found");
        }
    }

    /**
     * Starts a stream; a stream still open is stopped first. Calls {@code onStart}, or
     * {@code onError} when the settings are not valid for Opus.
     *
     * @param option   the stream settings
     * @param callback receives the output
     */
    public synchronized void startDecodeStream(OpusOption option, OnDecodeStreamCallback callback) {
        if (decoder != null) {
            stopDecodeStream();
        }
        int sampleRate = option.getSampleRate() < 1000 ? option.getSampleRate() * 1000 : option.getSampleRate();
        try {
            decoder = new OpusDecoder(sampleRate, option.getChannel());
        } catch (Exception e) {
            decoder = null;
            callback.onError(ERR_DECODER_INIT, "cannot decode " + sampleRate + " Hz x "
                    + option.getChannel() + ": " + e.getMessage());
            return;
        }
        this.callback = callback;
        channels = option.getChannel();
        maxFrameSamples = sampleRate * MAX_PACKET_MS / 1000;
        hasHead = option.isHasHead();
        pending.reset();
        callback.onStart();
    }

    /**
     * Decodes the next part of the stream.
     *
     * @param data one packet, or (with a head) any part of the stream
     * @throws IllegalStateException when no stream is open
     */
    public synchronized void writeAudioStream(byte[] data) {
        if (decoder == null) {
            throw new IllegalStateException("no decode stream started");
        }
        if (data == null || data.length == 0) {
            return;
        }
        if (!hasHead) {
            decodePacket(data, 0, data.length);
            return;
        }
        pending.write(data, 0, data.length);
        byte[] buffer = pending.toByteArray();
        int offset = 0;
        while (buffer.length - offset >= HEAD_SIZE) {
            int length = readInt(buffer, offset);
            if (length < 0 || length > MAX_PACKET_SIZE) {
                pending.reset();
                callback.onError(ERR_BAD_HEAD, "bad packet length " + length);
                return;
            }
            if (buffer.length - offset - HEAD_SIZE < length) {
                break;
            }
            if (length > 0) {
                decodePacket(buffer, offset + HEAD_SIZE, length);
            }
            offset += HEAD_SIZE + length;
        }
        pending.reset();
        pending.write(buffer, offset, buffer.length - offset);
    }

    /**
     * @return whether a stream is open
     */
    public synchronized boolean isDecodeStream() {
        return decoder != null;
    }

    /**
     * Closes the stream and calls {@code onComplete}; bytes of an unfinished packet are dropped.
     */
    public synchronized void stopDecodeStream() {
        if (decoder == null) {
            return;
        }
        OnDecodeStreamCallback finished = callback;
        decoder = null;
        callback = null;
        pending.reset();
        finished.onComplete(null);
    }

    /**
     * Closes any open stream and frees the decoder.
     */
    public synchronized void release() {
        stopDecodeStream();
    }

    private void decodePacket(byte[] data, int offset, int length) {
        short[] pcm = new short[maxFrameSamples * channels];
        int samples;
        try {
            samples = decoder.decode(data, offset, length, pcm, 0, maxFrameSamples, false);
        } catch (Exception e) {
            callback.onError(ERR_DECODE, "cannot decode packet of " + length + " bytes: " + e.getMessage());
            return;
        }
        int values = samples * channels;
        byte[] out = new byte[values * 2];
        for (int i = 0; i < values; i++) {
            out[2 * i] = (byte) pcm[i];
            out[2 * i + 1] = (byte) (pcm[i] >> 8);
        }
        callback.onDecodeStream(out);
    }

    private static int readInt(byte[] buffer, int offset) {
        return ((buffer[offset] & 0xFF) << 24) | ((buffer[offset + 1] & 0xFF) << 16)
                | ((buffer[offset + 2] & 0xFF) << 8) | (buffer[offset + 3] & 0xFF);
    }
}
