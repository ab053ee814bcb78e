/*
 * Supplies the shared statement that deletes every eye row of one project, bound with that project
 * id.
 */
package app.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class EyeDeleteAdapter extends SharedSQLiteStatement {

    @Override
    public final String createQuery() {
        return "delete from eyeentity where projectId=?";
    }

    public EyeDeleteAdapter(RoomDatabase database) {
        super(database);
    }
}
