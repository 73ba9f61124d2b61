/*
 * Callbacks from the detectors: drag deltas, scale factor with focus, fling start and velocity.
 */
package com.ralrodex.funblock.Widget.gesture;

public interface GestureListener {

    public void onDrag(float dx, float dy);

    public void onScale(float scaleFactor, float focusX, float focusY);

    public void onFling(float startX, float startY, float velocityX, float velocityY);
}
