package w8;

import java.util.Iterator;

public final class c_2<T> implements e_2<T> {
    public final boolean b;
    public final p8.l_2<T, Boolean> c;
    public final e_2<T> a;
    /**
     * With b false and i_2 as the predicate, only the non-null elements of the source pass.
     */
    public c_2(l_2 transformingSequence) {
        i_2 nullCheckPredicate = i_2.i;
        this.a = transformingSequence;
        this.b = false;
        this.c = (p8.l_2<T, Boolean>) nullCheckPredicate;
    }
    @Override
    public final Iterator<T> iterator() {
        return new c_2$a(this);
    }
}
