/*
 * Writes every column of a ProjectEntity over the row with the same id. createQuery gives the
 * update text, and bind fills its 8 placeholders: the first 7 for the SET list and the last for
 * the WHERE clause.
 */
package app.data;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ProjectUpdateAdapter extends EntityDeletionOrUpdateAdapter<ProjectEntity> {
    public final void bind(SupportSQLiteStatement statement, ProjectEntity project) {
        // Placeholder 1 sets id to the value it already has, because placeholder 8 selects the row
        // by that same id.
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
        statement.bindLong(7, project.date);
        // The entity's id picks the row, so an id that has no row updates nothing.
        statement.bindLong(8, (long)project.id);
    }

    @Override
    public final String createQuery() {
        // Unlike the insert text, there is no nullif here, so an id of 0 is used as given.
        return "UPDATE OR ABORT `Project` SET `id` = ?,`title` = ?,`thumb_name` = ?,`proj_folder_name` = ?,`detected_faces` = ?,`size` = ?,`date` = ? WHERE `id` = ?";
    }

    public ProjectUpdateAdapter(RoomDatabase database) {
        super(database);
    }
}
