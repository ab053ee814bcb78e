/*
 * Builds sequences from an iterator, or from a seed and a step function. asSequence wraps the
 * iterator in a ConstrainedOnceSequence. generateSequence returns a GeneratorSequence fed by a
 * supplier of the seed, or EmptySequence when the seed is null.
 */
package w8;

import androidx.lifecycle.a1_2;

import java.util.Iterator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.sequences.Sequence;

public class SequencesKt__SequencesKt extends a1_2 {
    public static final <T> Sequence<T> asSequence(Iterator<? extends T> it) {
        Intrinsics.checkNotNullParameter(it, "<this>");
        Sequence<T> sequence = new Sequence<T>() {
            @Override
            public final Iterator<T> iterator() {
                return (Iterator<T>) it;
            }
        };
        // The anonymous sequence returns the same iterator from every iterator() call. A freshly
        // made anonymous object is never a ConstrainedOnceSequence, so the wrap always happens
        // here.
        return !(sequence instanceof ConstrainedOnceSequence) ? new ConstrainedOnceSequence<>(sequence) : sequence;
    }
    public static final <T> Sequence<T> generateSequence(final T seed, Function1<? super T, ? extends T> nextFunction) {
        final class SeedSupplier extends Lambda<T> implements Function0<T> {
            SeedSupplier() {
                super(0);
            }
            @Override
            public final T invoke() {
                return seed;
            }
        }
        // A null seed yields EmptySequence instead of GeneratorSequence, and nextFunction is then unused.
        return seed == null ? EmptySequence.INSTANCE : new GeneratorSequence<>(new SeedSupplier(), nextFunction);
    }
}
