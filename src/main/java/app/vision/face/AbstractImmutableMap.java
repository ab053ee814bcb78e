/*
 * Read-only Map base whose views and value search assume the concrete object is an
 * ImmutableMapImpl and read its entries. The entry set, key set and values view are built on first
 * request and kept in transient cache fields. Later calls return the same view, and a deserialized
 * copy rebuilds them. Equality, hashing and printing all go through entrySet(), lookups go through
 * the abstract get, and clear, put, putAll and remove throw UnsupportedOperationException.
 */
package app.vision.face;

import checks.SizeChecks;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.annotation.CheckForNull;

public abstract class AbstractImmutableMap implements Map, Serializable {

    /**
     * The view caches are transient, so they are not serialized and start out null after
     * deserialization.
     */
    @CheckForNull
    public transient ImmutableMapEntrySet entrySetCache;

    @CheckForNull
    public transient ImmutableMapKeySet keySetCache;

    @CheckForNull
    public transient ImmutableArrayList valuesCache;

    /**
     * Builds and caches the values view on first use, then searches it. values() uses the same
     * cache.
     */
    @Override
    public final boolean containsValue(@CheckForNull Object object) {
        ImmutableArrayList valuesView = this.valuesCache;
        if (valuesView == null) {
            this.valuesCache = new ImmutableArrayList(1, 1, ((ImmutableMapImpl) this).entries);
            valuesView = this.valuesCache;
        }
        return valuesView.contains(object);
    }

    @Override
    public final Set entrySet() {
        ImmutableMapEntrySet entrySetView = this.entrySetCache;
        if (entrySetView != null) {
            return entrySetView;
        }
        ImmutableMapImpl immutableMapImpl = (ImmutableMapImpl) this;
        ImmutableMapEntrySet newEntrySet = new ImmutableMapEntrySet(immutableMapImpl, immutableMapImpl.entries, 1);
        this.entrySetCache = newEntrySet;
        return newEntrySet;
    }

    /**
     * Compares entry sets only, so the other map's concrete class is never checked.
     */
    @Override
    public final boolean equals(@CheckForNull Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof Map) {
            return entrySet().equals(((Map) object).entrySet());
        }
        return false;
    }

    /**
     * Sums the entry hash codes, so the result does not depend on iteration order. The cast
     * requires entrySet() to iterate with an ImmutableListIterator.
     */
    @Override
    public final int hashCode() {
        int hash = 0;
        Iterator iterator = entrySet().iterator();
        while (true) {
            ImmutableListIterator immutableListIterator = (ImmutableListIterator) iterator;
            if (!immutableListIterator.hasNext()) {
                return hash;
            }
            Object next = immutableListIterator.next();
            hash += next != null ? next.hashCode() : 0;
        }
    }

    /**
     * Keys are exposed as an ImmutableArrayList over the same entries, wrapped together with this
     * map in an ImmutableMapKeySet.
     */
    @Override
    public final Set keySet() {
        ImmutableMapKeySet keySetView = this.keySetCache;
        if (keySetView != null) {
            return keySetView;
        }
        ImmutableMapImpl immutableMapImpl = (ImmutableMapImpl) this;
        ImmutableArrayList keyList = new ImmutableArrayList(0, 1, immutableMapImpl.entries);
        ImmutableMapKeySet newKeySet = new ImmutableMapKeySet(immutableMapImpl, keyList);
        this.keySetCache = newKeySet;
        return newKeySet;
    }

    /**
     * Prints entries in entry-set order as {k1=v1, k2=v2}. The builder grows past its small
     * starting capacity as needed.
     */
    @Override
    public final String toString() {
        SizeChecks.checkNonnegative(1, "size");
        StringBuilder builder = new StringBuilder((int) Math.min(8 * 1, 1073741824L));
        builder.append('{');
        Iterator it = entrySet().iterator();
        boolean isFirst = true;
        while (it.hasNext()) {
            Map.Entry mapEntry = (Map.Entry) it.next();
            if (!isFirst) {
                builder.append(", ");
            }
            builder.append(mapEntry.getKey());
            builder.append('=');
            builder.append(mapEntry.getValue());
            isFirst = false;
        }
        builder.append('}');
        return builder.toString();
    }

    @Override
    public final Collection values() {
        ImmutableArrayList valuesView = this.valuesCache;
        if (valuesView != null) {
            return valuesView;
        }
        ImmutableMapImpl immutableMapImpl = (ImmutableMapImpl) this;
        ImmutableArrayList newValues = new ImmutableArrayList(1, 1, immutableMapImpl.entries);
        this.valuesCache = newValues;
        return newValues;
    }

    @Override
    @Deprecated
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    /**
     * Depends on get returning null for a missing key, so a key mapped to null also reports false.
     */
    @Override
    public final boolean containsKey(@CheckForNull Object object) {
        return get(object) != null;
    }

    @Override
    @CheckForNull
    public abstract Object get(@CheckForNull Object object);

    /**
     * Returns defaultValue whenever get yields null, whether the key is absent or mapped to null.
     */
    @Override
    @CheckForNull
    public final Object getOrDefault(@CheckForNull Object object, @CheckForNull Object defaultValue) {
        Object chosen;
        Object found = get(object);
        if (found != null) {
            chosen = found;
        } else {
            chosen = defaultValue;
        }
        return chosen;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    @Deprecated
    @CheckForNull
    public final Object put(Object key, Object value) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final void putAll(Map map) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    @CheckForNull
    public final Object remove(@CheckForNull Object object) {
        throw new UnsupportedOperationException();
    }
}
