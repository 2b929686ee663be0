package unnamed;

public interface CorruptionHandler<T> {
  @Nullable
  Object handleCorruption(@NotNull CorruptionException corruptionException, @NotNull Continuation<? super T> continuation);
}
