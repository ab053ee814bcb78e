/*
 * Collection view of a MultimapStore's entries, mapping each key to its collection of values.
 * contains asks the entry set of map.entries and reports false, rather than throwing, when the map
 * rejects the argument's type or a null. remove works on the backing map: it drops the whole key,
 * clears the removed collection and subtracts its size from backing.totalSize so the total keeps
 * up. Iteration is handed to EntryIterator over the same store.
 */
package app.vision.face;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.CheckForNull;

public final class EntrySetView extends AbstractCollectionView {
    public final MultimapStore map;

    public EntrySetView(MultimapStore map) {
        this.map = map;

    }

    @Override
    public boolean contains(@CheckForNull Object o) {
        Collection collection = this.map.entries.entrySet();

        // getClass() throws NullPointerException here if the entry set is null, before the lookup.
        collection.getClass();

        boolean found = false;
        // Maps that reject the argument's type or a null throw; both cases count as "not present".
        try {
            found = collection.contains(o);
        } catch (ClassCastException | NullPointerException e) {
            found = false;
        }
        return found;
    }

    @Override
    public boolean remove(@CheckForNull Object o) {
        // Objects not found in the view return false, and the map is left untouched.
        if (!contains(o)) {
            return false;
        }
        Map.Entry<?, ?> entry;

        entry = (Map.Entry<?, ?>) o;
        entry.getClass();

        MultimapBacking backing = map.backing;
        Object key = entry.getKey();

        Map map = backing.entries;
        Object removed = null;
        map.getClass();
        try {
            removed = map.remove(key);
        } catch (ClassCastException | NullPointerException e) {
            removed = null;
        }
        Collection collection = (Collection) removed;

        // A key holding 3 values lowers totalSize by 3; the collection is cleared as well, so
        // other holders of that reference see it empty.
        if (collection != null) {
            int count = collection.size();
            collection.clear();
            backing.totalSize -= count;
        }
        // Returns true once contains matched, even when the removal lookup yields null.
        return true;
    }

    @Override
    public Iterator iterator() {
        return new EntryIterator(map);
    }
}
