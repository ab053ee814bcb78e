package w8;

import java.util.Iterator;

public final class l_2<T, R> implements e_2<R> {
    public final e_2<T> a;
    public final p8.l_2<T, R> b;
    public l_2(e_2<? extends T> source, p8.l_2<? super T, ? extends R> transform) {
        this.a = (e_2<T>) source;
        this.b = (p8.l_2<T, R>) transform;
    }
    @Override
    public final Iterator<R> iterator() {
        // The transform runs once per next call and is not cached. Each iterator() call starts a
        // fresh source iterator.
        final class MappedIterator implements Iterator<R>, r8.a_2 {
            public final Iterator<T> h = l_2.this.a.iterator();
            @Override
            public final R next() {
                return (R) l_2.this.b.f(this.h.next());
            }
            @Override
            public final boolean hasNext() {
                // hasNext only delegates, so calling it never runs the transform.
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
