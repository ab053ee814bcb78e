/*
 * Describes one image in a list by title, size text, file path and MediaStore id, and builds a Uri
 * for it. mediaUri picks a content URI or a file URI from the id. toUri prefers the content URI
 * and, for path-only items, returns a FileProvider URI on versions after M when
 * FileUtils.canAccessFile allows it, falling back to a plain file URI otherwise.
 */
package app.actions;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class ImageItem {

    public java.lang.String title;
    public java.lang.String size;
    public java.lang.String path;
    public long id;
    public boolean cached = false;
    public boolean isChecked = false;

    public ImageItem(java.lang.String title, java.lang.String size, java.lang.String path, long id) {
        this.title = title;
        this.size = size;
        this.path = path;
        this.id = id;
    }

    /**
     * Both branches are null-checked, so the result is never null.
     */
    public final Uri mediaUri() {
        Uri fromFile;
        // An id of -1 marks an item with no MediaStore id, which is addressed by its file path
        // instead.
        if (id == -1) {
            fromFile = Uri.fromFile(new File(path));
            Intrinsics.checkNotNullExpressionValue(fromFile, "fromFile(File(path))");
        } else {
            // Example: id 42 gives the external images content URI with /42 appended.
            fromFile = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            Intrinsics.checkNotNullExpressionValue(fromFile, "{\n            val uriBas\u2026Id(uriBase, id)\n        }");
        }
        return fromFile;
    }

    public final Uri toUri(Context context) {
        Uri uri;
        Intrinsics.checkNotNullParameter(context, "context");
        if (id != -1) {
            uri = mediaUri();
        } else if (FileUtils.canAccessFile(context, new File(path))) {
            if (FileUtils.canAccessFile(context, new File(path))) {
                // On M and below a file URI is returned directly; from N on, sharing a file URI
                // with another app throws FileUriExposedException, so a FileProvider URI under the
                // app's authority is used.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    uri = Uri.fromFile(new File(path));
                } else {
                    try {
                        // getUriForFile throws IllegalArgumentException when the file lies outside
                        // the provider's configured paths.
                        uri = FileProvider.getUriForFile(context, "com.pellania.coloreyes.provider", new File(path));
                    } catch (Exception e) {
                        // In this branch id is -1, so mediaUri returns a plain file URI for
                        // path.
                        uri = mediaUri();
                    }
                }
                Intrinsics.checkNotNullExpressionValue(uri, "{\n\n            //Old dev\u2026}\n            }\n        }");
            } else {
                uri = mediaUri();
            }
        } else {
            uri = mediaUri();
        }
        return uri;
    }
}
