package com.aldazo.contutor.bean.feedback;

import java.io.Serializable;

/** A feedback type: the server's type code and the label shown for it. */
public class FeedbackTypeBean implements Serializable {

    private String label;
    private String type;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
