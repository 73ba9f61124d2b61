/*
 * Ties a bitmap to resources for drawing; BitmapLruCache sizes each entry by the byte count of the
 * bitmap passed here.
 */
package com.ralrodex.funblock.Widget.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A gallery bitmap as a drawable, the unit BitmapLruCache keeps.
 */
public class CachedBitmapDrawable extends BitmapDrawable {

    public CachedBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

}
