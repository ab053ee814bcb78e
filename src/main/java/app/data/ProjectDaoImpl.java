package app.data;

import android.database.Cursor;

import j1.n_2;
import j1.p_2;
import l1.b_2;
import n1.f_2;

import java.util.ArrayList;

public final class ProjectDaoImpl implements ProjectDao {

    public final n_2 database;

    public final ProjectInsertionAdapter insertionAdapter;

    public final ProjectUpdateAdapter updateAdapter;

    public final ProjectDeleteAdapter deletionAdapter;

    /**
     * Runs inside its own transaction, and the rowid is returned only after the commit.
     */
    @Override
    public long insert(ProjectEntity proj) {
        this.database.b();
        this.database.c();

        long rowId;
        try {
            ProjectInsertionAdapter adapter = this.insertionAdapter;
            f_2 statement = adapter.a();

            try {
                adapter.d(statement, proj);
                rowId = statement.N();
            } finally {
                adapter.c(statement);
            }

            this.database.m();
        } finally {
            this.database.i();
        }

        return rowId;
    }

    @Override
    public void deleteById(int projectId) {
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
    public ProjectSummary getSummaryById(int projectId) {
        // The statement has a single parameter. The row is read by position, so columns 0 to 5
        // must keep the order of this select.
        p_2 _statement = p_2.a(1, "select id, size, date, title, thumb_name, proj_folder_name from project where id=?");
        _statement.C(1, (long)projectId);
        this.database.b();
        Cursor cursor = this.database.l(_statement);

        ProjectSummary result;
        try {
            boolean hasRow;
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
                // The date column is read but its value is discarded, because ProjectSummary has
                // no date field.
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
                summary = entity;
            } else {
                summary = null;
            }

            result = summary;
        } finally {
            cursor.close();
            _statement.j();
        }
        return result;
    }

    @Override
    public void update(ProjectEntity proj) {
        this.database.b();
        this.database.c();

        try {
            ProjectUpdateAdapter adapter = this.updateAdapter;
            f_2 statement = adapter.a();

            try {
                adapter.d(statement, proj);
                // An id that matches no row updates nothing and does not throw.
                statement.l();
            } finally {
                adapter.c(statement);
            }

            this.database.m();
        } finally {
            this.database.i();
        }
    }

    @Override
    public ArrayList searchByTitle(String title) {
        // Leaves out the reserved rows with id 1 or lower. The caller provides any LIKE wildcards
        // in the title, and a null title binds NULL, which matches no row.
        p_2 _statement = p_2.a(1, "select id, size, date, title, thumb_name, proj_folder_name from project where id > 1 and title like ?");
        if (title == null) {
            _statement.q(1);
        } else {
            _statement.i(1, title);
        }

        this.database.b();
        Cursor cursor = this.database.l(_statement);
        ArrayList result;
        try {
            ArrayList arrayList = new ArrayList(cursor.getCount());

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
                arrayList.add(entity);
            }

            result = arrayList;
        } finally {
            cursor.close();
            _statement.j();
        }
        return result;
    }

    @Override
    public ArrayList getAll() {
        // Takes no parameters. Projects with id 1 or lower are left out.
        p_2 _statement = p_2.a(0, "select id, size, date, title, thumb_name, proj_folder_name from project where id > 1");
        this.database.b();
        Cursor cursor = this.database.l(_statement);

        ArrayList result;
        try {
            ArrayList arrayList = new ArrayList(cursor.getCount());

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
                arrayList.add(entity);
            }

            result = arrayList;
        } finally {
            cursor.close();
            _statement.j();
        }

        return result;
    }

    @Override
    public ProjectEntity getById(int id) {
        // This is the only read that returns detected_faces and date. Columns are looked up by
        // name, and a missing id gives null.
        p_2 _statement = p_2.a(1, "select * from project where id == ?");
        _statement.C(1, (long)id);
        this.database.b();
        Cursor cursor = this.database.l(_statement);
        ProjectEntity result;

        try {
            int idx = b_2.a(cursor, "id");
            int titleIdx = b_2.a(cursor, "title");
            int thumbNameIdx = b_2.a(cursor, "thumb_name");
            int folderNameIdx = b_2.a(cursor, "proj_folder_name");
            int detectedFacesIdx = b_2.a(cursor, "detected_faces");
            int sizeIdx = b_2.a(cursor, "size");
            int dateIdx = b_2.a(cursor, "date");
            boolean hasRow;
            if (cursor.moveToFirst()) {
                hasRow = true;
            } else {
                hasRow = false;
            }

            ProjectEntity project;
            if (hasRow) {
                ProjectEntity entity = new ProjectEntity();
                entity.id = cursor.getInt(idx);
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
            cursor.close();
            _statement.j();
        }
        return result;
    }

    public ProjectDaoImpl(n_2 database) {
        this.database = database;
        this.insertionAdapter = new ProjectInsertionAdapter(database);
        this.updateAdapter = new ProjectUpdateAdapter(database);
        this.deletionAdapter =  new ProjectDeleteAdapter(database);
    }


}
