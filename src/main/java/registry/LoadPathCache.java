/*
 * Holds a map cache and an atomic key reference that start empty, plus one shared static t_2 built
 * once in the static initializer.
 */
package registry;

import d5.rq0;

import h3.i_2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import n2.k_2;
import n2.t_2;

public final class LoadPathCache {
    public final q.b_2<i_2, t_2<?, ?, ?>> cache = new q.b_2();
    public final AtomicReference<i_2> keyRef = new AtomicReference();
    public static final t_2<?, ?, ?> NO_PATHS_SIGNAL;

    static {
        k_2 entry = new k_2(Object.class, (java.lang.Class) Object.class, (java.lang.Class) Object.class,
                Collections.emptyList(), new rq0(), null);
        // The shared instance uses Object for every class argument and wraps exactly one k_2 entry
        // with an empty list, so it is never equal by identity to a per-key result.
        NO_PATHS_SIGNAL = new t_2(Object.class, (java.lang.Class) Object.class,
                (java.lang.Class) Object.class, Collections.singletonList(entry), null);
    }
}
