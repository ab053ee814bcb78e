/*
 * Room implementation of AppDb that creates, validates and opens a SQLite database holding two
 * tables, Project and EyeEntity, and hands out lazily built DAOs. createOpenHelper wraps a
 * RoomOpenHelper delegate whose methods create or drop both tables, pass creation and open events
 * to registered callbacks, and compare the live schema with the expected columns. The
 * configuration's sqliteOpenHelperFactory then builds the real helper around that delegate. The
 * invalidation tracker watches the same two table names, and clearAllTables empties both in one
 * transaction. The DAO getters lock on this object and publish into volatile fields.
 */
package com.pellania.coloreyes.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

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
    /**
     * Built on first use by getEyeDao; volatile so the unlocked first read sees a fully
     * constructed instance made by another thread.
     */
    public volatile EyeDaoImpl eyeDao;
    /**
     * Built on first use by getProjectDao, under the same rules as eyeDao.
     */
    public volatile ProjectDaoImpl projectDao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean no shadow tables and no views. The table names must match those
        // created in createAllTables, or changes to a table would not reach observers.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "Project", "EyeEntity");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 2 and the identity hash written into room_master_table must stay in step with
        // the schema; changing a column without updating both makes onValidateSchema report a
        // mismatch.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public final void createAllTables(SupportSQLiteDatabase db) {
                // Only id autoincrements. The text columns here may hold null while size and date
                // may not, and onValidateSchema expects exactly these nullability flags.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Project` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `thumb_name` TEXT, `proj_folder_name` TEXT, `detected_faces` TEXT, `size` INTEGER NOT NULL, `date` INTEGER NOT NULL)");
                // Every EyeEntity column is NOT NULL and faceAngle is the only REAL column. No
                // foreign key links projectId to Project, which matches the empty foreign-key set
                // checked in onValidateSchema.
                db.execSQL("CREATE TABLE IF NOT EXISTS `EyeEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectId` INTEGER NOT NULL, `hue` INTEGER NOT NULL, `lum` INTEGER NOT NULL, `alpha` INTEGER NOT NULL, `faceId` INTEGER NOT NULL, `eyeName` TEXT NOT NULL, `rectF` TEXT NOT NULL, `origRect` TEXT NOT NULL, `faceAngle` REAL NOT NULL, `isImage` INTEGER NOT NULL, `isLeft` INTEGER NOT NULL, `linked` INTEGER NOT NULL, `irisContour` TEXT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The row id is fixed, so INSERT OR REPLACE keeps exactly one hash row however
                // often tables are created.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '527ff126c8254f179f23288949f6216e')");
            }

            @Override
            public final void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `Project`");
                db.execSQL("DROP TABLE IF EXISTS `EyeEntity`");
                // The callback list lives on the outer database and is null when none were
                // registered.
                List<? extends RoomDatabase.Callback> list = AppDb_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        AppDb_Impl.this.mCallbacks.get(i).getClass();
                    }
                }
            }

            @Override
            public final void onCreate(SupportSQLiteDatabase db) {
                List<? extends RoomDatabase.Callback> list = AppDb_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        // Forwards first-time creation to each callback in registration order,
                        // such as the ProjectDatabaseCallback that AppDb.getInstance adds.
                        AppDb_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public final void onOpen(SupportSQLiteDatabase db) {
                // The open database is stored before the invalidation tracker is set up and before
                // callbacks fire, so they can rely on it being set.
                AppDb_Impl.this.mDatabase = db;
                // Starts tracking changes to Project and EyeEntity on this connection, so later
                // writes can notify observers.
                AppDb_Impl.this.internalInitInvalidationTracker(db);
                List<? extends RoomDatabase.Callback> list = AppDb_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        // Callbacks get onOpen only after the tracker is initialised.
                        AppDb_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            // Nothing runs after migration; getAutoMigrations supplies none.
            @Override
            public final void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public final void onPreMigrate(SupportSQLiteDatabase db) {
                // Runs before validation in onValidateSchema so the schema check sees the state it
                // expects.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Initial capacity 7 matches the seven Project columns below.
                HashMap projectColumns = new HashMap(7);
                // Arguments are name, type, not-null, primary-key position, default and origin;
                // only id has a primary-key position of 1.
                projectColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                projectColumns.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                projectColumns.put("thumb_name", new TableInfo.Column("thumb_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                projectColumns.put("proj_folder_name", new TableInfo.Column("proj_folder_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                projectColumns.put("detected_faces", new TableInfo.Column("detected_faces", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                projectColumns.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                projectColumns.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Expected Project schema with no foreign keys or indices; TableInfo.read loads
                // the live table so equals can compare them.
                TableInfo projectTable = new TableInfo("Project", projectColumns, new HashSet(0), new HashSet(0));
                TableInfo existingProject = TableInfo.read(db, "Project");
                // On the first mismatch validation stops and returns a failure naming both
                // schemas, so EyeEntity is not checked at all.
                if (!projectTable.equals(existingProject)) {
                    return new RoomOpenHelper.ValidationResult(false, "Project(com.pellania.coloreyes.db.Project).\n Expected:\n" + projectTable + "\n Found:\n" + existingProject);
                }
                // Capacity 14 matches the fourteen EyeEntity columns.
                HashMap eyeColumns = new HashMap(14);
                eyeColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                eyeColumns.put("projectId", new TableInfo.Column("projectId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                eyeColumns.put("hue", new TableInfo.Column("hue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                eyeColumns.put("lum", new TableInfo.Column("lum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                eyeColumns.put("alpha", new TableInfo.Column("alpha", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                eyeColumns.put("faceId", new TableInfo.Column("faceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                eyeColumns.put("eyeName", new TableInfo.Column("eyeName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                eyeColumns.put("rectF", new TableInfo.Column("rectF", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                eyeColumns.put("origRect", new TableInfo.Column("origRect", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                eyeColumns.put("faceAngle", new TableInfo.Column("faceAngle", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                eyeColumns.put("isImage", new TableInfo.Column("isImage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                eyeColumns.put("isLeft", new TableInfo.Column("isLeft", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                eyeColumns.put("linked", new TableInfo.Column("linked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                eyeColumns.put("irisContour", new TableInfo.Column("irisContour", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo eyeTable = new TableInfo("EyeEntity", eyeColumns, new HashSet(0), new HashSet(0));
                TableInfo existingEye = TableInfo.read(db, "EyeEntity");
                // Success carries a null message; a failure reports the expected and found
                // EyeEntity schemas.
                return !eyeTable.equals(existingEye) ? new RoomOpenHelper.ValidationResult(false, "EyeEntity(com.pellania.coloreyes.colorer.EyeEntity).\n Expected:\n" + eyeTable + "\n Found:\n" + existingEye) : new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "527ff126c8254f179f23288949f6216e", "903f2229664abe1a6cf6cc507de50274");
        Context context = configuration.context;
        String name = configuration.name;
        // A null context throws IllegalArgumentException instead of building a helper.
        if (context != null) {
            // The factory builds the actual SQLite helper from the context, database name and the
            // RoomOpenHelper above.
            return configuration.sqliteOpenHelperFactory.create(new SupportSQLiteOpenHelper.Configuration(context, name, openHelper, false, false));
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override
    public final void clearAllTables() {
        // Throws when called on the main thread, since the deletes, checkpoint and VACUUM all
        // block.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes commit together; if either throws, setTransactionSuccessful is skipped
            // and endTransaction rolls back.
            super.beginTransaction();
            db.execSQL("DELETE FROM `Project`");
            db.execSQL("DELETE FROM `EyeEntity`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs even after a failed delete. A full WAL checkpoint writes pending pages into the
            // main file before VACUUM.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open, for example when clearAllTables is nested in another transaction.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Neither DAO needs type converters, so each maps to an empty list.
        HashMap hashMap = new HashMap();
        hashMap.put(EyeDao.class, Collections.emptyList());
        hashMap.put(ProjectDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public final ProjectDao getProjectDao() {
        ProjectDao dao;
        // Fast path with no locking once the DAO exists.
        if (this.projectDao != null) {
            return this.projectDao;
        }
        // The second check under the lock makes two racing threads build only one ProjectDaoImpl.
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
        // Same double check as getProjectDao, so only one EyeDaoImpl is ever stored.
        synchronized (this) {
            if (this.eyeDao == null) {
                this.eyeDao = new EyeDaoImpl(this);
            }
            dao = this.eyeDao;
        }
        return dao;
    }

    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto migrations; the spec map argument is not used.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Returns a new empty set on each call.
        return new HashSet<>();
    }
}
