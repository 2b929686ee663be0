/*
 * Declares the contract for a byte destination with three eager write forms (buffer, array slice,
 * single byte) and two lazy forms (array slice, buffer), each allowed to throw IOException.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A destination for bytes, written either immediately or lazily.
 */
public abstract class ByteSink2 {

    public abstract void write(ByteBuffer source) throws IOException;

    public abstract void write(byte[] source, int offset, int byteCount) throws IOException;

    public abstract void write(byte b) throws IOException;

    public abstract void writeLazy(byte[] source, int offset, int byteCount)
            throws IOException;

    public abstract void writeLazy(ByteBuffer source)
            throws IOException;

}
