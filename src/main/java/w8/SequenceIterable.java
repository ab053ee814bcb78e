/*
 * Wraps a Sequence as a Java Iterable that hands out the sequence's own iterator, so the sequence
 * can drive a for-each loop.
 */
package w8;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;

public final class SequenceIterable implements Iterable<Object>, KMappedMarker {
    public final Sequence h;
    public SequenceIterable(x8.b_2 sequence) {
        this.h = sequence;
    }
    @Override
    public final Iterator<Object> iterator() {
        return this.h.iterator();
    }
}
