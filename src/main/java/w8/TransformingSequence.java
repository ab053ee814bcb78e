/*
 * Maps each element of a source sequence lazily: the transform runs only when next is called, once
 * per call, and never on elements that are not pulled. Each call to iterator opens a new iterator
 * on the source, and hasNext simply asks the source.
 */
package w8;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;

public final class TransformingSequence<T, R> implements Sequence<R> {
    public final Sequence<T> a;
    public final Function1<T, R> transformer;
    public TransformingSequence(Sequence<? extends T> source, Function1<? super T, ? extends R> transform) {
        this.a = (Sequence<T>) source;
        this.transformer = (Function1<T, R>) transform;
    }
    @Override
    public final Iterator<R> iterator() {
        final class MappedIterator implements Iterator<R>, KMappedMarker {
            public final Iterator<T> h = TransformingSequence.this.a.iterator();
            @Override
            public final R next() {
                // When the source has no more elements, the source's next throws before the
                // transform is ever called.
                return (R) TransformingSequence.this.transformer.invoke(this.h.next());
            }
            @Override
            public final boolean hasNext() {
                return this.h.hasNext();
            }
            @Override
            public final void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
        return new MappedIterator();
    }
}
