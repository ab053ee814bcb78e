/*
 * Copies a SortedEntryList's three lists into arrays, adding a zero-filled counts array of the
 * same size and an index that starts at 0. The source must come from the no-argument constructor.
 */
package app.ads;

import java.util.List;

public final class TableSnapshot {
    public final int[] counts;
    public int index;
    public final double[] keys;
    public final String[] names;
    public final double[] values;

    public TableSnapshot(SortedEntryList sortedEntryList) {
        // The size comes from the markers list. insertSorted grows all three lists together, so
        // the sizes match. The values array ends up holding markers, and keys holds the sort
        // values.
        int size = ((List) sortedEntryList.values).size();
        this.names = (String[]) ((List) sortedEntryList.names).toArray(new String[size]);
        List valueList = (List) sortedEntryList.values;
        this.values = new double[valueList.size()];
        for (int i = 0; i < this.values.length; i++) {
            this.values[i] = ((Double) valueList.get(i)).doubleValue();
        }
        List keyList = (List) sortedEntryList.keys;
        this.keys = new double[keyList.size()];
        for (int j = 0; j < this.keys.length; j++) {
            this.keys[j] = ((Double) keyList.get(j)).doubleValue();
        }
        this.counts = new int[size];
        this.index = 0;
    }
}
