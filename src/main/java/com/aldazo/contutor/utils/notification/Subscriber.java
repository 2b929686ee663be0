/*
 * Callback interface that receives one event value of type T per notification.
 */
package com.aldazo.contutor.utils.notification;

public interface Subscriber<T> {
    void onEvent(T value);
}
