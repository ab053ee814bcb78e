/*
 * Stream helpers: one copies an input stream to an output stream and can close both, and the other
 * closes a stream while discarding any IOException.
 */
package app.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.annotation.Nullable;

@Deprecated
public final class IoUtils {

  @Deprecated
  public static long copyStream(InputStream in, OutputStream out, boolean closeStreams) throws IOException {
    // The count is a long, so copies larger than 2 GB do not overflow it.
    long total = 0L;
    byte buffer[] = new byte[1024];
    try {
      int bytesRead;
      // Reads up to 1024 bytes per pass until read returns -1 at the end of the stream; a
      // 3000-byte input takes passes of 1024, 1024 and 952 bytes.
      while ((bytesRead = in.read(buffer, 0, buffer.length)) != -1) {
        total += bytesRead;
        out.write(buffer, 0, bytesRead);
      }
    } finally {
      // When closeStreams is true, both streams close even if read or write throws.
      if (closeStreams) {
        closeQuietly(in);
        closeQuietly(out);
      }
    }
    return total;
  }

  public static void closeQuietly(@Nullable Closeable closeable) {
    try {
      // A null argument is allowed and does nothing.
      if (closeable != null)
        closeable.close();
    } catch (IOException ignored) {
    }
  }
}
