package w8;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class c_2$a implements Iterator, r8.a_2 {
    public final Iterator h;
    public final c_2 this$0;
    /**
     * -1 means the next element has not been looked up yet, 1 means j holds it, and 0 means the
     * source is exhausted.
     */
    public int i = -1;
    public Object j;
    public c_2$a(c_2 sequence) {
        this.this$0 = sequence;
        this.h = sequence.a.iterator();
    }
    // Keeps only elements whose predicate result equals the expected flag
    public final void a() {
        Iterator it = this.h;
        while (it.hasNext()) {
            Object next = it.next();
            if (((Boolean) ((p8.l_2) this.this$0.c).f(next)).booleanValue() == this.this$0.b) {
                this.j = next;
                this.i = 1;
                return;
            }
        }
        this.i = 0;
    }
    @Override
    public final boolean hasNext() {
        // Repeated hasNext calls do not advance the source once a lookup has been done.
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
        // Clearing j drops the reference, and setting -1 forces a fresh lookup on the next call.
        this.j = null;
        this.i = -1;
        return item;
    }
    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
