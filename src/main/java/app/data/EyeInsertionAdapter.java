/*
 * Turns an EyeRecord into one row of the EyeEntity table. Room compiles the insert text from
 * createQuery once, and bind fills its placeholders for each record before the caller executes it.
 * bind casts its Object argument, so any type other than EyeRecord throws ClassCastException.
 */
package app.data;

import apprater.EyeRecord;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Binds an EyeRecord to the 14 placeholders in the same order as the column list in createQuery().
 */
public final class EyeInsertionAdapter extends EntityInsertionAdapter {

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        EyeRecord eye = (EyeRecord) entity;

        // The query wraps this placeholder in nullif(?, 0). An id of 0 becomes NULL so that the
        // database picks the id, while any other id is written as given.
        statement.bindLong(1, (long)eye.id);
        statement.bindLong(2, (long)eye.projectId);
        statement.bindLong(3, (long)eye.hue);
        statement.bindLong(4, (long)eye.lum);
        statement.bindLong(5, (long)eye.alpha);
        statement.bindLong(6, (long)eye.faceId);
        String value = eye.eyeName;
        if (value == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, value);
        }

        value = eye.rectF;
        if (value == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, value);
        }

        value = eye.origRect;
        if (value == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, value);
        }

        // faceAngle widens from float to double here; reading it back with getFloat narrows it
        // again.
        statement.bindDouble(10, (double)eye.faceAngle);
        // Booleans are written as 1 or 0.
        statement.bindLong(11, (long)(eye.isImage ? 1 : 0));
        statement.bindLong(12, (long)(eye.isLeft ? 1 : 0));
        statement.bindLong(13, (long)(eye.linked ? 1 : 0));
        value = eye.irisContour;
        if (value == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, value);
        }

    }

    @Override
    public final String createQuery() {
        // OR ABORT turns a conflicting row, such as a duplicate id, into an exception for this
        // statement.
        return "INSERT OR ABORT INTO `EyeEntity` (`id`,`projectId`,`hue`,`lum`,`alpha`,`faceId`,`eyeName`,`rectF`,`origRect`,`faceAngle`,`isImage`,`isLeft`,`linked`,`irisContour`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public EyeInsertionAdapter(RoomDatabase database) {
        super(database);
    }
}
