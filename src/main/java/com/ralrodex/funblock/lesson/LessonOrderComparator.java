/*
 * Orders lessons by ascending catalog index from their LessonInfo; Integer.compare avoids the
 * overflow that subtracting large or negative indexes could cause.
 */
package com.ralrodex.funblock.lesson;

import java.util.Comparator;

class LessonOrderComparator implements Comparator<Lesson> {
    final LessonManager manager;

    LessonOrderComparator(LessonManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(Lesson lhs, Lesson rhs) {
        return Integer.compare(lhs.getInfo().index, rhs.getInfo().index);
    }
}
