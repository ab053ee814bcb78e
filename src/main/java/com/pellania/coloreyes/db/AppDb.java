package com.pellania.coloreyes.db;

import j1.n_2;

import app.data.EyeDao;
import app.data.ProjectDao;

/**
 * Room database exposing the two DAOs; the static instance field is null until something assigns
 * it.
 */
public abstract class AppDb extends n_2 {
    public static AppDb instance;

    public abstract ProjectDao getProjectDao();

    public abstract EyeDao getEyeDao();
}
