package app.data;

import android.database.Cursor;

import apprater.EyeRecord;
import j1.n_2;
import j1.p_2;
import l1.b_2;
import n1.f_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each write runs in its own transaction. The transaction is committed through m() only when the
 * statement succeeds, and it is always ended through i() in finally.
 */
public final class EyeDaoImpl implements EyeDao {

    public final n_2 database;

    public final EyeInsertionAdapter insertionAdapter;

    public final EyeDeleteAdapter deletionAdapter;

    public EyeDaoImpl(n_2 database) {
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
        this.database.b();
        f_2 _stmt = this.deletionAdapter.a();
        _stmt.C(1, (long)projectId);
        this.database.c();

        try {
            _stmt.l();
            this.database.m();
        } finally {
            this.database.i();
            this.deletionAdapter.c(_stmt);
        }

    }

    @Override
    public void insertAll(ArrayList eyes) {
        // All rows go into one transaction, so one failing insert rolls back the whole batch. An
        // empty list commits with no change.
        this.database.b();
        this.database.c();

        try {
            EyeInsertionAdapter adapter = this.insertionAdapter;
            f_2 statement = adapter.a();

            try {
                // One statement is reused for every row. Each call to d overwrites all 14 bindings
                // before N runs the insert.
                Iterator iterator = eyes.iterator();

                while(iterator.hasNext()) {
                    Object eye = iterator.next();
                    adapter.d(statement, eye);
                    statement.N();
                }
            } finally {
                // The statement is returned to the adapter even when a row fails, and only after
                // that is the transaction ended.
                adapter.c(statement);
            }

            this.database.m();
        } finally {
            this.database.i();
        }

    }

    @Override
    public ArrayList getByProjectId(int projectId) {
        // The statement has a single parameter, the project id. A project with no eyes gives an
        // empty list, not null.
        p_2 _statement = p_2.a(1, "select * from eyeentity where projectId=?");
        _statement.C(1, (long)projectId);
        this.database.b();
        Cursor cursor = this.database.l(_statement);

        ArrayList result;
        try {
            // Columns are looked up by name, so the column order of select * does not matter. A
            // column that is absent makes this lookup throw.
            int columnIndexOrThrow = b_2.a(cursor, "id");
            int columnIndexOrThrow2 = b_2.a(cursor, "projectId");
            int columnIndexOrThrow3 = b_2.a(cursor, "hue");
            int columnIndexOrThrow4 = b_2.a(cursor, "lum");
            int columnIndexOrThrow5 = b_2.a(cursor, "alpha");
            int columnIndexOrThrow6 = b_2.a(cursor, "faceId");
            int columnIndexOrThrow7 = b_2.a(cursor, "eyeName");
            int columnIndexOrThrow8 = b_2.a(cursor, "rectF");
            int columnIndexOrThrow9 = b_2.a(cursor, "origRect");
            int columnIndexOrThrow10 = b_2.a(cursor, "faceAngle");
            int columnIndexOrThrow11 = b_2.a(cursor, "isImage");
            int columnIndexOrThrow12 = b_2.a(cursor, "isLeft");
            int columnIndexOrThrow13 = b_2.a(cursor, "linked");
            int columnIndexOrThrow14 = b_2.a(cursor, "irisContour");
            ArrayList arrayList = new ArrayList(cursor.getCount());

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
            _statement.j();
        }

        return result;
    }

}
