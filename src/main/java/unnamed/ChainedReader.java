/*
 * Concatenates character sources into one Reader by delegating to whichever source reader is
 * current and swapping in the next when it ends. advance and close share the current field: close
 * releases it and sets it to null, and advance reopens from the iterator only while sources
 * remain. A null current means input is exhausted, so reads return -1, skips return 0 and ready is
 * false.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.util.Iterator;

/**
 * Reads from a sequence of {@link CharSource} instances, one after another, opening each
 * source's reader once the previous one is exhausted.
 */
@GwtIncompatible
@Stable
@ElementTypesAreNonnullByDefault
public class ChainedReader extends Reader {
    @CheckForNull
    public Reader current;
    public final Iterator<? extends CharSource> readers;

    public ChainedReader(Iterator<? extends CharSource> readers) throws IOException {
        this.readers = readers;
        // Opening the first source here means an IOException from it is thrown by the constructor
        // itself.
        this.advance();
    }

    // Closes the current reader and opens the next source, if there is one.
    private void advance() throws IOException {
        this.close();
        if (this.readers.hasNext()){
            Reader nextReader = ((CharSource)this.readers.next()).openStream();
            this.current = nextReader;
        }
    }

    @Override
    public int read(char[] cbuf, int off, int len) throws IOException {
        Preconditions.checkNotNull(cbuf);
        Reader current = this.current;
        if (current == null) {
            return -1;
        }
        int read = current.read(cbuf, off, len);
        if (read == -1) {
            this.advance();
            // Retrying after advance passes over empty sources, one recursion level per empty
            // source, until data or the end arrives.
            return this.read(cbuf, off, len);
        }
        return read;
    }

    @Override
    public boolean ready() throws IOException {
        Reader current = this.current;
        // Only the current reader is asked, so false can come back at a source boundary even when
        // later sources hold data.
        return current != null && current.ready();
    }

    @Override
    public long skip(long n) throws IOException {
        Preconditions.checkArgument(n >= 0L, "n is negative");
        if (n > 0L) {
            while (true) {
                Reader current = this.current;
                if (current == null) {
                    return 0L;
                }
                long skipped = current.skip(n);
                // A zero skip is treated as the end of this source; returning after the first
                // nonzero skip can yield less than n.
                if (skipped > 0L) {
                    return skipped;
                }
                this.advance();
            }
        }
        return 0L;
    }

    @Override
    public void close() throws IOException {
        if (this.current != null) {
            try {
                this.current.close();
            } finally {
                // Clearing in finally means a failing close still leaves current null, so the
                // reader is not closed again.
                this.current = null;
            }
        }
    }
}
