/*
 * Turns a ProjectEntity into one row of the Project table. Room compiles the insert from
 * createQuery, and bind fills it for each entity before the caller executes it. bind casts its
 * Object argument, so any other type throws ClassCastException.
 */
package app.data;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Binds a ProjectEntity to the 7 placeholders in the same order as the column list in createQuery().
 */
public final class ProjectInsertionAdapter extends EntityInsertionAdapter {

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        ProjectEntity project = (ProjectEntity) entity;
        // An id of 0 becomes NULL through nullif(?, 0), so the database chooses the id and the
        // caller reads it back from executeInsert.
        statement.bindLong(1, (long)project.id);
        String value = project.title;
        if (value == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, value);
        }

        value = project.thumbName;
        if (value == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, value);
        }

        value = project.projFolderName;
        if (value == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, value);
        }

        value = project.detectedFaces;
        if (value == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, value);
        }

        statement.bindLong(6, project.size);
        // date is written as it stands on the entity, which by default is the time the entity
        // object was created.
        statement.bindLong(7, project.date);
    }

    @Override
    public final String createQuery() {
        // OR ABORT turns a conflicting row, such as an existing id, into an exception for this
        // statement.
        return "INSERT OR ABORT INTO `Project` (`id`,`title`,`thumb_name`,`proj_folder_name`,`detected_faces`,`size`,`date`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }

    public ProjectInsertionAdapter(RoomDatabase database) {
        super(database);
    }
}
