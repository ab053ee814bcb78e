package w8;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class TakeWhileSequenceIterator implements Iterator, KMappedMarker {
    public final Iterator h;
    public final TakeWhileSequence this$0;
    /**
     * -1 means not looked up yet, 1 means nextItem holds an accepted element, and 0 means
     * iteration has ended.
     */
    public int nextState = -1;
    public Object nextItem;
    public TakeWhileSequenceIterator(TakeWhileSequence sequence) {
        this.this$0 = sequence;
        this.h = sequence.sourceSequence.iterator();
    }
    // Ends the iteration at the first element that fails the predicate
    public final void a() {
        Iterator it = this.h;
        // Reads at most one source element per lookup, unlike a filter, which skips ahead.
        if (it.hasNext()) {
            Object next = it.next();
            // An element that fails is taken from the source and never returned.
            if (((Boolean) this.this$0.predicate.invoke(next)).booleanValue()) {
                this.nextState = 1;
                this.nextItem = next;
                return;
            }
        }
        // nextState stays 0 after a failure, so later elements are never checked. For example, 1, 2, 5, 3
        // with a predicate of less than 4 yields 1 and 2.
        this.nextState = 0;
    }
    @Override
    public final boolean hasNext() {
        if (this.nextState == -1) {
            a();
        }
        return this.nextState == 1;
    }
    @Override
    public final Object next() {
        if (this.nextState == -1) {
            a();
        }
        // Once the state is 0, next always throws. It never goes back to -1.
        if (this.nextState == 0) {
            throw new NoSuchElementException();
        }
        Object item = this.nextItem;
        this.nextItem = null;
        // Resetting to -1 makes the next hasNext pull and test one more source element.
        this.nextState = -1;
        return item;
    }
    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
