package app.data;

import j1.n_2;
import j1.r_2;

public final class EyeDeleteAdapter extends r_2 {

    @Override
    public final String b() {
        // Removes every eye row of the project. A project with no eyes deletes nothing and does
        // not fail.
        return "delete from eyeentity where projectId=?";
    }

    public EyeDeleteAdapter(n_2 database) {
        super(database);
    }
}
