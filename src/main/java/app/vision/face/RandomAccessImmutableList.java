package app.vision.face;

import java.util.List;
import java.util.RandomAccess;

/**
 * Adds only the RandomAccess marker, so other lists compare against it by index.
 */
public final class RandomAccessImmutableList extends ImmutableListBase implements RandomAccess {
    public RandomAccessImmutableList(Owner owner, Object obj, List list, Options options) {
        super(owner, obj, list, options);
    }
}
