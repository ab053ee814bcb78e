/*
 * Supplies the shared statement that deletes the project row whose id is bound to its one
 * placeholder.
 */
package app.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ProjectDeleteAdapter extends SharedSQLiteStatement {

	@Override
	public final String createQuery() {
		return "delete from project where id = ?";
	}

	public ProjectDeleteAdapter(RoomDatabase db) {
		super(db);
	}

}
