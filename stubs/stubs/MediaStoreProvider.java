// Stand-in for the platform's MediaStore provider (authority "media"), which Robolectric lacks.
// It keeps the image rows in an in-memory SQLite table and their files under <external storage>/<relative_path>,
// with only what the app calls: insert, query, update (a new display name or relative path moves the file),
// delete (removes the files too), openFile, getType, and the call() behind MediaStore.createDeleteRequest and
// MediaStore.createWriteRequest. Every change notifies the uri it was made on.
package stubs;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    private static final String TABLE = "images";
    private static final String DATA = MediaStore.MediaColumns.DATA;
    private static final String NAME = MediaStore.MediaColumns.DISPLAY_NAME;
    private static final String PATH = MediaStore.MediaColumns.RELATIVE_PATH;

    private SQLiteDatabase db;
    private File root;
    private int requests;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " mime_type TEXT, relative_path TEXT, title TEXT, description TEXT, datetaken INTEGER, date_added INTEGER,"
                + " date_modified INTEGER, _size INTEGER, bucket_id INTEGER, bucket_display_name TEXT, owner_package_name TEXT)");
        root = Environment.getExternalStorageDirectory();
        return true;
    }

    /** content://media/<volume>/images/media[/<id>] (any volume: external, external_primary); null for other tables. */
    private static String where(Uri uri, String selection) {
        List<String> seg = uri.getPathSegments();
        // Only the images table is served, so video, audio, files and downloads uris get null or 0
        // here, while the platform provider answers them.
        if (seg.size() < 3 || !"images".equals(seg.get(1)) || !"media".equals(seg.get(2))) {
            return null;
        }
        String where = TextUtils.isEmpty(selection) ? "1" : "(" + selection + ")";
        return seg.size() > 3 ? "_id=" + Long.parseLong(seg.get(3)) + " AND " + where : where;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        if (where(uri, null) == null) {
            return null;
        }
        ContentValues row = new ContentValues(values);
        if (!row.containsKey(DATA)) {
            String rel = row.containsKey(PATH) ? row.getAsString(PATH) : "Pictures/";
            rel = rel.endsWith("/") ? rel : rel + "/";
            String name = row.getAsString(NAME) != null ? row.getAsString(NAME) : "IMG_" + System.currentTimeMillis();
            File file = unique(new File(root, rel), name);
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                return null;
            }
            row.put(PATH, rel);
            row.put(DATA, file.getPath());
        }
        row.put(NAME, new File(row.getAsString(DATA)).getName());
        // owner_package_name, bucket_id and bucket_display_name hold only what the caller passed,
        // whereas the platform fills them in from the calling app and the folder.
        long now = System.currentTimeMillis() / 1000;
        row.put(MediaStore.MediaColumns.DATE_ADDED, now);
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, now);
        // A value for a column the table lacks, such as is_pending, makes insertOrThrow throw,
        // whereas the platform accepts is_pending on insert.
        long id = db.insertOrThrow(TABLE, null, row);
        Uri item = ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri(uri.getPathSegments().get(0)), id);
        getContext().getContentResolver().notifyChange(item, null);
        return item;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String where = where(uri, selection);
        if (where == null) {
            return null;
        }
        // The size follows the file, which the app writes through openOutputStream after the insert.
        try (Cursor c = db.query(TABLE, new String[] {"_id", DATA}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                if (c.getString(1) != null) {
                    db.execSQL("UPDATE " + TABLE + " SET _size=? WHERE _id=?", new Object[] {new File(c.getString(1)).length(), c.getLong(0)});
                }
            }
        }
        // Rows come back whichever app inserted them, while the platform shows an app that lacks
        // read permission only its own items.
        return db.query(TABLE, projection, where, selectionArgs, null, null, sortOrder);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String where = where(uri, selection);
        if (where == null) {
            return 0;
        }
        int count = 0;
        try (Cursor c = db.query(TABLE, new String[] {"_id", DATA, NAME, PATH}, where, selectionArgs, null, null, null)) {
            while (c.moveToNext()) {
                ContentValues row = new ContentValues(values);
                if ((values.containsKey(NAME) || values.containsKey(PATH)) && c.getString(1) != null) {
                    File old = new File(c.getString(1));
                    String rel = values.containsKey(PATH) ? values.getAsString(PATH) : c.getString(3);
                    if (rel != null && !rel.endsWith("/")) {
                        rel += "/";
                    }
                    String name = values.containsKey(NAME) ? values.getAsString(NAME) : c.getString(2);
                    File dir = values.containsKey(PATH) ? new File(root, rel) : old.getParentFile();
                    File dst = new File(dir, name).equals(old) ? old : unique(dir, name);
                    dir.mkdirs();
                    if (!dst.equals(old) && old.exists() && !old.renameTo(dst)) {
                        continue;
                    }
                    row.put(DATA, dst.getPath());
                    row.put(NAME, dst.getName());
                    if (rel != null) {
                        row.put(PATH, rel);
                    }
                }
                row.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
                count += db.update(TABLE, row, "_id=" + c.getLong(0), null);
            }
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        String where = where(uri, selection);
        if (where == null) {
            return 0;
        }
        try (Cursor c = db.query(TABLE, new String[] {DATA}, where, selectionArgs, null, null, null)) {
            while (c.moveToNext()) {
                if (c.getString(0) != null) {
                    new File(c.getString(0)).delete();
                }
            }
        }
        int count = db.delete(TABLE, where, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        if (where(uri, null) == null) {
            return null;
        }
        if (uri.getPathSegments().size() == 3) {
            return "vnd.android.cursor.dir/image";
        }
        try (Cursor c = db.query(TABLE, new String[] {MediaStore.MediaColumns.MIME_TYPE}, where(uri, null), null, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String where = where(uri, null);
        if (where == null || uri.getPathSegments().size() < 4) {
            throw new FileNotFoundException(uri.toString());
        }
        String path;
        try (Cursor c = db.query(TABLE, new String[] {DATA}, where, null, null, null, null)) {
            path = c.moveToFirst() ? c.getString(0) : null;
        }
        if (path == null) {
            throw new FileNotFoundException(uri.toString());
        }
        File file = new File(path);
        if (!mode.equals("r")) {
            file.getParentFile().mkdirs();
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * MediaStore.createDeleteRequest/createWriteRequest ask here for the PendingIntent of the user's consent
     * screen. This one starts an activity intent whose action is the method name and whose ClipData holds the
     * uris; nothing is deleted or granted by it (all rows are writable here anyway).
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"create_delete_request".equals(method) && !"create_write_request".equals(method)) {
            return super.call(method, arg, extras);
        }
        Intent intent = new Intent(method);
        intent.setClipData((ClipData) extras.getParcelable("clip_data"));
        Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(getContext(), requests++, intent, PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    /** Like MediaStore, a taken name gets " (1)", " (2)"... before its extension. */
    private static File unique(File dir, String name) {
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        File file = new File(dir, name);
        for (int n = 1; file.exists(); n++) {
            file = new File(dir, base + " (" + n + ")" + ext);
        }
        return file;
    }
}
