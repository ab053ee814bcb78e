package w8;

import java.util.Iterator;

public final class h_2 implements Iterable<Object>, r8.a_2 {
    /**
     * Each iterator() call delegates to the wrapped sequence.
     */
    public final e_2 h;
    public h_2(x8.b_2 sequence) {
        this.h = sequence;
    }
    @Override
    public final Iterator<Object> iterator() {
        return this.h.iterator();
    }
}
