/*
 * Copies a file or directory tree and reports progress as a whole percent. copyFiles first walks
 * the source with measureSize to total its bytes. copyRecursive then creates directories, streams
 * each file in 2 KB blocks, and calls the listener only when the percent changes. A destination
 * file whose modification time already equals the source's is not rewritten but still counts
 * toward progress. Each copied file gets the source's time, so a repeat copy skips unchanged
 * files.
 */
package app.actions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FileCopier {
    /**
     * Set from copyFiles' listener argument. It may be null, in which case no progress is sent.
     */
    public Function1<? super Integer, Unit> progressListener;
    /**
     * Counters are reset by each copyFiles call, so a second call on the same instance starts from
     * zero.
     */
    public int copiedBytes;
    /**
     * totalCopied is not cleared by copyFiles and keeps growing across calls.
     */
    public int totalCopied;
    public long totalSize;
    public int scannedSize;
    /**
     * Starting at -1 makes the first computed percent, even 0, count as a change so it is
     * reported.
     */
    public int lastPercent = -1;

    /**
     * Sizes the source tree first so percentages have a total, then copies. Any exception is
     * printed and false is returned, so the caller can tell a partial copy.
     */
    public final boolean copyFiles(File from, File to, Function1<? super Integer, Unit> listener) {
        Intrinsics.checkNotNullParameter(to, "to");
        try {
            String fromPath = from.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(fromPath, "from.absolutePath");
            scannedSize = 0;
            copiedBytes = 0; lastPercent = -1;
            // Must run before copying, since each percent divides by totalSize.
            measureSize(fromPath);
            this.totalSize = scannedSize;
            this.progressListener = listener;
            copyRecursive(from, to);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public final void copyRecursive(File from, File to) throws IOException {
        if (from.isDirectory()) {
            // An existing directory is reused; one that cannot be made aborts the copy through the
            // exception.
            if (!to.exists() && !to.mkdirs()) {
                throw new IOException("Cannot create directory " + to.getAbsolutePath());
            }
            String[] children = from.list();
            if (children != null) {
                for (String child : children) {
                    copyRecursive(new File(from, child), new File(to, child));
                }
            }
        } else {
            File parent = to.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("Cannot create directory " + parent.getAbsolutePath());
            }
            // Within the recursion both names come from the same child, so the check rests on
            // equal modification times.
            boolean alreadyCopied = Intrinsics.areEqual(from.getName(), to.getName())
                                         && from.lastModified() == to.lastModified();
            if (!alreadyCopied) {
                FileInputStream in = new FileInputStream(from);
                FileOutputStream out = new FileOutputStream(to);
                byte[] buf = new byte[2048];
                while (true) {
                    int len = in.read(buf);
                    if (len <= 0) {
                        break;
                    }
                    out.write(buf, 0, len);
                    this.copiedBytes += len;
                    this.totalCopied += len;
                    // Example: with totalSize 10000 and 2048 bytes copied so far, this gives
                    // 20.48, truncated to 20.
                    int percent = (int) (((double) this.copiedBytes / ((double) this.totalSize * 1.0)) * 100.0);
                    if (percent != this.lastPercent) {
                        this.lastPercent = percent;
                        Function1<? super Integer, Unit> onProgress = this.progressListener;
                        if (onProgress != null) {
                            onProgress.invoke(percent);
                        }
                    }
                }
                in.close();
                out.close();
            } else {
                // Skipped files still advance copiedBytes, so the percent reaches 100 at the end.
                this.copiedBytes += (int) from.length();
                this.totalCopied += (int) to.length();
                int percent = (int) (((double) this.copiedBytes / ((double) this.totalSize * 1.0)) * 100.0);
                if (percent != this.lastPercent) {
                    this.lastPercent = percent;
                    Function1<? super Integer, Unit> onProgress = this.progressListener;
                    if (onProgress != null) {
                        onProgress.invoke(percent);
                    }
                }
            }
            // Stamping the source's time is what lets a later copy skip this file.
            to.setLastModified(from.lastModified());
        }
    }

    /**
     * Adds the length of every file under path to scannedSize; a plain file path adds just its own
     * length.
     */
    public final void measureSize(String path) {
        File f = new File(path);
        if (f.isDirectory()) {
            File[] children = f.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        String childPath = child.getAbsolutePath();
                        Intrinsics.checkNotNullExpressionValue(childPath, "file1.absolutePath");
                        measureSize(childPath);
                    } else {
                        this.scannedSize += (int) child.length();
                    }
                }
            }
        } else {
            this.scannedSize += (int) f.length();
        }
    }
}
