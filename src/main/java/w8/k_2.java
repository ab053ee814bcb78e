package w8;

import java.util.Iterator;

public final class k_2<T> implements e_2<T> {
    /**
     * Elements pass until the first one that fails b, and then iteration stops.
     */
    public final p8.l_2<T, Boolean> b;
    public final e_2<T> a;
    public k_2(e_2<? extends T> source, p8.l_2<? super T, Boolean> predicate) {
        this.a = (e_2<T>) source;
        this.b = (p8.l_2<T, Boolean>) predicate;
    }
    @Override
    public final Iterator<T> iterator() {
        return new k_2$a(this);
    }
}
