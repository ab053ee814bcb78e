/*
 * Exposes the keys of a backing map as a set. contains, isEmpty and size forward to the map, so
 * later changes to the map show through the view.
 */
package app.vision.face;

import java.util.Map;

import javax.annotation.CheckForNull;

public class MapKeySetView extends BaseSet {
    public final Map backingMap;

    public MapKeySetView(final Map map) {
        // Throws if the map is null.
        map.getClass();
        this.backingMap = map;
    }

    @Override
    public final boolean contains(@CheckForNull final Object o) {
        // Membership uses the map's own key lookup, so its equality rules apply.
        return this.backingMap.containsKey(o);
    }

    @Override
    public final boolean isEmpty() {
        return this.backingMap.isEmpty();
    }

    @Override
    public final int size() {
        return this.backingMap.size();
    }
}
