/*
 * Shared one-argument predicate that returns true only for a null element; FilteringSequence
 * passes it with sendWhen false so that nulls are dropped.
 */
package w8;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IsNullPredicate extends Lambda implements Function1 {
    public static final IsNullPredicate INSTANCE = new IsNullPredicate();
    public IsNullPredicate() {
        super(1);
    }
    @Override
    public final Object invoke(Object element) {
        return Boolean.valueOf(element == null);
    }
}
