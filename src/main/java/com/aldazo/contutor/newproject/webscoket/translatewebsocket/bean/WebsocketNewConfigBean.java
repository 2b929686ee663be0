/*
 * Holds the fields of a session's init request. The constructor takes the ten values every request
 * carries, and the setters add the optional audio and pipeline settings before the object is
 * serialised. Fields never set keep Java defaults, so the int fields go out as 0 and the booleans
 * as false. Only voiceGender can be read back.
 */
package com.aldazo.contutor.newproject.webscoket.translatewebsocket.bean;

/**
 * The speech session's "init" command, sent as JSON (Gson field names are the keys).
 */
public class WebsocketNewConfigBean {
    private String command;
    private String sourceLanguage;
    private String targetLanguage;
    private int transMode;
    private String outputRate;
    private String speakerId;
    private String asrProvider;
    private String translationProvider;
    private String ttsProvider;
    private long timestamp;
    /**
     * These three flags stay false unless their setters are called.
     */
    private boolean enableStreamingTranslation;
    private boolean generateAudio;
    private boolean enableFallback;
    private String segmentationStrategy;
    private int silenceTimeout;
    private String inputFormat;
    private int sampleRate;
    private String outputFormat;
    private int outputSampleRate;
    /**
     * Boxed so it can stay null when unset, rather than defaulting to 0 like the int fields.
     */
    private Integer voiceGender;

    /**
     * Stores the ten arguments as given, with no checks; null strings stay null.
     */
    public WebsocketNewConfigBean(String command, String sourceLanguage, String targetLanguage, int transMode,
                                  String outputRate, String speakerId, String asrProvider, String translationProvider,
                                  String ttsProvider, long timestamp) {
        this.command = command;
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
        this.transMode = transMode;
        this.outputRate = outputRate;
        this.speakerId = speakerId;
        this.asrProvider = asrProvider;
        this.translationProvider = translationProvider;
        this.ttsProvider = ttsProvider;
        this.timestamp = timestamp;
    }

    public void setEnableStreamingTranslation(boolean enableStreamingTranslation) {
        this.enableStreamingTranslation = enableStreamingTranslation;
    }

    public void setGenerateAudio(boolean generateAudio) {
        this.generateAudio = generateAudio;
    }

    public void setEnableFallback(boolean enableFallback) {
        this.enableFallback = enableFallback;
    }

    public void setSegmentationStrategy(String segmentationStrategy) {
        this.segmentationStrategy = segmentationStrategy;
    }

    public void setSilenceTimeout(int silenceTimeout) {
        this.silenceTimeout = silenceTimeout;
    }

    public void setInputFormat(String inputFormat) {
        this.inputFormat = inputFormat;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setOutputFormat(String outputFormat) {
        this.outputFormat = outputFormat;
    }

    public void setOutputSampleRate(int outputSampleRate) {
        this.outputSampleRate = outputSampleRate;
    }

    public void setVoiceGender(Integer voiceGender) {
        this.voiceGender = voiceGender;
    }

    /**
     * Returns null when setVoiceGender was never called or was given null.
     */
    public Integer getVoiceGender() {
        return voiceGender;
    }
}
