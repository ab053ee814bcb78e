package w8;

import androidx.lifecycle.a1_2;

import java.util.Iterator;

public class f_2 extends a1_2 {
    /**
     * The sequence hands out the same iterator every time, so it can be walked only once.
     */
    public static final <T> e_2<T> o(Iterator<? extends T> it) {
        q8.f_2.e(it, "<this>");
        e_2<T> sequence = new e_2<T>() {
            @Override
            public final Iterator<T> iterator() {
                return (Iterator<T>) it;
            }
        };
        return !(sequence instanceof a_2) ? new a_2<>(sequence) : sequence;
    }
    public static final <T> e_2<T> p(final T seed, p8.l_2<? super T, ? extends T> nextFunction) {
        final class SeedSupplier extends q8.g_2<T> implements p8.a_2<T> {
            SeedSupplier() {
                super(0);
            }
            @Override
            public final T h() {
                return seed;
            }
        }
        // A null seed yields b_2 instead of d_2, and nextFunction is then unused.
        return seed == null ? b_2.a : new d_2<>(new SeedSupplier(), nextFunction);
    }
}
