/*
 * Contract for a PCM audio source that is started, stopped and released, reporting data and
 * lifecycle events to a listener.
 */
package com.aldazo.contutor.newproject.webscoket.translatewebsocket;

public interface PcmStreamProvider {
    interface Listener {
        void onStart();

        void onPcmData(byte[] pcmData);

        void onStop(int packageCount);

        void onError(String message);
    }

    void setListener(Listener listener);

    void start();

    void stop();

    void release();
}
