package com.ralrodex.funblock.Component;

import java.util.Comparator;

class ComponentOrderComparator
    implements Comparator
{

    final ComponentSequence sequence;

    ComponentOrderComparator(ComponentSequence componentSequence)
    {
        super();
        sequence = componentSequence;
    }

    public int compare(Object obj1, Object obj2)
    {
        // Smaller order comes first: orders 3, 1, 2 sort to 1, 2, 3.
        return Integer.compare(((Component)obj1).order, ((Component)obj2).order);
    }
}
