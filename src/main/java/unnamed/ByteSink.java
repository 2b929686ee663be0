/*
 * Declares a write-only target for bytes, primitive values and character data. Each put method
 * returns a ByteSink, so calls can be chained, as in sink.putInt(1).putLong(2L). putString takes
 * an explicit Charset, while putUnencodedChars takes none.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

@ApiMarker
@TypeDefaults
public interface ByteSink {
   @ChainableResult
   ByteSink putByte(byte value);

   @ChainableResult
   ByteSink putBytes(byte[] bytes);

   @ChainableResult
   ByteSink putBytes(byte[] bytes, int offset, int length);

   @ChainableResult
   ByteSink putBytes(ByteBuffer buffer);

   @ChainableResult
   ByteSink putShort(short value);

   @ChainableResult
   ByteSink putInt(int value);

   @ChainableResult
   ByteSink putLong(long value);

   @ChainableResult
   ByteSink putFloat(float value);

   @ChainableResult
   ByteSink putDouble(double value);

   @ChainableResult
   ByteSink putBoolean(boolean value);

   @ChainableResult
   ByteSink putChar(char value);

   @ChainableResult
   ByteSink putUnencodedChars(CharSequence chars);

   @ChainableResult
   ByteSink putString(CharSequence chars, Charset charset);
}
