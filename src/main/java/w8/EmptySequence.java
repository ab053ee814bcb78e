package w8;

import java.util.Iterator;

import kotlin.collections.EmptyIterator;
import kotlin.sequences.Sequence;

public final class EmptySequence implements Sequence {
    /**
     * Shared instance. SequencesKt__SequencesKt.generateSequence returns it when the seed is null.
     */
    public static final EmptySequence INSTANCE = new EmptySequence();
    @Override
    public final Iterator iterator() {
        // Every call returns the shared EmptyIterator, whose hasNext is always false.
        return EmptyIterator.INSTANCE;
    }
}
