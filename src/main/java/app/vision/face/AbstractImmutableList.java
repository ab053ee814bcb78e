/*
 * Base class for read-only, random-access lists. Subclasses supply size() and get(pos), and
 * equality, hashing, searching, iteration and copying here are built on those calls. The
 * index-based add, addAll, remove and set all throw UnsupportedOperationException. Iterators and
 * sublists read through get(pos) rather than copying elements.
 */
package app.vision.face;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

import javax.annotation.CheckForNull;

public abstract class AbstractImmutableList extends ImmutableCollection implements List, RandomAccess {
    /**
     * Shared iterator handed out for every empty list, so iterating an empty list allocates
     * nothing new.
     */
    public static final ImmutableListIterator emptyIterator = new ImmutableListIterator(RegularImmutableList.EMPTY, 0);

    /**
     * A list is equal only to another List of the same size whose elements match pairwise by
     * Equality.equal. A RandomAccess argument is compared by index. Any other list is walked in
     * lockstep with this list's iterator, and the loop returns true only when both run out
     * together.
     */
    @Override
    public final boolean equals(@CheckForNull Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof List)) {
            return false;
        }
        List<?> list = (List) object;
        int size = size();
        if (size != list.size()) {
            return false;
        }
        if (list instanceof RandomAccess) {
            for (int pos = 0; pos < size; pos++) {
                if (!Equality.equal(get(pos), list.get(pos))) {
                    return false;
                }
            }
            return true;
        }
        ImmutableListIterator ownIterator = listIterator(0);
        Iterator<?> it = list.iterator();
        do {
            if (!ownIterator.hasNextElement()) {
                return !it.hasNext();
            }
        } while (it.hasNext() && Equality.equal(ownIterator.nextElement(), it.next()));
        return false;
    }

    /**
     * A full-range request returns this list, and an empty range returns the shared EMPTY list.
     * Any other range builds a SubList view over this list. Example: on size 5, subList(1, 4) has
     * length 3 and gives SubList(this, 1, 3).
     */
    @Override
    public AbstractImmutableList subList(int fromIndex, int toIndex) {
        Preconditions.checkPositionIndexes(fromIndex, toIndex, size());
        int length = toIndex - fromIndex;
        if (length == size()) {
            return this;
        }
        if (length == 0) {
            return RegularImmutableList.EMPTY;
        }
        return new SubList(this, fromIndex, length);
    }

    /**
     * Checks pos against size() first. An empty list always gets the shared emptyIterator.
     */
    @Override
    public final ImmutableListIterator listIterator(int pos) {
        Preconditions.checkPositionIndex(pos, size());
        return isEmpty() ? emptyIterator : new ImmutableListIterator(this, pos);
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    @Deprecated
    public final void add(int pos, Object object) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean addAll(int pos, Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean contains(@CheckForNull Object object) {
        return indexOf(object) >= 0;
    }

    /**
     * dst must hold at least size() slots. Elements are written from index 0, and the number
     * written is returned.
     */
    @Override
    public int copyInto(Object[] dst) {
        int size = size();
        for (int pos = 0; pos < size; pos++) {
            dst[pos] = get(pos);
        }
        return size;
    }

    /**
     * Uses the List.hashCode formula but calls hashCode() on each element directly, so elements
     * are assumed non-null. Example: for [a, b] the result is 31 * (31 * 1 + a.hashCode()) +
     * b.hashCode().
     */
    @Override
    public final int hashCode() {
        int size = size();
        int result = 1;
        for (int pos = 0; pos < size; pos++) {
            result = (result * 31) + get(pos).hashCode();
        }
        return result;
    }

    /**
     * A null argument is never found. Otherwise the result is the first index whose element equals
     * the argument, or -1.
     */
    @Override
    public final int indexOf(@CheckForNull Object object) {
        if (object == null) {
            return -1;
        }
        int size = size();
        for (int pos = 0; pos < size; pos++) {
            if (object.equals(get(pos))) {
                return pos;
            }
        }
        return -1;
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    /**
     * Scans from the last index down to 0, so the highest matching index wins; null is never
     * found.
     */
    @Override
    public final int lastIndexOf(@CheckForNull Object object) {
        if (object == null) {
            return -1;
        }
        for (int size = size() - 1; size >= 0; size--) {
            if (object.equals(get(size))) {
                return size;
            }
        }
        return -1;
    }

    @Override
    @Deprecated
    public final Object remove(int pos) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final Object set(int pos, Object object) {
        throw new UnsupportedOperationException();
    }
}
