package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A registry for interceptors and tracers which are installed globally.
 * This class is thread-safe.
 */
@ApiMarker
public final class InterceptorRegistry {
  /**
   * All three lists stay null until setAll succeeds. After that each holds an unmodifiable copy of
   * the caller's list.
   */
  public static List<Interceptor> interceptors;
  public static List<Tracer> tracers;
  public static List<Propagation.Propagator> propagators;
  /**
   * installed is set once, by setAll. read is set by every getter and never cleared, so after any
   * get no later setAll can succeed.
   */
  public static boolean installed;
  public static boolean read;

  /**
   * Returns the list of propagators set by {@link #setAll(List, List, List)}, or null if none was
   * set. The returned list is unmodifiable.
   */
  public static synchronized List<Propagation.Propagator> getPropagators() {
    read = true;
    return propagators;
  }


  /**
   * Returns the list of interceptors set by {@link #setAll(List, List, List)}, or null if none was
   * set. The returned list is unmodifiable.
   */
  public static synchronized List<Interceptor> getInterceptors() {
    read = true;
    return interceptors;
  }

  /**
   * Returns the list of tracers set by {@link #setAll(List, List, List)}, or null if none was
   * set. The returned list is unmodifiable.
   */
  public static synchronized List<Tracer> getTracers() {
    read = true;
    return tracers;
  }

  /**
   * Sets the global lists. This may be called only once and only before any get call;
   * otherwise {@link IllegalStateException} is thrown.
   *
   * @param interceptors the interceptors to install.
   * @param tracers the tracers to install.
   * @param propagators the propagators to install.
   */
  public static synchronized void setAll(
          List<Interceptor> interceptors,
          List<Tracer> tracers,
          List<Propagation.Propagator> propagators) {
    // The read check comes first, so a set after a get reports that error even if the lists are
    // also already installed.
    if (read) {
      throw new IllegalStateException("Set cannot be called after any get call");
    }
    if (installed) {
      throw new IllegalStateException("Global interceptors and tracers are already set");
    }
    // Null lists are rejected before any field changes, so a failed call leaves nothing installed
    // and setAll can still be called.
    Preconditions.checkNotNull(interceptors);
    Preconditions.checkNotNull(tracers);
    Preconditions.checkNotNull(propagators);
    // Copied before wrapping, so later changes to the caller's lists do not show through.
    InterceptorRegistry.interceptors =
            Collections.unmodifiableList(new ArrayList<>(interceptors));
    InterceptorRegistry.tracers =
            Collections.unmodifiableList(new ArrayList<>(tracers));
    InterceptorRegistry.propagators =
            Collections.unmodifiableList(new ArrayList<>(propagators));
    installed = true;
  }

  private InterceptorRegistry() {}
}
