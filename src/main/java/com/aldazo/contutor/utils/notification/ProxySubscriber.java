package com.aldazo.contutor.utils.notification;

/**
 * Internal interface for proxy subscribers
 */
public interface ProxySubscriber {

    /**
     * Go get the proxy subscriber that we have attached to this object
     *
     * @return the proxied subscriber
     */
    Object getProxiedSubscriber();

    /**
     * Flag to check for reference strength
     *
     * @return {@link ReferenceStrength#STRONG} or {@link ReferenceStrength#WEAK}
     */
    int getReferenceStrength();

    /**
     * This is called when unsubscribed, so memory can be cleaned up
     */
    void proxyUnsubscribed();

}
