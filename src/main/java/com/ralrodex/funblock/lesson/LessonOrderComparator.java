package com.ralrodex.funblock.lesson;

import java.util.Comparator;

class LessonOrderComparator implements Comparator {
    final LessonManager manager;

    LessonOrderComparator(LessonManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        Lesson lsn1 = (Lesson) lhs;
        Lesson lsn2 = (Lesson) rhs;
        // Orders lessons by ascending info.index.
        return Integer.compare(lsn1.getInfo().index, lsn2.getInfo().index);
    }
}
