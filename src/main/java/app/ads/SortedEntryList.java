/*
 * Has two roles, chosen by the constructor. The no-argument form keeps three parallel lists
 * (names, sort values in keys, markers in values) that insertSorted keeps ordered. The other form
 * holds an event and two strings and, as a ListenerCall, passes them to an EventListener.
 */
package app.ads;

import app.core.AdEvent;
import app.core.BaseAdEvent;
import app.core.EventListener;
import app.core.ListenerCall;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class SortedEntryList implements ListenerCall
{

    public final Object names;
    public final Serializable values;
    public final Serializable keys;

    // Keeps entries ordered by value, then by marker.
    public final void insertSorted(String name, double value, double marker)
    {
        List list = (List) names;
        int i;
        // A linear scan stops at the first entry that sorts after the new one. Ties on both value
        // and marker go after existing equal entries, keeping insertion order. For example, keys
        // [1.0, 2.0] and a new 2.0 with an equal marker give i = 2.
        for (i = 0; i < list.size();)
        {
            double currentValue = ((Double)((List) keys).get(i)).doubleValue();
            double currentMarker = ((Double)((List) values).get(i)).doubleValue();
            if (value < currentValue || currentValue == value && marker < currentMarker)
            {
                break;
            }
            i++;
        }

        ((List) names).add(i, name);
        ((List) keys).add(i, Double.valueOf(value));
        ((List) values).add(i, Double.valueOf(marker));
    }

    public SortedEntryList()
    {
        names = new ArrayList();
        values = new ArrayList();
        keys = new ArrayList();
    }

    public SortedEntryList(AdEvent adEvent, String firstText, String secondText)
    {
        names = adEvent;
        values = firstText;
        keys = secondText;
    }

    @Override
    public final void accept(Object eventListener)
    {
        // These casts succeed only for instances built with the event constructor.
        BaseAdEvent event = (BaseAdEvent) names;
        String first = (String) values;
        String second = (String) keys;
        ((EventListener) eventListener).onEvent(event, first, second);
    }
}
