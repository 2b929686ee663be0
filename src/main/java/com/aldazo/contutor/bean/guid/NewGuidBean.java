package com.aldazo.contutor.bean.guid;

/**
 * One page of the operation guide. Every text field names a resource: video and nightVideo raw videos, image a
 * drawable, text and method strings; the tip flags say which language count the method text is formatted with.
 */
public class NewGuidBean {

    private final String description;
    private final String video;
    private final String nightVideo;
    private final String image;
    private final String text;
    private final String method;
    private final boolean aiTip;
    private final boolean voiceNoteTip;
    private final boolean transTip;

    public NewGuidBean(String description, String video, String nightVideo, String image, String text, String method,
                       boolean aiTip, boolean voiceNoteTip, boolean transTip) {
        this.description = description;
        this.video = video;
        this.nightVideo = nightVideo;
        this.image = image;
        this.text = text;
        this.method = method;
        this.aiTip = aiTip;
        this.voiceNoteTip = voiceNoteTip;
        this.transTip = transTip;
    }

    public String getDescription() {
        return description;
    }

    public String getVideo() {
        return video;
    }

    public String getNightVideo() {
        return nightVideo;
    }

    public String getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

    public String getMethod() {
        return method;
    }

    public boolean isAiTip() {
        return aiTip;
    }

    public boolean isVoiceNoteTip() {
        return voiceNoteTip;
    }

    public boolean isTransTip() {
        return transTip;
    }
}
