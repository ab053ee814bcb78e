package app.data;

import j1.n_2;
import o1.a_2;

// Inserts the reserved project row with id 1.
public final class ProjectDatabaseCallback extends n_2.b_2 {

    /**
     * Inserts a row with id 1, a size of 0 and a date of 0. The project queries that filter on id
     * > 1 leave this row out.
     */
    @Override
    public final void a(a_2 db) {
        db.h("INSERT INTO project (id, size, date) VALUES (1, 0, 0)");
    }
}
