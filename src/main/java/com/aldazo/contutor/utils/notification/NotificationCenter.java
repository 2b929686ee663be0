/*
 * Keeps one subscriber list per event class in a concurrent map; subscribe creates the list on
 * first use, and publish delivers synchronously in subscription order.
 */
package com.aldazo.contutor.utils.notification;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event bus: an event published here goes to every {@link Subscriber} of its class, on the caller's thread.
 */
public class NotificationCenter {

    private static final NotificationCenter DEFAULT = new NotificationCenter();

    private final Map<Class<?>, List<Subscriber<Object>>> subscribers = new ConcurrentHashMap<>();

    public static NotificationCenter defaultCenter() {
        return DEFAULT;
    }

    @SuppressWarnings("unchecked")
    public <T> void subscribe(Class<T> eventClass, Subscriber<? super T> subscriber) {
        // CopyOnWriteArrayList lets publish iterate while others subscribe; a subscriber added
        // twice receives each event twice.
        subscribers.computeIfAbsent(eventClass, k -> new CopyOnWriteArrayList<>()).add((Subscriber<Object>) subscriber);
    }

    public void publish(Object event) {
        // The lookup uses the exact class, so a subclass instance skips its superclass's
        // subscribers; a null event throws NullPointerException.
        List<Subscriber<Object>> list = subscribers.get(event.getClass());
        if (list == null) return;
        for (Subscriber<Object> subscriber : list) {
            subscriber.onEvent(event);
        }
    }
}
