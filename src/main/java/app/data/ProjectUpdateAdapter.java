package app.data;

import j1.n_2;
import n1.f_2;

/**
 * Binds positions 1 to 7 to the SET clause. Position 8 binds the WHERE id again, so the row is
 * matched by its current id.
 */
public final class ProjectUpdateAdapter extends j1.d_2<ProjectEntity> {
    public final void d(f_2 statement, ProjectEntity entity) {
        ProjectEntity project = entity;
        statement.C(1, (long)project.id);
        String value = project.title;
        if (value == null) {
            statement.q(2);
        } else {
            statement.i(2, value);
        }

        value = project.thumbName;
        if (value == null) {
            statement.q(3);
        } else {
            statement.i(3, value);
        }

        value = project.projFolderName;
        if (value == null) {
            statement.q(4);
        } else {
            statement.i(4, value);
        }

        value = project.detectedFaces;
        if (value == null) {
            statement.q(5);
        } else {
            statement.i(5, value);
        }

        statement.C(6, project.size);
        statement.C(7, project.date);
        // This value must be the same id as position 1. Otherwise the update targets a different
        // row than the one being rewritten.
        statement.C(8, (long)project.id);
    }

    @Override
    public final String b() {
        // With OR ABORT, a constraint violation fails the whole statement and does not skip the
        // row.
        return "UPDATE OR ABORT `Project` SET `id` = ?,`title` = ?,`thumb_name` = ?,`proj_folder_name` = ?,`detected_faces` = ?,`size` = ?,`date` = ? WHERE `id` = ?";
    }

    public ProjectUpdateAdapter(n_2 database) {
        super(database);
    }
}
