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

    public java.lang.String displayName;
    public java.lang.String mimeType;
    public java.lang.String path;
    public long mediaId;
    public boolean cached = false;

    public ImageItem(java.lang.String displayName, java.lang.String mimeType, java.lang.String path, long mediaId) {
        this.displayName = displayName;
        this.mimeType = mimeType;
        this.path = path;
        this.mediaId = mediaId;
    }

    public final Uri mediaUri() {
        Uri fromFile;
        // A mediaId of -1 marks an item with no MediaStore id, which is addressed by its file path
        // instead.
        if (mediaId == -1) {
            fromFile = Uri.fromFile(new File(path));
            Intrinsics.checkNotNullExpressionValue(fromFile, "fromFile(File(path))");
        } else {
            fromFile = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaId);
            Intrinsics.checkNotNullExpressionValue(fromFile, "{\n            val uriBas\u2026Id(uriBase, id)\n        }");
        }
        return fromFile;
    }

    public final Uri toUri(Context context) {
        Uri uri;
        Intrinsics.checkNotNullParameter(context, "context");
        // A MediaStore id always takes priority. A file that cannot be accessed falls back to
        // mediaUri.
        if (mediaId != -1) {
            uri = mediaUri();
        } else if (Utils.canAccessFile(context, new File(path))) {
            if (Utils.canAccessFile(context, new File(path))) {
                // Up to API 23 a plain file URI is returned. From API 24 on, file URIs cannot be
                // exposed to other apps, so the app's FileProvider authority is used.
                if (Build.VERSION.SDK_INT <= 23) {
                    uri = Uri.fromFile(new File(path));
                } else {
                    try {
                        uri = FileProvider.a(context, "com.pellania.coloreyes.provider").b(new File(path));
                    } catch (Exception e) {
                        // In this branch mediaId is -1, so mediaUri returns a plain file URI for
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
