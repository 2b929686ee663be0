/*
 * Supplies UUIDs one at a time through a single non-null next method.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

import java.util.UUID;

public interface UuidGenerator {
    @NotNull
    abstract UUID next();
}
