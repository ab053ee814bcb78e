package w8;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class k_2$a implements Iterator, r8.a_2 {
    public final Iterator h;
    public final k_2 this$0;
    public int i = -1;
    public Object j;
    public k_2$a(k_2 sequence) {
        this.this$0 = sequence;
        this.h = sequence.a.iterator();
    }
    // Ends the iteration at the first element that fails the predicate
    public final void a() {
        Iterator it = this.h;
        if (it.hasNext()) {
            Object next = it.next();
            if (((Boolean) ((p8.l_2) this.this$0.b).f(next)).booleanValue()) {
                this.i = 1;
                this.j = next;
                return;
            }
        }
        // i stays 0 after a failure, so later elements are never checked. For example, 1, 2, 5, 3
        // with a predicate of less than 4 yields 1 and 2.
        this.i = 0;
    }
    @Override
    public final boolean hasNext() {
        if (this.i == -1) {
            a();
        }
        return this.i == 1;
    }
    @Override
    public final Object next() {
        if (this.i == -1) {
            a();
        }
        if (this.i == 0) {
            throw new NoSuchElementException();
        }
        Object item = this.j;
        this.j = null;
        // Resetting to -1 makes the next hasNext pull and test one more source element.
        this.i = -1;
        return item;
    }
    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
