/*
 * Defers building a zzu named "internal.appMetadata" that wraps an AppMetadataProvider until
 * call() runs. Each call makes new objects from the stored service and name.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzu;

import java.util.concurrent.Callable;

public final class AppMetadataCallable implements Callable {
    public final HostContext service;
    public final String name;

    public AppMetadataCallable(HostContext service, String name) {
        this.service = service;
        this.name = name;
    }

    @Override
    public final Object call() {
        return new zzu("internal.appMetadata", new AppMetadataProvider(this.service, this.name));
    }
}
