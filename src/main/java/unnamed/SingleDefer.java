/*
 * Single that calls the supplier anew for every subscriber and subscribes that observer to the
 * returned source, so the source is built at subscription time.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class SingleDefer<T> extends Single<T> {
    public final Callable<? extends SingleSource<? extends T>> supplier;

    public SingleDefer(Callable<? extends SingleSource<? extends T>> singleSupplier) {
        this.supplier = singleSupplier;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        SingleSource<? extends T> next;
        try {
            next = (SingleSource) ObjectHelper.requireNonNull(this.supplier.call(), "The singleSupplier returned a null SingleSource");
        } catch (Throwable ex) {
            // Fatal errors are rethrown; others, including a null source, reach the observer as an
            // error.
            Exceptions.throwIfFatal(ex);
            ErrorEmitter.error(ex, observer);
            return;
        }
        next.subscribe(observer);
    }
}
