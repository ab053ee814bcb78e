package w8;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class FilteringSequenceIterator implements Iterator, KMappedMarker {
    public final Iterator h;
    public final FilteringSequence this$0;
    /**
     * -1 means the next element has not been looked up yet, 1 means nextItem holds it, and 0 means the
     * source is exhausted.
     */
    public int nextState = -1;
    public Object nextItem;
    /**
     * The source iterator opens here, so each FilteringSequenceIterator owns one pass over the
     * source.
     */
    public FilteringSequenceIterator(FilteringSequence sequence) {
        this.this$0 = sequence;
        this.h = sequence.sourceSequence.iterator();
    }
    // Keeps only elements whose predicate result equals the expected flag
    public final void a() {
        Iterator it = this.h;
        // Rejected elements are skipped. If none of the rest pass, this single call drains the
        // source.
        while (it.hasNext()) {
            Object next = it.next();
            if (((Boolean) this.this$0.predicate.invoke(next)).booleanValue() == this.this$0.sendWhen) {
                this.nextItem = next;
                this.nextState = 1;
                return;
            }
        }
        // State 0 is final. hasNext then returns false and next throws, without touching the
        // source again.
        this.nextState = 0;
    }
    @Override
    public final boolean hasNext() {
        // Repeated hasNext calls do not advance the source once a lookup has been done.
        if (this.nextState == -1) {
            a();
        }
        return this.nextState == 1;
    }
    @Override
    public final Object next() {
        // A next call with no hasNext before it still runs the lookup, so both call orders work.
        if (this.nextState == -1) {
            a();
        }
        if (this.nextState == 0) {
            throw new NoSuchElementException();
        }
        Object item = this.nextItem;
        // Clearing nextItem drops the reference, and setting -1 forces a fresh lookup on the next call.
        this.nextItem = null;
        this.nextState = -1;
        return item;
    }
    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
