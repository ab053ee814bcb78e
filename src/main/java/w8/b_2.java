package w8;

import java.util.Iterator;

public final class b_2 implements e_2 {
    /**
     * Shared instance. f_2.p returns it when the seed is null.
     */
    public static final b_2 a = new b_2();
    @Override
    public final Iterator iterator() {
        return i8.k_2.h;
    }
}
