/*
 * Callback the gallery fragment fires when the user moves past the last page or presses skip.
 */
package com.ralrodex.funblock.LessonDetailActivity;

public interface LessonCompletionListener {
    void onLessonCompleted();
}
