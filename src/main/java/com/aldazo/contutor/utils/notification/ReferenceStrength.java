package com.aldazo.contutor.utils.notification;

/**
 * Internal class for denoting the reference strength to use
 */
public class ReferenceStrength {

    /**
     * Compare against these constants, not the raw numbers 1 and 2.
     */
    public static final int STRONG = 2;
    public static final int WEAK = 1;

}
