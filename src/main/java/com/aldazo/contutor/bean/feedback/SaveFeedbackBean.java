/*
 * Carries the content, feedback type code and contact info a user submits; the fields have setters
 * only, so nothing in it is read back here.
 */
package com.aldazo.contutor.bean.feedback;

/** The body of a feedback submission. */
public class SaveFeedbackBean {

    private String content;
    private String type;
    private String contactInfo;

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }
}
