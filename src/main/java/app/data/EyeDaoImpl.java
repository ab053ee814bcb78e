/*
 * Implements eye-record storage on a Room database. Deletes and bulk inserts run inside
 * transactions through two statement adapters built in the constructor, and reads turn a cursor
 * over the eyeentity table into EyeRecord objects. Each method acquires a statement, binds it,
 * runs it and releases it in finally, so the statement goes back to its adapter or pool on every
 * path. Every method calls assertNotMainThread before it touches the database, so callers must run
 * them off the main thread.
 */
package app.data;

import android.database.Cursor;

import apprater.EyeRecord;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each write runs in its own transaction. The transaction is committed through
 * setTransactionSuccessful() only when the statement succeeds, and it is always ended through
 * endTransaction() in finally.
 */
public final class EyeDaoImpl implements EyeDao {

    /**
     * Source of the transactions and cursors, and of the compiled statements that both adapters
     * hand out.
     */
    public final RoomDatabase database;

    /**
     * Holds the 14-column insert statement; insertAll acquires it once for the whole batch.
     */
    public final EyeInsertionAdapter insertionAdapter;

    /**
     * Holds the delete-by-project statement, which is bound with the project id before each use.
     */
    public final EyeDeleteAdapter deletionAdapter;

    public EyeDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EyeInsertionAdapter(database);
        new AtomicBoolean(false);
        this.deletionAdapter = new EyeDeleteAdapter(database);
    }

    @Override
    public void deleteByProjectId(int projectId) {
        // Fails fast on the main thread, before a statement is acquired or a transaction is begun.
        this.database.assertNotMainThread();
        SupportSQLiteStatement _stmt = this.deletionAdapter.acquire();
        // Placeholders are 1-based. A project with no eye rows deletes nothing, and the
        // transaction still commits.
        _stmt.bindLong(1, (long)projectId);
        this.database.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Runs in finally, so the shared statement returns to the adapter even when the delete
            // throws.
            this.deletionAdapter.release(_stmt);
        }

    }

    /**
     * All records go in one transaction, so if any row fails, the rows already inserted in this
     * call are rolled back. An empty list commits an empty transaction. A null list throws from
     * iterator() before setTransactionSuccessful, so nothing is committed.
     */
    @Override
    public void insertAll(ArrayList<EyeRecord> eyes) {
        this.database.assertNotMainThread();
        this.database.beginTransaction();

        try {
            EyeInsertionAdapter adapter = this.insertionAdapter;
            SupportSQLiteStatement statement = adapter.acquire();

            try {
                // One statement is reused for every row. Each call to bind overwrites all 14 bindings
                // before executeInsert runs the insert.
                Iterator iterator = eyes.iterator();

                while(iterator.hasNext()) {
                    Object eye = iterator.next();
                    adapter.bind(statement, eye);
                    statement.executeInsert();
                }
            } finally {
                // Returns the statement to the adapter before the transaction ends, whether or not
                // an insert threw.
                adapter.release(statement);
            }

            // Reached only when every row is inserted; without it, endTransaction rolls the batch
            // back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    /**
     * Returns every row of the project in the order SQLite gives them, since the query has no
     * ORDER BY. When nothing matches, it returns an empty list, not null.
     */
    @Override
    public ArrayList<EyeRecord> getByProjectId(int projectId) {
        // SQLite matches table names without regard to case, so this reads the same table the
        // insertion adapter writes as `EyeEntity`. The query comes from Room's pool and is
        // released in the finally below.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from eyeentity where projectId=?", 1);
        _statement.bindLong(1, (long)projectId);
        this.database.assertNotMainThread();
        Cursor cursor = this.database.query(_statement);

        ArrayList<EyeRecord> result;
        try {
            // Columns are looked up by name because the query selects *. A missing column throws
            // before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int projectIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "projectId");
            int hueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hue");
            int lumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lum");
            int alphaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "alpha");
            int faceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "faceId");
            int eyeNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "eyeName");
            int rectFIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rectF");
            int origRectIndex = CursorUtil.getColumnIndexOrThrow(cursor, "origRect");
            int faceAngleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "faceAngle");
            int isImageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isImage");
            int isLeftIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isLeft");
            int linkedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "linked");
            int irisContourIndex = CursorUtil.getColumnIndexOrThrow(cursor, "irisContour");
            // getCount sizes the list to the number of rows up front.
            ArrayList<EyeRecord> records = new ArrayList<>(cursor.getCount());

            while(cursor.moveToNext()) {
                int id = cursor.getInt(idIndex);
                int rowProjectId = cursor.getInt(projectIdIndex);
                int hue = cursor.getInt(hueIndex);
                int lum = cursor.getInt(lumIndex);
                int alpha = cursor.getInt(alphaIndex);
                int faceId = cursor.getInt(faceIdIndex);
                String eyeName;
                // isNull is checked first so that an SQL NULL becomes a Java null.
                if (cursor.isNull(eyeNameIndex)) {
                    eyeName = null;
                } else {
                    eyeName = cursor.getString(eyeNameIndex);
                }

                String rectF;
                if (cursor.isNull(rectFIndex)) {
                    rectF = null;
                } else {
                    rectF = cursor.getString(rectFIndex);
                }

                String origRect;
                if (cursor.isNull(origRectIndex)) {
                    origRect = null;
                } else {
                    origRect = cursor.getString(origRectIndex);
                }

                float faceAngle = cursor.getFloat(faceAngleIndex);
                // Flags are stored as integers. A stored 0 reads as false, and 1 or any other
                // value reads as true.
                boolean isImage = cursor.getInt(isImageIndex) != 0;
                boolean isLeft = cursor.getInt(isLeftIndex) != 0;
                boolean linked = cursor.getInt(linkedIndex) != 0;
                String irisContour;
                if (cursor.isNull(irisContourIndex)) {
                    irisContour = null;
                } else {
                    irisContour = cursor.getString(irisContourIndex);
                }

                EyeRecord eye = new EyeRecord(id, rowProjectId, hue, lum, alpha, faceId, eyeName,
						rectF, origRect, faceAngle, isImage, isLeft, linked,irisContour);

                records.add(eye);
            }

            result = records;
        } finally {
            // Both the cursor and the pooled query are released on every path, including a thrown
            // column lookup.
            cursor.close();
            _statement.release();
        }

        return result;
    }

}
