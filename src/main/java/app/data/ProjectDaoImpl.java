/*
 * Implements project storage on a Room database. Each write acquires a statement from one of three
 * adapters built in the constructor, binds the entity or id, runs it inside a transaction and
 * releases the statement in finally. Each read acquires a pooled RoomSQLiteQuery, walks the cursor
 * into ProjectSummary or ProjectEntity objects, and releases both the cursor and the query in
 * finally. The list queries keep only rows with id above 1, so the reserved row with id 1 comes
 * back only through the by-id reads. Every method asserts that it is off the main thread before it
 * touches the database.
 */
package app.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;

public final class ProjectDaoImpl implements ProjectDao {

    /**
     * Source of the transactions and cursors, and of the compiled statements that the three
     * adapters hand out.
     */
    public final RoomDatabase database;

    public final ProjectInsertionAdapter insertionAdapter;

    public final ProjectUpdateAdapter updateAdapter;

    public final ProjectDeleteAdapter deletionAdapter;

    /**
     * Returns the row id SQLite reports for the new row. A project with id 0 gets an id chosen by
     * the database through nullif in the insert text, and this return value is how the caller
     * learns it. A conflicting id makes the insert throw, and the transaction rolls back.
     */
    @Override
    public long insert(ProjectEntity proj) {
        this.database.assertNotMainThread();
        this.database.beginTransaction();

        long rowId;
        try {
            ProjectInsertionAdapter adapter = this.insertionAdapter;
            SupportSQLiteStatement statement = adapter.acquire();

            try {
                adapter.bind(statement, proj);
                rowId = statement.executeInsert();
            } finally {
                // Returns the statement to the adapter before endTransaction, whether or not the
                // insert threw.
                adapter.release(statement);
            }

            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        // rowId is always assigned here, because any exception above leaves the method before this
        // return.
        return rowId;
    }

    /**
     * Any id is accepted, including 1. An id with no row deletes nothing, and the transaction
     * still commits.
     */
    @Override
    public void deleteById(int projectId) {
        this.database.assertNotMainThread();
        SupportSQLiteStatement _stmt = this.deletionAdapter.acquire();
        _stmt.bindLong(1, (long)projectId);
        this.database.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // The statement goes back to the adapter after the transaction ends, also when the
            // delete throws.
            this.deletionAdapter.release(_stmt);
        }
    }

    /**
     * Returns null when no project has this id.
     */
    @Override
    public ProjectSummary getSummaryById(int projectId) {
        // Columns are read by position below, so this select order must stay as it is: 0 id, 1
        // size, 2 date, 3 title, 4 thumb_name, 5 proj_folder_name.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select id, size, date, title, thumb_name, proj_folder_name from project where id=?", 1);
        _statement.bindLong(1, (long)projectId);
        this.database.assertNotMainThread();
        Cursor cursor = this.database.query(_statement);

        ProjectSummary result;
        try {
            boolean hasRow;
            // Only the first row is read. An empty cursor gives a null result.
            if (cursor.moveToFirst()) {
                hasRow = true;
            } else {
                hasRow = false;
            }

            ProjectSummary summary;
            if (hasRow) {
                ProjectSummary entity = new ProjectSummary();
                entity.id = cursor.getInt(0);
                entity.size = cursor.getLong(1);
                cursor.getLong(2);
                String value;
                // isNull is checked first so that an SQL NULL becomes a Java null.
                if (cursor.isNull(3)) {
                    value = null;
                } else {
                    value = cursor.getString(3);
                }

                entity.title = value;
                if (cursor.isNull(4)) {
                    value = null;
                } else {
                    value = cursor.getString(4);
                }

                entity.thumbName = value;
                if (cursor.isNull(5)) {
                    value = null;
                } else {
                    value = cursor.getString(5);
                }

                entity.projFolderName = value;
                summary = entity;
            } else {
                summary = null;
            }

            result = summary;
        } finally {
            cursor.close();
            _statement.release();
        }
        return result;
    }

    /**
     * Overwrites every column of the row whose id equals proj.id. When no row has that id, nothing
     * changes and no error is raised.
     */
    @Override
    public void update(ProjectEntity proj) {
        this.database.assertNotMainThread();
        this.database.beginTransaction();

        try {
            ProjectUpdateAdapter adapter = this.updateAdapter;
            SupportSQLiteStatement statement = adapter.acquire();

            try {
                adapter.bind(statement, proj);
                statement.executeUpdateDelete();
            } finally {
                adapter.release(statement);
            }

            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * The title goes straight to LIKE, so the caller supplies any wildcards. "%cat%" matches the
     * title "My Cat", because SQLite's LIKE ignores ASCII case by default, while "cat" matches
     * only a title equal to it apart from case. A null title binds NULL, and LIKE NULL matches no
     * row, so the result is an empty list.
     */
    @Override
    public ArrayList<ProjectSummary> searchByTitle(String title) {
        // id > 1 leaves out the reserved row with id 1.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select id, size, date, title, thumb_name, proj_folder_name from project where id > 1 and title like ?", 1);
        if (title == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, title);
        }

        this.database.assertNotMainThread();
        Cursor cursor = this.database.query(_statement);
        ArrayList<ProjectSummary> result;
        try {
            // Sized to the row count. An empty result gives an empty list rather than null.
            ArrayList<ProjectSummary> summaries = new ArrayList<>(cursor.getCount());

            while(cursor.moveToNext()) {
                // isSelected is not read from the table and keeps its default of false.
                ProjectSummary entity = new ProjectSummary();
                entity.id = cursor.getInt(0);
                entity.size = cursor.getLong(1);
                cursor.getLong(2);
                String value;
                if (cursor.isNull(3)) {
                    value = null;
                } else {
                    value = cursor.getString(3);
                }

                entity.title = value;
                if (cursor.isNull(4)) {
                    value = null;
                } else {
                    value = cursor.getString(4);
                }

                entity.thumbName = value;
                if (cursor.isNull(5)) {
                    value = null;
                } else {
                    value = cursor.getString(5);
                }

                entity.projFolderName = value;
                summaries.add(entity);
            }

            result = summaries;
        } finally {
            cursor.close();
            _statement.release();
        }
        return result;
    }

    /**
     * Lists every project with id above 1, in no set order, since the query has no ORDER BY.
     */
    @Override
    public ArrayList<ProjectSummary> getAll() {
        // The query takes no arguments, so nothing is bound before it runs.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select id, size, date, title, thumb_name, proj_folder_name from project where id > 1", 0);
        this.database.assertNotMainThread();
        Cursor cursor = this.database.query(_statement);

        ArrayList<ProjectSummary> result;
        try {
            ArrayList<ProjectSummary> summaries = new ArrayList<>(cursor.getCount());

            while(cursor.moveToNext()) {
                ProjectSummary entity = new ProjectSummary();
                entity.id = cursor.getInt(0);
                entity.size = cursor.getLong(1);
                cursor.getLong(2);
                String value;
                if (cursor.isNull(3)) {
                    value = null;
                } else {
                    value = cursor.getString(3);
                }

                entity.title = value;
                if (cursor.isNull(4)) {
                    value = null;
                } else {
                    value = cursor.getString(4);
                }

                entity.thumbName = value;
                if (cursor.isNull(5)) {
                    value = null;
                } else {
                    value = cursor.getString(5);
                }

                entity.projFolderName = value;
                summaries.add(entity);
            }

            result = summaries;
        } finally {
            cursor.close();
            _statement.release();
        }

        return result;
    }

    /**
     * Returns the full row, including detected_faces and date, or null when no row has this id.
     * Unlike the list reads, it can return the reserved row with id 1.
     */
    @Override
    public ProjectEntity getById(int id) {
        // SQLite accepts == as equality. Because the query selects *, columns are found by name
        // below, and a missing column throws before any row is read.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from project where id == ?", 1);
        _statement.bindLong(1, (long)id);
        this.database.assertNotMainThread();
        Cursor cursor = this.database.query(_statement);
        ProjectEntity result;

        try {
            int idIdx = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int titleIdx = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int thumbNameIdx = CursorUtil.getColumnIndexOrThrow(cursor, "thumb_name");
            int folderNameIdx = CursorUtil.getColumnIndexOrThrow(cursor, "proj_folder_name");
            int detectedFacesIdx = CursorUtil.getColumnIndexOrThrow(cursor, "detected_faces");
            int sizeIdx = CursorUtil.getColumnIndexOrThrow(cursor, "size");
            int dateIdx = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            boolean hasRow;
            if (cursor.moveToFirst()) {
                hasRow = true;
            } else {
                hasRow = false;
            }

            ProjectEntity project;
            if (hasRow) {
                ProjectEntity entity = new ProjectEntity();
                entity.id = cursor.getInt(idIdx);
                String value;
                if (cursor.isNull(titleIdx)) {
                    value = null;
                } else {
                    value = cursor.getString(titleIdx);
                }
                entity.title = value;
                if (cursor.isNull(thumbNameIdx)) {
                    value = null;
                } else {
                    value = cursor.getString(thumbNameIdx);
                }
                entity.thumbName = value;
                if (cursor.isNull(folderNameIdx)) {
                    value = null;
                } else {
                    value = cursor.getString(folderNameIdx);
                }
                entity.projFolderName = value;
                if (cursor.isNull(detectedFacesIdx)) {
                    value = null;
                } else {
                    value = cursor.getString(detectedFacesIdx);
                }

                entity.detectedFaces = value;
                entity.size = cursor.getLong(sizeIdx);
                entity.date = cursor.getLong(dateIdx);
                project = entity;
            } else {
                project = null;
            }

            result = project;
        } finally {
            // Both the cursor and the query are released on every path, including a thrown column
            // lookup.
            cursor.close();
            _statement.release();
        }
        return result;
    }

    /**
     * Builds the three statement adapters once per instance; the write methods acquire their
     * statements from these adapters and release them back.
     */
    public ProjectDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new ProjectInsertionAdapter(database);
        this.updateAdapter = new ProjectUpdateAdapter(database);
        this.deletionAdapter =  new ProjectDeleteAdapter(database);
    }


}
