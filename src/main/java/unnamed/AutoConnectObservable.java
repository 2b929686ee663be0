/*
 * Delays connecting a connectable source until a set number of observers have subscribed, counting
 * subscriptions atomically.
 */
package unnamed;

import io.reactivex.functions.Consumer;
import io.reactivex.observables.ConnectableObservable;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import io.reactivex.Observable;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * An observable that connects to the given connectable source
 * once the number of subscribers reaches the given count.
 */
public final class AutoConnectObservable<T> extends Observable<T> {

    public final ConnectableObservable<? extends T> source;

    public final int minSubscribers;

    public final Consumer<? super Disposable> connection;

    public final AtomicInteger subscriberCount;

    public AutoConnectObservable(ConnectableObservable<? extends T> source, int minSubscribers, Consumer<? super Disposable> connection)
    {
        this.source = source;
        this.minSubscribers = minSubscribers;
        this.connection = connection;
        this.subscriberCount = new AtomicInteger();
    }

    @Override
    public void subscribeActual(Observer<? super T> observer)
    {
        source.subscribe(observer);
        // Subscribing first means the observer that reaches the threshold is attached before
        // connect. With minSubscribers 2, the second subscription connects, and later ones never
        // connect again.
        if (subscriberCount.incrementAndGet() == minSubscribers) {
            source.connect(connection);
        }
    }
}
