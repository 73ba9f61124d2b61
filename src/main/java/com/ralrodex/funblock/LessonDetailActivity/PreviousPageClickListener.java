/*
 * Previous-button handler. It steps the gallery back one page with animation and refreshes the
 * counter.
 */
package com.ralrodex.funblock.LessonDetailActivity;

import android.view.View;

class PreviousPageClickListener  implements View.OnClickListener {
    final LessonGalleryFragment fragment;

    PreviousPageClickListener(LessonGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // On the first page the click does nothing.
        if (this.fragment.currentPage > 0) {
            this.fragment.currentPage--;
            this.fragment.guideViewPager.setCurrentItem(this.fragment.currentPage, true);
            this.fragment.updatePageIndicator();
        }
    }
}
