/*
 * Pager adapter that gives one full-size image page per lesson material. It reads the lesson and a
 * bitmap cache from its owning gallery fragment. A page decodes its bitmap only on a cache miss,
 * keyed by the material path. The page view itself is the key object the ViewPager matches in
 * isViewFromObject.
 */
package com.ralrodex.funblock.LessonDetailActivity;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ralrodex.funblock.Widget.image.CachedBitmapDrawable;
import com.ralrodex.funblock.Widget.image.GalleryImageView;

class LessonGalleryAdapter extends PagerAdapter {
    final LessonGalleryFragment fragment;

    LessonGalleryAdapter(LessonGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // The page count equals the material count, so the fragment's lesson must be loaded before
        // the pager asks.
        return this.fragment.lesson.materials.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GalleryImageView iv = new GalleryImageView(this.fragment.getActivity());

        if (this.fragment.lesson != null) {
            String imagePath = this.fragment.lesson.materials.get(position);
            // On a miss the bitmap is loaded by position. A null bitmap leaves the page blank and
            // is not cached, so the load is tried again the next time that page is built.
            CachedBitmapDrawable drawable = this.fragment.imageCache.get(imagePath);
            if (null == drawable) {
                Bitmap bitmap = this.fragment.lesson.loadMaterial(this.fragment.getActivity(), position);
                if (bitmap != null) {
                    drawable = new CachedBitmapDrawable(
                            this.fragment.getResources(),
                            bitmap
                    );
                    this.fragment.imageCache.addBitmapToCache(imagePath, drawable);
                }
            }

            iv.setImageDrawable(drawable);
        }
        container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
}
