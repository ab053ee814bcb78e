package app.data;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

// Inserts the reserved project row with id 1.
public final class ProjectDatabaseCallback extends RoomDatabase.Callback {

    /**
     * Inserts a row with id 1, a size of 0 and a date of 0. The project queries that filter on id
     * > 1 leave this row out.
     */
    @Override
    public final void onCreate(SupportSQLiteDatabase db) {
        db.execSQL("INSERT INTO project (id, size, date) VALUES (1, 0, 0)");
    }
}
