package com.pellania.coloreyes.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.data.EyeDao;
import app.data.ProjectDao;
import app.data.ProjectDatabaseCallback;

/**
 * Room database exposing the two DAOs; the static instance field is null until something assigns
 * it.
 */
public abstract class AppDb extends RoomDatabase {
    public static AppDb instance;

    /**
     * Builds the "appDb" database into instance when it is null or closed, the same way the
     * callers that build it themselves do.
     */
    public static AppDb getInstance(Context context) {
        if (instance == null || !instance.isOpen()) {
            synchronized (AppDb.class) {
                if (instance == null || !instance.isOpen()) {
                    instance = Room.databaseBuilder(context, AppDb.class, "appDb").addCallback(new ProjectDatabaseCallback()).build();
                }
            }
        }
        return instance;
    }

    public abstract ProjectDao getProjectDao();

    public abstract EyeDao getEyeDao();
}
