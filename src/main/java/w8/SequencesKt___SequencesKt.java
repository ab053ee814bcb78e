/*
 * Drains a sequence into a new ArrayList in iteration order; an empty sequence gives an empty
 * list, and an endless one never returns.
 */
package w8;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.sequences.Sequence;

public class SequencesKt___SequencesKt extends SequencesKt___SequencesJvmKt {
    public static final ArrayList toMutableList(Sequence sequence) {
        ArrayList arrayList = new ArrayList();
        Iterator it = sequence.iterator();
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        return arrayList;
    }
}
