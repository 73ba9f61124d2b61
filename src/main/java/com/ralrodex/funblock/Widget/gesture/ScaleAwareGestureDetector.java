/*
 * Adds pinch scaling on top of multi-pointer dragging. Each event goes first to a platform
 * ScaleGestureDetector, whose ScaleListener forwards scale steps, and then to the drag and fling
 * logic. isInProgress reports whether a pinch is under way.
 */
package com.ralrodex.funblock.Widget.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Scale-aware Gesture Detector
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class ScaleAwareGestureDetector extends MultiPointerGestureDetector {

    protected final ScaleGestureDetector scaleDetector;

    public ScaleAwareGestureDetector(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
    }

    @Override
    public boolean isInProgress() {
        return scaleDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event; the scale detector's return value is not used.
        scaleDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
