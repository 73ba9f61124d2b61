/*
 * Sorts components by ascending order field, e.g. 3 before 7. Integer.compare avoids subtraction
 * overflow, and equal orders keep their list position.
 */
package com.ralrodex.funblock.Component;

import java.util.Comparator;

class ComponentOrderComparator
    implements Comparator<Component>
{

    final ComponentSequence sequence;

    ComponentOrderComparator(ComponentSequence componentSequence)
    {
        super();
        sequence = componentSequence;
    }

    public int compare(Component obj1, Component obj2)
    {
        return Integer.compare(obj1.order, obj2.order);
    }
}
