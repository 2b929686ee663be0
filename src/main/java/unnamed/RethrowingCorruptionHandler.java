/*
 * Corruption handler that never recovers: handleCorruption throws the exception it was given, so
 * the continuation is never resumed and the failure reaches the caller.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Handler that rethrows the corruption exception.
 */
public final class RethrowingCorruptionHandler<T> implements CorruptionHandler<T> {

    @Nullable
    @Override
    public Object handleCorruption(@NotNull CorruptionException corruptionException, @NotNull Continuation<? super T> continuation) throws CorruptionException {
        throw corruptionException;
    }
}
