package unnamed;

/**
 * The MetadataKey's type parameter fixes the value type, so get needs no cast.
 */
public interface TypedStore {

    @NullableAnnotation
    <T> T get(@NonNull MetadataKey<T> key);

    @NonNull
    <T> T get(@NonNull MetadataKey<T> key, @NonNull T defaultValue);

    <T> void set(@NonNull MetadataKey<T> key, @NullableAnnotation T value);

    <T> void clear(@NonNull MetadataKey<T> key);

    void clearAll();
}
