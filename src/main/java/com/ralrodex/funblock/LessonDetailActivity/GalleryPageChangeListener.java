/*
 * Keeps the gallery fragment's page counter and indicator text in step with the ViewPager whenever
 * a page is selected, including by swipe.
 */
package com.ralrodex.funblock.LessonDetailActivity;

import android.support.v4.view.ViewPager;

class GalleryPageChangeListener implements ViewPager.OnPageChangeListener {
    final LessonGalleryFragment fragment;

    GalleryPageChangeListener(LessonGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Stored first because updatePageIndicator reads currentPage.
        this.fragment.currentPage = position;
        this.fragment.updatePageIndicator();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
