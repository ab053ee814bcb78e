/*
 * Base for read-only collections. Every mutator is final and throws UnsupportedOperationException,
 * so subclasses cannot allow changes. toArray is written once on top of copyInto. It also has a
 * fast path for subclasses that expose a backing array through internalArray together with
 * getStartIndex and getEndIndex.
 */
package app.vision.face;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;

import javax.annotation.CheckForNull;

public abstract class ImmutableCollection<E> extends AbstractCollection<E> implements Serializable {

    /**
     * Shared zero-length array; for an empty collection toArray() fills nothing and returns this
     * same instance.
     */
    public static final Object[] EMPTY_ARRAY = new Object[0];

    @Override public final Object[] toArray() {
        return toArray(EMPTY_ARRAY);
    }

    /**
     * Keeps the Collection.toArray contract: an array large enough is filled in place, and a
     * larger one gets null just past the last element; a smaller one is replaced by a new array of
     * the same component type.
     */
    @Override public final <T> T[] toArray(T[] other) {
        // A null array throws NullPointerException here.
        other.getClass();
        int size = size();
        int thisLength = other.length;
        if (thisLength < size) {
            Object[] internalArray = internalArray();
            // An array-backed subclass gets a copy of its [start, end) range typed like other; for
            // start 2 and end 5 that gives 3 elements. A subclass returning a non-null array must
            // also override both index methods, which otherwise throw.
            if (internalArray != null) {
                return Arrays.copyOfRange(
                        internalArray, getStartIndex(), getEndIndex(), (Class<? extends T[]>)
                                other.getClass());
            }
            other = (T[])
                    Array.newInstance(other.getClass().getComponentType(), size);
        } else if (thisLength > size) {
            // For size 3 and length 5, slot 3 becomes null and slot 4 keeps its old value.
            other[size] = null;
        }
        copyInto(other);
        return other;
    }

    /**
     * Subclasses write their elements into dst from index 0; toArray relies on this filling the
     * first size() slots.
     */
    abstract int copyInto(Object[] dst);

    @CheckForNull
    Object[] internalArray() {
        return null;
    }

    int getStartIndex() {
        throw new UnsupportedOperationException();
    }

    int getEndIndex() {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    @Override
    public final boolean add(E e) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    @Override
    public final boolean remove(@CheckForNull Object object) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    @Override
    public final boolean addAll(Collection<? extends E> newElements) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    @Override
    public final boolean removeAll(Collection<?> oldElements) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    @Override
    public final boolean retainAll(Collection<?> elementsToKeep) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }
}
