/*
 * Passes its arguments unchanged to WrappedList and adds only the RandomAccess marker interface.
 */
package app.vision.face;

import java.util.List;
import java.util.RandomAccess;

public final class RandomAccessWrappedList extends WrappedList implements RandomAccess {
    public RandomAccessWrappedList(Owner owner, Object obj, List list, WrappedCollection options) {
        super(owner, obj, list, options);
    }
}
