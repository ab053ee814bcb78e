package app.data;

import apprater.EyeRecord;
import j1.n_2;
import n1.f_2;

/**
 * Binds an EyeRecord to the 14 placeholders in the same order as the column list in b().
 */
public final class EyeInsertionAdapter extends j1.e_2 {

    @Override
    public final void d(f_2 statement, Object entity) {
        EyeRecord eye = (EyeRecord) entity;

        // The id goes through nullif(?, 0), so an id of 0 is stored as NULL and SQLite then
        // assigns the next rowid.
        statement.C(1, (long)eye.id);
        statement.C(2, (long)eye.projectId);
        statement.C(3, (long)eye.hue);
        statement.C(4, (long)eye.lum);
        statement.C(5, (long)eye.alpha);
        statement.C(6, (long)eye.faceId);
        String value = eye.eyeName;
        if (value == null) {
            statement.q(7);
        } else {
            statement.i(7, value);
        }

        value = eye.rectF;
        if (value == null) {
            statement.q(8);
        } else {
            statement.i(8, value);
        }

        value = eye.origRect;
        if (value == null) {
            statement.q(9);
        } else {
            statement.i(9, value);
        }

        // This call takes the value first and the index second, which is the reverse of the order
        // used by C and i.
        statement.k((double)eye.faceAngle, 10);
        // Booleans are written as 1 or 0 so that they match the != 0 check used on read.
        statement.C(11, (long)(eye.isImage ? 1 : 0));
        statement.C(12, (long)(eye.isLeft ? 1 : 0));
        statement.C(13, (long)(eye.linked ? 1 : 0));
        value = eye.irisContour;
        if (value == null) {
            statement.q(14);
        } else {
            statement.i(14, value);
        }

    }

    @Override
    public final String b() {
        // Because of OR ABORT, an id that already exists fails this insert instead of replacing
        // the row.
        return "INSERT OR ABORT INTO `EyeEntity` (`id`,`projectId`,`hue`,`lum`,`alpha`,`faceId`,`eyeName`,`rectF`,`origRect`,`faceAngle`,`isImage`,`isLeft`,`linked`,`irisContour`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public EyeInsertionAdapter(n_2 database) {
        super(database);
    }
}
