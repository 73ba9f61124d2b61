/*
 * A comparator that sorts component sequences by their index field.
 */
package com.ralrodex.funblock.lesson;

import com.ralrodex.funblock.Component.ComponentSequence;

import java.util.Comparator;

class LooperIndexComparator implements Comparator<ComponentSequence> {
    final Lesson lesson;

    LooperIndexComparator(Lesson lesson) {
        this.lesson = lesson;
    }

    /**
     * Integer.compare cannot overflow the way subtracting two indices could, and equal indices
     * compare as equal.
     */
    @Override
    public int compare(ComponentSequence lhs, ComponentSequence rhs) {
        // Orders sequences by ascending index.
        return Integer.compare(lhs.index, rhs.index);
    }
}
