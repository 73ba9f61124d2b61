/*
 * Shows one image fitted inside the view and lets gestures zoom and pan it. baseMatrix fits the
 * whole image centred, zoomMatrix collects the user's scale and translation, and every change ends
 * in applyZoom, which clamps the image onto the view and draws base followed by zoom. A fling runs
 * on a ScrollerBase that flingStep steps each animation frame, and a new touch stops it.
 */
package com.ralrodex.funblock.Widget.image;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ralrodex.funblock.Widget.gesture.GestureDetector;
import com.ralrodex.funblock.Widget.gesture.GestureDetectorFactory;
import com.ralrodex.funblock.Widget.gesture.GestureListener;
import com.ralrodex.funblock.Widget.scroller.ScrollerBase;

/**
 * A gallery page's image, fitted to the page. A pinch zooms it up to MAX_SCALE; while it is
 * zoomed, drags and flings pan it and the pager above does not take the touch, so unzoomed
 * swipes still turn pages.
 */
public class GalleryImageView extends ImageView implements GestureListener {

    private static final float MAX_SCALE = 3f;
    private final GestureDetector detector;
    private final ScrollerBase scroller;
    /**
     * The fitted placement, and the zoom and pan the user added on top of it.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Shared scratch: displayRect returns this same object, so read the result before the next
     * call.
     */
    private final RectF rect = new RectF();
    private final float[] values = new float[9];
    private int flingX;
    private int flingY;
    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                final int x = scroller.getCurrX(), y = scroller.getCurrY();
                // Scroll coordinates are the negated offset, so moving the scroller from 200 to
                // 260 shifts the image 60 pixels left.
                zoomMatrix.postTranslate(flingX - x, flingY - y);
                flingX = x;
                flingY = y;
                applyZoom();
                // Posts itself again each frame until computeScrollOffset reports the fling done,
                // which includes after forceFinished.
                postOnAnimation(this);
            }
        }
    };

    public GalleryImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        detector = GestureDetectorFactory.create(context, this);
        scroller = ScrollerBase.create(context);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Stops a running fling so the finger takes over at once.
            scroller.forceFinished(true);
        }
        // A second finger or a zoomed image keeps the gesture here; otherwise the pager may
        // take it as a page swipe.
        getParent().requestDisallowInterceptTouchEvent(
                getScale() > 1f || event.getPointerCount() > 1);
        return detector.onTouchEvent(event);
    }

    @Override
    public void onDrag(float dx, float dy) {
        // The detector also reports drags during a pinch; they would move the image from under
        // the fingers.
        if (detector.isInProgress()) {
            return;
        }
        zoomMatrix.postTranslate(dx, dy);
        applyZoom();
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        final float scale = getScale();
        // Keeps the total zoom between 1 and MAX_SCALE: at scale 2 a pinch of 2 becomes 1.5,
        // ending at 3; at scale 1.2 a pinch of 0.5 becomes 0.833, ending at 1.
        final float factor = Math.max(1f / scale, Math.min(scaleFactor, MAX_SCALE / scale));
        zoomMatrix.postScale(factor, factor, focusX, focusY);
        applyZoom();
    }

    /**
     * The fling runs in scroll coordinates (the negated image offset), bounded so the image
     * edges stay on the page.
     */
    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // At scale 1 the fitted image lies inside the view, so there is nothing to pan.
        if (getScale() <= 1f) {
            return;
        }
        RectF shown = displayRect();
        flingX = Math.round(-shown.left);
        flingY = Math.round(-shown.top);
        // A 2000-pixel-wide image at left -200 in a 1000-pixel view gives a start of 200 and a
        // range of 0 to 1000; max and min widen the range to hold the start when the image is
        // narrower than the view.
        final int maxX = Math.max(flingX, Math.round(shown.width() - getWidth()));
        final int maxY = Math.max(flingY, Math.round(shown.height() - getHeight()));
        scroller.fling(flingX, flingY, (int) velocityX, (int) velocityY,
                Math.min(flingX, 0), maxX, Math.min(flingY, 0), maxY, 0, 0);
        postOnAnimation(flingStep);
    }

    private float getScale() {
        zoomMatrix.getValues(values);
        // zoomMatrix only ever gets uniform scales and translations, so its x scale is the zoom
        // over the fitted size, and 1 means fitted.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Drops any zoom and centres the whole image in the view.
     */
    private void fit() {
        Drawable drawable = getDrawable();
        zoomMatrix.reset();
        baseMatrix.reset();
        // Before layout the size is zero and the base stays identity; onSizeChanged calls fit
        // again once the size is known.
        if (drawable != null && getWidth() > 0 && getHeight() > 0) {
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // CENTER keeps the aspect ratio, so the whole image shows, with bars on one axis.
            baseMatrix.setRectToRect(rect, new RectF(0, 0, getWidth(), getHeight()),
                    Matrix.ScaleToFit.CENTER);
        }
        applyZoom();
    }

    private RectF displayRect() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
        }
        else {
            rect.setEmpty();
        }
        return rect;
    }

    /**
     * Keeps the image on the page (centred on an axis where it is smaller than the view) and
     * shows it.
     */
    private void applyZoom() {
        RectF shown = displayRect();
        // The correction is measured on the placement before it, and drawMatrix is rebuilt
        // afterwards because displayRect left it without the correction.
        zoomMatrix.postTranslate(correction(shown.left, shown.right, getWidth()),
                correction(shown.top, shown.bottom, getHeight()));
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
    }

    private static float correction(float start, float end, int size) {
        // When the image is no wider than the view it is centred: in a 1000-pixel view, an image
        // spanning 100 to 700 moves by 100, to span 200 to 800.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

}
