/*
 * Callback that takes a CorruptionException and returns a nullable result through a Continuation,
 * in Kotlin suspend form.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CorruptionHandler<T> {
  @Nullable
  Object handleCorruption(@NotNull CorruptionException corruptionException, @NotNull Continuation<? super T> continuation);
}
