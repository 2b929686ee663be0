/*
 * Serializable holder of a message and a status string; the status is read and written through
 * getType and setType.
 */
package com.aldazo.contutor.newproject.webscoket.translatewebsocket.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SpeechNewStopBean implements Serializable {
    private String message;

    /**
     * Gson maps the JSON key "status" to this field.
     */
    @SerializedName("status")
    private String status;

    /**
     * 获取
     * @return message
     */
    public String getMessage() {
        return message;
    }

    /**
     * 获取
     * @return status
     */
    public String getType() {
        // Returns the status field despite the method name.
        return status;
    }

    /**
     * 设置
     * @param message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 设置
     * @param type
     */
    public void setType(String type) {
        this.status = type;
    }
}
