package w8;

import java.util.ArrayList;
import java.util.Iterator;

public class j_2 extends g_2 {
    /**
     * Collects the elements in order. An endless sequence never returns.
     */
    public static final ArrayList q(e_2 sequence) {
        ArrayList arrayList = new ArrayList();
        Iterator it = sequence.iterator();
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        return arrayList;
    }
}
