package com.aldazo.contutor.newproject.webscoket.translatewebsocket.bean;

/**
 * The int fields default to 0 when never set. Their types match the startTimeId, messageId and
 * outputSampleRate parameters of convertPcmSegmentAsync.
 */
public class AudioNewEndBean {
    private String audioFormat;
    /**
     * This is an int, while segment paths use a String id. Convert it with String.valueOf to reach
     * the same file.
     */
    private int messageId;
    private int outputSampleRate;
    private String startTimeId;
    private String type;

    /**
     * 获取
     * @return audioFormat
     */
    public String getAudioFormat() {
        return audioFormat;
    }

    /**
     * 获取
     * @return messageId
     */
    public int getMessageId() {
        return messageId;
    }

    /**
     * 获取
     * @return outputSampleRate
     */
    public int getOutputSampleRate() {
        return outputSampleRate;
    }

    /**
     * 获取
     * @return startTimeId
     */
    public String getStartTimeId() {
        return startTimeId;
    }

    /**
     * 获取
     * @return type
     */
    public String getType() {
        return type;
    }

    /**
     * 设置
     * @param audioFormat
     */
    public void setAudioFormat(String audioFormat) {
        this.audioFormat = audioFormat;
    }

    /**
     * 设置
     * @param messageId
     */
    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    /**
     * 设置
     * @param outputSampleRate
     */
    public void setOutputSampleRate(int outputSampleRate) {
        this.outputSampleRate = outputSampleRate;
    }

    /**
     * 设置
     * @param startTimeId
     */
    public void setStartTimeId(String startTimeId) {
        this.startTimeId = startTimeId;
    }

    /**
     * 设置
     * @param type
     */
    public void setType(String type) {
        this.type = type;
    }
}
