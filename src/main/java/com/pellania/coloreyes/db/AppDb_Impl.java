package com.pellania.coloreyes.db;

import android.content.Context;

import j1.g_2;
import j1.n_2;
import j1.o;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.data.EyeDao;
import app.data.EyeDaoImpl;
import app.data.ProjectDao;
import app.data.ProjectDaoImpl;

public final class AppDb_Impl extends AppDb {
    public volatile EyeDaoImpl eyeDao;
    public volatile ProjectDaoImpl projectDao;

    @Override
    public final g_2 d() {
        // The table names passed here must match the CREATE TABLE statements below, or
        // invalidation tracking watches tables that do not exist.
        return new g_2(this, new HashMap(0), new HashMap(0), "Project", "EyeEntity");
    }

    @Override
    public final n1.c_2 e(j1.b_2 configuration) {
        // Version 2 and the identity hash written into room_master_table must stay in step with
        // the schema; changing a column without updating both makes the validation in g report a
        // mismatch.
        o openHelper = new o(configuration, new o.a_2(2) {
            @Override
            public final void a(o1.a_2 db) {
                db.h("CREATE TABLE IF NOT EXISTS `Project` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `thumb_name` TEXT, `proj_folder_name` TEXT, `detected_faces` TEXT, `size` INTEGER NOT NULL, `date` INTEGER NOT NULL)");
                db.h("CREATE TABLE IF NOT EXISTS `EyeEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectId` INTEGER NOT NULL, `hue` INTEGER NOT NULL, `lum` INTEGER NOT NULL, `alpha` INTEGER NOT NULL, `faceId` INTEGER NOT NULL, `eyeName` TEXT NOT NULL, `rectF` TEXT NOT NULL, `origRect` TEXT NOT NULL, `faceAngle` REAL NOT NULL, `isImage` INTEGER NOT NULL, `isLeft` INTEGER NOT NULL, `linked` INTEGER NOT NULL, `irisContour` TEXT NOT NULL)");
                db.h("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row id 42 holds the schema identity hash that is compared on later opens to
                // detect schema drift.
                db.h("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '527ff126c8254f179f23288949f6216e')");
            }

            @Override
            public final void b(o1.a_2 db) {
                // Dropping both tables loses all projects and eyes; registered callbacks are only
                // touched here, not notified.
                db.h("DROP TABLE IF EXISTS `Project`");
                db.h("DROP TABLE IF EXISTS `EyeEntity`");
                List<n_2.b_2> list = AppDb_Impl.this.f;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        AppDb_Impl.this.f.get(i).getClass();
                    }
                }
            }

            @Override
            public final void c(o1.a_2 db) {
                List<n_2.b_2> list = AppDb_Impl.this.f;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        // Forwards the first-create event so each registered callback can seed the
                        // new database.
                        AppDb_Impl.this.f.get(i).a(db);
                    }
                }
            }

            @Override
            public final void d(o1.a_2 db) {
                // The open database is stored before j runs and before callbacks fire, so they can
                // rely on it being set.
                AppDb_Impl.this.a = db;
                AppDb_Impl.this.j(db);
                List<n_2.b_2> list = AppDb_Impl.this.f;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        AppDb_Impl.this.f.get(i).b(db);
                    }
                }
            }

            @Override
            public final void e() {
            }

            @Override
            public final void f(o1.a_2 db) {
                // Runs before validation in g so the schema check sees the state it expects.
                l1.c_2.a(db);
            }

            @Override
            public final o.b_2 g(o1.a_2 db) {
                HashMap projectColumns = new HashMap(7);
                // Arguments are primary-key position, affinity, name, type, default and not-null;
                // only id has a primary-key position of 1.
                projectColumns.put("id", new l1.d_2.a_2(1, 1, "id", "INTEGER", null, true));
                projectColumns.put("title", new l1.d_2.a_2(0, 1, "title", "TEXT", null, false));
                projectColumns.put("thumb_name", new l1.d_2.a_2(0, 1, "thumb_name", "TEXT", null, false));
                projectColumns.put("proj_folder_name", new l1.d_2.a_2(0, 1, "proj_folder_name", "TEXT", null, false));
                projectColumns.put("detected_faces", new l1.d_2.a_2(0, 1, "detected_faces", "TEXT", null, false));
                projectColumns.put("size", new l1.d_2.a_2(0, 1, "size", "INTEGER", null, true));
                projectColumns.put("date", new l1.d_2.a_2(0, 1, "date", "INTEGER", null, true));
                l1.d_2 projectTable = new l1.d_2("Project", projectColumns, new HashSet(0), new HashSet(0));
                l1.d_2 existingProject = l1.d_2.a(db, "Project");
                // Failing fast on Project avoids checking EyeEntity against a schema already known
                // to be inconsistent.
                if (!projectTable.equals(existingProject)) {
                    return new o.b_2("Project(com.pellania.coloreyes.db.Project).\n Expected:\n" + projectTable + "\n Found:\n" + existingProject, false);
                }
                HashMap eyeColumns = new HashMap(14);
                eyeColumns.put("id", new l1.d_2.a_2(1, 1, "id", "INTEGER", null, true));
                eyeColumns.put("projectId", new l1.d_2.a_2(0, 1, "projectId", "INTEGER", null, true));
                eyeColumns.put("hue", new l1.d_2.a_2(0, 1, "hue", "INTEGER", null, true));
                eyeColumns.put("lum", new l1.d_2.a_2(0, 1, "lum", "INTEGER", null, true));
                eyeColumns.put("alpha", new l1.d_2.a_2(0, 1, "alpha", "INTEGER", null, true));
                eyeColumns.put("faceId", new l1.d_2.a_2(0, 1, "faceId", "INTEGER", null, true));
                eyeColumns.put("eyeName", new l1.d_2.a_2(0, 1, "eyeName", "TEXT", null, true));
                eyeColumns.put("rectF", new l1.d_2.a_2(0, 1, "rectF", "TEXT", null, true));
                eyeColumns.put("origRect", new l1.d_2.a_2(0, 1, "origRect", "TEXT", null, true));
                eyeColumns.put("faceAngle", new l1.d_2.a_2(0, 1, "faceAngle", "REAL", null, true));
                eyeColumns.put("isImage", new l1.d_2.a_2(0, 1, "isImage", "INTEGER", null, true));
                eyeColumns.put("isLeft", new l1.d_2.a_2(0, 1, "isLeft", "INTEGER", null, true));
                eyeColumns.put("linked", new l1.d_2.a_2(0, 1, "linked", "INTEGER", null, true));
                eyeColumns.put("irisContour", new l1.d_2.a_2(0, 1, "irisContour", "TEXT", null, true));
                l1.d_2 eyeTable = new l1.d_2("EyeEntity", eyeColumns, new HashSet(0), new HashSet(0));
                l1.d_2 existingEye = l1.d_2.a(db, "EyeEntity");
                // A valid result carries a null message; any difference in columns, types or
                // nullability fails.
                return !eyeTable.equals(existingEye) ? new o.b_2("EyeEntity(com.pellania.coloreyes.colorer.EyeEntity).\n Expected:\n" + eyeTable + "\n Found:\n" + existingEye, false) : new o.b_2(null, true);
            }
        }, "527ff126c8254f179f23288949f6216e", "903f2229664abe1a6cf6cc507de50274");
        Context context = configuration.b;
        String name = configuration.c;
        if (context != null) {
            return configuration.a.a(new n1.c_2.b_2(context, name, openHelper, false));
        }
        // Thrown before any helper is built, so a missing context never reaches the open-helper
        // factory.
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> h() {
        HashMap hashMap = new HashMap();
        hashMap.put(EyeDao.class, Collections.emptyList());
        hashMap.put(ProjectDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public final ProjectDao getProjectDao() {
        ProjectDao dao;
        // Double-checked locking: the volatile field lets the fast path skip the lock, and the
        // recheck inside it ensures only one DAO is built.
        if (this.projectDao != null) {
            return this.projectDao;
        }
        synchronized (this) {
            if (this.projectDao == null) {
                this.projectDao = new ProjectDaoImpl(this);
            }
            dao = this.projectDao;
        }
        return dao;
    }

    @Override
    public final EyeDao getEyeDao() {
        EyeDao dao;
        if (this.eyeDao != null) {
            return this.eyeDao;
        }
        synchronized (this) {
            if (this.eyeDao == null) {
                this.eyeDao = new EyeDaoImpl(this);
            }
            dao = this.eyeDao;
        }
        return dao;
    }

    @Override
    public final List f() {
        // No automatic migrations are registered.
        return Arrays.asList(new k1.b_2[0]);
    }

    @Override
    public final Set<Class<? extends k1.a_2>> g() {
        return new HashSet<>();
    }
}
