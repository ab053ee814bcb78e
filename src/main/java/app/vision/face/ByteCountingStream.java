/*
 * Discards whatever is written and only adds the number of bytes to count, which starts at zero.
 */
package app.vision.face;

import java.io.OutputStream;

/**
 * An OutputStream that keeps track of the number of bytes written.
 */
public final class ByteCountingStream extends OutputStream {
    public long count = 0;

    @Override
    public void write(int b) {
        count += 1;
    }

    @Override
    public void write(byte[] b) {
        // A null array throws NullPointerException when its length is read.
        count += b.length;
    }

    @Override
    public void write(byte[] b, int off, int len) {
        // The off + len < 0 test catches int overflow when both values are large.
        if (off < 0 || off > b.length || len < 0 || off + len < 0 || off + len > b.length) {
            throw new IndexOutOfBoundsException();
        }
        count += len;
    }
}
