/*
 * Declares a store of values keyed by typed MetadataKey, with lookups returning null or a caller
 * default, plus per-key set and clear and a clearAll.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface TypedStore {

    @Nullable
    <T> T get(@NonNull MetadataKey<T> key);

    @NonNull
    <T> T get(@NonNull MetadataKey<T> key, @NonNull T defaultValue);

    <T> void set(@NonNull MetadataKey<T> key, @Nullable T value);

    <T> void clear(@NonNull MetadataKey<T> key);

    void clearAll();
}
