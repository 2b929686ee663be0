/*
 * Converts Boolean values to and from an encoder and decoder through one shared instance. The
 * boxed serialize unboxes and forwards to the primitive overload, which calls encodeBoolean.
 * Deserialize reads the value back with decodeBoolean, and both directions report the same static
 * primitive descriptor.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;

@InternalApi
public final class BooleanSerializer implements Serializer {

    @NotNull
    public static final BooleanSerializer INSTANCE = new BooleanSerializer();
    @NotNull
    public static final TypeDescriptor DESCRIPTOR = new PrimitiveTypeDescriptor("kotlin.Boolean", PrimitiveTypeKind.BooleanKind.INSTANCE);

    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private BooleanSerializer() {}

    // Unboxes the value and delegates to the primitive overload
    @Override
    public void serialize(ValueEncoder encoder, Object value) throws IOException {
        // A value that is not a Boolean fails the cast with ClassCastException, and a null value
        // fails the unboxing with NullPointerException.
        serialize(encoder, ((Boolean) value).booleanValue());
    }

    @Override
    @NotNull
    public TypeDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    @NotNull
    public Boolean deserialize(@NotNull ValueDecoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        return decoder.decodeBoolean();
    }


    public void serialize(@NotNull ValueEncoder encoder, boolean value) throws IOException {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        encoder.encodeBoolean(value);
    }

}
