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

    public final RoomDatabase database;

    public final EyeInsertionAdapter insertionAdapter;

    public final EyeDeleteAdapter deletionAdapter;

    public EyeDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EyeInsertionAdapter(database);
        // The AtomicBoolean is created and then discarded, and no field keeps it.
        new AtomicBoolean(false);
        this.deletionAdapter = new EyeDeleteAdapter(database);
    }

    @Override
    public void deleteByProjectId(int projectId) {
        // The statement is taken and bound before the transaction is begun. In finally the
        // transaction is ended first and the statement is handed back to the adapter after that.
        this.database.assertNotMainThread();
        SupportSQLiteStatement _stmt = this.deletionAdapter.acquire();
        _stmt.bindLong(1, (long)projectId);
        this.database.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deletionAdapter.release(_stmt);
        }

    }

    @Override
    public void insertAll(ArrayList<EyeRecord> eyes) {
        // All rows go into one transaction, so one failing insert rolls back the whole batch. An
        // empty list commits with no change.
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
                // The statement is returned to the adapter even when a row fails, and only after
                // that is the transaction ended.
                adapter.release(statement);
            }

            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public ArrayList<EyeRecord> getByProjectId(int projectId) {
        // The statement has a single parameter, the project id. A project with no eyes gives an
        // empty list, not null.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from eyeentity where projectId=?", 1);
        _statement.bindLong(1, (long)projectId);
        this.database.assertNotMainThread();
        Cursor cursor = this.database.query(_statement);

        ArrayList<EyeRecord> result;
        try {
            // Columns are looked up by name, so the column order of select * does not matter. A
            // column that is absent makes this lookup throw.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "projectId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "hue");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "lum");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "alpha");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "faceId");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "eyeName");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "rectF");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "origRect");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "faceAngle");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "isImage");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "isLeft");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "linked");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "irisContour");
            ArrayList<EyeRecord> arrayList = new ArrayList<>(cursor.getCount());

            while(cursor.moveToNext()) {
                int id = cursor.getInt(columnIndexOrThrow);
                int projectId2 = cursor.getInt(columnIndexOrThrow2);
                int hue = cursor.getInt(columnIndexOrThrow3);
                int lum = cursor.getInt(columnIndexOrThrow4);
                int alpha = cursor.getInt(columnIndexOrThrow5);
                int faceId = cursor.getInt(columnIndexOrThrow6);
                String eyeName;
                // The text columns keep SQL NULL as a Java null. The int and float columns are
                // read directly, with no null check.
                if (cursor.isNull(columnIndexOrThrow7)) {
                    eyeName = null;
                } else {
                    String value = cursor.getString(columnIndexOrThrow7);
                    eyeName = value;
                }

                String rectF;
                if (cursor.isNull(columnIndexOrThrow8)) {
                    rectF = null;
                } else {
                    String value = cursor.getString(columnIndexOrThrow8);
                    rectF = value;
                }

                String origRect;
                if (cursor.isNull(columnIndexOrThrow9)) {
                    origRect = null;
                } else {
                    String value = cursor.getString(columnIndexOrThrow9);
                    origRect = value;
                }

                float faceAngle = cursor.getFloat(columnIndexOrThrow10);
                // Booleans are stored as integers, and any value other than 0 reads as true.
                boolean isImage = cursor.getInt(columnIndexOrThrow11) != 0;
                boolean isLeft = cursor.getInt(columnIndexOrThrow12) != 0;
                boolean linked = cursor.getInt(columnIndexOrThrow13) != 0;
                String irisContour;
                if (cursor.isNull(columnIndexOrThrow14)) {
                    irisContour = null;
                } else {
                    String value = cursor.getString(columnIndexOrThrow14);
                    irisContour = value;
                }

                EyeRecord eye = new EyeRecord(id, projectId2, hue, lum, alpha, faceId, eyeName,
						rectF, origRect, faceAngle, isImage, isLeft, linked,irisContour);

                arrayList.add(eye);
            }

            result = arrayList;
        } finally {
            // The cursor and the query statement are released even when reading a row throws.
            cursor.close();
            _statement.release();
        }

        return result;
    }

}
