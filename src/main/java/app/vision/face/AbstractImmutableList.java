package app.vision.face;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

import javax.annotation.CheckForNull;

/**
 * Read-only list with random access. Every mutator throws UnsupportedOperationException, and a new
 * view is built only when a sub-range is strictly inside the list.
 */
public abstract class AbstractImmutableList extends ImmutableArrayList2 implements List, RandomAccess {
    public static final ImmutableListIterator emptyIterator = new ImmutableListIterator(LoadedBitmap.EMPTY, 0);

    @Override
    public final boolean equals(@CheckForNull Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof List)) {
            return false;
        }
        List<?> list = (List) obj;
        int size = size();
        if (size != list.size()) {
            return false;
        }
        // An index-based list is compared position by position. Any other list is walked with two
        // iterators in step.
        if (list instanceof RandomAccess) {
            for (int i = 0; i < size; i++) {
                if (!Equality.equal(get(i), list.get(i))) {
                    return false;
                }
            }
            return true;
        }
        ImmutableListIterator immutableListIterator = listIterator(0);
        Iterator<?> it = list.iterator();
        do {
            // When this list runs out, the lists are equal only if the other iterator is also
            // exhausted.
            if (!immutableListIterator.hasNextElement()) {
                return !it.hasNext();
            }
        } while (it.hasNext() && Equality.equal(immutableListIterator.nextElement(), it.next()));
        return false;
    }

    @Override
    public AbstractImmutableList subList(int i, int i2) {
        Preconditions.checkRange(i, i2, size());
        int i3 = i2 - i;
        // The full range returns this list itself and an empty range returns the shared empty
        // list, so neither allocates a view.
        if (i3 == size()) {
            return this;
        }
        if (i3 == 0) {
            return LoadedBitmap.EMPTY;
        }
        return new SubList(this, i, i3);
    }

    @Override
    public final ImmutableListIterator listIterator(int i) {
        Preconditions.checkIndex(i, size());
        return isEmpty() ? emptyIterator : new ImmutableListIterator(this, i);
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    @Deprecated
    public final void add(int i, Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean addAll(int i, Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean contains(@CheckForNull Object obj) {
        return indexOf(obj) >= 0;
    }

    @Override
    public int copyInto(Object[] objArr) {
        int size = size();
        for (int i = 0; i < size; i++) {
            objArr[i] = get(i);
        }
        return size;
    }

    @Override
    public final int hashCode() {
        int size = size();
        int i = 1;
        for (int i2 = 0; i2 < size; i2++) {
            // Follows the List hash rule, starting at 1. For element hashes 2 and 3: (31 + 2) * 31
            // + 3 = 1026.
            i = (i * 31) + get(i2).hashCode();
        }
        return i;
    }

    @Override
    public final int indexOf(@CheckForNull Object obj) {
        // Null is never found, so contains(null) is false.
        if (obj == null) {
            return -1;
        }
        int size = size();
        for (int i = 0; i < size; i++) {
            if (obj.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public final int lastIndexOf(@CheckForNull Object obj) {
        if (obj == null) {
            return -1;
        }
        for (int size = size() - 1; size >= 0; size--) {
            if (obj.equals(get(size))) {
                return size;
            }
        }
        return -1;
    }

    @Override
    @Deprecated
    public final Object remove(int i) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final Object set(int i, Object obj) {
        throw new UnsupportedOperationException();
    }
}
