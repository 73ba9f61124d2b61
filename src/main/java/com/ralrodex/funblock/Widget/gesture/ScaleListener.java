/*
 * Bridges the platform scale detector to the owning detector's GestureListener, passing on each
 * scale step with its focus point.
 */
package com.ralrodex.funblock.Widget.gesture;

import android.view.ScaleGestureDetector;

class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

    final ScaleAwareGestureDetector owner;

    ScaleListener(ScaleAwareGestureDetector owner) {
        this.owner = owner;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        boolean result = false;
        float scaleFactor = detector.getScaleFactor();
        // Factors that are NaN or infinite are dropped and false is returned, so the listener
        // never sees them.
        if (!Float.isNaN(scaleFactor) && !Float.isInfinite(scaleFactor)) {
            this.owner.listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
            result = true;
        }
        return result;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets every pinch proceed.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
