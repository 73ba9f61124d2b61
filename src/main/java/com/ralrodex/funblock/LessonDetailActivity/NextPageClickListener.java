/*
 * Next-button handler. It moves the gallery one page forward with animation, or on the last page
 * reports the lesson as completed.
 */
package com.ralrodex.funblock.LessonDetailActivity;

import android.view.View;

class NextPageClickListener implements View.OnClickListener{
    final LessonGalleryFragment fragment;

    NextPageClickListener(LessonGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // With 3 materials, pages 0 and 1 move forward; at page 2 the else branch reports
        // completion.
        if (this.fragment.currentPage < this.fragment.lesson.materials.size() - 1) {
            this.fragment.currentPage++;
            this.fragment.guideViewPager.setCurrentItem(this.fragment.currentPage, true);
            this.fragment.updatePageIndicator();
        } else {
            if (this.fragment.listener != null) {
                this.fragment.listener.onLessonCompleted();
            }
        }
    }
}
