package app.data;

import j1.n_2;
import n1.f_2;

/**
 * Binds a ProjectEntity to the 7 placeholders in the same order as the column list in b().
 */
public final class ProjectInsertionAdapter extends j1.e_2 {

    @Override
    public final void d(f_2 statement, Object entity) {
        ProjectEntity project = (ProjectEntity) entity;
        // An id of 0 becomes NULL through nullif in the SQL, so the database assigns the id.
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
    }

    @Override
    public final String b() {
        return "INSERT OR ABORT INTO `Project` (`id`,`title`,`thumb_name`,`proj_folder_name`,`detected_faces`,`size`,`date`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }

    public ProjectInsertionAdapter(n_2 database) {
        super(database);
    }
}
