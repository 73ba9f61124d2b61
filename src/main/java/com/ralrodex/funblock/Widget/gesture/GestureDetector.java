/*
 * Common contract for the detectors: attach a listener, feed touch events, query drag and scale
 * state.
 */
package com.ralrodex.funblock.Widget.gesture;

import android.view.MotionEvent;

public interface GestureDetector {

    public void setListener(GestureListener listener);

    public boolean isInProgress();

    public boolean isDragging();

    public boolean onTouchEvent(MotionEvent event);

}
