package com.aldazo.contutor.newproject.webscoket.aecrecording;

/** What the PCM and MP3 players report to PcmNewAudioManager. */
public interface IAudioNewPlayerTime {
    /** The stream was marked ended and everything queued has been played. */
    void audioPlayEnd();

    void onPlaybackAudioFocusLoss();

    void onPlaybackIsSuppressed();

    void onPlayingChanged(boolean isPlaying);
}
