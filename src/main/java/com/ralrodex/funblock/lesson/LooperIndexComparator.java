package com.ralrodex.funblock.lesson;

import com.ralrodex.funblock.Component.ComponentSequence;

import java.util.Comparator;

class LooperIndexComparator implements Comparator {
    final Lesson lesson;

    LooperIndexComparator(Lesson lesson) {
        this.lesson = lesson;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        ComponentSequence lhsSeq = (ComponentSequence)lhs;
        ComponentSequence rhsSeq = (ComponentSequence)rhs;
        // Orders sequences by ascending index.
        return Integer.compare(lhsSeq.index, rhsSeq.index);
    }
}
