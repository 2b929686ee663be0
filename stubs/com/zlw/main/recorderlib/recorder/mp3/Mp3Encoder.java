/* Stand-in for ZlwAudioRecorder's Mp3Encoder (served only from JitPack, native libmp3lame): handle-based MP3 encoding, handed on to jump3r (de.sciss:jump3r), a pure-Java port of LAME. */
package com.zlw.main.recorderlib.recorder.mp3;

import android.util.Log;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.sound.sampled.AudioFormat;

/**
 * MP3 encoding through handles: {@link #openEncoder} makes one LAME encoder and answers its
 * handle (0 on failure); the other calls take that handle. Results follow LAME: the number of
 * MP3 bytes written, -1 when the output buffer is too small, and (the stand-in's) -2 for an
 * unknown handle. The output sample rate must equal the input rate: jump3r's encoder does not
 * resample here, so a different rate fails to open.
 */
public final class Mp3Encoder {
    private static final String TAG = "Mp3Encoder";

    /** LAME's result for an output buffer that is too small. */
    private static final int ERR_BUFFER_TOO_SMALL = -1;
    /** Result for a handle that is not open (the stand-in's value). */
    private static final int ERR_UNKNOWN_HANDLE = -2;

    private static final Map<Long, Session> SESSIONS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    private Mp3Encoder() {
    }

    /**
     * @param inSampleRate  the PCM sample rate, Hz
     * @param channels      1 or 2
     * @param outSampleRate the MP3 sample rate, Hz; must equal inSampleRate (0 means the same)
     * @param bitRate       kbit/s
     * @param quality       LAME quality, 0 best to 9 fastest
     * @return the encoder's handle, or 0 when it cannot be made
     */
    public static long openEncoder(int inSampleRate, int channels, int outSampleRate, int bitRate, int quality) {
        if (channels != 1 && channels != 2) {
            Log.e(TAG, "openEncoder: unsupported channel count " + channels);
            return 0;
        }
        if (outSampleRate != 0 && outSampleRate != inSampleRate) {
            Log.e(TAG, "openEncoder: resampling " + inSampleRate + " -> " + outSampleRate + " Hz is not supported");
            return 0;
        }
        try {
            AudioFormat pcmFormat = new AudioFormat(inSampleRate, 16, channels, true, false);
            int channelMode = channels == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO;
            LameEncoder encoder = new LameEncoder(pcmFormat, bitRate, channelMode, quality, false);
            long handle = NEXT_HANDLE.getAndIncrement();
            SESSIONS.put(handle, new Session(encoder, channels));
            return handle;
        } catch (RuntimeException e) {
            Log.e(TAG, "openEncoder failed", e);
            return 0;
        }
    }

    /**
     * Encodes PCM samples.
     *
     * @param handle  the encoder
     * @param left    the left (or only) channel
     * @param right   the right channel; ignored for mono
     * @param samples samples per channel to take
     * @param mp3buf  receives the MP3 bytes
     * @return the number of MP3 bytes written (may be 0 while LAME buffers), or a negative error
     */
    public static int encodeEncoder(long handle, short[] left, short[] right, int samples, byte[] mp3buf) {
        Session session = SESSIONS.get(handle);
        if (session == null) {
            return ERR_UNKNOWN_HANDLE;
        }
        byte[] pcm = new byte[samples * session.channels * 2];
        int index = 0;
        for (int i = 0; i < samples; i++) {
            index = putSample(pcm, index, left[i]);
            if (session.channels == 2) {
                index = putSample(pcm, index, right[i]);
            }
        }
        return session.encode(pcm, mp3buf);
    }

    /**
     * Writes out the frames the encoder still holds.
     *
     * @param handle the encoder
     * @param mp3buf receives the MP3 bytes
     * @return the number of MP3 bytes written, or a negative error
     */
    public static int flushEncoder(long handle, byte[] mp3buf) {
        Session session = SESSIONS.get(handle);
        if (session == null) {
            return ERR_UNKNOWN_HANDLE;
        }
        return session.flush(mp3buf);
    }

    /**
     * Frees the encoder; the handle is no longer valid.
     *
     * @param handle the encoder
     */
    public static void closeEncoder(long handle) {
        Session session = SESSIONS.remove(handle);
        if (session != null) {
            session.encoder.close();
        }
    }

    private static int putSample(byte[] pcm, int index, short sample) {
        pcm[index] = (byte) sample;
        pcm[index + 1] = (byte) (sample >> 8);
        return index + 2;
    }

    /** One open encoder. */
    private static final class Session {
        final LameEncoder encoder;
        final int channels;
        final byte[] chunkOut;

        Session(LameEncoder encoder, int channels) {
            this.encoder = encoder;
            this.channels = channels;
            this.chunkOut = new byte[Math.max(encoder.getMP3BufferSize(), encoder.getPCMBufferSize())];
        }

        synchronized int encode(byte[] pcm, byte[] out) {
            int chunk = encoder.getPCMBufferSize();
            int written = 0;
            for (int offset = 0; offset < pcm.length; offset += chunk) {
                int length = Math.min(chunk, pcm.length - offset);
                int n = encoder.encodeBuffer(pcm, offset, length, chunkOut);
                if (n < 0) {
                    return n;
                }
                if (written + n > out.length) {
                    return ERR_BUFFER_TOO_SMALL;
                }
                System.arraycopy(chunkOut, 0, out, written, n);
                written += n;
            }
            return written;
        }

        synchronized int flush(byte[] out) {
            int n = encoder.encodeFinish(chunkOut);
            if (n < 0) {
                return n;
            }
            if (n > out.length) {
                return ERR_BUFFER_TOO_SMALL;
            }
            System.arraycopy(chunkOut, 0, out, 0, n);
            return n;
        }
    }
}
