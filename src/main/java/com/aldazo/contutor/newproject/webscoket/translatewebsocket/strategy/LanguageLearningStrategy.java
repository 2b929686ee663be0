/*
 * Adapts one LanguageLearningWebSocketManager to the WebSocketManagerStrategy interface,
 * forwarding socket, init, ASR, mute and release calls to it unchanged. Every constructor chains
 * down to the three-argument one. That constructor requires a PCM stream provider, installs it on
 * the manager and configures the stream for an input mode and sample rate. When no mode is given,
 * it comes from GlobalSwitches; when no rate is given, it comes from
 * PcmStreamProviderFactory.sampleRateFor. getInstance returns the same manager the overrides use,
 * so state set through either path is shared.
 */
package com.aldazo.contutor.newproject.webscoket.translatewebsocket.strategy;

import android.content.Context;

import com.aldazo.contutor.newproject.webscoket.translatewebsocket.BaseNewWebSocketManager;
import com.aldazo.contutor.newproject.webscoket.translatewebsocket.LanguageLearningWebSocketManager;
import com.aldazo.contutor.newproject.webscoket.translatewebsocket.PcmStreamProvider;
import com.aldazo.contutor.newproject.webscoket.translatewebsocket.PcmStreamProviderFactory;
import com.aldazo.contutor.newproject.webscoket.translatewebsocket.RecordInputMode;

import java.util.Map;

import unnamed.GlobalSwitches;

public class LanguageLearningStrategy implements WebSocketManagerStrategy {
    /**
     * Built once per strategy and configured in the constructor before any socket call can reach
     * it.
     */
    private final LanguageLearningWebSocketManager manager = new LanguageLearningWebSocketManager();

    public LanguageLearningStrategy() {
        // Reads the global record mode for both arguments and passes a null context to the
        // factory.
        this(GlobalSwitches.getRecordInputMode(),
                PcmStreamProviderFactory.create(null, GlobalSwitches.getRecordInputMode()));
    }

    public LanguageLearningStrategy(Context context) {
        this(GlobalSwitches.getRecordInputMode(),
                PcmStreamProviderFactory.create(context, GlobalSwitches.getRecordInputMode()));
    }

    public LanguageLearningStrategy(PcmStreamProvider pcmStreamProvider) {
        // A caller supplying its own provider gets JIELI mode, whatever the global switch holds.
        this(RecordInputMode.JIELI, pcmStreamProvider);
    }

    public LanguageLearningStrategy(RecordInputMode inputMode, PcmStreamProvider pcmStreamProvider) {
        this(inputMode, pcmStreamProvider, PcmStreamProviderFactory.sampleRateFor(inputMode));
    }

    public LanguageLearningStrategy(RecordInputMode inputMode, PcmStreamProvider pcmStreamProvider, int sampleRate) {
        // Rejects a null provider before it reaches the manager; the message names the input mode.
        if (pcmStreamProvider == null) {
            throw new IllegalArgumentException(inputMode + " mode requires a PcmStreamProvider.");
        }
        manager.setPcmStreamProvider(pcmStreamProvider);
        manager.configurePcmStream(inputMode, sampleRate);
    }

    @Override
    public BaseNewWebSocketManager getInstance() {
        return manager;
    }

    @Override
    public void startAsrSocket(Context context, String baseUrl, String appId, String apiSecret, String host, Map<String, String> wbsocketHeaders, int transMode) {
        manager.startSocket(context, baseUrl, appId, apiSecret, host, wbsocketHeaders, transMode);
    }

    @Override
    public void setAsrDataListener(BaseNewWebSocketManager.AsrDataListener listener) {
        manager.setAsrDataListener(listener);
    }

    @Override
    public void getOpen() {
    }

    @Override
    public void sendInitCommand(String language, String targetLanguage, String outputRate, String speakerId, String asrProvider, String translationProvider, String ttsProvider, int transMode) {
        manager.sendInitCommand(language, targetLanguage, outputRate, speakerId, asrProvider, translationProvider, ttsProvider, transMode);
    }

    @Override
    public void startAsr(String lang, String target, long silenceTimeout) {
        manager.startAsr(lang, target, silenceTimeout);
    }

    @Override
    public void stopAsr() {
        manager.stopAsr();
    }

    @Override
    public void setAudioInputMuted(boolean muted) {
        manager.setAudioInputMuted(muted);
    }

    @Override
    public void stopSocket() {
        manager.stopSocket();
    }

    @Override
    public void unRegisterAsrDataListener() {
        manager.unRegisterAsrDataListener();
    }

    @Override
    public boolean isAsring() {
        return manager.isAsring();
    }

    @Override
    public void release() {
        manager.release();
    }
}
