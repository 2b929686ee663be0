package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Base class for implementing services that can handle {@link #startUp} and {@link #shutDown}
 * operations.  Subclasses must implement {@link #startUp} and {@link #shutDown}.
 *
 * <p>This class uses the template method pattern to delegate to {@link #startUp} and {@link
 * #shutDown} methods.  Subclasses should override these methods to implement the behavior of the
 * service.
 *
 * <p>If you require the state changes of the service to happen on a particular thread, override
 * {@link #createThreadExecutor} to return an {@link Executor} which will be used to execute the
 * startup and shutdown methods.
 */
@Keep
@Immutable
@Stable
public abstract class BaseService implements Service2 {

    /**
     * Declared before delegate, but only read lazily, so state() is never reached before delegate
     * is set.
     */
    public final Provider<String> descriptionSupplier = new DescriptionSupplier(null);
    /**
     * All lifecycle state lives in the delegate; the public lifecycle methods below only forward
     * to it.
     */
    public final Service2 delegate = new ServiceDelegate(null);

    public abstract void shutDown() throws Exception;

    public abstract void startUp() throws Exception;

    @Override
    public final Throwable failureCause() {
        return this.delegate.failureCause();
    }

    @Override
    public final boolean isRunning() {
        return this.delegate.isRunning();
    }

    @Override
    @Fluent
    public final Service2 startAsync() {
        this.delegate.startAsync();
        // Returns this service rather than the delegate, so chained calls stay on the subclass.
        return this;
    }

    @Override
    public final State state() {
        return this.delegate.state();
    }

    @Override
    @Fluent
    public final Service2 stopAsync() {
        this.delegate.stopAsync();
        return this;
    }

    @Override
    public final void awaitRunning() {
        this.delegate.awaitRunning();
    }

    @Override
    public final void awaitTerminated() {
        this.delegate.awaitTerminated();
    }

    @Override
    public final void awaitRunning(long timeout, TimeUnit unit) throws TimeoutException {
        this.delegate.awaitRunning(timeout, unit);
    }

    @Override
    public final void awaitTerminated(long timeout, TimeUnit unit) throws TimeoutException {
        this.delegate.awaitTerminated(timeout, unit);
    }

    public static Provider getDescriptionSupplier(BaseService baseService) {
        return baseService.descriptionSupplier;
    }

    @Override
    public final void addListener(Listener listener, Executor executor) {
        this.delegate.addListener(listener, executor);
    }

    /**
     * The default starts a new thread for every task. startUp and shutDown therefore each run on
     * their own thread, named from the description at that moment.
     */
    public Executor createThreadExecutor() {
        return runnable -> Executors2.newThread(this.descriptionSupplier.get(), runnable).start();
    }

    public String serviceName() {
        return getClass().getSimpleName();
    }

    @Override
    public String toString() {
        return serviceName() + " [" + state() + "]";
    }

    public final class ServiceDelegate extends AbstractService {
        @Override
        public final void doStop() {
            // shutDown runs on the executor. The service counts as stopped only after shutDown
            // returns normally; any throwable, errors included, marks it failed.
            Executors2.renamingDecorator(createThreadExecutor(), (Provider<String>) BaseService.this.descriptionSupplier).execute(() -> {
                try {
                    outerService().shutDown();
                    notifyStopped();
                } catch (Throwable th) {
                    Log2.handleCaught(th);
                    notifyFailed(th);
                }
            });
        }

        private ServiceDelegate() {
        }

        public ServiceDelegate(ServiceAccessMarker marker) {
            this();
        }

        @Override
        public final void doStart() {
            // Same pattern for startUp: notifyStarted follows only a normal return, and any
            // throwable goes to notifyFailed.
            Executors2.renamingDecorator(createThreadExecutor(), (Provider<String>) BaseService.this.descriptionSupplier).execute(() -> {
                try {
                    outerService().startUp();
                    notifyStarted();
                } catch (Throwable th) {
                    Log2.handleCaught(th);
                    notifyFailed(th);
                }
            });
        }

        @Override
        public String toString() {
            return BaseService.this.toString();
        }

        private BaseService outerService() {
            return BaseService.this;
        }
    }

    public final class DescriptionSupplier implements Provider<String> {
        private DescriptionSupplier() {
        }

        public DescriptionSupplier(ServiceAccessMarker marker) {
            this();
        }

        @Override
        public String get() {
            // Combines the name and the current state, so a class named Foo that is running reads
            // "Foo RUNNING".
            return BaseService.this.serviceName() + " " + BaseService.this.state();
        }
    }
}
