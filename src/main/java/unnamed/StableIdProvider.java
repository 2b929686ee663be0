package unnamed;

/**
 * Implemented by items that expose an identifier through getStableId, which is never null.
 */
public interface StableIdProvider {

    @NotNull
    String getStableId();

}
