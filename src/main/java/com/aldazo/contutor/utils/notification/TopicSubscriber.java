package com.aldazo.contutor.utils.notification;

/**
 * Represents a subscriber to a topic.
 *
 * @param <T> The type of message that will be passed to {@link TopicSubscriber#onEvent(String, Object)}
 */
public interface TopicSubscriber<T> {

    /**
     * Notification callback for a topic
     *
     * @param topic The topic that this publication is for
     * @param value A payload object associated with the notification
     */
    public void onEvent(final String topic, T value);
}
