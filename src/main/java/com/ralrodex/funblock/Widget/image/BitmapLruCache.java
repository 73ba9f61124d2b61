/*
 * A bounded cache of gallery drawables keyed by string, whose size is counted in bytes.
 */
package com.ralrodex.funblock.Widget.image;

import android.util.LruCache;

/**
 * Keeps gallery drawables by key, dropping the least recently used once their bitmaps exceed
 * maxBytes.
 */
public class BitmapLruCache extends LruCache<String, CachedBitmapDrawable> {

    public BitmapLruCache(int maxBytes) {
        super(maxBytes);
    }

    public void addBitmapToCache(String key, CachedBitmapDrawable drawable) {
        put(key, drawable);
    }

    @Override
    protected int sizeOf(String key, CachedBitmapDrawable drawable) {
        // Makes maxBytes a byte budget; an entry bigger than the whole budget is evicted as soon
        // as it is put.
        return drawable.getBitmap().getByteCount();
    }

}
