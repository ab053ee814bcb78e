/*
 * Read-only list of length elements, taken at stride two from a shared array starting at offset.
 */
package app.vision.face;

public final class ImmutableArrayList extends AbstractImmutableList {

  // get() reads every second array element, starting at the offset.
  public final transient Object[] array;
  public final transient int offset;

  @Override
  public final int size() {
    return length;
  }

  @Override
  public final Object get(int index) {
    Preconditions.checkElementIndex(index, length);
    // With offset 1, index 2 reads array[5].
    Object element = array[index + index + offset];
    // Throws NullPointerException if the stored element is null.
    element.getClass();
    return element;
  }

  public ImmutableArrayList(int offset, int length, Object[] array) {
    this.array = array;
    this.offset = offset;
    this.length = length;
  }

  public final transient int length;
}
