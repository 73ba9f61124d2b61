/*
 * Skip-button handler that reports the lesson as completed at once, whatever the current page;
 * while the fragment is detached it does nothing.
 */
package com.ralrodex.funblock.LessonDetailActivity;

import android.view.View;

class SkipClickListener implements View.OnClickListener {
    final LessonGalleryFragment fragment;

    SkipClickListener(LessonGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.listener != null) {
            this.fragment.listener.onLessonCompleted();
        }
    }
}
