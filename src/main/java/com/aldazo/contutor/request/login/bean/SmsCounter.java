package com.aldazo.contutor.request.login.bean;

/**
 * State of the send-code button: op 0 idle, 1 counting down ({@code time} seconds left), 2 request started,
 * 3 request succeeded, 4 request failed.
 */
public class SmsCounter {

    private final int op;
    private final int time;

    public SmsCounter(int op, int time) {
        this.op = op;
        this.time = time;
    }

    public int getOp() {
        return op;
    }

    public int getTime() {
        return time;
    }
}
