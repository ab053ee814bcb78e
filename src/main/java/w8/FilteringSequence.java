package w8;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public final class FilteringSequence<T> implements Sequence<T> {
    /**
     * An element passes when the predicate's result equals sendWhen. Since this is false, the test
     * is inverted.
     */
    public final boolean sendWhen;
    public final Function1<T, Boolean> predicate;
    public final Sequence<T> sourceSequence;
    /**
     * With sendWhen false and IsNullPredicate as the predicate, only the non-null elements of the source pass.
     */
    public FilteringSequence(TransformingSequence transformingSequence) {
        IsNullPredicate nullCheckPredicate = IsNullPredicate.INSTANCE;
        // Only the source reference is kept. Each iterator() call starts a new pass over it.
        this.sourceSequence = transformingSequence;
        this.sendWhen = false;
        this.predicate = (Function1<T, Boolean>) nullCheckPredicate;
    }
    @Override
    public final Iterator<T> iterator() {
        return new FilteringSequenceIterator(this);
    }
}
