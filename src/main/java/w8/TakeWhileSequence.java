package w8;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public final class TakeWhileSequence<T> implements Sequence<T> {
    /**
     * Elements pass until the first one that fails predicate, and then iteration stops.
     */
    public final Function1<T, Boolean> predicate;
    public final Sequence<T> sourceSequence;
    /**
     * Only the source and predicate are stored. Each iterator() call opens a new source iterator.
     */
    public TakeWhileSequence(Sequence<? extends T> source, Function1<? super T, Boolean> predicate) {
        this.sourceSequence = (Sequence<T>) source;
        this.predicate = (Function1<T, Boolean>) predicate;
    }
    @Override
    public final Iterator<T> iterator() {
        return new TakeWhileSequenceIterator(this);
    }
}
