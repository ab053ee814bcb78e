package app.vision.face;

import checks.SizeChecks;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.annotation.CheckForNull;

/**
 * Read-only map. The entry, key and value views are built lazily on first use and cached in
 * transient fields, so they are rebuilt after deserialization. The view code casts this to
 * ImmutableMapImpl, so every subclass must be one.
 */
public abstract class AbstractImmutableMap implements Map, Serializable {

    @CheckForNull
    public transient EntrySetView entrySetCache;

    @CheckForNull
    public transient ImagesAdapter keySetCache;

    @CheckForNull
    public transient ImmutableArrayList valuesCache;

    @Override
    public final boolean containsValue(@CheckForNull Object obj) {
        // Shares the cached values view with values(), creating it here if it does not exist yet.
        ImmutableArrayList immutableArrayList = this.valuesCache;
        if (immutableArrayList == null) {
            this.valuesCache = new ImmutableArrayList(1, 1, ((ImmutableMapImpl) this).entries);
            immutableArrayList = this.valuesCache;
        }
        return immutableArrayList.contains(obj);
    }

    @Override
    public final Set entrySet() {
        EntrySetView entrySetView = this.entrySetCache;
        if (entrySetView != null) {
            return entrySetView;
        }
        ImmutableMapImpl immutableMapImpl = (ImmutableMapImpl) this;
        EntrySetView entrySetView2 = new EntrySetView(immutableMapImpl, immutableMapImpl.entries, 1);
        this.entrySetCache = entrySetView2;
        return entrySetView2;
    }

    @Override
    public final boolean equals(@CheckForNull Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Map) {
            // Equal to any Map with the same entries, whatever its implementation, because only
            // the entry sets are compared.
            return entrySet().equals(((Map) obj).entrySet());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The sum of the entry hashes, so entry order does not affect the result, as the Map
        // contract requires.
        int i = 0;
        Iterator iterator = entrySet().iterator();
        while (true) {
            ImmutableListIterator immutableListIterator = (ImmutableListIterator) iterator;
            if (!immutableListIterator.hasNext()) {
                return i;
            }
            Object next = immutableListIterator.next();
            i += next != null ? next.hashCode() : 0;
        }
    }

    @Override
    public final Set keySet() {
        ImagesAdapter imagesAdapter = this.keySetCache;
        if (imagesAdapter != null) {
            return imagesAdapter;
        }
        ImmutableMapImpl immutableMapImpl = (ImmutableMapImpl) this;
        // Keys and values are both views over the same entries of the implementation.
        ImmutableArrayList immutableArrayList = new ImmutableArrayList(0, 1, immutableMapImpl.entries);
        ImagesAdapter imagesAdapter2 = new ImagesAdapter(immutableMapImpl, immutableArrayList);
        this.keySetCache = imagesAdapter2;
        return imagesAdapter2;
    }

    @Override
    public final String toString() {
        SizeChecks.checkNonnegative(1, "size");
        StringBuilder sb = new StringBuilder((int) Math.min(8 * 1, 1073741824L));
        sb.append('{');
        Iterator it = entrySet().iterator();
        boolean z = true;
        while (it.hasNext()) {
            Map.Entry entry2 = (Map.Entry) it.next();
            if (!z) {
                sb.append(", ");
            }
            sb.append(entry2.getKey());
            sb.append('=');
            sb.append(entry2.getValue());
            z = false;
        }
        sb.append('}');
        return sb.toString();
    }

    @Override
    public final Collection values() {
        ImmutableArrayList immutableArrayList = this.valuesCache;
        if (immutableArrayList != null) {
            return immutableArrayList;
        }
        ImmutableMapImpl immutableMapImpl = (ImmutableMapImpl) this;
        ImmutableArrayList immutableArrayList2 = new ImmutableArrayList(1, 1, immutableMapImpl.entries);
        this.valuesCache = immutableArrayList2;
        return immutableArrayList2;
    }

    @Override
    @Deprecated
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean containsKey(@CheckForNull Object obj) {
        // A key counts as present only when get returns a non-null value.
        return get(obj) != null;
    }

    @Override
    @CheckForNull
    public abstract Object get(@CheckForNull Object obj);

    @Override
    @CheckForNull
    public final Object getOrDefault(@CheckForNull Object obj, @CheckForNull Object obj2) {
        Object obj3;
        // The default is returned whenever get yields null.
        Object obj4 = get(obj);
        if (obj4 != null) {
            obj3 = obj4;
        } else {
            obj3 = obj2;
        }
        return obj3;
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
    public final Object remove(@CheckForNull Object obj) {
        throw new UnsupportedOperationException();
    }
}
