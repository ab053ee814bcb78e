/*
 * Set view over the keys of an ArrayBackedMap, so changes through the view change the map. Size,
 * clear and contains pass straight to the map. Remove and iterator first ask delegateOrNull for a
 * delegate map and use its key set when one exists. Otherwise they act on the map directly through
 * removeEntry or an ArrayBackedKeyIterator.
 */
package app.vision.face;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.CheckForNull;

public final class MapKeySet extends AbstractSet {
  public final ArrayBackedMap backingMap;

  public MapKeySet(ArrayBackedMap backingMap) {
    this.backingMap = backingMap;
  }

  @Override
  public final int size() {
    return backingMap.size();
  }

  @Override
  public final void clear() {
    backingMap.clear();
  }

  @Override
  public final boolean contains(@CheckForNull Object key) {
    return backingMap.containsKey(key);
  }

  @Override
  public final boolean remove(@CheckForNull Object o) {
    Map map = backingMap.delegateOrNull();
    if (map != null) {
      return map.keySet().remove(o);
    } else if (backingMap.removeEntry(o) != ArrayBackedMap.NOT_FOUND) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public final Iterator iterator() {
    ArrayBackedMap backing = backingMap;
    Map map = backing.delegateOrNull();
    return (map != null) ? map.keySet().iterator() : new ArrayBackedKeyIterator(backing);
  }
}
