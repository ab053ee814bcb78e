package app.data;

import j1.n_2;
import j1.r_2;

public final class ProjectDeleteAdapter extends r_2 {

	@Override
	public final String b() {
		// Removes only the project row. The eye rows for that project are deleted separately
		// through EyeDao.
		return "delete from project where id = ?";
	}

	public ProjectDeleteAdapter(n_2 db) {
		super(db);
	}

}
