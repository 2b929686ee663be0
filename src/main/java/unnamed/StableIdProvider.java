/*
 * Provides a non-null string id through getStableId.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface StableIdProvider {

    @NotNull
    String getStableId();

}
