/*
 * Serializes Kotlin Short values through one stateless shared instance: the untyped serialize
 * narrows a Number to short and forwards to the primitive overload, which calls encodeShort, while
 * deserialize calls decodeShort. The descriptor declares a primitive SHORT kind named
 * kotlin.Short.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;

@PublishedApi
public final class ShortSerializer implements KSerializer {
    @NotNull
    public static final ShortSerializer INSTANCE = new ShortSerializer();
    @Override
    @NotNull
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object value) throws IOException {
        // Example: an Integer 70000 becomes 4464, since shortValue keeps the low 16 bits; a value
        // that is not a Number throws ClassCastException.
        serialize(encoder, ((Number) value).shortValue());
    }

    @Override
    @NotNull
    public Short deserialize(@NotNull Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        return decoder.decodeShort();
    }

    public void serialize(@NotNull Encoder encoder, short value) throws IOException {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        encoder.encodeShort(value);
    }

    @NotNull
    public static final SerialDescriptor descriptor = new PrimitiveSerialDescriptor("kotlin.Short", PrimitiveKind.SHORT.INSTANCE);

    private ShortSerializer() {
    }
}
