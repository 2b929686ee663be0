/*
 * Wraps the default thread factory and names each new thread as the prefix, a hyphen and a counter
 * from 1, giving prefix-1, prefix-2 and so on.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    public final ThreadFactory threadFactory = Executors.defaultThreadFactory();
    /**
     * Atomic so concurrent newThread calls never share a number.
     */
    public final AtomicInteger threadCounter = new AtomicInteger(1);
    public final String namePrefix;

    public NamedThreadFactory(String prefix) {
        this.namePrefix = prefix;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = threadFactory.newThread(r);
        thread.setName(namePrefix + "-" + threadCounter.getAndIncrement());
        return thread;
    }
}
